/*
 * Shows FragmentLogin full screen with no title bar. It passes the fragment the optional
 * GO_TO_WEB_PAGE extra and this activity, and forwards every Message it handles to that fragment.
 */
package com.tordabex.sandbox.modules.login.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.fragments.FragmentLogin;
import com.tordabex.sandbox.ui.activities.BaseActivity;

public class LoginV3Activity extends BaseActivity
{

	private FragmentLogin fragmentV3Login       = null;
	private String          autoOpenWebUrl;

	@Override protected int getLayoutId()
	{
		return R.layout.activity_login;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before content is added, so both calls come ahead of
		// super.onCreate.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null)
		{
			Bundle bundle = intent.getExtras();
			// When the extra is absent, autoOpenWebUrl stays null, and null is passed on to the
			// fragment.
			if (bundle != null)
				autoOpenWebUrl = bundle.getString("GO_TO_WEB_PAGE");
		}

		fragmentV3Login = new FragmentLogin();
		fragmentV3Login.setAutoOpenWebUrl(autoOpenWebUrl);
		fragmentV3Login.setmContext(this);
		setCurrentFragment(fragmentV3Login);
		navigateToFragmentNoMemory( fragmentV3Login );
	}

	@Override
	protected int getFragmentLayoutId()
	{
		return R.id.fm_main;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// Messages are forwarded after the base handling. The null check covers messages that
		// arrive before onCreate has created the fragment.
		if( fragmentV3Login != null )
			fragmentV3Login.handleMessage(msg);
	}

}
