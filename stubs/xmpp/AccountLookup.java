// Part of the local XMPP server used for runs and tests (stubs/xmpp; stands in for the app's
// chat server, which is not in the repo). Supplies the chat accounts: the XMPP user name (the
// phone number without "+", as ConnectThread logs in) maps to its password (the app's
// XMPP_PASSWORD pref); null means there is no such account. The host that starts the server
// implements it (the tests' Host.xmpp, from BackendServer.passwordFor and chatRefusal), so the
// accounts are the backend's registered phones, with their chat block lists and chat flags.
package xmpp;

public interface AccountLookup {

	String passwordFor(String username);

	/** "blocked" when the recipient blocked the sender's chats, "chatoff" when its chat is off, else null (user names). */
	String chatRefusal(String recipient, String sender);
}
