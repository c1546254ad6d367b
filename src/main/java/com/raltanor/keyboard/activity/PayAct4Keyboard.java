/*
 * Keyboard-side payment screen that launches SubscriptionActivity on start and on every new
 * intent, then waits for the outcome as a broadcast. A SubBroadCastReciver registered for
 * IntentActiong_PaySuc and IntentActiong_Cancel calls back into the activity. On success the
 * activity returns RESULT_OK with extra data = 1; on cancel it just finishes. The receiver is
 * removed in onDestroy, and activity results are forwarded to BillingUtil.
 */
package com.raltanor.keyboard.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.core.content.ContextCompat;

import androidx.annotation.Nullable;

import com.raltanor.common.activity.BaseActivity;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.emoticon.dialog.SubBroadCastReciver;
import com.raltanor.headportrait.emoticon.dialog.SubOnSucListerner;
import com.raltanor.headportrait.emoticon.dialog.SubscriptionActivity;
import com.raltanor.headportrait.pay.billing.BillingUtil;

public class PayAct4Keyboard extends BaseActivity {

    void handleIntent(Intent intent) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payact4keboard);
        handleIntent(getIntent());
        initSubscription();

        receiver = new SubBroadCastReciver(new SubOnSucListerner() {
            @Override
            public void onCancel() {
                PayAct4Keyboard.this.finish();
            }
            @Override
            public void onSubSuc() {
                finishWithResult();
            }
        });
        IntentFilter filter = new IntentFilter("IntentActiong_PaySuc");
        filter.addAction("IntentActiong_Cancel");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. This registration must stay
        // paired with the unregister in onDestroy.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset to null stop a second unregisterReceiver call, which would
        // throw IllegalArgumentException.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    //通知外部支付成功
    void finishWithResult(){
        Intent intent = new Intent();
        // The caller started through startPayActivity with request code 1232 gets data = 1 as the
        // success marker.
        intent.putExtra("data", 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered, whatever its request code.
        BillingUtil.handleActivityResult(requestCode, resultCode, data);
    }

    SubBroadCastReciver receiver;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        initSubscription();
    }

    void initSubscription() {
        showSubscriptionWindow(false);
    }

    public void showSubscriptionWindow(boolean showClose) {
        SubscriptionActivity.launch(this);
    }
}
