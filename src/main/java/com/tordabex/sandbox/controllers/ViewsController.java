package com.tordabex.sandbox.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.sandbox.R;

/**
 * Static view helpers of the screens; every method accepts a null view and then does nothing.
 */
public class ViewsController {

    /**
     * The running "send code again" countdown, null when none runs.
     */
    public static CountDownTimer countDownTimer;

    public static void showView(View view) {
        setVisibility(view, View.VISIBLE);
    }

    public static void hideView(View view) {
        setVisibility(view, View.GONE);
    }

    /**
     * The visibility is set only when it actually changes.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility)
            view.setVisibility(visibility);
    }

    public static void enableView(View view) {
        if (view != null)
            view.setEnabled(true);
    }

    public static void disableView(View view) {
        if (view != null)
            view.setEnabled(false);
    }

    /**
     * Full opacity undoes the 0.5 alpha set by disableSandboxRedButton.
     */
    public static void enableSandboxRedButton(Context context, View button) {
        if (button != null) {
            button.setEnabled(true);
            button.setAlpha(1f);
        }
    }

    /**
     * Disabled red buttons are drawn half transparent.
     */
    public static void disableSandboxRedButton(Context context, View button) {
        if (button != null) {
            button.setEnabled(false);
            button.setAlpha(0.5f);
        }
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        if (view != null)
            view.setOnClickListener(listener);
    }

    /**
     * A null text clears the view.
     */
    public static void setText(TextView textView, String text) {
        if (textView != null)
            textView.setText(text != null ? text : "");
    }

    /**
     * Shows "field cannot be empty" under the input.
     */
    public static void showEmptyFieldWarning(Context context, TextInputLayout inputLayout, @StringRes int fieldName) {
        // The context is needed to format the message, so without one nothing is shown.
        if (context != null && inputLayout != null) {
            inputLayout.setErrorEnabled(true);
            // The field name resource is filled into the "field empty" text.
            inputLayout.setError(context.getString(R.string.shell_field_empty, context.getString(fieldName)));
        }
    }

    /**
     * Disables view for 60 seconds and shows the seconds left on it; its text and state come back
     * at the end.
     */
    public static void disableForOneMin(final Context context, final TextView view) {
        if (context == null || view == null)
            return;
        // Only one countdown exists app-wide. Cancelling does not run onFinish, so an earlier view
        // keeps its countdown text and stays disabled.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // The text is saved before onTick overwrites it, so onFinish can put it back.
        final CharSequence text = view.getText();
        view.setEnabled(false);
        // The timer runs 60,000 ms in total and ticks every 1,000 ms. Seconds are floored, so
        // 59,400 ms left shows 59.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setText(context.getString(R.string.shell_seconds_left, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                view.setText(text);
                view.setEnabled(true);
                // Clearing the field marks that no countdown runs.
                countDownTimer = null;
            }
        };
        countDownTimer.start();
    }

    /**
     * Same as disableForOneMin (older spelling).
     */
    public static void disbaleForOneMin(Context context, TextView view) {
        disableForOneMin(context, view);
    }

    public static void setRecyclerDivider(Context context, RecyclerView recyclerView) {
        // Each call adds one more divider decoration, so call it once per RecyclerView or the
        // dividers stack.
        if (context != null && recyclerView != null)
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
    }

    /**
     * The laid-out width, or the measured one while the view has not been laid out yet.
     */
    public static int getWidth(View view) {
        if (view == null)
            return 0;
        // getWidth is 0 until the view has been laid out.
        if (view.getWidth() > 0)
            return view.getWidth();
        // UNSPECIFIED gives the view's own wanted width, which can differ from the width its
        // parent will give it.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows the base64 image data, or placeholder when there is none or it does not decode.
     */
    public static void populateImageViewFromBase64Data(ImageView imageView, String base64Data, @DrawableRes int placeholder) {
        if (imageView == null)
            return;
        Bitmap bitmap = null;
        // Null or empty data goes straight to the placeholder.
        if (base64Data != null && base64Data.length() > 0) {
            try {
                // Bad base64 throws IllegalArgumentException. Bytes that are not an image make
                // decodeByteArray return null. Both end in the placeholder.
                byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException e) {
                bitmap = null;
            }
        }
        if (bitmap != null)
            imageView.setImageBitmap(bitmap);
        else
            imageView.setImageResource(placeholder);
    }
}
