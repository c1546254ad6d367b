package com.raltanor.headportrait.weibotool;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.raltanor.headportrait.model.FriendInfo;

/**
 * A tapped friend goes back to the share screen as an @ mention ("itemname", result 80, the
 * request WeiboShareActivity opened this screen with).
 */
final class FriendItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchFriendActivity activity;

    FriendItemClickListener(SearchFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FriendInfo friend = (FriendInfo) parent.getItemAtPosition(position);
        activity.setResult(80, new Intent().putExtra("itemname", "@" + friend.getName()));
        activity.finish();
    }
}
