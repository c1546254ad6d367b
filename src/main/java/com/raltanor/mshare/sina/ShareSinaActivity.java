/*
 * Shares text and an optional image file to Weibo through the installed Weibo app, and reports the
 * result to the static shareListener. onCreate reads the content and image path from intent
 * extras, builds a multi-message and sends it on a fresh start. The reply comes back through
 * handleWeiboResponse, either in onNewIntent or in onCreate after a restore, and lands in
 * onResponse, which notifies the listener and finishes. An inner AuthListener saves a valid access
 * token and uploads the same content and decoded bitmap through StatusesAPI, with the outcome
 * shown as toasts.
 */
package com.raltanor.mshare.sina;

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
import com.raltanor.headportrait.share.AccessTokenKeeper;
import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.SharePlatforms;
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
import java.io.InputStream;

public class ShareSinaActivity extends BaseActivity implements IWeiboHandler.Response{

    /**
     * Static, so every instance shares it and the caller must set it before starting this
     * activity; each use null-checks it first.
     */
    public static ShareManager.OnShareManagerListener shareListener;

    /** 微博微博分享接口实例 */
    private IWeiboShareAPI  weiboApi;

    /**
     * Read from the intent extras in onCreate; each is null when its extra is absent.
     */
    private String content;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only takes effect before any content is added to the window, so it
        // runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        content=in.getStringExtra("INTENT_CONTENT");
        imagePath=in.getStringExtra("INTENT_IMGPATH");

        //-----SINA----
        if (isAppInstalled(this, "com.sina.weibo"))
        {
            // Only reached when the Weibo app is installed; otherwise nothing is sent and
            // shareListener is told the share failed.
            weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
            weiboApi.registerApp();

            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

            weiboMessage.textObject=buildTextObject();
            // The image is attached only for a non-empty path, while the text object is always
            // attached, even when content is null.
            if(imagePath !=null && !imagePath.isEmpty())
            {
                weiboMessage.imageObject=buildImageObject();
            }

            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // The current time in milliseconds, as a string, tags this request.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage =weiboMessage;

            // A restored instance sent its request before it was recreated, so it sends none again.
            if (savedInstanceState == null)
            {
                weiboApi.sendRequest(this, request);
            }

            if (savedInstanceState != null)
            {
                // After a restore the response is read from the intent that first launched the
                // activity.
                weiboApi.handleWeiboResponse(getIntent(), this);
            }
        }
        else
        {
            // Without the Weibo client nothing is sent, so the share fails and the screen closes.
            if(shareListener != null){
                shareListener.fail();
            }
            finish();
        }
    }

    /**
     * Any exception from reading the file is printed and swallowed, so the message can carry an
     * ImageObject with no bytes assigned; a missing file gives null data.
     */
    private ImageObject buildImageObject()
    {
        ImageObject imageObject = new ImageObject();
        try {
            imageObject.imageData =readFileBytes(imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageObject;
    }

    private TextObject buildTextObject()
    {
        TextObject textObject = new TextObject();
        textObject.text = content;
        return textObject;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // weiboApi is only set when Weibo is installed, and otherwise onCreate has already called
        // finish. The intent goes to handleWeiboResponse with this activity as the handler, which
        // routes the reply to onResponse.
        weiboApi.handleWeiboResponse(intent, this);
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which leaves pinfo null
     * and makes the method return false.
     */
    private boolean isAppInstalled(Context context, String pname)
    {
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(pname, 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pinfo == null ? false : true;
    }

    /**
     * Success calls both success overloads, the second naming SINA. Cancel and failure are both
     * reported as fail. Any other code notifies nobody and leaves the screen open.
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // 0: ok, 1: cancel, 2: fail
        switch (baseResp.errCode) {
            case 0:
                if(shareListener != null){
                    shareListener.success();
                    shareListener.success(SharePlatforms.SINA);
                }
                finish();
                break;
            case 1:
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
        // Whenever this activity comes back from the stopped state, it shows a cancel toast and
        // finishes without telling shareListener anything.
        Toast.makeText(this, getResources().getString(R.string.ssdk_oks_share_canceled), Toast.LENGTH_LONG).show();
        finish();
        super.onRestart();
    }

    /**
     * Returns null for a null or empty path, or for a file that does not exist. Otherwise it
     * copies the file through a 1000-byte buffer: for example, 2500 bytes arrive as reads of 1000,
     * 1000 and 500 before read returns -1. Read errors propagate to the caller.
     */
    public static byte[] readFileBytes(String filePath) throws Exception
    {
        if(filePath == null || filePath.equals(""))
            return null;
        File f = new File(filePath);
        if(f.exists())
        {
            InputStream inStream = new FileInputStream(f);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1000);
            int len = 0;
            byte[] buffer = new byte[1000];//1000B
            while((len = inStream.read(buffer)) != -1)
            {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            inStream.close();
            byteArrayOutputStream.close();
            return byteArrayOutputStream.toByteArray();
        }
        return null;
    }

    public Bitmap decodeBitmap(String imagePaths)
    {
        // BitmapFactory returns null when the file is missing or cannot be decoded, and that null
        // is passed on to the upload.
        return BitmapFactory.decodeFile(imagePaths);
    }


    /**
     * Each callback ends by finishing activity; results are shown only as toasts, and
     * shareListener is never notified.
     */
    class AuthListener implements WeiboAuthListener
    {
        ShareSinaActivity activity;

        @Override
        public void onComplete(Bundle values)
        {
            // 从 Bundle 中解析 Token
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            // Only a valid session is saved and used for the upload. Otherwise a failure toast is
            // shown, with the code from the bundle appended when it is present.
            if (accessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(activity, accessToken);

                StatusesAPI mStatusesAPI = new StatusesAPI(activity, "YOUR_WEIBO_APP_KEY", accessToken);

                // When the upload completes, a completion toast is shown before finishing; an
                // exception finishes with no message.
                mStatusesAPI.upload(activity.content, activity.decodeBitmap(activity.imagePath), "0.0", "0.0", new RequestListener() {
                    @Override
                    public void onWeiboException(WeiboException e) {
                        activity.finish();
                    }
                    @Override
                    public void onComplete(String response) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.ssdk_oks_share_completed), Toast.LENGTH_LONG).show();
                        activity.finish();
                    }

                });

            } else {
                String code = values.getString("code");
                String message = activity.getResources().getString(R.string.ssdk_oks_share_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                activity.finish();
            }
        }

        @Override
        public void onCancel()
        {
            Toast.makeText(activity, activity.getResources().getString(R.string.ssdk_oks_share_canceled), Toast.LENGTH_LONG).show();
            activity.finish();
        }

        @Override
        public void onWeiboException(WeiboException e)
        {
            // The exception message is appended directly to the failure text, with no separator.
            Toast.makeText(activity, activity.getResources().getString(R.string.ssdk_oks_share_failed)
                    + e.getMessage(), Toast.LENGTH_LONG).show();
            activity.finish();
        }

    }

}
