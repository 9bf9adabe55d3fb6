/*
 * Walks the sign-up screen through its three steps (phone number, SMS code, password), checking
 * the steps radio group at each stage. A wrong code keeps it on step two and shows a toast. The
 * correct code, taken from the server, moves it to step three. Submitting the password finishes
 * the activity after storing a session id and a userinfo named 用户0000. Each field is looked up
 * only after its wait, because the code and password views exist only once their step is shown.
 */
package com.pelteto.mobile.android.WebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.pelteto.mobile.android.ApiServer;
import com.pelteto.mobile.android.utils.Storage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void startServer() throws Exception {
		ApiServer.start();
	}

	/**
	 * Fills one field and clicks the shared submit button, which acts on whichever step is
	 * current.
	 */
	private void submit(LoginActivity activity, int field, String text) {
		((EditText) activity.findViewById(field)).setText(text);
		activity.findViewById(R.id.submit).performClick();
	}

	@Test
	public void signsUpInThreeStepsAndStoresTheSession() throws Exception {
		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		final RadioGroup steps = (RadioGroup) activity.findViewById(R.id.steps);
		assertEquals(R.id.step1, steps.getCheckedRadioButtonId());

		submit(activity, R.id.phone, "13800000000");
		ApiServer.waitFor(() -> activity.findViewById(R.id.code) != null);
		assertEquals(R.id.step2, steps.getCheckedRadioButtonId());

		submit(activity, R.id.code, "wrong");
		ApiServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.id.step2, steps.getCheckedRadioButtonId());

		submit(activity, R.id.code, ApiServer.smsCode("13800000000"));
		ApiServer.waitFor(() -> activity.findViewById(R.id.password) != null);
		assertEquals(R.id.step3, steps.getCheckedRadioButtonId());

		submit(activity, R.id.password, "abc12345");
		ApiServer.waitFor(activity::isFinishing);
		assertNotNull(Storage.getSharedPref().getString("sessionId", null));
		assertEquals("用户0000", new JSONObject(Storage.getSharedPref().getString("userinfo", "{}")).getString("name"));
	}
}
