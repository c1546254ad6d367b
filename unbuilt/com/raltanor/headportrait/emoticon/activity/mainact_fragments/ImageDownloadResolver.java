package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem;
import com.raltanor.headportrait.cache.view.ImageDownloader;

class ImageDownloadResolver implements ImageDownloader.OnImageDownloadListener {

    // Looks up the social item of the given fragment while the holder's code is negative.
    public static SocialItem resolveSocialItem(Object o) {
        // A zero code also yields null; when the code is negative, a non-ContentFragment argument
        // throws ClassCastException.
        return MakeResultHolder.computeCode()
                < 0
                ? ContentFragment.findSocialItem((ContentFragment) o)
                : null;
    }
}
