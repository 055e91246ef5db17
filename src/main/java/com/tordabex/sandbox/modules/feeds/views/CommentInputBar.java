/*
 * An InputBar for comments: the four optional arguments are null, the pop-up button is hidden by
 * default, voice input is off, and no action models are added.
 */
package com.tordabex.sandbox.modules.feeds.views;

import android.os.Handler;
import android.view.View;

import com.tordabex.sandbox.ui.views.InputBar;

public class CommentInputBar extends InputBar {

    public CommentInputBar(View rootView,Handler handler, TextInputListener textInputListener) {
        super(rootView,handler, textInputListener, null, null, null, null);
        setPopUpButtonDefaultVisibility(View.GONE);
        setVoiceInputEnable(false);
    }

    @Override
    protected void addActionModels() {
    }
}
