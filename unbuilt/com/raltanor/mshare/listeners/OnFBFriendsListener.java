/*
 * Callback that receives the loaded friend items, delivered together as one list.
 */
package com.raltanor.mshare.listeners;

import com.raltanor.mshare.facebook.FriendItem;

import java.util.List;

public interface OnFBFriendsListener {
    void onFriendsLoaded(List<FriendItem> friendItemList);
}
