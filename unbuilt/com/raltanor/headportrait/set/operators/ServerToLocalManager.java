package com.raltanor.headportrait.set.operators;

import com.raltanor.headportrait.anewrequests.serverbeans.user.UserProfile;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;

public class ServerToLocalManager {

	/**
	 * Overwrites only profile fields; LoginFrom, token, UserBG and UserAWSUrl keep their existing
	 * values.
	 */
	public static void copyServerToLocal(UserInfoBean userInfoBean, UserProfile userProfile) {
        // Converted by string concatenation, so a numeric 3 becomes "3", not "03".
        userInfoBean.Birthday_Day = userProfile.getBirthDay() + "";
        userInfoBean.Birthday_Year = userProfile.getBirthYear() + "";
        userInfoBean.Birthday_Month = userProfile.getBirthMonth() + "";
        userInfoBean.NickName = userProfile.getNickName();
        userInfoBean.UserGender = userProfile.getGender();
        userInfoBean.UserIcon = userProfile.getAvatarUrl();
        userInfoBean.UserID = userProfile.getUserId();
        userInfoBean.UserSign = userProfile.getUserSign();
        userInfoBean.loginedPhone = userProfile.getLoginedPhone();

        userInfoBean.compositionLikedCount = userProfile.getCompositionLikedCount();
        userInfoBean.vip = userProfile.getVip();
        userInfoBean.profileBgImg = userProfile.getProfileBgImg();
        userInfoBean.UserSign = userProfile.getUserSign();
        userInfoBean.compositionCount = userProfile.getCompositionCount();
        userInfoBean.followingCount = userProfile.getFollowingCount();
        userInfoBean.followerCount = userProfile.getFollowerCount();
	}

}
