/*
 * Shows the SMS sign-up fragment with reset set to false in a screen titled 登录. The fragment is
 * added only on a fresh start, because a restored activity brings it back on its own.
 */
package com.pelteto.mobile.android.WebView;

import android.os.Bundle;

import com.pelteto.mobile.android.activity.fragment.signup.SmsDownSignupFragment;

/**
 * Sign-up and login by SMS code.
 */
public class LoginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customActionBar();
		setTitle("登录");
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putBoolean("reset", false);
			showFragment(new SmsDownSignupFragment(), args);
		}
	}
}
