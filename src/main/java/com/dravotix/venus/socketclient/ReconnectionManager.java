package com.dravotix.venus.socketclient;

import com.meidusa.venus.io.network.VenusBIOConnection;

import java.util.Queue;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Closes connections handed over after a failed ping or send; close errors are ignored so one bad
 * connection does not stop the drain.
 */
public class ReconnectionManager extends TimerTask {
	
	/**
	 * A concurrent queue, because add is called from the ping thread and send while run drains it.
	 */
	private Queue<VenusBIOConnection> queue = new LinkedBlockingQueue<VenusBIOConnection>();
	
	private SocketClientManager socketClientManager;
	
	public ReconnectionManager(final SocketClientManager scm) {
		socketClientManager = scm;
	}
	/**
	 * 关闭已断开的连接
	 */
	@Override
	public void run() {
		while(true){
			VenusBIOConnection vbc = queue.poll();
			// stop once the queue is drained
			if(vbc == null){
				break;
			}
			try {
				vbc.close();
			} catch (Exception e) {
				
			}
		}
	}
	/**
	 * 增加断开连接
	 * @param vbc
	 */
	public void add(VenusBIOConnection vbc) {
		queue.add(vbc);
		
	}

}
