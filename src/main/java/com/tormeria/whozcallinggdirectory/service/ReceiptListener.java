/*
 * Applies delivery and read receipts from a contact to the stored message that has the receipt's
 * packet id. It scans the message extensions for a "received" or "read" element, records
 * CONTACT_DELIVERED or CONTACT_READ in the database, and, when the sender equals the saved
 * KEY_LAST_ID_ preference, broadcasts the packet id and affected chat ids on a display action for
 * that sender.
 */
package com.tormeria.whozcallinggdirectory.service;

import android.content.Intent;
import android.os.Bundle;

import com.tormeria.whozcallinggdirectory.chat.MessageObject;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import java.util.ArrayList;
import java.util.Collection;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public final class ReceiptListener implements PacketListener
{ 
    Xmpp_service service;
    DatabaseHelper database;

    public ReceiptListener(DatabaseHelper database, Xmpp_service xmppService)
    {
      this.service = xmppService;
      this.database=database;
    }

    public void processPacket(Packet packet)
    {
      Message message = (Message)packet;      
      Collection<PacketExtension> extensions = packet.getExtensions();
      // Despite its name this holds the sender's bare address, used both to look up rows and to
      // name the broadcast action.
      String messageID = StringUtils.parseBareAddress(message.getFrom());
      String packetId = message.getPacketID();
      String elementName = "";
      // Stops at the first "received" or "read"; otherwise the last element name is kept, and with
      // no extensions it stays "", so nothing is updated.
      for (PacketExtension it : extensions)
      {
        elementName = it.getElementName();
        if (elementName.equals("received") || elementName.equals("read"))
          break;
      }
      if (elementName.equals("received"))
      {
    	  // The database is updated whether or not the broadcast below is sent.
    	  ArrayList<String> arraylist=DatabaseHelper.getMessageIdsByState(packetId, MessageObject.MessageState.CONTACT_DELIVERED, messageID);
        if (AppUtilities.getPrefString(service, "KEY_LAST_ID_").equals(messageID))
        {
          Intent intent = new Intent("DISPLAY_DELIVERED_" + messageID);
          Bundle bundle = new Bundle();
          bundle.putString("BUNDLE_STATE_MESSAGE_ID_", packetId);
          bundle.putStringArrayList("chat_id_array",arraylist);
          intent.putExtras(bundle);
          service.sendBroadcast(intent);
        }
      }
      else if (elementName.equals("read"))
      {
    	  // Same flow as "received", but with the read state and the DISPLAY_READ_ action.
    	  ArrayList<String> arraylist=DatabaseHelper.getMessageIdsByState(packetId, MessageObject.MessageState.CONTACT_READ, messageID);
    	  if (AppUtilities.getPrefString(service, "KEY_LAST_ID_").equals(messageID))
    	  {
          Intent intent=new Intent("DISPLAY_READ_" + messageID);          
          Bundle bundle = new Bundle();
          bundle.putString("BUNDLE_STATE_MESSAGE_ID_", packetId);
          bundle.putStringArrayList("chat_id_array",arraylist);
          intent.putExtras(bundle);
          service.sendBroadcast(intent);
    	  }
      }
          
    }
}
