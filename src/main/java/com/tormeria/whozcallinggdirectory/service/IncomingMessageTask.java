/*
 * Processes one incoming chat message off the listener thread. It fixes the message time, using
 * the delay stamp for messages sent earlier, and acknowledges every message except those with
 * packet id "ChatState" with a "received" receipt. A message with a body from a sender who is not
 * blocked is passed to the receiver's text, file or location handler, chosen by each
 * MessageExtension namespace, along with the saved profile's name and image when one exists. A
 * message with no body is only checked for composing or paused chat states, which become typing
 * broadcasts for the sender. The receiver's fields are used as shared scratch space and are
 * overwritten for each extension.
 */
package com.tormeria.whozcallinggdirectory.service;

import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import java.net.SocketTimeoutException;
import java.util.Collection;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageExtension;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.packet.DelayInformation;

final class IncomingMessageTask implements Runnable
{
	/**
	 * Its from/to fields are overwritten here before each receive call, so their values belong to
	 * the message handled last.
	 */
	final com.tormeria.whozcallinggdirectory.service.MessageReceiver dispatcher;
	Packet packet;

	IncomingMessageTask(final com.tormeria.whozcallinggdirectory.service.MessageReceiver receiver, final Packet receivedPacket)
	{
		this.dispatcher = receiver;
		this.packet = receivedPacket;
	}

