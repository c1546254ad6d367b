package com.raltanor.headportrait.network;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Util;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Tells the server of accounts signed out while it could not be reached (UploadService's cache
 * 25000 keeps their tokens): each token goes to the older services' Logout address. succeeded once
 * the server took every one (StatusCode 0).
 */
public class LoginOutUploader {

    public boolean succeeded;

    public void upload(ArrayList tokens) {
        if (tokens == null) {
            return;
        }
        succeeded = true;
        for (Object token : tokens) {
            succeeded &= "0".equals(send(MCRequestClient.newBuilder().url(NIConstants.Logout).addKeyValue("Token", String.valueOf(token))));
        }
    }

    /**
     * Sends the request and waits for the server's StatusCode (null when none came). It runs on a
     * thread of its own, since Android allows no network use on the main thread, where
     * UploadService calls the uploaders.
     */
    static String send(final BaseRequestClient.Builder request) {
        final String[] status = new String[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A stream listener of a synchronous request hears the reply on this thread.
                request.isSync(true).listener(new BaseReqListener<InputStream>() {
                    @Override
                    public void onSuccess(InputStream reply) {
                        status[0] = Util.parseObject(reply, JSONObject.class).getString("StatusCode");
                    }
                }).build().startRequest();
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return status[0];
    }
}
