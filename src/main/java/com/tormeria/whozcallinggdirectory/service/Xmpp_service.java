package com.tormeria.whozcallinggdirectory.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.network.FavoritesSyncTask2;
import com.tormeria.whozcallinggdirectory.ui.main.MainActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.widget.WidgetProvider;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Chat_Message_Pextention;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

import java.net.SocketTimeoutException;
import java.util.List;

public class Xmpp_service extends Service {

	DatabaseHelper dbManager;

	private final IBinder binder = new ServiceBinder(this);
	public static XMPPConnection xmppConnection;

	public static String gcmWakeAction = "GCM_WAKE";
	public static String launchWakeAction = "LAUNCH_WAKE";

	public static String chatIdExtraKey = "BROADCAST_CHATID";
	public static String fromExtraKey = "BROADCAST_FROM";
	public static String serverExtraKey = "BROADCAST_SERVER";
	public static boolean stopped = false;
	public static boolean reconnecting = false;

	private Handler workHandler;

	ConnectionListener connectionListener;
	private BroadcastReceiver commandReceiver = new XmppBroadcastReceiver(this);

	public static boolean appVisible = false;

	boolean disconnecting = false;
	boolean pendingLogout = false;

	Object connectLock = new Object();
	Object destroyLock = new Object();
	boolean stopRequested = false;
	int delayLevel;

	ConnectThread chatThread;

	Handler mainHandler;
	static ConnectionConfiguration connectionConfig;

	static Context appContext;
	private TelephonyManager telephonyManager;
	private DataConnectionListener networkDataListener;
	private NetworkCheckThread netCheckThread;

	public static FavoritesSyncTask2 statusHolder = null;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		dbManager = DatabaseHelper.getInstance();

		mainHandler = new Handler();
		workHandler = new Handler();
		appContext = getApplicationContext();

		if (AppUtilities.getPrefString(getApplicationContext(), "ISCHAT").equals("1")) {
			chatThread = new ConnectThread(this);
			chatThread.start();
		}

		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		networkDataListener = new DataConnectionListener(this);
		connectionListener = null;
		connectionListener = new ConnectionStateListener(this);
		telephonyManager.listen(networkDataListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		netCheckThread = new NetworkCheckThread(this);
		netCheckThread.start();
		IntentFilter filter = new IntentFilter();
		filter.addAction(gcmWakeAction);
		filter.addAction(launchWakeAction);
		registerReceiver(commandReceiver, filter);
	}

	@Override
	public synchronized void onDestroy() {
		super.onDestroy();
		Log.e("wz service", "service stoped");
		unregisterReceiver(commandReceiver);
		telephonyManager.listen(networkDataListener, PhoneStateListener.LISTEN_NONE);
		netCheckThread.interrupt();
		 try {
			                  
			 if (xmppConnection!=null) {
				 xmppConnection.disconnect();
				
			}
		
			 if (chatThread!=null) {
				 chatThread.interrupt();
			}
			 
			 chatThread=null;
			 
	            } catch (Exception e) {
	                  Log.e("wz service Exception", String.valueOf(e.getMessage()));
	            }catch(Error e){
	            	 Log.e("wz service erroe", String.valueOf(e.getMessage()));
	            }
	}

	public final synchronized void destroyApp(boolean push) {

		try {
			Log.i("destreoy app", " run ");
			Object object = destroyLock;
			synchronized (object) {
				new ReconnectThread(this, push).start();
			}
		} catch (Exception e) {
			AppUtilities.savePref(getApplicationContext(), "EXIT", "WHATLOGOUT");
			System.exit(0);
		}
	}

	/**
	 * Sends a broadcast with ACTION_RESTART_SERVICE to the widget provider.
	 */
	public static void restartService() {
		if (appContext != null) {
			Intent intent = new Intent(appContext, WidgetProvider.class);
			intent.setAction("ACTION_RESTART_SERVICE");
			appContext.sendBroadcast(intent);
		}
	}

	/**
	 * Returns the reconnect delay in milliseconds for the given attempt.
	 */
	static int reconnectDelay(int attempt) {
		int delay = 10000;
		if (attempt > 12) {
			delay = 60000;
		}
		if (attempt == 0 || attempt == 1) {
			delay = 3000;
		}
		Log.e("Time Delay", (delay / 1000) + "Sec");
		return delay;
	}

	// sends the message, or wakes the connection if not connected

	public static void sendMessage(Message chat) throws SocketTimeoutException, XMPPException {

		if (xmppConnection != null && xmppConnection.isConnected() && xmppConnection.isAuthenticated()) {
			
			
			xmppConnection.sendPacket(chat);
		
		} else {

			Log.d("SendChat", "broadcast sent");
			if (!appVisible) {

				Intent wakeIntent = new Intent(launchWakeAction);
				appContext.sendBroadcast(wakeIntent);
			}

		}

	}

	public static void sendReceipt(String messageMultiIqStr, String fromStr, String avmesIdStr) throws SocketTimeoutException, XMPPException {
		if (xmppConnection != null && xmppConnection.isConnected() && xmppConnection.isAuthenticated()) {

			Message mmessage = new Message(fromStr, Message.Type.headline);
			Chat_Message_Pextention p2 = new Chat_Message_Pextention(avmesIdStr, "urn:xmpp:receipts");
			mmessage.addExtension(p2);
			mmessage.setPacketID(messageMultiIqStr);
			xmppConnection.sendPacket(mmessage);
			
		}
	}

	public static void requestAllChats() {

		try {
			if (xmppConnection != null && xmppConnection.isConnected() && xmppConnection.isAuthenticated()) {

				Log.i("XMPPClient", "Get All MSGZ");
				Message desntke = new Message(xmppConnection.getHost(), Message.Type.allchats);
				xmppConnection.sendPacket(desntke);
				
			}

		} catch (Exception e) {

			Log.d("chat chat", e.getMessage() + " to Get All MSGZ");
		} catch (Error e) {

			Log.d("chat chat", e.getMessage() + " to Get All MSGZ");
		}

	}

	protected final Boolean isActivityRunning(Class<MainActivity> class11) {
		ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

		for (ActivityManager.RunningTaskInfo task : tasks) {
			if (class11.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
				return true;
		}

		return false;
	}

}
