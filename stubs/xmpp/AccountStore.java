// Part of the local XMPP server (stubs/xmpp; stands in for the app's chat server). Vysper's
// storage provider for accounts: checks logins and answers "does this account exist" through
// an AccountLookup. Accounts are made by the backend, so adding or changing them here is refused.
package xmpp;

import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.authorization.AccountCreationException;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.authorization.UserAuthorization;

final class AccountStore implements UserAuthorization, AccountManagement {

	private final AccountLookup accounts;

	AccountStore(AccountLookup accounts) {
		this.accounts = accounts;
	}

	public boolean verifyCredentials(Entity jid, String passwordCleartext, Object credentials) {
		return jid != null && verifyCredentials(jid.getNode(), passwordCleartext, credentials);
	}

	public boolean verifyCredentials(String username, String passwordCleartext, Object credentials) {
		if (username == null || passwordCleartext == null) {
			return false;
		}
		// Vysper may hand over a full address; the account is the local part
		int at = username.indexOf('@');
		if (at >= 0) {
			username = username.substring(0, at);
		}
		String password = accounts.passwordFor(username);
		return password != null && password.equals(passwordCleartext);
	}

	public boolean verifyAccountExists(Entity jid) {
		return jid != null && jid.getNode() != null && accounts.passwordFor(jid.getNode()) != null;
	}

	public void addUser(Entity username, String password) throws AccountCreationException {
		throw new AccountCreationException("accounts are provided by the backend");
	}

	public void changePassword(Entity username, String password) throws AccountCreationException {
		throw new AccountCreationException("accounts are provided by the backend");
	}
}
