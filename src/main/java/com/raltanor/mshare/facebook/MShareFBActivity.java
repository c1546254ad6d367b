/*
 * Runs one Facebook operation per launch, chosen by the "ACTIVITYTYPE" intent extra in onCreate:
 * logging in or out, fetching the user's uploaded photos, albums, album photos or friends, or
 * sharing a link, Open Graph story or photo. Results go to static listeners held on MShareSDK, and
 * the share callback is set to null once told, so it fires at most once. When the token lacks a
 * needed permission, the requested step is stored in pendingAction and a LoginManager login
 * starts; the login callback and the ProfileTracker registered in onCreate then resume it through
 * runPendingAction. Fetches run in AsyncTasks whose background step blocks on executeAndWait
 * requests, and onPostExecute hands the filled list to its listener. pendingAction survives
 * recreation through onSaveInstanceState and onCreate.
 */
package com.raltanor.mshare.facebook;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.dialog.GeneralCustomDialog;
import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.mshare.OnShareSuccessCallback;
import com.raltanor.mshare.enties.AlbumPlatformBean;
import com.raltanor.mshare.enties.PhotoInfo;
import com.raltanor.mshare.facebook.bean.Album;
import com.raltanor.mshare.facebook.bean.BusinessIDs;
import com.raltanor.mshare.facebook.bean.FBUserInfo;
import com.raltanor.mshare.facebook.bean.FriendItem;
import com.raltanor.mshare.facebook.bean.Photo;
import com.raltanor.mshare.facebook.listeners.OnFBAlbumsListener;
import com.raltanor.mshare.facebook.listeners.OnFBFriendsListener;
import com.raltanor.mshare.facebook.listeners.OnFBPhotosListener;
import com.raltanor.utils.Print;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows a transparent layout for the background operations, or a compose screen with text field,
 * image and post button for TYPE_POST when no share dialog can be shown; button clicks arrive
 * through onClick.
 */
