/*
 * Builds the service's shared XMPP connection on its own thread, logs in, and resends stored
 * unsent stanzas. While holding the service's connectLock, it reads the user ID, name, server and
 * port from preferences into AppConstants. It then registers Smack parsers for the extensions and
 * IQs the app exchanges, connects, logs in and attaches the service's packet and connection
 * listeners. State is shared through static Xmpp_service fields (xmppConnection, connectionConfig,
 * appVisible, stopped) and through service fields such as delayLevel, stopRequested and
 * chatThread. Failures split three ways: a SASL rejection opens XmppDialogActivity, other
 * exceptions may call destroyApp when unsent chats exist, and an Error waits and starts a
 * replacement thread when ISCHAT is "1".
 */
package com.tormeria.whozcallinggdirectory.service;

import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.tormeria.whozcallinggdirectory.chat.Utilities;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.ui.XmppDialogActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message.Type;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.PrivacyProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.GroupChatInvitation;
import org.jivesoftware.smackx.PrivateDataManager;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.packet.LastActivity;
import org.jivesoftware.smackx.packet.OfflineMessageInfo;
import org.jivesoftware.smackx.packet.OfflineMessageRequest;
import org.jivesoftware.smackx.packet.SharedGroupsInfo;
import org.jivesoftware.smackx.provider.AdHocCommandDataProvider;
import org.jivesoftware.smackx.provider.DataFormProvider;
import org.jivesoftware.smackx.provider.DelayInformationProvider;
import org.jivesoftware.smackx.provider.DeliveredProvider;
import org.jivesoftware.smackx.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.provider.MUCAdminProvider;
import org.jivesoftware.smackx.provider.MUCOwnerProvider;
import org.jivesoftware.smackx.provider.MUCUserProvider;
import org.jivesoftware.smackx.provider.MessageEventProvider;
import org.jivesoftware.smackx.provider.MessageExtensionProvider;
import org.jivesoftware.smackx.provider.MultipleAddressesProvider;
import org.jivesoftware.smackx.provider.PingIqProvider;
import org.jivesoftware.smackx.provider.RosterExchangeProvider;
import org.jivesoftware.smackx.provider.StreamInitiationProvider;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.jivesoftware.smackx.provider.XHTMLExtensionProvider;
import org.jivesoftware.smackx.search.UserSearch;

/**
 * Each instance makes one connect attempt, and a retry always builds a fresh instance because a
 * Thread can be started only once.
 */
final class ConnectThread extends Thread {

   /**
    * Cleared at the start of every run and set by the Error handler, so one instance reacts to an
    * Error at most once per run.
    */
   boolean errorHandled = false;
   /**
    * Owning service: its lock, listeners, database helper and handler are all reached through this
    * reference, and retries are created with the same one.
    */
   final Xmpp_service service;

   public ConnectThread(Xmpp_service service) {
      // Names the thread "xmpp", which is how it appears in thread dumps.
      super("xmpp");
      this.service = service;
   }

