package com.tordabex.sandbox.modules.reservation.models;

import com.caltevan.models.OrderModel;
import com.caltevan.models.UserAccountModel;

import java.io.Serializable;

/**
 * A room order with what its page shows around it: the start and end alerts, whether it can be renewed,
 * and the person it was booked for.
 */
public class ProductOrderDetail implements Serializable {

    /**
     * Whether the order can be renewed.
     */
    private boolean renewButton;
    private String startAlert;
    private String endAlert;
    /**
     * The class is Serializable, so OrderModel and UserAccountModel must be Serializable too, or
     * serializing a detail fails.
     */
    private OrderModel order;
    private UserAccountModel appointedPerson;

    public void setRenewButton(boolean renewButton) {
        this.renewButton = renewButton;
    }

    public void setStartAlert(String startAlert) {
        this.startAlert = startAlert;
    }

    public void setEndAlert(String endAlert) {
        this.endAlert = endAlert;
    }

    public OrderModel getOrder() {
        return order;
    }

    public void setOrder(OrderModel order) {
        this.order = order;
    }

    public void setAppointedPerson(UserAccountModel appointedPerson) {
        this.appointedPerson = appointedPerson;
    }
}
