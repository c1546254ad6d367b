/*
 * Untitled activity that performs one QQ share from its launch extras. ACTIVITYTYPE TYPE_IMAGE
 * shares the local image at ShareImageUrl; any other value shares a web page built from
 * ShareConent, ShareUrl and ShareImageUrl. The request bundle goes through the shared
 * TencentControl.tencent on the main thread, together with a QQShareListener. That listener
 * reports to TencentControl.shareCallback and finishes the activity through the static instance.
 * Activity results are passed back into the QQ SDK so that the listener gets called.
 */
package com.raltanor.mshare.qq;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.raltanor.common.activity.BaseActivity;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class MShareQQMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Latest instance, set in onCreate and cleared in onDestroy; QQShareListener uses it to finish
     * the activity.
     */
    public static MShareQQMessageActivity instance;

    /**
     * Sent both as appName and, for web pages, as the title.
     */
    private String appName = com.raltanor.headportrait.utils.Util.appName;
    /**
     * Passed as cflag in both request bundles; nothing here changes it from 0.
     */
    private int shareFlag = 0;
    private String shareContent = "";
    String shareContentTemp;
    ArrayList<Uri> shareUris;
    String shareUrl;
    String shareImageUrl;
    String activityType;

    private void readIntentExtras() {
        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // every read here would throw.
        shareUris = (ArrayList<Uri>) this.getIntent().getExtras().getSerializable("datetype");
        shareContentTemp = this.getIntent().getExtras().getString("ShareConent");
        shareContent = shareContentTemp;
        shareUrl = this.getIntent().getExtras().getString("ShareUrl");
        shareImageUrl = this.getIntent().getExtras().getString("ShareImageUrl");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This runs after requestWindowFeature, which has to come before any content is set.
        super.onCreate(savedInstanceState);
        instance = this;
        // activityType must be non-null for the equals call; both share methods in TencentControl
        // set it, to TYPE_IMAGE or TYPE_URL.
        activityType = this.getIntent().getExtras().getString("ACTIVITYTYPE");
        readIntentExtras();
        if (activityType.equals("TYPE_IMAGE")) {
            shareImage(shareImageUrl);
        } else {
            shareWebPage(appName, shareContent, shareUrl, this.shareImageUrl);
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
    }

    /**
     * 用异步方式启动分享
     */
    public void shareImage(String path) {
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", path.toString());// 图片的本地路径
        params.putString("appName", appName);
        params.putInt("req_type", 5);// 图片分享
        params.putInt("cflag", shareFlag);
        sendToQQ(params);
    }

    /**
     * 用异步方式启动分享
     */
    public void shareWebPage(String title, String summary, String url, String shareImageUrl) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", appName);// 标题
        params.putString("summary", summary);// 摘要
        params.putString("targetUrl", url);// 内容地址
        params.putString("imageUrl", shareImageUrl);// 网络图片地址
        params.putString("appName", appName);
        params.putInt("cflag", shareFlag);
        sendToQQ(params);
    }

    /**
     * 在主线程发起分享
     */
    public void sendToQQ(final Bundle params) {
        // Posting to the main handler keeps the SDK call on the UI thread whatever thread calls
        // sendToQQ.
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Tencent tencent = TencentControl.tencent;
                // If TencentControl.tencent has not been created yet, nothing is sent, no listener
                // fires and the activity stays open.
                if (tencent != null)
                    tencent.shareToQQ(MShareQQMessageActivity.this, params, new QQShareListener(CrashApplicationLike.getAppContext()));
            }
        });

    }

    @Override
    public boolean isNeedLogin() {
        // Returns true, so BaseActivity treats this screen as one that needs login.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Print.d("MShareQQMessageActivity", "MShareQQMessageActivity", "onActivityResult");

        // Every result first goes to the SDK with a fresh QQShareListener. For request code 10103
        // with RESULT_OK, the same data is handled a second time by handleResultData with another
        // listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, new QQShareListener(CrashApplicationLike.getAppContext()));
        // QQ 分享请求码
        if (requestCode == 10103) {
            Print.d("MShareQQMessageActivity", "MShareQQMessageActivity", "requestCode == Constants.REQUEST_QQ_SHARE");
            if (resultCode == RESULT_OK) {
                Print.d("MShareQQMessageActivity", "MShareQQMessageActivity", "resultCode == Constants.ACTIVITY_OK");
                Tencent.handleResultData(data, new QQShareListener(CrashApplicationLike.getAppContext()));
            }
        } else {
            Print.d("MShareQQMessageActivity", "MShareQQMessageActivity", "特例");
        }
    }

    @Override
    protected void onRestart() {
        Print.d("MShareQQMessageActivity", "MShareQQMessageActivity", "onRestart");
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Clears instance only if it still points to this object, so a newer instance created
        // before this onDestroy keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
