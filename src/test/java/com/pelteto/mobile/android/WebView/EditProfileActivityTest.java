/*
 * Checks that the profile editor fills its name field from the "userinfo" JSON in shared
 * preferences. After submit with a stored session, the edited name is written back into that same
 * preference. The session and userinfo are stored before the activity is built, because the field
 * is filled during setup.
 */
package com.pelteto.mobile.android.WebView;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.pelteto.mobile.android.ApiServer;
import com.pelteto.mobile.android.utils.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

	@Test
	public void showsTheStoredNameAndSavesTheNewOne() throws Exception {
		Storage.getSharedPref().edit().putString("sessionId", ApiServer.session("13900000002"))
				.putString("userinfo", "{\"name\":\"小明\",\"figureurl\":\"\"}").apply();
		EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		EditText name = (EditText) activity.findViewById(R.id.name);
		assertEquals("小明", name.getText().toString());

		name.setText("新名字");
		activity.findViewById(R.id.submit).performClick();
		ApiServer.waitFor(() -> Storage.getSharedPref().getString("userinfo", "").contains("新名字"));
	}
}
