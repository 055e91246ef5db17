/*
 * Binds a member card row on the me screen. The row shows the card background image, the card
 * name, the names of its buildings joined by slashes, and the formatted end date. Clicks on the
 * whole row or on the card area open the card detail screen in a detail activity, passing this
 * row's model as arguments. findViews must run before setListeners and updateView, because both
 * use the view fields it assigns.
 */
package com.tordabex.sandbox.modules.memberCard.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.models.BuildingModel;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.memberCard.fragments.FragmentMemberCardInfoDetail;
import com.tordabex.sandbox.modules.memberCard.models.MemberCardInfoModel;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.tordabex.sandbox.utils.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * 会员卡的me界面 会员卡的展示适配器
 * <p>
 */
@NBSInstrumented
public class MemberCardInfoItemViewHolder extends BaseFlexibleViewHolder<MemberCardInfoModel> {

    /**
     * 点击进入 会员卡详情界面
     */
    private RelativeLayout relative_membar_card;

    /**
     * 会员卡标题
     */
    private TextView tv_member_card_title;

    /**
     * 会员卡描述
     */
    private TextView tv_member_card_desc;

    private TextView tv_end_date;
    private ImageView iv_card_bg;

    public MemberCardInfoItemViewHolder(View view, Activity context, FlexibleAdapter adapter) {
        super(view, context, adapter, false);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        relative_membar_card = view.findViewById(R.id.relative_membar_card);
        tv_member_card_title = view.findViewById(R.id.tv_member_card_title);
        tv_member_card_desc = view.findViewById(R.id.tv_member_card_desc);
        tv_end_date = view.findViewById(R.id.tv_end_date);
        iv_card_bg = view.findViewById(R.id.iv_card_bg);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Both the root view and the card area use the same onClick, so a tap on either opens the
        // detail screen.
        rootView.setOnClickListener(this);
        relative_membar_card.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        super.updateView();
        MemberCardInfoModel model = getModel();
        if (model != null) {
            ImageController.setImageThumbnail(activity, iv_card_bg, model.getCardImage(), R.color.sb_membercard_bg);
            tv_member_card_title.setText(String.valueOf(model.getCardName()));
            tv_member_card_desc.setText(String.valueOf(getDescription(model.getBuildingModelList())));

            // The end date is formatted through DateUtils, and String.valueOf on the next line
            // shows a null result as "null".
            String date = DateUtils.parseDateForUsedRooms(model.getEndDate());
            tv_end_date.setText(String.valueOf(date));
        }
    }

    /**
     * 获取描述   以"/"拼接
     */
    private String getDescription(List<BuildingModel> buildingModelList) {
        // Each non-null building name is appended followed by a slash, and the trailing slash is
        // then cut off. For example, names A and B give "A/B/" and then "A/B". Null entries are
        // skipped, and an empty list or a list of only nulls returns an empty string.
        String resultStr = "";
        StringBuffer strDesc = new StringBuffer();
        for (BuildingModel buildingModel : buildingModelList) {
            if (buildingModel != null) {
                strDesc.append(buildingModel.getName());
                strDesc.append("/");
            }
        }
        // The length check keeps substring from running on an empty buffer, where length - 1 would
        // be -1.
        if (strDesc.length() > 0) {
            resultStr = strDesc.toString();
            resultStr = resultStr.substring(0, resultStr.length() - 1);
        }
        return resultStr;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        // Passes the current model so that the detail screen shows this particular card.
        DetailActivityNoCollapsing.openWithFragment(activity,
                FragmentMemberCardInfoDetail.class.getName(),
                FragmentMemberCardInfoDetail.makeArguments(getModel()), true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
