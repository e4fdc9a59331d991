package com.dravotix.venus.socketclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.meidusa.venus.io.network.StandInServer;
import com.meidusa.venus.io.packet.OKPacket;
import com.meidusa.venus.io.packet.PingPacket;
import com.meidusa.venus.io.packet.PongPacket;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;

public class SocketClientManagerTest {

	@Test
	public void refusesABlankListAndAnUnreachableAddress() throws Exception {
		RuntimeException e = assertThrows(RuntimeException.class, () -> new SocketClientManager(" "));
		assertEquals("ipAddressList cannot be empty", e.getMessage());
		ServerSocket closed = new ServerSocket(0);
		// Closing the socket frees a port that nothing listens on, so a connection to it is
		// refused.
		closed.close();
		assertThrows(IOException.class, () -> new SocketClientManager("127.0.0.1:" + closed.getLocalPort()));
	}

	@Test
	public void pingRoundsKeepHealthyConnectionsAndDropBrokenOnes() throws Exception {
		StandInServer server = new StandInServer(0);
		server.start();
		// Only the last entry is a usable host and port: the others lack a port, have a
		// non-numeric one, or exceed 65535.
		SocketClientManager scm = new SocketClientManager(
				"127.0.0.1, 127.0.0.1:x, 127.0.0.1:70000, 127.0.0.1:" + server.getPort());
		// Leaves 2.5 seconds for background rounds to run before sending.
		Thread.sleep(2500);
		pingEveryConnection(scm);
		// the stand-in closes a connection on a packet it does not understand
		assertThrows(IOException.class, () -> scm.send(new OKPacket().toByteArray()));
		// Once the broken connection is gone, ten more pings must still get pongs.
		pingEveryConnection(scm);
	}

	private static void pingEveryConnection(SocketClientManager scm) throws Exception {
		for (int i = 0; i < 10; i++) {
			// init throws unless the reply is a whole pong, so each send must reach a live
			// connection.
			new PongPacket().init(scm.send(new PingPacket().toByteArray()));
		}
	}
}
