package com.raltanor.headportrait.emoticon.customtab;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {

    /** Every client that binds gets the one shared binder, so the service stays bound while any holds it. */
    @Test
    public void bindingHandsOutTheSharedBinder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeepAliveService.class);
        IBinder first = Robolectric.buildService(KeepAliveService.class, intent).create().get().onBind(intent);
        IBinder second = Robolectric.buildService(KeepAliveService.class, intent).create().get().onBind(intent);
        assertNotNull(first);
        assertSame(first, second);
    }
}
