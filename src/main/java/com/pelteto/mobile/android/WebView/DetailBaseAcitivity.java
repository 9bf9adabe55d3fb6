/*
 * Base for the detail screens. onCreate reads id, title and category from the launch extras.
 * onPostCreate runs after the subclass's onCreate has set mEntity and built its layout. It
 * requests the entity and, on a status-0 reply, reveals the content and calls render; any other
 * outcome calls handleError. From render, subclasses call the helpers renderHeader, renderUnit,
 * renderThumbnail and recommentAround, and call initCollect after renderHeader so that mHeader is
 * set. The favourite and comment actions reuse mParams.id and mCategory, and the Weibo share API
 * created in initShare answers through onResponse.
 */
package com.pelteto.mobile.android.WebView;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelteto.mobile.android.activity.fragment.ListViewPagingFragment;
import com.pelteto.mobile.android.adaptor.AlbumAdaptor;
import com.pelteto.mobile.android.adaptor.MePagingAdaptor;
import com.pelteto.mobile.android.adaptor.ScrollAlbumListener;
import com.pelteto.mobile.android.model.DetailHeaderDataModel;
import com.pelteto.mobile.android.model.ListViewDataModel;
import com.pelteto.mobile.android.model.TrafficInfoModel;
import com.pelteto.mobile.android.utils.APIUtils;
import com.pelteto.mobile.android.utils.BasicCategory;
import com.pelteto.mobile.android.utils.ImageUtils;
import com.pelteto.mobile.android.utils.Network;
import com.pelteto.mobile.android.utils.Storage;
import com.pelteto.mobile.android.view.LoadImageView;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A detail screen: once created it loads its entity (mEntity, id from the extras) and hands the
 * data to render; the header, favourite, share, nearby list and comment bar are shared here.
 */
public abstract class DetailBaseAcitivity extends BaseActivity implements IWeiboHandler.Response {

	/**
	 * Id and title of the shown item, taken from the launch extras.
	 */
	public static class Params {
		public String id;
		public String title;
	}

	/**
	 * Entity path for the API, set by each subclass in onCreate; postFav also uses it to pick the
	 * favourite type.
	 */
	protected String mEntity;
	protected Params mParams = new Params();
	protected BasicCategory mCategory;
	/**
	 * Header model from the last renderHeader; initCollect reads its favourite flag.
	 */
	protected DetailHeaderDataModel mHeader;
	protected IWeiboShareAPI mWeiboShareAPI;

	protected abstract void render(JSONObject data);

