// Stand-in for ShareSDK (cn.sharesdk), which only its maker's own repository serves.
// A platform account that is never signed in here: authorising, reading the user and following
// all report onCancel to the listener, later on the main thread as the SDK does.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_FOLLOWING_USER = 6;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    private final Context context;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() { return name; }

    public Context getContext() { return context; }

    public PlatformDb getDb() { return db; }

    public boolean isValid() { return false; }

    public void SSOSetting(boolean disableSSO) {}

    public void setPlatformActionListener(PlatformActionListener listener) { this.listener = listener; }

    public void authorize() { cancel(ACTION_AUTHORIZING); }

    public void showUser(String account) { cancel(ACTION_USER_INFOR); }

    public void followFriend(String account) { cancel(ACTION_FOLLOWING_USER); }

    public void removeAccount() {}

    private void cancel(int action) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onCancel(this, action);
        });
    }
}
