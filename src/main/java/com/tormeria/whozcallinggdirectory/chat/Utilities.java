/*
 * Static helpers for the chat screens: display metrics and dp conversion, posting work to the main
 * thread, resolving file paths from URIs and triggering media scans. They also cover file-size
 * formatting, saving bytes to disk, measuring media duration and file transfers. uploadFile posts
 * a local file with device headers and passes the reply to an UploadTransferListener.
 * handleUploadResponse decrypts an upload reply, records the link and status in the database, and
 * sends the file message over XMPP. It reports the outcome through broadcasts whose actions end in
 * the message's messageId. downloadFile fetches the URL stored in contactJid through a
 * DownloadTransferListener.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.service.Xmpp_service;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.AesCipher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.regex.Pattern;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageExtension;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Utilities {
	
	/**
	 * Display density scale factor; 1 until the static block below reads the real value.
	 */
	public static float density = 1;
	/**
	 * displaySize is declared above the static block, so it already exists when initDisplaySize
	 * fills it. If it were declared below, its initializer would run later and replace the
	 * measured size with (0,0).
	 */
	public static Point displaySize = new Point();

	static {
		// The block runs when the class is first used, so ApplicationContext.getContext() must
		// return a usable context by then or class initialisation fails.
		density = ApplicationContext.getContext().getResources().getDisplayMetrics().density;
		initDisplaySize();
	}

	/**
	 * Matches one or more ASCII digits.
	 */
	public static Pattern digitsPattern = Pattern.compile("[0-9]+");
	/**
	 * Bound to the main looper, so anything posted through it runs on the UI thread whichever
	 * thread posts it.
	 */
	public static Handler mainHandler = new Handler(Looper.getMainLooper());
	public static String lastPath;
	public static int transferCount = 0;
	public static boolean ready = false;
	
	
	public static HashMap<String, AsyncHttpClient> uploaders=new HashMap<String, AsyncHttpClient>();

	/**
	 * The cast truncates toward zero; e.g. density 1.5 and 3 dp give 4 px, since 4.5 is truncated.
	 */
	public static int dpToPx(int dp) {
		return (int) (density * dp);
	}

	@SuppressLint("NewApi")
	public static void initDisplaySize() {
		try {
			WindowManager manager = (WindowManager) ApplicationContext.getContext().getSystemService(Context.WINDOW_SERVICE);
			if (manager != null) {
				Display display = manager.getDefaultDisplay();
				if (display != null) {
					// Display.getSize only exists from API 13, so older devices use the width and
					// height getters instead.
					if (android.os.Build.VERSION.SDK_INT < 13) {
						displaySize.set(display.getWidth(), display.getHeight());
					} else {
						display.getSize(displaySize);
					}
					Log.e("AntroidMessage", "display size = " + displaySize.x + " " + displaySize.y);
				}
			}
		} catch (Exception e) {
			// Failures are only logged, and displaySize keeps its earlier value, which is (0,0) on
			// the first run.
			Log.e("AntroidMessage", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Shared monitor that serialises callers of postToMainThread.
	 */
	private static final Integer lock = 1;

	
	/**
	 * Runs the runnable on the main thread, through mainHandler.
	 */
	public static void postToMainThread(final Runnable runnable) {
		synchronized (lock) {
			mainHandler.post(runnable);
		}
	}

	/**
	 * Asks the media scanner to index the file at path by broadcast, so it appears in galleries
	 * and pickers. A null path does nothing.
	 */
	public static void scanMediaFile(String path) {
		if (path == null) {
			return;
		}
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(new File(path));
		mediaScanIntent.setData(contentUri);
		ApplicationContext.getContext().sendBroadcast(mediaScanIntent);
	}

	/**
	 * content URIs are resolved through the media DATA column and file URIs give their path
	 * directly. Any other scheme, including a null scheme, gives null.
	 */
	public static String getPathFromUri(Uri uri) {
		String path = null;
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			path = getContentPath(ApplicationContext.getContext(), uri);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			path = uri.getPath();
		}
		return path;

	}

	private static boolean enabled = false;

	/**
	 * Reads the DATA column of the first row only. An empty or null cursor, or any exception
	 * (which is logged), yields null. The cursor is closed on every path.
	 */
	private static String getContentPath(Context context, Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				return cursor.getString(column_index);
			}
		} 
		catch (Exception e) 
		{
			Log.e("AntroidMessage", String.valueOf(e.getMessage()));
		} 
		finally 
		{
			if (cursor != null) 
			{
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Eight fully opaque ARGB colours, since the alpha byte is 0xff in each.
	 */
	public static int[] avatarColors = new int[] { 0xffEE4928, 0xff41A903, 0xffE09602, 0xff0F94ED, 0xff8F3BF7, 0xffFC4380, 0xff00A1C4, 0xffEB7002 };
	private static final Integer statusCode = 2;
	

	/**
	 * Uses binary units, with one decimal place above bytes; e.g. 1536 gives "1.5 KB " and 1048576
	 * gives "1.0 MB ". Every result ends in a space. Values below 1024, negatives included, take
	 * the byte branch. String.format uses the default locale, so the decimal separator may be a
	 * comma.
	 */
	public static String formatFileSize(long size) 
	{
		if (size < 1024) 
		{
			return String.format("%d B ", size);
		} 
		else if (size < 1024 * 1024) 
		{
			return String.format("%.1f KB ", size / 1024.0f);
		} 
		else if (size < 1024 * 1024 * 1024) 
		{
			return String.format("%.1f MB ", size / 1024.0f / 1024.0f);
		} 
		else 
		{
			return String.format("%.1f GB ", size / 1024.0f / 1024.0f / 1024.0f);
		}
	}
	
	/**
	 * Parameter types of the (Context, AttributeSet) constructor that views inflated from XML
	 * provide.
	 */
	static final Class<?>[] constructorSignature = new Class<?>[] { Context.class, AttributeSet.class };


	/**
	 * Posts the file whose path is stored in messageObject's contact name as the multipart field
	 * "raw" to securityUrl + "UploadFile". Device, user, size, file name and language headers are
	 * added first. The reply goes to an UploadTransferListener built from the same arguments. Any
	 * exception while building the request is printed and swallowed, so the caller gets no signal.
	 */
	public static void uploadFile(MessageObject messageObject,AsyncHttpClient task,String url,Context context)
	{
		try{
		    RequestParams params = new RequestParams();
		    File file = new File(messageObject.getContactName());
		    params.put("raw",file);
		    task.addHeader("MCC", AppUtilities.getPrefString(context,"MCC"));
		    task.addHeader("HANDSET", AppConstants.handsetType);
			task.addHeader("MO", AppUtilities.getPrefString(ApplicationContext.getContext(),"userId"));
			task.addHeader("SIZE", ""+file.length());
			task.addHeader("FILENAME", ""+file.getName());
			task.addHeader("HANDSET", "3");
			task.addHeader("IMEI",AppUtilities.deviceImei(ApplicationContext.getContext()));
			task.addHeader("IMSI", AppUtilities.getPrefString(context,"IMSI_REG"));
			task.addHeader("LANGUAGE",AppUtilities.selectedLanguage(ApplicationContext.getContext()));
			
			// Drops any basic-auth credentials left on this client by earlier requests before
			// posting.
			task.clearBasicAuth();
		    task.post(context, AppConstants.securityUrl + "UploadFile", params, new UploadTransferListener(messageObject, task, url, context));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Decrypts the reply with the stored KEY and takes one of three paths. An error reply marks
	 * the file pending and broadcasts failure, an adapter refresh and a dialog with the server's
	 * STATUS and STATUSDESCRIPTION. A success reply stores the returned URL and sends the file
	 * message. An invalid reply, or any exception, marks the file pending and broadcasts failure
	 * only. contactPhone is the database row key and packet ID throughout.
	 */
	static void handleUploadResponse(MessageObject messageObject, String response, String fileType, Context context)
	{
		try {
			String result = AesCipher.decrypt(AppUtilities.getPrefString(ApplicationContext.getContext(), "KEY"), AppUtilities.extractResponse(response));
			if (AppUtilities.isValidResponse(result)) {
				if (AppUtilities.isErrorResponse(result)) {
					JSONObject json = new JSONObject(result);
					DatabaseHelper.getInstance();
					DatabaseHelper.updateChatFileStatus(messageObject.contactPhone, ChatBaseAdapter.FileStatus.FILE_PENDING);
					ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_FILE_UPLOAD_FAILED_" + messageObject.messageId)
							.putExtra("BUNDLE_MESSAGE_ID", messageObject.contactPhone));
					ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_NOTIFY_CHAT_ADAPTER_" + messageObject.messageId));
					ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_SHOW_ACTION_DIALOG_" + messageObject.messageId)
							.putExtra("BUNDLE_DIALOG_TITLE", ApplicationContext.getContext().getResources().getString(R.string.app_name))
							.putExtra("BUNDLE_DIALOG_MESSAGE", json.getString("STATUS") + " " + json.getString("STATUSDESCRIPTION")));
				} else {
					// The link is the URL of the first UPLOAD entry. A missing key or empty array
					// throws JSONException, which is handled as a failed upload.
					String link = new JSONObject(result).getJSONArray("UPLOAD").getJSONObject(0).getString("URL");
					// Recorder uploads are stored as FILE_PAUSED and every other type as
					// FILE_COMPLETED, each together with the link.
					if (fileType.equals("recorder")) {
						DatabaseHelper.getInstance();
						DatabaseHelper.updateChatFileLink(messageObject.contactPhone, ChatBaseAdapter.FileStatus.FILE_PAUSED, link);
					} else {
						DatabaseHelper.getInstance();
						DatabaseHelper.updateChatFileLink(messageObject.contactPhone, ChatBaseAdapter.FileStatus.FILE_COMPLETED, link);
					}
					// messageId is used as the stanza's recipient address.
					Message message = new Message(messageObject.messageId, Message.Type.chat);
					message.setBody("file");
					// The packet ID reuses contactPhone, the same key as the database row.
					message.setPacketID(messageObject.contactPhone);
					MessageExtension extension = new MessageExtension(MessageExtension.namespaceFIle);
					extension.setDevice_name("AndroiD");
					extension.setUser_name(AppConstants.tempKey);
					extension.setAppId("1");
					extension.setProfileName(AppUtilities.getPrefString(ApplicationContext.getContext(), "userName"));
					extension.setFile_type(fileType);
					File file = new File(messageObject.getContactName());
					// Recorder files are named after contactPhone with an .mp3 extension instead
					// of the local file name.
					if (fileType.equals("recorder")) {
						extension.setFile_name(messageObject.contactPhone + ".mp3");
					} else {
						extension.setFile_name(file.getName());
					}
					extension.setFile_size("" + file.length());
					extension.setFile_link(link);
					// The duration field carries messageObject.createdTime.
					extension.setFile_duration("" + messageObject.createdTime);
					// Image and video messages carry a base64 JPEG thumbnail
					String thumb = "0";
					// Other file types send "0" as the thumbnail. A null bitmap from storage makes
					// compress throw, which ends in the generic failure branch.
					if (fileType.equals("image") || fileType.equals("video")) {
						Bitmap bitmap = ChatImageLoader.readBitmapFromInternalStorage(ApplicationContext.getContext(), messageObject.contactPhone);
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// JPEG at quality 90, then base64 with default flags, which inserts line
						// breaks.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
						thumb = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
					}
					extension.setFile_thumb(thumb);
					message.addExtension(extension);
					DatabaseHelper.getInstance();
					// The stanza XML and link are saved before sending, so they stay on record
					// even if the send below fails.
					DatabaseHelper.updateChatLinkAndStanza(messageObject.contactPhone, message.toXML().toString(), link);
					try {
						Xmpp_service.sendMessage(message);
					} catch (SocketTimeoutException e) {
						// The message is not resent here. A timeout or XMPP error only sends the
						// wake broadcast, and only when no reconnect is already under way. Either
						// way the finished broadcast below still goes out.
						if (!Xmpp_service.reconnecting) {
							context.sendBroadcast(new Intent(Xmpp_service.launchWakeAction));
						}
					} catch (XMPPException e) {
						if (!Xmpp_service.reconnecting) {
							context.sendBroadcast(new Intent(Xmpp_service.launchWakeAction));
						}
					}
					// Stores the link in contactJid, the field downloadFile uses as its URL,
					// before the object is broadcast as finished.
					messageObject.setContactJid(link);
					context.sendBroadcast(new Intent("ACTION_FILE_UPLOAD_FINISHED_" + messageObject.messageId)
							.putExtra("BUNDLE_MESSAGE_OBJECT", messageObject));
				}
			} else {
				DatabaseHelper.getInstance();
				DatabaseHelper.updateChatFileStatus(messageObject.contactPhone, ChatBaseAdapter.FileStatus.FILE_PENDING);
				ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_FILE_UPLOAD_FAILED_" + messageObject.messageId)
						.putExtra("BUNDLE_MESSAGE_ID", messageObject.contactPhone));
			}
		} catch (JSONException e) {
			// Both catch paths end the same way as an invalid reply: status FILE_PENDING and a
			// failure broadcast.
			e.printStackTrace();
			DatabaseHelper.getInstance();
			DatabaseHelper.updateChatFileStatus(messageObject.contactPhone, ChatBaseAdapter.FileStatus.FILE_PENDING);
			ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_FILE_UPLOAD_FAILED_" + messageObject.messageId)
					.putExtra("BUNDLE_MESSAGE_ID", messageObject.contactPhone));
		} catch (Exception e) {
			e.printStackTrace();
			DatabaseHelper.getInstance();
			DatabaseHelper.updateChatFileStatus(messageObject.contactPhone, ChatBaseAdapter.FileStatus.FILE_PENDING);
			ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_FILE_UPLOAD_FAILED_" + messageObject.messageId)
					.putExtra("BUNDLE_MESSAGE_ID", messageObject.contactPhone));
		}
	}
	
	/**
	 * Creates only the last directory level with mkdir, not mkdirs, so a missing parent makes the
	 * write fail and return false. An existing file is truncated and overwritten. The method
	 * returns true only if create, write, flush and close all succeed.
	 */
	public static boolean saveBytesToFile(byte[] bytes, String fileName, String path)
	{
		File dir = new File(path);
		dir.mkdir();
		File outFile = new File(dir, fileName);
		boolean result;	      	 	    
	    try 
	    {	    
	    	outFile.createNewFile();	    	    	
	    	FileOutputStream stream = new FileOutputStream(outFile);
    	    try
    	    {
    	    	stream.write(bytes);
    	    	stream.flush();
    	    }
    	    finally
    	    {
    	    	stream.close();
    	    }
    	    result  = true;
	    } 
	    catch (Exception ex) 
	    {
	      ex.printStackTrace();
	      result = false;
	    }
	    return result;
	}
		
	public static void downloadFile(final MessageObject messageObject,final AsyncHttpClient task,final String path)
	{
		// GET on the URL held in contactJid; progress and the result go to a
		// DownloadTransferListener for the target path.
		task.get(ApplicationContext.getContext(),messageObject.contactJid, new DownloadTransferListener(path, messageObject, task) );
		task.getHttpClient();
	}
	
	/**
	 * Upper-case hex digits, indexed by nibble value 0 to 15.
	 */
	protected static final char[] HEX_DIGITS = {
		'0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};
	
	/**
	 * Declared native, so a call needs a loaded library that provides it; otherwise it throws
	 * UnsatisfiedLinkError.
	 */
	public static native byte[] aesIgeEncryption(byte[] buffer, byte[] key, byte[] iv, boolean encrypt, boolean changeIv, int len);
	
	/**
	 * Accepts a raw resource id (Integer), a path String or a File. A null, any other type, or any
	 * media error gives 0, because every exception is swallowed. The duration comes from
	 * MediaPlayer in milliseconds, and the player is released in the finally block.
	 */
	public static long getMediaDuration(Context ctx, Object o) 
	{
		MediaPlayer mp = new MediaPlayer();
		long duration = 0;
		try 
		{
			Class<?> c = o.getClass();
			if (c == Integer.class) 
			{
				AssetFileDescriptor afd = ctx.getResources().openRawResourceFd((Integer) o);
				try
				{
					mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				}
				finally
				{
					// Closing the descriptor once setDataSource returns is allowed, because the
					// player keeps its own reference to the data.
					afd.close();
				}
			} 
			else if (c == String.class) 
			{
				mp.setDataSource((String) o);
			} 
			else if (c == File.class) 
			{
				mp.setDataSource(((File) o).getAbsolutePath());
			}
			mp.prepare();
			duration = mp.getDuration();
		} 
		catch (Exception e) 
		{			
		} 
		finally 
		{
			mp.release();
		}
		return duration;
	}
	
	/**
	 * ByteBuffer variant of aesIgeEncryption; it is native too, so the same loading rule applies.
	 */
	public static native void aesIgeEncryption2(ByteBuffer buffer, byte[] key, byte[] iv, boolean encrypt, boolean changeIv, int len);
	
	/**
	 * Hashtable is synchronized and rejects null keys and values.
	 */
	private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();
		
	/**
	 * Native as well, taking and returning a long.
	 */
	public static native long doPQNative(long _what);
	
	/**
	 * A shared, unsynchronized ArrayList, so access from several threads needs outside locking.
	 */
	public static ArrayList<String> pendingIds = new ArrayList<String>();
	
	public static int counter = 0;
}
