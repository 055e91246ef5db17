package com.tordabex.sandbox.controllers;

import com.caltevan.akario.model.contentdata.TargetType;

/**
 * Cover image URLs of a company, under the same target name as its avatar.
 */
public class CompanyBackgroundController extends BackgroundController {

    public static String largeUrl(int company_id) {
        // Every company cover URL depends on TargetType.Company.toString() as its path segment.
        return largeUrl(TargetType.Company.toString(), company_id);
    }
}
