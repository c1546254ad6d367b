// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves.
// A share is handed to the Weibo app through Android's ACTION_SEND (text, and the image written to a cache file);
// without the Weibo app nothing is sent and sendRequest answers false. An answer comes back only if the
// returning intent carries one.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WeiboShareSDK {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp() { return isWeiboAppInstalled(); }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                if (!isWeiboAppInstalled() || request.multiMessage == null) return false;
                Intent send = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE).setType("text/plain");
                if (request.multiMessage.textObject != null) send.putExtra(Intent.EXTRA_TEXT, request.multiMessage.textObject.text);
                try {
                    if (request.multiMessage.imageObject != null && request.multiMessage.imageObject.imageData != null) {
                        File image = new File(activity.getCacheDir(), "weibo_share_" + request.transaction + ".jpg");
                        try (FileOutputStream out = new FileOutputStream(image)) {
                            out.write(request.multiMessage.imageObject.imageData);
                        }
                        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", image);
                        send.setType("image/*").putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    activity.startActivity(send);
                    return true;
                } catch (IOException | RuntimeException e) {
                    return false;
                }
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(BaseResponse.EXTRA_ERR_CODE)) return false;
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(BaseResponse.EXTRA_ERR_CODE, 2);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
