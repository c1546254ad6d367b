/*
 * Default QQ SDK callback that turns each result into a Message: 0 for complete, 1 for error, 2
 * for cancel. The Message is sent to a Handler, so handling runs on that handler's thread.
 * Complete and error both dismiss the dialog through Util. QQShareListener overrides these
 * callbacks.
 */
package com.raltanor.mshare.qq;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class BaseUIListener implements IUiListener {
    private Context context;

    public BaseUIListener(Context context) {
        this.context = context;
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

    @Override
    public void onComplete(Object response) {
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = response;
        handler.sendMessage(msg);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this listener, so
     * that thread must have one or construction throws.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // This cast requires the SDK response to be a JSONObject.
                JSONObject response = (JSONObject) msg.obj;
                Util.dismissDialog();
                break;
            case 1:
                UiError error = (UiError) msg.obj;
                Util.dismissDialog();
                break;
            }
        }

    };

}
