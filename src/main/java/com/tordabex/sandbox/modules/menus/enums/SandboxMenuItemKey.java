package com.tordabex.sandbox.modules.menus.enums;

/**
 * Menu item keys; MenuIconUtils picks a default icon per key, and keys without a case there get
 * the generic red shape. Renaming a constant changes its name() string.
 */
public enum
        SandboxMenuItemKey {
    unknown,
    community,//'附近社区'
    order,
    feed,//'资讯中心'
    contact,//'通信录'
    member,//'成员名录'
    company,//'企业名录'
    my_company,//'我的企业'
    event,//'活动'
    location,//'设施预定'
    food,//'订餐: 通过AppType进行点餐类型'
    print,//'打印: 通过AppType进行打印类型'
    profile,//'个人信息中心'
    qr,//'扫一扫'
    my_profile,//'我的名片'
    recharge,//'支付宝/微信充值'
    my_trade,//'我要买'
    my_favorite,//'我的关注'
    my_evaluation,//'历史评论'
    my_invoice,//'我的发票'
    member_card,//'会员卡'
    reset_password,//'重置密码'
    phone,//'拨打电话'
    about_us,//'关于我们'
    setting,//'设置'
    email,//'反馈'
    my_space_order,//订单管理- app -地点门禁
    my_lease,//订单管理 - app - 我要租赁
    my_long_term_appointment,//长期预约 - app
    my_shop_order,//订单管理 - app - 共享商铺
    my_activity_order,//活动订单 - app - 我的活动
    member_card_order,//订单管理 - app - 会员卡
    red_bean,//积分
    payment_password,//重置/设置 支付密码
    my_order,//我的订单
    activity,//活动
    coffee,//共享商铺
    message,
    my_center,
    scan,
    add_buddy,
    my_qr,
    announcement,
    my_room,
    baidu_map,
    bind_wx,
}
