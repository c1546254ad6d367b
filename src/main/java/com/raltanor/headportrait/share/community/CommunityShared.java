package com.raltanor.headportrait.share.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raltanor.headportrait.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * The share panel of a community topic, shown in the screen's container: Share hands the topic's
 * text, address and picture to the apps that take them (Android's chooser); Cancel closes it.
 * The screens set the pictures under several names. Written from its callers.
 */
public class CommunityShared {

    public interface CommunitySharedListener {
        void communityDimissDialogClose();
    }

    private final Activity activity;
    private CommunitySharedListener listener;
    private String shareUrl;
    private String shareText;
    private String shareTitle;
    private String iconPath;
    private String bigPicPath;

    public CommunityShared(Activity activity, ViewGroup container, boolean defaultShare, String topicUid, String activeUid) {
        this.activity = activity;
        container.removeAllViews();
        LinearLayout panel = new LinearLayout(activity);
        Button share = new Button(activity);
        share.setText(R.string.score_share_dialog_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        Button cancel = new Button(activity);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.communityDimissDialogClose();
                }
            }
        });
        panel.addView(share);
        panel.addView(cancel);
        container.addView(panel);
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String text = (shareTitle == null ? "" : shareTitle + "\n") + (shareText == null ? "" : shareText + "\n") + (shareUrl == null ? "" : shareUrl);
        intent.putExtra(Intent.EXTRA_TEXT, text.trim());
        String picture = bigPicPath != null ? bigPicPath : iconPath;
        if (picture != null && new File(picture).exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picture)));
        } else {
            intent.setType("text/plain");
        }
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public void setCommunitySharedListener(CommunitySharedListener listener) {
        this.listener = listener;
    }

    public void setListener(CommunitySharedListener listener) {
        this.listener = listener;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * The small picture of the topic (for the platforms that take an icon).
     */
    public void setShareIconPath(String path) {
        iconPath = path;
    }

    public void setSharePicPath(String path) {
        iconPath = path;
    }

    public void setTempPicPath(String path) {
        iconPath = path;
    }

    public void setSmallPicPath(String path) {
        iconPath = path;
    }

    /**
     * The topic's banner at full size.
     */
    public void setBannerPicPath(String path) {
        bigPicPath = path;
    }

    public void setBannerImagePath(String path) {
        bigPicPath = path;
    }

    public void setBigPicPath(String path) {
        bigPicPath = path;
    }

    public void setPicPath(String path) {
        bigPicPath = path;
    }

    /**
     * The pictures sized for WeChat and Facebook: the chooser takes the banner for them all.
     */
    public void setWeChatIconPath(String path) {
    }

    public void setWeChatPicPath(String path) {
    }

    public void setFacebookIconPath(String path) {
    }

    public void setFacebookPicPath(String path) {
    }

    /**
     * The picture as JPEG, its quality lowered until it is at most limitKB kilobytes (or 10%).
     */
    public static byte[] compressBitmap(Bitmap bitmap, int limitKB) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > limitKB && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * The picture scaled to width x height, as JPEG of the given quality.
     */
    public static byte[] compressScaledBitmap(Bitmap bitmap, int width, int height, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createScaledBitmap(bitmap, width, height, true).compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
