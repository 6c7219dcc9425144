package com.tormeria.whozcallinggdirectory.ui.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendCrypto;
import backend.BackendServer;
import backend.VerifySendSmsEndpoint;

/** The other ways a new number is verified: the server's missed call, the user's own SMS, and the captcha of a known number. */
@RunWith(RobolectricTestRunner.class)
public class OtherVerificationsTest {

	/** From the launcher to the verification screen of the given backend step. */
	private static NabzSendingSmsActivity verificationByStep(String step, Intent[] request) throws Exception {
		Registering.newPhone();
		BackendServer.setRegistrationStep(Registering.MO, step);
		NabzEnterNumber screen = Registering.numberScreen();
		Registering.accept(screen, Registering.LOCAL);
		NabzSendingSmsActivity sms = Registering.verification(screen, request);
		assertEquals(step, request[0].getBundleExtra("DATA").getString("registration_step"));
		return sms;
	}

	/** The phone's call state, delivered as the phone delivers it: the PHONE_STATE broadcast, then the state. */
	private static void callState(int state, String number) {
		Host.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		Host.idle(0);
		TelephonyManager tm = (TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(state, number);
		Host.idle(0);
	}

	@Test
	public void missedCallFromTheServerVerifiesTheNumber() throws Exception {
		Intent[] request = new Intent[1];
		final NabzSendingSmsActivity sms = verificationByStep("2", request);
		assertTrue(Host.texts(sms).contains(sms.getString(R.string.waitingCALL)));
		assertEquals(30, sms.progressBar.getMax());
		callState(TelephonyManager.CALL_STATE_RINGING, "+96170000000");
		callState(TelephonyManager.CALL_STATE_IDLE, "+96170000000");
		assertTrue(Host.waitFor(() -> !sms.verifying, 10000));
		assertFalse(sms.isFinishing());

		callState(TelephonyManager.CALL_STATE_RINGING, BackendServer.missedCallNumber);
		callState(TelephonyManager.CALL_STATE_IDLE, BackendServer.missedCallNumber);
		assertTrue(Host.waitFor(() -> sms.isFinishing(), 10000));
		assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
		assertEquals(Registering.MO, Host.pref("MO"));
		assertEquals(Host.IMSI, Host.pref("IMSI_REG"));
		assertEquals(BackendCrypto.keyFromCallerId(BackendServer.missedCallNumber), Host.pref("KEY"));
	}

	@Test
	public void ownSmsToTheServerVerifiesTheNumberOnceItArrives() throws Exception {
		Intent[] request = new Intent[1];
		final NabzSendingSmsActivity sms = verificationByStep("3", request);
		Intent composer = shadowOf(sms).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, composer.getAction());
		assertEquals("smsto:" + BackendServer.smsNumber, composer.getDataString());
		// The 180 s wait starts on the return from the messaging app, once, not again on a later resume.
		assertNull(sms.longWaitThread);
		new Instrumentation().callActivityOnPause(sms);
		new Instrumentation().callActivityOnResume(sms);
		final Thread first = sms.longWaitThread;
		new Instrumentation().callActivityOnPause(sms);
		new Instrumentation().callActivityOnResume(sms);
		assertTrue(first.isAlive() && sms.longWaitThread == first);

		Host.waitFor(() -> false, 1500);
		assertFalse(sms.isFinishing());
		VerifySendSmsEndpoint.smsReceivedFrom(Registering.MO);
		assertTrue(Host.waitFor(() -> sms.isFinishing(), 15000));
		assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
		assertEquals(Registering.MO, Host.pref("MO"));
		assertEquals(BackendCrypto.keyFromPushId(Host.pref("pushId")), Host.pref("KEY"));
	}

	@Test
	public void knownNumbersCaptchaReloadsOnAWrongAnswerAndGoesOnWhenRight() throws Exception {
		Registering.newPhone();
		BackendServer.registerPhone(Registering.MO, "Owner");
		BackendServer.setFirstRegistrationCaptcha(Registering.MO, true);
		NabzEnterNumber screen = Registering.numberScreen();
		Registering.accept(screen, Registering.LOCAL);
		final Activity captcha = Host.follow(screen);
		assertTrue(captcha instanceof CaptchaFirstCheckActivity);
		final ImageView image = (ImageView) captcha.findViewById(R.id.captcha_image);
		assertTrue(Host.waitFor(() -> image.getDrawable() != null, 10000));
		final Drawable first = image.getDrawable();
		final String firstText = BackendServer.captchaFor(Registering.MO);
		assertNotNull(firstText);

		EditText text = (EditText) captcha.findViewById(R.id.captcha_text);
		text.setText(firstText + "x");
		captcha.findViewById(R.id.submitbutton).performClick();
		assertTrue(Host.waitFor(() -> image.getDrawable() != first, 10000));
		assertFalse(captcha.isFinishing());
		assertFalse(firstText.equals(BackendServer.captchaFor(Registering.MO)));

		text.setText(BackendServer.captchaFor(Registering.MO));
		captcha.findViewById(R.id.submitbutton).performClick();
		assertTrue(Host.waitFor(() -> captcha.isFinishing(), 10000));
		assertEquals(ShareContact_activity.class.getName(), shadowOf(captcha).getNextStartedActivity().getComponent().getClassName());
		assertEquals(BackendServer.keyFor(Registering.MO), Host.pref("KEY"));
	}
}
