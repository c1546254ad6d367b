package com.raltanor.headportrait.activities.customviews;

import android.graphics.Bitmap;

import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.utils.ImageDownloader;

/**
 * Shows the downloaded image as the news page.
 */
class NewsView$3
implements ImageDownloader.OnImageDownloadListener {
    NewsView newsView;

    NewsView$3() {
    }

    @Override
    public void bitmapDownloaded(String string, Bitmap bitmap) {
        // A null bitmap leaves the page hidden and logs nothing.
        if (bitmap != null) {
            float f = NewsView.scaleImageOf(this.newsView, bitmap.getWidth(), bitmap.getHeight());
            this.newsView.pageImage.setImageBitmap(NewsView.roundCornersOf(this.newsView, bitmap, f));
            MCEventManager.inst.EventLog(EventTypes.News_Page_Show);
            this.newsView.setPageVisible(true);
        }
    }
}
