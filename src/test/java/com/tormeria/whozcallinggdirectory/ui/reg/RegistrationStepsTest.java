package com.tormeria.whozcallinggdirectory.ui.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.SmsManager;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.BackendStore;

import java.io.FileOutputStream;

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
	public void numberWithContactsSharedButNoRegisteredSimGoesOnFromTheNumberScreen() throws Exception {
		Registering.newPhone();
		Host.pref("MO", Registering.MO);
		Host.pref("STEP_REG_SHARE_CONTACTS", "1");
		assertTrue(Registering.launched() instanceof NabzEnterNumber);
	}

	@Test
	public void numberThatSkippedVerificationIsRefused() throws Exception {
		Registering.unverifiedPhone();
		final Activity share = Registering.launched();
		share.findViewById(R.id.Register).performClick();
		final String notRegistered = share.getString(R.string.NotRegistered);
		assertTrue(Host.waitFor(() -> Registering.dialogTexts().contains(notRegistered), 20000));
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

	/** From the launcher of a registered phone that stopped before its profile: the profile step. */
	private static Activity profileStep() throws Exception {
		Registering.verifiedPhone();
		BackendServer.registerPhone(Registering.MO, "");
		Host.pref("KEY", BackendServer.keyFor(Registering.MO));
		Host.pref("STEP_REG_SHARE_CONTACTS", "1");
		Host.pref("STEP_REG_CAPTCHA", "1");
		Host.pref("KEY_CONTACT_TO_SHARE", "1");
		Activity profile = Registering.launched();
		assertTrue(profile instanceof REGProfileActivity);
		return profile;
	}

	/** The name typed, then Save in the action bar. */
	private static void saveName(Activity screen, String name) {
		if (name != null)
			((EditText) screen.findViewById(R.id.regProfileName)).setText(name);
		((SherlockActivity) screen).getSupportActionBar().getCustomView().findViewById(R.id.actionBarText).performClick();
	}

	/** Follows the wait screen the given one opened to the main screen. */
	private static void waitScreenToMain(Activity from) throws Exception {
		final Activity wait = Host.follow(from);
		assertTrue(wait instanceof WaitScreenActivity);
		assertTrue(Host.waitFor(() -> shadowOf(wait).peekNextStartedActivity() != null, 30000));
		assertTrue(Host.follow(wait) instanceof MainActivity);
		assertEquals("1", Host.pref("step_reg_done"));
	}

	@Test
	public void profileNameAndWaitScreenEndOnTheMainScreenWhereTheNextLaunchGoes() throws Exception {
		Activity profile = profileStep();
		saveName(profile, "Rami Haddad");
		waitScreenToMain(profile);
		assertEquals("Rami Haddad", BackendStore.find(Registering.MO).profile.get("NAME"));

		assertTrue(Registering.launched() instanceof MainActivity);
	}

	/** Native graphics decode the photo's real file (legacy ones make up a bitmap for any path). */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cameraPhotoReachesTheBackendAndRegistrationEnds() throws Exception {
		Activity profile = profileStep();
		profile.findViewById(R.id.regProfileUserImage).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.Camera).performClick();
		Intent camera = shadowOf(profile).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);

		saveName(profile, "Rami Haddad");
		waitScreenToMain(profile);
		assertTrue(BackendStore.find(Registering.MO).imageUrl.startsWith("http"));
	}

	@Test
	public void resumeThroughProfileCompleteKeepsTheNameInTheBackend() throws Exception {
		Activity profile = profileStep();
		saveName(profile, "Rami Haddad");
		assertEquals(WaitScreenActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		Activity complete = Registering.launched();
		assertTrue(complete instanceof Profile_Complete);
		saveName(complete, null);
		waitScreenToMain(complete);
		assertEquals("Rami Haddad", BackendStore.find(Registering.MO).profile.get("NAME"));
	}

	@Test
	public void ownSmsRegistrationQuitAfterTheProfileResumesWhereItLeftOff() throws Exception {
		Registering.newPhone();
		NabzEnterNumber screen = Registering.numberScreen();
		Registering.accept(screen, Registering.LOCAL);
		Intent[] request = new Intent[1];
		NabzSendingSmsActivity sms = Registering.verification(screen, request);
		Registering.deliverSms(Registering.MO, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		shadowOf(screen).receiveResult(request[0], shadowOf(sms).getResultCode(), shadowOf(sms).getResultIntent());
		final Activity share = Host.follow(screen);
		share.findViewById(R.id.Register).performClick();
		assertTrue(Host.waitFor(() -> shadowOf(share).peekNextStartedActivity() != null, 20000));
		Activity profile = Host.follow(share);
		saveName(profile, "Rami Haddad");
		assertEquals(WaitScreenActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

		assertTrue(Registering.launched() instanceof Profile_Complete);
	}
}
