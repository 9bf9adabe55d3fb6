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

	private View.OnClickListener entryListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(MainActivity.this, ListActivity.class);
			switch (view.getId()) {
			case R.id.main_attractions:
				intent.putExtra("category", BasicCategory.ATTRACTIONS);
				break;
			case R.id.main_farmyard:
				intent.putExtra("category", BasicCategory.FARMYARD);
				break;
			case R.id.main_resort:
				intent.putExtra("category", BasicCategory.RESORT);
				break;
			case R.id.main_pickingpart:
				intent.putExtra("category", BasicCategory.PICKINGPART);
				break;
			case R.id.main_activity:
				intent.putExtra("category", BasicCategory.ACTIVITY);
				break;
			case R.id.main_storage:
				intent.setClass(MainActivity.this, PersonalStorageActivity.class);
				break;
			}
			startActivity(intent);
		}
	};
}
