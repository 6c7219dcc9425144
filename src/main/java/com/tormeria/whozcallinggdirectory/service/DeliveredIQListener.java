/*
 * Handles the server's delivery result for a sent chat message and turns its client status into a
 * message state. The part of the status before the first colon picks blocked, chat off, not found
 * or server modified; anything else counts as server delivered. For server modified, the part
 * after the colon is the contact's new address: the conversation and its chats are moved to it,
 * screens keyed on the old address are told, and the stored message is sent again to the new
 * address. In every other case the database marks the message state and, if the sender matches the
 * saved KEY_LAST_ID_ preference, a display broadcast carries the affected chat ids.
 */
package com.tormeria.whozcallinggdirectory.service;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.chat.ChatActivity;
import com.tormeria.whozcallinggdirectory.chat.MessageObject;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import java.util.ArrayList;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.DeliveredIQ;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageExtension;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

public final class DeliveredIQListener implements PacketListener
{
    public Xmpp_service service;
    DatabaseHelper database;

    public DeliveredIQListener(Xmpp_service xmppService,DatabaseHelper database)
    {
      this.service = xmppService;
      this.database=database;
      
    }

    public final void processPacket(Packet packet)
    {
  	  // Assumes the listener is registered only for IQ packets; anything else would fail this
  	  // cast.
  	  IQ iq=(IQ) packet;     
  	  // Error and request IQs, and result IQs that are not DeliveredIQ, are ignored.
  	  if ((iq.getType() == IQ.Type.RESULT))
  	  {
  	    MessageObject.MessageState state;
  	    String fromId = StringUtils.parseBareAddress(iq.getFrom());
  	    String messageID = iq.getPacketID();
  	    if ((iq instanceof DeliveredIQ))
  	    {
  	      DeliveredIQ deliveredIQ = (DeliveredIQ)iq;
  	      Log.i("DeliveredIQ", deliveredIQ.getClientStatus());  	      
  	      state = MessageObject.MessageState.SERVER_DELIVERED;
  	      // For example "servermodified:bob@host" gives ["servermodified", "bob@host"]; an empty
  	      // status gives [""] and stays SERVER_DELIVERED.
  	      String[] statusParts = deliveredIQ.getClientStatus().split(":");
  	      if (statusParts[0].equals("blocked"))
  	      {
  	        state = MessageObject.MessageState.CONTACT_BLOCKED;
  	      }
  	      else if (statusParts[0].equals("chatoff"))
  	      {
  	        state = MessageObject.MessageState.CONTACT_CHAT_OFF;
  	      }
  	      else if (statusParts[0].equals("notfound"))
  	      {
  	        state = MessageObject.MessageState.CONTACT_NOT_FOUND;
  	      }
  	      else if (statusParts[0].equals("servermodified"))
  	      {
  	        // The contact got a new id: update local records and resend the message to it
  	        state = MessageObject.MessageState.CONTACT_SERVER_MODIFIED;
  	        String bareJid = StringUtils.parseBareAddress(iq.getFrom());
  	        Cursor cursor = DatabaseHelper.findConversation(bareJid);
  	        if (cursor.moveToNext())
  	        {
  	          // Column 0 is kept as the row key, statusParts[1] replaces the second value and
  	          // columns 2 to 14 are copied unchanged.
  	          DatabaseHelper.updateConversation(cursor.getLong(0), statusParts[1], cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14));
  	        }
  	        cursor.close();
  	        DatabaseHelper.moveChatsToJid(bareJid, statusParts[1]);
  	        
  	        // The action carries the old address, so only receivers listening for that contact get
  	        // the new id.
  	        Intent intent = new Intent("ACTION_UPDATE_CONTACT_ID" + fromId).putExtra("BUNDLE_UPDATE_CONTACT_ID", statusParts[1]);
  	        ApplicationContext.getContext().sendBroadcast(intent);
  	        Cursor chatCursor = database.database.rawQuery("SELECT * FROM tbl_chat WHERE message_id=?", new String[] { String.valueOf(messageID) });
  	        if (chatCursor.moveToNext())
  	        {
  	          // Waits 100 ms before resending; an interruption is ignored and the resend goes
  	          // ahead.
  	          try{Thread.sleep(100);}catch (InterruptedException e){}
  	          Message message = new Message(statusParts[1], Message.Type.chat);
  	          message.setBody(ChatActivity.parseMessageBody(chatCursor.getString(chatCursor.getColumnIndex("message_stanza"))));
  	          // Reuses the original packet id, so later receipts for the resent message match the
  	          // stored row.
  	          message.setPacketID(messageID);
  	          MessageExtension extension = new MessageExtension(MessageExtension.namespaceTEXT);
  	          extension.setDevice_name("AndroiD");
  	          extension.setUser_name(AppConstants.tempKey);
  	          extension.setAppId("1");
  	          extension.setProfileName(AppUtilities.getPrefString(service, "userName"));
  	          message.addExtension(extension);
  	          Xmpp_service.xmppConnection.sendPacket(message);
  	          
  	        }
  	        chatCursor.close();
  	        // Returns here so the state-based broadcast below is not sent for a moved contact.
  	        return;
  	      }
  	      
  	      // Stores the new state for the message and returns the chat ids it affects, which the
  	      // broadcasts pass on to the screen.
  	      ArrayList<String> arraylist=DatabaseHelper.getMessageIdsByState(messageID, state, fromId);
  	      // Broadcasts only when the sender equals the saved KEY_LAST_ID_ preference; the database
  	      // update above happens either way.
  	      if (AppUtilities.getPrefString(service, "KEY_LAST_ID_").equals(fromId))
  	      {
  	        if (state == MessageObject.MessageState.CONTACT_CHAT_OFF)
  	        {
  	          Intent intent = new Intent("DISPLAY_CHAT_OFF_" + fromId);
  	          Bundle bundle = new Bundle();
  	          bundle.putString("BUNDLE_STATE_MESSAGE_ID_", messageID);
  	          bundle.putStringArrayList("chat_id_array",arraylist);
  	          intent.putExtras(bundle);
  	          service.sendBroadcast(intent);
  	        }
  	        else
  	        {
  	          // Blocked and not-found states also go through this action, with the state already
  	          // saved in the database.
  	          Intent intent =  new Intent("DISPLAY_SERVER_DELIVERED_" + fromId);
  	          Bundle bundle = new Bundle();
  	          bundle.putString("BUNDLE_STATE_MESSAGE_ID_", messageID);
  	          bundle.putStringArrayList("chat_id_array", arraylist);
  	          intent.putExtras(bundle);
  	          service.sendBroadcast(intent);
  	        }
  	      }
  	    }
  	  }
    }
}
