/*
 * Passes each edit of the password field to ConfirmPasswordPopup.updateBoxes, with the field's
 * view and the new text length; the before-change and during-change callbacks do nothing.
 */
package com.pingplusplus.nocard.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Repaints the password boxes after every change of the typed password.
 */
class ConfirmPasswordWatcher implements TextWatcher
{
	final ConfirmPasswordPopup popup;
	final View view;

	ConfirmPasswordWatcher(ConfirmPasswordPopup popup, View view)
	{
		this.popup = popup;
		this.view = view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Only the length goes on; the typed characters never reach the popup through this
		// watcher.
		popup.updateBoxes(view, s.length());
	}
}
