/*
 * Reacts to share results for the comic info screen. Failure, other-platform success and success
 * each close the shared MyDialogHelper progress dialog. Only success also shows the share-success
 * toast, built on the activity passed to the constructor.
 */
package com.raltanor.headportrait.comicinfo.activities;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.helpers.MyDialogHelper;
import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.ShareObj;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.utils.SystemBlackToast;

/**
 * 分享结果监听
 */
class SubShareListener extends ShareManager.OnShareManagerListener {
    /**
     * Used for both the context and the string lookup of the success toast, so it must be set
     * before success is called.
     */
    protected ComicInfoActivity comicInfoActivity;

    public SubShareListener(ComicInfoActivity ctx) {
        super();
        comicInfoActivity = ctx;
    }

    @Override
    public void fail() {
        MyDialogHelper.getInstance().dismissProgress();
    }

    @Override
    public void otherPlatformSuccess() {
        MyDialogHelper.getInstance().dismissProgress();
    }

    @Override
    public void success(SharePlatforms platform) {
        MyDialogHelper.getInstance().dismissProgress();

        new SystemBlackToast(comicInfoActivity,comicInfoActivity.getResources().getString(R.string.sharesuccess));
    }

    @Override
    public ShareObj getSpecShareObj(SharePlatforms platform) {
        return null;
    }
}
