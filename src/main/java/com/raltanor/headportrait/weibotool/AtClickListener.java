package com.raltanor.headportrait.weibotool;

import android.content.Intent;
import android.view.View;

/**
 * The @ button: picks a friend to mention from the friends the screen was given (request 80,
 * answered in onActivityResult).
 */
final class AtClickListener implements View.OnClickListener {
    private final WeiboShareActivity activity;

    AtClickListener(WeiboShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SearchFriendActivity.class);
        intent.putExtra("intimateFriendsList", activity.friends);
        activity.startActivityForResult(intent, 80);
    }
}
