/*
 * Screen that runs one Facebook action chosen by the "ACTIVITYTYPE" intent extra: like a URL, log
 * in and fetch the profile, log out, or post an image with an editable caption. onCreate picks the
 * theme and layout for the type and starts the flow, which reports its outcome through the static
 * callbacks in ShareCallbacks (loginCallback, likeCallback, shareCallback) and, on most paths,
 * finishes the activity. The shared facebookManager field carries every flow, and onActivityResult
 * forwards results to it so a login can complete. In the post flow, the cancelled flag lets
 * results that arrive after the user dismisses the loading dialog be dropped. With no type at all,
 * only a transparent layout is shown and onResume closes the screen.
 */
package com.raltanor.mshare;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.facebookutil.AttributesFactory;
import com.raltanor.facebookutil.FacebookManager;
import com.raltanor.facebookutil.FacebookUser;
import com.raltanor.facebookutil.Permission;
import com.raltanor.facebookutil.PictureAttributes;
import com.raltanor.facebookutil.entities.Like;
import com.raltanor.facebookutil.entities.LikeBuilder;
import com.raltanor.facebookutil.entities.Photo;
import com.raltanor.facebookutil.entities.PhotoBuilder;
import com.raltanor.facebookutil.entities.Privacy;
import com.raltanor.facebookutil.entities.PrivacyBuilder;
import com.raltanor.facebookutil.entities.Profile;
import com.raltanor.facebookutil.entities.ProfileProperties;
import com.raltanor.facebookutil.entities.ProfilePropertiesBuilder;
import com.raltanor.facebookutil.listeners.LoginListener;
import com.raltanor.facebookutil.listeners.LogoutListener;
import com.raltanor.facebookutil.listeners.ProfileListener;
import com.raltanor.facebookutil.listeners.PublishListener;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.utils.DialogClickListener;
import com.raltanor.headportrait.utils.DialogUtil;
import com.raltanor.headportrait.utils.LogUtil;

import java.util.ArrayList;

