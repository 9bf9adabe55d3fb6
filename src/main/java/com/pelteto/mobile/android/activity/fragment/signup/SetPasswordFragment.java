/*
 * Final sign-up step: posts the password under the session id passed in the arguments. It then
 * saves that session id and the returned userinfo object, and closes the activity.
 */
package com.pelteto.mobile.android.activity.fragment.signup;

import com.pelteto.mobile.android.WebView.R;
import com.pelteto.mobile.android.utils.Storage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Step 3: sets the password of the new session, then stores the session and the user.
 */
public class SetPasswordFragment extends SignupStepFragment {

	@Override
	protected int getLayout() {
		return R.layout.fragment_set_password;
	}

	@Override
	protected int getInputId() {
		return R.id.password;
	}

	@Override
	protected void submit(String password) throws JSONException {
		JSONObject data = new JSONObject();
		data.put("password", password);
		// Needs arguments that hold "sessionId"; this step has no other source for it.
		post("setPassword", getArguments().getString("sessionId"), data);
	}

	@Override
	protected void onAnswer(JSONObject data) throws JSONException {
		// If userinfo is missing, JSONException is thrown and the post listener turns it into the
		// generic error toast. Nothing is saved and the screen stays open.
		Storage.getSharedPref().edit().putString("sessionId", getArguments().getString("sessionId"))
				.putString("userinfo", data.getJSONObject("userinfo").toString()).apply();
		getActivity().finish();
	}
}
