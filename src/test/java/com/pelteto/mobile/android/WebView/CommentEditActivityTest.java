/*
 * Drives the comment editor through its submission outcomes in order. A zero rating is refused
 * with a prompt, and a text that is too short is refused with a length message. A valid rating and
 * text with no stored session hands off to the login screen. Only after a session id is written to
 * shared preferences does the same submission reach the server, finish the activity with a true
 * "result" extra and show up in the server's console.
 */
package com.pelteto.mobile.android.WebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelteto.mobile.android.ApiServer;
import com.pelteto.mobile.android.utils.BasicCategory;
import com.pelteto.mobile.android.utils.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentEditActivityTest {

	/**
	 * Sets both inputs, clicks submit and returns whatever the error label then shows. The same
	 * helper serves the refused cases and the accepted ones, where the returned text is simply
	 * ignored.
	 */
	private String submit(CommentEditActivity activity, int stars, String text) {
		((RatingBar) activity.findViewById(R.id.rating_bar)).setRating(stars);
		((EditText) activity.findViewById(R.id.comment_input)).setText(text);
		activity.findViewById(R.id.submit).performClick();
		return ((TextView) activity.findViewById(R.id.error_text)).getText().toString();
	}

	@Test
	public void checksTheRatingTextAndSessionThenPostsTheComment() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentEditActivity.class)
				.putExtra("hostId", "101").putExtra("category", BasicCategory.ATTRACTIONS);
		final CommentEditActivity activity = Robolectric.buildActivity(CommentEditActivity.class, intent).setup().get();
		assertEquals("评论", ((TextView) activity.findViewById(R.id.list_title)).getText().toString());

		assertEquals("请点击星星评级!", submit(activity, 0, ""));
		assertEquals("至少输入十个字！", submit(activity, 3, "太短"));

		submit(activity, 4, "山顶的日出非常值得一看！");
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The session has to be stored before the second, identical submit; the first one went to
		// login because none was stored yet.
		Storage.getSharedPref().edit().putString("sessionId", ApiServer.session("13900000001")).apply();
		submit(activity, 4, "山顶的日出非常值得一看！");
		ApiServer.waitFor(activity::isFinishing);
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("result", false));
		assertTrue(ApiServer.console().contains("comment on attractions 101: 山顶的日出非常值得一看！"));
	}
}
