/*
 * Uploads a user's small and big avatar bitmaps in one multipart request to the user-detail edit
 * endpoint. request() compresses both images and makes the call on the shared executor. The form
 * body carries the current user's id, token and app version, plus a JSON-like extend field holding
 * each image's byte length. Each outcome is posted to the main handler, so UpdateUserHeadListener
 * always runs on the main thread.
 */
package com.raltanor.headportrait.set.request;

import android.app.Activity;
import android.graphics.Bitmap;

import com.raltanor.headportrait.community.request.base.CommunityMutiBaseRequest;
import com.raltanor.headportrait.community.requesthelper.base.UploadImageBean;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.set.entity.remote.UpLoadHeadServer;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.share.bitmap.BitmapCompressor;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.RequestResultListener;
import com.raltanor.networks.ServerErrorTypes;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UpdateHeadRequest {
    private static final String TAG = "UpdateHeadRequest";
    private Bitmap bigBitmap;
    private Bitmap smallBitmap;
    private Activity context;

    public UpdateHeadRequest(Activity context, Bitmap smallBitmap, Bitmap bigBitmap) {
        this.context = context;
        this.smallBitmap = smallBitmap;
        this.bigBitmap = bigBitmap;

    }

    /**
     * Uploads both heads to the profile service (small first, then big, after the parameters) on
     * the executor; the listener is called on the main thread.
     */
    public void request(final UpdateUserHeadListener listener) {
        CrashApplication.threads.executor.submit(new Runnable() {
            public void run() {
                List<UploadImageBean> list = new ArrayList<>();
                String extend = "{";
                // Order matters here: the small bitmap goes first, so the list-empty test gives it
                // the plain IconLength key and its upload part comes first.
                for (Bitmap bitmap : new Bitmap[]{smallBitmap, bigBitmap}) {
                    UploadImageBean bean = new UploadImageBean();
                    bean.paramName = bitmap == smallBitmap ? "UserIconBitmap" : "UserIconBitmapBig";
                    bean.bmByteArray = BitmapCompressor.compress(bitmap, 100);
                    // For example, if the small image compresses to 1200 bytes and the big one to
                    // 5000, extend becomes {"IconLength":1200,"IconLength_Big":5000}. The closing
                    // brace is added when the body is built.
                    extend += (list.isEmpty() ? "\"IconLength\":" : ",\"IconLength_Big\":") + bean.bmByteArray.length;
                    list.add(bean);
                }
                UserInfoManager user = UserInfoManager.instance();
                // The body is joined as raw text with no encoding. The extend field must come
                // last, because the closing "}" is appended after it.
                String body = "useruid=" + user.getUserStringId() + "&Token=" + user.getUserToken()
                        + "&fromtype=android&appversion=" + Util.getAppVersion() + "&extend=" + extend + "}";
                new CommunityMutiBaseRequest().request(RequestUtil.getUri(RequestUtil.UserDetailEditUrl), body, list, new RequestResultListener() {
                    @Override
                    public void succeed(Object inputStream) {
                        // The response is parsed on the request thread, before posting, so only
                        // the status check runs on the main thread.
                        final UpLoadHeadServer result = com.raltanor.utils.Util.parseObject((InputStream) inputStream, UpLoadHeadServer.class);
                        CrashApplication.threads.mainHandler.post(new Runnable() {
                            public void run() {
                                // Only status code 15001 counts as success. A null parse result or
                                // any other code goes to fail().
                                if (result != null && result.StatusCode == 15001) {
                                    listener.success(result);
                                } else {
                                    listener.fail();
                                }
                            }
                        });
                    }

                    @Override
                    public void serverError(ServerErrorTypes errorType) {
                        // Server errors carry no detail to the caller. They are reported as a
                        // plain fail(), posted to the main thread like the other outcomes.
                        CrashApplication.threads.mainHandler.post(new Runnable() {
                            public void run() {
                                listener.fail();
                            }
                        });
                    }
                });
            }
        });
    }

    public interface UpdateUserHeadListener {
        void success(UpLoadHeadServer uploadBean);

        void fail();
    }
}
