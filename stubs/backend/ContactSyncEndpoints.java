// Backend replacement: part of the small local HTTP server that stands in for the app's own
// server, which can't be had. The two endpoints of the main screen's phone book jobs, which the
// first commit does not show:
// - InsertContacts (network/FavoritesSyncTask, FavoritesSyncTask2): request MO, MCC, CODE,
//   HANDSET, IMEI, IMSI, VERSION, CONTACTS [{CONTACTID, NAME, NUMBER}]. The list replaces the
//   phone's stored contacts. Reply CONTACTS [{CONTACTID, MO, NAME, ISCHAT, STATUS, IMAGEURL,
//   XMPPSERVER, THUMBURL, ISUNLISTED, USERNAME, APPID, LOCATION}]: the contacts that are
//   registered users, one row per user.
// - SelectCallLogNames (network/CallLogNamesTask): request MO, MCC, CODE, HANDSET, IMEI, IMSI,
//   VERSION, NUMBERS [number...]. Reply NAMES [{NUMBER (as sent), NAME, IMAGEURL, THUMBURL,
//   STATUS, ISCHAT, USERNAME, XMPPSERVER, CODE, COUNTRY, PREMIUM, APPID}] for the numbers that
//   belong to a registered user or have a suggested name.
// Unregistered callers get -1212.
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.BackendStore.Phone;
import backend.BackendStore.Suggestion;

public final class ContactSyncEndpoints {

	private ContactSyncEndpoints() {
	}

	static void install() {
		BackendServer.register("InsertContacts", new Endpoint() {
			public String handle(BackendRequest r) throws Exception {
				return insertContacts(r);
			}
		});
		BackendServer.register("SelectCallLogNames", new Endpoint() {
			public String handle(BackendRequest r) throws Exception {
				return selectCallLogNames(r);
			}
		});
	}

	static String insertContacts(BackendRequest r) throws Exception {
		Phone me = BackendEndpoints.caller(r, "MO");
		if (me == null) {
			return BackendEndpoints.notRegistered().toString();
		}
		JSONArray contacts = r.json.optJSONArray("CONTACTS");
		List<String> numbers = new ArrayList<String>();
		Set<String> seen = new HashSet<String>();
		JSONArray users = new JSONArray();
		for (int i = 0; contacts != null && i < contacts.length(); i++) {
			JSONObject contact = contacts.getJSONObject(i);
			String number = BackendEndpoints.international(contact.optString("NUMBER"), r.get("CODE"));
			numbers.add(number);
			Phone p = BackendStore.registered(number);
			if (p == null || p == me || !seen.add(p.mo)) {
				continue;
			}
			JSONObject row = new JSONObject();
			row.put("CONTACTID", contact.optString("CONTACTID", "0"));
			row.put("MO", p.mo);
			row.put("NAME", p.name());
			row.put("ISCHAT", p.chat);
			row.put("STATUS", orZero(p.field("STATUS")));
			row.put("IMAGEURL", p.imageUrl);
			row.put("XMPPSERVER", BackendServer.xmppServer);
			row.put("THUMBURL", p.thumbUrl);
			row.put("ISUNLISTED", p.privacy.equals("1") ? "1" : "0");
			row.put("USERNAME", p.username);
			row.put("APPID", "1");
			row.put("LOCATION", orZero(p.field("LOCATION")));
			users.put(row);
		}
		BackendStore.putContacts(me.mo, numbers, true);
		JSONObject reply = new JSONObject();
		reply.put("CONTACTS", users);
		return reply.toString();
	}

	static String selectCallLogNames(BackendRequest r) throws Exception {
		Phone me = BackendEndpoints.caller(r, "MO");
		if (me == null) {
			return BackendEndpoints.notRegistered().toString();
		}
		JSONArray numbers = r.json.optJSONArray("NUMBERS");
		JSONArray names = new JSONArray();
		for (int i = 0; numbers != null && i < numbers.length(); i++) {
			String sent = numbers.getString(i);
			String number = BackendEndpoints.international(sent, r.get("CODE"));
			Phone p = BackendStore.registered(number);
			JSONObject row = new JSONObject();
			row.put("NUMBER", sent);
			if (p != null && p != me) {
				row.put("NAME", p.name());
				row.put("IMAGEURL", p.imageUrl);
				row.put("THUMBURL", p.thumbUrl);
				row.put("STATUS", orZero(p.field("STATUS")));
				row.put("ISCHAT", p.chat);
				row.put("USERNAME", p.username);
				row.put("XMPPSERVER", BackendServer.xmppServer);
				row.put("CODE", orZero(p.code));
				row.put("APPID", "1");
			} else {
				String suggested = null;
				for (Suggestion s : BackendStore.suggestions) {
					if (BackendStore.sameNumber(s.number, number)) {
						suggested = s.label();
					}
				}
				if (suggested == null) {
					continue;
				}
				row.put("NAME", suggested);
				row.put("IMAGEURL", "0");
				row.put("THUMBURL", "0");
				row.put("STATUS", "0");
				row.put("ISCHAT", "0");
				row.put("USERNAME", "0");
				row.put("XMPPSERVER", "0");
				row.put("CODE", "0");
				row.put("APPID", "0");
			}
			row.put("COUNTRY", "0");
			row.put("PREMIUM", "0");
			names.put(row);
		}
		JSONObject reply = new JSONObject();
		reply.put("NAMES", names);
		return reply.toString();
	}

	private static String orZero(String value) {
		return value == null || value.length() == 0 ? "0" : value;
	}
}
