/*
 * Input bar for comments: it passes null or false for every optional InputBar argument, hides the
 * pop-up button, disables voice input, and overrides addActionModels with an empty body so it adds
 * no action models.
 */
package com.tordabex.sandbox.ui.views;

import android.os.Handler;
import android.view.View;

public class CommentInputBar extends InputBar {

    public CommentInputBar(View view, Handler sendFileHandler, InputBar.TextInputListener textInputListener) {
        super(view, sendFileHandler, textInputListener, null, null, null, null,null, null, null, null, false);
        setPopUpButtonDefaultVisibility(View.GONE);
        setVoiceInputEnable(false);
    }

    @Override
    protected void addActionModels() {


    }

}
