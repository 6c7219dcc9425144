// Backend replacement: part of the small local HTTP server that stands in for the app's own
// server, which can't be had. The RequestMo endpoint of network/MoRequestTask (a hidden number
// asked for from RequestUserActivity or UpgradePremiumActivity), which the first commit does not
// show: request MO, MCC, MNC, HANDSET, IMEI, IMSI, VERSION, APPID, IDSERVER (the ID of the result
// row, here the owner's number), ISHOW ("0", "1", "2"), ISCHAT ("0"/"1"). Every reply carries the
// caller's quota NBOFREQUEST. No quota (the default: the server grants no premium) gives 900; a
// second request for the same user gives 800; ISHOW "2" reveals the number (REQUESTEDMO,
// USERNAME); other modes pass the request on to the owner (1).
package backend;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import backend.BackendStore.Phone;

public final class MoRequestEndpoint {

	/** Number requests left per caller (digits); absent = 0. */
	static final Map<String, Integer> quota = new HashMap<String, Integer>();
	/** "caller>owner" pairs already requested. */
	static final Set<String> requested = new HashSet<String>();

	private MoRequestEndpoint() {
	}

	static void install() {
		BackendServer.register("RequestMo", new Endpoint() {
			public String handle(BackendRequest r) {
				return requestMo(r);
			}
		});
	}

	/** Grants a caller number requests (a paid plan would); 0 takes them away. */
	public static void setQuota(String mo, int requests) {
		synchronized (BackendStore.LOCK) {
			quota.put(BackendStore.digits(mo), requests);
		}
	}

	public static void clear() {
		synchronized (BackendStore.LOCK) {
			quota.clear();
			requested.clear();
		}
	}

	static String requestMo(BackendRequest r) {
		Phone me = BackendEndpoints.caller(r, "MO");
		if (me == null) {
			return BackendEndpoints.notRegistered().toString();
		}
		Integer value = quota.get(me.mo);
		int left = value == null ? 0 : value;
		Phone owner = BackendStore.registered(r.get("IDSERVER"));
		JSONObject reply;
		if (owner == null) {
			reply = BackendEndpoints.status("-1", "Not found", "This user was not found");
		} else if (left <= 0) {
			reply = BackendEndpoints.status("900", "No requests left", "You have no number requests left. Upgrade to premium to get more.");
		} else if (requested.contains(me.mo + ">" + owner.mo)) {
			reply = BackendEndpoints.status("800", "Already requested", "You already requested this number");
		} else {
			left--;
			quota.put(me.mo, left);
			requested.add(me.mo + ">" + owner.mo);
			if (r.get("ISHOW").equals("2")) {
				reply = new JSONObject();
				BackendEndpoints.put(reply, "REQUESTEDMO", owner.mo);
				BackendEndpoints.put(reply, "USERNAME", owner.username);
			} else {
				reply = BackendEndpoints.ok("Your request has been sent to " + owner.name());
			}
		}
		BackendEndpoints.put(reply, "NBOFREQUEST", String.valueOf(left));
		return reply.toString();
	}
}
