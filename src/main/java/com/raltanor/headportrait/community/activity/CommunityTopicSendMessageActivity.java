/*
 * Lets the user compose a community post from text and a set of pictures, then uploads it to the
 * server. onCreate reads the topic and active IDs, any pre-typed text and an optional image path
 * from the intent extras, adds that path to the URI list held by ActivityController's
 * appraisalInfo, and has SendMessageControl build previews in the SendMessagePicView. The album
 * picker, the picture preview screen and the comic and emoticon listeners each replace that URI
 * list and rebuild the previews. Tapping send checks the network and login, and addContent shows a
 * cancellable loading dialog. doSendMessage then runs on a worker thread, builds a SendMessageBean
 * with original and thumbnail image entries, and starts the request. mSendCancelLock keeps the
 * dialog's cancel and the worker's start of the request from interleaving, and onDestroy resets
 * the static entry state and clears the shared selection.
 */
package com.raltanor.headportrait.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.SendMessagePicView;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.dialog.TopicAddDialog;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.community.imagescan.activity.ShowAllPicActivity;
import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.CommunityTopicBean;
import com.raltanor.headportrait.community.jacksonbean.sendmessage.sendMessage;
import com.raltanor.headportrait.community.request.TaskServerRequest;
import com.raltanor.headportrait.community.requesthelper.base.RequestBaseSendBean;
import com.raltanor.headportrait.community.requesthelper.base.UploadImageBean;
import com.raltanor.headportrait.community.requestsendbean.sendmessagebean.PostContent;
import com.raltanor.headportrait.community.requestsendbean.sendmessagebean.PostImageList;
import com.raltanor.headportrait.community.requestsendbean.sendmessagebean.SendMessageBean;
import com.raltanor.headportrait.community.requestsendbean.sendmessagebean.ThumbnailImageList;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.RequestCommonUtil;
import com.raltanor.headportrait.community.util.SendMessageControl;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.GeneralCustomDialog;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityTopicSendMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Initial value of comeFormCode; it matches none of the three request codes that
     * onActivityResult checks.
     */
    protected static final int STARTACTIVITYFORNONE = 0;
    /**
     * Request code for the album opened from the add-picture dialog; a cancelled or empty result
     * leaves the current previews untouched.
     */
    protected static final int START_ACTIVITY_FOR_IMAGE_ALBUM = 10010;
    /**
     * Request code for the full-screen preview; only RESULT_OK with non-null data replaces the
     * selection.
     */
    protected static final int STARTACTIVITYFORSHOWPICTURE = 10011;
    /**
     * Request code for the album opened straight from onCreate; cancelling that album finishes
     * this activity as well.
     */
    protected static final int START_ACTIVITY_FOR_IMAGE_ALBUM_AUTO = 10012;

    /**
     * 发送message
     */
    private SendMessagePicView mSendMessageAddPicture;//添加图片
    private EditText mEditText;// 输入文字编辑处
    private TextView goback;

    /**
     * 控制类
     */
    private int comeFormCode = STARTACTIVITYFORNONE;// 请求码
    /**
     * Reloaded from ActivityController's appraisalInfo after each album return and each comic or
     * emoticon pick, and sent to the picker and preview screens as the "datetype" extra.
     */
    private ArrayList<Uri> mAlUri = new ArrayList<Uri>();

    /**
     * 用户数据
     */
    private CommunityTopicBean ctBean;

    /**
     * Built on the worker thread in doSendMessage; the loading dialog's cancel listener and the
     * final start call both use it only while holding mSendCancelLock.
     */
    private RequestBaseSendBean<sendMessage, SendMessageBean> requestbean;
    /**
     * Boxed and null until addContent sets it to false, so doSendMessage depends on addContent
     * having run first; unboxing null in its checks would throw.
     */
    private Boolean isSendCancel;
    /**
     * Monitor that pairs the isSendCancel flag with requestbean, so a cancel either stops the
     * start or cancels a request already started.
     */
    private final Object mSendCancelLock = new Object();

    /**
     * Only the default state is saved; the picture selection is held in ActivityController, not in
     * this bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Back goes through the same confirmation dialog as the on-screen back button instead of
     * finishing at once.
     */
    @Override
    public void onBackPressed() {
        showExitTip();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sendmessage_activity);
        ctBean = new CommunityTopicBean();
        initView();
        //获取传递过来的TopicUID
        Bundle bundle = getIntent().getExtras();
        // Created after initView because it needs the picture view that initView has just looked
        // up.
        mSendControl = new SendMessageControl(mSendMessageAddPicture, context);
        mSendControl.Uri2Bm(null);
        // The bundle is dereferenced without a null check, so this activity must always be started
        // with extras.
        mTopicUID = bundle.getString("PARAM_TOPICUID");
        mActiveUID = bundle.getString("PARAM_ACTIVEUID");
        String actString = bundle.getString("EDIT_TEXT");
        String imagePath = bundle.getString("PARAM_PIC_URL");
        // A non-empty PARAM_PIC_URL is added to the shared selection before that list is read back
        // below, so the passed picture shows up in the previews.
        if (imagePath != null && !imagePath.isEmpty() && !imagePath.equals("")) {
            ActivityController.GetInstance().appraisalInfo.getAlUri().add(Uri.parse(imagePath));
        }

        if (actString != null && actString.length() > 0) {
            mEditText.setText(actString);
        }
        this.mAlUri = ActivityController.GetInstance().appraisalInfo.getAlUri();
        // Existing previews are dropped before Uri2Bm rebuilds them, so each selected URI is shown
        // once.
        if (mAlUri != null && !mAlUri.isEmpty()) {
            mSendMessageAddPicture.recycleAndDismissALLImageView();
            mSendControl.Uri2Bm(mAlUri);
        }
        // Listeners are attached only after the views and mSendControl exist, because the handlers
        // use both.
        setClickListener();

        // With PARAM_TOPIC_SEND_MESSAGE the album opens at once under the AUTO request code, with
        // the same extras that the dialog's album button sends.
        if (bundle.getBoolean("PARAM_TOPIC_SEND_MESSAGE", false)) {
            clickPicture = true;
            ActivityController.GetInstance().setAlreadyGifCount(0);
            Intent intent = new Intent();
            intent.setClass(CommunityTopicSendMessageActivity.this, ShowAllPicActivity.class);

            Bundle bundleShowPic = new Bundle();
            bundleShowPic.putString("PARAM_TOPICUID", mTopicUID);
            bundleShowPic.putString("PARAM_ACTIVEUID", mActiveUID);
            bundleShowPic.putSerializable("datetype", mAlUri);
            if (mEditText.length() != 0) {
                bundleShowPic.putString("EDIT_TEXT", mEditText.getText().toString());
            }

            intent.putExtras(bundleShowPic);
            startActivityForResult(intent, START_ACTIVITY_FOR_IMAGE_ALBUM_AUTO);
        }
    }

    private void initView() {
        mSendMessageAddPicture = (SendMessagePicView) findViewById(R.id.sendmessage_editmessageimage);
        mEditText = (EditText) findViewById(R.id.sendmessage_editmessagetext);
        goback = (TextView) findViewById(R.id.sendmessage_goback);

        sendView = findViewById(R.id.sendmessage_content_add);

        default_topic_text = (TextView) findViewById(R.id.default_topic_text);
        // Tapping the blank area only closes the soft keyboard; isActive() avoids asking to hide a
        // keyboard that is not in use.
        findViewById(R.id.click_hideview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 强制隐藏键盘
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }
            }
        });
        // Passes 0 to the picture view's setPicAdd before any images are loaded.
        mSendMessageAddPicture.setPicAdd(0);
    }

    private void setClickListener() {
        sendView.setOnClickListener(this);
        goback.setOnClickListener(this);
        mEditText.setOnClickListener(this);

        // bLook true means an existing thumbnail at index iChecked was tapped and opens the
        // preview; false means the add slot was tapped and opens the source dialog.
        mSendMessageAddPicture.setOnClickPicListener(new SendMessagePicView.onPicClickListener() {
            @Override
            public void onClick(boolean bLook, int iChecked) {
                //取消输入面板
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 强制隐藏键盘
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }

                if (bLook) {
                    try {
                        // Each analytics call is wrapped in try/catch so a logging failure cannot
                        // stop the navigation that follows.
                        HashMap<String, String> arr = new HashMap<String, String>();
                        arr.put("community_click_picture_look", "click");
                        arr.put("community_value", "defaultTopicId " + defaultTopicId);
                        Util.logEvent(CommunityTopicSendMessageActivity.this, "event_community_send_message", "community_click_picture_look", arr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setClass(CommunityTopicSendMessageActivity.this, CommunityShowPicture.class);

                    Bundle bundle = new Bundle();
                    // The current text is sent under EDIT_TEXT, the same key onCreate reads, along
                    // with the selection and the tapped index.
                    bundle.putSerializable("datetype", mAlUri);
                    if (mEditText.length() != 0) {
                        bundle.putString("EDIT_TEXT", mEditText.getText().toString());
                    }
                    bundle.putInt("ITEM_NUM", iChecked);

                    intent.putExtras(bundle);
                    startActivityForResult(intent, STARTACTIVITYFORSHOWPICTURE);
                } else {
                    selectDialog();
                    try {
                        HashMap<String, String> arr = new HashMap<String, String>();
                        arr.put("community_click_picture_add", "click");
                        arr.put("community_value", "defaultTopicId " + defaultTopicId);
                        Util.logEvent(CommunityTopicSendMessageActivity.this, "event_community_send_message", "community_click_picture_add", arr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // Enforces mLimitTextCount on every edit, including pasted text.
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mEditText.getText();
                final int len = editable.length();
                // Truncates in place: with the limit of 900, pasting to a length of 905 with the
                // cursor at 905 keeps the first 900 characters and clamps the cursor to 900; the
                // setText call re-enters this watcher, but 900 is not above the limit, so there is
                // no second pass.
                if (len > mLimitTextCount) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, mLimitTextCount);
                    mEditText.setText(newStr);
                    editable = mEditText.getText();
                    final int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before the edit is applied, so the notice depends only on the text already
                // being longer than mLimitTextCount, not on the incoming change.
                if (mEditText.length() > mLimitTextCount) {
                    UIUtil.GetInstance().showNotificationDialog(CommunityTopicSendMessageActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_outof_text_length), null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    public View sendView;
    private TextView default_topic_text;

    /**
     * Null until onCreate; its cache supplies the image bytes that doSendMessage uploads and that
     * onRestart checks.
     */
    private SendMessageControl mSendControl = null;

    /**
     * Debounce shared by every view using this listener: the first tap sets clicked and taps
     * within the next second are ignored.
     */
    @Override
    public void onClick(View v) {
        if (clicked) {
            return;
        } else {
            clicked = true;
        }
        // Posted before the switch so the flag is reset on every path, including the early return
        // when there is no network.
        restoreClickableState(v);

        switch (v.getId()) {
            case R.id.sendmessage_goback:
                showExitTip();
                break;
            case R.id.sendmessage_content_add:
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    return;
                }
                // addContent runs only from the login success callback, with the editor text
                // trimmed for the emptiness check.
                VisitorAccountManager.getInstance().visitorOperate(this, VisitorAccountManager.ShowLoginFormat.SendTopicMessage, new TargetPointLoginSuccessCallBack() {
                    @Override
                    public void success() {
                        String contentStr = mEditText.getText().toString().trim();
                        addContent(contentStr);
                    }
                });
                break;
        }
    }

    private void addContent(final String contentStr) {
        // A post needs at least one picture or some non-blank text; text of only spaces trims to
        // length 0 and is rejected here.
        if (mSendMessageAddPicture.getPicNum() == 0 && contentStr.length() == 0) {
            Activity activity = CommunityTopicSendMessageActivity.this;
            // Walks up getParent() to the top-level activity so the dialog is shown on the
            // outermost host when this screen is embedded.
            while (activity.getParent() != null)
                activity = activity.getParent();
            GeneralCustomDialog.getInstance().showOneButtonDialog(activity, getResources().getString(R.string.community_sendmessage_need_text),
                    getResources().getString(R.string.community_sendmessage_i_know),
                    new GeneralCustomDialog.IBtnClickListener() {
                        @Override
                        public void rightClick() {

                        }

                        @Override
                        public void leftClick() {

                        }

                        @Override
                        public void clickEventForOneButton() {

                        }
                    },
                    null);
            return;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 强制隐藏键盘
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        // Reset before the dialog appears so a cancel from an earlier attempt does not block this
        // send.
        isSendCancel = false;
        // Cancelling the loading dialog marks the send as cancelled and, if the request already
        // exists, cancels it, all under the shared lock.
        UIUtil.GetInstance().showLoadingWithText(CommunityTopicSendMessageActivity.this, getResources().getString(R.string.community_sendmessage_sending), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                synchronized (mSendCancelLock) {
                    if (requestbean != null)
                        requestbean.cancel();
                    isSendCancel = true;
                }
            }
        });

        // Image decoding, re-encoding and hashing happen off the main thread; UI work from here is
        // sent back with runOnUiThread.
        new Thread(new Runnable() {//这里开启一个线程，将耗时操作放这里，避免主线程阻塞

            public void run() {
                doSendMessage();
            }
        }).start();
    }

    /**
     * Checks isSendCancel three times: on entry, after the image work, and again inside the lock
     * just before starting, so a cancel that lands in either window prevents the upload.
     */
    private void doSendMessage() {
        synchronized (mSendCancelLock) {
            if (isSendCancel)
                return;
        }
        final ArrayList<UploadImageBean> uploadList = new ArrayList<UploadImageBean>();
        // One byte array per cached image, in preview order; null entries are skipped in the loop
        // below.
        ArrayList<byte[]> mBitmapList = mSendControl.cache.getFileBytes();

        final String UserUID = UserInfoManager.instance().getUserStringId();
        final SendMessageBean bean = new SendMessageBean();
        // Entry types 3003, 3005 and 3006 post to defaultTopicId; any other type posts to
        // mTopicUID from the intent.
        if (Util.communityEntryType == 3003
                || Util.communityEntryType == 3005) {
            bean.TopicUID = defaultTopicId;
        } else if (Util.communityEntryType == 3006) {
            bean.TopicUID = defaultTopicId;
        } else {
            bean.TopicUID = mTopicUID;
        }

        bean.ActiveUID = mActiveUID;
        // Without both IDs nothing is sent; because this runs on the worker thread, closing the
        // dialog and finishing are posted to the UI thread.
        if (bean.TopicUID == null || bean.ActiveUID == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIUtil.GetInstance().hideLoading();
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            });
            return;
        }
        bean.UserUID = UserUID;
        bean.FromType = "android";
        bean.AppVersion = "" + Util.getVersionCode();
        bean.IsTop = false;
        bean.Sequence = 0;
        // Stays false for a text-only post and is switched on below only when there are images.
        bean.CheckMd5 = false;
        PostContent postContent = new PostContent();

        // The body is built from the untrimmed editor text; the trimmed copy in addContent is used
        // only for the emptiness check.
        postContent.content = BaseBeanUtil.getPostContentFromString(mEditText.getText().toString());
        bean.PostContent = postContent;
        bean.Status = 1;
        try {
            HashMap<String, String> arr = new HashMap<String, String>();
            arr.put("community_sendmessage", "click");
            arr.put("community_value", "TopicId " + bean.TopicUID);
            Util.logEvent(CommunityTopicSendMessageActivity.this, "event_community_send_message", "community_sendmessage", arr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!mBitmapList.isEmpty()) {
            bean.CheckMd5 = true;
            //原图POST信息
            PostImageList postImageListBean = new PostImageList();

            List<Imagelist> imagelist = new ArrayList<Imagelist>();
            //缩略图POST信息
            ThumbnailImageList thumbnailImageListBean = new ThumbnailImageList();
            List<Imagelist> thumbnailimagelist = new ArrayList<Imagelist>();

            for (int i = 0; i < mBitmapList.size(); i++) {
                byte[] imageBytes = mBitmapList.get(i);
                if (imageBytes != null) {

                    byte[] byteArrayJPEG;
                    // The type is detected from the bytes themselves, so a GIF is recognised
                    // whatever its file name.
                    CacheViewOperator.ImageType imageType = CommunityUtil.getImageType(imageBytes);
                    Imagelist imagelistBean = new Imagelist();
                    Imagelist thumbnailimagelistBean = new Imagelist();

                    switch (imageType) {
                        // GIF bytes are passed through unchanged, never re-encoded, and are the
                        // only entries tagged with an image type here.
                        case GIF:
                            imagelistBean.setImagetype(IMAGETYPE_GIF);
                            thumbnailimagelistBean.setImagetype(IMAGETYPE_GIF);
                            byteArrayJPEG = imageBytes;
                            break;
                        default:
                            // Integer division sets the cut-off: 409,600 bytes gives 400 and is
                            // sent as is, while 410,624 bytes gives 401 and is decoded and
                            // re-encoded through GetJPEGBitmap and getimage.
                            if (mBitmapList.get(i).length / 1024 > 400) {
                                byte[] bitmap = mBitmapList.get(i);
                                Bitmap bm = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
                                Bitmap mBitmap = CommunityUtil.GetJPEGBitmap(bm);
                                byteArrayJPEG = CommunityUtil.getimage(mBitmap);
                            } else {
                                byteArrayJPEG = mBitmapList.get(i);
                            }
                            break;
                    }
                    if (byteArrayJPEG.length <= 0) {
                        // An empty result skips only this image; later images in mBitmapList are
                        // still listed and uploaded.
                        continue;
                    }
                    UploadImageBean upbean = new UploadImageBean();
                    UploadImageBean thumbnailupbean = new UploadImageBean();

                    // The server path is the user ID, a fresh UUID from Util.generateUuid, and the
                    // "big" suffix; thumbnails use the "small" suffix.
                    imagelistBean.setPath(UserUID + Util.generateUuid(this) + PICTURE_EXTENSIONS_BIG);
                    // Length and MD5 describe exactly the bytes placed in upbean; if hashing
                    // throws, MD5Code stays unset but the image is still listed and uploaded.
                    imagelistBean.setLength(byteArrayJPEG.length);
                    try {
                        imagelistBean.MD5Code = getMD5(byteArrayJPEG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    imagelist.add(imagelistBean);
                    // Set on each pass; both references keep pointing at the growing imagelist, so
                    // the bean lists every image that got this far.
                    postImageListBean.imagelist = imagelist;
                    bean.PostImageList = postImageListBean;

                    upbean.bmByteArray = byteArrayJPEG;
                    // uploadList alternates original and thumbnail per image; two images give
                    // big0, small0, big1, small1, matching the order of imagelist and
                    // thumbnailimagelist.
                    uploadList.add(upbean);

                    // The thumbnail is made from the final upload bytes (re-encoded when large):
                    // decoded, scaled by getTempImageView, then re-encoded to JPEG.
                    Bitmap thumbnailBitmap = CommunityUtil.getTempImageView(BitmapFactory.decodeByteArray(byteArrayJPEG, 0, byteArrayJPEG.length));

                    byte[] imageUpdate = CommunityUtil.getimage(CommunityUtil.GetJPEGBitmap(thumbnailBitmap));

                    thumbnailimagelistBean.setPath(UserUID + Util.generateUuid(this) + PICTURE_EXTENSIONS_SMALL);
                    thumbnailimagelistBean.setLength(imageUpdate.length);
                    try {
                        thumbnailimagelistBean.MD5Code = getMD5(imageUpdate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    thumbnailimagelist.add(thumbnailimagelistBean);
                    thumbnailImageListBean.imagelist = thumbnailimagelist;
                    bean.ThumbnailImageList = thumbnailImageListBean;

                    thumbnailupbean.bmByteArray = imageUpdate;
                    uploadList.add(thumbnailupbean);
                }
            }
        }
        // Checked again after the slow image work so a cancel during it skips building the
        // request.
        synchronized (mSendCancelLock) {
            if (isSendCancel)
                return;
        }
        // Copied to a final local so the success callback can pass it to TaskServerRequest.
        final String ActiveUID = bean.ActiveUID;
        // The request takes the bean and every original and thumbnail byte array; the endpoint
        // comes from RequestCommonUtil.getUri.
        requestbean = new RequestBaseSendBean<sendMessage, SendMessageBean>(context, sendMessage.class, bean,
                RequestCommonUtil.getUri(111600), uploadList) {

            @Override
            public void initRequestType() {
            }

            // On failure the loading dialog is hidden and an error is shown, but the activity
            // stays open with the draft intact, so the user can send again.
            @Override
            protected void fail(ServerErrorTypes serverErrorTypes) {

                UIUtil.GetInstance().hideLoading();

                UIUtil.ShowNetworkError(serverErrorTypes);
            }

            @Override
            protected void success(sendMessage response) {
                // Status -100 hands off to LogOutManager and skips the rest of the success
                // handling.
                if (response != null && response.StatusCode == -100) {
                    LogOutManager.getInstance().logOut(CommunityTopicSendMessageActivity.this);
                    return;
                }
                // Status -9 shows a one-button notice and returns, leaving the activity open.
                if (response != null && response.StatusCode == -9) {
                    Activity activity = CommunityTopicSendMessageActivity.this;

                    GeneralCustomDialog.getInstance().showOneButtonDialog(activity, activity.getString(R.string.momieworld_post_popup_bannedfrommomieworld),
                            CommunityTopicSendMessageActivity.this.getResources().getString(R.string.community_sendmessage_i_know),
                            new GeneralCustomDialog.IBtnClickListener() {
                                @Override
                                public void rightClick() {

                                }

                                @Override
                                public void leftClick() {

                                }

                                @Override
                                public void clickEventForOneButton() {

                                }
                            },
                            null);

                    return;
                }

                // Any other response, including null, counts as success and is handled on the UI
                // thread.
                CommunityTopicSendMessageActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        UIUtil.GetInstance().hideLoading();
                        // Task Complete
                        new TaskServerRequest(CommunityTopicSendMessageActivity.this, "ACT0007", ActiveUID).requestTask();

                        // Only entry type 3003 also opens EntryActivity and shows a toast that
                        // wraps defaultTopicTitle between two string resources.
                        if (Util.communityEntryType == 3003) {
                            Util.communityEntryType = 3004;
                            String toast = CommunityTopicSendMessageActivity.this.getResources().getString(R.string.square1) + defaultTopicTitle +
                                    CommunityTopicSendMessageActivity.this.getResources().getString(R.string.square2);
                            EntryActivity.enterWithResources(CommunityTopicSendMessageActivity.this, false, false, null);
                            new SystemBlackToast(CrashApplicationLike.getAppContext(), toast);
                        }
                        if (Util.communityEntryType == 3005) {
                            Util.communityEntryType = 3004;
                        }
                        if (Util.communityEntryType == 3006) {
                            Util.communityEntryType = 3004;
                        }
                        if (Util.selectTopicImageType == Util.SelectTopicImageType.Community_entry_comic) {
                            Util.selectTopicImageType = Util.SelectTopicImageType.Normal;
                        }
                        // Before finishing, RESULT_OK is set and the static
                        // CommunityTopicsContentActivity.mNeedRestart flag is raised.
                        CommunityTopicSendMessageActivity.this.setResult(Activity.RESULT_OK);
                        CommunityTopicsContentActivity.mNeedRestart = true;
                        CommunityTopicSendMessageActivity.this.finish();
                    }

                });
            }

        };
        synchronized (mSendCancelLock) {
            if (isSendCancel)
                return;
            requestbean.startGetBean();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Saves the latest request code, which onRestart checks later.
        comeFormCode = requestCode;
        if (comeFormCode == STARTACTIVITYFORSHOWPICTURE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // The preview screen returns the edited list as "datetype"; the cache and previews are
            // rebuilt from it and it is written back into the shared appraisalInfo.
            mAlUri = (ArrayList<Uri>) data.getExtras().get("datetype");
            mSendControl.cache.removeCache();
            mSendMessageAddPicture.recycleAndDismissALLImageView();
            mSendControl.Uri2Bm(mAlUri);

            ActivityController.GetInstance().appraisalInfo.getAlUri().clear();
            ActivityController.GetInstance().appraisalInfo.setAlUri(mAlUri);
        }

        if (comeFormCode == START_ACTIVITY_FOR_IMAGE_ALBUM) {
            // The album writes its choice into the shared appraisalInfo, so the list is read from
            // there rather than from data.
            mAlUri = ActivityController.GetInstance().appraisalInfo.getAlUri();
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }
            if (mAlUri == null || mAlUri.isEmpty()) {
                return;
            }
            mSendControl.cache.removeCache();
            mSendMessageAddPicture.recycleAndDismissALLImageView();
            mSendControl.Uri2Bm(mAlUri);
        }

        if (comeFormCode == START_ACTIVITY_FOR_IMAGE_ALBUM_AUTO) {
            mAlUri = ActivityController.GetInstance().appraisalInfo.getAlUri();
            if (resultCode == Activity.RESULT_CANCELED) {
                // finish() does not return from this method, so a non-empty shared list still
                // rebuilds the previews below.
                this.finish();
            }
            if (mAlUri == null || mAlUri.isEmpty()) {
                return;
            }
            mSendControl.cache.removeCache();
            mSendMessageAddPicture.recycleAndDismissALLImageView();
            mSendControl.Uri2Bm(mAlUri);
        }
    }

    /**
     * Every path calls super.onRestart() exactly once.
     */
    @Override
    protected void onRestart() {
        if (comeFormCode == STARTACTIVITYFORSHOWPICTURE) {
            super.onRestart();
            return;
        }

        if (mSendControl.cache.getFileBytes().size() == 0) {
            super.onRestart();
        } else {
            super.onRestart();
        }
    }

    /**
     * Confirm discards the draft and closes the screen; cancel does nothing and the draft stays.
     */
    public void showExitTip() {

        MaterialDialogUtils.showMessageDialog(CommunityTopicSendMessageActivity.this,
                getResources().getString(com.raltanor.headportrait.R.string.community_sendmessage_send_goback),
                getResources().getString(com.raltanor.headportrait.R.string.community_sendmessage_send_cancel),
                getResources().getString(com.raltanor.headportrait.R.string.community_sendmessage_send_getup),
                new MaterialDialogClickListener() {
                    @Override
                    public void ConfirmClick(DialogInterface dialog, int which) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 强制隐藏键盘
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                        }

                        // Types 3005 and 3006 are reset to 3004 here; onDestroy also resets 3003.
                        if (Util.communityEntryType == 3005) {
                            Util.communityEntryType = 3004;
                        }
                        if (Util.communityEntryType == 3006) {
                            Util.communityEntryType = 3004;
                        }

                        if (Util.selectTopicImageType == Util.SelectTopicImageType.Community_entry_comic) {
                            Util.selectTopicImageType = Util.SelectTopicImageType.Normal;
                        }

                        // RESULT_CANCELED tells the caller nothing was posted; the event is logged
                        // before finishing.
                        CommunityTopicSendMessageActivity.this.setResult(RESULT_CANCELED);
                        HashMap<String, String> arr = new HashMap<String, String>();
                        arr.put("community_back", "click");
                        Util.logEvent(CommunityTopicSendMessageActivity.this, "event_community_send_message", "community_back", arr);
                        CommunityTopicSendMessageActivity.this.finish();
                    }

                    @Override
                    public void CancelClick(DialogInterface dialog, int which) {

                    }

                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    public void selectDialog() {
        // The limit flag is set to true just before it is read, so canAddGif reduces to
        // getGifCount() < GIF_COUNT_LIMIT: with the limit of 1, a count of 0 allows GIFs and a
        // count of 1 does not.
        ActivityController.GetInstance().setHasGifLimit(true);

        // 是否还能添加gif
        boolean canAddGif = !ActivityController.GetInstance().isHasGifLimit()
                || ActivityController.GetInstance().getGifCount() < GIF_COUNT_LIMIT;

        TopicAddDialog addTopic;
        addTopic = new TopicAddDialog(CommunityTopicSendMessageActivity.this, R.style.DialogTips, new TopicAddDialog.CustomButtonLoginClickListener() {
            @Override
            public void onClickPicture() {
                // Resets the GIF count before opening the album, as the automatic open in onCreate
                // does.
                clickPicture = true;
                ActivityController.GetInstance().setAlreadyGifCount(0);
                Intent intent = new Intent();
                intent.setClass(CommunityTopicSendMessageActivity.this, ShowAllPicActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("PARAM_TOPICUID", mTopicUID);
                bundle.putString("PARAM_ACTIVEUID", mActiveUID);
                bundle.putSerializable("datetype", mAlUri);
                if (mEditText.length() != 0) {
                    bundle.putString("EDIT_TEXT", mEditText.getText().toString());
                }

                intent.putExtras(bundle);
                startActivityForResult(intent, START_ACTIVITY_FOR_IMAGE_ALBUM);
            }

            @Override
            public void onClickComic() {
                // Marks the comic source before leaving; showExitTip, the success path and
                // onDestroy set it back to Normal.
                Util.selectTopicImageType = Util.SelectTopicImageType.Community_entry_comic;
                MyActivityGroup.setComicImageListener(new MyActivityGroup.GetComicImageListener() {
                    @Override
                    public void getImagePath(String imagePath) {
                        // The listener adds a picked comic only if the file exists, then rebuilds
                        // the cache and previews from the whole shared list.
                        File imageSrc = new File(imagePath);
                        Uri sourceUri = null;
                        if (imageSrc.exists()) {
                            sourceUri = Uri.fromFile(imageSrc);
                        }
                        if (sourceUri == null) {
                            return;
                        } else {
                            ActivityController.GetInstance().appraisalInfo.getAlUri().add(sourceUri);
                            mAlUri = ActivityController.GetInstance().appraisalInfo.getAlUri();
                            if (mAlUri == null || mAlUri.isEmpty()) {
                                return;
                            }
                            mSendControl.cache.removeCache();
                            mSendMessageAddPicture.recycleAndDismissALLImageView();
                            mSendControl.Uri2Bm(mAlUri);
                        }
                    }
                });
                EntryActivity.enterWithResources(CommunityTopicSendMessageActivity.this, false, false, null);
            }

            @Override
            public void onClickEmotion() {
                // Stores the JOIN_EMOTION preference as true before registering the listener and
                // opening the emoticon screen.
                SharedPreferencesManager.getInstance().putBoolean("JOIN_EMOTION", true);
                EmoticonScrollingActivity.setEmoticonGifListener(new EmoticonScrollingActivity.GetEmoticonGifListener() {
                    @Override
                    public void getImagePath(String imagePath) {
                        // Same handling as the comic listener: a missing file is ignored,
                        // otherwise the URI is added and the previews are rebuilt.
                        File imageSrc = new File(imagePath);
                        Uri sourceUri = null;
                        if (imageSrc.exists()) {
                            sourceUri = Uri.fromFile(imageSrc);
                        }
                        if (sourceUri == null) {
                            return;
                        } else {
                            ActivityController.GetInstance().appraisalInfo.getAlUri().add(sourceUri);
                            mAlUri = ActivityController.GetInstance().appraisalInfo.getAlUri();
                            if (mAlUri == null || mAlUri.isEmpty()) {
                                return;
                            }
                            mSendControl.cache.removeCache();
                            mSendMessageAddPicture.recycleAndDismissALLImageView();
                            mSendControl.Uri2Bm(mAlUri);
                        }
                    }
                });
                EntryActivity.enterEmoticon(CommunityTopicSendMessageActivity.this, false, false, null);
            }

            @Override
            public void onClickCancel() {
            }
        }, getResources().getString(R.string.gallery_comics),
                getResources().getString(R.string.gallery_emoticons),
                getResources().getString(R.string.community_add_comment_album),
                getResources().getString(R.string.community_add_comment_cancel),
                canAddGif);

        Window window = addTopic.getWindow();
        // Gravity is set before show(); the width is set to the display width after show(), so the
        // sheet spans the screen at the bottom.
        window.getAttributes().gravity = Gravity.BOTTOM;// 底部
        addTopic.show();
        Display mDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = addTopic.getWindow().getAttributes();
        params.width = mDisplay.getWidth();
        addTopic.getWindow().setAttributes(params);
    }

    /**
     * Set by onClick and cleared one second later by restoreClickableState.
     */
    protected boolean clicked = false;

    /**
     * v.postDelayed runs on the UI thread after 1000 ms, so clicked is only ever changed on that
     * thread.
     */
    private void restoreClickableState(final View v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                clicked = false;
            }
        }, 1000);
    }

    /**
     * Leaving the screen by any route resets the static entry and comic-selection state and clears
     * the shared picture selection, so the next composer starts empty.
     */
    @Override
    protected void onDestroy() {
        // 离开页面时恢复入口状态
        if (Util.communityEntryType == 3003 || Util.communityEntryType == 3005) {
            Util.communityEntryType = 3004;
        }
        if (Util.communityEntryType == 3006) {
            Util.communityEntryType = 3004;
        }
        if (Util.selectTopicImageType == Util.SelectTopicImageType.Community_entry_comic) {
            Util.selectTopicImageType = Util.SelectTopicImageType.Normal;
        }
        ActivityController.GetInstance().clearAppraisalInfo();
        super.onDestroy();
    }

    /**
     * Type tag written to both the original and thumbnail entries of a GIF.
     */
    private final static String IMAGETYPE_GIF = "gif";
    /**
     * Suffixes appended to the user ID plus a UUID to form the thumbnail and original upload
     * paths.
     */
    private final static String PICTURE_EXTENSIONS_SMALL = "small";
    private final static String PICTURE_EXTENSIONS_BIG = "big";

    private String mActiveUID;
    private String mTopicUID;

    /**
     * Static flag set to true whenever the album picker is opened from this screen.
     */
    public static boolean clickPicture;

    // gif最大显示张数
    public static final int GIF_COUNT_LIMIT = 1;

    /**
     * Used as the topic for entry types 3003, 3005 and 3006, and added to the analytics values.
     */
    private String defaultTopicId = "";
    /**
     * Inserted into the toast shown after a successful post from entry type 3003.
     */
    private String defaultTopicTitle = "";
    private boolean defaultTopicIcon = false;

    /**
     * Counted in UTF-16 chars, since the watcher compares String lengths.
     */
    private static final int mLimitTextCount = 900;

    /**
     * Returns the MD5 of data as uppercase hex, two digits per byte, 32 characters for the 16-byte
     * digest; if the digest throws, the exception is printed and whatever was appended so far is
     * returned.
     */
    public static String getMD5(byte[] data) throws UnsupportedEncodingException {
        StringBuffer buf = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte b[] = md.digest();


            int i;

            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so negative values are moved into 0..255: byte -1 becomes
                // 255 and prints "FF".
                i = b[offset];
                if (i < 0)
                    i += 256;
                // Values below 16 get a leading zero to keep two digits: 10 prints "0A" instead of
                // "A".
                if (i < 16)
                    buf.append("0");
                // Uppercasing uses the app's resolved locale from InitAppLanguage.
                buf.append(Integer.toHexString(i).toUpperCase(InitAppLanguage.resolveLocale(CrashApplicationLike.getAppContext())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf.toString();
    }
}
