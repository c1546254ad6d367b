package com.raltanor.headportrait.register;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.login.LoginActivty;

/**
 * The sign-up page's results on the main thread: 0 registered and signed in (sign-up and the
 * sign-in screen close), 1 an error to show in the tip line.
 */
class PhotoComparator extends Handler {
    private final RegisterActivty activity;

    PhotoComparator(RegisterActivty activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Toast.makeText(activity, R.string.register_success, Toast.LENGTH_SHORT).show();
            if (LoginActivty.instance != null) {
                LoginActivty.instance.finish();
            }
            activity.finish();
        } else {
            activity.tipText.setText((String) msg.obj);
        }
    }
}
