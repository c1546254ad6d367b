package com.raltanor.headportrait.search;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The fields are static. Each new instance ends the shared thread once its queued tasks are done
 * and replaces the thread and handler, and quit on any instance stops the latest thread.
 */
public class SearchHandlerThread {
	private static HandlerThread handlerThread;
	private static Handler handler;
	public SearchHandlerThread(){
		if (handlerThread != null)
			handlerThread.quitSafely();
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
