/*
 * Binds a UsedRoomModel to a room card. The card shows the start date with its weekday, a
 * thumbnail from the attachment, the user's role, the building name inserted into a localized
 * template, the schedule, the room name and the address. Tapping the card shows a toast for rooms
 * the user was invited to, and otherwise opens the model's url in a web view fragment titled with
 * the room name. updateView and onClick both read the bound model through getModel on each access.
 */
package com.tordabex.sandbox.modules.orders.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.UsedRoomModel;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.ToastUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.network.networkUtils.LanguageController;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;
import com.tordabex.sandbox.utils.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MyRoomViewHolder extends BaseViewHolder<UsedRoomModel> implements View.OnClickListener {
    private View linear_root;
    private TextView tv_createdate, tv_user_role, tv_building_name, tv_schedule, tv_room_name, tv_room_address;
    private ImageView iv_order_bg;

    public MyRoomViewHolder(View itemView, Activity context) {
        super(itemView, context);
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        linear_root = itemView.findViewById(R.id.linear_root);
        tv_createdate = (TextView) itemView.findViewById(R.id.tv_createdate);
        tv_user_role = (TextView) itemView.findViewById(R.id.tv_user_role);
        tv_building_name = (TextView) itemView.findViewById(R.id.tv_building_name);
        tv_schedule = (TextView) itemView.findViewById(R.id.tv_schedule);
        tv_room_name = (TextView) itemView.findViewById(R.id.tv_room_name);
        tv_room_address = (TextView) itemView.findViewById(R.id.tv_room_address);
        iv_order_bg = (ImageView) itemView.findViewById(R.id.iv_order_bg);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(linear_root, this);
    }

    @Override
    public void updateView() {
        super.updateView();
        UsedRoomModel usedRoomModel = getModel();
        String createDate;
        // The flag passed to getFullDateAndWeek is false only when the app language is "en", so
        // every other language takes the true branch.
        if (LanguageController.getStrLanguage(activity).equals("en")) {
            createDate = DateUtils.getFullDateAndWeek(usedRoomModel.getStartDate(), false );
        } else {
            createDate = DateUtils.getFullDateAndWeek(usedRoomModel.getStartDate(), true );
        }
        tv_createdate.setText(String.valueOf(createDate));
        ImageController.setImageThumbnail(activity, iv_order_bg, getModel().getAttachment(), R.drawable.ic_default_company);

        // String.valueOf shows a null field as the text "null" rather than an empty view, and the
        // same holds for the schedule, room name and address below.
        tv_user_role.setText(String.valueOf(getModel().getUserRole()));
        // The localized template's format specifier receives the building name, formatted with the
        // default locale.
        String building_name = String.format(GetResourceUtil.getString(activity, R.string.sb_sandbox_my_room_building_name), getModel().getBuildingName() );
        tv_building_name.setText(String.valueOf(building_name));
        tv_schedule.setText(String.valueOf(getModel().getDate()));
        tv_room_name.setText(String.valueOf(getModel().getRoomName()));
        tv_room_address.setText(String.valueOf(getModel().getAddress()));
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.linear_root:

                // Either of two literal role values, one of them "Invited", marks the user as an
                // invitee, and invitees only see a toast. Every other role, including null, opens
                // the web view.
                if("受邀人".equals(getModel().getUserRole()) || "Invited".equals(getModel().getUserRole())){
                    ToastUtil.showToastLong(activity, GetResourceUtil.getString(activity, R.string.sb_sandbox_invited_from_other));
                }else{
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(),
                            FragmentWebView.makeArguments(getModel().getUrl(), getModel().getRoomName(), false, null),
                            true);
                }

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
