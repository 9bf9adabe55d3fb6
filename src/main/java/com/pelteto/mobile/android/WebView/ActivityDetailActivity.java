/*
 * Shows one event. onCreate builds the hidden loading layout and wires share, album scrolling and
 * the tips and cost rows. The base class's request then hands the event data to render. render
 * fills the header, price and address and copies the tips and cost objects into mTips and mCost.
 * The row listeners hold those same objects, so a tap sends the field values as they are at that
 * moment, and a tap before render sends empty fields.
 */
package com.pelteto.mobile.android.WebView;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelteto.mobile.android.model.DetailHeaderDataModel;
import com.pelteto.mobile.android.utils.Parser;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen of an event; its tips and cost rows open their own screens.
 */
public class ActivityDetailActivity extends DetailBaseAcitivity {

	/**
	 * Serializable so it can be put as the "data" extra for AcitivityTipsActivity.
	 */
	public static class TravelTips implements Serializable {
		private static final long serialVersionUID = 1L;
		public String contact_name;
		public String contact_phone;
		public String tips;
	}

	public static class CostDetail implements Serializable {
		private static final long serialVersionUID = 1L;
		public String mode;
		public String detail;
	}

	protected TravelTips mTips = new TravelTips();
	protected CostDetail mCost = new CostDetail();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before onPostCreate, where the base class builds the request URL from it.
		mEntity = "Event";
		setContentView(R.layout.activity_activity_detail);
		customActionBar();
		initShare();
		preRenderHeader();
		proccessScroll();
		// Content and comment bar stay hidden until showContent runs on a successful reply; the
		// loading label shows meanwhile.
		findViewById(R.id.scrollView).setVisibility(View.INVISIBLE);
		findViewById(R.id.tool_bar_comment).setVisibility(View.INVISIBLE);
		findViewById(R.id.ptr_id_image).setVisibility(View.GONE);
		((TextView) findViewById(R.id.video_item_label)).setText(R.string.loading);
		findViewById(R.id.tips).setOnClickListener(open(AcitivityTipsActivity.class, mTips));
		findViewById(R.id.cost).setOnClickListener(open(ActivityPaymentActivity.class, mCost));
	}

	private View.OnClickListener open(final Class<?> screen, final Serializable data) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(ActivityDetailActivity.this, screen).putExtra("data", data));
			}
		};
	}

	@Override
	protected void render(JSONObject data) {
		// Keys are header model fields and values are keys of the event JSON, e.g. model.title is
		// read from "name".
		Map<String, String> pairs = new HashMap<String, String>();
		pairs.put("imgUrl", "headImg");
		pairs.put("title", "name");
		pairs.put("collection", "fav");
		pairs.put("hasFavorator", "isFav");
		DetailHeaderDataModel model = Parser.parse(data, pairs);
		try {
			// A missing lngLatitude throws and is only logged, leaving model.location untouched.
			model.location = caculateDistance(data.getJSONArray("lngLatitude"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		renderHeader(model);
		String price = data.optString("price", "-1");
		// A missing price defaults to -1, and -1 and 0 both show 暂无; any other value gets a ￥
		// prefix, e.g. 58 becomes ￥58.
		setTextView(R.id.price, "-1".equals(price) || "0".equals(price) ? "暂无" : "￥" + price);
		setTextView(R.id.address, getTrafficInfo(data).address);
		JSONObject tips = data.optJSONObject("tips");
		if (tips != null) {
			// Fields absent from tips become null; when tips itself is absent, mTips keeps its
			// earlier values.
			mTips.contact_name = tips.optString("contact_name", null);
			mTips.contact_phone = tips.optString("contact_phone", null);
			mTips.tips = tips.optString("tips", null);
		}
		JSONObject cost = data.optJSONObject("cost");
		if (cost != null) {
			mCost.mode = cost.optString("mode", null);
			mCost.detail = cost.optString("detail", null);
		}
		// Runs after renderHeader because it reads the favourite flag from mHeader.
		initCollect();
	}

	/**
	 * A failed load leaves the loading label on screen.
	 */
	@Override
	protected void handleError() {
	}
}
