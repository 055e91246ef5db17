package com.tordabex.sandbox.ui.model;

/**
 * Constant names are stored or compared as they stand, so renaming one breaks that use.
 */
public enum AlertShowType {
    show_alert_login,//登录去完善
    show_alert_register,//注册去完善
    show_alert_share,//分享去完善
    show_alert_order,//创建订单并支付去完善
    show_alert_guest//选择房源成为用户身份去完善
}
