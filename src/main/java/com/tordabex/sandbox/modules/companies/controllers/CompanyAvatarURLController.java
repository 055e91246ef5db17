/*
 * Builds small, medium and large company avatar URLs by passing the fixed kind "company" and the
 * company id to the inherited helper of the same name.
 */
package com.tordabex.sandbox.modules.companies.controllers;

import com.caltevan.akario.controller.AvatarURLController;

public class CompanyAvatarURLController extends AvatarURLController {

    public static String smallUrl(int company_id) {
        return smallUrl("company", company_id);
    }

    public static String mediumUrl(int company_id) {
        return mediumUrl("company", company_id);
    }

    public static String largeUrl(int company_id) {
        return largeUrl("company", company_id);
    }
}
