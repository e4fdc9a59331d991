package com.meidusa.venus.io.network;

import com.meidusa.venus.io.packet.DummyAuthenPacket;
import com.meidusa.venus.io.packet.HandshakePacket;
import com.meidusa.venus.io.packet.OKPacket;
import com.meidusa.venus.io.packet.PingPacket;
import com.meidusa.venus.io.packet.PongPacket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for a Venus server, for local runs and tests: listens on loopback with one thread per
 * connection; sends a handshake, reads a dummy authentication, answers OK, then answers every ping
 * with a pong. A packet it does not understand closes that connection.
 */
public class StandInServer extends Thread {

	private final ServerSocket server;

	public StandInServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return server.getLocalPort();
	}

	@Override
	public void run() {
		while (true) {
			try {
				Socket socket = server.accept();
				new Thread(() -> {
					try (socket) {
						serve(new VenusBIOConnection(socket, System.currentTimeMillis()));
					} catch (IOException e) {
						// a packet it does not understand, or the peer went away
					}
				}).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	protected void serve(VenusBIOConnection vbc) throws IOException {
		vbc.write(new HandshakePacket().toByteArray());
		new DummyAuthenPacket().init(vbc.read());
		vbc.write(new OKPacket().toByteArray());
		while (true) {
			new PingPacket().init(vbc.read());
			vbc.write(new PongPacket().toByteArray());
		}
	}

	public static void main(String[] args) throws IOException {
		new StandInServer(Integer.parseInt(args[0])).start();
	}
}
