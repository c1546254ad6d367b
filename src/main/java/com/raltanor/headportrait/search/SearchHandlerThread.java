package com.raltanor.headportrait.search;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Each instance owns its own thread and handler, and quit on an instance stops only that
 * instance's thread.
 */
public class SearchHandlerThread {
	private HandlerThread handlerThread;
	private Handler handler;
	public SearchHandlerThread(){
		handlerThread = new HandlerThread("search");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

	public void post(Runnable r){
		handler.post(r);
	}

	public void quit(){
		handlerThread.quit();
	}

	public void removeTask(Runnable r){
		handler.removeCallbacks(r);
	}
}
