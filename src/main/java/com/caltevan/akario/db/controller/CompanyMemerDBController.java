/*
 * Static facade over company membership: both methods fetch the CompanyMemberService for the
 * Context from DBController and forward one call, returning false or null when no service exists.
 */
package com.caltevan.akario.db.controller;

import android.content.Context;

import com.caltevan.akario.db.CompanyMemberService;
import com.caltevan.akario.model.JIDObject;

import java.util.Collection;

public class CompanyMemerDBController {

	public static boolean addCompanyMembers(Context context, Collection<JIDObject> companyMemers){
		boolean result = false;
		CompanyMemberService companyMemerService = DBController.getCompanyMemberModels(context);
		if(companyMemerService == null) return result;
		result = companyMemerService.addCompanyMembers(companyMemers);
		return result;
	}
	
	/**
	 * Looks up a member id by a JID string; a null result can mean either no service or whatever
	 * the service returns.
	 */
	public static Integer getCompanyMemberId(Context context, String companyJidString){
		Integer result = null;
		CompanyMemberService companyMemerService = DBController.getCompanyMemberModels(context);
		if(companyMemerService == null) return result;
		result = companyMemerService.getCompanyMemberId(companyJidString);
		return result;
	}
}
