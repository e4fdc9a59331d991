package com.dravotix.venus.socketclient;

import static org.junit.Assert.assertEquals;

import com.meidusa.venus.io.network.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTest {

	@Test
	public void printsThePongLength() throws Exception {
		// Port 0 lets the system pick a free port; getPort supplies it to the client.
		StandInServer server = new StandInServer(0);
		server.start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			Main.main(new String[] { "127.0.0.1:" + server.getPort() });
		} finally {
			System.setOut(stdout);
		}
		assertEquals("8", out.toString().trim());
	}
}
