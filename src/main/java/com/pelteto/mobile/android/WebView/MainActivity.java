/*
 * Start screen: six entries share one listener, which opens ListActivity for the BasicCategory
 * named in the entry's tag, or PersonalStorageActivity when the tag is absent.
 */
package com.pelteto.mobile.android.WebView;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelteto.mobile.android.utils.BasicCategory;

/**
 * The app's start: one entry per category list, and the favourites screen.
 */
public class MainActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		int[] entries = { R.id.main_attractions, R.id.main_farmyard, R.id.main_resort, R.id.main_pickingpart,
				R.id.main_activity, R.id.main_storage };
		for (int entry : entries) {
			findViewById(entry).setOnClickListener(entryListener);
		}
	}

	/**
	 * Built by a field initializer, so it exists before onCreate assigns it to the entries.
	 */
	private View.OnClickListener entryListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Each list entry names its category in its tag; 我的收藏 has none.
			Intent intent = new Intent(MainActivity.this, PersonalStorageActivity.class);
			// The tag must equal a BasicCategory constant name exactly, otherwise valueOf throws.
			if (view.getTag() != null) {
				intent.setClass(MainActivity.this, ListActivity.class)
						.putExtra("category", BasicCategory.valueOf((String) view.getTag()));
			}
			startActivity(intent);
		}
	};
}
