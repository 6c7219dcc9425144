// Backend replacement: part of the small local HTTP server that stands in for the app's own
// server, which can't be had. The endpoint of the registration step "3" (the user sends an SMS to
// send_sms_number), which the first commit does not show:
// - VerifySendSms (ui/reg/SmsSendTask, polled every 10 s): request mcc, mnc, mcc_network,
//   handset, imei, imsi, mo, app_id, version. Once the user's SMS from that number has reached
//   the server (smsReceivedFrom), the reply is STATUSCODE 1 with KEY, the key the number's
//   pending registration takes; before that STATUSCODE 0 (not yet).
package backend;

import org.json.JSONObject;

import backend.BackendStore.Pending;

public final class VerifySendSmsEndpoint {

	private VerifySendSmsEndpoint() {
	}

	static void install() {
		BackendServer.register("VerifySendSms", new Endpoint() {
			public String handle(BackendRequest r) throws Exception {
				return verifySendSms(r);
			}
		});
	}

	/** The phone network delivers the user's registration SMS from this number to the server. */
	public static void smsReceivedFrom(String mo) {
		synchronized (BackendStore.LOCK) {
			Pending p = BackendStore.pending.get(BackendStore.digits(mo));
			if (p != null && p.step.equals("3")) {
				p.verified = true;
			}
		}
	}

	static String verifySendSms(BackendRequest r) {
		synchronized (BackendStore.LOCK) {
			Pending p = BackendStore.pending.get(BackendStore.digits(r.first("mo", "MO")));
			if (p == null || !p.step.equals("3") || !p.verified) {
				return BackendEndpoints.status("0", "Waiting", "The SMS has not arrived yet").toString();
			}
			JSONObject reply = BackendEndpoints.ok("Number verified");
			BackendEndpoints.put(reply, "KEY", p.key);
			return reply.toString();
		}
	}
}
