/*
 * Binds an OrderModel to an order card. The card shows the order number, status text, room name,
 * room description, booking time, building address, a thumbnail from the room's first attachment,
 * and a price in China-locale currency format. Tapping the card opens the order detail web page
 * built from the order's id. Status and time text come from OrderUtils, so changes to those rules
 * show up here as well.
 */
package com.tordabex.sandbox.modules.orders.viewHolders;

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
import com.tordabex.sandbox.modules.orders.utils.OrderUtils;
import com.tordabex.sandbox.modules.rooms.utils.RoomUtils;
import com.tordabex.sandbox.network.serverRequests.OrdersRequests;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

@NBSInstrumented
public class OrderViewHolder extends BaseViewHolder<OrderModel> implements View.OnClickListener {
    private View cv_root;
    private CircleImageView civ_preview;
    private TextView tv_order_number, tv_status, tv_title, tv_type, tv_schedule, tv_location, tv_price_value;

    public OrderViewHolder(View itemView, Activity context) {
        super(itemView, context);
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        cv_root = itemView.findViewById(R.id.cv_root);
        civ_preview = (CircleImageView) itemView.findViewById(R.id.civ_preview);
        tv_order_number = (TextView) itemView.findViewById(R.id.tv_order_number);
        tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        tv_schedule = (TextView) itemView.findViewById(R.id.tv_schedule);
        tv_location = (TextView) itemView.findViewById(R.id.tv_location);
        tv_price_value = (TextView) itemView.findViewById(R.id.tv_price_value);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(cv_root, this);
    }

    @Override
    public void updateView() {
        super.updateView();
        OrderModel order = getModel();
        ProductModel product = order.getProduct();
        RoomModel room = product.getRoom();

        tv_order_number.setText(order.getOrder_number());

        List<AttachmentModel> attachments = room != null ? room.getAttachments() : null;
        // Only the first attachment's content is used for the preview. When the size check is not
        // positive, the light gray colour is shown instead.
        if (CollectionUtils.size(attachments) > 0) {
            ImageController.setImageThumbnail(activity, civ_preview, attachments.get(0).getContent(),
                    R.color.light_gray);
        } else {
            civ_preview.setImageResource(R.color.light_gray);
        }

        tv_status.setText(OrderUtils.getOrderStatusText(activity, order));
        // The title and location become empty when the order's product has no room.
        tv_title.setText(room != null ? room.getName() : "");
        tv_schedule.setText(OrderUtils.getOrderTime(order));
        tv_type.setText(RoomUtils.getRoomDescription(activity, room));
        tv_location.setText(room != null ? room.getBuilding().getAddress() : "");

        // fall back to the regular price when there is no discount
        double priceValue = order.getDiscount_price();
        // A discount of zero or below counts as no discount. For example, discount 0 with price
        // 120 shows 120, while discount 90 shows 90.
        priceValue = priceValue <= 0 ? order.getPrice() : priceValue;
        // The China locale applies whatever the device locale is, giving the yuan sign and two
        // decimal places. An order without a room shows zero even when priceValue is set.
        tv_price_value.setText(NumberFormat.getCurrencyInstance(Locale.CHINA).format(room == null ? 0 : priceValue));
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.cv_root:
                // The page is titled with the order-detail string resource, and its address comes
                // from the order's id passed through Integer.valueOf.
                NavigationController.goToWebView(activity, R.string.str_order_detail,
                        OrdersRequests.getOrderDetailUrl(Integer.valueOf(getModel().getId())));
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
