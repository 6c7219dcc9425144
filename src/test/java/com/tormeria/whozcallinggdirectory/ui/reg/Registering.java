package com.tormeria.whozcallinggdirectory.ui.reg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.HttpRequester;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendCrypto;
import backend.BackendServer;

/** The phone states the registration steps start from, and the network's part in them (SMS delivery). */
final class Registering {

	static final String LOCAL = "71123456";
	static final String MO = "+96171123456";

	/** A new phone with a SIM, push id and accepted disclaimer, against a clean backend. */
	static void newPhone() throws Exception {
		BackendServer.reset();
		BackendServer.registrationCaptcha = false;
		Host.phone(Host.IMSI);
		Host.backend();
		Host.pref("STEP_REG_DISCLAIMER", "1");
		Host.pref("pushId", "push-0001");
	}

	/** As the own-SMS verification leaves the phone: number, SIM and key saved, the backend's check asked for. */
	static void verifiedPhone() throws Exception {
		unverifiedPhone();
		new HttpRequester().post(Host.backend.baseUrl() + "CheckFirstRegistration",
				new JSONObject().put("mo", MO).put("push_id", Host.pref("pushId")));
	}

	/** The same phone state, reached without the backend's check. */
	static void unverifiedPhone() throws Exception {
		newPhone();
		Host.pref("MO", MO);
		Host.pref("userId", MO);
		Host.pref("IMSI_REG", Host.IMSI);
		Host.pref("KEY", BackendCrypto.keyFromPushId(Host.pref("pushId")));
	}

	/** The launcher, then the screen it opens. */
	static Activity launched() {
		Activity splash = Host.launch();
		Host.idle(1500);
		return Host.follow(splash);
	}

	/** From the launcher to the number screen, once it shows the SIM's country. */
	static NabzEnterNumber numberScreen() throws Exception {
		NabzEnterNumber screen = (NabzEnterNumber) launched();
		final TextView code = (TextView) screen.findViewById(R.id.enterCountryCode);
		Host.waitFor(() -> code.getText().toString().equals("(+961)"), 5000);
		return screen;
	}

	/** Filters the number screen's country list to one country and picks it; returns the list's screen. */
	static Activity pickCountry(NabzEnterNumber screen, String filter) throws Exception {
		screen.findViewById(R.id.enterCountryLayout).performClick();
		Activity countries = Host.follow(screen);
		final ListView list = (ListView) countries.findViewById(R.id.countriesListView);
		((EditText) countries.findViewById(R.id.filter)).setText(filter);
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 1, 5000));
		list.performItemClick(null, 0, 0);
		return countries;
	}

	/** Types the number, presses Accept and waits until CheckFirstRegistration is answered. */
	static void accept(final NabzEnterNumber screen, String number) throws Exception {
		((EditText) screen.findViewById(R.id.enterNumber)).setText(number);
		screen.findViewById(R.id.enterAccept).performClick();
		final Dialog progress = ShadowDialog.getLatestDialog();
		Host.waitFor(() -> !progress.isShowing(), 20000);
	}

	/** The verification screen the number screen opened, brought up. */
	static NabzSendingSmsActivity verification(NabzEnterNumber screen, Intent[] request) {
		request[0] = shadowOf(screen).getNextStartedActivity();
		return (NabzSendingSmsActivity) Host.start(request[0]);
	}

	/** Texts of the latest dialog while it shows; empty otherwise. */
	static List<String> dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			return Host.texts(dialog.getWindow().getDecorView());
		return new ArrayList<String>();
	}

	/** The network delivers an SMS to the phone: the ordered SMS_RECEIVED broadcast with one GSM PDU. */
	static void deliverSms(String from, String text) {
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", new Object[] { deliverPdu(from, text) });
		intent.putExtra("format", "3gpp");
		Host.app().sendOrderedBroadcast(intent, null);
		Host.idle(0);
	}

	/** An SMS-DELIVER PDU (3GPP TS 23.040): no SMSC, international sender, GSM 7-bit text. */
	static byte[] deliverPdu(String from, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String digits = from.replace("+", "");
		out.write(0x00);
		out.write(0x04);
		out.write(digits.length());
		out.write(0x91);
		for (int i = 0; i < digits.length(); i += 2) {
			int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0x0F;
			out.write(high << 4 | (digits.charAt(i) - '0'));
		}
		out.write(0x00);
		out.write(0x00);
		byte[] timestamp = { 0x62, 0x21, 0x61, 0x40, 0x00, 0x00, 0x00 };
		out.write(timestamp, 0, timestamp.length);
		out.write(text.length());
		int bits = 0, buffer = 0;
		for (int i = 0; i < text.length(); i++) {
			buffer |= (text.charAt(i) & 0x7F) << bits;
			bits += 7;
			while (bits >= 8) {
				out.write(buffer & 0xFF);
				buffer >>>= 8;
				bits -= 8;
			}
		}
		if (bits > 0)
			out.write(buffer & 0xFF);
		return out.toByteArray();
	}
}
