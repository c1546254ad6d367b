/*
 * Maps account server replies onto the local UserInfoBean. copyServerToLocal writes a UserProfile
 * into a bean the caller passes, and copyLoginInfoToUserInfo starts from a new bean, so fields the
 * login reply lacks keep their class defaults. The check-token, bind and refresh copies start from
 * storedUser, so token, LoginFrom and any field the reply does not name keep their stored values.
 * Update replies reuse the refresh mapping.
 */
package com.raltanor.headportrait.set.operators;

import com.raltanor.headportrait.anewrequests.serverbeans.user.UserProfile;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.entity.remote.LoginAutoServer;
import com.raltanor.headportrait.set.entity.remote.LoginBean;
import com.raltanor.headportrait.set.entity.remote.Profile;
import com.raltanor.headportrait.set.entity.remote.UserInfoServer;
import com.raltanor.headportrait.set.util.LoginRegisterType;

public class ServerToLocalManager {

	/**
	 * Fills the given bean in place and leaves token and LoginFrom untouched; birth parts become
	 * text, so a month of 4 is stored as "4".
	 */
	public static void copyServerToLocal(UserInfoBean userInfoBean, UserProfile userProfile) {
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

    /**
     * The user of a login or register reply, with its session token and login type.
     */
    public static UserInfoBean copyLoginInfoToUserInfo(LoginBean login, LoginRegisterType.Type type) {
        UserInfoBean bean = new UserInfoBean();
        bean.token = login.Token;
        bean.LoginFrom = type;
        bean.UserID = login.UserId;
        // The reply's UserUID goes into both UserUID and UID, and BeanAmount becomes Amount.
        bean.UserUID = login.UserUID;
        bean.UID = login.UserUID;
        bean.UserName = login.UserName;
        bean.UserType = login.UserType;
        bean.NickName = login.NickName;
        bean.UserIcon = login.UserIcon;
        bean.UserIcon_Big = login.UserIconBig;
        bean.Amount = login.BeanAmount;
        bean.ThirdPlatform = login.ThirdPlatform;
        return bean;
    }

    /**
     * The stored user (its session kept) with what the token check tells of it.
     */
    public static UserInfoBean copyCheckTokenToUserInfo(LoginAutoServer check) {
        UserInfoBean bean = storedUser();
        bean.UserID = check.UserId;
        bean.UserUID = check.UserUID;
        bean.UserName = check.UserName;
        bean.UserType = check.UserType;
        // Only 1 counts as third-party; 0, 2 or any other value gives false.
        bean.ThirdPlatform = check.IsThirdPlatform == 1;
        return bean;
    }

    /**
     * The stored user with the profile a bind reply sends; a token in the reply replaces the
     * stored one.
     */
    public static UserInfoBean copyBindInfoToUserInfo(UserInfoServer server) {
        UserInfoBean bean = storedUser();
        // A null or empty token keeps the stored session; the fields below are overwritten even
        // when the reply holds null.
        if (server.Token != null && server.Token.length() > 0) {
            bean.token = server.Token;
        }
        bean.UserID = server.UserID;
        bean.UserUID = server.UserUID;
        bean.UID = server.UID;
        bean.UserName = server.UserName;
        bean.NickName = server.NickName;
        bean.UserIcon = server.UserIcon;
        bean.UserIcon_Big = server.UserIcon_Big;
        bean.UserGender = server.UserGender;
        bean.UserSign = server.UserSign;
        bean.TelphoneNumber = server.TelphoneNumber;
        bean.Regional = server.Regional;
        bean.Country = server.Country;
        bean.HasSetPWD = server.HasSetPWD;
        bean.Amount = server.Amount;
        bean.IconVersion = server.IconVersion;
        return bean;
    }

    /**
     * The stored user (its session kept) with a profile the server sent.
     */
    public static UserInfoBean copyRefreshInfoToUserInfo(Profile profile) {
        UserInfoBean bean = storedUser();
        bean.UserID = profile.UserId;
        bean.UserUID = profile.UserUid;
        bean.UserName = profile.UserName;
        bean.UserType = profile.UserType;
        bean.NickName = profile.NickName;
        bean.UserIcon = profile.UserIcon;
        bean.UserIcon_Big = profile.UserIconBig;
        bean.UserGender = profile.Gender;
        bean.UserSign = profile.UserSign;
        bean.Regional = profile.Regional;
        bean.CityName = profile.CityName;
        bean.Age = profile.Age;
        bean.Amount = profile.BeanAmount;
        // Birth parts become text, so BirthMonth 3 gives "3"; fields the profile lacks, such as
        // vip, the counts and profileBgImg, keep stored values.
        bean.Birthday_Year = profile.BirthYear + "";
        bean.Birthday_Month = profile.BirthMonth + "";
        bean.Birthday_Day = profile.BirthDay + "";
        // A HasSetPwd of 1 means a password is set; any other value reads as false.
        bean.HasSetPWD = profile.HasSetPwd == 1;
        // BindPhone fills loginedPhone while TelePhone fills TelphoneNumber.
        bean.loginedPhone = profile.BindPhone;
        bean.TelphoneNumber = profile.TelePhone;
        return bean;
    }

    /**
     * Update and refresh replies share one mapping, so a change to one changes both.
     */
    public static UserInfoBean copyUpdateInfoToUserInfo(Profile profile) {
        return copyRefreshInfoToUserInfo(profile);
    }

    /**
     * Falls back to a new bean when no user is stored, giving defaults such as location ids of -1
     * and an empty FBInfo list.
     */
    private static UserInfoBean storedUser() {
        UserInfoBean bean = UserInfoManager.instance().getUserInfo();
        return bean != null ? bean : new UserInfoBean();
    }
}
