/*
 * Hosts one ListViewPagingFragment whose arguments are exactly this screen's extras, under the
 * title from the "title" extra.
 */
package com.pelteto.mobile.android.WebView;

import android.os.Bundle;

import com.pelteto.mobile.android.activity.fragment.ListViewPagingFragment;

/**
 * One list, e.g. the places around a point; its extras are the list's arguments.
 */
public class SingleListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customActionBar();
		setTitle(getIntent().getStringExtra("title"));
		if (savedInstanceState == null) {
			showFragment(new ListViewPagingFragment(), getIntent().getExtras());
		}
	}
}
