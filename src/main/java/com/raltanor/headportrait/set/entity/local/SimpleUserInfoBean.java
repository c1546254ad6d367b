/*
 * A user's public profile: id, nickname, avatar, background, signature and counts of works, likes,
 * followings and followers.
 */
package com.raltanor.headportrait.set.entity.local;

public class SimpleUserInfoBean {
    public int userId;
    public String nickName;
    public String avatarUrl;
    public String profileBgImg;
    public String userSign;
    public int compositionCount;
    public int compositionLikedCount;
    public int followingCount;
    public int followerCount;
}
