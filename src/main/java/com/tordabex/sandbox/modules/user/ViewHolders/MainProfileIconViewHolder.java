/*
 * Binds a SandboxMenu in a flexible list with no behaviour beyond the base view holder, while the
 * caller sets the sticky flag through the constructor.
 */
package com.tordabex.sandbox.modules.user.ViewHolders;

import android.app.Activity;
import android.view.View;

import com.tordabex.sandbox.modules.menus.models.SandboxMenu;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MainProfileIconViewHolder extends BaseFlexibleViewHolder<SandboxMenu> {
    public MainProfileIconViewHolder(View itemView, Activity activity, FlexibleAdapter adapter, boolean isSticky) {
        super(itemView, activity, adapter, isSticky);
    }
}
