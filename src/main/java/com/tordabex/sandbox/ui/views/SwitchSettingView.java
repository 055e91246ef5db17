/*
 * Setting row whose extra view is the switch_settings layout, with methods that pass a listener, a
 * checked state and reads through to that view when it is a CompoundButton.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.tordabex.sandbox.R;

public class SwitchSettingView extends SettingView
{

	public SwitchSettingView(Context context) {
		this(context, null);
	}

	public SwitchSettingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Runs after the base constructor, so it replaces any extra view set by the XML attribute.
		setExtra(R.layout.switch_settings);
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		
		// instanceof is false for null and for views that are not CompoundButtons, so the call is
		// then skipped.
		if (v_extra instanceof CompoundButton)
		{
			CompoundButton s_extra = (CompoundButton) v_extra;
			s_extra.setOnCheckedChangeListener(onCheckedChangeListener);
		}
	}

	public void setCheckedValue(boolean value) {
		
		if (v_extra instanceof CompoundButton)
		{
			CompoundButton s_extra = (CompoundButton) v_extra;
			s_extra.setChecked(value);
		}
	}

	public boolean getCheckedValue() {
		boolean checked = false;

		// Reports false when the extra view is missing or is not a CompoundButton.
		if (v_extra instanceof CompoundButton)
		{
			CompoundButton s_extra = (CompoundButton) v_extra;
			checked = s_extra.isChecked();
		}

		return checked;
	}

}
