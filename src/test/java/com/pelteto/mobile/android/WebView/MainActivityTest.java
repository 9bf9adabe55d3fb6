/*
 * Resolves the package's launcher intent and checks that it names MainActivity. It then starts
 * that activity and verifies two entries: the picking-park entry opens ListActivity with the
 * PICKINGPART category under the title 采摘园, and the storage entry opens PersonalStorageActivity.
 */
package com.pelteto.mobile.android.WebView;

import static com.pelteto.mobile.android.WebView.DetailScreensTest.tap;
import static com.pelteto.mobile.android.WebView.DetailScreensTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.pelteto.mobile.android.ApiServer;
import com.pelteto.mobile.android.utils.BasicCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherStartsMainActivityWhoseEntriesOpenTheListsAndFavourites() throws Exception {
		ApiServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		Intent list = tap(main, R.id.main_pickingpart);
		assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(BasicCategory.PICKINGPART, list.getSerializableExtra("category"));
		// Building a ListActivity from the captured intent shows that its category extra alone
		// sets the title.
		assertEquals("采摘园", text(Robolectric.buildActivity(ListActivity.class, list).setup().get(), R.id.list_title));

		Intent storage = tap(main, R.id.main_storage);
		assertEquals(PersonalStorageActivity.class.getName(), storage.getComponent().getClassName());
	}
}
