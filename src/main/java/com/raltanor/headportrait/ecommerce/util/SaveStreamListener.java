/*
 * Takes a downloaded InputStream, writes it to the file cache at path and reports to the wrapped
 * listener. On success the listener gets the path; if saving or closing throws, it gets
 * ERROR_OTHER. Request failures pass straight through. The fields listener, cacher and path must
 * be set before a response arrives. sameThread chooses between calling back directly and posting
 * to the main-thread handler.
 */
package com.raltanor.headportrait.ecommerce.util;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.MCThreadManager;

import java.io.InputStream;

final class SaveStreamListener extends BaseReqListener<InputStream> {
    BaseReqListener listener;
    FileCacher cacher;
    String path;
    boolean sameThread;

    @Override
    public void onSuccess(InputStream o) {
        saveStream(o);
    }

    @Override
    public void onFail(ServerErrorTypes type) {
        listener.onFail(type);
    }

    public void saveStream(final InputStream inputStream) {
        try {
            cacher.saveIS(inputStream, path);
            inputStream.close();
            if (sameThread) {
                listener.onSuccess(path);
            } else {
                MCThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(path);
                    }
                });
            }
        } catch (final Exception e) {
            try {
                // Closes the stream again here, since the failure may have happened before the
                // first close.
                inputStream.close();
            } catch (Exception ignored) {
            }
            // Removes whatever was written at path, so the cache keeps no partial file after a
            // failure.
            cacher.deleteFileFromCache(path, false);
            if (sameThread) {
                listener.onFail(ServerErrorTypes.ERROR_OTHER);
            } else {
                MCThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(ServerErrorTypes.ERROR_OTHER);
                    }
                });
            }
        }
    }
}
