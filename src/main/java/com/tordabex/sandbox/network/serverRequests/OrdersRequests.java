/*
 * Covers order endpoints: the user's own orders under orders/my, one order's detail, the tip
 * message under orders/tip/message, and a mobile web URL for an order page. The first three send
 * GET requests through RequestFactory; getOrderDetailUrl only builds and returns a string. The
 * string constants hold query parameter names shared by these builders.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.caltevan.models.NotificationModel;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

public class OrdersRequests extends ServerRequest {
    public static final String TAG_GET_MY_ORDERS = "get_my_orders";
    public static final String TAG_GET_PRODUCT_ORDER_DETAIL = "TAG_GET_PRODUCT_ORDER_DETAIL";
    public static final String TAG_GET_ORDER_EVALUATE = "TAG_GET_ORDER_EVALUATE";

    public static final String ORDERID = "orderid";
    public static final String BTYPE = "btype";
    public static final String PTYPE = "ptype";
    public static final String STATUS = "status";

    /**
     * 获取我的订单，status 为空时不按状态过滤
     * @param context
     * @param networkResponseInterface
     * @param status
     * @param offset
     */
    public static void getMyOrders(Context context, NetworkResponseInterface networkResponseInterface, String status, Integer offset){
        Uri.Builder uriBuilder = getClientOrdersUriBuilder();
        uriBuilder.appendPath("my");
        // offset is appended before status; for example, offset 10 and status "paid" give
        // orders/my?offset=10&status=paid. offset must be non-null, and zero or less drops it.
        if(offset > 0){
            uriBuilder.appendQueryParameter("offset", offset.toString());
        }

        if(!TextUtils.isEmpty(status)) {
            uriBuilder.appendQueryParameter(STATUS, status);
        }
        RequestFactory.makeArrayRequest(context, Request.Method.GET, uriBuilder.toString(), null, networkResponseInterface, TAG_GET_MY_ORDERS, offset, null);
    }

    public static void getProductOrderDetail(Context context, NetworkResponseInterface networkResponseInterface, NotificationModel orderModel){
        // orderModel must be non-null; its id selects the order path, and the model itself is
        // passed on as the request object.
        Uri.Builder uriBuilder = getClientOrderUriBuilder(orderModel.getId());
        RequestFactory.makeObjectRequest(context, Request.Method.GET, uriBuilder.toString(), null, networkResponseInterface, TAG_GET_PRODUCT_ORDER_DETAIL, orderModel, null);
    }

    /**
     * 获取订单详情网页地址
     * @param id 订单ID
     * @return
     */
    public static String getOrderDetailUrl(Integer id){
        Uri.Builder uriBuilder = getMobileWebUriBuilder();
        uriBuilder.appendPath("order");
        // Builds the page URL without any network call; for example, id 42 gives
        // .../order?ptype=order&orderid=42. id must be non-null.
        uriBuilder.appendQueryParameter(PTYPE, "order");
        uriBuilder.appendQueryParameter(ORDERID, id.toString());
        return uriBuilder.toString();
    }

    /**
     * 请求订单打赏小费
     *
     * @param context
     * @param networkResponseInterface
     */
    public static void requestOrderEvaluate(Context context, NetworkResponseInterface networkResponseInterface){
        Uri.Builder uriBuilder = getClientOrdersUriBuilder();
        uriBuilder.appendPath("tip");
        uriBuilder.appendPath("message");
        // Sends no parameters and no body; the tip message is fetched as a JSON object.
        RequestFactory.makeObjectRequest(context, Request.Method.GET, uriBuilder.toString(),null, networkResponseInterface, TAG_GET_ORDER_EVALUATE, null, null);
    }
}
