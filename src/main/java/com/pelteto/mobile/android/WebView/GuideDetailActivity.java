/*
 * Shows a weekly guide's detail screen. onCreate sets up the layout, share and header, then shows
 * a loading state. render(JSONObject) parses a header model with getPairs and renders the header,
 * loading the "content" HTML into a WebView. It then sets the title from "name", runs
 * preRenderHeader again, and fills the subtitle from "label" and the lead text from "lead".
 */
package com.pelteto.mobile.android.WebView;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelteto.mobile.android.model.DetailHeaderDataModel;
import com.pelteto.mobile.android.utils.HtmlWraper;
import com.pelteto.mobile.android.utils.Parser;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideDetailActivity extends DetailBaseAcitivity implements IWeiboHandler.Response {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEntity = "Weekly";
		setContentView(R.layout.activity_guide_detail);
		customActionBar();
		initShare();
		preRenderHeader();
		initLoadingView();
	}
	
	public void initLoadingView() {
		findViewById(R.id.scrollView).setVisibility(View.INVISIBLE);
		findViewById(R.id.ptr_id_image).setVisibility(View.GONE);
		findViewById(R.id.video_item_image).setVisibility(View.VISIBLE);
		TextView tip = (TextView) findViewById(R.id.video_item_label);
		tip.setVisibility(View.VISIBLE);
		tip.setText(R.string.loading);
	}

	/**
	 * The "content" key feeds description, which becomes the WebView body.
	 */
	protected Map<String, String> getPairs() {
		Map<String, String> pairs = new HashMap<String, String>();
		pairs.put("label", "label");
		pairs.put("imgUrl", "headImg");
		pairs.put("tile", "name");
		pairs.put("description", "content");
		pairs.put("collection", "fav");
		pairs.put("hasFavorator", "isFav");
		return pairs;
	}
	
	protected void render(DetailHeaderDataModel data) {
		renderHeader(data);
		// With no description the WebView stays empty, but collection setup still runs.
		if (data.description != null) {
			WebView webview = (WebView) findViewById(R.id.content);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.loadData(HtmlWraper.getHtmlDoc(data.description), "text/html; charset=UTF-8", null);
		}
		initCollect();
	}

	@Override
	protected void render(JSONObject data) {
		render(Parser.parse(data, getPairs()));
		try {
			// The title is set after the header has been rendered, and preRenderHeader is run
			// again so that it uses the record's name.
			mParams.title = data.getString("name");
			preRenderHeader();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			TextView textView = (TextView) findViewById(R.id.subtitle);
			// The subtitle view is optional in the layout, hence the null check.
			if (textView != null)
				textView.setText(data.getString("label"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		try {
			String lead = data.getString("lead");
			TextView leadView = (TextView) findViewById(R.id.lead);
			leadView.setText(lead);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handleError() {
	}
}
