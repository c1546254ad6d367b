// Stand-in for the phone sign-in page built on Mob's SMS service (SMSSDK), which only its maker's
// own repository serves: no code can be sent, so the page closes at once as cancelled.
package com.raltanor.headportrait.aamoblogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.raltanor.headportrait.aalogin.SSLoginUtil;

public class RegisterPage {
    public String tempCode;
    private SSLoginUtil.MobLoginListener listener;

    public void setMobLoginListener(SSLoginUtil.MobLoginListener listener) {
        this.listener = listener;
    }

    public void show(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }
}
