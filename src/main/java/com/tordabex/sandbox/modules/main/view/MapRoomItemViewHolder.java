/*
 * Binds one sandbox map room to a list row and opens that room's booking page when the row is
 * tapped. findViews caches the row's child views and routes row clicks to onClick. updateView
 * fills the views from the MapRoomModel's nested room model: thumbnail, name, area and capacity,
 * an optional leasing-set tag, price, unit and building name. onClick builds a mobile web URL from
 * the model id and shows it through FragmentWebView inside DetailActivityNoCollapsing.
 */
package com.tordabex.sandbox.modules.main.view;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.AttachmentModel;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.model.MapRoomModel;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.network.networkUtils.LanguageController;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * 地图沙箱房间
 */
@NBSInstrumented
public class MapRoomItemViewHolder extends BaseFlexibleViewHolder<MapRoomModel> {

    /**
     * Cached in findViews so that updateView does not search the view tree on every bind.
     */
    private ImageView iv_map_room_image;
    private TextView tv_map_room_name;
    private ImageView iv_map_room_type_tag;
    private TextView tv_map_room_area_size;
    private TextView tv_map_space_man;
    private TextView tv_map_room_price;
    private TextView tv_map_room_unit;
    private TextView tv_map_room_building_name;

    public MapRoomItemViewHolder(View inflate, Activity activity, FlexibleAdapter adapter, boolean stickyHeader) {
        super(inflate, activity, adapter, stickyHeader);
    }


    /**
     * Convenience constructor for rows that are never sticky headers; it passes false for
     * stickyHeader.
     */
    public MapRoomItemViewHolder(View inflate, Activity activity, FlexibleAdapter adapter) {
        super(inflate, activity, adapter, false);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        iv_map_room_image = (ImageView) view.findViewById(R.id.iv_map_room_image);
        tv_map_room_name = (TextView) view.findViewById(R.id.tv_map_room_name);
        iv_map_room_type_tag = (ImageView) view.findViewById(R.id.iv_map_room_type_tag);
        tv_map_room_area_size = (TextView) view.findViewById(R.id.tv_map_room_area_size);
        tv_map_space_man = (TextView) view.findViewById(R.id.tv_map_space_man);
        tv_map_room_price = (TextView) view.findViewById(R.id.tv_map_room_price);
        tv_map_room_unit = (TextView) view.findViewById(R.id.tv_map_room_unit);
        tv_map_room_building_name = (TextView) view.findViewById(R.id.tv_map_room_building_name);

        // Registers the holder itself as the row's click listener, so every tap on the row reaches
        // onClick below.
        itemView.setOnClickListener(this);
    }



    @Override
    public void updateView() {
        super.updateView();

        MapRoomModel model = getModel();
        // A holder with no model yet keeps whatever its views already show.
        if(model != null) {
            // 初始化图片
            if(model.getRoomModel().getAttachments().size() > 0 ) {
                // Only the first attachment is used, and its content is treated as the image URL.
                String iconUrl = ((AttachmentModel) model.getRoomModel().getAttachments().get(0)).getContent();
                ImageController.setImageThumbnail(activity, iv_map_room_image, iconUrl, R.drawable.ic_default_company);
            } else {
                // The default image is set explicitly because a recycled holder would otherwise
                // keep the previous room's picture.
                iv_map_room_image.setImageResource(R.drawable.ic_default_company);
            }

            tv_map_room_name.setText(String.valueOf(model.getRoomModel().getName()));

            // The localized template receives area first, then allowed people, so the order of its
            // placeholders must match.
            String description = String.format(GetResourceUtil.getString(activity,R.string.sb_sandbox_room_building_description),model.getRoomModel().getArea(),model.getRoomModel().getAllowed_people());
            tv_map_room_area_size.setText(description);

            // 是否显示LeaseSets标识
            if(model.getRoomModel().getLeasing_sets() != null && model.getRoomModel().getLeasing_sets().size() > 0) {
                // Both branches set visibility explicitly, because a recycled row may still show
                // the tag from an earlier room. A null or empty leasing-set list hides the tag.
                ViewController.setVisible(true, iv_map_room_type_tag);
            } else {
                ViewController.setVisible(false, iv_map_room_type_tag);
            }

            tv_map_room_price.setText(String.valueOf(model.getRoomModel().getPrice()));

            // The unit is shown with a leading slash, for example "/month" beside the price.
            tv_map_room_unit.setText(String.valueOf("/" + model.getRoomModel().getUnitPrice()));

            tv_map_room_building_name.setText(String.format(GetResourceUtil.getString(activity,R.string.sb_sandbox_my_room_building_name),model.getRoomModel().getBuildingName()));

        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);

        // The booking page is keyed by the outer model's id, not by an id on the nested room
        // model.
        openRoomProduct(getModel().getId());
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 预定沙箱房间 开启报名流程
     * @param roomID 房间ID
     */
    private void openRoomProduct(int roomID){
        // 打开房间订购界面
        Uri.Builder builder = ServerRequest.getMobileWebUriBuilder();
        // For roomID 42 this produces the mobile web base URL followed by
        // book?ptype=detail&productid=42&lang=<current app language>.
        builder.appendPath("book");
        builder.appendQueryParameter("ptype","detail");
        builder.appendQueryParameter("productid",String.valueOf(roomID));
        builder.appendQueryParameter("lang", LanguageController.getStrLanguage(activity));

        // The URL is wrapped as FragmentWebView arguments and opened in a new
        // DetailActivityNoCollapsing started from the holder's activity.
        activity.startActivity(DetailActivityNoCollapsing.makeIntent(activity, FragmentWebView.class.getName(), FragmentWebView.makeArguments(builder.toString(), "", Boolean.valueOf(false), null), false));
    }
}
