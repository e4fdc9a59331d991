package com.meidusa.venus.io.packet;

/** Stand-in for the Venus packet of that name; see VenusPacket. */
public class PongPacket extends VenusPacket {

	public PongPacket() {
		super(5);
	}
}
