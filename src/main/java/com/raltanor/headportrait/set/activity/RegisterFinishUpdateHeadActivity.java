/*
 * Registration-completion screen where a logged-in user picks a head picture, gender and nickname,
 * then submits them. onCreate fills the views from UserInfoManager, the text watcher keeps
 * mNickName in step with the edit box, and the gender buttons set mGender. Pressing finish checks
 * the network and the nickname, may upload the stored head picture in two sizes, then sends
 * nickname and gender, saves the returned profile and closes the screen. Every submit path ends in
 * userDetailRequest, and isUpdateHead decides whether the automatic head upload runs first.
 */
package com.raltanor.headportrait.set.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.entity.remote.GetProfile;
import com.raltanor.headportrait.set.entity.remote.UpLoadHeadServer;
import com.raltanor.headportrait.set.listener.UpdateHeadListener;
import com.raltanor.headportrait.set.operators.ServerToLocalManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.request.UpdateHeadRequest;
import com.raltanor.headportrait.set.util.ImageUtil;
import com.raltanor.headportrait.set.util.LoginEditText;
import com.raltanor.headportrait.set.util.LoginRegisterType;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.ImageDownloader;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.HashMap;

/**
 * 选择上传头像匹配用户昵称
 */
public class RegisterFinishUpdateHeadActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout set_finish;
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy only when it
     * still points at that same object.
     */
    public static RegisterFinishUpdateHeadActivity instance;
    private CachedImageCircleView imageView_head;
    private ImageView user_camera;
    private String mNickName = "";
    /**
     * Becomes true once the head dialog reports a new picture, so submitting skips re-uploading
     * the stored third-party head.
     */
    private boolean isUpdateHead = false;
    private ImageView set_finish_male;
    private ImageView set_finish_female;
    /**
     * "M", "F" or whatever UserInfoManager returned; when empty or null it is left out of the
     * profile request.
     */
    private String mGender = "";
    private LoginEditText set_nickname;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stored trimmed, so a typed "  Tom " is checked and submitted as "Tom".
            mNickName = s.toString().trim();
            set_nickname.setDrawable();
        }
    };
    /**
     * Last head URL after passing through CommunityUtil.GetImageUrlStrHead, or null/empty when
     * there is nothing to load.
     */
    private String headIcon;

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_register_finish_edit_activity);
        // The static field points at the most recently created instance of this screen until it is destroyed.
        instance = this;

        imageView_head = (CachedImageCircleView) findViewById(R.id.imageView_head);
        user_camera = (ImageView) findViewById(R.id.user_camera);
        user_camera.setVisibility(View.VISIBLE);
        set_finish_female = (ImageView) findViewById(R.id.set_finish_female);
        set_finish_male = (ImageView) findViewById(R.id.set_finish_male);
        // Anything other than exactly "M" or "F", including null, shows both gender icons
        // unselected.
        mGender = UserInfoManager.instance().getUserGender();
        if (mGender != null && mGender.equals("M")) {
            set_finish_male.setImageResource(R.drawable.male_select);
            set_finish_female.setImageResource(R.drawable.female_normal);
        } else if (mGender != null && mGender.equals("F")) {
            set_finish_male.setImageResource(R.drawable.male_normal);
            set_finish_female.setImageResource(R.drawable.female_select);
        } else {
            set_finish_male.setImageResource(R.drawable.male_normal);
            set_finish_female.setImageResource(R.drawable.female_normal);
        }
        set_nickname = (LoginEditText) findViewById(R.id.set_nickname);
        set_finish = (RelativeLayout) findViewById(R.id.set_finish);
        mNickName = UserInfoManager.instance().getUserNicName();

        // Listeners are attached before setText so the watcher fires on the initial name and trims
        // it into mNickName.
        setOnclickListener();
        set_nickname.setText(mNickName);
        // Puts the cursor after the last character of the prefilled name.
        set_nickname.setSelection(mNickName.length());
        set_nickname.setDrawable(getResources().getDrawable(R.drawable.nickname_s));
        setHeadView(UserInfoManager.instance().getUserHeadIcon());
    }

    @Override
    protected void onDestroy() {
        // Only clears the static handle if a newer instance has not already replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 设置Click监听事件
     */
    public void setOnclickListener() {
        imageView_head.setOnClickListener(this);
        set_finish.setOnClickListener(this);
        set_finish_female.setOnClickListener(this);
        set_finish_male.setOnClickListener(this);
        set_nickname.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 异步加载头像
     *
     * @param urlStr 网络头像链接
     */
    private void setHeadView(String urlStr) {
        // The placeholder is drawn first, so an empty URL or a failed load leaves the default head
        // icon showing.
        headIcon = CommunityUtil.GetImageUrlStrHead(urlStr);
        imageView_head.setImageResource(R.drawable.user_head_icon);
        if (headIcon == null || headIcon.equals("")) return;

        imageView_head.setUrl(headIcon, new CacheViewOperator.CachedImageViewBitmapListener() {

            @Override
            public void onFinished(boolean isSucc, Bitmap btm) {
                // On a failed download the placeholder is set again in case the view changed while
                // loading.
                if (!isSucc)
                    imageView_head.setImageResource(R.drawable.user_head_icon);
            }
        });

    }

    /**
     * 釋放掉多击事件
     */
    private boolean hasClicked = false;

    private void clickState(View view) {
        // The reset is posted on the clicked view, so it runs on the UI thread where onClick reads
        // the flag.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasClicked = false;
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        if (hasClicked) return;
        hasClicked = true;
        clickState(v);
        switch (v.getId()) {
            //更换头像
            case R.id.imageView_head:
                ImageUtil.updateHeadDialog(this, new UpdateHeadListener() {
                    @Override
                    public void success(final String headPath) {
                        isUpdateHead = true;
                        // The listener may be called off the UI thread, so the view update is
                        // posted back to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setHeadView(headPath);
                            }
                        });
                    }
                });
                break;
            case R.id.set_finish_male:
                set_finish_male.setImageResource(R.drawable.male_select);
                set_finish_female.setImageResource(R.drawable.female_normal);
                mGender = "M";
                break;

            case R.id.set_finish_female:
                set_finish_male.setImageResource(R.drawable.male_normal);
                set_finish_female.setImageResource(R.drawable.female_select);
                mGender = "F";
                break;

            //完成上传用户名
            case R.id.set_finish:
                // Nothing is logged or sent when offline; the debounce still resets after 500 ms.
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    return;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("set_register_finish_submit", "click");
                Util.logEvent(this, "event_register", "set_register_finish_submit", map);
                String from = LoginRegisterType.getLoginFrom(UserInfoManager.instance().getLoginFrom());
                FBEvent.logFBEvent(FBEventTypes.Personal_New_user_register, new String[]{from});

                // The blocked-word list is one comma-separated preference string; empty pieces
                // such as the middle one in "a,,b" are skipped so they do not match every name.
                // Matching is a case-sensitive substring test, and the first hit shows a dialog
                // and stops the submit.
                String[] wrodSplit = SharedPreferencesManager.getInstance().getString2("SpecificWord").split(",");
                for (int i = 0; i < wrodSplit.length; i++) {
                    if (!wrodSplit[i].isEmpty() && mNickName.contains(wrodSplit[i])) {
                        UIUtil.GetInstance().showNotificationDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.set_username_chinese), null);
                        return;
                    }
                }

                // Second validation step; a name with special characters stops here before any
                // upload or request.
                if (Util.containsSpecialChar(mNickName)) {
                    UIUtil.GetInstance().showNotificationDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.specific_text_nickname), null);
                    return;
                }

                //如果是三方登录，就自动修改头像
                boolean isThree = SharedPreferencesManager.getInstance().getBoolean2("three_plantform");
                // Third-party logins that have not picked a new picture get their current head
                // icon uploaded, using the cached bitmap if present and downloading it otherwise;
                // every other case goes straight to the profile request.
                if (isThree && !isUpdateHead) {
                    final String head = UserInfoManager.instance().getUserHeadIcon();
                    Bitmap bitmap = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, this).getBitmap(head);
                    if (bitmap != null) {
                        setHeadUpload(bitmap);
                    } else {
                        ImageDownloader downloader = new ImageDownloader(head, new ImageDownloader.OnImageDownloadListener() {
                            @Override
                            public void bitmapDownloaded(String imagePath, Bitmap bitmap) {
                                // A failed download may hand over a null bitmap, which
                                // setHeadUpload turns into a plain profile request.
                                setHeadUpload(bitmap);
                            }
                        });
                        downloader.startDownload();
                    }
                } else {
                    userDetailRequest();
                }
                break;
        }
    }

    /**
     * 上传头像
     *
     * @param bitmap
     */
    private void setHeadUpload(Bitmap bitmap) {
        if (bitmap != null) {
            // Both sizes are forced square without cropping, so a 800x600 source is squeezed to
            // 100x100 and 400x400 and its aspect ratio is lost.
            Bitmap imgSmall = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            //大图缩放为400x400的方形
            Bitmap imgLarge = bitmap;
            imgLarge = Bitmap.createScaledBitmap(imgLarge, 400, 400, true);
            updateHeadRequest(CommunityUtil.GetJPEGBitmap(imgSmall), CommunityUtil.GetJPEGBitmap(imgLarge));
        } else {
            // With no picture the upload is skipped but the nickname and gender are still sent.
            userDetailRequest();
        }
    }

    /**
     * 上传头像
     *
     * @param bitmapSmall
     * @param bitmapLarge
     */
    private void updateHeadRequest(Bitmap bitmapSmall, Bitmap bitmapLarge) {
        // The loading dialog opened here is hidden later by userDetailRequest's callbacks on
        // success, or by fail() below.
        UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        if (GetPhoneInfo.isNetworkAvailable()) {
            UpdateHeadRequest updateHeadRequest = new UpdateHeadRequest(this, bitmapSmall, bitmapLarge);
            updateHeadRequest.request(new UpdateHeadRequest.UpdateUserHeadListener() {
                @Override
                public void success(UpLoadHeadServer upLoadResult) {
                    // The profile request runs only after the head images have been accepted, so
                    // nickname and gender are saved after the picture.
                    userDetailRequest();
                }

                @Override
                public void fail() {
                    UIUtil.GetInstance().hideLoading();
                    UIUtil.showNetworkBusy();
                }
            });
        } else {
            UIUtil.ShowNoNetwork();
        }
    }

    /**
     * 上传用户名和性别，如果修改了头像，头像已经上传好了
     */
    private void userDetailRequest() {
        // NickName is always sent, even if empty; UserGender is added only when mGender is neither
        // null nor empty.
        BaseRequestClient.Builder builder = MCRequestClient.newBuilder()
                .url(NIConstants.user_detail_edit_url_v2)
                .addKeyValue("NickName", mNickName);
        if (!TextUtils.isEmpty(mGender)) {
            builder.addKeyValue("UserGender", mGender);
        }
        builder.listener(new BaseReqListener<GetProfile>() {
            @Override
            public void onFail(ServerErrorTypes errorTypes) {
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(errorTypes);
            }

            @Override
            public void onSuccess(GetProfile profile) {
                UIUtil.GetInstance().hideLoading();
                // Each branch hides the loading dialog first. -100 logs the user out through
                // LogOutManager, 0 saves the returned profile and closes the screen, 113200 builds
                // a SystemBlackToast with the username-not-allowed notice, and any other code or a
                // null profile shows the busy message.
                if (profile != null && profile.StatusCode == -100) {
                    LogOutManager.getInstance().logOutFacebook(context);
                } else if (profile != null && profile.StatusCode == 0) {
                    // The server profile is converted into the local bean before being stored, so
                    // UserInfoManager holds what the server returned rather than the typed values.
                    UserInfoBean bean = ServerToLocalManager.copyUpdateInfoToUserInfo(profile.Profile);
                    UserInfoManager.instance().saveUserInfo(bean);
                    RegisterFinishUpdateHeadActivity.this.finish();
                } else if (profile != null && profile.StatusCode == 113200) {
                    new SystemBlackToast(CrashApplicationLike.getAppContext(),
                            CrashApplicationLike.getAppContext().getString(R.string.profile_details_username_notallowed_notice));
                } else {
                    UIUtil.showNetworkBusy();
                }
            }
        }).build().startRequest();

        // Builds a query-style string of the nickname that is not used afterwards in this method.
        StringBuffer sb = new StringBuffer();
        sb.append("&NickName=").append(mNickName);
    }
}
