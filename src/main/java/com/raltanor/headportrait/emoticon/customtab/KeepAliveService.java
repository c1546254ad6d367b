/*
 * A bound service whose only behaviour is to hand every binding client one shared, static Binder.
 */
package com.raltanor.headportrait.emoticon.customtab;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class KeepAliveService extends Service{

    private static final Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
