package com.raltanor.headportrait.set.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.raltanor.headportrait.R;

/**
 * The profile editor's save result on the main thread: 0 saved (the editor closes), else an
 * error to show.
 */
class DetailUserEditHandler extends Handler {
    private final DetailUserEditActivity activity;

    DetailUserEditHandler(DetailUserEditActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, R.string.text_error, Toast.LENGTH_SHORT).show();
        }
    }
}
