/*
 * Shows a fixed layout under the "my company" title on each resume. It keeps no state and ignores
 * handler messages.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Message;

import com.tordabex.sandbox.R;

public class FragmentNonVipCompany extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_non_vip_company;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_my_company);
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
