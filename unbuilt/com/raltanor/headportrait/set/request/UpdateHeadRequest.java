package com.raltanor.headportrait.set.request;

import android.app.Activity;
import android.graphics.Bitmap;

import com.raltanor.headportrait.community.request.base.CommunityMutiBaseRequest;
import com.raltanor.headportrait.community.requesthelper.base.UploadImageBean;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.entity.remote.UpLoadHeadServer;
import com.raltanor.headportrait.set.operators.SetLocalManager;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.share.bitmap.BitmapCompressor;
import com.raltanor.headportrait.utils.AppPreferences;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.RequestResultListener;
import com.raltanor.networks.ServerErrorTypes;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the context and both bitmaps passed in. The head upload result comes back through
 * UpdateUserHeadListener.
 */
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
     * Sends both pictures to the profile service (update_head_url) as the user's icon, small and
     * big, the way the profile editor sends them; 15001 is its success, with the icons' addresses.
     */
    public void request(final UpdateUserHeadListener listener) {
        List<UploadImageBean> images = new ArrayList<>();
        images.add(image("UserIconBitmap", smallBitmap));
        images.add(image("UserIconBitmapBig", bigBitmap));
        String body = "useruid=" + AppPreferences.getInstance().getString("Uid")
                + "&Token=" + SetLocalManager.instance().getUserToken()
                + "&fromtype=android&appversion=" + Util.getVersionName(context);
        new CommunityMutiBaseRequest().request(RequestUtil.getUri(RequestUtil.UserDetailEditUrl), body, images, new RequestResultListener() {
            @Override
            public void succeed(Object inputStream) {
                UserInfoBean info = RequestUtil.useInputStreamToByte((InputStream) inputStream, true);
                if (info == null || info.StatusCode != 15001) {
                    listener.fail();
                    return;
                }
                UpLoadHeadServer uploaded = new UpLoadHeadServer();
                uploaded.StatusCode = info.StatusCode;
                uploaded.SmallIconUrl = info.UserIcon;
                uploaded.BigIconUrl = info.UserIcon_Big;
                listener.success(uploaded);
            }

            @Override
            public void serverError(ServerErrorTypes errorType) {
                listener.fail();
            }
        });
    }

    private static UploadImageBean image(String paramName, Bitmap bitmap) {
        UploadImageBean bean = new UploadImageBean();
        bean.paramName = paramName;
        bean.picName = paramName + ".jpg";
        bean.bmByteArray = BitmapCompressor.compress(bitmap, 100);
        return bean;
    }

    /**
     * success gets the server's upload result. fail carries no reason.
     */
    public interface UpdateUserHeadListener {
        void success(UpLoadHeadServer uploadBean);

        void fail();
    }
}
