package com.dravotix.venus.socketclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.meidusa.venus.io.network.StandInServer;
import com.meidusa.venus.io.network.VenusBIOConnection;
import com.meidusa.venus.io.packet.HandshakePacket;
import com.meidusa.venus.io.packet.OKPacket;
import com.meidusa.venus.io.packet.PingPacket;
import com.meidusa.venus.io.packet.PongPacket;
import com.meidusa.venus.io.packet.VenusPacket;

import java.io.EOFException;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class BrokenPeerTest {

	/**
	 * Counts down once per end of stream a peer sees; the second test needs ten within five
	 * seconds.
	 */
	private final CountDownLatch closed = new CountDownLatch(10);

	/**
	 * A peer that sends the given packet first, then answers every packet with an OK, and counts
	 * the connections the client closes.
	 */
	private String peer(VenusPacket first) throws IOException {
		StandInServer peer = new StandInServer(0) {
			@Override
			protected void serve(VenusBIOConnection vbc) throws IOException {
				vbc.write(first.toByteArray());
				try {
					while (true) {
						vbc.read();
						// An OK arrives wherever the client expects a pong or any other reply.
						vbc.write(new OKPacket().toByteArray());
					}
				} catch (EOFException e) {
					closed.countDown();
				}
			}
		};
		peer.start();
		return "127.0.0.1:" + peer.getPort();
	}

	@Test
	public void wrongHandshakeLeavesThePoolEmpty() throws Exception {
		SocketClientManager scm = new SocketClientManager(peer(new PongPacket()));
		RuntimeException e = assertThrows(RuntimeException.class, () -> scm.send(new PingPacket().toByteArray()));
		assertEquals("no connection can be use", e.getMessage());
	}

	@Test
	public void closesConnectionsWhosePingFails() throws Exception {
		new SocketClientManager(peer(new HandshakePacket()));
		assertTrue(closed.await(5, TimeUnit.SECONDS));
	}
}
