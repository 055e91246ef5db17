/*
 * Binds a member card row that shows the card's description in its number field and opens the
 * member card screen in a detail activity when tapped. findViews looks up the child views,
 * setListeners routes clicks on the card area to this holder, and updateView fills the text from
 * the current model. findViews has to run before the other two, since both use the fields it
 * assigns.
 */
package com.tordabex.sandbox.modules.memberCard.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.memberCard.fragments.FragmentMemberCard;
import com.tordabex.sandbox.modules.memberCard.models.MemberCardInfoModel;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * 默认的会员卡展示界面
 *
 */
@NBSInstrumented
public class DefaultMemberCardInfoItemViewHolder extends BaseFlexibleViewHolder<MemberCardInfoModel> {

    private RelativeLayout relative_membar_card;
    private ImageView iv_member_card_title;
    private TextView tv_member_card_number;

    public DefaultMemberCardInfoItemViewHolder(View view, Activity context, FlexibleAdapter adapter, boolean isTop) {
        super(view, context, adapter, isTop);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        relative_membar_card = view.findViewById(R.id.relative_membar_card);
        iv_member_card_title = view.findViewById(R.id.iv_member_card_title);
        tv_member_card_number = view.findViewById(R.id.tv_member_card_number);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Registers this holder as the click listener so that taps on the card area reach onClick.
        ViewController.setListener(relative_membar_card, this);
    }

    @Override
    public void updateView() {
        super.updateView();
        if (getModel() != null) {
            // String.valueOf shows a null description as the text "null" instead of throwing.
            tv_member_card_number.setText(String.valueOf(getModel().getDescription()));
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        // The arguments come from makeArguments() with no input from this row's model, so every
        // row of this kind opens the same screen.
        DetailActivityNoCollapsing.openWithFragment(activity,
                FragmentMemberCard.class.getName(),
                FragmentMemberCard.makeArguments(), true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
