/*
 * Null-tolerant static helpers for Android views: visibility switches, text setters, click
 * listeners, input length and line limits, and showing or hiding the soft keyboard. Most helpers
 * do nothing when the view is null, so callers may pass views that were never found. The
 * visibility helpers all route through setVisibility, which only writes a value that differs from
 * the current one. setServiceMessageView fills a title, description and background from location
 * content, and isSecurity tests a JID's username.
 */
package com.caltevan.akario.controller;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.caltevan.R;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.LocationContentData;
import com.caltevan.utils.StringUtil;

public class ViewController {

    /**
     * Skips the write when the view already has the requested state, so repeated calls do not set
     * the same value again.
     */
    public static void setVisibility(@Nullable View view,int visibility) {
        if(view != null && view.getVisibility() != visibility){
            view.setVisibility(visibility);
        }
    }
    public static void setText(TextView textView, String text){
        if(textView != null){
            // Text that StringUtil.isNull flags clears the view instead of being shown.
            if(StringUtil.isNull(text)){
                textView.setText("");
            }else {
                textView.setText(text);
            }
        }
    }

    public static void setText(TextView textView, Spanned spannedString){
        if(textView != null){
            // A null Spanned clears the view rather than passing null on.
            if(spannedString == null){
                textView.setText("");
            }else {
                textView.setText(spannedString);
            }
        }
    }
    public static void setText(TextView textView, @StringRes int textId){
        if(textView != null){
            // Any id of zero or below counts as no resource and clears the view; only a positive
            // id is looked up as a string resource.
            if(textId <= 0){
                textView.setText("");
            }else {
                textView.setText(textId);
            }
        }
    }

    public static void setVisible(int visibility, View view){
        // Only View.VISIBLE maps to visible; INVISIBLE and GONE both end as GONE, so this overload
        // can never leave a view INVISIBLE.
        setVisible(visibility == View.VISIBLE,view);
    }

    public static void setVisible(boolean visible, @android.support.annotation.Nullable View view) {
        if(visible){
            setVisibilityVisible(view);
        }else {
            setVisibilityGone(view);
        }
    }

    private static void setVisibilityVisible(@android.support.annotation.Nullable View view){
        setVisibility(view,View.VISIBLE);
    }

    private static void setVisibilityGone(@android.support.annotation.Nullable View view){
        setVisibility(view,View.GONE);
    }

    /**
     * Unlike the other helpers, none of the three views is null-checked. Only LocationContentData
     * fills anything: its title, its message and the location background. Any other content,
     * including null, sets both texts to null and removes the background.
     */
    public static void setServiceMessageView(ContentData mData, TextView tv_task_title,
                                             TextView tv_task_des, View rl_task_container ) {
        String mTaskTitle = null;
        String mTaskDes = null;
        int bgId = 0;

        if (mData instanceof LocationContentData) {
            bgId = R.drawable.chat_location;
            LocationContentData mLocation = (LocationContentData) mData;
            mTaskTitle = mLocation.getTitle();
            mTaskDes = mLocation.getMessage();
        }

        tv_task_title.setText(mTaskTitle);
        tv_task_des.setText(mTaskDes);

        if(bgId != 0){
            rl_task_container.setBackgroundResource(bgId);
        }else {
            rl_task_container.setBackground(null);
        }

    }


    public static boolean isSecurity(JIDObject jidObject){
        boolean isSecurity = false;
        if(jidObject != null){
            // The username is matched case-insensitively, so "Security" also counts; a null JID or
            // a null username yields false.
            if("security".equalsIgnoreCase(jidObject.getUsername())){
                isSecurity = true;
            }
        }
        return isSecurity;
    }

    public static void setListener(View view, View.OnClickListener onClickListener){
        // A null listener is ignored rather than clearing a listener already set.
        if(view != null && onClickListener != null){
            view.setOnClickListener(onClickListener);
        }
    }

    public static void hideView(View viewd) {
        if(viewd != null){
            if(viewd != null){
                viewd.setVisibility(View.GONE);
            }
        }
    }

    public static void showView(final View view){
        if(view != null && view.getVisibility() != View.VISIBLE){
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setTextViewMaxCharacter(TextView tv, int maxCharacter){
        if(tv != null){
            InputFilter[] fArray = new InputFilter[1];
            // setFilters replaces the whole filter array, so filters set earlier on the view are
            // dropped in favour of this single length limit.
            fArray[0] = new InputFilter.LengthFilter(maxCharacter);
            tv.setFilters(fArray);
        }
    }

    public static void setMaxLines(TextView tv, int maxLines){
        if(tv != null){
            tv.setMaxLines(maxLines);
        }
    }


    public static void showKeyboard(Context context, View view) {
        if(context != null && view != null){
            // Focus is requested first so that typed input goes to this view.
            view.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if(context != null && view != null){
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The view only supplies the window token; whether it has focus is not checked.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
