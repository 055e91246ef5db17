/*
 * A BasicMemberView for contact requests, with an action button appended to the root layout and
 * the location line hidden from the start. A boolean XML attribute sets the button's first
 * visibility and defaults to shown. Public methods set the button's text, its enabled state with a
 * matching text colour, its visibility and its click listener.
 */
package com.tordabex.sandbox.modules.members.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;

/**
 * basic member view with a contact request action button
 */
public class ContactRequestView extends BasicMemberView {
    private Button btn_action;
    /**
     * Kept so setActionEnable can reach resources for the text colours.
     */
    private Context context;

    public ContactRequestView(Context context) {
        this(context, null);
    }

    public ContactRequestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactRequestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated without attaching and then added to rootView, so the button sits after the
        // parent's children.
        btn_action = (Button) mInflater.inflate(R.layout.viewgroup_contact_request_actions, rootView, false);
        rootView.addView(btn_action);
        // Hides the location even if the parent constructor showed one from XML.
        setLocationVisibility(View.GONE);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ContactRequestView,
                0, 0);
        // Index 0 of the ContactRequestView styleable. It defaults to true, so a missing attribute
        // or null attrs leaves the button visible.
        try {
            //whether set button visibility
            boolean showActionButton = typedArray.getBoolean(0, true);
            setActionButtonVisibility(showActionButton);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * set the contact request action button enabled status
     *
     * @param enabled
     */
    public void setActionEnable(boolean enabled) {
        btn_action.setEnabled(enabled);
        Resources resources = context.getResources();
        // A disabled button takes the chat_datetime_status_color text colour and an enabled one
        // white, so the colour follows every state change made here.
        if (!enabled) {
            btn_action.setTextColor(resources.getColor(R.color.chat_datetime_status_color));
        } else {
            btn_action.setTextColor(resources.getColor(android.R.color.white));
        }
    }

    /**
     * set the action button text
     *
     * @param resId
     */
    public void setActionText(int resId) {
        btn_action.setText(resId);
    }

    /**
     * set the action button text
     *
     * @param text
     */
    public void setActionText(String text) {
        btn_action.setText(text);
    }

    public void setActionButtonVisibility(boolean show) {
        ViewController.setVisible(show, btn_action);
    }

    /**
     * hide action button
     */
    public void hideActionButton() {
        ViewController.hideView(btn_action);
    }

    /**
     * set on click listener to the action button
     *
     * @param onClickListener
     */
    public void setActionOnClickListener(View.OnClickListener onClickListener) {
        ViewController.setListener(btn_action, onClickListener);
    }
}
