package com.tordabex.sandbox.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tordabex.sandbox.SandboxApp;

/**
 * The activity that WeChat calls back with its answer to the sign-in request: the app's IWXAPI turns the intent
 * into the answer, which SandboxApp keeps until FragmentLogin reads it on resume.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity has no screen of its own. It hands WeChat's intent to the app's IWXAPI and
        // closes at once.
        SandboxApp.getInstance().getWeChatAPI().handleIntent(getIntent(), this);
        finish();
    }

    /**
     * Requests that WeChat starts are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The answer is only stored here; the login screen picks it up when it resumes.
        SandboxApp.getInstance().setWeChatObject(resp);
    }
}
