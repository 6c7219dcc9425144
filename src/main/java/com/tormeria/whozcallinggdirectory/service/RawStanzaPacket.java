package com.tormeria.whozcallinggdirectory.service;

import com.tormeria.whozcallinggdirectory.chat.Utilities;

import org.jivesoftware.smack.packet.Packet;

/**
 * Packet whose XML is read from Utilities.lastPath when it is serialised, not when it is
 * constructed.
 */
final class RawStanzaPacket extends Packet {
        final ConnectThread connectThread;

        RawStanzaPacket(ConnectThread connectThread) {
           this.connectThread = connectThread;
        }

        @Override
        public final String toXML() {
           return Utilities.lastPath;
        }
     }
