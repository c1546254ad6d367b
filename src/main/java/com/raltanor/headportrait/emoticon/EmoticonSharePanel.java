package com.raltanor.headportrait.emoticon;

import android.app.Activity;
import android.content.Context;

import com.raltanor.headportrait.album.AlbumEmoticonShowDialog;
import com.raltanor.headportrait.share.ShareSupportType;

/**
 * The older album's share panel of a saved emoticon: the album's emoticon dialog (the picture
 * with the platforms under it) for a GIF.
 */
public class EmoticonSharePanel extends AlbumEmoticonShowDialog {

    public EmoticonSharePanel(Context context, String comeFromType, boolean animate, boolean showShare) {
        super((Activity) context, comeFromType, animate, ShareSupportType.FormatType.gif);
    }

    public EmoticonSharePanel setListener(CustomDialogClickListener listener) {
        setClickListener(listener);
        return this;
    }
}
