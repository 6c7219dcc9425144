package com.tormeria.whozcallinggdirectory.ui.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.BackendStore;

/** The steps after the number is verified, each from the launcher of a phone that stopped just before it. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationStepsTest {

	@Test
	public void consentAndInsertRegistrationOpenTheProfile() throws Exception {
		Registering.verifiedPhone();
		final Activity share = Registering.launched();
		assertTrue(share instanceof ShareContact_activity);
		share.findViewById(R.id.checkBoxText).performClick();
		assertFalse(((CheckBox) share.findViewById(R.id.checkBox1)).isChecked());
		share.findViewById(R.id.Register).performClick();
		assertTrue(Host.waitFor(() -> shadowOf(share).peekNextStartedActivity() != null, 20000));
		assertEquals(REGProfileActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
		assertEquals("0", Host.pref("KEY_CONTACT_TO_SHARE"));
		assertEquals("1", Host.pref("STEP_REG_SHARE_CONTACTS"));
		assertEquals("1", Host.pref("STEP_REG_CAPTCHA"));
		assertTrue(BackendServer.isRegistered(Registering.MO));
	}

	@Test
	public void numberThatSkippedVerificationIsRefused() throws Exception {
		Registering.unverifiedPhone();
		final Activity share = Registering.launched();
		share.findViewById(R.id.Register).performClick();
		final String notRegistered = share.getString(R.string.NotRegistered);
		assertTrue(Host.waitFor(() -> Registering.dialogTexts().contains(notRegistered), 20000));
		assertFalse(BackendServer.isRegistered(Registering.MO));
	}

	@Test
	public void registrationCaptchaReloadsOnAWrongAnswerAndGoesOnWhenRight() throws Exception {
		Registering.verifiedPhone();
		BackendServer.registrationCaptcha = true;
		final Activity share = Registering.launched();
		share.findViewById(R.id.Register).performClick();
		assertTrue(Host.waitFor(() -> shadowOf(share).peekNextStartedActivity() != null, 20000));
		final Activity captcha = Host.follow(share);
		assertTrue(captcha instanceof CaptchaRegActivity);
		final ImageView image = (ImageView) captcha.findViewById(R.id.captcha_image);
		assertTrue(Host.waitFor(() -> image.getDrawable() != null, 10000));
		final String first = BackendServer.captchaFor(Registering.MO);
		EditText text = (EditText) captcha.findViewById(R.id.captcha_text);

		text.setText(first + "x");
		captcha.findViewById(R.id.submitbutton).performClick();
		assertTrue(Host.waitFor(() -> BackendServer.captchaFor(Registering.MO) != null
				&& !first.equals(BackendServer.captchaFor(Registering.MO)), 10000));
		assertFalse(captcha.isFinishing());
		assertEquals("", Host.pref("STEP_REG_CAPTCHA"));

		text.setText(BackendServer.captchaFor(Registering.MO));
		captcha.findViewById(R.id.submitbutton).performClick();
		assertTrue(Host.waitFor(() -> captcha.isFinishing(), 10000));
		assertEquals(REGProfileActivity.class.getName(), shadowOf(captcha).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", Host.pref("STEP_REG_CAPTCHA"));
	}

	@Test
	public void profileNameAndWaitScreenEndOnTheMainScreenWhereTheNextLaunchGoes() throws Exception {
		Registering.verifiedPhone();
		BackendServer.registerPhone(Registering.MO, "");
		Host.pref("KEY", BackendServer.keyFor(Registering.MO));
		Host.pref("STEP_REG_SHARE_CONTACTS", "1");
		Host.pref("STEP_REG_CAPTCHA", "1");
		Host.pref("KEY_CONTACT_TO_SHARE", "1");
		Activity profile = Registering.launched();
		assertTrue(profile instanceof REGProfileActivity);
		((EditText) profile.findViewById(R.id.regProfileName)).setText("Rami Haddad");
		((SherlockActivity) profile).getSupportActionBar().getCustomView().findViewById(R.id.actionBarText).performClick();

		final Activity wait = Host.follow(profile);
		assertTrue(wait instanceof WaitScreenActivity);
		assertTrue(Host.waitFor(() -> shadowOf(wait).peekNextStartedActivity() != null, 30000));
		Activity main = Host.follow(wait);
		assertTrue(main instanceof MainActivity);
		assertEquals("1", Host.pref("step_reg_done"));
		assertEquals("Rami Haddad", BackendStore.find(Registering.MO).profile.get("NAME"));

		assertTrue(Registering.launched() instanceof MainActivity);
	}
}
