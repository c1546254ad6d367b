/*
 * Keeps the signed-in user's record in three places: an isLogin flag and a userId string in
 * SharedPreferences, the whole UserInfoBean as compressed JSON in the file
 * SystemInformation/Infomation under Util.rootDirPath, and a cached copy in userInfoBean. Each
 * getter fills the cache through getUserInfo when it is empty, then reads one field and falls back
 * to "", null, 0 or Undefined when there is no record. saveUserInfo writes the file, the userId
 * preference and the cache together. clearUserInfo removes the flag, the id, the file, the cache
 * and the singleton.
 */
package com.raltanor.headportrait.set.operators;

import android.text.TextUtils;
import android.util.Log;

import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.util.LoginRegisterType;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用户信息管理类
 */
public class UserInfoManager {
    private static UserInfoManager manager;
    /**
     * Cached bean; once it is set, the getters read from it directly and do not consult isLogin
     * again.
     */
    private UserInfoBean userInfoBean;
    private static String Tag = "UserInfoManager";


    public static final String Man = "M";
    public static final String Woman = "F";
    public static final String NOTIFICATION_EXPRIED_TOKEN = "NOTIFICATION_EXPRIED_TOKEN";
    // UserType values of a guest (visitor) account and of an official account.
    public static final String userGuest = "Guest";
    public static final String userOfficial = "OFFICIAL";

    //获得UserInfoManager对象，单例模式
    public static UserInfoManager instance() {
        // clearUserInfo nulls manager, so the next call here builds a fresh instance with an empty
        // cache, while references taken earlier keep the old object.
        if (manager == null) {
            manager = new UserInfoManager();
        }
        return manager;
    }

    //判断是否已经登录
    public static boolean isLogin() {
        // In this class the flag is only ever written as false, in clearUserInfo; no code here
        // sets it true.
        return SharedPreferencesManager.getInstance().getBoolean("isLogin");
    }

    //退出登录的时候，清除UserInfoManager单列对象实例，以及UserInfoBean
    public synchronized void clearUserInfo() {
        Log.e("is_login", "2222222222222");
        // Same path that saveUserInfo writes and getUserInfo reads.
        File file = new File(Util.rootDirPath + "SystemInformation", "Infomation");
        SharedPreferencesManager.getInstance().putBoolean("isLogin", false);
        SharedPreferencesManager.getInstance().remove("userId");
        if (file.exists())
            file.delete();
        if (manager != null)
            manager = null;
        if (userInfoBean != null)
            userInfoBean = null;
    }

    public UserInfoManager() {
    }

    /**
     * Drops the cached user, so the next read takes the stored one (the IM services call this
     * before they connect).
     */
    public synchronized void resetUserInfo() {
        userInfoBean = null;
    }

    public boolean isPhoneLogin() {
        if (userInfoBean == null) {
            Log.e("is_login", "111100000");
            userInfoBean = getUserInfo();
        }

        if (userInfoBean == null) {
            return false;
        } else {
            return !TextUtils.isEmpty(userInfoBean.loginedPhone);
        }
    }

    public boolean isEmailChecked() {
        return false;
    }

    /**
     * Reads the user's data again, so that the next request sends the token stored last.
     */
    public void updateUserToken() {
        // Nulling first is needed because getUserInfo returns the cached bean when one is set, so
        // without it nothing would be reread from the file.
        userInfoBean = null;
        userInfoBean = getUserInfo();
    }

