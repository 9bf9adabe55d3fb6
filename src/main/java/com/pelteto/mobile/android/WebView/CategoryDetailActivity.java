/*
 * Shows the detail screen for one scenic spot and fills it from a JSON record. onCreate builds the
 * layout, wires the click handlers and leaves the screen in a loading state. render(JSONObject)
 * then fills in the header model, album, address, price, opening hours and an HTML body, where
 * format turns the "details" paragraphs into HTML shown in a WebView. render stores the traffic
 * info in mTrafficInfo. The address, traffic and nearby-list handlers read that field, so they do
 * nothing until render has run.
 */
package com.pelteto.mobile.android.WebView;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelteto.mobile.android.model.DetailHeaderDataModel;
import com.pelteto.mobile.android.model.TrafficInfoModel;
import com.pelteto.mobile.android.utils.BasicCategory;
import com.pelteto.mobile.android.utils.HtmlWraper;
import com.pelteto.mobile.android.utils.Parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryDetailActivity extends DetailBaseAcitivity {
	
	/**
	 * Text fields copied from the JSON in render, each later placed into a resource format string.
	 * It is Serializable, so it can be carried as an Intent or Bundle extra.
	 */
	public static class BriefInfo implements Serializable{
		private static final long serialVersionUID = -595775247740645125L;
		public String duration;  //行程所需时间
		public String price;
		//价格描述信息
		public String price_desc;
		//开放信息
		public String open_peakseason;
		public String open_lowseason;
		public String suggestTime;
	};
	
	/**
	 * Set only in render. The click handlers check it for null, so taps made before the data
	 * arrives are ignored.
	 */
	protected TrafficInfoModel mTrafficInfo;
	
	/**
	 * Rebuilt on every render call. Any field whose key is missing stays null.
	 */
	protected BriefInfo mBriefInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEntity = "Scene";
		setContentView(R.layout.activity_category_detail);
		customActionBar();
		initShare();
		preRenderHeader();
		addClickEventListener();
		((TextView)findViewById(R.id.around_descript)).setText("周边住宿");
		proccessScroll();
		initLoadingView();
	}

	/**
	 * Hides the scroll content and comment bar and shows a loading image with a loading label in
	 * their place.
	 */
	public void initLoadingView() {
		
		findViewById(R.id.scrollView).setVisibility(View.INVISIBLE);
		findViewById(R.id.tool_bar_comment).setVisibility(View.INVISIBLE);
		findViewById(R.id.ptr_id_image).setVisibility(View.GONE);
		findViewById(R.id.video_item_image).setVisibility(View.VISIBLE);
		TextView tip = (TextView) findViewById(R.id.video_item_label);
		tip.setVisibility(View.VISIBLE);
		tip.setText(R.string.loading);
	}
	
	/**
	 * The phone and consulting views share one listener. The address, traffic and nearby areas
	 * each open their own screen with mTrafficInfo as the "data" extra.
	 */
	protected void addClickEventListener() {
		//add click event listener for phone
		View.OnClickListener phone = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView view = (TextView) findViewById(R.id.phone);
				String content = view.getText().toString();
				if (content != null) {
					// The phone text can hold several numbers separated by commas, and only the
					// first is dialed. For example, "010-12345678,13800000000" dials
					// "010-12345678". A first entry of six characters or fewer, such as "12345",
					// does nothing. ACTION_DIAL only opens the dialer; it does not place the call.
					String[] arr = content.split(",");
					if (arr != null && arr.length > 0 && arr[0].length() > 6) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + arr[0]));
						startActivity(intent);
					}
				}
			}
		};
		
		View view = findViewById(R.id.phone);
		view.setOnClickListener(phone);
		// The consulting button reads the phone TextView's text, not its own.
		findViewById(R.id.consulting).setOnClickListener(phone);
		
		view = findViewById(R.id.address_clickarea);
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if (mTrafficInfo != null){
					Intent intent = new Intent(CategoryDetailActivity.this.getApplicationContext(), TrafficMapActivity.class);
					intent.putExtra("data", mTrafficInfo);
					startActivity(intent);
				}
			}});
		
		//跳转公交、驾车路线信息
		view = findViewById(R.id.traffic);
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				if (mTrafficInfo != null){
					Intent intent = new Intent(CategoryDetailActivity.this.getApplicationContext(), TrafficInfoActivity.class);
					intent.putExtra("data", mTrafficInfo);
					startActivity(intent);
				}
			}});
		
		//跳转周边列表
		view = findViewById(R.id.around_attractions);
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if (mTrafficInfo != null) {
					Intent intent = new Intent(CategoryDetailActivity.this.getApplicationContext(), SingleListActivity.class);
					// Opens a farm-stay list around this spot. It passes the traffic info for the
					// location, an "around" flag and the current title from mParams.
					intent.putExtra("category", BasicCategory.FARMYARD);
					intent.putExtra("data", mTrafficInfo);
					intent.putExtra("around", true);
					intent.putExtra("title", mParams.title);
					startActivity(intent);
				}
			}});
	}

	/**
	 * Builds an HTML fragment from data.details.paragraph. Each paragraph gives an h4 subtitle,
	 * followed by one p of text and an optional image div per body entry. The subtitle class
	 * cycles through i%4+1, so paragraph index 5 gets subtitle-2. Each lookup has its own try, so
	 * a missing subtitle, text or img skips only that piece. A missing details or paragraph key
	 * returns an empty string.
	 */
	protected String format(JSONObject data) {
		String content = "";
		try {
			JSONObject details = data.getJSONObject("details");
			JSONArray arr = details.getJSONArray("paragraph");
			for (int i = 0; i < arr.length(); i++) {
				// This cast sits outside the inner tries. A non-object element therefore ends the
				// whole loop through the outer catch, and the HTML built so far is returned.
				JSONObject item = (JSONObject) arr.get(i);
				try {
					content += "<h4 class=\"subtitle subtitle-"+(i%4+1)+"\">" + TextUtils.htmlEncode(item.getString("subtitle")) + "</h4>";
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					JSONArray texts = item.getJSONArray("body");
					for (int j = 0 ; j < texts.length(); j++) {
						try {
							JSONObject obj = texts.getJSONObject(j);
							try {
								content += "<p>" + TextUtils.htmlEncode(obj.getString("text")) + "</p>";
							} catch (JSONException e2) {
								e2.printStackTrace();
							}
							try {
								JSONObject img = obj.getJSONObject("img");
								// Both the text and the formatted image URL are HTML-escaped
								// before being inserted into markup.
								content += "<div class='pic'><img src='"+ TextUtils.htmlEncode(HtmlWraper.formatImageUrl(img.getString("url"))) +"'/></div>";
							} catch (JSONException ee) {
								ee.printStackTrace();
							}
						} catch (JSONException e3) {
							e3.printStackTrace();
						} 
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
	
	/**
	 * Key pairs handed to Parser.parse. Each value is a key of the detail JSON, such as headImg
	 * and name, and each key is a model name such as imgUrl or title.
	 */
	protected Map<String, String> getPairs() {
		Map<String, String> pairs = new HashMap<String, String>();
		pairs.put("imgUrl", "headImg");
		pairs.put("title", "name");
		pairs.put("collection", "fav");
		pairs.put("hasFavorator", "isFav");
		return pairs;
	}
	
	@Override
	protected void render(JSONObject data) {
		DetailHeaderDataModel model = Parser.parse(data, getPairs());
		try {
			// The distance is computed from the record's lngLatitude array. If that key is
			// missing, location keeps whatever Parser set.
			model.location = caculateDistance(data.getJSONArray("lngLatitude"));
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		
		try {
			JSONArray arr = data.getJSONArray("theme");
			// Appends at most six themes, separated by commas, to any label Parser produced. For
			// example, ["a","b"] starting from null gives "a,b".
			for (int i = 0; i < arr.length() && i < 6; i++) {
				if (model.label == null) {
					model.label = arr.getString(i);
				} else {
					model.label += "," + arr.getString(i);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		//拼装album
		try {
			// The album is always replaced. The head image goes first if it is longer than three
			// characters, followed by every url of every albums entry. A failure partway through
			// keeps the URLs already added.
			model.album = new ArrayList<String>();
			try {
				//头图作为album的第一张
				String v = data.getString("headImg");
				if (v != null && v.length() > 3) {
					model.album.add(v);
				}
			} catch (Exception ex) {}
			
			JSONArray albums = data.getJSONArray("albums");
			for (int i =0 ;i < albums.length() ; i++) {
				JSONObject ab = albums.getJSONObject(i);
				JSONArray urls = ab.getJSONArray("urls");
				for (int j =0 ; j < urls.length(); j++) {
					JSONObject url = urls.getJSONObject(j);
					model.album.add(url.getString("url"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// imgUrl is overwritten with the first album entry, which is the head image whenever that
		// was accepted above.
		if (model.album != null && model.album.size() > 0) {
			model.imgUrl = model.album.get(0);
		}
		
		renderHeader(model);
		mTrafficInfo = getTrafficInfo(data);
		setTextView(R.id.address, mTrafficInfo.address);
		
		//拼装其它基本信息
		mBriefInfo = new BriefInfo();
		try {
			mBriefInfo.duration = data.getString("duration");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			JSONObject price = data.getJSONObject("tickets");
			mBriefInfo.price = price.getString("price");
			mBriefInfo.price_desc = price.getString("desc");
			// "-1" becomes a not-available label and "0" becomes a free label; any other value
			// also shows the currency symbol. getString throws on a missing key, so a missing
			// "desc" also skips setting the price view.
			if (mBriefInfo.price != null) {
				if (mBriefInfo.price.equals("-1")) {
					mBriefInfo.price = "暂无";
				} else if (mBriefInfo.price.equals("0")) {
					mBriefInfo.price = "免费";
				} else {
					findViewById(R.id.price_symbol_cny).setVisibility(View.VISIBLE);
				}
				setTextView(R.id.price, mBriefInfo.price);
			} else {
				setTextView(R.id.price, "暂无");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			mBriefInfo.suggestTime = data.getString("suggestTime");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			JSONObject contact = data.getJSONObject("contact");
			setTextView(R.id.phone, contact.getString("phone"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			JSONObject open = data.getJSONObject("openinghours");
			mBriefInfo.open_peakseason = open.getString("peakSeason");
			mBriefInfo.open_lowseason = open.getString("lowSeason");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		WebView feature_details = (WebView) findViewById(R.id.feature_details);
		feature_details.getSettings().setJavaScriptEnabled(true);
		// The charset is given in the MIME type so non-ASCII text decodes as UTF-8.
		feature_details.loadData(HtmlWraper.getHtmlDoc(format(data)), "text/html; charset=UTF-8", null);
			
		Resources res = getResources();
		// A field left null is passed as a format argument as it stands, and String.format renders
		// it as "null".
		setTextView(R.id.price_desc, res.getString(R.string.ticket_price_desc, mBriefInfo.price_desc));
		setTextView(R.id.peakSeason, res.getString(R.string.peakseason, mBriefInfo.open_peakseason));
		setTextView(R.id.lowsean, res.getString(R.string.lowseason, mBriefInfo.open_lowseason));
		setTextView(R.id.suggestTime, res.getString(R.string.suggest_time, mBriefInfo.suggestTime));
		setTextView(R.id.duration, res.getString(R.string.duration, mBriefInfo.duration));
		
		// Requests nearby farm results for this spot's coordinates. Collection state is set up
		// after the header has been rendered.
		recommentAround("Farm", mTrafficInfo.lng, mTrafficInfo.lat);
		initCollect();
	}

	@Override
	protected void handleError() {
	}

}
