/*
 * Sends one upload request whose body is the compressed request parameters followed by the raw
 * bytes of each image, with no separators between parts. Two headers carry the byte counts,
 * JsonBytesLength for the compressed parameter part and ParameterLength for the whole body, so the
 * receiver can split the body by offsets. request hands off to requestWithApache, which builds a
 * fresh DefaultHttpClient for each call and shuts it down when the call ends. The outcome is
 * reported through the RequestResultListener, and the isCanceled and httpClient fields come from
 * DataBaseRequest.
 */
package com.raltanor.headportrait.community.request.base;

import android.graphics.Bitmap;

import com.raltanor.headportrait.community.requesthelper.base.UploadImageBean;
import com.raltanor.headportrait.community.util.DebugTraceUtil;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.networks.DataBaseRequest;
import com.raltanor.networks.RequestResultListener;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class CommunityMutiBaseRequest extends DataBaseRequest {

    /**
     * Compresses the bitmap to a full-quality JPEG in memory only to measure the byte count, then
     * discards the bytes, so each call costs a complete encode.
     */
    public static int GetBitmapFileLength(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int nLength = baos.size();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Print.d("ImageRequest", "ImageRequest", "获取图片长度------->>>" + nLength);
        return nLength;
    }

    /**
     * Returns the array length as is, so a null array throws NullPointerException.
     */
    public static int GetBitmapFileLength(byte[] buf) {
        int nLength = buf.length;
        return nLength;
    }

    /**
     * 调用Apache方式走的流程
     *
     * @param strUrl          地址
     * @param requestParam    请求参数
     * @param alUploadbitmap
     * @param resultListener  结果回调
     */
    private void requestWithApache(String strUrl, String requestParam, List<UploadImageBean> alUploadbitmap, RequestResultListener resultListener) {
        //没有取消
        isCanceled = false;
        // Only the connection timeout of 10000 ms is set here; no read timeout is set on these
        // params.
        BasicHttpParams localHttpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(localHttpParams, 10000);
        // A new client is made for each call, and the finally block shuts down its connection
        // manager.
        httpClient = new DefaultHttpClient(localHttpParams);

        DebugTraceUtil.Instance().StartTraceTime("图片上传网络请求");

        try {
            Print.i("baserequest", "baserequest", strUrl + "   ------>" + requestParam);

            // The compressed bytes are what get sent, so every advertised length refers to them
            // and not to the string's length.
            byte jsonBuf[] = RequestUtil.compress(requestParam, RequestUtil.typeXIAOLEI);
            String targetUri = strUrl;
            Print.d("ImageRequest", "ImageRequest--targetUri 0",targetUri);

            // For example, with 120 compressed bytes, "/upload" becomes
            // "/upload?JsonBytesLength=120" and "/upload?a=1" becomes
            // "/upload?a=1&JsonBytesLength=120".
            if (targetUri.indexOf("?") >= 0) {
                targetUri = targetUri + "&JsonBytesLength=" + jsonBuf.length;
            } else {
                targetUri = targetUri + "?JsonBytesLength=" + jsonBuf.length;
            }

            Print.d("ImageRequest", "ImageRequest--targetUri 1",targetUri);

            HttpPost httpPost = new HttpPost(targetUri);
            httpPost.setHeader("JsonBytesLength", jsonBuf.length + "");

            Print.d("ImageRequest", "ImageRequest--JsonBytesLength  url1.length",jsonBuf.length+"");
            // The total starts at the compressed parameter length, and each image's length is
            // added to it. For example, 120 bytes plus images of 3000 and 5000 bytes gives a
            // ParameterLength of 8120.
            long totalLength = jsonBuf.length;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(jsonBuf);
            // Images are written in list order right after the parameter bytes, and only
            // bmByteArray is sent. A null list or a null array throws here, and the outer catch
            // reports it as serverError.
            for (UploadImageBean imageBean : alUploadbitmap) {
                long lengthTmp = 0;
                byte[] bmByteArray = imageBean.bmByteArray;
                lengthTmp = bmByteArray.length;
                baos.write(bmByteArray);
                totalLength += lengthTmp;
            }
            baos.flush();
            httpPost.setHeader("ParameterLength", totalLength + "");

            Print.d("ImageRequest","ImageRequest--ParameterLength  totalLength",totalLength+"");

            ByteArrayEntity byteArr = new ByteArrayEntity(baos.toByteArray());
            baos.close();

            httpPost.setEntity(byteArr);
            // Cancellation is checked only once, before the network call. Returning here gives the
            // listener no callback, but the finally block still shuts down the client.
            if (isCanceled) return;
            HttpResponse httpResponse = httpClient.execute(httpPost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            Print.i("ImageRequest", "responseCode", statusCode + "");
            // Any status other than 200, including other 2xx codes, is reported as ERROR_OTHER.
            if (statusCode != 200) {
                resultListener.serverError(ServerErrorTypes.ERROR_OTHER);
                return;
            }

            HttpEntity entity = httpResponse.getEntity();

            if (entity == null) {
                return;
            }

            InputStream instream = null;
            // A failure while getting the content is swallowed on purpose so that it falls through
            // to the null check below.
            try {
                instream = entity.getContent();
            } catch (Exception e) {
            }
            if (instream == null) {
                // The entity is consumed before the error is reported, so the connection is
                // released.
                entity.consumeContent();
                resultListener.serverError(ServerErrorTypes.ERROR_OTHER);
                return;
            }
            DebugTraceUtil.Instance().TraceTime("图片上传网络请求");
            // The listener must read the stream inside succeed, because the stream is closed right
            // afterwards and the client is shut down in finally.
            resultListener.succeed(instream);
            instream.close();
        } catch (Exception e) {
            resultListener.serverError(ServerErrorTypes.ERROR_OTHER);
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * 用于请求
     *
     * @param strUrl         地址
     * @param requestParam   请求参数
     * @param alUploadbitmap
     * @param resultListener 回掉接口
     */
    public void request(String strUrl, String requestParam, List<UploadImageBean> alUploadbitmap, RequestResultListener resultListener) {
        // Runs synchronously and blocks the calling thread until a listener callback has run or
        // the call returns early.
        requestWithApache(strUrl, requestParam, alUploadbitmap, resultListener);
    }
}
