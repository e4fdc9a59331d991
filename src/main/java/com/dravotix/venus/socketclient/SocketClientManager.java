/*
 * Keeps a pool of authenticated blocking connections to the servers in a comma-separated host:port
 * list, with up to ten per address. The pool, the pinging thread and the closing manager are
 * static, so every instance shares them, and each constructor call replaces the manager and starts
 * another timer. A background loop pings each pooled connection and puts back the ones that
 * answer. Send borrows one connection for a single write-and-read exchange. A connection that
 * throws IOException on either path goes to the reconnection manager, which the timer drains every
 * second.
 */
package com.dravotix.venus.socketclient;

import com.meidusa.toolkit.net.util.LoopingThread;
import com.meidusa.venus.io.network.VenusBIOConnection;
import com.meidusa.venus.io.packet.DummyAuthenPacket;
import com.meidusa.venus.io.packet.HandshakePacket;
import com.meidusa.venus.io.packet.OKPacket;
import com.meidusa.venus.io.packet.PingPacket;
import com.meidusa.venus.io.packet.PongPacket;

import java.io.IOException;
import java.net.Socket;
import java.util.Queue;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketClientManager {
	
	private static  Logger logger = LoggerFactory.getLogger(SocketClientManager.class);
	
	private static final Queue<VenusBIOConnection> queue = new LinkedBlockingQueue<VenusBIOConnection>();
	
	private static ReconnectionManager reconnectionManager = null;
	
	static {
		LoopingThread pingThread = new LoopingThread() {
			@Override
			public void iterator() {
				// Each connection in the pool at the start of the round is pinged once.
				for(int i = queue.size(); i > 0; i--){
					VenusBIOConnection vbc = queue.poll();
					// Send may have taken connections since the size was read, so the poll can
					// come back empty.
					if(vbc == null){
						break;
					}
					PingPacket pingPacket = new PingPacket();
					try {
						vbc.write(pingPacket.toByteArray());
						byte[] data = vbc.read(); 
						/** check pong packet */
						PongPacket pongPacket = new PongPacket();
						// The connection goes back to the tail only if the write, the read and
						// this parse all return.
						pongPacket.init(data);
						queue.add(vbc);
					} catch (IOException e) {
						/** hand the broken connection over for closing */
						reconnectionManager.add(vbc);
					}
				}
			}
		}; 
		pingThread.start();
	}
	
	/**
	 * Create the socket connection pool.
	 */
	public SocketClientManager(final String ipAddressList)
			throws IOException {
		reconnectionManager = new ReconnectionManager(this);
		new Timer(true).schedule(reconnectionManager, 1000, 1000);
		init(ipAddressList, 10);
	}
	/**
     * Initialize the socket connection manager
     */
    private void init(final String ipAddressList, final int poolSize)
    		throws IOException {
    	// A null, empty or all-blank list is rejected before any socket is opened.
    	if(null == ipAddressList || "".equals(ipAddressList.trim())){
			throw new RuntimeException("ipAddressList cannot be empty");
		}
		logger.debug("ipAddressList -> " + ipAddressList);
		
		Socket socket = null;
		StringTokenizer st = new StringTokenizer(ipAddressList, ",");
		while(st.hasMoreTokens()){
			String ipAddress = st.nextToken();
			if(null != ipAddress && !"".equals(ipAddress)){
				String[] address = ipAddress.split(":");
				// Tokens without exactly one colon, such as a bare host, are skipped.
				if(null == address || address.length != 2)
					continue;
				String ip = address[0].trim();
				int port = -1;
				try{
					// The port text is not trimmed, so a token like "host:16800 " fails here and
					// that address is skipped after logging.
					port = Integer.parseInt(address[1]);
					if( port< 0 || port > 65535)
						throw new Exception("port not in range");
				} catch (Exception e){
					logger.error("parse port error",e);
					continue;
				}
				for (int i = 0; i < poolSize; i++) {
					// An exception from opening the socket leaves init and the constructor, and
					// the remaining addresses are not set up.
					socket = new Socket(ip, port);
					socket.setReuseAddress(true);
					socket.setTcpNoDelay(true);
					socket.setKeepAlive(true);
					// Reads wait at most five seconds, so a silent server shows up as an exception
					// during the handshake, ping or send.
					socket.setSoTimeout(5000);
					try {
						// A connection joins the pool only after handshake, dummy authentication
						// and OK all succeed; any failure closes it.
						VenusBIOConnection vbc = new VenusBIOConnection(socket, System.currentTimeMillis());
						byte [] buff = vbc.read();
						HandshakePacket packet = new HandshakePacket();
						packet.init(buff);
						DummyAuthenPacket dummy = new DummyAuthenPacket();
						vbc.write(dummy.toByteArray());
						
						buff = vbc.read();
						OKPacket ok =new OKPacket();
						ok.init(buff);
						queue.add(vbc);
					} catch (Exception e) {
						socket.close();
					}
				}
			}
		}
	}
    
    public byte[] send(final byte[] data)throws Exception{
    	VenusBIOConnection vbc = null;
    	try {
    		// Polling removes the connection, so no other caller can use it until it is put back.
    		vbc = queue.poll();
			if(vbc == null){
				throw new RuntimeException("no connection can be use");
			}
			vbc.write(data);
			return vbc.read();
		} catch (IOException e) {
			// Clearing vbc keeps the finally block from returning the failed connection to the
			// pool.
			reconnectionManager.add(vbc);
			vbc = null;
			throw e;
		}finally {
			// The connection goes back to the pool unless write or read failed.
			if(null != vbc){
				queue.add(vbc);
			}
		}
    }

}
