/*
 * Base for the sign-up steps; a subclass supplies a layout, the id of its input field, submit and
 * onAnswer. A tap on the submit button passes the trimmed input to submit, which builds the call's
 * data and calls post. post sends it to the User endpoint and hands the data of a status-0 answer
 * to onAnswer. Steps move on through getParent, so the hosting parent fragment must implement
 * ChildCallback.
 */
package com.pelteto.mobile.android.activity.fragment.signup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelteto.mobile.android.WebView.R;
import com.pelteto.mobile.android.utils.APIUtils;
import com.pelteto.mobile.android.utils.Network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sign-up step: a field and a submit button whose text goes to the server's User call. A
 * refused call shows the server's message.
 */
public abstract class SignupStepFragment extends Fragment {
	protected EditText mInput;

	protected abstract int getLayout();

	protected abstract int getInputId();

	/**
	 * Receives the trimmed input; it builds its data and calls post.
	 */
	protected abstract void submit(String input) throws JSONException;

	/**
	 * Receives the answer's data object, which is null when the answer has none.
	 */
	protected abstract void onAnswer(JSONObject data) throws JSONException;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayout(), container, false);
		mInput = (EditText) view.findViewById(getInputId());
		view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					submit(mInput.getText().toString().trim());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return view;
	}

	protected ChildCallback getParent() {
		// Throws ClassCastException when the parent fragment does not implement ChildCallback.
		return (ChildCallback) getParentFragment();
	}

	protected void post(String act, String sessionId, JSONObject data) throws JSONException {
		// The body is {"act": act, "sid": sessionId, "data": data}, with sid left out when
		// sessionId is null.
		JSONObject body = new JSONObject();
		body.put("act", act);
		if (sessionId != null) {
			body.put("sid", sessionId);
		}
		body.put("data", data);
		// Needs Network.init to have run; until then getInstance returns null.
		Network.getInstance().addToRequestQueue(new JsonObjectRequest(APIUtils.getUrl("User"), body,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The screen may have been left before the answer came; the answer is dropped then.
						if (getActivity() == null) {
							return;
						}
						try {
							// A missing status or msg throws JSONException and falls through to
							// the generic toast below. A JSONException thrown by onAnswer ends the
							// same way.
							if (response.getInt("status") == 0) {
								onAnswer(response.optJSONObject("data"));
							} else {
								Toast.makeText(getActivity(), response.getString("msg"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_LONG).show();
					}
				}));
	}
}
