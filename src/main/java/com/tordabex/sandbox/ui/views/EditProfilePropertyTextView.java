/*
 * Puts a single edit text in the bottom frame of the edit property view and exposes its content.
 * setHint and setValue ignore null or empty input, so neither can clear an existing hint or value.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.tordabex.sandbox.R;

public class EditProfilePropertyTextView extends EditProfilePropertyView {
	private EditText et_edit;

	public EditProfilePropertyTextView(Context context) {
		this(context, null);
	}

	public EditProfilePropertyTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EditProfilePropertyTextView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		et_edit = (EditText) mInflater.inflate(R.layout.item_edit_text,
				vg_bottom_frame, false);
		setBottomFrameRootView(et_edit);
	}

	public String getText() {
		// Returns the current input as a plain string, without any spans.
		return et_edit.getText().toString();
	}

	public EditText getEditText() {
		return et_edit;
	}

	public void setHint(String hint) {
		if (et_edit != null) {
			if (!TextUtils.isEmpty(hint)) {
				et_edit.setHint(hint);
			}
		}
	}

	public void setValue(String value) {
		if (et_edit != null) {
			// An empty value is skipped, so clearing the field needs getEditText.
			if (!TextUtils.isEmpty(value)) {
				et_edit.setText(value);
			}
		}
	}
}
