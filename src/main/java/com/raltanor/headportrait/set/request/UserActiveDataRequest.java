/*
 * Posts compressed data to a resolved URL with a blocking HttpURLConnection and logs the response
 * code; nothing is returned to the caller.
 */
package com.raltanor.headportrait.set.request;

import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.utils.Print;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UserActiveDataRequest {
	/**
	 * Does nothing when RequestUtil.getUri returns null or "". The call blocks the calling thread
	 * until the response code is read. IOExceptions are printed and swallowed, and the finally
	 * block disconnects the connection on every path.
	 */
	public static void requestActiveData(String url, String result) {
		String urlPath = RequestUtil.getUri(url);
		if (urlPath != null && urlPath.length() > 0) {
			HttpURLConnection connection = null;
			try {
				URL requestUrl = new URL(urlPath);
				Print.i("baserequest", "baserequest", urlPath + "    ------>"+ result);

				connection = (HttpURLConnection) requestUrl.openConnection();
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				// Only the connect timeout is set, to 5000 ms; no read timeout is set.
				connection.setConnectTimeout(5000);
				BufferedOutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
				outputStream.write(RequestUtil.compress(result, RequestUtil.typeXIAOLEI));
				outputStream.close();
				// Reading the response code sends the request and waits for the reply; the value
				// is only logged.
				int responseCode = connection.getResponseCode();
				Print.i("request", "responseCode", responseCode + "");
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (connection != null)
					connection.disconnect();
			}
		}

	}
}
