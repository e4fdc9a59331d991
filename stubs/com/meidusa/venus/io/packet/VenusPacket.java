package com.meidusa.venus.io.packet;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stand-in for the Venus packets: each is its whole length (4 bytes), then its type code (4 bytes).
 */
public abstract class VenusPacket {

	private final int type;

	protected VenusPacket(int type) {
		this.type = type;
	}

	public byte[] toByteArray() {
		return ByteBuffer.allocate(8).putInt(8).putInt(type).array();
	}

	/**
	 * Throws when the bytes are not a whole packet of this type.
	 */
	public void init(byte[] data) throws IOException {
		ByteBuffer buffer = ByteBuffer.wrap(data);
		if (data.length != 8 || buffer.getInt() != 8 || buffer.getInt() != type) {
			throw new IOException("not a whole " + getClass().getSimpleName());
		}
	}
}
