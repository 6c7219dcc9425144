package com.tormeria.whozcallinggdirectory.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.Callable;

import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The own-profile and settings screens of a registered phone, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

	private static final String MO = "96170111222";

	@Before
	public void setUp() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().clear().commit();
		Host.phone(Host.IMSI);
		AppConstants.securityUrl = Host.backend().baseUrl();
		AppConstants.apiUrl = Host.backend().callerIdUrl();
		BackendServer.reset();
		BackendServer.registerPhone(MO, "Me");
		new DatabaseHelper();
		Host.pref("MO", MO);
		Host.pref("KEY", BackendServer.keyFor(MO));
		Host.pref("IMSI_REG", Host.IMSI);
		Host.pref("userId", MO);
		Host.pref("userName", "Me");
		Host.pref("userStatus", "0");
		Host.pref("MCC", "415");
		Host.pref("GENDER", "2");
		Host.pref("LOCATION", "Beirut");
	}

	private static Activity open(Class<? extends Activity> type) {
		return Host.start(new Intent(Host.app(), type));
	}

	@Test
	public void editProfileSavesFieldsAndNoStatus() throws Exception {
		final ProfileActivity profile = (ProfileActivity) open(ProfileActivity.class);
		assertEquals(Host.app().getString(R.string.nostatus), ((TextView) profile.findViewById(R.id.profile_status)).getText().toString());
		((EditText) profile.findViewById(R.id.profile_name)).setText("Me Again");
		((EditText) profile.findViewById(R.id.profile_job)).setText("Pilot");
		profile.saveProfile();
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Pilot".equals(Host.pref("JOBTITLE"));
			}
		}, 10000));
		assertEquals("Me Again", Host.pref("userName"));
		assertEquals("0", Host.pref("userStatus"));
		assertEquals("Beirut", Host.pref("LOCATION"));
		assertEquals("2", Host.pref("GENDER"));
	}

	@Test
	public void chatContactRefreshFillsTheActions() throws Exception {
		BackendServer.registerPhone("96170333444", "Friend");
		android.os.Bundle data = new android.os.Bundle();
		data.putString("BUNDLE_CONTACT_NAME", "Friend");
		data.putString("BUNDLE_CONTACT_ID", "96170333444@localhost");
		data.putString("BUNDLE_CONTACT_APPID", "1");
		data.putString("BUNDLE_CONTACT_MO", "96170333444");
		data.putString("BUNDLE_CONTACT_LOCATION", "0");
		final GetUserProfileActivity profile = (GetUserProfileActivity) Host.start(
				new Intent(Host.app(), GetUserProfileActivity.class).putExtra("DATA", data));
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return profile.chatView.getVisibility() == android.view.View.VISIBLE;
			}
		}, 10000));
		assertEquals("1", profile.isChat);
	}
}
