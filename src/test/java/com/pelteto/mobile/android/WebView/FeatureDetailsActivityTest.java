/*
 * Opens the feature-details screen with a title and an HTML fragment. It checks that the web view
 * is loaded with a UTF-8 page wrapping that fragment, and that the title lands in the action bar's
 * custom view.
 */
package com.pelteto.mobile.android.WebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FeatureDetailsActivityTest {

	@Test
	public void showsTheContentAsAUtf8PageUnderItsTitle() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeatureDetailsActivity.class)
				.putExtra("title", "特色看点测试").putExtra("content", "<p>你好</p>");
		FeatureDetailsActivity activity = Robolectric.buildActivity(FeatureDetailsActivity.class, intent)
				.setup().get();

		ShadowWebView.LoadData page = shadowOf((WebView) activity.findViewById(R.id.content))
				.getLastLoadData();
		assertTrue(page.data.contains("<p>你好</p>"));
		// The charset has to appear both in the page's own markup and in the MIME type passed to
		// loadData, so both are asserted.
		assertTrue(page.data.contains("charset=\"UTF-8\""));
		assertEquals("text/html; charset=UTF-8", page.mimeType);
		assertEquals("特色看点测试",
				((TextView) activity.getActionBar().getCustomView().findViewById(R.id.list_title)).getText().toString());
	}
}
