/*
 * Sends one HTTP POST whose body is the compressed JSON bytes followed directly by the raw image
 * bytes. The JSON length goes both into the query string and into a header, so the server can
 * split the body at that offset. Results reach the caller through the RequestResultListener:
 * succeed receives the response stream, and non-200 codes, a missing content stream or any
 * exception become serverError calls. The inherited httpClient and isCanceled fields are reset on
 * each call, and the client's connection manager is shut down in finally.
 */
package com.raltanor.headportrait.share.request;

import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.networks.DataBaseRequest;
import com.raltanor.networks.RequestResultListener;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 二进制网络请求连接
 */
public class CommunityMutiBaseRequest extends DataBaseRequest{
	
	/**
	 * 执行上传请求: 压缩后的json数据 + 图片数据
	 * @param url
	 * @param str
	 * @param bean
	 * @param resultListener
     * @param timeout
     */
	private void doUpload(final String url,String str,UploadImageBean bean, final RequestResultListener resultListener, int timeout) {
		isCanceled = false;

		BasicHttpParams params = new BasicHttpParams();

		// A timeout of 0 falls back to 10000 ms; only the connection timeout is set here.
		HttpConnectionParams.setConnectionTimeout(params, timeout == 0 ? 10000 : timeout);
		httpClient = new DefaultHttpClient(params);
		HttpResponse response;
		String url1 = "";
		long imagelength = 0;
		long jsonlength = 0;
		byte[] imageBytes = null;
		byte[] jsonBytes = null;
		try {
			jsonBytes = RequestUtil.compress(str,RequestUtil.typeXIAOLEI);
			jsonlength = jsonBytes.length;

			Print.i("ImageRequest", "ImageRequest--targetUri 0", url);
			if(url.indexOf("?")>=0)
			{
				url1 = url + "&JsonBytesLength=" + jsonlength;
			}else{
				url1 = url + "?JsonBytesLength=" + jsonlength;
			}

			Print.i("ImageRequest", "ImageRequest--targetUri 1", url1);

			HttpPost httpPost = new HttpPost(url1);
			httpPost.setHeader("JsonBytesLength",jsonlength + "");//约定的参数
			Print.i("ImageRequest", "ImageRequest--JsonBytesLength  url1.length", jsonlength + "");

			imageBytes = bean.bytes;
			imagelength = imageBytes.length;

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(jsonBytes);
			out.write(imageBytes);
			// With 42 JSON bytes and 1000 image bytes, ParameterLength is sent as 1042, the full
			// body size.
			long totallength = imagelength + jsonlength;

			out.flush();
			httpPost.setHeader("ParameterLength", totallength + "");//约定的参数
			Print.i("ImageRequest", "ImageRequest--ParameterLength  totalLength", totallength + "");

			ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
			out.close();

			httpPost.setEntity(entity);

			// Cancellation is checked here, before the request is executed; returning skips the
			// listener, and finally still shuts the client down.
			if (isCanceled) {
				return;
			}

			response = httpClient.execute(httpPost);
			int responseCode = response.getStatusLine().getStatusCode();
			Print.i("ImageRequest","responseCode",responseCode+"");
			//failed
			if (responseCode != 200) {
				Print.e("request", responseCode + "", url);
				// Integer division classifies the status, e.g. 404 gives 4 and ERROR_4XX, 503
				// gives ERROR_5XX, and 302 gives ERROR_OTHER.
				if (responseCode / 100 == 4) {
					resultListener.serverError(ServerErrorTypes.ERROR_4XX);
				} else if (responseCode / 100 == 5) {
					resultListener.serverError(ServerErrorTypes.ERROR_5XX);
				} else {
					resultListener.serverError(ServerErrorTypes.ERROR_OTHER);
				}
				return;
			}

			HttpEntity retEntity = response.getEntity();
			// A response without an entity returns here without calling the listener.
			if (retEntity == null)
				return;
			InputStream responseStream = null;
			try {
				responseStream = retEntity.getContent();
			} catch (Exception e) {

			}

			if (responseStream == null) {
				retEntity.consumeContent();
				resultListener.serverError(ServerErrorTypes.ERROR_OTHER);
				return;
			}

			// The stream is closed as soon as succeed returns, so the listener must finish reading
			// it inside that call.
			resultListener.succeed(responseStream);
			responseStream.close();

		} catch (Exception e) {
			resultListener.serverError(ServerErrorTypes.ERROR_OTHER);
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early returns, so each call's freshly created
			// client is released.
			httpClient.getConnectionManager().shutdown();
		}
	}

	
	/**
	 * Delegates directly to doUpload, so the upload runs on the caller's thread and blocks it.
	 */
	public void upload(final String urlstr,final String shareBean,UploadImageBean bean, final RequestResultListener resultListener,final int timeout) {
		doUpload(urlstr,shareBean,bean,resultListener,timeout);
	}
}
