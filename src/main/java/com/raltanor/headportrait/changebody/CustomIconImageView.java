/*
 * An ImageView that can hold a FileDownloader given through setDownloader and cancels that
 * downloader when the view is detached from its window, so a download tied to the view stops with
 * it; with no downloader set, detaching does nothing extra.
 */
package com.raltanor.headportrait.changebody;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltanor.datas.utils.FileDownloader;

public class CustomIconImageView extends ImageView {

    public CustomIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private FileDownloader downloader;

    public void setDownloader(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stop a running download once the view is gone
        if (downloader != null)
            downloader.cancel();
    }
}
