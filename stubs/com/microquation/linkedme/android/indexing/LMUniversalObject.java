// Stand-in for LinkedME deep links (com.microquation.linkedme), which no registry serves. Its link service is not
// here, so creating a short link reports an error.
package com.microquation.linkedme.android.indexing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.log.LMErrorCode;
import com.microquation.linkedme.android.util.LinkProperties;

public class LMUniversalObject {
    private String title;
    private String contentDescription;

    public LMUniversalObject setTitle(String title) { this.title = title; return this; }

    public LMUniversalObject setContentDescription(String description) { contentDescription = description; return this; }

    public void generateShortUrl(Context context, LinkProperties properties, LMLinkCreateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onLinkCreate(null,
                new LMErrorCode("The LinkedME service is not available", LMErrorCode.ERR_LINKEDME_NOT_AVAILABLE)));
    }
}
