/*
 * Shows a modal message with a single OK button, reusing one builder for every call.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tordabex.sandbox.R;

public class TipMessageDialog {

    private AlertDialog.Builder builder;
    private Context context;

    public TipMessageDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Not cancelable, so the back button and outside taps don't close it; only the OK button
        // dismisses it.
        builder.setCancelable(false);
    }

    public void showMessage(String message) {

        if (builder != null) {
            builder.setMessage(message);

            builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            // Each call builds and shows a new dialog from the shared builder, using the message
            // and button set just above.
            builder.show();
        }

    }
}
