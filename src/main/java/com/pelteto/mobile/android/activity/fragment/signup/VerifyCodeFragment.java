/*
 * Second sign-up step: posts the phone from the arguments and the typed code as a verify call. On
 * success it passes the phone, the code and the returned sid to the parent with the SET_PASSWORD
 * stage.
 */
package com.pelteto.mobile.android.activity.fragment.signup;

import com.pelteto.mobile.android.WebView.R;
import com.pelteto.mobile.android.activity.fragment.signup.SmsDownSignupFragment.VerifyFactor;
import com.pelteto.mobile.android.activity.fragment.signup.SmsDownSignupFragment.VerifyStage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Step 2: checks the code sent to the phone; the server answers with a session.
 */
public class VerifyCodeFragment extends SignupStepFragment {
	private String mCode;

	@Override
	protected int getLayout() {
		return R.layout.fragment_verify_code;
	}

	@Override
	protected int getInputId() {
		return R.id.code;
	}

	@Override
	protected void submit(String code) throws JSONException {
		// Kept so that onAnswer can build the factor from the code that was submitted.
		mCode = code;
		JSONObject data = new JSONObject();
		data.put("mobile", getArguments().getString("mobile"));
		data.put("code", code);
		post("verify", null, data);
	}

	@Override
	protected void onAnswer(JSONObject data) throws JSONException {
		VerifyFactor factor = new VerifyFactor(getArguments().getString("mobile"), mCode);
		// A missing sid throws JSONException, which the post listener shows as the generic error
		// toast; the stage then does not change.
		factor.sid = data.getString("sid");
		getParent().onStageChange(VerifyStage.SET_PASSWORD, factor);
	}
}
