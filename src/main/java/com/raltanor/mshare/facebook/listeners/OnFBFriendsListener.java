package com.raltanor.mshare.facebook.listeners;

import com.raltanor.mshare.facebook.bean.FriendItem;

import java.util.List;

/**
 * 好友列表回调
 */
public interface OnFBFriendsListener{

    /**
     * 响应后的数据
     */
    public void onFriendsLoaded(List<FriendItem> friendList);
}
