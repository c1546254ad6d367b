/*
 * Exposes static Facebook entry points. Each one stores the caller's listener in a static field
 * and starts MShareFBActivity, with an ACTIVITYTYPE extra naming the operation and its arguments
 * as further extras. Each listener field is a single public slot, so a second call of the same
 * kind replaces the listener stored by the first. Of these methods, only logoutFacebook and
 * isLoggedIn call the Facebook SDK directly.
 */
package com.raltanor.mshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.mshare.listeners.OnFBAlbumsListener;
import com.raltanor.mshare.listeners.OnFBFriendsListener;
import com.raltanor.mshare.listeners.OnFBPhotosListener;
import com.raltanor.mshare.listeners.OnLoginListener;

import java.util.ArrayList;

/**
 * Mshare分享
 */
public class MShareSDK {
    /**
     * Shared by loginFacebook and startLogout, so starting a logout replaces any stored login
     * listener.
     */
    public static OnLoginListener loginListener;
    /**
     * One slot serves post, story and link shares, so only the latest share's callback is kept.
     */
    public static OnShareSuccessCallback shareCallback;
    /**
     * Used by both getUploadedPhotos and getAlbumPhotos.
     */
    public static OnFBPhotosListener photosListener;
    public static OnFBAlbumsListener albumsListener;
    public static OnFBFriendsListener friendsListener;

    /**
     * Facebook的动态分享接口
     *
     * @param activity     : Activity，最好是当前view的page页面的activity
     * @param shareContent : string，分享的字符串
     * @param imageUrl     : string，图片的路径
     * @param callback     : 回调参数
     */
    public static void shareToFacebookPost(final Activity activity, String shareContent, String imageUrl, OnShareSuccessCallback callback) {
        MShareSDK.shareCallback = callback;
        ArrayList<Uri> uris = new ArrayList<>();
        // Uri.parse throws on a null imageUrl, so an image path is required.
        uris.add(Uri.parse(imageUrl));
        Intent intent = new Intent(activity, MShareFBActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_POST");
        Bundle bun = new Bundle();
        // Uses the same keys the QQ share activity reads: datetype for the URI list and
        // ShareConent for the text.
        bun.putSerializable("datetype", uris);//传递图片路径List
        intent.putExtras(bun);
        intent.putExtra("ShareConent", shareContent);//分享的文字
        activity.startActivity(intent);

    }


    public static void shareToFacebookStory(final Activity activity, String shareContent, String linkUrl, String imageUrl, OnShareSuccessCallback callback) {


        // Shows the loading indicator before the activity starts, and this method does not hide
        // it.
        UIUtil.GetInstance().showLoading(activity, null);
        MShareSDK.shareCallback = callback;
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(imageUrl));
        final Intent intent = new Intent(activity, MShareFBActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_STORY");
        Bundle bun = new Bundle();
        bun.putSerializable("datetype", uris);//传递图片路径List
        intent.putExtras(bun);
        intent.putExtra("ShareConent", shareContent);//分享的文字
        // The link is sent under LINK_URL, the same key shareLinkToFacebook uses.
        intent.putExtra("LINK_URL", linkUrl);
        activity.startActivity(intent);

    }

    /**
     * 获取到用户Facebook所有已上传的图片
     *
     * @param activity : Activity，最好是当前view的page页面的activity
     * @param uid      用户的ID
     * @param listener 照片地址,请看参数的对象的类
     */
    public static void getUploadedPhotos(Activity activity, String uid, final OnFBPhotosListener listener) {
        photosListener = listener;
        Intent intent = new Intent(activity, MShareFBActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_GETPHOTO_UPLOADED");
        intent.putExtra("UID", uid);
        activity.startActivity(intent);
    }

    /**
     * 根据用户的Facebook ID 获取到该用户的在指定相册内的所有的图片地址
     *
     * @param activity : Activity，最好是当前view的page页面的activity
     * @param uid      用户的ID
     * @param albumId  相册的ID
     * @param listener 照片地址,请看参数的对象的类
     */
    public static void getAlbumPhotos(Activity activity, String uid, String albumId, final OnFBPhotosListener listener) {
        photosListener = listener;
        Intent intent = new Intent(activity, MShareFBActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_GETPHOTO_ALUBM");
        intent.putExtra("UID", uid);
        intent.putExtra("ALBUM_ID", albumId);
        activity.startActivity(intent);
    }

    /**
     * 获取到相册的列表
     *
     * @param activity : Activity，最好是当前view的page页面的activity
     * @param uid      用户的ID
     * @param listener 相册列表,请看参数的对象的类
     */
    public static void getAlbums(Activity activity, String uid, final OnFBAlbumsListener listener) {
        albumsListener = listener;
        Intent intent = new Intent(activity, MShareFBActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_GET_ALBUMS");
        intent.putExtra("UID", uid);
        activity.startActivity(intent);
    }


    /**
     * 获取到用户的Friends列表
     *
     * @param activity : Activity，最好是当前view的page页面的activity
     * @param listener 好友列表，请看参数的对象的类
     */
    public static void getFriends(Activity activity, final OnFBFriendsListener listener) {
        friendsListener = listener;

        Intent intent = new Intent(activity, MShareFBActivity.class);
        // No user ID is sent, only the operation type.
        intent.putExtra("ACTIVITYTYPE", "TYPE_FRIENDS");
        activity.startActivity(intent);
    }


    /**
     * 分享链接到Facebook，可带标题和内容
     */
    public static void shareLinkToFacebook(String url, String picUrl, String shareContent, Activity activity, OnShareSuccessCallback callback) {
        MShareSDK.shareCallback = callback;
        Intent intent = new Intent(activity, MShareFBActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_LINK");
        intent.putExtra("LINK_URL", url);
        intent.putExtra("PIC_URL", picUrl);
        intent.putExtra("CONTENT_STR", shareContent);
        activity.startActivity(intent);
    }


    public static void loginFacebook(Activity activity, final OnLoginListener listener) {
        // Hides any loading indicator, such as the one shareToFacebookStory shows, before login
        // starts.
        UIUtil.GetInstance().hideLoading();
        loginListener = listener;
        Intent intent = new Intent(activity, MShareFBActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_LOGIN");
        // Login and logout both send LOGIN_TYPE with itself as the value, so only ACTIVITYTYPE
        // tells them apart.
        intent.putExtra("LOGIN_TYPE", "LOGIN_TYPE");
        activity.startActivity(intent);
    }

    /**
     * 退出Facebook
     */
    public static void startLogout(Context activity, final OnLoginListener listener) {
        loginListener = listener;
        // Routes logout through the activity, whereas logoutFacebook below calls the SDK directly.
        Intent intent = new Intent(activity, MShareFBActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_LOGOUT");
        intent.putExtra("LOGIN_TYPE", "LOGIN_TYPE");
        activity.startActivity(intent);
    }

    /**
     * 登出Facebook
     */
    public static void logoutFacebook() {
        try {
            // Logs out through the Facebook LoginManager on the calling thread, and any exception
            // is printed and swallowed.
            LoginManager loginManager = LoginManager.getInstance();
            loginManager.logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isLoggedIn() {
        // Checks only whether a current access token exists, not whether it has expired.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null;
    }

}
