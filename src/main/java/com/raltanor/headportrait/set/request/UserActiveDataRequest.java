package com.raltanor.headportrait.set.request;

import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.utils.Print;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UserActiveDataRequest {
	/**
	 * Blocking fire-and-forget POST that must run off the main thread. A null or empty resolved
	 * URL sends nothing. IOExceptions are only logged, and the connection is always disconnected.
	 */
	public static void requestActiveData(String url, String result) {
		String urlPath = RequestUtil.getUri(url);
		if (urlPath != null && urlPath.length() > 0) {
			HttpURLConnection localHttpURLConnection = null;
			try {
				URL localURL = new URL(urlPath);
				Print.i("baserequest", "baserequest", urlPath + "    ------>"+ result);

				localHttpURLConnection = (HttpURLConnection) localURL.openConnection();
				localHttpURLConnection.setDoInput(true);
				localHttpURLConnection.setDoOutput(true);
				localHttpURLConnection.setRequestMethod("POST");
				localHttpURLConnection.setConnectTimeout(5000);
				BufferedOutputStream localOutputStream = new BufferedOutputStream(localHttpURLConnection.getOutputStream());
				localOutputStream.write(RequestUtil.compress(result, RequestUtil.typeXIAOLEI));
				localOutputStream.close();
				// Reading the response code makes the buffered body actually go out; the code
				// itself is only logged.
				int i = localHttpURLConnection.getResponseCode();
				Print.i("request", "responseCode", i + "");
			} catch (IOException localIOException) {
				localIOException.printStackTrace();
			} finally {
				if (localHttpURLConnection != null)
					localHttpURLConnection.disconnect();
			}
		}

	}
}
