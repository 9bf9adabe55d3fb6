/*
 * Shows list data from the server in a ListView through MePagingAdaptor. getUrl picks the request
 * from the arguments in a fixed order: favourites first, then theme together with either around or
 * the sort tab. load sends that request and replaces the adaptor's items on status 0, and refrash
 * reloads with a new TabIndicator. The static ENTITIES table ties entity paths, item types,
 * categories and detail screens together. getType, parse and openDetail also serve the detail
 * screens.
 */
package com.pelteto.mobile.android.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelteto.mobile.android.WebView.ActivityDetailActivity;
import com.pelteto.mobile.android.WebView.CategoryDetailActivity;
import com.pelteto.mobile.android.WebView.DetailBaseAcitivity;
import com.pelteto.mobile.android.WebView.GuideDetailActivity;
import com.pelteto.mobile.android.WebView.PickingpartDetailActivity;
import com.pelteto.mobile.android.WebView.StayDetailActivity;
import com.pelteto.mobile.android.adaptor.MePagingAdaptor;
import com.pelteto.mobile.android.model.ListViewDataModel;
import com.pelteto.mobile.android.model.TrafficInfoModel;
import com.pelteto.mobile.android.utils.APIUtils;
import com.pelteto.mobile.android.utils.BasicCategory;
import com.pelteto.mobile.android.utils.ImageUtils;
import com.pelteto.mobile.android.utils.Network;
import com.pelteto.mobile.android.utils.Storage;
import com.pelteto.mobile.android.utils.TabIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list loaded from the server: a category's theme page (args category, indicator, theme), the
 * places around a point (category, around, data) or the user's favourites (choice). A row tap
 * opens the row's detail screen.
 */
public class ListViewPagingFragment extends Fragment {
	/** Entity path, list item type, category and detail screen of each kind of place. */
	private static final Object[][] ENTITIES = {
			{ "Scene", "attractions", BasicCategory.ATTRACTIONS, CategoryDetailActivity.class },
			{ "Farm", "farmYard", BasicCategory.FARMYARD, StayDetailActivity.class },
			{ "Resort", "resort", BasicCategory.RESORT, StayDetailActivity.class },
			{ "Pick", "pickingpart", BasicCategory.PICKINGPART, PickingpartDetailActivity.class },
			{ "Weekly", "weekly", BasicCategory.GUIDE, GuideDetailActivity.class },
			{ "Event", "events", BasicCategory.ACTIVITY, ActivityDetailActivity.class } };

	/**
	 * Created in onCreateView and filled by load's reply, so load must not run before the view
	 * exists.
	 */
	protected MePagingAdaptor mAdaptor;
	/**
	 * The sort tab in use; it stays DEFAULT unless the indicator argument or refrash sets another.
	 */
	protected TabIndicator mIndicator = TabIndicator.DEFAULT;

	/**
	 * Scans the rows in order and returns the first whose entry in that column equals value, or
	 * null when no row matches.
	 */
	private static Object[] find(int column, Object value) {
		for (Object[] entity : ENTITIES) {
			if (entity[column].equals(value)) {
				return entity;
			}
		}
		return null;
	}

	/** The list item type of an entity path, e.g. "Scene" gives "attractions". */
	public static String getType(String entity) {
		// Column 0 is the entity path and column 1 the item type.
		return (String) find(0, entity)[1];
	}

	public static List<ListViewDataModel> parse(JSONArray data) throws JSONException {
		List<ListViewDataModel> items = new ArrayList<ListViewDataModel>();
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			ListViewDataModel model = new ListViewDataModel();
			// _id and type are required: an item without them makes getString throw and the whole
			// parse fails. The other fields become null when missing.
			model.id = item.getString("_id");
			model.type = item.getString("type");
			model.title = item.optString("name", null);
			model.price = item.optString("price", null);
			model.location = item.optString("district", null);
			model.collection = item.optString("fav", null);
			// Head images use the "t_" form of the url.
			model.imgUrl = ImageUtils.formatImageUrl(item.optString("headImg", null), "t_");
			items.add(model);
		}
		return items;
	}

	/** Opens the item's detail screen with its id, title and category. */
	public static void openDetail(Activity activity, ListViewDataModel item) {
		// The item's type picks the row, e.g. "events" opens ActivityDetailActivity with category
		// ACTIVITY.
		Object[] entity = find(1, item.type);
		Intent intent = new Intent(activity, (Class<?>) entity[3]);
		intent.putExtra("id", item.id);
		intent.putExtra("title", item.title);
		intent.putExtra("category", (BasicCategory) entity[2]);
		activity.startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		mAdaptor = new MePagingAdaptor(getActivity());
		list.setAdapter(mAdaptor);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adaptor position equals the list position because the list has no header
				// views.
				openDetail(getActivity(), mAdaptor.getItem(position));
			}
		});
		// An indicator argument replaces DEFAULT before the first load.
		if (getArguments().getSerializable("indicator") != null) {
			mIndicator = (TabIndicator) getArguments().getSerializable("indicator");
		}
		load();
		return list;
	}

	public TabIndicator getTabIndicator() {
		return mIndicator;
	}

	/**
	 * Switching the sort tab reloads, and the reply replaces the items rather than appending to
	 * them.
	 */
	public void refrash(TabIndicator indicator) {
		mIndicator = indicator;
		load();
	}

	protected String getUrl() {
		Bundle args = getArguments();
		Map<String, Object> params = new HashMap<String, Object>();
		// A choice argument wins over all others: it requests favourites of that type with the
		// session id, e.g. type "event".
		if (args.getString("choice") != null) {
			params.put("sid", Storage.getSharedPref().getString("sessionId", ""));
			params.put("type", args.getString("choice"));
			return APIUtils.getUrl("Fav", params);
		}
		// A theme of 0 counts as absent and is left out.
		if (args.getInt("theme", 0) != 0) {
			params.put("theme", args.getInt("theme"));
		}
		// around takes precedence over the sort tab; its point comes from the TrafficInfoModel
		// under "data".
		if (args.getBoolean("around", false)) {
			TrafficInfoModel point = (TrafficInfoModel) args.getSerializable("data");
			params.put("around", 1);
			params.put("lng", point.lng);
			params.put("lat", point.lat);
		} else if (mIndicator == TabIndicator.PRICE_ASC) {
			params.put("sort", "price_asc");
		} else if (mIndicator == TabIndicator.PRICE_DESC) {
			params.put("sort", "price_desc");
		} else if (mIndicator == TabIndicator.NEARBY) {
			params.put("sort", "nearby");
			// NEARBY without a known location still sends sort=nearby, just without lng and lat.
			Location here = DetailBaseAcitivity.getLastLocation(getActivity());
			if (here != null) {
				params.put("lng", here.getLongitude());
				params.put("lat", here.getLatitude());
			}
		}
		// The category column maps back to the entity path, e.g. BasicCategory.FARMYARD gives
		// "Farm".
		return APIUtils.getUrl((String) find(2, args.getSerializable("category"))[0], params);
	}

	protected void load() {
		Network.getInstance().addToRequestQueue(new JsonObjectRequest(getUrl(), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// A non-zero status or a failed request leaves the current items in
							// place.
							if (response.getInt("status") == 0) {
								mAdaptor.setItems(parse(response.getJSONArray("data")));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}));
	}
}
