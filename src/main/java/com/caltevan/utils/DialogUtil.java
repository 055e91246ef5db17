/*
 * Builds an AlertDialog.Builder with an optional title, message and buttons, and returns it
 * unshown, so the caller still has to call show() or create().
 */
package com.caltevan.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogUtil {

     public static AlertDialog.Builder buildAlertDialog(Context context
			, String title, String message, String enterBtnText,String cancelBinText
			, DialogInterface.OnClickListener enterOnClickListener, DialogInterface.OnClickListener cancelOnClickLister)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		if(StringUtil.notNull(title))
			dialog.setTitle(title);
		if(StringUtil.notNull(message))
			dialog.setMessage(message);

		dialog.setPositiveButton(enterBtnText,enterOnClickListener);
		// The positive button is always set, but the negative one is added only when its text is
		// non-empty, so null or "" gives a one-button dialog.
		if(!StringUtil.isNull(cancelBinText)){
			dialog.setNegativeButton(cancelBinText,cancelOnClickLister);
		}
		return dialog;
	}

}
