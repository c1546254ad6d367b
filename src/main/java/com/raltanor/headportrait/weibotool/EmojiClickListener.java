package com.raltanor.headportrait.weibotool;

import android.view.View;

/**
 * The share button's listener: sends the post.
 */
final class EmojiClickListener implements View.OnClickListener {
    private final WeiboShareActivity activity;

    EmojiClickListener(WeiboShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareWeibo();
    }
}
