package com.meidusa.toolkit.net.util;

/**
 * Stand-in for the toolkit's looping thread: a daemon that calls iterator() round after round, a
 * second apart; an exception out of one round does not end it.
 */
public abstract class LoopingThread extends Thread {

	public LoopingThread() {
		setDaemon(true);
	}

	public abstract void iterator();

	@Override
	public void run() {
		while (true) {
			try {
				iterator();
			} catch (RuntimeException e) {
				// the next round goes on
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
