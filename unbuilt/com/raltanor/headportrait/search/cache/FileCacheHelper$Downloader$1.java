/*
 * Background task that a Downloader submits to its pool. It writes remoteUrl to the Downloader's
 * local url path and reports through the Downloader's callback: 0 after a successful copy; 1 after
 * an error status, a 404, an exception or no network; and 2 if the future was already cancelled.
 * It sets started so that isActive stays true once the work is under way.
 */
package com.raltanor.headportrait.search.cache;

import android.view.View;

import com.raltanor.cache.PrioritiedRunnable;
import com.raltanor.headportrait.statistics.GetPhoneInfo;

class FileCacheHelper$Downloader$1 extends PrioritiedRunnable {
    String remoteUrl;
    FileCacheHelper.IGetDataCompleteListener listener;
    FileCacheHelper.Downloader downloader;

    View view;

    @Override
    public void run() {
        // future is assigned in load only after submit returns, so a task that runs before that
        // sees null and skips the cancel check.
        if (downloader.future != null && downloader.future.isCancelled()) {
            downloader.callback.onResult(2);
            return;
        }

        // Set before any network work so that a later cancel leaves isActive true while the
        // download runs.
        downloader.started = true;

        try {
            if (GetPhoneInfo.isNetworkAvailable()) {
                if (listener != null) {
                    if (listener instanceof FileCacheHelper.ICompleteListener) {
                        ((FileCacheHelper.ICompleteListener) (listener)).onLoadStart(view);
                    }
                }

                // downloader.url is the local file path given to load. download returns only 1000,
                // 2000, 2100 or 2200, so every case below reaches the callback.
                int rtn = downloader.download(downloader.url, remoteUrl);
                switch (rtn) {
                    case 1000:
                        downloader.callback.onResult(0);
                        break;
                    case 2100:
                    case 2000:
                        downloader.callback.onResult(1);
                        break;
                    case 2200:
                        downloader.callback.onResult(1);
                        break;
                }
            } else {
                downloader.callback.onResult(1);
            }
        } catch (Exception e) {
            // Also catches exceptions from onLoadStart or the callback itself; if onResult(0)
            // throws, the callback is called again with 1.
            downloader.callback.onResult(1);
        }
    }

}