    //获取用户登录token
    public String getUserToken() {
        if (userInfoBean == null) {
            Log.e("is_login", "00000000");
            userInfoBean = getUserInfo();
        }

        //用户信息不为空并且之前有过登录，返回用户token
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.token)) {
            return userInfoBean.token;
        }
        //用户在登录的状态，就调用
        if (isLogin()) {
            // Fallback used when the bean has no token: the "userToken" preference, read only
            // while the login flag is set; otherwise the result is an empty string.
            String s = SharedPreferencesManager.getInstance().getString("userToken", "");
            return s;
        }
        return "";
    }

    //获取用户userID
    public String getUserStringId() {
        if (userInfoBean == null) {
            Log.e("is_login", "55555555");
            userInfoBean = getUserInfo();
        }

        // An id of 0 or below counts as no user and gives null, whereas getUserIntId returns the
        // raw id, or 0 when there is no bean.
        if (userInfoBean != null && userInfoBean.UserID > 0) {
            return userInfoBean.UserID + "";
        }

        return null;
    }

    //获得accountId,和上一个getUserStringId()没有区别
    public String getUserAccountId() {
        return getUserStringId();
    }

    /**
     * The id the IM socket binds the user under: the user id.
     */
    public int getUserIntIdForIM() {
        return getUserIntId();
    }

    //获取用户整形UserID
    public int getUserIntId() {
        if (userInfoBean == null) {
            Log.e("is_login", "7777777");
            userInfoBean = getUserInfo();
        }

        if (userInfoBean != null) {
            return userInfoBean.UserID;
        }
        return 0;
    }

    //获取用户昵称
    public String getUserNicName() {
        if (userInfoBean == null) {
            Log.e("is_login", "8888888");
            userInfoBean = getUserInfo();
        }

        if (userInfoBean != null && userInfoBean.NickName != null){
            return userInfoBean.NickName;
        }
            return "";
    }

    //获取用户Icon地址
    public String getUserHeadIcon() {
        if (userInfoBean == null) {
            Log.e("is_login", "6666666");
            userInfoBean = getUserInfo();
        }

        if (userInfoBean != null && userInfoBean.UserIcon != null) {
            return userInfoBean.UserIcon;
        }
        return "";
    }

    public String getProfileBgImg() {
        if (userInfoBean == null) {
            userInfoBean = getUserInfo();
        }

        if (userInfoBean != null && userInfoBean.profileBgImg != null) {
            return userInfoBean.profileBgImg;
        }
        return "";
    }


    //获取用户登录名(邮箱,手机)
    public String getUserName() {
        if (userInfoBean == null) {
            userInfoBean = getUserInfo();
        }
        return userInfoBean != null ? userInfoBean.UserName : null;
    }

    public String getUserType() {
        if (userInfoBean == null) {
            userInfoBean = getUserInfo();
        }
        return userInfoBean != null ? userInfoBean.UserType : null;
    }

    //获取用户绑定的手机号
    public String getUserPhone() {
        if (userInfoBean == null) {
            userInfoBean = getUserInfo();
        }
        if (userInfoBean == null) {
            return "";
        }
        // loginedPhone takes precedence over TelphoneNumber; for example, an empty loginedPhone
        // with TelphoneNumber set gives TelphoneNumber, and both empty give "".
        return !TextUtils.isEmpty(userInfoBean.loginedPhone) ? userInfoBean.loginedPhone
                : TextUtils.isEmpty(userInfoBean.TelphoneNumber) ? "" : userInfoBean.TelphoneNumber;
    }

    public String getUserGender() {
        if (userInfoBean == null) {
            userInfoBean = getUserInfo();
        }

        if (userInfoBean != null && userInfoBean.UserGender != null) {
            return userInfoBean.UserGender;
        }
        return "";
    }

    //获取用户登录类型
    public LoginRegisterType.Type getLoginFrom() {
        if (userInfoBean == null) {
            Log.e("is_login", "9999999");
            userInfoBean = getUserInfo();
        }

        if (userInfoBean != null && userInfoBean.LoginFrom != null) {
            return userInfoBean.LoginFrom;
        }
        return LoginRegisterType.Type.Undefined;
    }

    //判断用户是否为vistor登录
    public boolean checkCurrentUserIsVisitor() {
        return false;
    }

    //获取UserInfoBean信息
    public synchronized UserInfoBean getUserInfo() {
        //这个用户没有登录的情况下，返回一个null
        if(!isLogin()){
            // This check runs before the cache is read, so a logged-out state gives null here even
            // while userInfoBean still holds a record.
            return null;
        }

        //用户信息不为空的情况下，直接返回
        if (userInfoBean != null) {
            return userInfoBean;
        }

        Print.i(Tag, Tag, "getUserInfo");
        File file = new File(Util.rootDirPath + "SystemInformation", "Infomation");
        if (file.exists()) {
            try {
                //读取保存的文件中的信息
                FileInputStream mFileInputStream = new FileInputStream(file);
                UserInfoBean bean;
                try {
                    // The file holds what saveUserInfo wrote, JSON bytes compressed, and both
                    // sides convert between text and bytes with the platform default charset.
                    byte[] data = com.raltanor.utils.Util.decompress(mFileInputStream);
                    String json = new String(data);
                    //data改成json对象，然后重新转换成UserInfoBean
                    bean = com.raltanor.utils.Util.parseObject(json, UserInfoBean.class);
                } finally {
                    mFileInputStream.close();
                }
                if (bean != null) {
                    // The parsed bean is returned but not stored in userInfoBean; the getters
                    // assign it themselves.
                    return bean;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        Log.e("is_login", "33333333333");
        // Reached when the file is missing, cannot be read or parsed, or parses to null; the
        // stored login is wiped, so a damaged file signs the user out.
        clearUserInfo();

        return null;
    }

    /**
     * bean must not be null because its UserID is read first; the isLogin flag is left as it is.
     */
    public synchronized void saveUserInfo(UserInfoBean bean) {
        // The older screens and requests read the signed-in user's id from the "userId" preference.
        SharedPreferencesManager.getInstance().putString("userId", bean.UserID + "");
        try {
            Print.i(Tag, Tag, "saveUserInfo");
            File file = new File(Util.rootDirPath + "SystemInformation");
            if (!file.exists())
                file.mkdirs();

            File file1 = new File(Util.rootDirPath + "SystemInformation", "Infomation");
            if (file1.exists())
                file1.delete();
            file1.createNewFile();
            byte[] data = com.raltanor.utils.Util.compress(com.raltanor.utils.Util.toJSONString(bean).getBytes());
            FileOutputStream FileOutputStream = new FileOutputStream(file1);
            try {
                FileOutputStream.write(data);
                FileOutputStream.flush();
            } finally {
                FileOutputStream.close();
            }
        } catch (IOException e) {
            // A failed write is only printed; the cache below is still set, so this process keeps
            // the new user even if the file was not written.
            e.printStackTrace();
        }
        userInfoBean = bean;
    }
}
