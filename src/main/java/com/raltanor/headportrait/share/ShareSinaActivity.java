/*
 * Shares text and an optional image through the installed Weibo client and reports the result to a
 * static listener. onCreate reads the text and image path from the launching intent. Only when the
 * Weibo package is installed does it register the app, build a multi-part message and send it. The
 * client's answer comes back through onNewIntent into onResponse, which notifies shareListener and
 * finishes. AuthListener holds a separate path that checks a token, saves it, and uploads the text
 * with the decoded bitmap.
 */
package com.raltanor.headportrait.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.StatusesAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ShareSinaActivity extends BaseActivity implements IWeiboHandler.Response {

    private IWeiboShareAPI weiboShareApi;
    String content;
    String imagePath;
    /**
     * Static, so a caller sets it before starting the activity; onResponse reads it and never
     * clears it.
     */
    public static ShareManager.OnShareManagerListener shareListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        content = intent.getStringExtra("INTENT_CONTENT");
        imagePath = intent.getStringExtra("INTENT_IMGPATH");
        //在这里弹起新浪
        if (isPackageInstalled(ShareSinaActivity.this, "com.sina.weibo")) {
            weiboShareApi = WeiboShareSDK.createWeiboAPI(ShareSinaActivity.this, "YOUR_WEIBO_APP_KEY");
            weiboShareApi.registerApp();
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // 用transaction唯一标识一个请求
            request.transaction = String.valueOf(System.currentTimeMillis());
            WeiboMultiMessage multiMessage = new WeiboMultiMessage();
            // 添加文本
            multiMessage.textObject = buildTextObject();
            // 添加图片
            if (imagePath != null && !imagePath.isEmpty()) {
                multiMessage.imageObject = buildImageObject();
            }
            request.multiMessage = multiMessage;

            // A restored instance sent its request before it was recreated, so it sends none again.
            if (savedInstanceState == null) {
                weiboShareApi.sendRequest(ShareSinaActivity.this, request);
            }

            // When the activity is recreated from saved state, the launching intent is passed to
            // handleWeiboResponse instead, so onResponse can run from the restored instance.
            if (savedInstanceState != null) {
                weiboShareApi.handleWeiboResponse(getIntent(), this);
            }
        } else {
            // Without the Weibo client nothing is sent, so the share fails and the screen closes.
            if (shareListener != null) {
                shareListener.fail();
            }
            finish();
        }
    }

    /**
     * 创建多媒体（图片）消息用于分享到微博。
     */
    private ImageObject buildImageObject() {
        String path = imagePath;
        ImageObject imageObject = new ImageObject();
        try {
            // readFileBytes returns null for a missing file, and an I/O error is only printed, so
            // imageData may be null while the object is still attached.
            imageObject.imageData = readFileBytes(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageObject;
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject buildTextObject() {
        TextObject textObject = new TextObject();
        textObject.text = content;
        return textObject;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 接收微客户端博请求的数据。
        // 当微博客户端唤起当前应用并进行分享时，该方法被调用。
        weiboShareApi.handleWeiboResponse(intent, this);
    }


    /**
     * 检测是否安装指定包名的App
     */
    private boolean isPackageInstalled(Context context, String packagename) {
        PackageInfo packageInfo = null;
        try {
            // An unknown package throws NameNotFoundException, which leaves packageInfo null and
            // yields false.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null)
            return false;
        else
            return true;
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Codes 0, 1 and 2 each finish the activity. Code 0 calls both success overloads, passing
        // SharePlatforms.SINA to the second, while 1 and 2 call fail. Any other code is ignored
        // and the activity stays open.
        switch (baseResponse.errCode){
            case 0://分享成功
                if(shareListener != null){
                    shareListener.success();
                    shareListener.success(SharePlatforms.SINA);
                }
                finish();
                break;
            case 1://用户取消
                if(shareListener != null){
                    shareListener.fail();
                }
                finish();
                break;
            case 2:
                if(shareListener != null){
                    shareListener.fail();
                }
                finish();
                break;
        }
    }
    @Override
    protected void onRestart() {
        // The activity finishes on every restart, so any return after it was stopped shows a
        // failure toast without calling shareListener.
        Toast.makeText(ShareSinaActivity.this, getResources().getString(R.string.share_fail), Toast.LENGTH_LONG).show();
        finish();
        super.onRestart();
    }

    /**
     * Reads the whole file into memory in 1000-byte chunks and returns null for a null or empty
     * name or a file that does not exist. For example, a 2500-byte file is written as 1000, 1000
     * and 500 bytes, and the loop stops when read returns -1.
     */
    public static byte[] readFileBytes(String fileName) throws IOException {
        if (fileName == null || fileName.equals("")) {
            return null;
        }
        byte[] res = null;
        File file = new File(fileName);
        if (file.exists()) {
            FileInputStream inStream = new FileInputStream(file);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1000);
            while (true) {
                // A new buffer is allocated on each pass, and only the first len bytes are copied,
                // so a short final read adds no stale data.
                byte buf[] = new byte[1000];
                int len = inStream.read(buf);
                if (len == -1) {
                    break;
                } else {
                    outputStream.write(buf, 0, len);
                }
            }
            inStream.close();
            outputStream.close();
            res = outputStream.toByteArray();
        }
        return res;
    }

    public Bitmap decodeBitmap(String resPath) {
        // Returns null if the file cannot be decoded, and the upload in AuthListener receives that
        // null as it is.
        Bitmap bmp = BitmapFactory.decodeFile(resPath);
        return bmp;
    }

    /**
     * The activity field must be set before the SDK calls back, since every branch uses it for
     * resources, toasts and finish.
     */
    class AuthListener implements WeiboAuthListener {
        ShareSinaActivity activity;

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // A valid token is stored through AccessTokenKeeper and then used to upload the text
            // and bitmap, with both coordinates given as "0.0".
            if (mAccessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(activity, mAccessToken);
                StatusesAPI api = new StatusesAPI(activity, "YOUR_WEIBO_APP_KEY", mAccessToken);
                api.upload(activity.content, activity.decodeBitmap(activity.imagePath), "0.0", "0.0", new RequestListener() {
                    @Override
                    public void onComplete(String s) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.share_success), Toast.LENGTH_LONG).show();
                        activity.finish();
                    }

                    @Override
                    public void onWeiboException(WeiboException e) {
                        activity.finish();
                    }
                });
            } else {
                // 以下几种情况，您会收到 Code：
                // 1. 当您未在平台上注册的应用程序的包名与签名时；
                // 2. 当您注册的应用程序包名与签名不正确时；
                // 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
                String code = values.getString("code");
                String message = activity.getResources().getString(R.string.auth_error);
                // The code is appended only when present; for code "21" the message becomes the
                // auth_error text, a new line, then "Obtained the code: 21".
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                activity.finish();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.share_fail), Toast.LENGTH_LONG).show();
            activity.finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // The exception message is appended directly after the auth_error text, with no
            // separator.
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.auth_error) + e.getMessage(), Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
}
