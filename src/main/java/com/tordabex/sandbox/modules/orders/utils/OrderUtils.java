/*
 * Formats order fields for display. getOrderTime picks a date-range format from the product's
 * pricing unit, and getOrderStatusText maps the order status to a localized string.
 */
package com.tordabex.sandbox.modules.orders.utils;

import android.content.Context;

import com.caltevan.models.OrderModel;
import com.caltevan.models.ProductModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.utils.DateUtils;

public class OrderUtils {
    public static String getOrderTime(OrderModel model) {
        ProductModel productModel = model.getProduct();
        String unitPrice = productModel != null ? productModel.getUnit_price() : null;
        // Only a unit price of "hour" gets the meeting time format. Any other unit, a null unit or
        // a missing product gets the office format, and both are built from the start and end
        // dates.
        return "hour".equals(unitPrice) ? DateUtils.getMeetingOrderFormattedTime(model.getStart_date(),
                model.getEnd_date()) : DateUtils.getOfficeOrderFormattedTime(model.getStart_date(), model.getEnd_date());
    }

    public static String getOrderStatusText(Context context, OrderModel model) {
        // Returns null only when context is null. A null model, an unpaid status and any status
        // outside the four listed cases all read as unpaid.
        String text = null;

        if (context != null) {
            if (model == null) {
                text = context.getString(R.string.str_unpaid);
            } else {
                switch (model.getStatus()) {
                    case unpaid:
                        text = context.getString(R.string.str_unpaid);
                        break;
                    case paid:
                        text = context.getString(R.string.str_paid);
                        break;
                    case cancelled:
                        text = context.getString(R.string.str_cancelled);
                        break;
                    case completed:
                        text = context.getString(R.string.str_completed);
                        break;
                    default:
                        text = context.getString(R.string.str_unpaid);
                        break;
                }
            }
        }

        return text;
    }
}
