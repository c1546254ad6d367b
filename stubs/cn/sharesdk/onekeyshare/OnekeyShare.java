// Stand-in for ShareSDK (cn.sharesdk), which only its maker's own repository serves.
// The share goes out through Android's own ACTION_SEND chooser with the text and the image file;
// the callback hears onComplete once the chooser is started, or onError when nothing can take it.
package cn.sharesdk.onekeyshare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.io.File;
import java.util.HashMap;

public class OnekeyShare {
    private String text;
    private String title;
    private String imagePath;
    private String platform;
    private PlatformActionListener callback;

    public void setText(String text) { this.text = text; }

    public void setTitle(String title) { this.title = title; }

    public void setImagePath(String imagePath) { this.imagePath = imagePath; }

    public void setFilePath(String filePath) { if (imagePath == null) imagePath = filePath; }

    public void setSilent(boolean silent) {}

    public void setPlatform(String platform) { this.platform = platform; }

    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        if (!TextUtils.isEmpty(text)) send.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(title)) send.putExtra(Intent.EXTRA_SUBJECT, title);
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            send.setType(imagePath.toLowerCase().endsWith(".gif") ? "image/gif" : "image/*");
            send.putExtra(Intent.EXTRA_STREAM, contentUri(context, new File(imagePath)));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent chooser = Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Platform target = new Platform(context, platform);
        try {
            context.startActivity(chooser);
            if (callback != null) callback.onComplete(target, Platform.ACTION_SHARE, new HashMap<>());
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onError(target, Platform.ACTION_SHARE, e);
        }
    }

    /** The app's FileProvider URI for a file, or the file URI where no provider covers it. */
    public static Uri contentUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            return Uri.fromFile(file);
        }
    }
}
