/*
 * Launch entry that sets up crash reporting and server configuration, then forwards to
 * SplashActivity in one of three ways chosen by the intent action: a pick request with chat thread
 * data, an open from a notification or card, or any other launch. The last two finish this
 * activity and every other FirstActivity in the app's activity list. The pick branch keeps this
 * one alive as MShareMessenger.pickActivity in pick mode, which onRestart clears. A launch event
 * is logged only when the language type is 0.
 */
package com.raltanor.headportrait.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.messenger.MessengerThreadParams;
import com.facebook.messenger.MessengerUtils;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.Crashlystics;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mshare.messenger.MShareMessenger;
import com.raltanor.utils.Print;
import com.networkbench.agent.impl.NBSAppAgent;

public class FirstActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Print.i("FirstActivity", "FirstActivity", "onCreate");
        Crashlystics.initCrashlytics();
        // The stored test-server choice, default false, is read before the server address and JSON
        // config setup runs.
        Util.isTestServer = SharedPreferencesManager.getInstance().getBooleanWithDefault("test_configer", false);

        Util.initServerAddress();
        AllJsonURLRequest.updateConfig();
        Print.i("FirstActivity", "FirstActivity", "Util.isTestServer = " + Util.isTestServer + "  Util.useLocalConfigFile=" + Util.useLocalConfigFile + " AllJsonURLRequest.URL_STRING_JSON_REQUSET=" + AllJsonURLRequest.URL_STRING_JSON_REQUSET);
        String action = getIntent().getAction();
        // Pick branch: thread metadata and participants from the intent are kept in
        // MShareMessenger statics; any failure is printed and the splash still starts.
        if (Intent.ACTION_PICK.equals(action)) {
            try {
                Print.d("FirstActivity", "FirstActivity", "ACTION_PICK--------------------");
                MShareMessenger.isPickMode = true;
                MessengerThreadParams mThreadParams = MessengerUtils.getMessengerThreadParamsForIntent(getIntent());
                MShareMessenger.metadata = mThreadParams.metadata;
                MShareMessenger.participants = mThreadParams.participants;
                MShareMessenger.pickActivity = this;
                FacebookSdk.sdkInitialize(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            try {
                if (LanguageManager.getLanguageType() == 0) {
                    FBEvent.logCustomApplicationLaunchEvent(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("FLAG_ACTIVITY_GCM".equals(action) || "FLAG_ACTIVITY_FB_CARD".equals(action)) {//通知打开

            // The push bundle is logged as a notification open, together with the action, only
            // when it is present.
            try {
                Print.i("FirstActivity", "FirstActivity", "gcm--------------------");
                FacebookSdk.sdkInitialize(getApplicationContext());
                Intent intent = getIntent();
                final Bundle extras = intent.getBundleExtra("push");
                if (extras != null) {
                    FBEvent.logPushNotifacationOpen(this, extras, intent.getAction());
                }
                Print.i("FirstActivity", "FirstActivity", "ok--------------------");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Finishes other FirstActivity instances so that a notification open leaves a single
            // entry activity.
            for (Activity activity : CrashApplicationLike.activityList) {
                if (this != activity && activity instanceof FirstActivity) {
                    activity.finish();
                }
            }
            MShareMessenger.isPickMode = false;
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Card opens pass their action and all extras on to the splash screen; notification
            // opens pass neither.
            if ("FLAG_ACTIVITY_FB_CARD".equals(getIntent().getAction())) {
                intent.setAction("FLAG_ACTIVITY_FB_CARD");
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            try {
                if (LanguageManager.getLanguageType() == 0) {
                    FBEvent.logCustomApplicationLaunchEvent(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        } else {
            Print.d("FirstActivity", "FirstActivity", "other--------------------");

            for (Activity activity : CrashApplicationLike.activityList) {
                if (this != activity && activity instanceof FirstActivity) {
                    activity.finish();
                }
            }
            MShareMessenger.isPickMode = false;
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The launch data Uri, or null when there is none, is handed to the splash screen
            // under JUMPDATA_DATA_PARAM.
            intent.putExtra("JUMPDATA_DATA_PARAM", getIntent().getData());
            startActivity(intent);

            try {
                if (LanguageManager.getLanguageType() == 0) {
                    FacebookSdk.sdkInitialize(getApplicationContext());
                    FBEvent.logCustomApplicationLaunchEvent(this);
                }
                //启动许愿内测包
                if (LanguageManager.getLanguageType() == 0 && Util.useLocalConfigFile) {
                    // The beta event is logged only when the local config file is also in use.
                    FBEvent.logFBBetaEvent(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
        // Runs after every branch, including those that already called finish, because finish does
        // not return from onCreate.
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(getApplicationContext());
        // The user id, language code and build type are joined with underscores, as in
        // 42_<code>_release.
        NBSAppAgent.setUserIdentifier(UserInfoManager.instance().getUserIntId() + "_" + LanguageManager.getCurrentLanguageCode() + "_" + (Util.isDebug ? ("debug") : "release"));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MShareMessenger.isPickMode = false;
        finish();
    }
}
