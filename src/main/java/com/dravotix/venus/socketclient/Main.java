/*
 * Builds a connection pool from the first argument or a built-in address list, sends one ping
 * packet and prints the reply length.
 */
package com.dravotix.venus.socketclient;

import com.meidusa.venus.io.packet.PingPacket;

public class Main {

	public static void main(String[] args) throws Exception{
		
		SocketClientManager scm = new SocketClientManager(args.length > 0 ? args[0] : "10.32.119.109:16800, 10.32.119.189:16800");
		PingPacket ping = new PingPacket();
		
		byte[] b = scm.send(ping.toByteArray());
		System.out.println(b.length);
	}

}
