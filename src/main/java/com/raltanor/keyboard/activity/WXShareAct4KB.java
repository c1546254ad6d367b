/*
 * Shares an emoji into a WeChat chat session on behalf of the keyboard. The path and iconPath
 * extras go to WeixinUtil.shareEmoji with target WX_SESSION. Every listener outcome except
 * onOperating finishes the activity, so it stays open only until the share ends. When
 * isAppInstalled is false it shows a toast and finishes at once. onNewIntent repeats the same flow
 * with the new intent's extras.
 */
package com.raltanor.keyboard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.mshare.WeixinUtilConfig;
import com.raltanor.weixinutil.WeixinUtil;
import com.raltanor.weixinutil.listener.OnShareListener;

public class WXShareAct4KB extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeixinUtil mWeixinUtil = WeixinUtilConfig.createWeixinUtil(this);
        if (mWeixinUtil.isAppInstalled()) {
            // A missing extra makes getStringExtra return null, and that null is passed to
            // shareEmoji unchanged.
            mWeixinUtil.shareEmoji(getIntent().getStringExtra("path"), getIntent().getStringExtra("iconPath"), WeixinUtil.WXTarget.WX_SESSION,
                    new OnShareListener() {
                        @Override
                        public void onUserCancel() {
                            WXShareAct4KB.this.finish();
                        }

                        @Override
                        public void onError(String s) {
                            WXShareAct4KB.this.finish();
                        }

                        // This is an intermediate state, so there is no finish here; the activity
                        // waits for a final callback.
                        @Override
                        public void onOperating() {
                        }

                        @Override
                        public void onAuthDenied() {
                            WXShareAct4KB.this.finish();
                        }

                        @Override
                        public void onShareSuccess() {
                            WXShareAct4KB.this.finish();
                        }
                    });
        } else {
            // The toast uses the application context, so it is not tied to this activity, which
            // finishes on the next line.
            new SystemBlackToast(CrashApplicationLike.getAppContext(), getResources().getString(R.string.weixin_not_install));
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WeixinUtil mWeixinUtil = WeixinUtilConfig.createWeixinUtil(this);
        if (mWeixinUtil.isAppInstalled()) {
            // Extras are read from the passed intent because setIntent is not called here, so
            // getIntent() would still return the original launch intent.
            mWeixinUtil.shareEmoji(intent.getStringExtra("path"), intent.getStringExtra("iconPath"), WeixinUtil.WXTarget.WX_SESSION,
                    new OnShareListener() {
                        @Override
                        public void onUserCancel() {
                            WXShareAct4KB.this.finish();
                        }

                        @Override
                        public void onError(String s) {
                            WXShareAct4KB.this.finish();
                        }

                        @Override
                        public void onOperating() {
                        }

                        @Override
                        public void onAuthDenied() {
                            WXShareAct4KB.this.finish();
                        }

                        @Override
                        public void onShareSuccess() {
                            WXShareAct4KB.this.finish();
                        }
                    });
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), getResources().getString(R.string.weixin_not_install));
            finish();
        }
    }
}
