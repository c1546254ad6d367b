/*
 * Shares a web link with a preview image through a ShareView. The view is made visible, the
 * image's local path is taken from the OTHER image cache, and once a path is available a
 * SHARE_LINK ShareObj is set on the view and sharing starts. When the image is not cached yet, it
 * is downloaded first and the share begins in the download callback, so sharing can start after
 * the call has returned. shareWebLink fixes the share type to web_link and the origin to OTHER;
 * shareWebLinkWithType lets the caller choose both, plus a community-specific type.
 */
package com.raltanor.headportrait.ecommerce.cash.cashutils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.ShareObj;
import com.raltanor.headportrait.share.ShareType;
import com.raltanor.headportrait.share.community.CommunitySpecificShared;
import com.raltanor.headportrait.share.db.CommunityContentShareTable;
import com.raltanor.headportrait.share.view.ShareView;
import com.raltanor.headportrait.utils.ImageDownloader;

/**
 * 提供给H5页面更方便的进行分享（分享为shareLink）
 */
public class WebShareUtils {
    public static void shareWebLink(final Activity activity, final ShareView view, final String imageUrl,
                                    final String title, final String text, final String link) {
        view.setVisibility(View.VISIBLE);
        final ImageCacher imageCacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.OTHER, activity);

        // A non-null cached path lets the share start at once, with no download.
        final String bitPath = imageCacher.getCachedPath(imageUrl);
        if (bitPath != null) {
            sendShareLink(view, CommunityContentShareTable.shareTYPE.web_link, ShareManager.ShareFrom.OTHER, bitPath, title, text, link);
        } else {
            ImageDownloader imageDownloader = new ImageDownloader(imageUrl, new ImageDownloader.OnImageDownloadListener() {
                @Override
                public void bitmapDownloaded(String url, Bitmap bitmap) {
                    // ShareObj takes a file path, so the cacher is asked again after the download;
                    // the delivered bitmap is not used.
                    String bitPath = imageCacher.getCachedPath(imageUrl);
                    sendShareLink(view, CommunityContentShareTable.shareTYPE.web_link, ShareManager.ShareFrom.OTHER, bitPath, title, text, link);
                }
            }, imageCacher);
            imageDownloader.startDownload();
        }
    }

    public static void shareWebLinkWithType(final Activity activity, final ShareView view, final String imageUrl,
                                            final String title, final String text, final String link,
                                            final CommunityContentShareTable.shareTYPE shareTYPE, final ShareManager.ShareFrom shareFrom,
                                            CommunitySpecificShared.CommunitySpecificType communitySpecificType) {

        view.setVisibility(View.VISIBLE);
        final ImageCacher imageCacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.OTHER, activity);
        // The community-specific type is set on the view before initShare runs, whether that
        // happens just below or later in the download callback.
        view.setmCommunitySpecificType(communitySpecificType);
        final String bitPath = imageCacher.getCachedPath(imageUrl);
        if (bitPath != null) {
            sendShareLink(view, shareTYPE, shareFrom, bitPath, title, text, link);
        } else {
            ImageDownloader imageDownloader = new ImageDownloader(imageUrl, new ImageDownloader.OnImageDownloadListener() {
                @Override
                public void bitmapDownloaded(String url, Bitmap bitmap) {
                    String bitPath = imageCacher.getCachedPath(imageUrl);
                    sendShareLink(view, shareTYPE, shareFrom, bitPath, title, text, link);
                }
            }, imageCacher);
            imageDownloader.startDownload();
        }
    }

    private static void sendShareLink(ShareView view, CommunityContentShareTable.shareTYPE shareTYPE, ShareManager.ShareFrom shareFrom,
                                      String bitPath, String title, String text, String link) {
        view.setShareObj(new ShareObj(ShareType.SHARE_LINK, bitPath, title, text, link, new ShareManager.OnShareManagerListener() {
            @Override
            public void success() {
                super.success();
            }
        }));
        // initShare runs after setShareObj, so the view already holds the link, title, text and
        // image path when sharing starts.
        view.initShare(shareTYPE, shareFrom);
    }
}