public class MShareMessageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate to the newest activity and not reset anywhere in this class.
     */
    public static MShareMessageActivity instance;
    EditText messageEdit;
    /**
     * Decoded in loadImage from the first URI and used as the photo when posting; stays null if
     * the list is empty or decoding fails.
     */
    Bitmap bitmap;

    private ImageView imageView;
    private TextView titleView;
    private TextView hintView;
    private TextView cancelView;
    private TextView sendView;
 
    /**
     * Read once in onCreate; null means no action is started, and onResume then finishes.
     */
    private String activityType;
    /**
     * Read from the "datetype" extra; only the first element is displayed and posted.
     */
    ArrayList<Uri> imageUris;

    public static float defaultImageSize = 200;

    /**
     * Replaced in onResume with the manager for the resumed activity whenever a type is set.
     */
    private FacebookManager facebookManager;

    /**
     * @param isLogin true: when already logged in, log out first and then log in again;
     *                false: log in and then retrieve the user's information
     */
    final void loginFacebook(boolean isLogin) {
        // With isLogin true and a live session, the logout callback re-enters with false, so a
        // fresh login follows. Example: TYPE_LOGIN while logged in runs loginFacebook(true), then
        // logout, then onLogout, then loginFacebook(false), then login, fetchProfile and
        // fetchUserInfo.
        if (isLogin && facebookManager.isLoggedIn()) {

            facebookManager.logout(new LogoutListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFail(String userId) {
                    // A failed or thrown logout ends the flow with a null user, so the caller sees
                    // it as a failed login and no new login is tried.
                    ShareCallbacks.loginCallback.onFBLoginWithUser(null);
                }

                @Override
                public void onException(Throwable throwable) {
                    ShareCallbacks.loginCallback.onFBLoginWithUser(null);
                }

                @Override
                public void onLogout() {
                    loginFacebook(false);
                }
            });
        } else {
            LoginListener listener = new LoginListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onPermissionDenied(Permission.Type deniedPermission) {
                    // Denial closes the screen and reports a null user.
                    finish();
                    ShareCallbacks.loginCallback.onFBLoginWithUser(null);
                }

                @Override
                public void onFail(String cancelMessage) {
                    ShareCallbacks.loginCallback.onFBLoginWithUser(null);
                }

                @Override
                public void onException(Throwable throwable) {
                    ShareCallbacks.loginCallback.onFBLoginWithUser(null);
                    Log.e("BaseActivity", "Bad thing happened", throwable);
                }

                @Override
                public void onLogin() {
                    // The result of this first fetch is not used; on success, fetchUserInfo makes
                    // a second request with an explicit field list.
                    FacebookManager.getCurrent().fetchProfile(new ProfileListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onComplete(Profile response) {
                            fetchUserInfo();
                        }

                        @Override
                        public void onFail(String errorMessage) {
                            finish();
                            ShareCallbacks.loginCallback.onFBLoginWithUser(null);
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            finish();
                            ShareCallbacks.loginCallback.onFBLoginWithUser(null);
                        }
                    });
                }
            };

            facebookManager.login(listener);
        }
    }

    /**
     * Every outcome, success included, hands null to loginCallback, so the caller gets the same
     * value whether the logout worked or not.
     */
    private void logout() {
        facebookManager.logout(new LogoutListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFail(String cancelMessage) {
                ShareCallbacks.loginCallback.onFBLoginWithUser(null);
            }

            @Override
            public void onException(Throwable throwable) {
                ShareCallbacks.loginCallback.onFBLoginWithUser(null);
            }

            @Override
            public void onLogout() {
                ShareCallbacks.loginCallback.onFBLoginWithUser(null);
            }
        });
    }

    /**
     * Requests id, name, gender and a 200 by 200 square picture, copies them into a FacebookUser
     * and passes it to loginCallback; on failure, loginCallback gets null instead.
     */
    final void fetchUserInfo() {
        PictureAttributes pictureAttributes = AttributesFactory.createPictureAttributes();
        pictureAttributes.setWidth(200);
        pictureAttributes.setHeight(200);
        pictureAttributes.setType(PictureAttributes.PictureType.SQUARE);

        ProfilePropertiesBuilder profileRequestBuilder =
                new ProfilePropertiesBuilder()
                        .add("id")
                        .add("name")
                        .add("gender")
                        .addWithAttributes("picture", pictureAttributes);
        ProfileProperties profileRequest = profileRequestBuilder.build();

        facebookManager.getProfile(profileRequest, new ProfileListener() {
            @Override
            public void onComplete(Profile response) {
                // finish() only asks Android to close the activity, so the callback below still
                // runs on this instance.
                finish();
                FacebookUser loginUser = new FacebookUser();
                loginUser.id = response.getId();
                loginUser.name = response.getName();
                loginUser.gender = response.getGender();
                loginUser.picture = response.getPicture();
               ShareCallbacks.loginCallback.onFBLoginWithUser(loginUser);
            }

            @Override
            public void onFail(String errorMessage) {
                finish();
                ShareCallbacks.loginCallback.onFBLoginWithUser(null);
            }

            @Override
            public void onException(Throwable throwable) {
                finish();
                ShareCallbacks.loginCallback.onFBLoginWithUser(null);
            }
        });
    }

    /**
     * Send and cancel taps both go to onClick, which tells them apart by view id.
     */
    private void bindListeners() {
        sendView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // beforeTextChanged fires before every edit, so once the text holds 900 or more
                // characters, any change, deleting included, shows the notice. The length is not
                // capped here. Example: at 900 characters, typing or deleting one character each
                // brings up the dialog.
                if (messageEdit.length() >= 900) {
                    UIUtil.GetInstance().showNotificationDialog(MShareMessageActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_length_900), null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @SuppressWarnings("unchecked")
    private void loadImage() {
        // The cast is unchecked, so a list of another element type fails only when an element is
        // read.
        imageUris = (ArrayList<Uri>) getIntent().getExtras().getSerializable("datetype");
        if (0 < imageUris.size()) {
            LogUtil.log("", "uri", imageUris.toString());
            // Only the first URI is used, and its string form is treated as a file path; when
            // decoding returns null, bitmap stays null and the view keeps its layout content.
            bitmap = BitmapFactory.decodeFile(imageUris.get(0).toString());


            if (bitmap != null) {
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                    // The tag records whether a real image or the placeholder is showing.
                    imageView.setTag("image");
                }
            }
        } else {
            // An empty list shows a placeholder drawable, decoded as RGB_565, in place of an
            // image.
            imageView.setImageBitmap(CommunityUtil.readBitMap(this, R.drawable.clear_out, Bitmap.Config.RGB_565));
            imageView.setTag("clear");
        }
    }

    private void bindViews() {
        // Only the TYPE_POST branch calls this, so these views stay null for every other type.
        imageView = (ImageView) findViewById(R.id.imageview);
        messageEdit = (EditText) findViewById(R.id.comment);
        cancelView = (TextView) findViewById(R.id.cancelView);
        sendView = (TextView) findViewById(R.id.postView);
        // Prefills the caption with the text passed under the "ShareConent" key, spelled as the
        // caller uses it.
        String content = getIntent().getExtras().getString("ShareConent");
        messageEdit.setText(content);
    }

    /**
     * Asks for confirmation before leaving; only rightClick finishes the activity, and the other
     * handlers do nothing.
     */
    public void showExitDialog() {
        DialogUtil.getInstance().showDialog(this, getResources().getString(R.string.Hint), getResources().getString(R.string.local_share_hint), getResources().getString(R.string.confirm), new DialogClickListener() {
            @Override
            public void clickEventForOneButton() {

            }

            @Override
            public void leftClick() {
            }

            @Override
            public void rightClick() {
                finish();
            }
        }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results to the manager first, so its login flow gets the outcome of the screen it
        // started.
        facebookManager.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // messageEdit is bound only for TYPE_POST, so only the post screen asks for confirmation;
        // every other type goes back at once.
        if (messageEdit == null) {
            super.onBackPressed();
            return;
        }
        showExitDialog();
    }

    /**
     * Set when the user cancels the loading dialog; each post callback checks it, so results that
     * come in afterwards neither finish the activity again nor reach shareCallback.
     */
    boolean cancelled;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelView:
                this.showExitDialog();
                break;
            case R.id.postView: {
                // Reset on each send so that an earlier cancel does not silence this attempt.
                cancelled = false;
                UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface arg0) {
                        // Cancelling closes the screen at once, and the flag then drops the later
                        // login or publish result, so shareCallback gets no report for a cancelled
                        // post.
                        finish();
                        cancelled = true;
                    }
                });
                // Each post first goes through login; the photo is built and published only from
                // onLogin.
                LoginListener listener = new LoginListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onPermissionDenied(Permission.Type deniedPermission) {
                        // The loading dialog is hidden even after a cancel, but only an
                        // uncancelled attempt closes the screen and reports the denied
                        // permission's name.
                        UIUtil.GetInstance().hideLoading();
                        if (!cancelled) {
                            finish();
                            ShareCallbacks.shareCallback.onFail(deniedPermission.name());
                        }
                    }

                    @Override
                    public void onFail(String cancelMessage) {
                        UIUtil.GetInstance().hideLoading();
                        if (!cancelled) {
                            finish();
                            ShareCallbacks.shareCallback.onFail(cancelMessage);
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        UIUtil.GetInstance().hideLoading();
                        if (!cancelled) {
                            finish();
                            ShareCallbacks.shareCallback.onFail(throwable.getMessage());
                            Log.e("BaseActivity", "Bad thing happened", throwable);
                        }
                    }

                    @Override
                    public void onLogin() {
                        if (!cancelled) {
                            // Checked again here because login may finish after the user has
                            // cancelled, and publishing must not start then.
                            PrivacyBuilder privacyBuilder = new PrivacyBuilder();
                            // The photo is visible to all of the user's friends.
                            Privacy privacy = privacyBuilder.setPrivacySettings(Privacy.PrivacySettings.ALL_FRIENDS).build();
                            PhotoBuilder photoBuilder = new PhotoBuilder();
                            // The caption is read at publish time, so edits made while login runs
                            // are included; bitmap may be null if no image was decoded.
                            Photo photo = photoBuilder.setImage(bitmap).setName(messageEdit.getText().toString()).setPrivacy(privacy).build();
                            // Shown with a null cancel listener, so dismissing this dialog does
                            // not set cancelled.
                            UIUtil.GetInstance().showLoading(context, null);
                            FacebookManager.getCurrent().publish(photo, false, new PublishListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onComplete(String photoId) {
                                    // The dialog is hidden in every outcome, while finishing and
                                    // reporting happen only for an uncancelled post; a success
                                    // passes the new photo id to shareCallback.
                                    UIUtil.GetInstance().hideLoading();
                                    if (!cancelled) {
                                        finish();
                                        ShareCallbacks.shareCallback.onSuccess(photoId);
                                    }
                                }

                                @Override
                                public void onFail(String errorMessage) {
                                    UIUtil.GetInstance().hideLoading();
                                    if (!cancelled) {
                                        finish();
                                        ShareCallbacks.shareCallback.onFail(errorMessage);
                                    }
                                }

                                @Override
                                public void onException(Throwable throwable) {
                                    UIUtil.GetInstance().hideLoading();
                                    if (!cancelled) {
                                        finish();
                                        ShareCallbacks.shareCallback.onFail(throwable.getMessage());
                                    }
                                }
                            });
                        }
                    }
                };
                facebookManager.login(listener);

            }

            break;


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept before any flow starts, so the static field points at this activity even for types
        // that finish at once.
        instance = this;


        facebookManager = FacebookManager.getInstance(this);
        if (facebookManager.isLoggedIn()) {
        }
        // The type checks below are separate ifs on the same value; the first fails for a null
        // type, and the others run only when it is set.
        activityType = this.getIntent().getExtras().getString("ACTIVITYTYPE");
        if (activityType == null) {
            // No type means no action: the screen is transparent, and onResume closes it.
            this.setTheme(R.style.StyleTransparent);
            setContentView(R.layout.layout_transparent);
        } else {
            if (activityType.equals("TYPE_LIKE")) {

                // The like flow starts only when a LIKE_URL extra is present.
                if(this.getIntent().getExtras().getString("LIKE_URL")!=null)
                {
                    this.setTheme(R.style.StyleTransparent);

                    setContentView(R.layout.layout_transparent);
                    LoginListener listener = new LoginListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onPermissionDenied(Permission.Type deniedPermission) {
                            // Every failure in the like flow, including denial and exceptions,
                            // closes the screen and reports false to likeCallback.
                            finish();
                            ShareCallbacks.likeCallback.onLikeResult(false);
                        }

                        @Override
                        public void onFail(String cancelMessage) {
                            finish();
                            ShareCallbacks.likeCallback.onLikeResult(false);
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            finish();
                            ShareCallbacks.likeCallback.onLikeResult(false);
                            Log.e("BaseActivity", "Bad thing happened", throwable);
                        }

                        @Override
                        public void onLogin() {

                            // A Like request built with the builder's defaults only.
                            Like request = new LikeBuilder().build();

                            // The URL is read from the intent again, because the listener runs
                            // later and keeps no copy of it.
                            FacebookManager.getCurrent().like(getIntent().getExtras().getString("LIKE_URL"), request, new PublishListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onFail(String errorMessage) {
                                    finish();
                                    ShareCallbacks.likeCallback.onLikeResult(false);
                                }

                                @Override
                                public void onException(Throwable throwable) {
                                    finish();
                                    ShareCallbacks.likeCallback.onLikeResult(false);
                                }

                                @Override
                                public void onComplete(String postId) {
                                    // Only a completed like reports true; the post id is not used.
                                    finish();
                                    ShareCallbacks.likeCallback.onLikeResult(true);
                                }
                            });
                        }
                    };

                    facebookManager.login(listener);
                }

            }
            // Passes true so that an existing session is logged out and a fresh login and profile
            // fetch follow.
            if (activityType.equals("TYPE_LOGIN")) {
                this.setTheme(R.style.StyleTransparent);
                setContentView(R.layout.layout_transparent);
                loginFacebook(true);
            }
            if (activityType.equals("TYPE_LOGOUT")) {
                this.setTheme(R.style.StyleTransparent);
                setContentView(R.layout.layout_transparent);
                // The transparent screen stays open after logout, because no finish call runs on
                // this path and onResume finishes only when the type is null.
                logout();
            }
            if (activityType.equals("TYPE_POST")) {
                // Only the post type uses a visible layout, with the share theme.
                this.setTheme(R.style.ShareNoBackground);
                setContentView(R.layout.share);

                // bindViews must come first, since loadImage and bindListeners both use the views
                // it looks up and would meet nulls without it.
                bindViews();
                loadImage();
                bindListeners();

                titleView = (TextView) this.findViewById(R.id.title);
                hintView = (TextView) this.findViewById(R.id.hint);

                // The title and hint in the share layout are hidden for this flow.
                hintView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A null type closes the screen at its first resume; otherwise the manager is fetched
        // again for this activity.
        if (activityType == null) {
            finish();
        }else {
            facebookManager = FacebookManager.getInstance(this);
        }

    }
}
