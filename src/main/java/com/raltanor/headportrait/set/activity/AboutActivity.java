/*
 * Shows the app's version and handles taps on four controls: privacy policy, website, terms of use
 * and account deletion. Privacy and terms open AppBaoWebViewActivity, passing the page through
 * "url" and "title" extras. The website opens in an external browser through a VIEW intent.
 * Account deletion needs a logged-in user and a confirmed dialog before getUnregister sends the
 * user token. A loading indicator covers the request. On success the user is also signed out of
 * Google Sign-In when Play services are available, and a toast confirms the deletion.
 */
package com.raltanor.headportrait.set.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.anewrequests.serverbeans.user.UnregisterResult;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.dialog.CustomDialog;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPackageInfo;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.HashMap;

/**
 * 关于我们界面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferencesManager spm;//本地存储对象

    /**
     * Dispatches on the clicked view's id; onCreate registers this listener on all four ids, and
     * any other id matches no case and does nothing.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        spm = SharedPreferencesManager.getInstance();
        switch (i) {
            case R.id.txt_about_privacy:
                // 隐私声明点击跳转
                Intent privacyIntent = new Intent();
                // "url" and "title" are the extra keys AppBaoWebViewActivity reads in onCreate; a
                // missing title shows as an empty toolbar title there.
                privacyIntent.putExtra("url", "https://portrait-app.example/mcprivacypolicy.html");
                privacyIntent.putExtra(
                        "title",
                        getResources().getString(
                                R.string.app_bao_bag_update_my_info_privacy));
                // An explicit target class keeps the page inside the app instead of handing it to
                // a browser.
                privacyIntent.setClass(AboutActivity.this, AppBaoWebViewActivity.class);
                AboutActivity.this.startActivity(privacyIntent);
                break;
            case R.id.txt_about_website:
                // 官网点击事件
                EventManager.instance.recordEvent(EventTypes.About_Click_Website);
                //跳转到官网
                spm = SharedPreferencesManager.getInstance();
                StringBuffer stringBuffer = new StringBuffer("https://www.portrait-app.example/?");
                stringBuffer.append("lang=").append(LanguageManager.getLanguageCode());
                stringBuffer.append("&ver=").append(Util.getAppVersion(this));
                stringBuffer.append("&platform=android");
                stringBuffer.append("&imei=");
                String url = stringBuffer.toString();
                // An implicit VIEW intent lets the system pick whichever app handles the https
                // link.
                Intent websiteIntent = new Intent("android.intent.action.VIEW");
                websiteIntent.setData(Uri.parse(url));
                AboutActivity.this.startActivity(websiteIntent);
                //埋点
                HashMap<String, String> map = new HashMap<>();
                // The single map entry reuses the event name as its key, with "click" as the
                // value.
                map.put("set_visit_website", "click");
                Util.onEvent(this, "event_set", "set_visit_website", map);
                break;
            case R.id.txt_about_terms:
                // 使用条款点击事件
                //埋点
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("set_terms_of_use", "click");
                Util.onEvent(this, "event_set", "set_terms_of_use", map1);
                EventManager.instance.recordEvent(EventTypes.About_Click_UseTeams);
                //跳转到使用条款网页
                Intent termsIntent = new Intent();
                termsIntent.putExtra("url", "https://portrait-app.example/mctermsofuse.html");
                termsIntent.putExtra("title", getResources().getString(R.string.set_about_terms));
                termsIntent.setClass(AboutActivity.this, AppBaoWebViewActivity.class);
                AboutActivity.this.startActivity(termsIntent);
                break;
            case R.id.about_btn_message:
                // Users who are not logged in get no dialog, so the tap has no effect for them.
                if (UserInfoManager.isLogin()) {
                    final CustomDialog customDialog = new CustomDialog(AboutActivity.this);
                    customDialog.setTitle(getString(R.string.unregister_title));
                    customDialog.setMessage(getString(R.string.unregister_tint));
                    // Confirming does not close the dialog here; getUnregister closes it once the
                    // request either fails or succeeds.
                    customDialog.setYesOnclickListener(getString(R.string.engarve_delete), new CustomDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            getUnregister(customDialog);
                        }
                    });

                    customDialog.setNoOnclickListener(getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            customDialog.dismiss();
                        }
                    });

                    customDialog.show();
                }

                break;
        }
    }

    /**
     * Shows a blocking loading indicator, then sends the unregister request with the current user
     * token. Both callbacks dismiss the indicator and the confirmation dialog. A failure shows
     * nothing further to the user.
     */
    private void getUnregister(final CustomDialog customDialog) {
        UIUtil.getInstance().showLoading(AboutActivity.this, null);

        RequestManage.Inst(AboutActivity.this).getUnregister(UserInfoManager.instance().getUserToken(), new BaseReqListener<UnregisterResult>() {
            @Override
            public void onFail(ServerErrorTypes errorTypes) {
                UIUtil.getInstance().dismissLoadingDialog();
                customDialog.dismiss();
            }

            @Override
            public void onSuccess(UnregisterResult result) {
                UIUtil.getInstance().dismissLoadingDialog();
                customDialog.dismiss();
                //退出登录
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AboutActivity.this) == ConnectionResult.SUCCESS) {
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .build();

                    GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(AboutActivity.this, gso);
                    mGoogleSignInClient.signOut();
                }

                // The confirmation toast appears whether or not the Google sign-out branch ran.
                new SystemBlackToast(AboutActivity.this, getString(R.string.unregister_toast)).show();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.about_activity);
        TextView txtTerms = (TextView) this.findViewById(R.id.txt_about_terms);
        TextView txtWebsite = (TextView) this.findViewById(R.id.txt_about_website);
        TextView txtPrivacy = (TextView) this.findViewById(R.id.txt_about_privacy);
        txtTerms.setOnClickListener(this);
        txtWebsite.setOnClickListener(this);
        txtPrivacy.setOnClickListener(this);
        findViewById(R.id.about_btn_message).setOnClickListener(this);
        TextView tv = findViewById(R.id.txt_about_versoin);

        GetPackageInfo pkg = new GetPackageInfo();
        String version = pkg.getVersionName();
        // The label is the localized "version" string, a space, then the version name, such as
        // "Version 1.2.0".
        tv.setText(getResources().getString(R.string.about_version) + " " + version);
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }
}
