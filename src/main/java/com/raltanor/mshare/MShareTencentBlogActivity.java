/*
 * Shares text and an image to Tencent Weibo, taking both from the launching intent's extras.
 * onCreate reads the extras, creates the Tencent client and calls loginAndShare. With a valid
 * session it sends at once; otherwise it starts a login whose listener saves the returned token
 * and then sends. Both paths build weiboApi from the client's current QQ token before
 * sendPicAndText, which needs weiboApi to be set.
 */
package com.raltanor.mshare;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.raltanor.headportrait.activities.BaseActivity;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class MShareTencentBlogActivity extends BaseActivity {

    public MShareTencentBlogActivity() {
    }

    private String shareType;
    private String pendingText = null;
    String content;
    String imagePath;

    private static boolean isFirstLaunch = false;

    Weibo weiboApi = null;
    Tencent tencentApi = null;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // Missing extras leave these fields null, and they are passed to sendPicText unchanged.
        content = intent.getStringExtra("INTENT_CONTENT");
        imagePath = intent.getStringExtra("INTENT_IMGPATH");
        shareType = intent.getStringExtra("INTENT_SHARETYPE");

        if (tencentApi == null) {
            tencentApi = Tencent.createInstance("YOUR_TENCENT_APP_ID", this);
        }
        loginAndShare();
    }

    private void loginAndShare() {
        if (!tencentApi.isSessionValid()) {
            // The share happens later in loginListener.onComplete, not here.
            tencentApi.login(this, "all", loginListener);
            isFirstLaunch = false;
            Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
        } else {
            weiboApi = new Weibo(this, tencentApi.getQQToken());
            sendPicAndText(content, imagePath);
        }
    }

    // After a successful login, store the token and share right away.
    public IUiListener loginListener = new ShareUiListener(this) {
        @Override
        public void onComplete(Object values) {
            // Sending goes ahead even if saveAuthToken kept nothing, using whatever token the
            // client already holds.
            saveAuthToken((JSONObject) values);
            weiboApi = new Weibo(MShareTencentBlogActivity.this, tencentApi.getQQToken());
            sendPicAndText(content, imagePath);
        }
    };

    final void sendPicAndText(String content, String imagePath) {
        weiboApi.sendPicText(content, imagePath, new SendTextPicCallback(this, "add_t", false, this));
    }

    public void saveAuthToken(JSONObject values) {
        try {
            String accessToken = values.getString("access_token");
            String expires = values.getString("expires_in");
            String openId = values.getString("openid");
            // The token and openid are applied only when all three values are non-empty. A missing
            // key makes getString throw, which the catch absorbs, leaving the client unchanged.
            if (!(TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(expires) || TextUtils
                    .isEmpty(openId))) {
                tencentApi.setAccessToken(accessToken, expires);
                tencentApi.setOpenId(openId);
            }
        } catch (Exception e) {

        }
    }
}
