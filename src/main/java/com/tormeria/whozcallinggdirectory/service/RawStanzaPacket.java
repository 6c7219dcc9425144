package com.tormeria.whozcallinggdirectory.service;

import com.tormeria.whozcallinggdirectory.chat.Utilities;

import org.jivesoftware.smack.packet.Packet;

/**
 * Packet whose XML is the stanza Utilities.lastPath holds when it is constructed.
 */
final class RawStanzaPacket extends Packet {
        final ConnectThread connectThread;
        private final String stanza;

        RawStanzaPacket(ConnectThread connectThread) {
           this.connectThread = connectThread;
           this.stanza = Utilities.lastPath;
        }

        @Override
        public final String toXML() {
           return stanza;
        }
     }
