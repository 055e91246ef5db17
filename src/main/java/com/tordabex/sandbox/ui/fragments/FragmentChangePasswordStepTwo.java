package com.tordabex.sandbox.ui.fragments;

import android.view.View;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.NetworkResponseInterface;

/**
 * Reuses the reset-password screen and changes only its title.
 */
public class FragmentChangePasswordStepTwo extends FragmentResetPassword
        implements View.OnClickListener, NetworkResponseInterface
{

    @Override
    protected int getTitle()
    {
        return R.string.str_change_password ;
    }
}
