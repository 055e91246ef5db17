/*
 * Takes an optional title resource through its arguments, inflates a layout with an authenticate
 * button, and sets the title on every resume. Clicking the button opens the identity verification
 * fragment in a DetailActivityNoCollapsing and finishes the current activity. The handler and
 * network callbacks required by BaseFragment are left empty; no request is made here.
 */
package com.tordabex.sandbox.modules.memberCard.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.authentication.fragments.FragmentAuthenticationIdentity;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shown instead of the member card while the user has not verified their identity: the member card comes with
 * the verification, so the button leads there.
 */
@NBSInstrumented
public class FragmentNotBindedCard extends BaseFragment implements View.OnClickListener {

    private static final String TITLE_RES = "title_res";

    private int titleRes;

    public FragmentNotBindedCard() {
    }

    /**
     * Builds this fragment's arguments; passing 0 means no title is set.
     */
    public static Bundle makeArguments(int titleRes) {
        Bundle bundle = new Bundle();
        bundle.putInt(TITLE_RES, titleRes);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate. A missing bundle leaves titleRes at 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            titleRes = bundle.getInt(TITLE_RES);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_not_binded_card;
    }

    @Override
    protected void findViews(View view) {
        view.findViewById(R.id.btn_authenticate).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title on each resume restores it when the user comes back to this fragment.
        // A value of 0 leaves the host's title untouched.
        if (titleRes != 0) {
            setTitle(titleRes);
        }
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the handler for click tracing. Exit must run on every
        // path, so the handler has no early return.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view.getId() == R.id.btn_authenticate) {
            DetailActivityNoCollapsing.openWithFragment(activity, FragmentAuthenticationIdentity.class.getName(),
                    FragmentAuthenticationIdentity.makeArguments(), false);
            // Finishing the current activity removes this screen from the back stack, so Back from
            // verification does not land here again.
            activity.finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onSuccess(String tag, Object sender, JSONArray json) {
    }

    @Override
    public void onSuccess(String tag, Object sender, JSONObject json) {
    }

    @Override
    public void onSuccess(String tag, Object sender, String content) {
    }
}
