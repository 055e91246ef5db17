package com.tordabex.sandbox.controllers;

import com.tordabex.sandbox.ui.activities.BaseActivity;

import tigase.jaxmpp.core.client.JID;

public class AttachmentListFragmentController {

    /***
     *
     * @param activity
     * @param receiverCompanyJidModel JID which contains the company for desired roster
     * @return always true; no fragment is opened
     */
    public static boolean goToAttachmentListFragmet(BaseActivity activity, JID receiverCompanyJidModel, Integer roomId) {
        // No navigation happens here; callers always get true.
        return true;
    }
}
