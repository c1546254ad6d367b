// Stand-in for the QQ Connect SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which no registry serves.
// Posting to Tencent Weibo needs a signed-in QQ session, which there never is here: it reports an error.
package com.tencent.open.t;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class Weibo {
    public Weibo(Context context, QQToken token) {}

    public void sendPicText(String content, String imagePath, IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError(UiError.NOT_SIGNED_IN, "Not signed in to QQ", null)));
    }
}
