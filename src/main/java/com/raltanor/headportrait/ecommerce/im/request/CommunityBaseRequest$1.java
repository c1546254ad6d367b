package com.raltanor.headportrait.ecommerce.im.request;

import java.util.concurrent.TimeUnit;

class CommunityBaseRequest$1 extends Thread {
	long val$delayMillis;
	CommunityBaseRequest val$request;

	public void run() {
		try {
			// Waits before releasing connections. If the client is null when the wait ends, there
			// is nothing to close.
			sleep(val$delayMillis);
			if (val$request.httpClient != null) {
				val$request.httpClient.getConnectionManager().closeExpiredConnections();
				// Drops connections idle for longer than one millisecond, just before shutdown.
				val$request.httpClient.getConnectionManager().closeIdleConnections(1l, TimeUnit.MILLISECONDS);
				val$request.httpClient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
