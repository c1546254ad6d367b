/*
 * Handler that passes each non-null message to an IHandler held only through a WeakReference, so
 * queued messages do not keep the receiver alive. Once the receiver has been collected, messages
 * are dropped silently.
 */
package com.raltanor.headline.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    public interface IHandler{
        void onMessage(Message msg);
    }
    private WeakReference<IHandler> handlerRef;

    public WeakHandler(IHandler handler) {
        handlerRef = new WeakReference<IHandler>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = handlerRef.get();
        if (handler != null && msg != null) {
            handler.onMessage(msg);
        }
    }
}
