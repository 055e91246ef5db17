/*
 * Shows one of the user's room bookings: a preview image, the room title, address and type, and
 * the booking period, plus the booker's name fetched from the server. updateView fills the local
 * fields at once and starts a basic profile request. Its answer reaches the holder through a
 * listener created per bind, so a response is applied only through the latest bind's listener.
 * Tapping the card opens the order detail page in a web view.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.AttachmentModel;
import com.caltevan.models.RoomModel;
import com.caltevan.models.UsedRoomModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.UserProfileParser;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.serverRequests.OrdersRequests;
import com.tordabex.sandbox.network.serverRequests.UserProfileRequests;
import com.tordabex.sandbox.utils.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyRoomViewHolder extends BaseViewHolder implements View.OnClickListener, NetworkResponseInterface {

    private View cv_root;

    private CircleImageView civ_preview;

    private TextView tv_booking_name, tv_title, tv_type, tv_schedule,tv_location;

    /**
     * Replaced on every updateView. The identity check inside the listener compares against this
     * field to drop answers from earlier binds.
     */
    private NetworkResponseInterface profileListener;

    public MyRoomViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        cv_root = view.findViewById(R.id.cv_root);
        civ_preview = (CircleImageView) view.findViewById(R.id.civ_preview);
        tv_booking_name = (TextView) view.findViewById(R.id.tv_booking_name);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_schedule = (TextView) view.findViewById(R.id.tv_schedule);
        tv_location = (TextView)view.findViewById(R.id.tv_location);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(cv_root, this);
    }

    @Override
    public void updateView() {
        super.updateView();
        // The model and its product must be non-null; roomModel may be null and is checked
        // before each use.
        UsedRoomModel usedRoomModel = getModel();
        RoomModel roomModel = usedRoomModel.getProduct().getRoom();
        // The name is cleared first, so a recycled row never shows the previous booker while the
        // request is pending. It stays empty if the request fails.
        tv_booking_name.setText("");
        profileListener = new NetworkResponseInterface() {
            @Override
            public void onSuccess(String tag, Object object, JSONArray response) {
            }

            @Override
            public void onSuccess(String tag, Object object, JSONObject response) {
                // A recycled holder may have started several requests, and only the listener from
                // the most recent bind still equals profileListener. Example: bind A, then bind B
                // before A answers. A's listener no longer matches, so its name is dropped.
                if (this == profileListener) {
                    MyRoomViewHolder.this.onSuccess(tag, object, response);
                }
            }

            @Override
            public void onSuccess(String tag, Object object, String response) {
            }

            @Override
            public void onError(String tag, Object object, int responseCode, VolleyError error) {
            }

            @Override
            public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
            }
        };
        UserProfileRequests.retrieveBasicProfile(activity, profileListener, usedRoomModel.getUser_id());
        // set preview and room name
        List<AttachmentModel> attachments = roomModel != null ? roomModel.getAttachments() : null;
        // The first attachment serves as the preview. Without attachments, the circle is filled
        // with the light gray color.
        if (attachments != null && attachments.size() > 0) {
            AttachmentModel attachmentModel = attachments.get(0);
            ImageController.setImageThumbnail(activity, civ_preview, attachmentModel.getContent(), R.color.light_gray);
        } else {
            civ_preview.setImageResource(R.color.light_gray);
        }

        // set title and location
        tv_title.setText(roomModel != null ? roomModel.getName() : "" );
        // When a room is present, its building must be non-null, since getAddress is called on it
        // without a check.
        tv_location.setText(roomModel != null ? roomModel.getBuilding().getAddress() : "");

        RoomModel.RoomType type = roomModel != null ? roomModel.getType() : null;
        // str_other is the default both for a missing room or type and for any type the switch
        // does not list.
        String roomType = activity.getString(R.string.str_other);
        if (type != null) switch (type) {
            case office: {
                roomType = activity.getString(R.string.str_office);
                break;
            }
            case meeting: {
                roomType = activity.getString(R.string.str_meeting_room);
                break;
            }
            case fixed: {
                roomType = activity.getString(R.string.str_room_fixed);
                break;
            }
            case flexible: {
                roomType = activity.getString(R.string.str_room_flexible);
                break;
            }
            default: {
                roomType = activity.getString(R.string.str_other);
                break;
            }
        }
        tv_type.setText(roomType);
        // Both dates go through the same formatter and are joined with a spaced dash.
        tv_schedule.setText(DateUtils.parseDateForUsedRooms(usedRoomModel.getStart_date()) +" -  "+DateUtils.parseDateForUsedRooms(usedRoomModel.getEnd_date()));
    }

    @Override
    public UsedRoomModel getModel() {
        return (UsedRoomModel) super.getModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_root: {
                // The model id is converted with Integer.valueOf to build the order-detail URL,
                // which opens under the order detail title.
                NavigationController.goToWebView(activity,R.string.str_order_detail, OrdersRequests.getOrderDetailUrl(Integer.valueOf(getModel().getId())));
                break;
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        // Only responses tagged verify_basic_profile are handled. A profile that fails to parse
        // leaves the name empty.
        if ("verify_basic_profile".equals(tag)) {
            UserProfileModel profile = UserProfileParser.parseProfile(activity, response);
            if (profile != null) {
                tv_booking_name.setText(profile.getName());
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    /**
     * Errors and network loss are ignored, so the booking name stays blank after the earlier
     * clear.
     */
    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {

    }
}