	public final void run()
	{
		Message message = (Message) this.packet;
		String fromId = StringUtils.parseBareAddress(message.getFrom());
		String name = StringUtils.parseName(message.getFrom());
		String messageID = message.getPacketID();
		// Defaults to the time of arrival in milliseconds.
		long messageTime = Math.abs(System.currentTimeMillis());
		DelayInformation delay = null;
		try
		{
			// A failed lookup is only logged and the arrival time is kept.
			delay = (DelayInformation) packet.getExtension("x", "jabber:x:delay");
		}
		catch (Exception e)
		{
			Log.e("DelayInformation", String.valueOf(e.getMessage()));
		}
		// Offline messages carry their original send time
		if (delay != null)
		{
			messageTime = delay.getStamp().getTime();
		}
		try
		{
			// A failed receipt is printed and the message is still processed.
			if (!messageID.equals("ChatState"))
			{
				Xmpp_service.sendReceipt(messageID, fromId, "received");
			}
		}
		catch (SocketTimeoutException e)
		{
			e.printStackTrace();
		}
		catch (XMPPException e)
		{
			e.printStackTrace();
		}
		Collection<PacketExtension> extensions = null;
		if (message.getBody() != null)
		{
			String bodyText = message.getBody().toString();
			Log.d("XMPPClient", AppUtilities.getPrefString(dispatcher.service, "KEY_LAST_ID_") + " Got text [" + message.getBody() + "] from [" + message.getFrom() + "]");
			Log.d("Packet", packet.toXML().toString());
			// Blocked senders are checked by the local part of the address, so their message is
			// acknowledged above but never stored or shown.
			if (!this.dispatcher.chatStore.isBlockedUser(name))
			{
				extensions = packet.getExtensions();
				// Looked up by the sender's local part; every moveToNext below advances this same
				// cursor, so only the first extension to read it can use the saved row.
				Cursor chatHistory = DatabaseHelper.getProfileByUsername(name);
				for (PacketExtension extension : extensions)
				{
					if (extension instanceof MessageExtension)
					{
						if (extension.getNamespace().equals(MessageExtension.namespaceTEXT))
						{
							// Empty text bodies are dropped, though the receipt has already been
							// sent.
							if (!(bodyText == null || bodyText.equals("")))
							{
								this.dispatcher.fromAddress = ((MessageExtension)extension).getDevice_name();
								this.dispatcher.fromNumber = ((MessageExtension)extension).getUser_name();
								String profilename = ((MessageExtension)extension).getProfileName();
								String appId = ((MessageExtension)extension).getAppId();
								// For text messages the body itself is passed as the first
								// argument.
								this.dispatcher.fromName = bodyText;
								// With no profile row the name comes from the extension and the
								// image is "0"; a null cursor skips the text message entirely.
								if(chatHistory!=null)
								{
									if (chatHistory.moveToNext())
									{										
									this.dispatcher.receiveTextMessage(this.dispatcher.fromName, chatHistory.getString(chatHistory.getColumnIndex("NAME")), this.dispatcher.fromAddress, messageID, fromId, packet.toXML(), chatHistory.getString(chatHistory.getColumnIndex("IMAGEURL")), appId, this.dispatcher.fromNumber, messageTime);}
									else
									this.dispatcher.receiveTextMessage(this.dispatcher.fromName, profilename, this.dispatcher.fromAddress, messageID, fromId, packet.toXML(), "0", appId, this.dispatcher.fromNumber, messageTime);
								}
							}
						}
						else if (extension.getNamespace().equals(MessageExtension.namespaceFIle))
						{
							this.dispatcher.fromAddress = ((MessageExtension)extension).getDevice_name();
							this.dispatcher.fromNumber = ((MessageExtension)extension).getUser_name();
							// The file metadata is carried in receiver fields named for other
							// things: file type, link, name, size, thumb and duration in that
							// order.
							this.dispatcher.fromRegion = ((MessageExtension)extension).getFile_type();
							this.dispatcher.lastChatId = ((MessageExtension)extension).getFile_link();
							this.dispatcher.toJid = ((MessageExtension)extension).getFile_name();
							this.dispatcher.threadId = ((MessageExtension)extension).getFile_size();
							this.dispatcher.extraInfo = ((MessageExtension)extension).getFile_thumb();
							this.dispatcher.unreadCount = ((MessageExtension)extension).getFile_duration();
							// A missing duration defaults to "0".
							if (this.dispatcher.unreadCount == null)
								this.dispatcher.unreadCount = "0";
							// For files with no saved profile, the extension's profile name is
							// used as the sender name.
							String mStatus = ((MessageExtension)extension).getProfileName();
							String appId = ((MessageExtension)extension).getAppId();
							
							if(chatHistory!=null){
							if (chatHistory.moveToNext())
							{
									this.dispatcher.receiveFileMessage(chatHistory.getString(chatHistory.getColumnIndex("NAME")), 
									this.dispatcher.fromAddress, messageID, fromId, packet.toXML(),
									chatHistory.getString(chatHistory.getColumnIndex("IMAGEURL")), 
									this.dispatcher.fromRegion, this.dispatcher.toJid,
									this.dispatcher.threadId, this.dispatcher.lastChatId, this.dispatcher.extraInfo, this.dispatcher.unreadCount, appId, this.dispatcher.fromNumber, messageTime);																															}
							
							else 									
							this.dispatcher.receiveFileMessage(mStatus, this.dispatcher.fromAddress, messageID, fromId, packet.toXML(),"0", this.dispatcher.fromRegion, this.dispatcher.toJid,
									this.dispatcher.threadId, this.dispatcher.lastChatId, this.dispatcher.extraInfo, this.dispatcher.unreadCount, appId, this.dispatcher.fromNumber, messageTime);
							}}
						else if (extension.getNamespace().equals(MessageExtension.namespaceLOCATION))
						{
							this.dispatcher.fromAddress = ((MessageExtension)extension).getDevice_name();
							this.dispatcher.fromNumber = ((MessageExtension)extension).getUser_name();
							// Latitude goes into tag and longitude into body, then they are passed
							// as longitude then latitude.
							this.dispatcher.tag = ((MessageExtension)extension).getLatitude();
							this.dispatcher.body = ((MessageExtension)extension).getLongitude();
							String profilename = ((MessageExtension)extension).getProfileName();
							String appId = ((MessageExtension)extension).getAppId();
							if (chatHistory.moveToNext())
							{
								this.dispatcher.receiveLocationMessage(this.dispatcher.body, this.dispatcher.tag, ((MessageExtension)extension).getLocation_name(), 
								((MessageExtension)extension).getLocation_Address(),
								chatHistory.getString(chatHistory.getColumnIndex("NAME")),
								this.dispatcher.fromAddress, messageID, fromId, packet.toXML(),
								chatHistory.getString(chatHistory.getColumnIndex("IMAGEURL")), appId, this.dispatcher.fromNumber, messageTime);
							}
							else
								this.dispatcher.receiveLocationMessage(this.dispatcher.body, this.dispatcher.tag,
								((MessageExtension)extension).getLocation_name(), ((MessageExtension)extension).getLocation_Address(), profilename,
								this.dispatcher.fromAddress, messageID, fromId, packet.toXML(), "0", appId, this.dispatcher.fromNumber, messageTime);
						}						
					}
				}
				// Closed once, after all extensions, because each branch above reads the same
				// cursor.
				if (chatHistory != null)
					chatHistory.close();
			}
		}
		else
		{
			// A message without a body only carries chat state (typing) notifications
			Collection<PacketExtension> ext = packet.getExtensions();
			for(PacketExtension extension : ext ){
			if (extension instanceof ChatStateExtension)
			{
				// Only composing and paused are turned into broadcasts; other chat states are
				// ignored.
				if (extension.getElementName().equals(ChatState.composing.toString()))
				{						
					Intent typingIntent = new Intent("ACTION_SHOW_USER_TYPING_" + fromId);
					ApplicationContext.getContext().sendBroadcast(typingIntent);
					Log.d("ChatStateExtension","composing");
				}
				else
				{
					if (extension.getElementName().equals(ChatState.paused.toString()))
					{
						Intent stopTypingIntent = new Intent("ACTION_SHOW_USER_STOP_TYPING_" + fromId);
						ApplicationContext.getContext().sendBroadcast(stopTypingIntent);
						Log.d("ChatStateExtension","paused");	
					}
				}
			}
			}
		}
	}
}
