/*
 * Saves the bytes of a chat media download to a folder on external storage chosen by media type.
 * It then records the new path in the database and broadcasts a finished or failed intent whose
 * action ends with the message id. While the transfer runs, the client is kept in
 * Utilities.uploaders under the contact phone. It is added on start and removed on finish or
 * cancel. Progress goes out as whole percentages, and is broadcast only when the value changes.
 * Failure and cancel reset the stored file status to FILE_PENDING.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;

import org.apache.http.Header;

final class DownloadTransferListener extends BinaryHttpResponseHandler
{
	private final String mediaType;
	private final MessageObject message;
	private final AsyncHttpClient transferTask;

	DownloadTransferListener(String mediaType, MessageObject message, AsyncHttpClient transferTask)
	{
		super();
		this.mediaType = mediaType;
		this.message = message;
		this.transferTask = transferTask;
	}

	/**
	 * Last percentage broadcast; because it starts at 0, a first progress callback at 0% sends
	 * nothing.
	 */
	int lastPercent = 0;

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		String fileName = null, filePath = null;
		ChatBaseAdapter.FileStatus status = null;
		String rootPath = Environment.getExternalStorageDirectory().toString();

		// Only image, recorder, audio and video are handled; any other media type leaves status
		// null, so the downloaded bytes are dropped with no database update and no broadcast.
		if (mediaType.equals("image"))
		{
			fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
			filePath = rootPath + "/" + AppConstants.appFolderName + "/" + AppConstants.imagesFolderName;
			status = ChatBaseAdapter.FileStatus.FILE_COMPLETED;
		} else if (mediaType.equals("recorder"))
		{
			fileName = "REC_" + System.currentTimeMillis() + ".mp3";
			filePath = rootPath + "/" + AppConstants.appFolderName + "/" + AppConstants.recorderFolderName;
			// Recordings are stored with FILE_PAUSED, while the other three types get
			// FILE_COMPLETED.
			status = ChatBaseAdapter.FileStatus.FILE_PAUSED;
		} else if (mediaType.equals("audio"))
		{
			fileName = "AUD_" + System.currentTimeMillis() + ".mp3";
			filePath = rootPath + "/" + AppConstants.appFolderName + "/" + AppConstants.audioFolderName;
			status = ChatBaseAdapter.FileStatus.FILE_COMPLETED;
		}else if (mediaType.equals("video"))
		{
			fileName = "VID_" + System.currentTimeMillis() + ".mp4";
			filePath = rootPath + "/" + AppConstants.appFolderName + "/" + AppConstants.videoFolderName;
			status = ChatBaseAdapter.FileStatus.FILE_COMPLETED;
		}

		if (status != null)
		{
			if (Utilities.saveBytesToFile(responseBody, fileName, filePath))
			{
				Utilities.scanMediaFile(filePath + "/" + fileName);
				// The database row is found by the contact phone, not by the message id.
				DatabaseHelper.getInstance().updateChatFilePath(message.contactPhone, status, filePath + "/" + fileName);
				// The full saved path is placed in the message through setContactName before the
				// message rides along as the broadcast extra.
				message.setContactName(filePath + "/" + fileName);
				// Because the action name ends with the message id, only a receiver registered for
				// that exact action gets this message's result.
				ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_FILE_DOWNLOAD_FINISHED_" + message.messageId).putExtra("BUNDLE_MESSAGE_OBJECT", message));
			} else
			{
				DatabaseHelper.getInstance().updateChatFileStatus(message.contactPhone, ChatBaseAdapter.FileStatus.FILE_PENDING);
				ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_FILE_DOWNLOAD_FAILED_" + message.messageId).putExtra("BUNDLE_MESSAGE_OBJECT", message));
			}
		}
	}

	@Override
	public final void onStart()
	{
		// Each of these overrides calls super before its own work. onFailure does not call super.
		super.onStart();
		Log.e("download", "onStart");
		Utilities.uploaders.put(message.contactPhone, transferTask);
		Log.e("mediaTasks", "" + Utilities.uploaders.size());
	}

	@Override
	public final void onFinish()
	{
		super.onFinish();
		Log.e("download", "onFinish");
		Utilities.uploaders.remove(message.contactPhone);
		Log.e("mediaTasks", "" + Utilities.uploaders.size());
	}

	@Override
	public final void onCancel()
	{
		super.onCancel();
		Log.e("download", "onCancel");
		Utilities.uploaders.remove(message.contactPhone);
		Log.e("mediaTasks", "" + Utilities.uploaders.size());
		DatabaseHelper.getInstance().updateChatFileStatus(message.contactPhone, ChatBaseAdapter.FileStatus.FILE_PENDING);
		ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_FILE_DOWNLOAD_FAILED_" + message.messageId).putExtra("BUNDLE_MESSAGE_OBJECT", message));
	}

	@Override
	public final void onProgress(int current, int total)
	{
		try
		{
			// Multiplying as a long keeps large byte counts from overflowing; for example, 512000
			// of 1024000 gives 50. A total of 0 throws ArithmeticException, which the catch below
			// absorbs.
			int percent = (int) ((current * 100L) / total);
			if (lastPercent != percent)
			{
				lastPercent = percent;
				Log.w("percentage", lastPercent + "");
				// The percentage travels in the message's message-type field for the progress
				// broadcast.
				message.setMessageType(lastPercent);
				ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_FILE_UPDATE_PROGRESSBAR_" + message.messageId).putExtra("BUNDLE_MESSAGE_OBJECT", message));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
	{
		// After the failed broadcast, a second broadcast asks for a dialog with the app name as
		// its title and the download_error string as its text.
		DatabaseHelper.getInstance().updateChatFileStatus(message.contactPhone, ChatBaseAdapter.FileStatus.FILE_PENDING);
		ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_FILE_DOWNLOAD_FAILED_" + message.messageId).putExtra("BUNDLE_MESSAGE_OBJECT", message));
		String text = ApplicationContext.getContext().getResources().getString(R.string.download_error);
		ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_SHOW_ACTION_DIALOG_" + message.messageId).putExtra("BUNDLE_DIALOG_TITLE", ApplicationContext.getContext().getResources().getString(R.string.app_name)).putExtra("BUNDLE_DIALOG_MESSAGE", text));
	}
}
