package com.meidusa.venus.io.packet;

/** Stand-in for the Venus packet of that name; see VenusPacket. */
public class HandshakePacket extends VenusPacket {

	public HandshakePacket() {
		super(1);
	}
}
