/*
 * Packet listener whose processPacket does nothing; ConnectThread attaches it to normal-type
 * messages, which therefore get no handling.
 */
package com.tormeria.whozcallinggdirectory.service;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

final class NoOpPacketListener implements PacketListener {
   final ConnectThread connectThread;

   NoOpPacketListener(ConnectThread connectThread) {
      this.connectThread = connectThread;
   }

   @Override
   public final void processPacket(Packet packet) {
   }
}
