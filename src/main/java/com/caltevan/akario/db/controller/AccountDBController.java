/*
 * Static facade over the account store: each method asks DBController for the AccountService bound
 * to the given Context and forwards one call to it. When no service comes back, lookups return
 * null and addAccountModel returns false, so callers cannot tell a missing store from a failed
 * write or a missing row.
 */
package com.caltevan.akario.db.controller;

import android.content.Context;

import com.caltevan.akario.db.AccountService;
import com.caltevan.akario.model.AuthModel;

public class AccountDBController {

	public static boolean addAccountModel(Context context, AuthModel accountModel){
		boolean result = false;
		AccountService service = DBController.getAccountModels(context);
		if(service == null) return result;
		
		result = service.addAccountModel(accountModel);
		return result;
	}
	
	public static AuthModel getSavedAccountByUserName(Context context, String userName){
		AuthModel result = null;
		AccountService service = DBController.getAccountModels(context);
		if(service == null) return result;
		
		result = service.getSavedAccountByUserName(userName);
		return result;
	}
	
	/**
	 * Forwards to the same service call as getAccountByUserId below; the two differ only in name.
	 */
	public static AuthModel getSavedAccountByUserId(Context context, String userId){
		AuthModel result = null;
		AccountService service = DBController.getAccountModels(context);
		if(service == null) return result;
		
		result = service.getAccountByUserId(userId);
		return result;
	}
	
	
	public static AuthModel getAccountByUserId(Context context, String userId){
		AuthModel result = null;
		AccountService service = DBController.getAccountModels(context);
		if(service == null) return result;
		
		result = service.getAccountByUserId(userId);
		return result;
	}
	
	/**
	 * Returns without any signal when no service exists, so callers cannot tell whether anything
	 * was removed.
	 */
	public static void removeAccountModels(Context context){
		AccountService service = DBController.getAccountModels(context);
		if(service == null) return;
		
		service.removeAuthModels();
	}
}
