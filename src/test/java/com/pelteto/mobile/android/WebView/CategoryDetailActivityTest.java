package com.pelteto.mobile.android.WebView;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelteto.mobile.android.ApiServer;
import com.pelteto.mobile.android.utils.BasicCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryDetailActivityTest {

	@Before
	public void startServer() throws Exception {
		ApiServer.start();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheSceneOnceTheServerHasAnswered() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailActivity.class)
				.putExtra("id", "101").putExtra("title", "云蒙山").putExtra("category", BasicCategory.ATTRACTIONS);
		final CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
		ApiServer.waitFor(() -> activity.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);

		assertEquals("云蒙山", text(activity, R.id.header_title));
		assertEquals("010-12345678,139", text(activity, R.id.phone));
		assertEquals("60", text(activity, R.id.price));
	}
}
