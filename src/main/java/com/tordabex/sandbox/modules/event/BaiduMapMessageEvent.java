/*
 * A mutable message that carries one of two kinds, location or hide_bottom. The kind is set in the
 * constructor and can be replaced later through the setter.
 */
package com.tordabex.sandbox.modules.event;

public class BaiduMapMessageEvent {
    public enum BaiduMapEventType{
        location,
        hide_bottom,
    }
    private BaiduMapEventType baiduMapEventType;

    public BaiduMapMessageEvent(BaiduMapEventType baiduMapEventType) {
        this.baiduMapEventType = baiduMapEventType;
    }

    public BaiduMapEventType getBaiduMapEventType() {
        return baiduMapEventType;
    }

    public void setBaiduMapEventType(BaiduMapEventType baiduMapEventType) {
        this.baiduMapEventType = baiduMapEventType;
    }
}
