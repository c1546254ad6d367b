/*
 * Fetches one user's community post list and reports the outcome through ISpecificUserListener.
 * request() picks a language code and builds a JSON "extend" parameter with createJson, then hands
 * the form string to requestConnect. requestConnect POSTs it compressed and, on HTTP 200, passes
 * the body through useInputStreamToByte and parseJson, which maps it to a CommunitySpecificUser
 * with Jackson. Network, read and decode failures come back as a CommunitySpecificUser with status
 * 404 rather than as an exception. All of this runs synchronously, so request() blocks its caller
 * for the whole round trip.
 */
package com.raltanor.headportrait.community.request;

import android.app.Activity;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raltanor.headportrait.community.jacksonbean.specificUser.CommunitySpecificUser;
import com.raltanor.headportrait.community.util.RequestCommonUtil;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunitySpecificUserRequest {
	private static final String TAG = CommunitySpecificUserRequest.class.getSimpleName();

	/**
	 * Recreated on each parseJson call and only read there.
	 */
	private ObjectMapper objectMapper;
	private String useruid = "";
	private String loginuseruid = "";
	private int size = 5;
	private String gettype = "";
	private String LastOldPostUID = "";
	/**
	 * Holds the result of the latest request() call, including 404 placeholders.
	 */
	CommunitySpecificUser specificUser = null;
	Activity activity = null;

	/**
	 * The logged-in user id is read from SharedPreferencesManager once, here. A login or logout
	 * after construction does not change what createJson sends.
	 */
	public CommunitySpecificUserRequest(Activity activity,String useruid, int size,
			String gettype, String lastOldPostUID) {
		super();
		this.useruid = useruid;
		if (SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
			loginuseruid = SharedPreferencesManager.getInstance().getString("userId");
		}else{
			loginuseruid ="";
		}
		this.useruid = useruid;
		this.size = size;
		this.gettype = gettype;
		LastOldPostUID = lastOldPostUID;
		this.activity = activity;
	}


	/**
	 * create JSON extend
	 */
	public String createJson(String useruid, int size, String gettype,
			String lastOldPostUID) {
		// Takes loginuseruid from the field, not from a parameter. With size 5 the result holds
		// "size":5 beside useruid, loginuseruid, gettype, LastOldPostUID and a fixed
		// "themeversion" of "1.0". A JSONException stops the filling, and the keys put so far are
		// still returned.
		JSONObject requestObject = new JSONObject();
		try {
			requestObject.put("size", size);
			requestObject.put("useruid", useruid);
			requestObject.put("loginuseruid", loginuseruid);
			requestObject.put("gettype", gettype);
			requestObject.put("LastOldPostUID", lastOldPostUID);
			requestObject.put("themeversion", "1.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestObject.toString();
	}

	/**
	 * parse JSON
	 */
	@SuppressWarnings("resource")
	public CommunitySpecificUser parseJson(byte[] data) {
		CommunitySpecificUser searchCompositeItem = null;
		try {
			// Created before decoding so that a failure in decompression or parsing returns this
			// object with status 404, which request() passes to fail, rather than null.
			searchCompositeItem = new CommunitySpecificUser();
			// Undone with the same RequestUtil type that requestConnect uses to compress the
			// request body.
			data = RequestUtil.deCompress(data, RequestUtil.typeXIAOLEI);
			Print.d("request", "requestdata2", data+"");
			String jsonString = new String(data, "UTF-8");
			Print.d("request", "requestjson", jsonString+"");
			objectMapper = new ObjectMapper();
			// Unknown fields in the server JSON are skipped instead of making readValue throw,
			// which would turn the reply into a 404.
			objectMapper.configure(
					DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			searchCompositeItem = objectMapper.readValue(jsonString,
					CommunitySpecificUser.class);
		} catch (Exception e) {
			e.printStackTrace();
			searchCompositeItem.setStatusCode(404);
		}
		return searchCompositeItem;
	}

	public void request(final ISpecificUserListener callback) {
		// Maps LanguageManager index 2 to "pt", index 1 to "zh" and any other index to "en".
		String currentLanguageStr = "en";
		switch (LanguageManager.getCurrentIndex()){
			case 2:
				currentLanguageStr = "pt";
				break;
			case 1:
				currentLanguageStr = "zh";
				break;
			default:
				currentLanguageStr = "en";
				break;
		}
		String lan = "language=" + currentLanguageStr ;
		// Produces a body such as language=zh&extend={"size":5,...}, which requestConnect
		// compresses as a whole.
		String params = lan + "&" + "extend=" + createJson(useruid, size, gettype, LastOldPostUID);
		String uri = RequestCommonUtil.getUri(106000);
		try {
			specificUser = requestConnect(uri, params);
			// Status 59006 goes to succeed, while -59005 and 404 go to fail. Any other code, a
			// null code or a null result calls neither.
			if (specificUser != null && specificUser.getStatusCode() != null
					&& specificUser.getStatusCode() == 59006) {
				if (callback != null) {
					callback.succeed(specificUser);
				}
			} else if (specificUser != null && specificUser.getStatusCode() != null
					&& specificUser.getStatusCode() == -59005) {
				if (callback != null) {
					callback.fail(specificUser);
				}
			} else if (specificUser != null && specificUser.getStatusCode() != null
					&& specificUser.getStatusCode() == 404) {
				if (callback != null) {
					callback.fail(specificUser);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public CommunitySpecificUser requestConnect(final String uri,
			final String params) {
		HttpURLConnection conn = null;
		CommunitySpecificUser searchCompositeItem = null;
		// A null or empty uri skips the connection and returns null.
		if (uri != null && uri.length() > 0) {
			try {
				URL url2 = new URL(uri);
				BufferedOutputStream out = null;
				Print.d("request", "requestUri", uri+"");
				conn = (HttpURLConnection) url2.openConnection();

				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				// The connect and read phases are each bounded, at 5 seconds.
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);

				
				byte[] dataByte=RequestUtil.compress(params,
						RequestUtil.typeXIAOLEI);
				out = new BufferedOutputStream(conn.getOutputStream());
				
				out.write(dataByte);
				// Closing the stream sends the body before getResponseCode waits for the reply.
				out.close();

				int responseCode = conn.getResponseCode();
				Print.d("request", "responseCode", responseCode+"");
				// Any other HTTP status yields a 404 placeholder instead of reading the body.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					try {
						InputStream in = conn.getInputStream();
						if (in != null) {
							searchCompositeItem = useInputStreamToByte(in);
							in.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Keeps a parsed result when only the closing of the stream failed after
						// parsing.
						if (searchCompositeItem == null) {
							searchCompositeItem = new CommunitySpecificUser();
							searchCompositeItem
									.setStatusCode(404);
						}
					}
				} else {
					searchCompositeItem = new CommunitySpecificUser();
					searchCompositeItem
							.setStatusCode(404);
				}
			} catch (IOException e) {
				searchCompositeItem = new CommunitySpecificUser();
				e.printStackTrace();
				searchCompositeItem
						.setStatusCode(404);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return searchCompositeItem;
	}

	/**
	 * Reads the whole stream into memory and parses it. Returns null only when the stream is null,
	 * because parseJson itself maps decode failures to status 404.
	 */
	public CommunitySpecificUser useInputStreamToByte(InputStream inputStream) {

		CommunitySpecificUser searchCompositeItem = null;
		byte[] data;
		try {
			if (inputStream != null) {
				data = Util.readStreamToBytes(inputStream);
				Print.d("request", "requestdata1", data+"");
				searchCompositeItem = parseJson(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
			searchCompositeItem = new CommunitySpecificUser();
			searchCompositeItem.setStatusCode(404);
		}
		return searchCompositeItem;
	}

	/**
	 * succeed receives results with status 59006; fail receives those with -59005 or 404.
	 */
	public interface ISpecificUserListener {
		/**
		 * 请求成功回调函数
		 */
		public void succeed(CommunitySpecificUser specificUser);

		/**
		 * 请求失败回调函数
		 */
		public void fail(CommunitySpecificUser specificUser);
	}
}
