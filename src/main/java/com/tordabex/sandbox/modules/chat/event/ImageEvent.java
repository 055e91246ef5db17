/*
 * Immutable holder for one integer flag that is sent with an image event.
 */
package com.tordabex.sandbox.modules.chat.event;

public class ImageEvent {
    private int mFlag;

    public ImageEvent(int flag){
        mFlag = flag;
    }


    public int getFlag() {
        return mFlag;
    }
}
