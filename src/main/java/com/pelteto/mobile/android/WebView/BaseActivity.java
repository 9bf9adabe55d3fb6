/*
 * Base for the app's screens. customActionBar puts a header layout in the action bar and wires its
 * back button. setTitle is overridden so every later title also reaches that header. showFragment
 * and setTextView are helpers the subclasses use to fill their content.
 */
package com.pelteto.mobile.android.WebView;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Puts a custom header in the action bar: its back button finishes the screen and its list_title
 * shows the activity's title, and each title that setTitle gives later.
 */
public class BaseActivity extends FragmentActivity {

	protected void customActionBar() {
		customActionBar(R.layout.header_backtrack);
	}

	protected void customActionBar(int layout) {
		ActionBar bar = getActionBar();
		// Hides the stock title and home icon so only the custom view shows.
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		bar.setCustomView(layout);
		View back = bar.getCustomView().findViewById(R.id.list_backbutton);
		// Layouts without list_backbutton are allowed; the button is then simply not wired.
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}
		// Copies the activity's current title into the new header, since earlier setTitle calls
		// found no custom view to write to.
		showTitle(getTitle());
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		showTitle(title);
	}

	private void showTitle(CharSequence title) {
		// Before customActionBar runs there is no custom view, so setTitle then only updates the
		// stock title.
		View header = getActionBar() == null ? null : getActionBar().getCustomView();
		if (header != null && title != null) {
			((TextView) header.findViewById(R.id.list_title)).setText(title);
		}
	}

	/**
	 * Shows the fragment, with these arguments, as the screen's content.
	 */
	protected void showFragment(Fragment fragment, Bundle args) {
		fragment.setArguments(args);
		// The fragment is added, not replaced, which is why callers only call this when
		// savedInstanceState is null: a restored activity gets its fragment back on its own.
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
	}

	/**
	 * Sets the text when both the view and the text are there.
	 */
	protected void setTextView(int id, String text) {
		TextView view = (TextView) findViewById(id);
		// A null text leaves the view's previous text in place rather than clearing it.
		if (view != null && text != null) {
			view.setText(text);
		}
	}
}
