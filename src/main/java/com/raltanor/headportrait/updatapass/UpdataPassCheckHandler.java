package com.raltanor.headportrait.updatapass;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.raltanor.headportrait.R;

/** The page's results on the main thread: the code mailed, the password changed (the page closes), or a failure. */
class UpdataPassCheckHandler extends Handler {
    static final int CHANGED = 0;
    static final int CODE_SENT = 1;
    static final int FAILED = 2;
    private final UpdataPassCheckActivty activity;

    UpdataPassCheckHandler(UpdataPassCheckActivty activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == CHANGED) {
            Toast.makeText(activity, R.string.change_pass_success, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, msg.what == CODE_SENT ? R.string.send_auth_code_success : R.string.change_pass_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
