/*
 * Reuses FragmentResetPassword's behaviour and changes only the title resource, set through
 * getTitle.
 */
package com.tordabex.sandbox.ui.fragments;

import android.view.View;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.modules.user.fragments.FragmentResetPassword;

public class FragmentChangePasswordStepTwo extends FragmentResetPassword
        implements View.OnClickListener, NetworkResponseInterface
{

    @Override
    protected int getTitle()
    {
        // Swaps in the change-password string as the screen title.
        return R.string.str_change_password ;
    }
}
