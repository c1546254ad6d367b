/*
 * Starts Facebook login, logout, sharing and data requests by launching MShareFBActivity with an
 * ACTIVITYTYPE extra naming the operation, plus that operation's arguments as further extras. Each
 * request method first stores its callback in a public static field, so only the latest callback
 * of each kind is held, and a second request of the same kind replaces the earlier one.
 * logOutFacebook and isLoggedIn act directly through the Facebook SDK without starting the
 * activity.
 */
package com.raltanor.mshare.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.mshare.OnShareSuccessCallback;
import com.raltanor.mshare.facebook.listeners.OnFBAlbumsListener;
import com.raltanor.mshare.facebook.listeners.OnFBFriendsListener;
import com.raltanor.mshare.facebook.listeners.OnFBPhotosListener;
import com.raltanor.mshare.facebook.listeners.OnLoginListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MShareSDK {
    /**
     * Shared by sharePost, shareStory and shareLink, so whichever of them was called last owns
     * this callback.
     */
    public static OnShareSuccessCallback shareSuccessCallback;
    public static OnFBFriendsListener friendsListener;
    /**
     * Shared by getAlbumPhotos and getUploadedPhotos; a later call of either replaces the other's
     * listener.
     */
    public static OnFBPhotosListener photosListener;
    public static OnFBAlbumsListener albumsListener;
    /**
     * Shared by login and logout, so a logout started while a login is pending replaces the
     * login's listener.
     */
    public static OnLoginListener loginListener;

    /**
     * Sends imgUrl as a one-element Uri list under the "datetype" key and sends function under
     * ShareConent. Unlike shareStory, it shows no loading dialog first.
     */
    public static void sharePost(final Activity activity, String function, final String imgUrl, OnShareSuccessCallback callback) {
        shareSuccessCallback = callback;
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(imgUrl));
        Intent intent = new Intent(activity, MShareFBActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_POST");
        Bundle bundle = new Bundle();
        // The cast works because ArrayList implements Serializable; a List type that does not
        // would fail here at runtime.
        bundle.putSerializable("datetype", (Serializable) uris);
        intent.putExtras(bundle);
        intent.putExtra("ShareConent", function);
        activity.startActivity(intent);
    }


    /**
     * Dismisses any current UIUtil dialog before launching. LOGIN_TYPE is sent with a value equal
     * to its own key.
     */
    public static void login(Context activity, OnLoginListener listener) {
        UIUtil.getInstance().dismissDialog();
        loginListener = listener;
        Intent intent = new Intent(activity, MShareFBActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_LOGIN");
        intent.putExtra("LOGIN_TYPE", "LOGIN_TYPE");
        activity.startActivity(intent);
    }


    /**
     * Routes logout through the activity with the same extras shape as login; only the
     * ACTIVITYTYPE value differs.
     */
    public static void logout(Context context, OnLoginListener callback) {
        loginListener = callback;
        Intent intent = new Intent(context, MShareFBActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_LOGOUT");
        intent.putExtra("LOGIN_TYPE", "LOGIN_TYPE");
        context.startActivity(intent);
    }

    /**
     * Shows a loading dialog on the caller's activity before launching. It sends the same Uri list
     * and ShareConent extras as sharePost, plus LINK_URL.
     */
    public static void shareStory(final Activity activity, String function, String linkUrl, final String imgUrl, OnShareSuccessCallback callback) {
        UIUtil.getInstance().showLoading(activity, null);
        shareSuccessCallback = callback;
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(imgUrl));
        Intent intent = new Intent(activity, MShareFBActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_STORY");
        Bundle bundle = new Bundle();
        bundle.putSerializable("datetype", (Serializable) uris);
        intent.putExtras(bundle);
        intent.putExtra("ShareConent", function);
        intent.putExtra("LINK_URL", linkUrl);
        activity.startActivity(intent);
    }

    /**
     * Sends three plain string extras instead of a Uri list. Note the parameter order: activity
     * comes fourth here, unlike the other methods.
     */
    public static void shareLink(String str_LinkUrl, String imgUrl, String str_ContentUrl, Activity activity, OnShareSuccessCallback callback) {
        shareSuccessCallback = callback;
        Intent intent = new Intent(activity, MShareFBActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_LINK");
        intent.putExtra("LINK_URL", str_LinkUrl);
        intent.putExtra("PIC_URL", imgUrl);
        intent.putExtra("CONTENT_STR", str_ContentUrl);
        activity.startActivity(intent);
    }

    /**
     * Calls LoginManager directly, with no callback and no activity. Any exception is printed and
     * swallowed, so callers never see a failure.
     */
    public static void logOutFacebook() {
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs no arguments beyond the operation type; results go to friendsListener.
     */
    public static void getFriends(Activity activity, OnFBFriendsListener callback) {
        friendsListener = callback;
        Intent intent = new Intent(activity, MShareFBActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_FRIENDS");
        activity.startActivity(intent);
    }

    /**
     * userId travels as UID, and results go to albumsListener.
     */
    public static void getAlbums(Activity activity, String userId, OnFBAlbumsListener callback) {
        albumsListener = callback;
        Intent intent = new Intent(activity, MShareFBActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_GET_ALBUMS");
        intent.putExtra("UID", userId);
        activity.startActivity(intent);
    }

    /**
     * The ACTIVITYTYPE value is used exactly as spelled, and ALBUM_ID is sent alongside UID.
     */
    public static void getAlbumPhotos(Activity activity, String userId, String albumId, OnFBPhotosListener callback) {
        photosListener = callback;
        Intent intent = new Intent(activity, MShareFBActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_GETPHOTO_ALUBM");
        intent.putExtra("UID", userId);
        intent.putExtra("ALBUM_ID", albumId);
        activity.startActivity(intent);
    }

    /**
     * Shares photosListener with getAlbumPhotos but sends no album id.
     */
    public static void getUploadedPhotos(Activity activity, String userId, OnFBPhotosListener callback) {
        photosListener = callback;
        Intent intent = new Intent(activity, MShareFBActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_GETPHOTO_UPLOADED");
        intent.putExtra("UID", userId);
        activity.startActivity(intent);
    }

    /**
     * Counts as logged in whenever a current access token object exists; the token's expiry is not
     * checked here.
     */
    public static boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null;
    }
}
