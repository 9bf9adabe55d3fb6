/*
 * Exercises the list screens against the local API server: the tabbed category list, the nearby
 * list, the personal favourites menu and the favourites list. The helpers read what each adapter
 * would draw by calling getView for every position, so rows off screen count as well. list waits
 * for a current fragment with at least one row. tapRow clicks a position and returns the started
 * intent, reusing tap and text from DetailScreensTest.
 */
package com.pelteto.mobile.android.WebView;

import static com.pelteto.mobile.android.WebView.DetailScreensTest.tap;
import static com.pelteto.mobile.android.WebView.DetailScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelteto.mobile.android.ApiServer;
import com.pelteto.mobile.android.model.TrafficInfoModel;
import com.pelteto.mobile.android.utils.BasicCategory;
import com.pelteto.mobile.android.utils.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

	@Before
	public void startServer() throws Exception {
		ApiServer.start();
	}

	/**
	 * setClass points the caller's extras-only intent at the screen, so tests can build an Intent
	 * with nothing but extras.
	 */
	private static <T extends FragmentActivity> T start(Class<T> screen, Intent extras) {
		return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	private static ListActivity list(BasicCategory category, String theme) throws Exception {
		final ListActivity activity = start(ListActivity.class, new Intent().putExtra("category", category).putExtra("theme", theme));
		// Both checks are needed: the current fragment is null until one is attached, and its rows
		// arrive only after the server answers.
		ApiServer.waitFor(() -> activity.getCurrentFragment() != null && rows(activity).length() > 0);
		return activity;
	}

	/** The shown list's rows as the adaptor draws them: "title price district fav;" each. */
	private static String rows(FragmentActivity activity) {
		// A ListActivity is read through its current fragment, any other screen through the first
		// fragment its support manager holds. A null view gives an empty string, because the loop
		// condition tests the list first.
		ListView list = (ListView) (activity instanceof ListActivity ? ((ListActivity) activity).getCurrentFragment()
				: activity.getSupportFragmentManager().getFragments().get(0)).getView();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.append(text(row, R.id.list_title));
			// Optional fields are appended only where the row layout has them. A row with all
			// three reads "云蒙山 ￥60 密云 0;"; otherwise the row is just its title and a semicolon.
			for (int id : new int[] { R.id.listview_price, R.id.listview_location, R.id.listview_collection }) {
				if (row.findViewById(id) != null) {
					rows.append(' ').append(text(row, id));
				}
			}
			rows.append(';');
		}
		return rows.toString();
	}

	private static String tabs(ListActivity activity) {
		// The indicator's first child holds one text view per tab; a strip with no tabs gives "".
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			names.append(((TextView) tabs.getChildAt(i)).getText()).append(';');
		}
		return names.toString();
	}

	private static Intent tapRow(ListActivity activity, int position) {
		ListView list = (ListView) activity.getCurrentFragment().getView();
		// The click passes a null view, with the row index as both position and id.
		list.performItemClick(null, position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void sceneListShowsATabPerThemeAndSortsAndFilters() throws Exception {
		final ListActivity activity = list(BasicCategory.ATTRACTIONS, null);
		assertEquals("周边景点", text(activity, R.id.list_title));
		// The screen draws its own title bar, so the framework action bar is null.
		assertNull(activity.getActionBar());
		assertEquals("自然风光;亲子;古迹;", tabs(activity));
		assertEquals("云蒙山 ￥60 密云 0;奥林匹克森林公园 免费 朝阳 0;", rows(activity));

		activity.findViewById(R.id.filter_icon).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.filter_menu).getVisibility());
		// Choosing ascending price hides the filter menu at once and reloads the list, so the new
		// order is waited for rather than asserted directly. After the reload, position 1 holds
		// 云蒙山, which is why tapping row 1 opens scene 101.
		activity.findViewById(R.id.price_asec).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.filter_menu).getVisibility());
		ApiServer.waitFor(() -> rows(activity).startsWith("奥林匹克森林公园"));

		Intent detail = tapRow(activity, 1);
		assertEquals(CategoryDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("id"));
		assertEquals("云蒙山", detail.getStringExtra("title"));
		assertEquals(BasicCategory.ATTRACTIONS, detail.getSerializableExtra("category"));

		activity.findViewById(R.id.list_backbutton).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void listsOpenOnTheGivenThemeAndPickingSkipsGroupHeadings() throws Exception {
		// Theme "2" opens the pager on index 1, and only that tab's text colour differs from both
		// of its neighbours.
		ListActivity scenes = list(BasicCategory.ATTRACTIONS, "2");
		assertEquals(1, ((ViewPager) scenes.findViewById(R.id.pager)).getCurrentItem());
		ViewGroup tabs = (ViewGroup) ((ViewGroup) scenes.findViewById(R.id.indicator)).getChildAt(0);
		int selected = ((TextView) tabs.getChildAt(1)).getCurrentTextColor();
		assertTrue(selected != ((TextView) tabs.getChildAt(0)).getCurrentTextColor()
				&& selected != ((TextView) tabs.getChildAt(2)).getCurrentTextColor());

		// The picking list puts a "全部" tab ahead of its theme tabs.
		assertEquals("全部;草莓;樱桃;", tabs(list(BasicCategory.PICKINGPART, null)));

		ListActivity resorts = list(BasicCategory.RESORT, null);
		Intent detail = tapRow(resorts, 0);
		assertEquals(StayDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(BasicCategory.RESORT, detail.getSerializableExtra("category"));
	}

	@Test
	public void listWithoutACategoryKeepsItsLayoutTitleAndHasNoTabs() throws Exception {
		// Built with no extras and cycled through pause, resume and recreate. The sleep and looper
		// idle let pending callbacks land before the layout's own title "列表" and the empty tab
		// strip are checked.
		ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().pause().resume().recreate().get();
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("列表", text(activity, R.id.list_title));
		assertEquals("", tabs(activity));
	}

	@Test
	public void aroundListShowsTheNearestFirst() throws Exception {
		// The reference point lies by 渔家小院, and with "around" set the list puts that farm ahead of
		// 山里人家.
		TrafficInfoModel point = new TrafficInfoModel();
		point.lng = 116.63;
		point.lat = 40.32;
		final SingleListActivity activity = start(SingleListActivity.class, new Intent().putExtra("title", "周边")
				.putExtra("category", BasicCategory.FARMYARD).putExtra("around", true).putExtra("data", point));
		ApiServer.waitFor(() -> rows(activity).length() > 0);
		assertTrue(rows(activity).startsWith("渔家小院 ￥120 怀柔 0;山里人家"));
	}

	@Test
	public void personalStorageShowsTheUserAndOpensEachList() throws Exception {
		// With no userinfo stored, the username shows "未登录".
		assertEquals("未登录", text(start(PersonalStorageActivity.class, new Intent()), R.id.username));

		Storage.getSharedPref().edit()
				.putString("userinfo", "{\"name\":\"小明\",\"figureurl\":\"http://127.0.0.1:8360/img/a.png\"}").apply();
		PersonalStorageActivity activity = start(PersonalStorageActivity.class, new Intent());
		assertEquals("我的收藏", text(activity, R.id.list_title));
		assertEquals("小明", text(activity, R.id.username));
		// The avatar file a.png is requested as t_a.png with a t query parameter, and the console
		// records that request.
		ApiServer.waitFor(() -> ApiServer.console().contains("GET /img/t_a.png?t="));
		int[] entries = { R.id.personal_strategy, R.id.personal_activity, R.id.personal_scenery, R.id.personal_accommodation };
		// entries[i] and choices[i] are paired by index: each personal menu entry opens the
		// favourites list with its own choice string.
		String[] choices = { "weekly", "event", "scene", "farmResort" };
		for (int i = 0; i < entries.length; i++) {
			Intent list = tap(activity, entries[i]);
			assertEquals(StorageListActivity.class.getName(), list.getComponent().getClassName());
			assertEquals(choices[i], list.getStringExtra("choice"));
		}
		assertEquals(EditProfileActivity.class.getName(), tap(activity, R.id.avatar).getComponent().getClassName());
	}

	@Test
	public void storageListShowsTheSessionsFavourites() throws Exception {
		String sid = ApiServer.session("13900000004");
		// The favourite is added directly through the server with this session before the screen
		// opens, so the single row shows a collection count of 1.
		ApiServer.post("Fav", "{\"sid\":\"" + sid + "\",\"act\":\"add\",\"data\":{\"hostId\":\"102\",\"type\":\"attractions\"}}");
		Storage.getSharedPref().edit().putString("sessionId", sid).apply();
		final StorageListActivity activity = start(StorageListActivity.class, new Intent().putExtra("choice", "scene"));
		ApiServer.waitFor(() -> rows(activity).length() > 0);
		assertEquals("慕田峪长城 ￥45 怀柔 1;", rows(activity));
	}
}
