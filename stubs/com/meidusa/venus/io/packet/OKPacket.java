package com.meidusa.venus.io.packet;

/** Stand-in for the Venus packet of that name; see VenusPacket. */
public class OKPacket extends VenusPacket {

	public OKPacket() {
		super(3);
	}
}
