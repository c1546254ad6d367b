/*
 * Shows a screen where the user rates a rendered avatar: the original head photo sits beside a
 * cartoon rendering, with a star rating, a comment box and an optional picked image. onCreate
 * finds the views, then loads data from the launching Intent, then attaches listeners. Submitting
 * is a two-step chain. submitComment uploads the head photo and any attachment, and its success
 * callback calls submitRating. submitRating maps the returned file URLs back by client file name
 * and posts the rating through ComicUtil. The fields for the attachment, click lock and submit
 * flag are shared between the click handlers, onActivityResult and the upload callbacks.
 */
package com.raltanor.headportrait.dressing;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.acreategifs.views.roundedimageview.RoundedImageView;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.comicinfo.ComicUtil;
import com.raltanor.headportrait.comicinfo.beans.remotes.HeaderResItem;
import com.raltanor.headportrait.comicinfo.beans.remotes.UploadFileRespBean;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.newdressings.operators.NDHeadManager;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.UploadFileBaseRequest;
import com.raltanor.networks.UploadResultListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class DressingPhotoCommentActivity extends BaseActivity implements View.OnClickListener {

    private TextView backButton;

    private RoundedImageView beforeImage;
    private ImageView afterImage;

    private float ratingScore;
    private RatingBar ratingBar;

    private EditText commentInput;
    private TextView countText;
    /**
     * Comment budget in weighted characters as measured by countChars, where each CJK ideograph
     * counts 2, so 100 Chinese characters or 200 Latin letters fill it.
     */
    private static int maxCommentLength = 200;

    private ImageView addImageButton;
    private ImageView deleteImageButton;

    /**
     * Changed only by showAttachment; onClick reads it to decide whether the add button opens the
     * picker or removes the current image.
     */
    private int attachmentState; // 0: 未添加，1: 已添加
    private String attachmentPath;
    /**
     * Set on every accepted click and cleared 500 ms later by lockClickBriefly, so a second tap on
     * any button within that window is ignored.
     */
    private boolean isClickLocked = false;

    private TextView submitButton;

    /**
     * Blocks a second upload while one is running; it is reset when the upload fails or returns,
     * not when the later rating call ends.
     */
    private boolean isSubmitting;

    private String photoFileName;
    /**
     * Client file name that submitRating compares against the upload response to find the
     * attachment URL; it stays empty until an image is picked, then becomes "sampleImage".
     */
    private String attachmentFileName = "";

    private String headPhotoPath;

    /**
     * Values of the head's attachmentMap, sent as BeautyList; they stay null when the head is not
     * found or the map is empty.
     */
    private String[] beautyIds;

    private String typeName;
    //0做漫画、1做表情、2电商、3新美妆
    private int activityType;
    /**
     * Optional Intent extra, used only as an event-log parameter on submit, with null logged as an
     * empty string.
     */
    private String dressingType;
    private String headUid;

    private boolean isColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FBEvent.logFBEvent(FBEventTypes.Newfaces_rateavatar);
        setContentView(R.layout.activity_dressing_photo_comment);
        // Order matters: initData writes into the views found here, and listeners are attached
        // only after the fields they use are filled.
        initViews();
        initData();
        setListeners();
    }

    private void initViews() {
        backButton = findViewById(R.id.t_comment_back);
        beforeImage = findViewById(R.id.photo_dressing_before);
        afterImage = findViewById(R.id.photo_dressing_after);
        ratingBar = findViewById(R.id.photo_dressing_rating_bar);
        commentInput = findViewById(R.id.dressing_comment_feedback_content);
        countText = findViewById(R.id.dressing_comment_feedback_content_count);
        addImageButton = findViewById(R.id.dressing_comment_add_image);
        deleteImageButton = findViewById(R.id.dressing_comment_delete_image);
        submitButton = findViewById(R.id.dressing_comment_feedback_submit);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                MCEventManager.inst.EventLog(EventTypes.Dressing_Rating_page_Rating_Click);
                FBEvent.logFBEvent(FBEventTypes.Newfaces_rateavatar_rating);
            }
        });
    }

    private void initData() {
        Intent data = getIntent();
        headUid = data.getStringExtra("dressing_head_uid");
        dressingType = data.getStringExtra("dressing_type");
        activityType = data.getIntExtra("dressing_activity_type",0);
        isColor = data.getBooleanExtra("dressing_is_color",true);

        HeadInfoBean headInfoBean = null;
        boolean isEnhance = false;
        // Only case 3 reads from NDHeadManager and enables enhanced rendering. Any value outside
        // 0–3 leaves typeName and headInfoBean null, so headPhotoPath stays null and submitComment
        // returns without uploading.
        switch(activityType){
            case 0:
                typeName = "做漫画";
                headInfoBean = HeadManager.getInstance().getHeadInfoByID(headUid);
                break;
            case 1:
                typeName = "做表情";
                headInfoBean = HeadManager.getInstance().getHeadInfoByID(headUid);
                break;
            case 2:
                typeName = "电商";
                headInfoBean = HeadManager.getInstance().getHeadInfoByID(headUid);
                break;
            case 3:
                typeName = "新美妆";
                isEnhance = true;
                headInfoBean = NDHeadManager.getInstance().getHeadInfoByID(headUid);
                break;
            default:
                break;
        }
        if (headInfoBean != null) {
            headPhotoPath = headInfoBean.getSaveheadPhotoPath();
        }

        // The placeholder is set first, so it stays visible when there is no path and comes back
        // if decoding throws.
        beforeImage.setImageResource(R.drawable.topic_default);
        if (headPhotoPath != null) {
            try {
                // Paths under the built-in star-face prefix are decoded from assets through
                // Util.decodeAsset; all other paths are read from the file system.
                if (headPhotoPath.startsWith(HeadManager.getInstance().STAR_FACE_BUILDIN_PATH())) {
                    beforeImage.setImageBitmap(Util.decodeAsset(this, headPhotoPath));
                } else {
                    beforeImage.setImageBitmap(BitmapFactory.decodeFile(headPhotoPath));
                }
            } catch (Exception e) {
                beforeImage.setImageResource(R.drawable.topic_default);
                e.printStackTrace();
            }
        }

        afterImage.setImageResource(R.drawable.topic_default);
        // The callback re-posts to the UI thread before touching the view; a null bitmap leaves
        // the placeholder in place.
        CartoonBitmapUtil.renderCartoonBitmap(DressingPhotoCommentActivity.this, isEnhance, "emoticon_dressbgs/0051100080521002",
                headUid, isColor, new CartoonBitmapUtil.OnRenderBitmapListerner() {
                    @Override
                    public void onBitmapRendered(final Bitmap bitmap) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null) {
                                    try {
                                        afterImage.setImageBitmap(bitmap);
                                    } catch (Exception e) {
                                        afterImage.setImageResource(R.drawable.topic_default);
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                });

        if (headInfoBean != null && headInfoBean.attachmentMap != null && headInfoBean.attachmentMap.size() > 0) {
            beautyIds = new String[headInfoBean.attachmentMap.size()];
            int index = 0;
            // Map keys are dropped and only the values are kept, in the map's iteration order.
            for (Map.Entry<String, String> entry : headInfoBean.attachmentMap.entrySet()) {
                beautyIds[index] = entry.getValue();
                index++;
            }
        }
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        commentInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        // The lock is checked before the switch, so even the back button is ignored during the 500
        // ms window.
        if (isClickLocked) return;
        isClickLocked = true;
        lockClickBriefly(v);

        switch (v.getId()) {
            case R.id.t_comment_back:
                MCEventManager.inst.EventLog(EventTypes.Dressing_Reting_Page_Back_Click);
                FBEvent.logFBEvent(FBEventTypes.Newfaces_rateavatar_back);
                finish();
                break;
            case R.id.dressing_comment_add_image:
                // 根据状态决定是添加图片操作还是删除图片操作
                if (attachmentState == 0) {
                    MCEventManager.inst.EventLog(EventTypes.Dressing_Rating_Page_AddPhoto_Click);
                    FBEvent.logFBEvent(FBEventTypes.Newfaces_rateavatar_attach);
                    Intent i = new Intent();
                    i.setType("image/*");
                    i.setAction(Intent.ACTION_GET_CONTENT);
                    // Request code 2 is what onActivityResult checks to recognise the picker
                    // result.
                    startActivityForResult(i, 2);
                } else {
                    MCEventManager.inst.EventLog(EventTypes.Dressing_Rating_Page_DelPhoto_Click);
                    FBEvent.logFBEvent(FBEventTypes.Newfaces_rateavatar_attach_delete);
                    // Because attachmentState is 1 here, showAttachment takes its removal branch
                    // and the null bitmap is never displayed.
                    showAttachment(null);
                }
                break;
            case R.id.dressing_comment_feedback_submit:
                MCEventManager.inst.EventLog(EventTypes.Dressing_Rating_Page_Commit_Click,dressingType == null?"":dressingType);
                FBEvent.logFBEvent(FBEventTypes.Newfaces_rateavatar_submit,dressingType == null?"":dressingType);
                submitComment();
            default:
                break;
        }
    }

    private void lockClickBriefly(View v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClickLocked = false;
            }
        }, 500);
    }

    private void submitComment() {
        if(!GetPhoneInfo.isNetworkConnected()) {
            UIUtil.ShowNoNetwork();
            return;
        }
        // The head photo is always part of the upload, so a screen without one cannot submit.
        if (headPhotoPath == null) return;
        if (isSubmitting) return;
        isSubmitting = true;

        Map<String, Object> nameValuePairs = new HashMap<>();
        nameValuePairs.put("FilePurpose", "Photo");

        Map<File, String> filePaths = new HashMap<>();
        File photoFile = new File(headPhotoPath);
        photoFileName = photoFile.getName();
        // Both files are sent as image/jpeg under FilePurpose "Photo"; the map is keyed by File,
        // so the head photo and the attachment are separate entries.
        filePaths.put(photoFile, "image/jpeg");
        if (attachmentPath != null) {
            File attachmentFile = new File(attachmentPath);
            filePaths.put(attachmentFile, "image/jpeg");
        }

        // The loading indicator shown here is hidden on each upload failure path and when the
        // rating call reports its result.
        UIUtil.GetInstance().showLoading(context, null);
        new UploadFileBaseRequest<>(NIConstants.UploadFile, UploadFileRespBean.class, nameValuePairs, filePaths,
                new UploadResultListener() {

                    @Override
                    public void fail(ServerErrorTypes severErrorTypes) {
                        UIUtil.GetInstance().hideLoading();
                        isSubmitting = false;
                        UIUtil.ShowNetworkError(severErrorTypes);
                    }

                    @Override
                    public void success(Object t) {
                        UploadFileRespBean bean = (UploadFileRespBean) t;
                        handleUploadResult(bean);
                    }

                    public void handleUploadResult(UploadFileRespBean bean) {
                        isSubmitting = false;
                        // A StatusCode of -100 logs the user out. A null response or any other
                        // non-zero code only hides the loading indicator, with no message.
                        if (bean != null && bean.StatusCode == -100) {
                            UIUtil.GetInstance().hideLoading();
                            LogOutManager.getInstance().logOut(DressingPhotoCommentActivity.this);
                            return;
                        }

                        if (bean == null || bean.StatusCode != 0) {
                            UIUtil.GetInstance().hideLoading();
                            return;
                        }

                        submitRating(bean);
                    }
                }).startGetBean();
    }

    /**
     * Assigns each uploaded file's URL by matching its ClientFileName. The head photo's file name
     * fills UserHeader, and attachmentFileName fills the attachment URL. Any name that is not
     * matched leaves its value null.
     */
    private void submitRating(UploadFileRespBean responseBean) {
        String attachmentUrl = null;
        HeaderResItem headerResBean = new HeaderResItem();
        if (responseBean.Files != null && responseBean.Files.size() > 0) {
            for (UploadFileRespBean.UploadFile file : responseBean.Files) {
                if (photoFileName.equals(file.ClientFileName)) {
                    headerResBean.UserHeader = file.FileUrl;
                } else if (attachmentFileName.equals(file.ClientFileName)) {
                    attachmentUrl = file.FileUrl;
                }
            }
        }
        headerResBean.BeautyList = beautyIds;
        HeaderResItem[] headerResBeans = {headerResBean};

        // Converts 0–5 stars to a 0–100 score; for example, 3.5 stars gives 3.5 * 100 / 5 = 70.
        ratingScore = ratingBar.getRating() * 100 / 5.0F;
        String content = commentInput.getText().toString();

        ComicUtil.submitWishWithImage(this, typeName, ratingScore, attachmentUrl,
                headerResBeans, content, new ComicUtil.OnCallback() {
                    @Override
                    public void onFail10(ServerErrorTypes severErrorTypes) {
                        Print.d("DressingPhotoCommentActivity", "DressingPhotoCommentActivity",
                                "提交评价失败：" + severErrorTypes.toString());
                        UIUtil.GetInstance().hideLoading();
                        UIUtil.ShowNetworkError(severErrorTypes);
                    }

                    @Override
                    public void onSuccess12() {
                        super.onSuccess12();
                        Print.d("DressingPhotoCommentActivity", "DressingPhotoCommentActivity",
                                "提交评价成功");
                        UIUtil.GetInstance().hideLoading();
                        // The toast is built after finish() and uses the finishing activity as its
                        // context.
                        finish();
                        new SystemBlackToast(DressingPhotoCommentActivity.this,
                                DressingPhotoCommentActivity.this.getString(R.string.comics_avatarrating_ratingsubmitted));
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a cancelled picker is filtered out only because it returns no
        // data URI.
        if (requestCode == 2 && data != null && data.getData() != null) {
            try {
                ContentResolver resolver = getContentResolver();
                Bitmap originBitmap = null;

                Uri originUri = data.getData();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Two-pass decode. The first pass reads only the image bounds so a sample size can
                // be chosen for about a quarter of the screen width (270 px on a 1080 px screen).
                // The second pass decodes the real bitmap. The stream is reopened because the
                // first pass consumed it.
                opts.inJustDecodeBounds = true;
                try (InputStream in = resolver.openInputStream(originUri)) {
                    BitmapFactory.decodeStream(in, null, opts);
                }
                opts.inSampleSize = BitmapUtils.calculateInSampleSize(opts,
                        ScreenConstants.getScreenWidth() / 4,
                        ScreenConstants.getScreenWidth() / 4);
                opts.inJustDecodeBounds = false;
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try (InputStream in = resolver.openInputStream(originUri)) {
                    originBitmap = BitmapFactory.decodeStream(in, null, opts);
                }

                // The fixed name means each new pick overwrites the same temp file. attachmentPath
                // is built from the same "temp" folder and name that are passed to
                // saveBitmapToFile.
                attachmentFileName = "sampleImage";
                attachmentPath = Util.appFilesDirPath + "temp" + File.separator + attachmentFileName;
                Util.saveBitmapToFile(originBitmap, "temp", attachmentFileName);
                // The picker opens only while attachmentState is 0, so this call takes the adding
                // branch and shows the new bitmap.
                showAttachment(originBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Toggles between the two attachment states. The bitmap argument is used only when adding.
     * Removing clears attachmentPath but keeps attachmentFileName.
     */
    private void showAttachment(Bitmap bitmap) {
        if (attachmentState == 0) {
            addImageButton.setImageBitmap(bitmap);
            deleteImageButton.setVisibility(View.VISIBLE);
            attachmentState = 1;
        } else {
            addImageButton.setImageResource(R.drawable.evaluate_add);
            deleteImageButton.setVisibility(View.GONE);
            attachmentPath = null;
            attachmentState = 0;
        }
    }

    /**
     * Keeps countText showing the remaining weighted budget as "(remaining/max)" and trims input
     * that goes past maxCommentLength.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        private CharSequence lastText;
        private int start, end, length;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Refreshes the counter from the text as it was before the edit; afterTextChanged then
            // writes the final value.
            lastText = s;
            countText.setText("(" + String.valueOf(maxCommentLength - countChars(lastText
                    .toString())) + "/" + maxCommentLength + ")");
        }

        @Override
        public void afterTextChanged(Editable s) {
            start = commentInput.getSelectionStart();
            end = commentInput.getSelectionEnd();
            length = countChars(s.toString());

            // When an edit pushes the count past the limit, the character just before the cursor
            // is deleted, the text is written back and the cursor is restored. For example, 199
            // weighted characters plus one Chinese character gives 201, so that character is
            // removed. setText fires this watcher again, and the second call recounts the
            // shortened text.
            if (length > maxCommentLength) {
                s.delete(start - 1, end);
                int tempSelection = start;
                commentInput.setText(s);
                commentInput.setSelection(tempSelection);
                countText.setText("(" + String.valueOf(0) + "/" + maxCommentLength + ")");
            } else {
                countText.setText("(" + String.valueOf(maxCommentLength - length) +
                        "/" + maxCommentLength + ")");
            }
        }

    };

    /**
     * 统计当前字符串中的字符数<br>
     * 1个中文字算2个字符，1个英文字符算1个字符。
     */
    private int countChars(CharSequence s) {
        // Adds 2 for each character in U+4E00–U+9FA5 and 1 for any other character, so "ab中"
        // counts as 4 and an empty string as 0.
        double len = 0;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            String str = String.valueOf(ch);

            if (Pattern.compile("[\u4e00-\u9fa5]").matcher(str).matches()) {
                len += 2;
            } else {
                len += 1;
            }
        }

        return (int) Math.ceil(len);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the stop event after the base class has finished its own teardown.
        FBEvent.logFBEvent(FBEventTypes.Newfaces_rateavatar_stop);
    }
}
