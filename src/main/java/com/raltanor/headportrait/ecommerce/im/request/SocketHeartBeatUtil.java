/*
 * Runs one shared heartbeat thread that calls onHeartBeat on every registered listener and then
 * waits 3 minutes, repeating while running. register() creates and starts a new thread when there
 * is none or the previous one has stopped. Removing the last listener stops and wakes the thread,
 * and run() then clears the shared instance.
 */
package com.raltanor.headportrait.ecommerce.im.request;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

public class SocketHeartBeatUtil extends Thread {
	/**
	 * 3 * 60 * 1000 = 180000 ms between heartbeats.
	 */
	private static int heartBeatInterval = 3 * 60 * 1000;
	private static SocketHeartBeatUtil instance = null;
	private volatile List<HeartBeatingLitener> listeners = null;
	private volatile boolean running;

	private SocketHeartBeatUtil() {
		// A copy-on-write list lets notifyListeners iterate while other threads register or
		// unregister without a ConcurrentModificationException.
		listeners = new CopyOnWriteArrayList<HeartBeatingLitener>();
		this.running = true;
	}

	public static SocketHeartBeatUtil register(HeartBeatingLitener litener) {
		// Lazily creates and starts the shared heartbeat thread
		synchronized (SocketHeartBeatUtil.class) {
			if (instance == null || !instance.running) {
				instance = new SocketHeartBeatUtil();
				instance.start();
			}
			if (litener != null) {
				if (instance.listeners == null) {
					instance.listeners = new CopyOnWriteArrayList<HeartBeatingLitener>();
				}
				instance.listeners.add(litener);
			}
			return instance;
		}
	}

	public void unregister(HeartBeatingLitener litener) {
		synchronized (SocketHeartBeatUtil.class) {
		listeners.remove(litener);
		// 第2次生成的SocketHeartBeatUtil，listener为空的时候，设置running为false，运行过程中有true
		// 能修赋false值保证线程的rum()方法能返回，能正常结束
		if (listeners.isEmpty()) {
			running = false;
			synchronized (this) {
				// Waking waitInterval lets the thread see running == false and exit now instead of
				// after up to 3 minutes.
				this.notify();
			}
		}
		}
	}

	public void run() {

		while (running) {
			notifyListeners();
		}
		// 保证第二次生成SocketHeartBeatUtil
		synchronized (SocketHeartBeatUtil.class) {
			// Comparing with this keeps a newer thread that register() created in the meantime
			// from being cleared.
			if (instance == this) {
				instance = null;
			}
		}

	}

	private void notifyListeners() {
		try {
			if (listeners != null) {
				for (HeartBeatingLitener litener : listeners) {
					litener.onHeartBeat();
				}
			}
			waitInterval(heartBeatInterval);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	private synchronized void waitInterval(long delayMillis) {
		try {
			
				this.wait(delayMillis);
			
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public interface HeartBeatingLitener {
		public void onHeartBeat();
	}
}
