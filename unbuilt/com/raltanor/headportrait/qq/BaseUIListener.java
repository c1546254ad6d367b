/*
 * Turns the Tencent SDK's three result callbacks into handler messages: what 0 for complete with
 * the response, what 1 for error with the UiError, and what 2 for cancel with no payload. A
 * BaseUIListener$1 handler built with the listener receives them, so the handling runs on the
 * looper of the thread that created the listener.
 */
package com.raltanor.headportrait.qq;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class BaseUIListener implements IUiListener {

    private Context context;
    private Handler handler = new BaseUIListener$1(this);

    public BaseUIListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Object response) {
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = response;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(UiError e) {

        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = e;
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel() {
        Message msg = handler.obtainMessage();
        msg.what = 2;
        handler.sendMessage(msg);
    }

}
