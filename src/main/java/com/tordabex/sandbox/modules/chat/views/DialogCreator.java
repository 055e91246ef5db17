package com.tordabex.sandbox.modules.chat.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.tordabex.sandbox.R;

/**
 * 聊天用的对话框
 */
public class DialogCreator {

    /**
     * The long-press dialog of the conversation list: one "delete conversation" row
     * (jmui_delete_conv_ll) whose click goes to the given listener.
     */
    public static Dialog createDelConversationDialog(Context context, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView: a window feature cannot be requested once content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_creator, null);
        dialog.setContentView(view);
        // The dialog is not dismissed here; the listener has to dismiss it itself.
        view.findViewById(R.id.jmui_delete_conv_ll).setOnClickListener(listener);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
