package com.raltanor.headportrait.emoticon.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubBroadCastReciverTest {

    /** The keyboard's pay screen hears how the subscription screen ended, as PayAct4Keyboard registers it. */
    @Test
    public void paySuccessAndCancelReachTheListener() {
        final StringBuilder heard = new StringBuilder();
        SubBroadCastReciver receiver = new SubBroadCastReciver(new SubOnSucListerner() {
            @Override
            public void onCancel() {
                heard.append("cancel ");
            }

            @Override
            public void onSubSuc() {
                heard.append("paid ");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter("IntentActiong_PaySuc");
        filter.addAction("IntentActiong_Cancel");
        app.registerReceiver(receiver, filter);
        app.sendBroadcast(new Intent("IntentActiong_PaySuc"));
        app.sendBroadcast(new Intent("IntentActiong_Cancel"));
        app.sendBroadcast(new Intent("other"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("paid cancel ", heard.toString());
    }
}
