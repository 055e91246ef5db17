/*
 * Binds one order to an office-rent list row. The base holder sets the row up, and findViews
 * collects this row's text views and preview image. updateView reads the order, its product and
 * the product's room through getModel, then writes the room name, date range, location,
 * description, status and price into those views. All model access goes through getModel, which
 * casts the base holder's model to OrderModel.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caltevan.models.OrderModel;
import com.caltevan.models.ProductModel;
import com.caltevan.models.RoomModel;
import com.tordabex.sandbox.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Office rent list item view holder
 */
public class OfficeRentViewHolder extends BaseViewHolder {
    private TextView         tv_schedule;
    private TextView         tv_location;
    private TextView         tv_title;
    private TextView         tv_description;
    private TextView         tv_status;
    private TextView         tv_price_value;
    private CircleImageView civ_preview;

    public OfficeRentViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        civ_preview = (CircleImageView) rootView.findViewById(R.id.civ_preview);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_schedule = (TextView) rootView.findViewById(R.id.tv_schedule);
        tv_location = (TextView) rootView.findViewById(R.id.tv_location);
        tv_description = (TextView) rootView.findViewById(R.id.tv_description);
        tv_status = (TextView) rootView.findViewById(R.id.tv_status);
        tv_price_value = (TextView) rootView.findViewById(R.id.tv_price_value);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public void updateView() {
        super.updateView();
        OrderModel  order    = getModel();
        // Product and room are dereferenced without checks, so this row expects an order whose
        // product has a room; if either is missing, binding fails with a NullPointerException.
        ProductModel product = order.getProduct();
        RoomModel   room     = product.getRoom();

        tv_title.setText(room.getName());
        // The schedule is the raw start and end values joined by a spaced dash; for example, start
        // "09:00" and end "18:00" give "09:00 - 18:00".
        tv_schedule.setText(order.getStart_date() + " - " + order.getEnd_date());
        tv_location.setText(order.getLocation());
        tv_description.setText(product.getDescription());
        tv_status.setText(order.getStatusValue());
        // The price uses the currency format of Locale.CHINA, so its symbol, grouping and decimals
        // do not follow the device locale.
        tv_price_value.setText(NumberFormat.getCurrencyInstance(Locale.CHINA).format(order.getPrice()));
    }

    @Override
    public OrderModel getModel() {
        return (OrderModel) super.getModel();
    }
}
