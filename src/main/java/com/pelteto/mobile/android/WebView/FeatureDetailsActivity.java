/*
 * Displays an HTML fragment from the "content" extra in a WebView, wrapped by
 * HtmlWraper.getHtmlDoc, under the "title" extra or a fixed default title when that extra is
 * absent.
 */
package com.pelteto.mobile.android.WebView;

import android.os.Bundle;
import android.webkit.WebView;

import com.pelteto.mobile.android.utils.HtmlWraper;

public class FeatureDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feature_details);
		customActionBar();
		String title = getIntent().getExtras().getString("title");
		if (title == null)
			title = "特色看点";
		setTitle(title);

		String html = getIntent().getExtras().getString("content");
		WebView content = (WebView) findViewById(R.id.content);
		// JavaScript is enabled so scripts in the wrapped document can run.
		content.getSettings().setJavaScriptEnabled(true);
		content.loadData(HtmlWraper.getHtmlDoc(html),
				"text/html; charset=UTF-8", null);
	}

}
