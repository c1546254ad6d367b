package com.raltanor.headportrait.album;

import com.raltanor.headportrait.emoticon.Emoticon;
import com.raltanor.headportrait.emoticon.EmoticonSharePanel;
import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.ShareObj;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.ShareSupportType;
import com.raltanor.headportrait.share.ShareType;

/**
 * The share panel of a saved emoticon: a platform tap shares the emoticon's GIF there.
 */
public class EmoticonShareListener implements AlbumEmoticonShowDialog.CustomDialogClickListener {
    private final PortfolioActivity activity;
    private final Emoticon emoticon;
    private final EmoticonSharePanel panel;

    public EmoticonShareListener(PortfolioActivity activity, Emoticon emoticon, EmoticonSharePanel panel) {
        this.activity = activity;
        this.emoticon = emoticon;
        this.panel = panel;
    }

    @Override
    public void onShareClicked(SharePlatforms what, ShareSupportType.FormatType formatType) {
        ShareObj shareObj = new ShareObj(ShareType.SHARE_GIF, emoticon.getGifPath(), emoticon.getIconPath(),
                new ShareManager.OnShareManagerListener() {
                });
        ShareManager.shareWithFormat(shareObj, activity, formatType, what);
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onDismissed() {
        panel.release();
    }
}
