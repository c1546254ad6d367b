package com.raltanor.headportrait.updatapass;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/** The account check's answer on the main thread: 0 goes on to the new password, else a message. */
class PhotoComparator extends Handler {
    private final UpdataPassActivty activity;

    PhotoComparator(UpdataPassActivty activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int message = (Integer) msg.obj;
        if (message == 0) {
            activity.startActivity(new Intent(activity, UpdataPassCheckActivty.class).putExtra("user", activity.userName));
            activity.finish();
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