public class MShareFBActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate to the newest instance and cleared in onDestroy.
     */
    public static MShareFBActivity currentInstance;
    /**
     * Read permissions asked for on every read login; filled by the static block below and exposed
     * publicly.
     */
    public static final List<String> readPermissions = new ArrayList<>();
    /**
     * Holds only "publish_actions", requested before any share or post made through the API.
     */
    private static final List<String> publishPermissions = new ArrayList<>();
    /**
     * Bundle key under which onSaveInstanceState stores the name of pendingAction.
     */
    private final String pendingActionKey = "com.facebook.samples.hellofacebook:PendingAction";
    /**
     * Set by initView only on the TYPE_POST compose screen and null otherwise; onBackPressed and
     * the login onCancel use its null state to tell the two layouts apart.
     */
    private EditText messageEditText;
    private ImageView imageView;
    private TextView goBackView, addView;
    /**
     * Read from the "datetype" extra; only the first entry is decoded.
     */
    ArrayList<Uri> mediaUris;
    /**
     * Decoded from the first media URI; shared by the photo share, the story image and the Graph
     * post, and null when no image was given or decoding failed.
     */
    Bitmap bitmap;
    private ShareDialog shareDialog;
    /**
     * Receives onActivityResult for Facebook request codes and routes it to the login and share
     * callbacks registered with it.
     */
    private CallbackManager callbackManager;
    /**
     * Created in onCreate and stopped in onDestroy; its handler acts on pendingAction.
     */
    private ProfileTracker profileTracker;
    /**
     * Raised when the user cancels the loading dialog; publishPhotoToGraph checks it before
     * sending and again when the response arrives, and drops the result when set.
     */
    private boolean cancelled;
    static {
        // requestPhotosOrAlbums checks for user_photos and requestFriends for user_friends before
        // fetching, and log in again with this list when one is missing.
        readPermissions.add("public_profile");
        readPermissions.add("user_photos");
        readPermissions.add("user_friends");
        publishPermissions.add("publish_actions");
    }

    /**
     * Passed by runPendingAction to the loaders, where null means the token's own user;
     * requestPhotosOrAlbums sets it to null before a re-login.
     */
    private String uid;
    /**
     * From the "ALBUM_ID" extra; when null, loadAlbumPhotos falls back to the user's profile
     * album.
     */
    private String albumId;
    /**
     * Open Graph title; buildOpenGraphContent substitutes "TEST" when it is null.
     */
    private String shareContent;
    private String linkUrl;
    private String activityType;
    //标记是否能够打开facebook客户端
    private boolean canShowShareDialog;

    /**
     * Built only in the share branch of onCreate, so it is null for login, logout, fetch and
     * untyped launches.
     */
    private FacebookCallback<Sharer.Result> shareCallback;

    /**
     * Parsed from linkUrl and used as the content URL of both link-share paths.
     */
    private Uri linkUri;
    /**
     * Null until first assigned; every runPendingAction case sets it to NONE before acting, and
     * the login cancel and error handlers reset it as well.
     */
    private PendingAction pendingAction;

    /**
     * NONE, LOGIN and LOGOUT have no case in runPendingAction, so resuming them there does
     * nothing; LOGIN and LOGOUT are handled by the ProfileTracker instead.
     */
    private enum PendingAction {
        NONE,
        LOGIN,LOGOUT,
        POST_PHOTO,
        POST_LINK,
        POST_STORY,
        POST_STATUS_UPDATE,
        GET_USER_PHOTOS_ALBUM,
        GET_USER_PHOTOS_UPLOADED,
        GET_USER_ALBUMS,
        FRIENDS
    }

    //分享的图片的内容
    private ShareOpenGraphContent buildOpenGraphContent() {
        // Wraps bitmap as the og:image of an object of type "sampleapp:picture", titled with
        // shareContent and linked to linkUrl, and places that object under the action's "picture"
        // property.
        SharePhoto photo =
                new SharePhoto.Builder().setBitmap(bitmap)
                        .build();
        String text = shareContent;
        if (text == null) {
            text = "TEST";
        }
        String url = linkUrl;
        ShareOpenGraphObject object =
                new ShareOpenGraphObject.Builder()
                        .putString("og:type", "sampleapp:picture")
                        .putString("og:title", text)
                        .putString("og:url", url)
                        .putPhoto("og:image", photo)
                        .build();
        ShareOpenGraphAction action =
                new ShareOpenGraphAction.Builder()
                        .setActionType("sampleapp:share")
                        .putObject("picture", object)
                        .build();
        ShareOpenGraphContent content =
                new ShareOpenGraphContent.Builder()
                        .setPreviewPropertyName("picture")
                        .setAction(action)
                        .build();
        return content;
    }

    //请求相册中的照片
    private void loadAlbumPhotos(final OnFBPhotosListener listener, String uid) {
        // Loads photos of one album: albumId when set, otherwise the first album of type "profile"
        // for the user. u is uid, or the token's user id when uid is null and a token exists.
        // Request errors are skipped, so a failure yields an empty list rather than an error.
        AccessToken token = AccessToken.getCurrentAccessToken();
        final String u = uid == null && token != null ? token.getUserId() : uid;
        // Each GraphRequest inside uses executeAndWait, so the background thread blocks on it, the
        // nested photo request included, before doInBackground returns.
        new AsyncTask<Void,Void,Void>() {

            // Filled by the request callbacks and read only in onPostExecute, after every waiting
            // request has returned.
            List<PhotoInfo> photosList = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... params) {
                // No album given: the user's albums are listed first to find the profile album.
                if (albumId == null) {
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "count,id,name,type");
                    new GraphRequest(token,
                            String.format("/%s/albums", u),
                            parameters,
                            HttpMethod.GET,
                            new GraphRequest.Callback() {
                                @Override
                                public void onCompleted(GraphResponse response) {
                                    FacebookRequestError error = response.getError();
                                    if (error == null) {
                                        List<JSONObject> jsons = Utils.getJsonObjectList(response.getJSONObject(), "data");
                                        List<Album> list = new ArrayList<Album>();
                                        for (JSONObject json : jsons) {
                                            Album album = Album.fromJson(json);
                                            list.add(album);
                                        }
                                        Album currentAlbum = null;
                                        // Takes the first album whose type is exactly "profile";
                                        // when none matches, no photo request is made and the list
                                        // stays empty.
                                        for (Album album : list) {
                                            if (album.getType() != null && album.getType().equals("profile")) {
                                                currentAlbum = album;
                                                break;
                                            }
                                        }
                                        if (currentAlbum != null) {
                                            String albumId = currentAlbum.getId();
                                            Bundle parameters = new Bundle();
                                            parameters.putString("fields", "source,picture,id");
                                            // Only the first response page, at most 200 photos, is
                                            // read; no paging link is followed.
                                            parameters.putInt("limit", 200);
                                            new GraphRequest(AccessToken.getCurrentAccessToken(), String.format("/%s/photos", albumId), parameters,
                                                    HttpMethod.GET,
                                                    new GraphRequest.Callback() {
                                                        @Override
                                                        public void onCompleted(GraphResponse response) {
                                                            FacebookRequestError error = response.getError();
                                                            if (error == null) {
                                                                List<JSONObject> jsons = Utils.getJsonObjectList(response.getJSONObject(), "data");
                                                                for (JSONObject json : jsons) {
                                                                    Photo photo = Photo.fromJson(json);
                                                                    PhotoInfo photoInfo = new PhotoInfo();
                                                                    // PhotoInfo.id receives the photo's picture value
                                                                    // and url its source value; the Graph photo id
                                                                    // itself is not kept.
                                                                    photoInfo.id = photo.getPicture();
                                                                    photoInfo.url = photo.getSource();
                                                                    photosList.add(photoInfo);
                                                                }
                                                            }
                                                        }

                                                    }
                                            ).executeAndWait();

                                        }
                                    }
                                }
                            }
                    ).executeAndWait();

                } else {
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "source,picture,id");
                    parameters.putInt("limit", 200);
                    new GraphRequest(AccessToken.getCurrentAccessToken(), String.format("/%s/photos", albumId), parameters,
                            HttpMethod.GET,
                            new GraphRequest.Callback() {
                                @Override
                                public void onCompleted(GraphResponse response) {
                                    FacebookRequestError error = response.getError();
                                    if (error == null) {
                                        List<JSONObject> jsons = Utils.getJsonObjectList(response.getJSONObject(), "data");
                                        for (JSONObject json : jsons) {
                                            Photo photo = Photo.fromJson(json);
                                            PhotoInfo photoInfo = new PhotoInfo();
                                            photoInfo.id = photo.getPicture();
                                            photoInfo.url = photo.getSource();
                                            photosList.add(photoInfo);
                                        }
                                    }
                                }

                            }
                    ).executeAndWait();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Dismisses loading and finishes before handing the list, possibly empty, to the
                // listener.
                UIUtil.getInstance().dismissDialog();
                finish();
                listener.onPhotosLoaded(photosList);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Lists the user's albums and fetches one cover photo per album. u is uid or, when null, the
     * token's user id; callers reach this only with a valid token. For 3 albums the background
     * step makes 1 album request plus 3 cover requests, one after another.
     */
    private void loadAlbums(final OnFBAlbumsListener listener, String uid) {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        final String u = uid == null ? token.getUserId() : uid;

        new AsyncTask<Void,Void,Void>() {

            // Beans are added before their cover request runs; the waiting request then sets
            // coverSource on the same object, so every bean is complete by onPostExecute.
            List<AlbumPlatformBean> albumsList = new ArrayList<AlbumPlatformBean>();


            @Override
            protected Void doInBackground(Void... params) {
                Bundle parameters = new Bundle();
                parameters.putString("fields", "count,id,name,type,cover_photo");
                new GraphRequest(token,
                        String.format("/%s/albums", u),
                        parameters,
                        HttpMethod.GET,
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                FacebookRequestError error = response.getError();
                                if (error == null) {
                                    List<JSONObject> jsons = Utils.getJsonObjectList(response.getJSONObject(), "data");

                                    for (JSONObject json : jsons) {
                                        final Album album = Album.fromJson(json);
                                        final AlbumPlatformBean albumBean = new AlbumPlatformBean();
                                        // coverUrl holds the album id, not an image URL; the cover
                                        // request below builds "/<id>/photos" from it.
                                        albumBean.coverUrl = album.getId();
                                        albumBean.albumName = album.getName();
                                        albumBean.photoCount = album.getCount();
                                        albumsList.add(albumBean);
                                        //获取相册的封面
                                        Bundle parameters = new Bundle();
                                        parameters.putString("fields", "source,picture,id");
                                        // limit 1 asks for a single photo, which becomes the
                                        // album's cover.
                                        parameters.putInt("limit", 1);
                                        new GraphRequest(AccessToken.getCurrentAccessToken(), String.format("/%s/photos", albumBean.coverUrl), parameters,
                                                HttpMethod.GET,
                                                new GraphRequest.Callback() {
                                                    @Override
                                                    public void onCompleted(GraphResponse response) {
                                                        FacebookRequestError error = response.getError();
                                                        if (error == null) {
                                                            List<JSONObject> jsons = Utils.getJsonObjectList(response.getJSONObject(), "data");
                                                            // An empty album leaves coverSource unset but stays
                                                            // in the list.
                                                            if (jsons == null || jsons.isEmpty()) {
                                                                return;
                                                            }
                                                            Photo photo = Photo.fromJson(jsons.get(0));
                                                            albumBean.coverSource = photo.getSource();
                                                        }
                                                    }

                                                }
                                        ).executeAndWait();
                                    }
                                }
                            }

                        }
                ).executeAndWait();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                UIUtil.getInstance().dismissDialog();
                finish();
                listener.onAlbumsLoaded(albumsList);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches the token user's friends with id, name and picture and hands them to the listener;
     * callers reach it only with a valid, unexpired token, whose user id builds the request path.
     */
    private void loadFriends(final OnFBFriendsListener listener) {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        new AsyncTask<Void,Void,Void>() {
            List<FriendItem> friendsList = new ArrayList<FriendItem>();
            @Override
            protected Void doInBackground(Void... params) {
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,picture");
                new GraphRequest(token,
                        String.format("/%s/friends", token.getUserId()),
                        parameters,
                        HttpMethod.GET,
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                FacebookRequestError error = response.getError();
                                // On a request error the listener still receives the list, empty.
                                if (error == null) {
                                    List<JSONObject> jsons = Utils.getJsonObjectList(response.getJSONObject(), "data");
                                    for (JSONObject json : jsons) {
                                        FriendItem friend = FriendItem.fromJson(json);
                                        friendsList.add(friend);
                                    }
                                }
                            }

                        }
                ).executeAndWait();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                UIUtil.getInstance().dismissDialog();
                finish();
                listener.onFriendsLoaded(friendsList);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //请求上传的照片
    private void loadUploadedPhotos(final OnFBPhotosListener listener, String uid) {
        // Fetches up to 200 photos the user uploaded, from "/<u>/photos/uploaded", where u is uid
        // or the token's user id when uid is null; a failed request gives an empty list.
        final AccessToken token = AccessToken.getCurrentAccessToken();
        final String u = uid == null && token != null ? token.getUserId() : uid;
        new AsyncTask<Void,Void,Void>() {

            List<PhotoInfo> uploadPhotosList = new ArrayList<>();
            @Override
            protected Void doInBackground(Void... params) {
                Bundle parameters = new Bundle();
                parameters.putString("fields", "source,picture,id");
                parameters.putInt("limit", 200);
                new GraphRequest(token,
                        String.format("/%s/photos/uploaded", u),
                        parameters,
                        HttpMethod.GET,
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                FacebookRequestError error = response.getError();
                                if (error == null) {
                                    List<JSONObject> jsons = Utils.getJsonObjectList(response.getJSONObject(), "data");
                                    for (JSONObject json : jsons) {
                                        Photo photo = Photo.fromJson(json);
                                        PhotoInfo photoInfo = new PhotoInfo();
                                        photoInfo.id = photo.getPicture();
                                        photoInfo.url = photo.getSource();
                                        uploadPhotosList.add(photoInfo);
                                    }

                                }
                            }

                        }
                ).executeAndWait();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                UIUtil.getInstance().dismissDialog();
                finish();
                listener.onPhotosLoaded(uploadPhotosList);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * With isInitLogin true and an existing token, logs out first so the read-permission login
     * starts fresh. The result arrives through onActivityResult and callbackManager at the
     * LoginResult callback and the ProfileTracker set up in onCreate.
     */
    private void login(boolean isInitLogin) {
        if (isInitLogin && AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
        LoginManager.getInstance().logInWithReadPermissions(MShareFBActivity.this, readPermissions);
    }

    /**
     * Called for TYPE_LOGOUT after pendingAction is set to LOGOUT; the ProfileTracker's LOGOUT
     * branch reports onLogout when it sees the profile become null.
     */
    private void logout() {
        LoginManager.getInstance().logOut();
        finish();

    }

    //发帖到Facebook
    private void publishPhotoToGraph() {
        // Posts bitmap as a PNG with the compose text as caption to "me/photos". Requires a token
        // holding publish_actions; without one, or on any exception such as a null bitmap, it
        // dismisses loading, finishes and reports onFail(""), but only when a share callback is
        // set.
        if (cancelled) {
            return;
        }
        try {
            //读取图片，添加成为byte[]
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (token != null && hasPublishPermission()) {
                GraphRequest request = GraphRequest.newPostRequest(
                        token,
                        "me/photos",
                        null,
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                // The user may cancel the loading dialog while the request is in
                                // flight; then nothing is reported and the share callback stays
                                // set.
                                if (cancelled) {
                                    return;
                                }
                                UIUtil.getInstance().dismissDialog();
                                finish();
                                // Read once into a local and set to null after use, so one share
                                // reports at most once.
                                OnShareSuccessCallback s = MShareSDK.shareSuccessCallback;
                                if (s != null) {
                                    FacebookRequestError error = response.getError();
                                    if (error != null) {
                                        s.onFail(error.getErrorMessage());
                                    } else {
                                        s.onSuccess(response.toString());
                                    }
                                    MShareSDK.shareSuccessCallback = null;
                                }
                            }
                        });
                Bundle params = request.getParameters();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so Bitmap.compress ignores the quality value 80.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
                byte[] photoData = baos.toByteArray();
                params.putByteArray("picture", photoData);
                // The caption comes from the compose screen; messageEditText is null elsewhere,
                // and the resulting exception is reported as a failure by the catch below.
                params.putString("caption", messageEditText.getText().toString());
                request.setParameters(params);
                request.executeAsync();
            } else if (MShareSDK.shareSuccessCallback != null) {
                UIUtil.getInstance().dismissDialog();
                finish();
                // Reports failure with an empty message and clears the callback so it fires once.
                MShareSDK.shareSuccessCallback.onFail("");
                MShareSDK.shareSuccessCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (MShareSDK.shareSuccessCallback != null) {
                UIUtil.getInstance().dismissDialog();
                finish();
                MShareSDK.shareSuccessCallback.onFail("");
                MShareSDK.shareSuccessCallback = null;
            }
        }
    }

    /**
     * Binds the compose screen views; needs the launching intent to carry extras, and prefills the
     * text with the "ShareConent" extra.
     */
    private void initView() {
        imageView = (ImageView) findViewById(R.id.sendmessage_editmessageimage);
        messageEditText = (EditText) findViewById(R.id.sendmessage_editmessagetext);
        goBackView = (TextView) findViewById(R.id.sendmessage_goback);
        addView = (TextView) findViewById(R.id.sendmessage_content_add);
        Bundle b = getIntent().getExtras();
        String str_msg = b.getString("ShareConent");
        messageEditText.setText(str_msg);
    }

    /**
     * Posts now when publish_actions is granted; otherwise starts a publish-permission login,
     * whose result the callbacks in onCreate handle according to pendingAction.
     */
    private void startPublish() {
        if (hasPublishPermission()) {
            publishPhotoToGraph();
        } else {
            LoginManager.getInstance().logInWithPublishPermissions(this, publishPermissions);
        }
    }

    //执行等待的分享请求
    private void runPendingAction() {
        // Each case sets pendingAction to NONE before acting, so when both the login onSuccess and
        // the ProfileTracker call this after the same login, only the first call runs the action.
        // POST_STATUS_UPDATE only clears; POST_STORY shares through ShareApi, not the dialog.
        switch (pendingAction) {
            case POST_PHOTO:
                pendingAction = PendingAction.NONE;
                sharePhoto();
                break;
            case POST_STORY:
                pendingAction = PendingAction.NONE;
                ShareApi.share(
                        buildOpenGraphContent(),
                        shareCallback);
                break;
            case POST_LINK:
                pendingAction = PendingAction.NONE;
                shareLink();
                break;
            case POST_STATUS_UPDATE:
                pendingAction = PendingAction.NONE;
                break;
            case GET_USER_PHOTOS_UPLOADED:
                pendingAction = PendingAction.NONE;
                loadUploadedPhotos(MShareSDK.photosListener, uid);
                break;
            case GET_USER_PHOTOS_ALBUM:
                pendingAction = PendingAction.NONE;
                loadAlbumPhotos(MShareSDK.photosListener, uid);
                break;
            case GET_USER_ALBUMS:
                pendingAction = PendingAction.NONE;
                loadAlbums(MShareSDK.albumsListener, uid);
                break;
            case FRIENDS:
                pendingAction = PendingAction.NONE;
                loadFriends(MShareSDK.friendsListener);
                break;
        }
    }

    /**
     * Gives the listener waiting on action its empty answer: after a cancelled login, and when
     * there is no valid token to ask with.
     */
    private void reportCancelled(PendingAction action) {
        switch (action) {
            case GET_USER_PHOTOS_UPLOADED:
            case GET_USER_PHOTOS_ALBUM:
                // Photo listeners are told onComplete rather than given an empty list, unlike the
                // album and friend listeners below.
                if (MShareSDK.photosListener != null) {
                    MShareSDK.photosListener.onComplete();
                }
                break;
            case GET_USER_ALBUMS:
                if (MShareSDK.albumsListener != null) {
                    MShareSDK.albumsListener.onAlbumsLoaded(new ArrayList<AlbumPlatformBean>());
                }
                break;
            case FRIENDS:
                if (MShareSDK.friendsListener != null) {
                    MShareSDK.friendsListener.onFriendsLoaded(new ArrayList<FriendItem>());
                }
                break;
            case POST_PHOTO:
            case POST_LINK:
            case POST_STORY:
            case POST_STATUS_UPDATE: {
                OnShareSuccessCallback s = MShareSDK.shareSuccessCallback;
                // Share callbacks get onFail with a null message and are cleared so they fire
                // once.
                if (s != null) {
                    s.onFail(null);
                    MShareSDK.shareSuccessCallback = null;
                }
                break;
            }
            default:
                break;
        }
    }

    //判断是否拥有权限
    private boolean hasPublishPermission() {
        // False without a token; checks only that "publish_actions" is in the granted set, not
        // whether the token has expired.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

    /**
     * Decodes the first URI's string form as a file path, so it must be a plain path for
     * BitmapFactory.decodeFile to succeed; on failure bitmap is null and the view is left
     * unchanged. In the TYPE_POST compose path it runs before initView and again after, and only
     * the second call finds imageView set.
     */
    private void loadImageFromIntent() {
        Bundle bundle = this.getIntent().getExtras();
        mediaUris = (ArrayList<Uri>) bundle.getSerializable("datetype");
        if (mediaUris == null || mediaUris.isEmpty()) {
            return;
        }
        Print.i("", "uri", mediaUris.toString());

        bitmap = BitmapFactory.decodeFile(mediaUris.get(0).toString());
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setTag("image");
        }
    }

    //请求等待的动作
    private void requestPendingAction(PendingAction action, boolean allowNoToken) {

        // Stores action and makes sure publish_actions is held. Without a token, or with one
        // lacking the permission, it starts a publish login and returns, and the login callbacks
        // run the action. With the permission already held it runs the action at once only when
        // allowNoToken is true; with false, as TYPE_POST passes, the action stays pending until
        // the user presses the post button, which goes through startPublish.
        if (AccessToken.getCurrentAccessToken() != null) {
            this.pendingAction = action;

            if (!hasPublishPermission()) {
                LoginManager.getInstance().logInWithPublishPermissions(this, publishPermissions);
                return;
            }
            if (allowNoToken) {
                pendingAction = action;
                runPendingAction();
            }
        }else{
            pendingAction = action;
            LoginManager.getInstance().logInWithPublishPermissions(this, publishPermissions);
        }
    }

    /**
     * Shares linkUri through ShareApi with shareCallback; runAsyncThenCallback defers the share to
     * a later main-thread callback, and the response it passes is null, so this callback must not
     * read it.
     */
    private void shareLink() {

        runAsyncThenCallback(linkUrl, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                ShareLinkContent content = null;
                    content = new ShareLinkContent.Builder()
                            .setContentUrl(linkUri)
                            .build();
                ShareApi.share(content, shareCallback);
            }
        });
    }


    /**
     * Shares bitmap as a single-photo post through ShareApi, with no dialog; the outcome reaches
     * shareCallback.
     */
    private void sharePhoto() {
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        ShareApi.share(content, shareCallback);
    }
    /**
     * The background step does nothing; onPostExecute calls callback on the main thread with a
     * null response, which postpones the callback until the current main-thread work, such as
     * onCreate, has finished.
     */
    private void runAsyncThenCallback(final String cov, final GraphRequest.Callback callback) {
        new AsyncTask<Void,Void,Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                return null;

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                callback.onCompleted(null);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Wires both text buttons to onClick and watches the message field.
     */
    private void setupListeners() {
        addView.setOnClickListener(this);
        goBackView.setOnClickListener(this);
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Checked before each edit: with 900 or more characters already present, every
                // further change, deletions included, shows a one-line notification; the text
                // itself is not cut.
                if (messageEditText.length() >= 900) {
                    UIUtil.getInstance().showNotificationDialog(MShareFBActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, MShareFBActivity.this.getResources().getString(R.string.community_service_busy), null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //请求好友列表
    public void requestFriends() {
        // Needs a valid, unexpired token; otherwise the friends listener gets an empty list and
        // the activity finishes. The loading dialog shown here stays up through a re-login and is
        // dismissed by loadFriends or the login cancel handler.
        if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
            UIUtil.getInstance().showLoading(this,null);
            if (!AccessToken.getCurrentAccessToken().getPermissions().contains("user_friends")) {
                // Missing user_friends: parks FRIENDS and logs in again with the read permissions;
                // the login callbacks resume it.
                pendingAction = PendingAction.FRIENDS;
                LoginManager.getInstance().logInWithReadPermissions(this, readPermissions);
                return;
            }
            loadFriends(MShareSDK.friendsListener);
        } else {
            reportCancelled(PendingAction.FRIENDS);
            finish();
        }
    }

    //请求指定图片
    public void requestPhotosOrAlbums(String uid, PendingAction action) {

        // Needs a valid, unexpired token; otherwise reportCancelled gives the listener its empty
        // answer and the activity finishes.
        if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
            // Runs directly unless the request is for the token's own user (uid null) and
            // user_photos is missing; another user's uid skips the permission check.
            if (!(uid == null && !AccessToken.getCurrentAccessToken().getPermissions().contains("user_photos"))) {
                UIUtil.getInstance().showLoading(this, null);

                switch (action) {
                    case GET_USER_PHOTOS_UPLOADED:
                        loadUploadedPhotos(MShareSDK.photosListener, uid);
                        break;
                    case GET_USER_PHOTOS_ALBUM:
                        loadAlbumPhotos(MShareSDK.photosListener, uid);
                        break;
                    case GET_USER_ALBUMS:
                        loadAlbums(MShareSDK.albumsListener, uid);
                        break;
                    // Any other action has no loader here, so loading is dismissed and the
                    // activity closes without reporting.
                    default:
                        UIUtil.getInstance().dismissDialog();
                        finish();
                }
                return;

            }
            // uid is cleared, so the action resumed after login loads the token's own user.
            this.uid = null;
            pendingAction = action;
            LoginManager.getInstance().logInWithReadPermissions(this, readPermissions);
        } else {
            reportCancelled(action);
            finish();
        }
    }

    /**
     * Only Facebook request codes are forwarded; this is how the login and share callbacks
     * registered with callbackManager receive their results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * messageEditText is set only on the compose screen; there Back asks for confirmation, while
     * transparent layouts close normally.
     */
    @Override
    public void onBackPressed() {
        if (messageEditText == null) {
            super.onBackPressed();
            return;
        }
        confirmExit();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendmessage_goback:
                confirmExit();
                break;
            // Resets cancelled for this attempt and shows a cancellable loading dialog whose
            // cancel closes the activity and raises the flag, so publishPhotoToGraph drops any
            // late result.
            case R.id.sendmessage_content_add:
                cancelled = false;
                UIUtil.getInstance().showLoading(this, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        finish();
                        cancelled = true;
                    }
                });
                startPublish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The newest instance wins; onDestroy clears it only if it still points here.
        currentInstance = this;
        // Initializes the SDK before any SDK object below is created.
        FacebookSdk.sdkInitialize(this.getApplicationContext());

        callbackManager = CallbackManager.Factory.create();
        // Restores pendingAction saved by onSaveInstanceState; an unknown name makes valueOf
        // throw, which is caught, leaving pendingAction unchanged. The branches below may reassign
        // it from activityType.
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(pendingActionKey);
            if (name != null) {
                try {
                    pendingAction = PendingAction.valueOf(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reacts to profile changes according to pendingAction; the LOGIN branch gathers user
        // info, the others resume or report the stored action.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                if (pendingAction == PendingAction.LOGIN) {
                    if (newProfile != null) {
                        // Filled in steps: profile fields now, birthday, gender and business token
                        // from "/me", then business ids from "/me/ids_for_business"; it is
                        // delivered only when that last request succeeds.
                        final FBUserInfo userInfo = new FBUserInfo();
                        userInfo.userName = newProfile.getName();
                        userInfo.nickName = newProfile.getName();
                        userInfo.firstName = newProfile.getFirstName();
                        userInfo.lastName = newProfile.getLastName();
                        userInfo.middleName = newProfile.getMiddleName();
                        Uri uri = newProfile.getProfilePictureUri(200, 200);
                        if (uri != null) {
                            userInfo.iconUrl = uri.getScheme() + ":" + uri.getEncodedSchemeSpecificPart();
                        }
                        userInfo.userId = newProfile.getId();
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "birthday,gender,token_for_business");
                        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", parameters, HttpMethod.GET, new GraphRequest.Callback() {

                                    @Override

                                    public void onCompleted(GraphResponse response) {

                                        FacebookRequestError error = response.getError();

                                        if (error == null) {
                                            JSONObject json_object = response.getJSONObject();

                                            String birthday = Utils.getString(json_object, "birthday");
                                            String token_for_business = Utils.getString(json_object, "token_for_business");
                                            String gender = Utils.getString(json_object, "UserGender");
                                            if (birthday != null) {
                                                // Expects "MM/DD/YYYY" and splits at the two
                                                // slashes; the index checks keep every part
                                                // non-empty, so "04/07/1990" gives month "4", day
                                                // "7", year "1990", while "04/07" or "1990" set
                                                // nothing.
                                                int index1 = birthday.indexOf("/");
                                                if (index1 > 0 && index1 != birthday.length() - 1) {
                                                    String month = birthday.substring(0, index1);
                                                    String rest = birthday.substring(index1 + 1);
                                                    int index2 = rest.indexOf("/");
                                                    if (index2 > 0 && index2 != rest.length() - 1) {
                                                        String day = rest.substring(0, index2);
                                                        String year = rest.substring(index2 + 1);
                                                        // Strips one leading zero: "07" becomes "7"; "10"
                                                        // and "7" stay as they are.
                                                        if (day.length() > 1 && day.indexOf("0") == 0) {
                                                            day = day.substring(1);
                                                        }

                                                        if (month.length() > 1 && month.indexOf("0") == 0) {
                                                            month = month.substring(1);
                                                        }

                                                        userInfo.birthYear = year;
                                                        userInfo.birthDay = day;
                                                        userInfo.birthMonth = month;
                                                    }
                                                }
                                            }
                                            // Set only when the "/me" request succeeded; a failed
                                            // one still continues to the business ids request
                                            // below.
                                            userInfo.gender = gender;
                                            userInfo.token = token_for_business;
                                        }

                                        // Created before the request, so the list is empty rather
                                        // than null when the response holds no ids.
                                        userInfo.businessIds = new ArrayList<>();
                                        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/ids_for_business", null,
                                                HttpMethod.GET,
                                                new GraphRequest.Callback() {
                                                    @Override
                                                    public void onCompleted(GraphResponse businessResponse) {

                                                        FacebookRequestError businessError = businessResponse.getError();

                                                        if (businessError == null) {
                                                            List<JSONObject> jsons = Utils.getJsonObjectList(businessResponse.getJSONObject(), "data");

                                                            for (JSONObject json : jsons) {
                                                                BusinessIDs businessIDs = BusinessIDs.fromJson(json);
                                                                userInfo.businessIds.add(businessIDs);
                                                            }

                                                            // Overwrites the token_for_business stored above
                                                            // with the access token string, so the listener
                                                            // receives the access token.
                                                            userInfo.token = AccessToken.getCurrentAccessToken().getToken();

                                                            // Finishes and reports only when a login listener is
                                                            // set; without one the activity stays open.
                                                            if (MShareSDK.loginListener != null) {
                                                                finish();
                                                                MShareSDK.loginListener.onLoginWithUser(userInfo);
                                                            }

                                                        } else {
                                                            if (MShareSDK.loginListener != null) {
                                                                finish();
                                                                MShareSDK.loginListener.onError(businessError.getErrorMessage());
                                                            }
                                                        }
                                                    }
                                                }
                                        ).executeAsync();
                                    }

                                }
                        ).executeAsync();

                        // Runs right after the requests start; with pendingAction still LOGIN it
                        // matches no case and does nothing.
                        runPendingAction();
                    }
                } else if(pendingAction == PendingAction.LOGOUT){
                    // Reports logout only once the profile has become null.
                    if (newProfile == null) {
                        if (MShareSDK.loginListener != null) {
                            MShareSDK.loginListener.onLogout();
                        }
                        runPendingAction();
                    }
                }else if (pendingAction == PendingAction.POST_PHOTO) {
                    // Only on the API path; when the share dialog is available the photo goes
                    // through the dialog instead.
                    if (!canShowShareDialog) {
                        publishPhotoToGraph();
                    }
                }
                else if (pendingAction == PendingAction.GET_USER_PHOTOS_UPLOADED
                        || pendingAction == PendingAction.GET_USER_PHOTOS_ALBUM
                        || pendingAction == PendingAction.GET_USER_ALBUMS
                        || pendingAction == PendingAction.FRIENDS) {
                    // A read action parked for a re-login resumes here or in the login onSuccess,
                    // whichever comes first; runPendingAction clears it so it runs once.
                    runPendingAction();
                }
            }
        };
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Resumes whatever action was parked before the login.
                runPendingAction();
            }

            @Override
            public void onCancel() {
                // A cancelled LOGIN goes to the login listener; other parked actions are reported
                // as cancelled only on the transparent layouts, while the compose screen stays
                // open for another try.
                if(pendingAction == PendingAction.LOGIN){
                    if (MShareSDK.loginListener != null) {
                        finish();
                        MShareSDK.loginListener.onCancel();
                    }
                } else if (pendingAction != null && pendingAction != PendingAction.NONE && messageEditText == null) {
                    UIUtil.getInstance().dismissDialog();
                    finish();
                    reportCancelled(pendingAction);
                }
                // Cleared so a later profile change does not resume an action the user abandoned.
                if (pendingAction != PendingAction.NONE) {
                    pendingAction = PendingAction.NONE;
                }
            }

            @Override
            public void onError(FacebookException e) {
                // Only LOGIN reports errors; other parked actions are dropped without telling
                // their listeners.
                if(pendingAction == PendingAction.LOGIN){
                    if (MShareSDK.loginListener != null) {
                        finish();
                        MShareSDK.loginListener.onError(e.getLocalizedMessage());
                    }
                }

                if (pendingAction != PendingAction.NONE) {
                    pendingAction = PendingAction.NONE;
                }
            }
        });
        // Chooses between the share dialog paths and the ShareApi paths below, and suppresses the
        // success toast and the ProfileTracker post when the dialog is used.
        canShowShareDialog = ShareDialog.canShow(SharePhotoContent.class);
        // The launching intent must carry extras; every branch below reads from them.
        Bundle bundle = getIntent().getExtras();
        activityType = bundle.getString("ACTIVITYTYPE");
        // No operation requested: shows the transparent layout, and onResume then finishes.
        if(activityType == null){
            setTheme(R.style.DialogTips_NoBG);
            setContentView(R.layout.transparent);
            return;
        }
        // LOGIN is set before the login starts so the ProfileTracker and login callbacks treat the
        // result as a user login.
        if(activityType.equals("TYPE_LOGIN")){
            pendingAction = PendingAction.LOGIN;
            setTheme(R.style.DialogTips_NoBG);
            setContentView(R.layout.transparent);
            login(true);
        }
        else if (activityType.equals("TYPE_GETPHOTO_UPLOADED")){
            setTheme(R.style.DialogTips_NoBG);
            setContentView(R.layout.transparent);
            requestPhotosOrAlbums(getIntent().getExtras().getString("UID"), PendingAction.GET_USER_PHOTOS_UPLOADED);
        }
        else if (activityType.equals("TYPE_GET_ALBUMS")){
            setTheme(R.style.DialogTips_NoBG);
            setContentView(R.layout.transparent);
            requestPhotosOrAlbums(getIntent().getExtras().getString("UID"), PendingAction.GET_USER_ALBUMS);
        }
        else if (activityType.equals("TYPE_GETPHOTO_ALUBM")){
            setTheme(R.style.DialogTips_NoBG);
            setContentView(R.layout.transparent);
            String userId = getIntent().getExtras().getString("UID");
            albumId = getIntent().getExtras().getString("ALBUM_ID");
            requestPhotosOrAlbums(userId, PendingAction.GET_USER_PHOTOS_ALBUM);
        }
        else if (activityType.equals("TYPE_FRIENDS")){
            setTheme(R.style.DialogTips_NoBG);
            setContentView(R.layout.transparent);
            requestFriends();
        }
       else if (activityType.equals("TYPE_LOGOUT")){
            // Set before logout so the ProfileTracker reports the cleared profile as a logout.
            pendingAction = PendingAction.LOGOUT;
            setTheme(R.style.DialogTips_NoBG);
            setContentView(R.layout.transparent);
            logout();
        } else {
            // All share types report through this callback, which dismisses loading, finishes and
            // clears MShareSDK.shareSuccessCallback after telling it once.
            shareCallback = new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    UIUtil.getInstance().dismissDialog();
                    // The toast appears only on the ShareApi path.
                    if (!canShowShareDialog) {
                        new SystemBlackToast(CrashApplicationLike.getAppContext(), getResources().getString(R.string.sharesuccess));
                    }
                    finish();
                    OnShareSuccessCallback s = MShareSDK.shareSuccessCallback;
                    if (s != null) {
                        s.onSuccess(result.getPostId());
                        MShareSDK.shareSuccessCallback = null;
                    }
                }

                @Override
                public void onCancel() {
                    // A cancelled share counts as a failure with a null message.
                    UIUtil.getInstance().dismissDialog();
                    finish();
                    OnShareSuccessCallback s = MShareSDK.shareSuccessCallback;
                    if (s != null) {
                        s.onFail(null);
                        MShareSDK.shareSuccessCallback = null;
                    }
                }

                @Override
                public void onError(FacebookException e) {
                    UIUtil.getInstance().dismissDialog();
                    finish();
                    OnShareSuccessCallback s = MShareSDK.shareSuccessCallback;
                    if (s != null) {
                        s.onFail(e.getLocalizedMessage());
                        MShareSDK.shareSuccessCallback = null;
                    }
                }
            };

            if (activityType.equals("TYPE_LINK")) {
                // A missing LINK_URL closes the activity and reports the share as failed.
                if (getIntent().getExtras().getString("LINK_URL") != null) {
                    setTheme(R.style.DialogTips_NoBG);
                    setContentView(R.layout.transparent);
                    linkUrl = getIntent().getExtras().getString("LINK_URL");
                    // Dialog path: the link dialog opens one async step later, from the
                    // runAsyncThenCallback callback, which also dismisses the loading indicator
                    // shown first.
                    if(canShowShareDialog){
                        shareDialog = new ShareDialog(this);
                        shareDialog.registerCallback(callbackManager,shareCallback);
                        pendingAction = PendingAction.POST_LINK;
                        linkUri = Uri.parse(linkUrl);
                        UIUtil.getInstance().showLoading(this,null);
                        runAsyncThenCallback(linkUrl, new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                UIUtil.getInstance().dismissDialog();
                                ShareLinkContent content = new ShareLinkContent.Builder()
                                        .setContentUrl(linkUri)
                                        .build();
                                // shareDialog was registered with shareCallback above, so the
                                // outcome returns through callbackManager.
                                shareDialog.show(content);
                            }
                        });

                    } else {
                        // API path: with a token holding publish_actions the link is shared at
                        // once; otherwise a publish login runs first and the login callbacks share
                        // it.
                        pendingAction = PendingAction.POST_LINK;
                        linkUri = Uri.parse(linkUrl);
                        requestPendingAction(pendingAction, true);
                    }
                } else {
                    finish();
                    OnShareSuccessCallback s = MShareSDK.shareSuccessCallback;
                    if (s != null) {
                        s.onFail("");
                        MShareSDK.shareSuccessCallback = null;
                    }
                }

            } else if (activityType.equals("TYPE_STORY")) {
                setTheme(R.style.DialogTips_NoBG);
                setContentView(R.layout.transparent);
                shareContent = getIntent().getExtras().getString("ShareConent");
                loadImageFromIntent();
                // linkUrl may be null here; it becomes the object's og:url as is.
                linkUrl = getIntent().getExtras().getString("LINK_URL");


                if(canShowShareDialog) {
                    // The error is reported and the activity finishes without showing the dialog
                    // below.
                    if ((AccessToken.getCurrentAccessToken() == null || !hasPublishPermission()) && MShareSDK.shareSuccessCallback != null) {
                        UIUtil.getInstance().dismissDialog();
                        finish();
                        MShareSDK.shareSuccessCallback.onFail("");
                        MShareSDK.shareSuccessCallback = null;
                        return;
                    }

                    // Reached with the permission held, or without it when no share callback is
                    // registered to report to.
                    shareDialog = new ShareDialog(this);
                    shareDialog.registerCallback(callbackManager,shareCallback);
                    pendingAction = PendingAction.POST_STORY;
                    shareDialog.show(buildOpenGraphContent());
                    return;
                }
                // API path: shared through ShareApi by runPendingAction once publish_actions is
                // available.
                pendingAction = PendingAction.POST_STORY;
                requestPendingAction(pendingAction, true);

            }
            // A plain if, but only "TYPE_POST" matches it; any other unrecognized type leaves just
            // shareCallback set up.
            if (activityType.equals("TYPE_POST")) {
                shareDialog = new ShareDialog(this);
                shareDialog.registerCallback(callbackManager,shareCallback);
                loadImageFromIntent();
                // Dialog path: the decoded photo goes through the share dialog on a transparent
                // layout.
                if(canShowShareDialog )
                {
                    setTheme(R.style.DialogTips_NoBG);
                    setContentView(R.layout.transparent);
                    pendingAction = PendingAction.POST_PHOTO;
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(bitmap)

                            .build();
                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .addPhoto(photo)

                            .build();
                    shareDialog.show(content);
                } else {
                    UIUtil.getInstance().dismissDialog();
                    // API path: with the permission already held nothing runs now and the compose
                    // screen waits for the post button; without it a publish login starts first.
                    pendingAction =PendingAction.POST_PHOTO;
                    requestPendingAction(pendingAction, false);

                    setTheme(R.style.ThemeActivity);
                    setContentView(R.layout.msharemessage_activity);
                    initView();
                    // Called again after initView so the decoded image reaches imageView, which
                    // was null during the first call above.
                    loadImageFromIntent();
                    setupListeners();
                    // Hides the default topic views that the compose layout contains.
                    View defaultTopic = findViewById(R.id.default_topic_dialog);
                    findViewById(R.id.default_topic_text).setVisibility(View.GONE);
                    defaultTopic.setVisibility(View.GONE);
                }

            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops profile callbacks so the tracker no longer acts once the activity is destroyed.
        profileTracker.stopTracking();
        // Clears the static reference only while it still points here, so an older instance's
        // onDestroy does not clear a newer one set in its onCreate.
        if (currentInstance == this) {
            currentInstance = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A launch without ACTIVITYTYPE closes as soon as it resumes.
        if(activityType==null){
            finish();
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the name only; onCreate restores it with PendingAction.valueOf.
        if (pendingAction != null) {
            outState.putString(pendingActionKey, pendingAction.name());
        }
    }

    /**
     * Asks for confirmation before leaving the compose screen; only the right button acts,
     * finishing and reporting the share as failed with a null message.
     */
    public void confirmExit(){
        GeneralCustomDialog.getInstance().showTwoButtonsOnMainThread(this, MShareFBActivity.this.getResources().getString(R.string.community_sendmessage_send_goback),
                MShareFBActivity.this.getResources().getString(R.string.community_sendmessage_send_cancel),
                MShareFBActivity.this.getResources().getString(R.string.community_sendmessage_send_getup),
                new GeneralCustomDialog.IBtnClickListener() {
                    @Override
                    public void onConfirmClick() {

                    }

                    @Override
                    public void leftClick() {

                    }

                    @Override
                    public void rightClick() {
                        finish();
                        OnShareSuccessCallback s = MShareSDK.shareSuccessCallback;
                        if(s!=null){
                            s.onFail(null);
                            MShareSDK.shareSuccessCallback = null;
                        }
                    }
                },null);

    }
}