   @Override
   public final void run() {
      try {
         // Holding connectLock for the whole setup means two ConnectThreads of the same service
         // never configure or replace the static connection at once; the return after the resend
         // loop also releases it.
         synchronized(this.service.connectLock) {
            // Both flags are raised before anything can fail. appVisible is cleared again only
            // after a successful login or in the non-SASL exception path, and ReconnectThread
            // treats a true value as busy.
            Xmpp_service.appVisible = true;
            Xmpp_service.stopped = true;
            this.errorHandled = false;
            // stopRequested is set to true further down on every run, so from the second attempt
            // on the previous connection is disconnected and dropped first. A failing disconnect,
            // including one on a null connection, is ignored so the new connection still gets
            // built.
            if(this.service.stopRequested) {
               try {
                  Xmpp_service.xmppConnection.disconnect();
               } catch (Exception exception) {
                  ;
               }

               Xmpp_service.xmppConnection = null;
            }

            String userId = AppUtilities.getPrefString(this.service.getApplicationContext(), "userId");
            AppConstants.tempKey = userId;
            // The login name is the stored userId with every plus sign removed, e.g. "+4412"
            // becomes "4412".
            String strippedUserId = AppConstants.tempKey.replace("+", "");
            AppConstants.tempKey = strippedUserId;
            AppConstants.lastMessage = AppUtilities.getPrefString(this.service.getApplicationContext(), "userName");
            // The stored server string is used below as both host and service name.
            AppConstants.lastError = AppUtilities.getPrefString(this.service.getApplicationContext(), "Server");
            // A non-numeric or empty Port value makes parseInt throw, which lands in the generic
            // exception handler before any connection is made.
            int port = Integer.parseInt(AppUtilities.getPrefString(this.service.getApplicationContext(), "Port"));
            AppConstants.counter = port;
            // ProviderManager is a process-wide singleton, so these registrations run again on
            // every attempt, each replacing the earlier entry for the same element name and
            // namespace.
            ProviderManager providerManager = ProviderManager.getInstance();
            PrivateDataManager.PrivateDataIQProvider privateDataProvider = new PrivateDataManager.PrivateDataIQProvider();
            providerManager.addIQProvider("query", "jabber:iq:private", privateDataProvider);

            // Time and Version are loaded by reflection; if either class is missing, the
            // connection proceeds without that parser, and only Time logs a warning.
            try {
               providerManager.addIQProvider("query", "jabber:iq:time", Class.forName("org.jivesoftware.smackx.packet.Time"));
            } catch (ClassNotFoundException exception) {
               Log.w("TestClient", "Can\'t load class for org.jivesoftware.smackx.packet.Time");
            }

            RosterExchangeProvider rosterExchangeProvider = new RosterExchangeProvider();
            providerManager.addExtensionProvider("x", "jabber:x:roster", rosterExchangeProvider);
            MessageEventProvider messageEventProvider = new MessageEventProvider();
            providerManager.addExtensionProvider("x", "jabber:x:event", messageEventProvider);
            // The four messageextension namespaces (text, file, ping, location) all use
            // MessageExtensionProvider, each with its own instance.
            MessageExtensionProvider textExtensionProvider = new MessageExtensionProvider();
            providerManager.addExtensionProvider("x", "urn:xmpp:messageextension/text", textExtensionProvider);
            MessageExtensionProvider fileExtensionProvider = new MessageExtensionProvider();
            providerManager.addExtensionProvider("x", "urn:xmpp:messageextension/file", fileExtensionProvider);
            MessageExtensionProvider pingExtensionProvider = new MessageExtensionProvider();
            providerManager.addExtensionProvider("x", "urn:xmpp:messageextension/ping", pingExtensionProvider);
            MessageExtensionProvider locationExtensionProvider = new MessageExtensionProvider();
            providerManager.addExtensionProvider("x", "urn:xmpp:messageextension/location", locationExtensionProvider);
            PingIqProvider pingIqProvider = new PingIqProvider();
            providerManager.addIQProvider("ping", "urn:xmpp:ping", pingIqProvider);
            DeliveredProvider deliveredProvider = new DeliveredProvider();
            // Delivered IQs are parsed by DeliveredProvider, and DeliveredIQListener, registered
            // after login for every IQ, receives them.
            providerManager.addIQProvider("Delivered", "Online", deliveredProvider);
            // One ChatStateExtension.Provider is registered per chat state element, all in the
            // chatstates namespace.
            ChatStateExtension.Provider activeStateProvider = new ChatStateExtension.Provider();
            providerManager.addExtensionProvider("active", "http://jabber.org/protocol/chatstates", activeStateProvider);
            ChatStateExtension.Provider composingStateProvider = new ChatStateExtension.Provider();
            providerManager.addExtensionProvider("composing", "http://jabber.org/protocol/chatstates", composingStateProvider);
            ChatStateExtension.Provider pausedStateProvider = new ChatStateExtension.Provider();
            providerManager.addExtensionProvider("paused", "http://jabber.org/protocol/chatstates", pausedStateProvider);
            ChatStateExtension.Provider inactiveStateProvider = new ChatStateExtension.Provider();
            providerManager.addExtensionProvider("inactive", "http://jabber.org/protocol/chatstates", inactiveStateProvider);
            ChatStateExtension.Provider goneStateProvider = new ChatStateExtension.Provider();
            providerManager.addExtensionProvider("gone", "http://jabber.org/protocol/chatstates", goneStateProvider);
            XHTMLExtensionProvider xhtmlExtensionProvider = new XHTMLExtensionProvider();
            providerManager.addExtensionProvider("html", "http://jabber.org/protocol/xhtml-im", xhtmlExtensionProvider);
            GroupChatInvitation.Provider groupChatInvitationProvider = new GroupChatInvitation.Provider();
            providerManager.addExtensionProvider("x", "jabber:x:conference", groupChatInvitationProvider);
            DiscoverItemsProvider discoverItemsProvider = new DiscoverItemsProvider();
            providerManager.addIQProvider("query", "http://jabber.org/protocol/disco#items", discoverItemsProvider);
            DiscoverInfoProvider discoverInfoProvider = new DiscoverInfoProvider();
            providerManager.addIQProvider("query", "http://jabber.org/protocol/disco#info", discoverInfoProvider);
            DataFormProvider dataFormProvider = new DataFormProvider();
            providerManager.addExtensionProvider("x", "jabber:x:data", dataFormProvider);
            MUCUserProvider mucUserProvider = new MUCUserProvider();
            providerManager.addExtensionProvider("x", "http://jabber.org/protocol/muc#user", mucUserProvider);
            MUCAdminProvider mucAdminProvider = new MUCAdminProvider();
            providerManager.addIQProvider("query", "http://jabber.org/protocol/muc#admin", mucAdminProvider);
            MUCOwnerProvider mucOwnerProvider = new MUCOwnerProvider();
            providerManager.addIQProvider("query", "http://jabber.org/protocol/muc#owner", mucOwnerProvider);
            DelayInformationProvider delayInformationProvider = new DelayInformationProvider();
            providerManager.addExtensionProvider("x", "jabber:x:delay", delayInformationProvider);

            try {
               providerManager.addIQProvider("query", "jabber:iq:version", Class.forName("org.jivesoftware.smackx.packet.Version"));
            } catch (ClassNotFoundException exception) {
               ;
            }

            VCardProvider vCardProvider = new VCardProvider();
            providerManager.addIQProvider("vCard", "vcard-temp", vCardProvider);
            OfflineMessageRequest.Provider offlineRequestProvider = new OfflineMessageRequest.Provider();
            providerManager.addIQProvider("offline", "http://jabber.org/protocol/offline", offlineRequestProvider);
            OfflineMessageInfo.Provider offlineInfoProvider = new OfflineMessageInfo.Provider();
            providerManager.addExtensionProvider("offline", "http://jabber.org/protocol/offline", offlineInfoProvider);
            LastActivity.Provider lastActivityProvider = new LastActivity.Provider();
            providerManager.addIQProvider("query", "jabber:iq:last", lastActivityProvider);
            UserSearch.Provider userSearchProvider = new UserSearch.Provider();
            providerManager.addIQProvider("query", "jabber:iq:search", userSearchProvider);
            SharedGroupsInfo.Provider sharedGroupsProvider = new SharedGroupsInfo.Provider();
            providerManager.addIQProvider("sharedgroup", "http://www.jivesoftware.org/protocol/sharedgroup", sharedGroupsProvider);
            MultipleAddressesProvider multipleAddressesProvider = new MultipleAddressesProvider();
            providerManager.addExtensionProvider("addresses", "http://jabber.org/protocol/address", multipleAddressesProvider);
            StreamInitiationProvider streamInitiationProvider = new StreamInitiationProvider();
            providerManager.addIQProvider("si", "http://jabber.org/protocol/si", streamInitiationProvider);
            PrivacyProvider privacyProvider = new PrivacyProvider();
            providerManager.addIQProvider("query", "jabber:iq:privacy", privacyProvider);
            AdHocCommandDataProvider adHocCommandDataProvider = new AdHocCommandDataProvider();
            providerManager.addIQProvider("command", "http://jabber.org/protocol/commands", adHocCommandDataProvider);
            // The five ad-hoc command error conditions each get their own parser in the commands
            // namespace.
            AdHocCommandDataProvider.MalformedActionError malformedActionError = new AdHocCommandDataProvider.MalformedActionError();
            providerManager.addExtensionProvider("malformed-action", "http://jabber.org/protocol/commands", malformedActionError);
            AdHocCommandDataProvider.BadLocaleError badLocaleError = new AdHocCommandDataProvider.BadLocaleError();
            providerManager.addExtensionProvider("bad-locale", "http://jabber.org/protocol/commands", badLocaleError);
            AdHocCommandDataProvider.BadPayloadError badPayloadError = new AdHocCommandDataProvider.BadPayloadError();
            providerManager.addExtensionProvider("bad-payload", "http://jabber.org/protocol/commands", badPayloadError);
            AdHocCommandDataProvider.BadSessionIDError badSessionIdError = new AdHocCommandDataProvider.BadSessionIDError();
            providerManager.addExtensionProvider("bad-sessionid", "http://jabber.org/protocol/commands", badSessionIdError);
            AdHocCommandDataProvider.SessionExpiredError sessionExpiredError = new AdHocCommandDataProvider.SessionExpiredError();
            providerManager.addExtensionProvider("session-expired", "http://jabber.org/protocol/commands", sessionExpiredError);
            // disco#info and jabber:x:data are registered again here, and these later instances
            // are the ones ProviderManager keeps.
            DiscoverInfoProvider secondDiscoverInfoProvider = new DiscoverInfoProvider();
            providerManager.addIQProvider("query", "http://jabber.org/protocol/disco#info", secondDiscoverInfoProvider);
            DataFormProvider secondDataFormProvider = new DataFormProvider();
            providerManager.addExtensionProvider("x", "jabber:x:data", secondDataFormProvider);
            // Marks that a connection now exists, so the next run disconnects it before
            // rebuilding.
            this.service.stopRequested = true;
            // The server string serves as host and service name and the stored port as port; the
            // configuration is kept in a static field of Xmpp_service.
            ConnectionConfiguration configuration = new ConnectionConfiguration(AppConstants.lastError, AppConstants.counter, AppConstants.lastError);
            Xmpp_service.connectionConfig = configuration;
            Xmpp_service.connectionConfig.setDebuggerEnabled(true);
            Xmpp_service.connectionConfig.setReconnectionAllowed(true);
            // This is a static Smack setting, so it applies to every connection created afterwards
            // in the process, not just this one.
            SmackConfiguration.setKeepAliveInterval(0);
            XMPPConnection connection = new XMPPConnection(Xmpp_service.connectionConfig);
            Xmpp_service.xmppConnection = connection;

            // A failed connect is only logged, and execution continues with the same connection
            // object into the authentication check and login.
            try {
               Xmpp_service.xmppConnection.connect();
            } catch (Exception exception) {
               String message = exception.getMessage();
               Log.i("connect", "" + message);
            }

            try {
               // disconnecting records whether network type 0, ConnectivityManager's mobile type,
               // reports connected. Any exception here, such as a null NetworkInfo or an
               // interrupted sleep, sets it to false instead.
               ConnectivityManager connectivityManager = (ConnectivityManager)this.service.getSystemService("connectivity");

               NetworkInfo networkInfo = connectivityManager.getNetworkInfo(0);
               boolean connected = networkInfo.isConnected();
               this.service.disconnecting = connected;
               Thread.sleep(150L);
            } catch (Exception exception) {
               this.service.disconnecting = false;
            }

            // If the connection already counts as authenticated, nothing below runs: no listeners
            // are added, nothing is resent, and the lock is released when the block ends.
            boolean authenticated = Xmpp_service.xmppConnection.isAuthenticated();
            if(!authenticated) {
               String password = AppUtilities.getPrefString(this.service.getApplicationContext(), AppConstants.xmppPasswordKey);
               XMPPConnection loginConnection = Xmpp_service.xmppConnection;
               String loginUser = AppConstants.tempKey;
               // A rejected login throws here and goes to the outer handlers, so no listeners are
               // attached to a connection that failed to log in.
               loginConnection.login(loginUser, password);
               Xmpp_service.appVisible = false;
               // A successful login resets the attempt counter that is passed to reconnectDelay.
               this.service.delayLevel = 0;
               // Routing after login: chat messages go to MessageReceiver, headline messages to
               // ReceiptListener, every IQ to DeliveredIQListener, normal messages to a listener
               // that ignores them, and every packet to PingListener as well.
               MessageReceiver messageReceiver = new MessageReceiver(this.service, this.service.dbManager, this.service.mainHandler);
               Xmpp_service.xmppConnection.addPacketListener(messageReceiver, new MessageTypeFilter(Type.chat));
               ReceiptListener receiptListener = new ReceiptListener(this.service.dbManager, this.service);
               Xmpp_service.xmppConnection.addPacketListener(receiptListener, new MessageTypeFilter(Type.headline));
               Xmpp_service.xmppConnection.addConnectionListener(this.service.connectionListener);
               DeliveredIQListener deliveredIQListener = new DeliveredIQListener(this.service, this.service.dbManager);
               Xmpp_service.xmppConnection.addPacketListener(deliveredIQListener, new PacketTypeFilter(IQ.class));
               MessageTypeFilter normalFilter = new MessageTypeFilter(Type.normal);
               NoOpPacketListener noOpPacketListener = new NoOpPacketListener(this);
               Xmpp_service.xmppConnection.addPacketListener(noOpPacketListener, normalFilter);
               PingListener pingListener = new PingListener(this.service);
               Xmpp_service.xmppConnection.addPacketListener(pingListener, new PacketTypeFilter(Packet.class));
               // Set only once all listeners are attached; requestAllChats then runs before the
               // unsent rows are replayed.
               this.service.pendingLogout = true;
               Xmpp_service.requestAllChats();
               DatabaseHelper dbManager = this.service.dbManager;
               // Each unsent row's message_stanza is sent verbatim as raw XML.
               Cursor unsentChats = dbManager.getUnsentChats();

               try {
               // resend every stored stanza that has not been delivered yet
               while(unsentChats.moveToNext()) {
                  String stanza = unsentChats.getString(unsentChats.getColumnIndex("message_stanza"));
                  // RawStanzaPacket keeps the stanza Utilities.lastPath holds when it is built, so
                  // the next row can't change what Smack writes for this one.
                  Utilities.lastPath = stanza;
                  String pendingStanza = Utilities.lastPath;
                  String emptyStanza = "";
                  // Rows with an empty stanza are skipped. A null stanza would throw here and end
                  // the loop, with the cursor still closed by the finally block.
                  boolean isEmpty = pendingStanza.equals(emptyStanza);
                  if(!isEmpty) {
                     XMPPConnection sendConnection = Xmpp_service.xmppConnection;
                     RawStanzaPacket rawStanzaPacket = new RawStanzaPacket(this);
                     sendConnection.sendPacket(rawStanzaPacket);
                     // Pauses 100 ms between sends; an interrupt here aborts the remaining rows
                     // and goes to the exception handler.
                     Thread.sleep(100L);
                  }
               }
               } finally {
                  // Closes the cursor whether the loop finishes or a send throws.
                  unsentChats.close();
               }

               return;
            }
         }
      } catch (Exception exception) {
         // A SASL authentication failure is logged and told to the user: no retry, no destroyApp,
         // and appVisible stays true.
         if(exception.getMessage() != null && exception.getMessage().startsWith("SASL authentication")) {
            String message = exception.getMessage().toString();
            Log.i("xmpp", message);
            // The dialog is started from a service context, which Android requires to carry
            // FLAG_ACTIVITY_NEW_TASK.
            this.service.startActivity(new Intent(this.service, XmppDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
         } else {
            // Any other exception clears appVisible so ReconnectThread may launch again.
            // destroyApp(false) is called only if at least one unsent chat exists, and stopped is
            // cleared first.
            Xmpp_service.appVisible = false;
            DatabaseHelper dbManager = this.service.dbManager;
            Cursor pendingChats = dbManager.getUnsentChats();
            // Only whether a first row exists matters, and the cursor is closed right after.
            boolean hasPending = pendingChats.moveToNext();
            pendingChats.close();
            if(hasPending) {
               Xmpp_service.stopped = false;
               Xmpp_service xmppService = this.service;
               boolean throughPush = false;
               xmppService.destroyApp(throughPush);
            }
         }
      } catch (Error error) {
         // An Error, unlike an Exception, takes the retry path: raise delayLevel, sleep for
         // reconnectDelay of it, clear chatThread, then restart if chat is enabled.
         if(this.errorHandled) {
            return;
         }

         this.errorHandled = true;
         Xmpp_service xmppService = this.service;
         xmppService.delayLevel = xmppService.delayLevel + 1;

         try {

            try {
               // An interrupted or failed sleep is ignored and the retry proceeds at once.
               Thread.sleep(Xmpp_service.reconnectDelay(this.service.delayLevel));
            } catch (Exception exception) {
               ;
            }

            this.service.chatThread = null;
         } catch (Exception exception) {
            ;
         }

         // A replacement thread starts only when the ISCHAT preference is "1"; otherwise
         // chatThread stays null.
         if(AppUtilities.getPrefString(this.service.getApplicationContext(), "ISCHAT").equals("1")) {
            Xmpp_service owner = this.service;
            // A new instance is needed because this Thread has already been started. It is stored
            // in chatThread before start, so ReconnectThread can find and stop it.
            ConnectThread retryThread = new ConnectThread(this.service);
            owner.chatThread = retryThread;
            ConnectThread chatThread = this.service.chatThread;
            chatThread.start();
         }
      }
   }
}
