/*
 * Implements the GIF-creation listener so that a failed jump is passed to HomeBridge as a
 * GIF-creation failure.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts;

import com.raltanor.headportrait.emoticon.activity.ui.home.HomeBridge;
import com.raltanor.headportrait.emoticon.util.JumpUtil;

/**
 * 动画失败
 */

public final class SocialDetailGifFailCallback implements JumpUtil.GotoGifCreateListener {

    /**
     * Set once in the constructor; cannot be reassigned.
     */
    public final SocialDetailAct detailActivity;


    /**
     * 构造函数
     */
    public SocialDetailGifFailCallback(SocialDetailAct detailActivity) {
        this.detailActivity = detailActivity;
    }

    /**
     * 跳转失败回调
     */
    @Override
    public final void onFail() {
        // The host comes from HomeBridge.getHost applied to this callback, not from the stored
        // activity.
        HomeBridge.onGifCreateFailed(HomeBridge.getHost(this));
    }
}
