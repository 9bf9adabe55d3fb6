/*
 * Lets the user rate and comment on an item whose hostId and category arrive as Intent extras.
 * Tapping submit checks for at least one star and at least ten characters. It then sends the user
 * to LoginActivity if no session is stored, or calls postData otherwise. postData builds a JSON
 * body with the session id, an "add" action and the comment data, and getRequest posts it with
 * Volley. A response status of 0 closes the screen with a "result" extra, while network errors
 * show a message on the form.
 */
package com.pelteto.mobile.android.WebView;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelteto.mobile.android.utils.APIUtils;
import com.pelteto.mobile.android.utils.BasicCategory;
import com.pelteto.mobile.android.utils.Network;
import com.pelteto.mobile.android.utils.Storage;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentEditActivity extends BaseActivity {
	
	private String mId;
	private BasicCategory mCategory;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_edit);
		
		// Both extras are read unconditionally, so callers must supply "hostId" and a
		// BasicCategory under "category".
		mId = getIntent().getExtras().getString("hostId");
		mCategory = (BasicCategory) getIntent().getExtras().getSerializable("category");
		TextView submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				RatingBar rating = (RatingBar) findViewById(R.id.rating_bar);
				float star = rating.getRating();
				
				// Zero stars is rejected.
				if (star < 1) {
					showError("请点击星星评级!");
					return;
				}
				
				EditText content = (EditText) findViewById(R.id.comment_input);
				String con = content.getText().toString();
				if (con == null) {
					showError("点评内容不能为空！");
					return;
				} else if (con.length() < 10) {
					// length() counts UTF-16 units, so ten Chinese characters pass.
					showError("至少输入十个字！");
					return;
				}
				
				String sessionId = Storage.sharedPref.getString("sessionId", null);
				// Without a session the login screen opens and nothing is sent. The typed text
				// stays on this form, so the user can tap submit again after returning.
				if (sessionId == null) {
					Intent intent = new Intent(CommentEditActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					postData(con);
				}
			}});
		
		customActionBar(R.layout.header_backtrack);
		TextView title = (TextView) CommentEditActivity.this.findViewById(R.id.list_title);
		title.setText("评论");
	}
	
	/**
	 * Shows the message, then hides it after 2000 ms on the thread that called this method. Each
	 * call posts its own hide, so an earlier timer can hide a newer message early.
	 */
	protected void showError(String msg) {
		final TextView view = (TextView) findViewById(R.id.error_text);
		view.setText(msg);
		view.setVisibility(View.VISIBLE);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				view.setVisibility(View.GONE);
			}},
		2000);
	}
	
	/**
	 * Maps the category to the API's type string. Any other category yields null, and
	 * JSONObject.put with a null value leaves the "type" key out.
	 */
	protected String getType() {
		String type = null;
		switch (mCategory) {
		case ATTRACTIONS:
			type="attractions";
			break;
		case GUIDE:
			type="weekly";
			break;
		case FARMYARD:
			type="farmYard";
			break;
		case RESORT:
			type="resort";
			break;
		case PICKINGPART:
			type="pickingpart";
			break;
		case ACTIVITY:
			type="events";
			break;
		default:
			break;
		}
		return type;
	}
	
	protected void postData(String content) {
		JSONObject body = new JSONObject();
		try {
			// The session is read again here, and the method returns without sending anything if
			// it has gone.
			String sesssionId = Storage.sharedPref.getString("sessionId", null);
			if (sesssionId != null) {
				body.put("sid", sesssionId);
			} else {
				return;
			}
			body.put("act", "add");
			JSONObject data = new JSONObject();
			data.put("hostId", mId);
			data.put("type", getType());
			data.put("content", content);
			
			//add rating 
			JSONObject score = new JSONObject();
			// The single rating is copied into all four score fields.
			RatingBar rating = (RatingBar) findViewById(R.id.rating_bar);
			score.put("accommodations", rating.getRating());
			score.put("catering", rating.getRating());
			score.put("attitude", rating.getRating());
			score.put("environment", rating.getRating());
			data.put("score", score);
			
			body.put("data", data);
			//post
			JsonObjectRequest request = getRequest(body);
			Network.getInstance().addToRequestQueue(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	protected JsonObjectRequest getRequest(JSONObject data) {
		String url = APIUtils.getUrl("Comment");
		// A JsonObjectRequest built with a non-null body is sent as a POST to the "Comment"
		// endpoint.
		JsonObjectRequest request = new JsonObjectRequest(url, data,
		new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// A non-zero status leaves the form open with no message. A missing "status"
					// key is only logged.
					if (response.getInt("status") == 0) {
						 Intent intent = new Intent();  
				         intent.putExtra("result", true);  
				         CommentEditActivity.this.setResult(RESULT_CANCELED, intent);  
				         CommentEditActivity.this.finish(); 
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.v("pelteto", error.toString());
				// Network failures show a message on the form, which the user can then resubmit.
				showError("提交失败");
			}
		});
	    return request;
	}
}
