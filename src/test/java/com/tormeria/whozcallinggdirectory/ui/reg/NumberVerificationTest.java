package com.tormeria.whozcallinggdirectory.ui.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import backend.BackendServer;

/** Number entry and its verification, from the launcher of a new phone that accepted the disclaimer. */
@RunWith(RobolectricTestRunner.class)
public class NumberVerificationTest {

	@Test
	public void pickedCountryAndNumberOpenTheSmsVerification() throws Exception {
		Registering.newPhone();
		NabzEnterNumber screen = Registering.numberScreen();
		final TextView code = (TextView) screen.findViewById(R.id.enterCountryCode);
		assertEquals("(+961)", code.getText().toString());

		assertTrue(Registering.pickCountry(screen, "Fran").isFinishing());
		assertEquals("(+33)", code.getText().toString());

		Registering.accept(screen, "612345678");
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(NabzSendingSmsActivity.class.getName(), next.getComponent().getClassName());
		Bundle data = next.getBundleExtra("DATA");
		assertEquals("+33612345678", data.getString("MO"));
		assertEquals("0", data.getString("registration_step"));
	}

	@Test
	public void serverMessageAndErrorKeepTheNumberScreen() throws Exception {
		Registering.newPhone();
		NabzEnterNumber screen = Registering.numberScreen();
		BackendServer.register("CheckFirstRegistration", r -> "{\"status_code\":\"12\",\"STATUS\":\"Wait\","
				+ "\"STATUSDESCRIPTION\":\"Try again tomorrow\",\"STATUSDESCRIPTIONAR\":\"Try again tomorrow\"}");
		try {
			Registering.accept(screen, Registering.LOCAL);
		} finally {
			backend.BackendEndpoints.installDefaults();
		}
		assertTrue(Registering.dialogTexts().contains("Try again tomorrow"));
		ShadowDialog.getLatestDialog().findViewById(R.id.okLayout).performClick();
		assertEquals("", ((EditText) screen.findViewById(R.id.enterNumber)).getText().toString());
		assertNull(shadowOf(screen).getNextStartedActivity());

		Host.noServer();
		screen = Registering.numberScreen();
		Registering.accept(screen, Registering.LOCAL);
		assertTrue(Registering.dialogTexts().contains("Error"));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void ownSmsWithTheCodeVerifiesTheNumber() throws Exception {
		Registering.newPhone();
		NabzEnterNumber screen = Registering.numberScreen();
		Registering.accept(screen, Registering.LOCAL);
		Intent[] request = new Intent[1];
		NabzSendingSmsActivity sms = Registering.verification(screen, request);
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(Registering.MO, sent.getDestinationAddress());

		Registering.deliverSms("+96170000000", "Your Ringmark code is: 999");
		assertFalse(sms.isFinishing());
		Registering.deliverSms(Registering.MO, sent.getText());
		assertTrue(sms.isFinishing());
		assertEquals(Registering.MO, Host.pref("MO"));
		assertEquals(Host.IMSI, Host.pref("IMSI_REG"));

		shadowOf(screen).receiveResult(request[0], shadowOf(sms).getResultCode(), shadowOf(sms).getResultIntent());
		assertEquals(ShareContact_activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void serverPinBySmsGoesOnAndAWrongPinIsRefused() throws Exception {
		Registering.newPhone();
		BackendServer.setRegistrationStep(Registering.MO, "1");
		NabzEnterNumber screen = Registering.numberScreen();
		Registering.accept(screen, Registering.LOCAL);
		final NabzSendingSmsActivity sms = Registering.verification(screen, new Intent[1]);
		String pin = BackendServer.pinFor(Registering.MO);
		assertEquals(90, sms.progressBar.getMax());

		((EditText) sms.findViewById(R.id.code)).setText(pin.equals("1111") ? "2222" : "1111");
		sms.findViewById(R.id.submit).performClick();
		final String wrongPin = sms.getString(R.string.wrong_pin);
		assertTrue(Host.waitFor(() -> Registering.dialogTexts().contains(wrongPin), 10000));
		ShadowDialog.getLatestDialog().findViewById(R.id.okLayout).performClick();
		assertFalse(sms.isFinishing());

		Registering.deliverSms("+10000000003", BackendServer.pinSmsFor(Registering.MO));
		assertTrue(Host.waitFor(() -> sms.isFinishing(), 10000));
		assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
		assertEquals(pin, ((EditText) sms.findViewById(R.id.code)).getText().toString());
		assertEquals(Registering.MO, Host.pref("MO"));
	}

	@Test
	public void resendCodeAfterARestartShowsTheNumberOfThePickedCountry() throws Exception {
		Registering.newPhone();
		BackendServer.setRegistrationStep("+33612345678", "1");
		NabzEnterNumber screen = Registering.numberScreen();
		Registering.pickCountry(screen, "Fran");
		Registering.accept(screen, "612345678");
		Registering.verification(screen, new Intent[1]);
		final NabzEnterNumber again = Registering.numberScreen();
		again.findViewById(R.id.enterResendCode).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertTrue(Host.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null, 20000));
		NabzSendingSmsActivity sms = Registering.verification(again, new Intent[1]);
		assertTrue(Host.texts(sms).toString(), Host.texts(sms).contains("(+33)612345678"));
	}
}
