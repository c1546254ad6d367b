package com.raltanor.headportrait.weibotool;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.raltanor.headportrait.R;

import java.io.File;

/**
 * Sends a Weibo post (its text and picture) to the app of the chosen service through
 * ACTION_SEND; the services' own posting APIs are not in the tree.
 */
public class ShareContext {
    public static final String SINA_PACKAGE = "com.sina.weibo";
    public static final String TENCENT_PACKAGE = "com.tencent.WBlog";

    /** What the share screen shows and sends; set before it opens. */
    public static ShareInfo shareInfo;

    private final Activity activity;

    public ShareContext(Activity activity) {
        this.activity = activity;
    }

    void shareToTencent(String text, String imagePath) {
        send(TENCENT_PACKAGE, text, imagePath);
    }

    void shareToSina(String text, String imagePath) {
        send(SINA_PACKAGE, text, imagePath);
    }

    /** Any app, through Android's share sheet; it takes no location, so the latitude is not sent. */
    void shareWithLatitude(String text, String imagePath, String latitude) {
        send(null, text, imagePath);
    }

    private void send(String packageName, String text, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        if (imagePath != null && new File(imagePath).exists()) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(imagePath)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (packageName == null) {
            activity.startActivity(Intent.createChooser(intent, null));
        } else if (intent.setPackage(packageName).resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, R.string.weibo_not_install, Toast.LENGTH_SHORT).show();
        } else {
            activity.startActivity(intent);
        }
    }

    /** A post to share: its text, the picture's file and the place it was made (latitude). */
    public static class ShareInfo {
        private final String text;
        private final String imagePath;
        private final String latitude;

        public ShareInfo(String text, String imagePath, String latitude) {
            this.text = text;
            this.imagePath = imagePath;
            this.latitude = latitude;
        }

        public String getText() {
            return text;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getLatitude() {
            return latitude;
        }
    }
}
