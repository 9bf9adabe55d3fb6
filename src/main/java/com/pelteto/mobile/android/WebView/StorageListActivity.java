/*
 * Passes only the "choice" extra to ListViewPagingFragment, which then queries the Fav API with
 * the session id instead of a category list.
 */
package com.pelteto.mobile.android.WebView;

import android.os.Bundle;

import com.pelteto.mobile.android.activity.fragment.ListViewPagingFragment;

/**
 * One list of the user's favourites ("choice": weekly, event, scene or farmResort).
 */
public class StorageListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customActionBar();
		setTitle("我的收藏");
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putString("choice", getIntent().getStringExtra("choice"));
			showFragment(new ListViewPagingFragment(), args);
		}
	}
}
