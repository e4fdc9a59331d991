package com.meidusa.venus.io.packet;

/** Stand-in for the Venus packet of that name; see VenusPacket. */
public class DummyAuthenPacket extends VenusPacket {

	public DummyAuthenPacket() {
		super(2);
	}
}
