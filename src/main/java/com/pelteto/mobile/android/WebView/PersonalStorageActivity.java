/*
 * Shows the user's name and avatar from the "userinfo" JSON kept in shared preferences, plus four
 * entries that each open StorageListActivity with a "choice" extra. Tapping the avatar opens
 * EditProfileActivity for a result, and any return from it re-reads the preferences so an edited
 * name or avatar appears.
 */
package com.pelteto.mobile.android.WebView;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelteto.mobile.android.utils.ImageUtils;
import com.pelteto.mobile.android.utils.Storage;
import com.pelteto.mobile.android.view.CircularImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalStorageActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.personal_storage_info);
		this.customActionBar(R.layout.header_backtrack);
		((TextView)findViewById(R.id.list_title)).setText("我的收藏");
		
		findViewById(R.id.personal_strategy).setOnClickListener(storageListener);		
		findViewById(R.id.personal_activity).setOnClickListener(storageListener);		
		findViewById(R.id.personal_scenery).setOnClickListener(storageListener);		
		findViewById(R.id.personal_accommodation).setOnClickListener(storageListener);		
		 	
		this.refreshPersonalInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Maps each of the four entry views to its "choice" value; an unmatched id keeps the empty
	 * string, so no activity is started.
	 */
	private View.OnClickListener storageListener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			Intent intent = new Intent();
			String choice = "";
			switch(view.getId()){
			case R.id.personal_strategy:
				choice = "weekly";
				break;
			case R.id.personal_activity:
				choice = "event";
				break;
			case R.id.personal_scenery:
				choice = "scene";
				break;
			case R.id.personal_accommodation:
				choice = "farmResort";
				break;
			}
			if(!choice.equals("")){
				intent.putExtra("choice", choice);
				intent.setClass(PersonalStorageActivity.this, StorageListActivity.class);
				PersonalStorageActivity.this.startActivity(intent);
			}
		}
	};
	
	protected void refreshPersonalInfo() {
		// The "{}" default lets an absent entry parse, but then getString("name") throws in
		// renderAvatar and its catch leaves the name and avatar as laid out, with no avatar click
		// handler.
		String userInfo = Storage.getSharedPref().getString("userinfo","{}");
		try {
			JSONObject info = new JSONObject(userInfo);
			this.renderAvatar(info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
		
	protected void renderAvatar(JSONObject info){
		
		try {
			TextView text = (TextView)findViewById(R.id.username);
			text.setText(info.getString("name"));
			CircularImageView imageView=(CircularImageView)findViewById(R.id.avatar);
			// The "?t=" plus current milliseconds gives a distinct URL on each refresh, so an
			// avatar changed in EditProfileActivity is not shown from an earlier load.
			imageView.setImageResource(ImageUtils.formatImageUrl(info.getString("figureurl")+"?t="+System.currentTimeMillis(), "t_"));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					Intent intent = new Intent(PersonalStorageActivity.this,EditProfileActivity.class);
					PersonalStorageActivity.this.startActivityForResult(intent, 0);
				}				
			});
		} catch (JSONException e) {
			
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Back from EditProfileActivity: show the name and avatar it may have changed.
	    this.refreshPersonalInfo();
	}
	
}
