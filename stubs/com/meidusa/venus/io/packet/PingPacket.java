package com.meidusa.venus.io.packet;

/** Stand-in for the Venus packet of that name; see VenusPacket. */
public class PingPacket extends VenusPacket {

	public PingPacket() {
		super(4);
	}
}
