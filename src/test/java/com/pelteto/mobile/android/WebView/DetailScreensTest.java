/*
 * Opens each detail screen against the local API server with a fixed last-known location, then
 * checks what the screen renders and which intents its controls fire. The @Before method starts
 * the server and places the device before any activity exists, so distance labels have an origin.
 * The static helpers are shared with the other screen tests. open builds a screen with id, title
 * and category extras and returns once its scroll view is visible. tap clicks a view and returns
 * the intent it started.
 */
package com.pelteto.mobile.android.WebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

	/**
	 * Runs before each test; the location is set before any activity is built, so it is already
	 * there when the screen reads it during setup.
	 */
	@Before
	public void startServerAndPlaceTheDevice() throws Exception {
		ApiServer.start();
		// Longitude 116.40 and latitude 39.90 give a fixed origin. Even so, the distance labels
		// below are matched only by their pattern (digits, one decimal, "km"), not by an exact
		// value.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLongitude(116.40);
		here.setLatitude(39.90);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
	}

	/**
	 * The scroll view turning visible marks that the server's data has been bound. A screen whose
	 * load is expected to leave it hidden has to be built by hand, as
	 * anUnknownIdLeavesTheLoadingView does, because this wait would never be met.
	 */
	static <T extends Activity> T open(Class<T> screen, String id, BasicCategory category) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id)
				.putExtra("title", "标题").putExtra("category", category);
		final T activity = Robolectric.buildActivity(screen, intent).setup().get();
		ApiServer.waitFor(() -> activity.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
		return activity;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Looks up through the decor view, so the View overload serves both whole activities and
	 * single cards.
	 */
	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * getNextStartedActivity takes the recorded intent off the queue, so each call sees only what
	 * its own click started, or null if it started nothing.
	 */
	static Intent tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The title of each card in a container (dividers have none). */
	static String titles(Activity activity, int container) {
		ViewGroup cards = (ViewGroup) activity.findViewById(container);
		StringBuilder titles = new StringBuilder();
		// Dividers have no title view and are skipped, so a container holding card, divider, card
		// yields "A;B;", with a semicolon after every title.
		for (int i = 0; i < cards.getChildCount(); i++) {
			if (cards.getChildAt(i).findViewById(R.id.title) != null) {
				titles.append(text(cards.getChildAt(i), R.id.title)).append(';');
			}
		}
		return titles.toString();
	}

	@Test
	public void sceneShowsItsDataAndOpensItsSubScreens() throws Exception {
		final CategoryDetailActivity activity = open(CategoryDetailActivity.class, "101", BasicCategory.ATTRACTIONS);
		assertEquals("云蒙山", text(activity, R.id.header_title));
		assertEquals("自然风光,亲子", text(activity, R.id.label));
		assertTrue(text(activity, R.id.location).matches("\\d+\\.\\dkm"));
		// The indicator shows the current page over the album size, starting at page one of three
		// images.
		assertEquals("1/3", text(activity, R.id.album_indicator));
		assertEquals("60", text(activity, R.id.price));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.price_symbol_cny).getVisibility());
		assertEquals("密云区云蒙山路1号", text(activity, R.id.address));
		// getLastLoadData gives the HTML last passed to loadData, so the feature's name, text and
		// image path are checked inside the generated page rather than through views.
		String feature = shadowOf((WebView) activity.findViewById(R.id.feature_details)).getLastLoadData().data;
		assertTrue(feature.contains("山顶日出") && feature.contains("清晨登顶看日出。") && feature.contains("/img/n_sunrise.png"));

		Intent dial = tap(activity, R.id.phone);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-12345678", dial.getData().toString());
		Intent traffic = tap(activity, R.id.traffic);
		assertEquals(TrafficInfoActivity.class.getName(), traffic.getComponent().getClassName());
		assertEquals("密云区云蒙山路1号", ((TrafficInfoModel) traffic.getSerializableExtra("data")).address);
		assertEquals(TrafficMapActivity.class.getName(), tap(activity, R.id.address_clickarea).getComponent().getClassName());
		Intent around = tap(activity, R.id.around_attractions);
		assertEquals(SingleListActivity.class.getName(), around.getComponent().getClassName());
		// The around-list intent carries this scene's coordinates; latitude 40.55 is a double, so
		// it is compared with a 1e-9 tolerance.
		assertEquals(40.55, ((TrafficInfoModel) around.getSerializableExtra("data")).lat, 1e-9);

		final ViewGroup farms = (ViewGroup) activity.findViewById(R.id.around_list);
		// The nearby farm list fills in separately after the scene itself, so it gets its own wait
		// for exactly two child views.
		ApiServer.waitFor(() -> farms.getChildCount() == 2);
		assertEquals("山里人家", text(farms.getChildAt(0), R.id.list_title));

		// Scene 103 opens a second activity whose price label shows the free-entry text instead of
		// a number.
		assertEquals("免费", text(open(CategoryDetailActivity.class, "103", BasicCategory.ATTRACTIONS), R.id.price));
	}

	@Test
	public void farmAndResortShowTheirUnitsAsCards() throws Exception {
		StayDetailActivity farm = open(StayDetailActivity.class, "201", BasicCategory.FARMYARD);
		assertEquals("山里人家", text(farm, R.id.header_title));
		// A farm's location label puts the district in front of the distance, unlike the plain
		// distance on a scene.
		assertTrue(text(farm, R.id.location).matches("密云\\d+\\.\\dkm"));
		assertEquals("环境概述;住宿环境;", titles(farm, R.id.merchant_enviroment));
		assertEquals("好吃的;好玩的;", titles(farm, R.id.pleasure));
		assertEquals("1/5", text(farm, R.id.album_indicator));

		StayDetailActivity resort = open(StayDetailActivity.class, "301", BasicCategory.RESORT);
		assertEquals("温泉度假村", text(resort, R.id.header_title));
		assertEquals("1/4", text(resort, R.id.album_indicator));
	}

	@Test
	public void pickingParkShowsItsBriefAndEachSpeciesWithADescription() throws Exception {
		PickingpartDetailActivity park = open(PickingpartDetailActivity.class, "401", BasicCategory.PICKINGPART);
		assertEquals("园区介绍;", titles(park, R.id.merchant_brief));
		assertEquals("红颜草莓;", titles(park, R.id.species));
		ViewGroup species = (ViewGroup) park.findViewById(R.id.species);
		assertEquals("价格：40\n季节：12-5月\n香甜多汁", text(species.getChildAt(0), R.id.text));
	}

	@Test
	public void guideShowsItsContentAndSharingAnswersWithTheWeiboFailure() throws Exception {
		GuideDetailActivity guide = open(GuideDetailActivity.class, "501", BasicCategory.GUIDE);
		assertEquals("山水之间过周末", text(guide, R.id.lead));
		assertEquals("周末去哪", text(guide, R.id.subtitle));
		assertTrue(shadowOf((WebView) guide.findViewById(R.id.content)).getLastLoadData().data.contains("<p>云蒙山一日游</p>"));
		guide.findViewById(R.id.share).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
	}

	@Test
	public void eventOpensItsTipsAndCost() throws Exception {
		ActivityDetailActivity event = open(ActivityDetailActivity.class, "601", BasicCategory.ACTIVITY);
		assertEquals(View.GONE, event.findViewById(R.id.ptr_id_image).getVisibility());
		Intent tips = tap(event, R.id.tips);
		assertEquals(AcitivityTipsActivity.class.getName(), tips.getComponent().getClassName());
		assertEquals("张三", ((ActivityDetailActivity.TravelTips) tips.getSerializableExtra("data")).contact_name);
		Intent cost = tap(event, R.id.cost);
		assertEquals(ActivityPaymentActivity.class.getName(), cost.getComponent().getClassName());
		assertEquals("现场支付", ((ActivityDetailActivity.CostDetail) cost.getSerializableExtra("data")).mode);
	}

	@Test
	public void favouriteNeedsASessionAndCommentOpensTheEditor() throws Exception {
		final CategoryDetailActivity scene = open(CategoryDetailActivity.class, "102", BasicCategory.ATTRACTIONS);
		// With no stored session, the favourite button routes to login instead of calling the
		// server.
		assertEquals(LoginActivity.class.getName(), tap(scene, R.id.collect).getComponent().getClassName());

		Storage.getSharedPref().edit().putString("sessionId", ApiServer.session("13900000003")).apply();
		scene.findViewById(R.id.collect).performClick();
		// Adding a favourite swaps the visible button from collect to collected and raises the
		// count from 0 to 1. Tapping collected reverses both, so the two waits must run in this
		// order.
		ApiServer.waitFor(() -> scene.findViewById(R.id.collected).getVisibility() == View.VISIBLE);
		assertEquals("1", text(scene, R.id.collection));
		scene.findViewById(R.id.collected).performClick();
		ApiServer.waitFor(() -> scene.findViewById(R.id.collect).getVisibility() == View.VISIBLE);
		assertEquals("0", text(scene, R.id.collection));

		// The comment button passes this scene's id and category as hostId and category, the same
		// extras the comment editor test supplies.
		Intent comment = tap(scene, R.id.tool_bar_comment);
		assertEquals(CommentEditActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("102", comment.getStringExtra("hostId"));
		assertEquals(BasicCategory.ATTRACTIONS, comment.getSerializableExtra("category"));
	}

	@Test
	public void anUnknownIdLeavesTheLoadingView() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailActivity.class)
				.putExtra("id", "999").putExtra("category", BasicCategory.ATTRACTIONS);
		CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
		// The console shows when the request for id 999 has been sent. The 300 ms sleep and the
		// main-looper idle then give any response callback time to run before the check that the
		// scroll view is still invisible and the loading label still visible.
		ApiServer.waitFor(() -> ApiServer.console().contains("id=999"));
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.scrollView).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.video_item_label).getVisibility());
	}
}
