/*
 * Bundles a gif-creation callback, the social detail activity and an image cacher into one
 * image-download listener, each captured once through the constructor.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts;

import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.cache.view.ImageDownloader;
import com.raltanor.headportrait.emoticon.util.JumpUtil;

public final class SocialDetailImageListener2 implements ImageDownloader.OnImageDownloadListener {
    public final JumpUtil.GotoGifCreateListener gifCreateListener;
    public final SocialDetailAct activity;
    public final ImageCacher imageCacher;


    /**
     * Stores each argument as given without null checks, so a null passed here stays null in the
     * matching public final field.
     */
    public SocialDetailImageListener2(JumpUtil.GotoGifCreateListener gifCreateListener, SocialDetailAct activity, ImageCacher imageCacher) {
        this.gifCreateListener = gifCreateListener;
        this.activity = activity;
        this.imageCacher = imageCacher;
    }
}
