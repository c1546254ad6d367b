package com.raltanor.datas.utils;

import android.content.Context;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.networks.BaseFileDownloadFactory;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.MCThreadManager;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Downloads a file into a FileCacher under saveName; the listener gets saveName once it is cached,
 * on the main thread unless isSync (then on the caller's thread, before the download returns).
 */
public class NetworkUtil {

    public static BaseRequestClient downloadFileStream(Context context, String url, final String saveName, int timeout, final boolean isSync,
                                                       final FileCacher cacher, OkHttpClient okHttpClient,
                                                       final BaseReqListener<String> listener, Object tag) {
        return BaseFileDownloadFactory.Build(context, okHttpClient).url(url).isSync(isSync).timeout(timeout)
                .listener(new BaseReqListener<InputStream>() {
                    @Override
                    public void onSuccess(InputStream inputStream) {
                        cacher.saveIS(inputStream, saveName);
                        if (isSync) {
                            listener.onSuccess(saveName);
                            return;
                        }
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(saveName);
                            }
                        });
                    }

                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);
                    }
                }).download(tag);
    }
}
