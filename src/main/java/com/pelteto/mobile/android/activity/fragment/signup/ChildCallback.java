/*
 * A sign-up step uses this interface to tell its parent fragment the next stage and the values
 * gathered so far.
 */
package com.pelteto.mobile.android.activity.fragment.signup;

import com.pelteto.mobile.android.activity.fragment.signup.SmsDownSignupFragment.VerifyFactor;
import com.pelteto.mobile.android.activity.fragment.signup.SmsDownSignupFragment.VerifyStage;

/**
 * Implemented by the fragment that hosts the sign-up steps; a step calls it when it is done.
 */
public interface ChildCallback {
	void onStageChange(VerifyStage stage, VerifyFactor factor);
}
