/*
 * Holds an optional Apache HttpClient and a helper thread that sleeps for a delay, then closes
 * expired and idle connections and shuts the client's connection manager down.
 */
package com.raltanor.headportrait.ecommerce.im.request;

import org.apache.http.impl.client.DefaultHttpClient;

import java.util.concurrent.TimeUnit;

public class CommunityBaseRequest {
	/**
	 * Closed after a delay by CloseConnectionsThread. May be null.
	 */
	protected DefaultHttpClient httpClient;

	static class CloseConnectionsThread extends Thread {
		/**
		 * delayMillis and request must be set before start(); a null request throws inside the try
		 * and is only printed.
		 */
		long delayMillis;
		CommunityBaseRequest request;

		public void run() {
			try {
				sleep(delayMillis);
				if (request.httpClient != null) {
					request.httpClient.getConnectionManager().closeExpiredConnections();
					// An idle limit of 1 ms closes almost every idle connection just before the
					// manager is shut down.
					request.httpClient.getConnectionManager().closeIdleConnections(1l, TimeUnit.MILLISECONDS);
					request.httpClient.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
