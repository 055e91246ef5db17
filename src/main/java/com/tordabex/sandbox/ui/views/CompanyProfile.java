/*
 * Company header built on BasicHeaderProfile that adds phone, email, location and date text lines
 * to the inherited info container. Email, location and date are attached in that order after the
 * existing children. Each setter shows its line only for non-empty text and then writes the text,
 * so a null or empty value both hides the line and clears it.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;

@SuppressWarnings("deprecation")
public class CompanyProfile extends BasicHeaderProfile {

	private TextView tv_phone_number;
	private TextView tv_email;
	private TextView tv_location;
	private TextView tv_date;

	public CompanyProfile(Context context) {
		this(context, null);
	}

	public CompanyProfile(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CompanyProfile(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Each inflate passes the container with attachToRoot false, so the view gets the
		// container's layout params; only addView puts it on screen.
		LinearLayout ll_user_infos = this.getUserInfosContainer();

		// inflated but not added to the info container
		tv_phone_number = (TextView) mInflater.inflate(
				R.layout.profile_phone_number, ll_user_infos, false);

		tv_email = (TextView) mInflater.inflate(R.layout.profile_email,
				ll_user_infos, false);
		ll_user_infos.addView(tv_email);

		tv_location = (TextView) mInflater.inflate(R.layout.profile_location,
				ll_user_infos, false);
		ll_user_infos.addView(tv_location);

		tv_date = (TextView) mInflater.inflate(R.layout.profile_date,
				ll_user_infos, false);
		ll_user_infos.addView(tv_date);
	}

	/**
	 * Visibility is decided before the text is written, so a null or empty number hides the line
	 * and leaves it blank.
	 */
	public void setPhoneNumber(String phoneNumber) {
		ViewController.setVisible(!TextUtils.isEmpty(phoneNumber),
				tv_phone_number);
		tv_phone_number.setText(phoneNumber);
	}

	/**
	 * The getters return the current text, which is an empty string after the matching setter was
	 * called with null or an empty value.
	 */
	public String getPhoneNumber() {
		return tv_phone_number.getText().toString();
	}

	public void setEmail(String email) {
		ViewController.setVisible(!TextUtils.isEmpty(email), tv_email);
		tv_email.setText(email);
	}

	public String getEmail() {
		return tv_email.getText().toString();
	}

	public void setLocation(String location) {
		ViewController.setVisible(!TextUtils.isEmpty(location), tv_location);
		tv_location.setText(location);
	}

	public String getLocation() {
		return tv_location.getText().toString();
	}

	public void setDate(String date) {
		ViewController.setVisible(!TextUtils.isEmpty(date), tv_date);
		tv_date.setText(date);
	}

	public String getDate() {
		return tv_date.getText().toString();
	}


}