	protected abstract void handleError();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the extras that openDetail puts: id, title and category.
		Bundle extras = getIntent().getExtras();
		mParams.id = extras.getString("id");
		mParams.title = extras.getString("title");
		mCategory = (BasicCategory) extras.getSerializable("category");
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// sid is the stored session id, or an empty string when none is stored.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", mParams.id);
		params.put("sid", Storage.getSharedPref().getString("sessionId", ""));
		Network.getInstance().addToRequestQueue(new JsonObjectRequest(APIUtils.getUrl(mEntity, params), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// A reply counts only with status 0 and a data object; anything else, like
						// a network error, goes to handleError.
						if (response.optInt("status", -1) == 0 && response.optJSONObject("data") != null) {
							showContent();
							render(response.optJSONObject("data"));
						} else {
							handleError();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handleError();
					}
				}));
	}

	/**
	 * Swaps the loading image and label for the scroll view and reveals the comment bar, whose tap
	 * opens CommentEditActivity for this item's id and category.
	 */
	protected void showContent() {
		findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
		findViewById(R.id.video_item_image).setVisibility(View.GONE);
		findViewById(R.id.video_item_label).setVisibility(View.GONE);
		View comment = findViewById(R.id.tool_bar_comment);
		comment.setVisibility(View.VISIBLE);
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(DetailBaseAcitivity.this, CommentEditActivity.class);
				intent.putExtra("hostId", mParams.id);
				intent.putExtra("category", mCategory);
				startActivity(intent);
			}
		});
	}

	/**
	 * Uses the title passed in, so the bar is filled before the data arrives; without one the
	 * title stays as it was.
	 */
	protected void preRenderHeader() {
		if (mParams.title != null) {
			setTitle(mParams.title);
		}
	}

	protected void renderHeader(DetailHeaderDataModel model) {
		mHeader = model;
		setTextView(R.id.header_title, model.title);
		setTextView(R.id.label, model.label);
		setTextView(R.id.location, model.location);
		setTextView(R.id.collection, model.collection);
		List<String> album = model.album;
		// With no album, the single head image serves as a one-page album; with neither, the pager
		// is left without an adapter.
		if ((album == null || album.isEmpty()) && model.imgUrl != null) {
			album = Collections.singletonList(model.imgUrl);
		}
		if (album != null && !album.isEmpty()) {
			// The decor view is searched, so header_album and album_indicator must be in the
			// activity's layout.
			showAlbum(getWindow().getDecorView(), album);
		}
	}

	/** The album pager under root with its "1/N" indicator. */
	private void showAlbum(View root, List<String> urls) {
		ViewPager pager = (ViewPager) root.findViewById(R.id.header_album);
		pager.setAdapter(new AlbumAdaptor(this, urls));
		TextView indicator = (TextView) root.findViewById(R.id.album_indicator);
		// The indicator starts at page one of N, e.g. 1/4, and ScrollAlbumListener is registered
		// with the same pager and indicator for page changes.
		indicator.setText("1/" + urls.size());
		pager.addOnPageChangeListener(new ScrollAlbumListener(pager, indicator, false));
	}

	protected void initCollect() {
		final View collect = findViewById(R.id.collect);
		final View collected = findViewById(R.id.collected);
		// Only the string "true" counts as a favourite; a missing header or any other value shows
		// the collect button.
		boolean isFav = mHeader != null && "true".equals(mHeader.hasFavorator);
		collect.setVisibility(isFav ? View.GONE : View.VISIBLE);
		collected.setVisibility(isFav ? View.VISIBLE : View.GONE);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a stored session the tap opens the login screen and nothing is sent.
				String sessionId = Storage.getSharedPref().getString("sessionId", null);
				if (sessionId == null) {
					startActivity(new Intent(DetailBaseAcitivity.this, LoginActivity.class));
				} else {
					// The tapped view decides the action: collect adds, collected removes.
					postFav(sessionId, view == collect, collect, collected);
				}
			}
		};
		collect.setOnClickListener(listener);
		collected.setOnClickListener(listener);
	}

	private void postFav(String sessionId, final boolean add, final View collect, final View collected) {
		JSONObject body = new JSONObject();
		try {
			body.put("sid", sessionId);
			body.put("act", add ? "add" : "remove");
			// The type comes from the ENTITIES table, e.g. "Event" gives "events".
			body.put("data", new JSONObject().put("hostId", mParams.id).put("type", ListViewPagingFragment.getType(mEntity)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Network.getInstance().addToRequestQueue(new JsonObjectRequest(APIUtils.getUrl("Fav"), body,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The buttons swap only after the server confirms, and the count shown is
						// the fav value from the reply.
						if (response.optInt("status", -1) == 0) {
							collect.setVisibility(add ? View.GONE : View.VISIBLE);
							collected.setVisibility(add ? View.VISIBLE : View.GONE);
							setTextView(R.id.collection, response.optJSONObject("data").optString("fav"));
						} else {
							// A refusal shows the server's msg; network failures show a fixed
							// message instead.
							Toast.makeText(DetailBaseAcitivity.this, response.optString("msg"), Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(DetailBaseAcitivity.this, "收藏失败", Toast.LENGTH_LONG).show();
					}
				}));
	}

	/** A swipe on the album pager is not taken by the scroll view around it. */
	protected void proccessScroll() {
		findViewById(R.id.header_album).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// While the finger is down or moving, the parent may not intercept, so horizontal
				// swipes reach the pager; on ACTION_UP interception is allowed again. Returning
				// false lets the pager still handle the event itself.
				view.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
				return false;
			}
		});
	}

	/**
	 * The network provider's last fix, or null when the permission is missing or no fix is cached.
	 */
	public static Location getLastLocation(Context context) {
		try {
			return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}

	/** "1.2km" or "800m" from the device's last known location, "" without one. */
	protected String caculateDistance(JSONArray lngLat) throws JSONException {
		Location here = getLastLocation(this);
		if (here == null) {
			return "";
		}
		float[] result = new float[1];
		// lngLat holds longitude first and latitude second, hence index 1 before index 0.
		Location.distanceBetween(here.getLatitude(), here.getLongitude(), lngLat.getDouble(1), lngLat.getDouble(0), result);
		// At 1000 m or more it shows kilometres with one decimal, e.g. 1234 m gives 1.2km; below
		// that, whole metres, e.g. 799.6 gives 800m.
		return result[0] >= 1000 ? String.format("%.1fkm", result[0] / 1000) : Math.round(result[0]) + "m";
	}

	/**
	 * Gathers address, traffic and coordinates into one model; missing strings stay null and the
	 * coordinates are left unset when lngLatitude is absent.
	 */
	protected TrafficInfoModel getTrafficInfo(JSONObject data) {
		TrafficInfoModel info = new TrafficInfoModel();
		info.address = data.optString("address", null);
		info.traffic = data.optString("traffic", null);
		JSONArray lngLat = data.optJSONArray("lngLatitude");
		if (lngLat != null) {
			info.lng = lngLat.optDouble(0);
			info.lat = lngLat.optDouble(1);
		}
		return info;
	}

	/** The nearest three of an entity around a point, as rows in the around area. */
	protected void recommentAround(String entity, double lng, double lat) {
		Map<String, Object> params = new HashMap<String, Object>();
		// around=1 asks for items near lng/lat, as ListViewPagingFragment does for its around
		// lists.
		params.put("around", 1);
		params.put("lng", lng);
		params.put("lat", lat);
		Network.getInstance().addToRequestQueue(new JsonObjectRequest(APIUtils.getUrl(entity, params), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							MePagingAdaptor adaptor = new MePagingAdaptor(DetailBaseAcitivity.this);
							List<ListViewDataModel> items = ListViewPagingFragment.parse(response.getJSONArray("data"));
							// At most three rows: subList(0, min(3, n)) keeps all of a shorter
							// list and gives an empty one when there are no items.
							adaptor.setItems(items.subList(0, Math.min(3, items.size())));
							ViewGroup around = (ViewGroup) findViewById(R.id.around_list);
							for (int i = 0; i < adaptor.getCount(); i++) {
								final ListViewDataModel item = adaptor.getItem(i);
								// Rows come from the adaptor's getView but are added to
								// around_list directly, so each needs its own click listener; rows
								// are appended, so a second call adds more.
								View row = adaptor.getView(i, null, around);
								row.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										ListViewPagingFragment.openDetail(DetailBaseAcitivity.this, item);
									}
								});
								around.addView(row);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					// Failures leave the around area empty.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}));
	}

	/** A titled card with the unit's album and text, as StayConditionActivity shows it. */
	protected void renderUnit(ViewGroup parent, String title, StayDetailActivity.DescUnit unit) {
		// Inflated with attachToRoot false and added explicitly, so the parent's layout params
		// still apply.
		View view = LayoutInflater.from(this).inflate(R.layout.section_layout, parent, false);
		parent.addView(view);
		((TextView) view.findViewById(R.id.title)).setText(title);
		((TextView) view.findViewById(R.id.text)).setText(unit.desc);
		if (unit.imgs != null && unit.imgs.size() > 0) {
			// showAlbum searches only this card, so each unit gets its own pager and indicator.
			showAlbum(view, unit.imgs);
		} else {
			view.findViewById(R.id.album).setVisibility(View.GONE);
		}
	}

	/** A short description and up to three small images. */
	@SuppressWarnings("unchecked")
	protected void renderThumbnail(Map<String, Object> data) {
		ViewGroup thumbnail = (ViewGroup) findViewById(R.id.thumbnail);
		// Cleared first so that a repeat call replaces the thumbnail rather than stacking a second
		// one.
		thumbnail.removeAllViews();
		TextView desc = new TextView(this);
		desc.setText((String) data.get("desc"));
		thumbnail.addView(desc);
		LinearLayout images = new LinearLayout(this);
		List<String> urls = (List<String>) data.get("imgs");
		// At most three images, each with width 0 and weight 1 so they share the row equally, at
		// 160 px tall.
		for (int i = 0; i < urls.size() && i < 3; i++) {
			LoadImageView image = new LoadImageView(this);
			// Uses the same "t_" form of the url as the list rows.
			image.setImageResource(ImageUtils.formatImageUrl(urls.get(i), "t_"));
			images.addView(image, new LinearLayout.LayoutParams(0, 160, 1));
		}
		thumbnail.addView(images);
	}

	protected void initShare() {
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "WEIBO_APP_KEY");
		// Registered once per screen, before any share tap can send a request.
		mWeiboShareAPI.registerApp();
		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TextObject text = new TextObject();
				// The shared text is the action bar title at the time of the tap.
				text.text = String.valueOf(getTitle());
				WeiboMessage message = new WeiboMessage();
				message.mediaObject = text;
				SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
				// The current time in milliseconds serves as the transaction id.
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.message = message;
				mWeiboShareAPI.sendRequest(DetailBaseAcitivity.this, request);
			}
		});
	}

	@Override
	public void onResponse(BaseResponse response) {
		// ERR_OK and ERR_CANCEL get their own messages; every other code shows errMsg.
		switch (response.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
			break;
		default:
			Toast.makeText(this, "分享失败：" + response.errMsg, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
