/*
 * Implements the HTTP client's response-handler interface directly for a chat media upload and
 * acts on only a few of its callbacks. The client is kept in Utilities.uploaders under the contact
 * phone from start until finish or cancel. The response body is read as text and handed, with the
 * file URL and context, to Utilities.handleUploadResponse. Progress is broadcast in whole
 * percentages, and only when the value changes. Cancel and failure reset the stored file status to
 * FILE_PENDING and broadcast a per-message upload-failed intent.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

final class UploadTransferListener implements ResponseHandlerInterface
{
	private final MessageObject message;
	private final AsyncHttpClient transferTask;
	private final String fileUrl;
	private final Context context;

	UploadTransferListener(MessageObject message, AsyncHttpClient transferTask, String fileUrl, Context applicationContext)
	{
		this.message = message;
		this.transferTask = transferTask;
		this.fileUrl = fileUrl;
		this.context = applicationContext;
		lastProgress = 0;
	}

	/**
	 * Last percentage broadcast; set to 0 in the constructor, so a first progress of 0% sends
	 * nothing.
	 */
	int lastProgress;

	/**
	 * The request URI and headers are never kept: these setters do nothing, and the matching
	 * getters below return null.
	 */
	@Override
	public final void setRequestURI(URI start)
	{

	}

	@Override
	public final void setRequestHeaders(Header[] headers)
	{

	}

	@Override
	public final void sendStartMessage()
	{
		Log.e("uploadFile", "sendStartMessage");
		Utilities.uploaders.put(message.contactPhone, transferTask);
		Log.e("mediaTasks", "" + Utilities.uploaders.size());

	}

	@Override
	public final void sendFinishMessage()
	{
		Log.e("uploadFile", "sendFinishMessage");
		Utilities.uploaders.remove(message.contactPhone);
		Log.e("mediaTasks", "" + Utilities.uploaders.size());
	}

	@Override
	public final void sendCancelMessage()
	{
		Log.e("uploadFile", "sendCancelMessage");
		Utilities.uploaders.remove(message.contactPhone);
		Log.e("mediaTasks", "" + Utilities.uploaders.size());
		DatabaseHelper.getInstance().updateChatFileStatus(message.contactPhone, ChatBaseAdapter.FileStatus.FILE_PENDING);
		// The failed broadcast carries the contact phone under BUNDLE_MESSAGE_ID, while the action
		// name ends with the message id.
		ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_FILE_UPLOAD_FAILED_" + message.messageId).putExtra("BUNDLE_MESSAGE_ID", message.contactPhone));
	}

	@Override
	public final void sendRetryMessage(int progress)
	{

	}

	@Override
	public final void sendResponseMessage(HttpResponse response) throws IOException
	{
		// EntityUtils.toString reads the whole response entity as one string; any IOException it
		// raises propagates out of this method.
		String pipo = EntityUtils.toString(response.getEntity());
		Utilities.handleUploadResponse(message, pipo, fileUrl, context);
	}

	@Override
	public final void sendProgressMessage(int current, int total)
	{
		try
		{
			// Widening to long before multiplying keeps large counts from overflowing; for
			// example, 300 of 1200 gives 25. A total of 0 throws, and the catch below absorbs it.
			int progress = (int) (((long) current * 100) / total);
			if (lastProgress != progress)
			{
				lastProgress = progress;
				Log.i("upload setProgress", progress + "");
				message.setMessageType(progress);
				ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_FILE_UPDATE_PROGRESSBAR_" + message.messageId).putExtra("BUNDLE_MESSAGE_OBJECT", message));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final void sendFailureMessage(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
	{
		DatabaseHelper.getInstance().updateChatFileStatus(message.contactPhone, ChatBaseAdapter.FileStatus.FILE_PENDING);
		ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_FILE_UPLOAD_FAILED_" + message.messageId).putExtra("BUNDLE_MESSAGE_ID", message.contactPhone));
	}

	/**
	 * This callback is empty, so the response is handled only in sendResponseMessage.
	 */
	@Override
	public final void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody)
	{

	}

	@Override
	public final URI getRequestURI()
	{
		return null;
	}

	@Override
	public final Header[] getRequestHeaders()
	{
		return null;
	}

	@Override
	public final void setUseSynchronousMode(boolean useSynchronousMode)
	{

	}

	@Override
	public final boolean getUseSynchronousMode()
	{
		return false;
	}
}
