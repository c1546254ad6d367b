package com.raltanor.headportrait.set.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;

/**
 * Retry/cancel dialog. Every path calls authCodeListener without a null check, so a listener
 * must be set, via the listener constructor or setUpdateListener, before the dialog can be
 * tapped or cancelled.
 */
public class RetryGetAuthCodeDialog extends AlertDialog implements View.OnClickListener {

    private TextView set_retry;
    private TextView set_cancel;

    public RetryGetAuthCodeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Back press and outside touch go through cancel, so they also report cancel to the listener.
     */
    public void cancel() {
        super.cancel();
        authCodeListener.cancel();
        this.dismiss();
    }

    private GetAuthCodeListener updateHeadListener;
    public GetAuthCodeListener authCodeListener;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.set_retry:
                authCodeListener.retryGetAuthCode();
                this.dismiss();
                break;
            case R.id.set_cancel:
                authCodeListener.cancel();
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.system_login_method);
        set_retry = (TextView) findViewById(R.id.set_retry);
        set_cancel = (TextView) findViewById(R.id.set_cancel);
        set_retry.setOnClickListener(this);
        set_cancel.setOnClickListener(this);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public RetryGetAuthCodeDialog setUpdateListener(GetAuthCodeListener listener) {
        this.authCodeListener = listener;
        return this;
    }

    /**
     * The listener passed here is stored in updateHeadListener and in authCodeListener, so the
     * click and cancel callbacks reach it without setUpdateListener.
     */
    public RetryGetAuthCodeDialog(Context context, int theme, GetAuthCodeListener listener) {
        super(context, theme);
        this.updateHeadListener = listener;
        this.authCodeListener = listener;
    }



    public static interface GetAuthCodeListener {

        public void retryGetAuthCode();

        public void cancel();
    }
}
