package com.tordabex.sandbox.controllers;

import android.content.res.Resources;
import android.text.TextUtils;

import com.caltevan.akario.asynctasks.LoadingTask;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.common.CurrentSession;
import com.tordabex.sandbox.HtmlStaticUrls;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.SandboxApp;

/**
 * Defines the server instance from the settings shipped in res/values/instance.xml.
 */
public class InstanceController
{

    /**
     * Defines InstanceModel once per process (SandboxApp.context must be set); later calls keep
     * the values already defined.
     */
    public static void assertInstance() {
        // An empty REST API URL marks the instance as not yet defined; this check makes repeated
        // calls keep the first values.
        if (TextUtils.isEmpty(InstanceModel.getRESTApiUrl())) {
            // SandboxApp.context is read without a null check, so it must be set before the first
            // call.
            Resources res = SandboxApp.context.getResources();
            // No hashed login, plain (non secure) BOSH, no status url prefix
            InstanceModel.defineInstanceModel(res.getString(R.string.instance_xmpp_domain),
                    res.getInteger(R.integer.instance_xmpp_port),
                    res.getString(R.string.instance_file_server_url),
                    res.getString(R.string.instance_rest_api_url), false,
                    res.getString(R.string.instance_image_domain),
                    res.getString(R.string.instance_mobile_web_url),
                    res.getString(R.string.instance_crm_url),
                    res.getBoolean(R.bool.instance_is_bosh), false, "", "");
            // The static URLs are built from the mobile web URL, so they must follow
            // defineInstanceModel.
            HtmlStaticUrls.InitUrl(InstanceModel.getMobileWeb());
            HtmlStaticUrls.InitQRShareLink(InstanceModel.getMobileWeb());
        }
        // Runs on every call, even when the instance was already defined.
        CurrentSession.setInstanceModel(LoadingTask.INSTANCE_MODEL);
    }
}
