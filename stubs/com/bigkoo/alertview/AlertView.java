/* Stand-in for the Bigkoo AlertView library (com.bigkoo.alertview.AlertView): a dialog built in code. */
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a title, a message and a list of entries, as a centred alert or a sheet at the bottom of
 * the screen. A tap on an entry closes the dialog and calls the listener with the entry's
 * position: the destructive entries come first, then the others; the cancel entry gives -1.
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    private static final int CANCEL_POSITION = -1;

    private final Context context;
    private final String title;
    private final String msg;
    private final String cancel;
    private final List<String> items = new ArrayList<>();
    private final Style style;
    private final OnItemClickListener onItemClickListener;
    private boolean cancelable = true;
    private Dialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        this.context = context;
        this.style = style;
        this.onItemClickListener = onItemClickListener;
        if (destructive != null) {
            for (String s : destructive) {
                items.add(s);
            }
        }
        if (others != null) {
            for (String s : others) {
                items.add(s);
            }
        }
    }

    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return this;
    }

    /**
     * This stub shows its content in a Dialog, while Bigkoo's AlertView inflates its own layout
     * into the activity's content view.
     */
    public void show() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setContentView(makeContent());
        Window window = dialog.getWindow();
        if (window != null && style == Style.ActionSheet) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * This is private in this stub, while Bigkoo's AlertView offers a public dismiss().
     */
    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private View makeContent() {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (title != null) {
            TextView tv = text(title, pad);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(tv);
        }
        if (msg != null) {
            root.addView(text(msg, pad));
        }
        // An alert with two entries and no cancel shows them side by side, as a button bar.
        boolean bar = style == Style.Alert && cancel == null && items.size() == 2;
        LinearLayout entries = new LinearLayout(context);
        entries.setOrientation(bar ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            TextView entry = entry(items.get(i), i, pad);
            if (bar) {
                entries.addView(entry, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            } else {
                entries.addView(entry);
            }
        }
        root.addView(entries);
        if (cancel != null) {
            TextView entry = entry(cancel, CANCEL_POSITION, pad);
            entry.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(entry);
        }
        return root;
    }

    private TextView text(String s, int pad) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        return tv;
    }

    private TextView entry(String s, final int position, int pad) {
        TextView tv = text(s, pad);
        tv.setTextColor(position == CANCEL_POSITION ? Color.DKGRAY : Color.rgb(0x0b, 0x6e, 0xd6));
        tv.setPadding(pad, pad, pad, pad);
        tv.setClickable(true);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
            }
        });
        return tv;
    }
}
