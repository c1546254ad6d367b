/*
 * Opens without a title bar, reads the share parameters from its launching intent and immediately
 * passes them to the Tencent SDK's QQ share call. It chooses an image share when the type is
 * TYPE_IMAGE and a web-page share otherwise. The share call is posted through the application
 * object, and results come back through onActivityResult to new QQShareListener instances. The
 * latest instance is exposed through a static field until it is destroyed.
 */
package com.raltanor.mshare;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.qq.qqshare.QQShareListener;
import com.raltanor.headportrait.qq.qqshare.TencentControl;
import com.raltanor.headportrait.utils.Print;
import com.raltanor.headportrait.utils.Util;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class MShareQQMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Points at the most recently created instance. onDestroy clears it only if it still refers to
     * the instance being destroyed, so an older instance cannot null out a newer one.
     */
    public static MShareQQMessageActivity instance;
    public static float thumbSize = 200f;
    ArrayList<Uri> uris;
    String shareContent;
    String imageUrl;
    String shareUrl;
    private String appName = Util.appName;
    private int cflag = 0;
    private String content = "";
    String activityType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, which is why this comes
        // before the base onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        instance = this;
        // The extras and ACTIVITYTYPE must both be present: missing extras fail on this line, and
        // a missing type fails at the equals check below.
        activityType = getIntent().getExtras().getString("ACTIVITYTYPE");
        readIntentExtras();

        if (activityType.equals("TYPE_IMAGE")) {
            shareImage(imageUrl);
        } else {
            shareWebPage(appName, content, shareUrl, imageUrl);
        }
    }

    private void readIntentExtras() {
        // Each key is read exactly as spelled, including ShareConent, and a missing key leaves its
        // field null.
        uris = (ArrayList<Uri>) getIntent().getExtras().getSerializable("datetype");
        shareContent = getIntent().getExtras().getString("ShareConent");
        content = shareContent;
        shareUrl = getIntent().getExtras().getString("ShareUrl");
        imageUrl = getIntent().getExtras().getString("ShareImageUrl");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
    }

    /*
     * 分享链接
     */
    public void shareWebPage(final String mTitle, final String summary,
                             final String targetUrl, final String imageUrl) {
        // Builds a link-share bundle whose title is appName, plus the summary, target URL, image
        // URL, app name and a cflag of 0.
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", appName);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("appName", appName);
        bundle.putInt("cflag", cflag);
        this.doShare(bundle);
    }

    /*
     * 分享图片
     */
    public void shareImage(String imageLocalUrl) {
        final Bundle bundle = new Bundle();
        // imageLocalUrl must not be null, since toString is called on it.
        bundle.putString("imageLocalUrl", imageLocalUrl.toString());
        bundle.putString("appName", appName);
        bundle.putInt("req_type", 5);
        bundle.putInt("cflag", cflag);
        this.doShare(bundle);
    }

    public void doShare(final Bundle bundle) {
        final MShareQQMessageActivity activity = this;
        // The share runs later through the application's post, and does nothing if
        // TencentControl.tencent has not been set.
        CrashApplication.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (TencentControl.tencent != null) {
                    TencentControl.tencent.shareToQQ(activity, bundle,
                            new QQShareListener(CrashApplication.getInstance()));
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Print.info("MShareQQMessageActivity", "MShareQQMessageActivity", "onActivityResult");
        // Every result is first forwarded to the Tencent SDK. For request code 10103 with
        // RESULT_OK (-1), the data is also passed to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data,
                new QQShareListener(CrashApplication.getInstance()));
        if (requestCode == 10103) {
            Print.info("MShareQQMessageActivity", "MShareQQMessageActivity", "requestCode == Constants.REQUEST_QQ_SHARE");
            if (resultCode == -1) {
                Print.info("MShareQQMessageActivity", "MShareQQMessageActivity", "resultCode == Constants.ACTIVITY_OK");
                Tencent.handleResultData(data, new QQShareListener(CrashApplication.getInstance()));
            }
        } else {
            Print.info("MShareQQMessageActivity", "MShareQQMessageActivity", "特例");
        }

    }

    @Override
    protected void onRestart() {
        Print.info("MShareQQMessageActivity", "MShareQQMessageActivity", "onRestart");
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }
}
