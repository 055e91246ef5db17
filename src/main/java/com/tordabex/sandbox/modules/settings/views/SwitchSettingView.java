/*
 * A settings row whose extra slot always ends up holding the switch_settings layout, because it is
 * set after the parent constructor and replaces any extra layout given by attributes. The listener
 * and checked-state setters only act when that inflated root is a CompoundButton, and otherwise do
 * nothing.
 */
package com.tordabex.sandbox.modules.settings.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.tordabex.sandbox.R;

public class SwitchSettingView extends SettingView {
	public SwitchSettingView(Context context) {
		this(context, null);
	}

	public SwitchSettingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setExtra(R.layout.switch_settings);
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		if(v_extra instanceof CompoundButton){
			CompoundButton s_extra = (CompoundButton)v_extra;
			s_extra.setOnCheckedChangeListener(onCheckedChangeListener);
		}
	}

	public void setCheckedValue(boolean newVal) {
		if(v_extra instanceof CompoundButton){
			CompoundButton s_extra = (CompoundButton)v_extra;
			s_extra.setChecked(newVal);
		}
	}
}
