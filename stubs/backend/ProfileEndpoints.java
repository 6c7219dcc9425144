// Backend replacement: part of the small local HTTP server that stands in for the app's own
// server, which can't be had. The two endpoints of the profile and settings screens that the
// first commit does not show:
// - ClearImage (network/ClearImageTask): request APPID, MCC, MNC, HANDSET, IMEI, IMSI, MO. The
//   caller's picture is dropped (IMAGEURL and THUMBURL become "0"). Reply STATUSCODE "1".
// - DeactivateAccount (network/DeactivateAccountTask): same request keys. The caller's record,
//   contact list and block lists are removed, so the number must register again. Reply
//   STATUSCODE "1".
// Unregistered callers get -1212.
package backend;

import backend.BackendStore.Phone;

public final class ProfileEndpoints {

	private ProfileEndpoints() {
	}

	static void install() {
		BackendServer.register("ClearImage", new Endpoint() {
			public String handle(BackendRequest r) throws Exception {
				return clearImage(r);
			}
		});
		BackendServer.register("DeactivateAccount", new Endpoint() {
			public String handle(BackendRequest r) throws Exception {
				return deactivateAccount(r);
			}
		});
	}

	static String clearImage(BackendRequest r) {
		Phone me = BackendEndpoints.caller(r, "MO");
		if (me == null) {
			return BackendEndpoints.notRegistered().toString();
		}
		me.imageUrl = "0";
		me.thumbUrl = "0";
		return BackendEndpoints.ok("Picture removed").toString();
	}

	static String deactivateAccount(BackendRequest r) {
		Phone me = BackendEndpoints.caller(r, "MO");
		if (me == null) {
			return BackendEndpoints.notRegistered().toString();
		}
		BackendStore.phones.remove(me.mo);
		BackendStore.pending.remove(me.mo);
		BackendStore.contacts.remove(me.mo);
		BackendStore.chatBlocks.remove(me.mo);
		BackendStore.callBlocks.remove(me.mo);
		return BackendEndpoints.ok("Account deactivated").toString();
	}
}
