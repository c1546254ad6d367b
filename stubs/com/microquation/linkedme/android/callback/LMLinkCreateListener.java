// Stand-in for LinkedME deep links (com.microquation.linkedme), which no registry serves. Its link service is not
// here, so creating a short link reports an error.
package com.microquation.linkedme.android.callback;

import com.microquation.linkedme.android.log.LMErrorCode;

public interface LMLinkCreateListener {
    void onLinkCreate(String url, LMErrorCode error);
}
