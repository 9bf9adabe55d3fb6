/*
 * Lets the user change the display name. onCreate shows the name from the stored userinfo JSON,
 * and save posts the trimmed field to the User API. On status 0 the userinfo object from the reply
 * replaces the stored one and the screen closes. Any other status shows the server's msg and keeps
 * the screen open.
 */
package com.pelteto.mobile.android.WebView;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelteto.mobile.android.utils.APIUtils;
import com.pelteto.mobile.android.utils.Network;
import com.pelteto.mobile.android.utils.Storage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the user's name; the server's answer is stored as the new user info.
 */
public class EditProfileActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		customActionBar();
		setTitle("编辑资料");
		try {
			// With no stored userinfo the default "{}" parses to an empty object, so optString
			// returns null and setTextView leaves the field as the layout set it.
			JSONObject info = new JSONObject(Storage.getSharedPref().getString("userinfo", "{}"));
			setTextView(R.id.name, info.optString("name", null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Trimmed before sending; an empty name is still sent.
				save(((EditText) findViewById(R.id.name)).getText().toString().trim());
			}
		});
	}

	protected void save(String name) {
		JSONObject body = new JSONObject();
		try {
			body.put("act", "update");
			// With no session the value is null, and JSONObject.put with a null value removes the
			// key, so the body then carries no sid.
			body.put("sid", Storage.getSharedPref().getString("sessionId", null));
			body.put("data", new JSONObject().put("name", name));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Network.getInstance().addToRequestQueue(new JsonObjectRequest(APIUtils.getUrl("User"), body,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getInt("status") == 0) {
								// apply writes to disk in the background, but the in-memory
								// preferences already hold the new value for the next screen.
								Storage.getSharedPref().edit().putString("userinfo",
										response.getJSONObject("data").getJSONObject("userinfo").toString()).apply();
								finish();
							} else {
								Toast.makeText(EditProfileActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(EditProfileActivity.this, "提交失败", Toast.LENGTH_LONG).show();
					}
				}));
	}
}
