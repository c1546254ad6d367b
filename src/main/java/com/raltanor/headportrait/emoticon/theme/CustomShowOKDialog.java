package com.raltanor.headportrait.emoticon.theme;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.raltanor.datas.cache.FileCacher;

/**
 * The older emoticon screen's pick dialog of one emoticon: its description and an OK that hands
 * the emoticon's cached GIF (key resId_version, as the share dialog reads it) to the listener.
 * Written from its caller.
 */
public class CustomShowOKDialog {

    public interface UploadGifOKClickListener {
        void onShareGifPictureClick(String path);

        void show();
    }

    private final EmoticonActivity activity;
    private final String description;
    private String pictureId;
    private UploadGifOKClickListener listener;
    public AlertDialog dialog;

    public CustomShowOKDialog(EmoticonActivity activity, String description) {
        this.activity = activity;
        this.description = description;
    }

    public void setPictureId(String id) {
        pictureId = id;
    }

    public CustomShowOKDialog setClickListener(UploadGifOKClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(final EmoticonThemeContentAdapter.ViewHolder holder) {
        dialog = new AlertDialog.Builder(activity).setMessage(description)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String path = FileCacher.getInstance(FileCacher.CACHER_TYPE.EMOTICON_GIF, activity).getFilePath(pictureId + "_" + holder.bean.version);
                        if (path != null && listener != null) {
                            listener.onShareGifPictureClick(path);
                        }
                    }
                }).show();
        if (listener != null) {
            listener.show();
        }
    }
}
