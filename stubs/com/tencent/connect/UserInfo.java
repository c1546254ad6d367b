// Stand-in for the QQ Connect SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which no registry serves.
// Reading the QQ user needs a signed-in session, which there never is here: it reports an error.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {}

    public void getUserInfo(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError(UiError.NOT_SIGNED_IN, "Not signed in to QQ", null)));
    }
}
