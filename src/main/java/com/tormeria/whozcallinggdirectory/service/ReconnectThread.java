/*
 * Tears down the service's XMPP connection and may start a new ConnectThread after a delay, when
 * MainActivity is running or the loss came through push. It removes the listener, disconnects,
 * stops and clears chatThread, and saves a value with CNXLOST. It then uses appVisible as a claim
 * flag so only one launcher proceeds. Any exception escaping these steps saves EXIT with
 * WHATLOGOUT and ends the process.
 */
package com.tormeria.whozcallinggdirectory.service;

import android.content.Context;
import android.util.Log;

import com.tormeria.whozcallinggdirectory.ui.main.MainActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class ReconnectThread extends Thread {
    final Xmpp_service service;
    /**
     * True when the reconnect came through push; such calls take the relaunch path even when
     * MainActivity is not running.
     */
    private final boolean throughPush;
    
    ReconnectThread(Xmpp_service service, boolean throughPush) {
      super();
      this.service = service;
      this.throughPush = throughPush;
   }

   @Override
   public final void run() {
      try {
         Xmpp_service.reconnecting = true;

         // Any teardown step may fail, e.g. on a null connection or chatThread. The first failure
         // skips the rest of this block and is ignored.
         try {
            Xmpp_service.xmppConnection.removeConnectionListener(this.service.connectionListener);
            Xmpp_service.xmppConnection.disconnect();
            this.service.chatThread.stop();
         } catch (Error error) {
         } catch (Exception exception) {
         }

         try {
            this.service.chatThread = null;
            Xmpp_service.xmppConnection = null;
         } catch (Exception exception) {
            exception.getMessage();
         } catch (Error error) {
         }

         Context context;
         // With MainActivity not running and no push trigger, only "0" is saved with CNXLOST and
         // no ConnectThread is started.
         if(!this.service.isActivityRunning(MainActivity.class) && !this.throughPush) {
            Log.d("xmpp", "is background and  not through push");
            context = this.service.getApplicationContext();
            AppUtilities.savePref(context, "0", "CNXLOST");
         } else {
            if(this.throughPush) {
               context = this.service.getApplicationContext();
               AppUtilities.savePref(context, "THROUGH_GCM", "CNXLOST");
            }

            boolean busy;
            boolean chat = false;
            // Reading and claiming appVisible happen under one lock, so when ReconnectThreads race
            // here only one sees false and launches.
            synchronized (Xmpp_service.class) {
               busy = Xmpp_service.appVisible;
               if(!busy) {
                  chat = AppUtilities.getPrefString(this.service.getApplicationContext(), "ISCHAT").equals("1");
                  if(chat) {
                     Xmpp_service.appVisible = true;
                  }
               }
            }
            // busy means a connect still holds appVisible, so nothing is launched.
            if(busy) {
               Log.d("xmpp", "lockedddddddddddd");
            } else {
               if(chat) {
                  Xmpp_service.appVisible = true;
                  Xmpp_service.stopped = true;
                  Log.d("xmpp", "Destroy app");
                  this.service.delayLevel = this.service.delayLevel + 1;
                  Log.d("xmpp attempts", "" + this.service.delayLevel);

                  try {
                     // back off longer with each failed attempt
                     Thread.sleep(Xmpp_service.reconnectDelay(this.service.delayLevel));
                  } catch (Exception exception) {
                  }

                  // chatThread is set before start, matching ConnectThread's own retry.
                  this.service.chatThread = new ConnectThread(this.service);
                  ConnectThread connectThread = this.service.chatThread;
                  connectThread.start();
               }

               Log.d("xmpp", "thread launched");
            }
         }
      } catch (Exception exception) {
         // Saves EXIT with WHATLOGOUT, then System.exit(0) ends the whole process.
         exception.getMessage();
         Context context = this.service.getApplicationContext();
         AppUtilities.savePref(context, "EXIT", "WHATLOGOUT");
         System.exit(0);
      }
   }
}
