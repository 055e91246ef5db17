/*
 * Standard first registration step; it only delegates onCreate to FragmentRegistrationStepOneBase.
 */
package com.tordabex.sandbox.modules.registration.fragments;

import android.os.Bundle;

public class FragmentStandardRegistrationStepOne extends FragmentRegistrationStepOneBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
