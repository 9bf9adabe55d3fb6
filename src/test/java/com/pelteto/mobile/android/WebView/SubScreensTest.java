/*
 * Starts each secondary screen directly with hand-built Serializable models instead of server
 * data. It checks how fields are formatted into views, including the fallbacks for null or absent
 * data. start reads its varargs as key, value pairs and adds a "from" extra to every intent. unit
 * and specy build DescUnit and Specy objects with resizable image lists.
 */
package com.pelteto.mobile.android.WebView;

import static com.pelteto.mobile.android.WebView.DetailScreensTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.pelteto.mobile.android.WebView.ActivityDetailActivity.CostDetail;
import com.pelteto.mobile.android.WebView.ActivityDetailActivity.TravelTips;
import com.pelteto.mobile.android.WebView.PickingpartDetailActivity.Specy;
import com.pelteto.mobile.android.WebView.StayDetailActivity.DescUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubScreensTest {

	private static <T extends Activity> T start(Class<T> screen, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("from", "test");
		// Extras must come in pairs with a String key first: an odd count throws
		// ArrayIndexOutOfBoundsException, and a wrong key or value type throws ClassCastException.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static DescUnit unit(String desc, String... imgs) {
		DescUnit unit = new DescUnit();
		unit.desc = desc;
		// Copying into an ArrayList gives a resizable list, unlike the fixed-size view
		// Arrays.asList returns.
		unit.imgs = new ArrayList<String>(Arrays.asList(imgs));
		return unit;
	}

	private static Specy specy(String name, String price, String season, String... imgs) {
		Specy specy = new Specy();
		specy.name = name;
		specy.price = price;
		specy.season = season;
		specy.imgs = new ArrayList<String>(Arrays.asList(imgs));
		return specy;
	}

	@Test
	public void tipsShowTheContactAndBulletedTips() {
		TravelTips tips = new TravelTips();
		tips.contact_name = "张三";
		tips.contact_phone = "13800000000";
		tips.tips = "带水\n防晒";
		Activity activity = start(AcitivityTipsActivity.class, "data", tips);
		// Contact name and phone share one view, joined by a newline. Each line of tips gets a
		// bullet, so "带水\n防晒" becomes "• 带水\n• 防晒". An empty TravelTips leaves text0 as "".
		assertEquals("服务商：张三\n电话：13800000000", text(activity, R.id.text0));
		assertEquals("• 带水\n• 防晒", text(activity, R.id.text1));
		assertEquals("", text(start(AcitivityTipsActivity.class, "data", new TravelTips()), R.id.text0));
	}

	@Test
	public void paymentShowsBothHeadingsAndLeavesANullFieldAlone() {
		CostDetail cost = new CostDetail();
		cost.mode = "现场支付";
		cost.detail = "成人100元";
		Activity activity = start(ActivityPaymentActivity.class, "data", cost);
		assertEquals("付费方式", text(activity, R.id.title0));
		assertEquals("费用详情", text(activity, R.id.title1));
		assertEquals("• 现场支付", text(activity, R.id.text0));
		assertEquals("• 成人100元", text(activity, R.id.text1));
		// Setting detail to null after the first screen is built affects only the second screen,
		// which shows "暂无" in text1.
		cost.detail = null;
		assertEquals("暂无", text(start(ActivityPaymentActivity.class, "data", cost), R.id.text1));
	}

	@Test
	public void summaryPutsEachFieldInItsView() {
		CategoryDetailActivity.BriefInfo info = new CategoryDetailActivity.BriefInfo();
		info.price = "60";
		info.open_peakseason = "8:00-17:00";
		info.open_lowseason = "8:30-16:30";
		Activity activity = start(SummaryInfoActivity.class, "data", info);
		assertEquals("60", text(activity, R.id.price));
		assertEquals("8:00-17:00", text(activity, R.id.peak));
		assertEquals("8:30-16:30", text(activity, R.id.lowsean));
		// duration was never set, so it shows "暂无"; with no data extra at all, price falls back to
		// the same text.
		assertEquals("暂无", text(activity, R.id.duration));
		assertEquals("暂无", text(start(SummaryInfoActivity.class), R.id.price));
	}

	@Test
	public void speciesShowsACardPerSpecyOrTheBrief() {
		Activity activity = start(SpeciesActivity.class, "species",
				new ArrayList<Specy>(Arrays.asList(specy("大樱桃", "20", "6-8月"), specy("草莓", "40", "12-5月", "http://h/img/a.png"))));
		ViewGroup cards = (ViewGroup) activity.findViewById(R.id.species);
		assertEquals(2, cards.getChildCount());
		assertEquals("大樱桃", text(cards.getChildAt(0), R.id.title));
		// The before text ends with a newline after the season line because this specy has no
		// description. DetailScreensTest's "价格：40\n季节：12-5月\n香甜多汁" shows what follows when it has
		// one.
		assertEquals("价格：20\n季节：6-8月\n", text(cards.getChildAt(0), R.id.before));
		// The image view is gone for a specy with no images and visible for one that has an image.
		assertEquals(View.GONE, cards.getChildAt(0).findViewById(R.id.image).getVisibility());
		assertEquals(View.VISIBLE, cards.getChildAt(1).findViewById(R.id.image).getVisibility());

		// With "brief" in place of "species", the title becomes 采摘简介 and a single card is shown
		// with its before text hidden.
		activity = start(SpeciesActivity.class, "brief", unit("百年樱桃树"));
		assertEquals("采摘简介", activity.getTitle());
		cards = (ViewGroup) activity.findViewById(R.id.species);
		assertEquals(1, cards.getChildCount());
		assertEquals(View.GONE, cards.getChildAt(0).findViewById(R.id.before).getVisibility());
	}

	@Test
	public void stayConditionShowsItsSectionsWithTheirAlbums() {
		// Brief and accommodation give two sections. The first has three images, so its indicator
		// reads 1/3, and moving its pager to index 1 shows 2/3. The second has none, so its album
		// is gone.
		Activity activity = start(StayConditionActivity.class, "brief", unit("小院", "a", "b", "c"), "accommodation", unit("客房"));
		assertEquals("住宿环境", activity.getTitle());
		ViewGroup sections = (ViewGroup) activity.findViewById(R.id.condition);
		assertEquals(2, sections.getChildCount());
		assertEquals("1/3", text(sections.getChildAt(0), R.id.album_indicator));
		((ViewPager) sections.getChildAt(0).findViewById(R.id.header_album)).setCurrentItem(1);
		assertEquals("2/3", text(sections.getChildAt(0), R.id.album_indicator));
		assertEquals(View.GONE, sections.getChildAt(1).findViewById(R.id.album).getVisibility());

		// With catering alone, the title is 吃喝玩 and the single section is titled 好吃的.
		activity = start(StayConditionActivity.class, "catering", unit("柴锅炖鱼"));
		assertEquals("吃喝玩", activity.getTitle());
		sections = (ViewGroup) activity.findViewById(R.id.condition);
		assertEquals(1, sections.getChildCount());
		assertEquals("好吃的", text(sections.getChildAt(0), R.id.title));
	}
}
