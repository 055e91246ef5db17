/*
 * Holds one MyEvent value that names which chat event happened, which can be read or replaced
 * through its getter and setter.
 */
package com.tordabex.sandbox.modules.chat.event;

public class CustomEvent {
    public enum MyEvent{
        EVENT_Login_SUCCESS,
        EVENT_CREATE_GROUP,

    }
    private MyEvent me;
    public CustomEvent(MyEvent me) {
        super();
        this.me = me;
    }
    public MyEvent getMe() {
        return me;
    }
    public void setMe(MyEvent me) {
        this.me = me;
    }

}
