/*
 * First sign-up step: submits the phone as a getCode call with no session. On success it asks the
 * parent to move to the VERIFY stage, passing that phone and no code yet.
 */
package com.pelteto.mobile.android.activity.fragment.signup;

import com.pelteto.mobile.android.WebView.R;
import com.pelteto.mobile.android.activity.fragment.signup.SmsDownSignupFragment.VerifyFactor;
import com.pelteto.mobile.android.activity.fragment.signup.SmsDownSignupFragment.VerifyStage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Step 1: asks the server to send a code to the phone.
 */
public class GetCodeFragment extends SignupStepFragment {
	private String mPhone;

	@Override
	protected int getLayout() {
		return R.layout.fragment_get_code;
	}

	@Override
	protected int getInputId() {
		return R.id.phone;
	}

	@Override
	protected void submit(String phone) throws JSONException {
		// Kept because onAnswer needs the phone; it reads the value from the latest submit.
		mPhone = phone;
		JSONObject data = new JSONObject();
		data.put("mobile", phone);
		// reset is false unless the fragment's arguments set it to true.
		data.put("reset", getArguments() != null && getArguments().getBoolean("reset", false));
		post("getCode", null, data);
	}

	@Override
	protected void onAnswer(JSONObject data) {
		getParent().onStageChange(VerifyStage.VERIFY, new VerifyFactor(mPhone, null));
	}
}
