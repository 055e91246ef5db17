/*
 * Binds one order to a list row and opens its detail page when the card is tapped. updateView
 * reads the order, its product and the product's room. It then fills the order number, a preview
 * thumbnail, a status label, the room name and type, a schedule formatted by room type, the
 * building address and the price. When the room is null, the room-derived fields fall back to
 * empty text, a placeholder color or a zero price. setListeners registers this holder on the root
 * card, and onClick turns the order id into a detail URL shown in a web view.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.AttachmentModel;
import com.caltevan.models.OrderModel;
import com.caltevan.models.ProductModel;
import com.caltevan.models.RoomModel;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.network.serverRequests.OrdersRequests;
import com.tordabex.sandbox.utils.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Order list item view holder
 */
public class OrderViewHolder extends BaseViewHolder implements View.OnClickListener {
    private TextView         tv_order_number;
    private TextView         tv_status;
    private TextView         tv_title;
    private TextView         tv_type;
    private TextView         tv_schedule;
    private TextView         tv_location;
    private TextView         tv_price_value;
    private CircleImageView  civ_preview;
    /**
     * Root card of the row, and the only view that onClick handles.
     */
    private View             cv_root;

    public OrderViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        cv_root = rootView.findViewById(R.id.cv_root);
        civ_preview = (CircleImageView) rootView.findViewById(R.id.civ_preview);
        tv_order_number = (TextView) rootView.findViewById(R.id.tv_order_number);
        tv_status = (TextView) rootView.findViewById(R.id.tv_status);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_type = (TextView) rootView.findViewById(R.id.tv_type);
        tv_schedule = (TextView) rootView.findViewById(R.id.tv_schedule);
        tv_location = (TextView) rootView.findViewById(R.id.tv_location);
        tv_price_value = (TextView) rootView.findViewById(R.id.tv_price_value);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // The holder itself is the listener, so taps on the card arrive in onClick below.
        ViewController.setListener(cv_root, this);
    }

    @Override
    public void updateView() {
        super.updateView();
        OrderModel  order    = getModel();
        ProductModel product = order.getProduct();
        // The room may be null, and the checks below allow for that; the product, however, is
        // dereferenced without a check.
        RoomModel   room     = product.getRoom();

        tv_order_number.setText(order.getOrder_number());

        List<AttachmentModel> attachments = room != null ? room.getAttachments() : null;

        // Only the first attachment becomes the preview; with no room, a null list or an empty
        // list, the circle shows the light gray color instead.
        if (attachments != null && attachments.size() > 0) {
            AttachmentModel attachment = attachments.get(0);
            ImageController.setImageThumbnail(activity, civ_preview, attachment.getContent(), R.color.light_gray);
        } else {
            civ_preview.setImageResource(R.color.light_gray);
        }

        // Each of the four statuses maps to its own string resource; the switch has no default, so
        // any other value writes nothing to the status view.
        switch (order.getStatus()) {
            case unpaid:
                tv_status.setText(R.string.str_unpaid);
                break;
            case paid:
                tv_status.setText(R.string.str_paid);
                break;
            case cancelled:
                tv_status.setText(R.string.str_cancelled);
                break;
            case completed:
                tv_status.setText(R.string.str_completed);
                break;
        }

        tv_title.setText(room != null ? room.getName() : "");

        // The type label and the schedule both depend on the room type: meeting rooms use the
        // meeting time format, while office, fixed and flexible rooms share the office format.
        // With no room, neither view is set here.
        if (room != null) {
            switch (room.getType()) {
                case office:
                    tv_type.setText(R.string.str_room_office);
                    tv_schedule.setText(DateUtils.getOfficeOrderFormattedTime(order.getStart_date(), order.getEnd_date()));
                    break;
                case meeting:
                    tv_type.setText(R.string.str_room_meeting);
                    tv_schedule.setText(DateUtils.getMeetingOrderFormattedTime(order.getStart_date(), order.getEnd_date()));
                    break;
                case fixed:
                    tv_type.setText(R.string.str_room_fixed);
                    tv_schedule.setText(DateUtils.getOfficeOrderFormattedTime(order.getStart_date(), order.getEnd_date()));
                    break;
                case flexible:
                    tv_type.setText(R.string.str_room_flexible);
                    tv_schedule.setText(DateUtils.getOfficeOrderFormattedTime(order.getStart_date(), order.getEnd_date()));
                    break;
            }
        }

        tv_location.setText(room != null ? room.getBuilding().getAddress() : "");

        // A positive discount price takes precedence over the list price: a discount of 80 and a
        // price of 100 show 80, while a discount of 0 shows 100.
        double price = order.getDiscount_price() > 0 ? order.getDiscount_price() : order.getPrice();
        // Without a room the price shown is zero, still in the Locale.CHINA currency format.
        tv_price_value.setText(NumberFormat.getCurrencyInstance(Locale.CHINA).format(room != null ? price : 0));
    }

    @Override
    public OrderModel getModel() {
        return (OrderModel) super.getModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_root:
                // The order id goes through Integer.valueOf before the detail URL is built, and
                // the web view is titled with the order-detail string.
                NavigationController.goToWebView(activity, R.string.str_order_detail, OrdersRequests.getOrderDetailUrl(Integer.valueOf(getModel().getId())));
                break;
        }
    }
}
