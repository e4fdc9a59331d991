package com.meidusa.venus.io.network;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * Stand-in for the Venus blocking connection: one whole packet per write and per read, each packet
 * starting with its whole length (4 bytes).
 */
public class VenusBIOConnection {

	private final Socket socket;

	private final DataInputStream in;

	public VenusBIOConnection(Socket socket, long createTime) throws IOException {
		this.socket = socket;
		in = new DataInputStream(socket.getInputStream());
	}

	public void write(byte[] data) throws IOException {
		socket.getOutputStream().write(data);
	}

	/**
	 * Blocks for one whole packet; throws at end of stream or on the socket's read timeout.
	 */
	public byte[] read() throws IOException {
		int length = in.readInt();
		byte[] data = new byte[length];
		ByteBuffer.wrap(data).putInt(length);
		in.readFully(data, 4, length - 4);
		return data;
	}

	public void close() throws IOException {
		socket.close();
	}
}
