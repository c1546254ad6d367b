// Stand-in for the QQ Connect SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which no registry serves.
// Setting the QQ avatar needs the QQ app and a signed-in session, which there never are here: it reports
// onCancel.
package com.tencent.connect.avatar;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class QQAvatar {
    public QQAvatar(QQToken token) {}

    public void setAvatar(Activity activity, Uri picture, IUiListener listener, int exitAnim) {
        new Handler(Looper.getMainLooper()).post(listener::onCancel);
    }
}
