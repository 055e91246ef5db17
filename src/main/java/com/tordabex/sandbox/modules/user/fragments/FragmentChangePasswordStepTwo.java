/*
 * Second change-password step: reuses FragmentResetPassword unchanged except for the title
 * resource it returns.
 */
package com.tordabex.sandbox.modules.user.fragments;

import android.view.View;

import com.tordabex.sandbox.R;

public class FragmentChangePasswordStepTwo extends FragmentResetPassword implements View.OnClickListener{
    @Override
    protected int getTitle() {
        return R.string.str_change_password;
    }
}
