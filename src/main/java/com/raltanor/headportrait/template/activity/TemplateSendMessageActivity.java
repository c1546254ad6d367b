/*
 * Lets the user write a text of up to 140 characters and post it together with the picture named
 * in the launching intent. onCreate reads the paths from the intent, initViews wires the views,
 * and addPresetMentions fills the mention view. Tapping send shows a cancellable loading dialog
 * and runs sendMessageInBackground on a new thread. The dialog's cancel and that thread share
 * cancelled and sendRequest under the activity's lock. A text watcher cuts the input at
 * MAX_LENGTH_PER_LINE and updates the counter.
 */
package com.raltanor.headportrait.template.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicSendMessageActivity;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;
import com.raltanor.headportrait.community.jacksonbean.sendmessage.sendMessage;
import com.raltanor.headportrait.community.requesthelper.base.RequestBaseSendBean;
import com.raltanor.headportrait.community.requesthelper.base.UploadImageBean;
import com.raltanor.headportrait.community.requestsendbean.sendmessagebean.PostContent;
import com.raltanor.headportrait.community.requestsendbean.sendmessagebean.PostImageList;
import com.raltanor.headportrait.community.requestsendbean.sendmessagebean.SendMessageBean;
import com.raltanor.headportrait.community.requestsendbean.sendmessagebean.ThumbnailImageList;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.RequestCommonUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.template.Util.ImageLoader;
import com.raltanor.headportrait.template.customview.TemplateSendMessageAT;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.ArrayList;

/**
 * 发送留言
 */
public class TemplateSendMessageActivity extends BaseActivity {

    private String filePath = null;
    /**
     * The same picture is shown as the preview and decoded again for the upload.
     */
    private String imagePath = null;

    private ImageLoader previewImage = null;
    private EditText messageText = null;

    private TemplateSendMessageAT mentionView = null;

    private TextView countText = null;
    private TextView sendButton = null;

    /**
     * Written by the dialog's cancel listener on the main thread and read by the send thread, both
     * under synchronized on this activity.
     */
    private boolean cancelled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_sendmessage);

        Intent select = getIntent();
        imagePath = select.getStringExtra("INTNET_IMAGE_PATH");
        filePath = select.getStringExtra("INTNET_FILE_PATH");

        initViews();

        addPresetMentions();
    }

    private void initViews() {
        mentionView = (TemplateSendMessageAT) findViewById(R.id.template_sendmessage_at);
        previewImage = (ImageLoader) findViewById(R.id.template_sendmessage_img);
        messageText = (EditText) findViewById(R.id.template_sendmessage_text);
        countText = (TextView) findViewById(R.id.edittext_count);
        sendButton = (TextView) findViewById(R.id.set_new_user);

        closeButton = (TextView) findViewById(R.id.template_sendmessage_goback);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset on each tap, so an earlier cancel does not block a new send.
                cancelled = false;
                UIUtil.GetInstance().showLoadingWithText(TemplateSendMessageActivity.this, getResources().getString(R.string.community_sendmessage_sending), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The lock orders this against the send thread's check. If the cancel
                        // comes first, cancelled is set and the thread returns before building the
                        // request. If it comes after, the request that was started is cancelled.
                        synchronized (TemplateSendMessageActivity.this) {
                            if(sendRequest!=null)
                                sendRequest.cancel();
                            cancelled = true;
                        }
                    }
                });
                // Decoding and compressing the picture happen here, off the main thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sendMessageInBackground();
                    }
                });
                thread.start();
            }
        });
        messageText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Checks the length before each change. The truncation in onTextChanged calls
                // setText, which runs this watcher again. For example, typing a 141st character
                // makes onTextChanged see 141 and call setText with 140 characters. The nested
                // beforeTextChanged then sees 141 and shows the over-length notice.
                if (messageText.length() > MAX_LENGTH_PER_LINE) {
                    UIUtil.GetInstance().showNotificationDialog(TemplateSendMessageActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_outof_text_length), null);

                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int selectionStart;
                Editable editable;


                editable = messageText.getText();

                int len = editable.length();

                // Over the limit, the text is cut to its first 140 characters and the cursor is
                // put back where it was, clamped to the new length. For example, a paste that ends
                // at 150 characters leaves the cursor at 140. The counter is not set in this
                // branch; the nested call made by setText sets it.
                if (len > MAX_LENGTH_PER_LINE) {
                    selectionStart = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0,
                            MAX_LENGTH_PER_LINE);
                    messageText.setText(newStr);
                    editable = messageText.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selectionStart > newLen) {
                        selectionStart = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selectionStart);
                } else {
                    countText.setText("" + len);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // The preview is loaded at half the screen width. Its transform runs the same
        // getTempImageView and GetJPEGBitmap steps used for the uploaded thumbnail, followed by
        // getScaleImage with 400 by 400.
        previewImage.loadImage(imagePath, true, ScreenConstants.getScreenWidth() / 2, ScreenConstants.getScreenWidth() / 2, new ImageLoader.ImageBitmapChange() {
            @Override
            public Bitmap transform(Bitmap src) {
                Bitmap temp = CommunityUtil.getTempImageView(src);
                Bitmap j = CommunityUtil.GetJPEGBitmap(temp);
                Bitmap s = CommunityUtil.getScaleImage(j, 400, 400);
                return s;
            }
        });
    }

    /**
     * Adds ten fixed labels to the mention view when the screen is created.
     */
    private void addPresetMentions() {
        mentionView.addText("haha1");
        mentionView.addText("haha2");
        mentionView.addText("haha3");
        mentionView.addText("haha4");
        mentionView.addText("haha5");
        mentionView.addText("haha6");
        mentionView.addText("haha7");
        mentionView.addText("haha8");
        mentionView.addText("haha9");
        mentionView.addText("haha0");
    }

    /**
     * Assigned only by the send thread inside the lock, and cancelled by the dialog inside the
     * same lock.
     */
    private RequestBaseSendBean<sendMessage, SendMessageBean> sendRequest;

    private TextView closeButton = null;
    /**
     * Limit used both for the notice in beforeTextChanged and for the cut in onTextChanged.
     */
    private static final int MAX_LENGTH_PER_LINE = 140;

    /**
     * Posts the text and the picture with its thumbnail as the community's post screen does
     * (CommunityTopicSendMessageActivity.doSendMessage), to the default topic its share entries
     * post to. Runs on the send thread; the answer's UI work is posted to the main thread.
     */
    private void sendMessageInBackground() {
        final String UserUID = UserInfoManager.instance().getUserStringId();
        final SendMessageBean bean = new SendMessageBean();
        bean.TopicUID = "";
        bean.ActiveUID = "";
        bean.UserUID = UserUID;
        bean.FromType = "android";
        // The version code is sent as a string.
        bean.AppVersion = "" + Util.getVersionCode();
        bean.IsTop = false;
        bean.Sequence = 0;
        bean.CheckMd5 = true;
        PostContent postContent = new PostContent();
        // The raw EditText text is turned into post content by BaseBeanUtil before it is sent.
        postContent.content = BaseBeanUtil.getPostContentFromString(messageText.getText().toString());
        bean.PostContent = postContent;
        bean.Status = 1;

        // The full picture is the file decoded and passed through GetJPEGBitmap. The thumbnail on
        // the next line is decoded again from those bytes and passed through getTempImageView
        // before the same JPEG step.
        byte[] byteArrayJPEG = CommunityUtil.getimage(CommunityUtil.GetJPEGBitmap(BitmapFactory.decodeFile(imagePath)));
        byte[] imageUpdate = CommunityUtil.getimage(CommunityUtil.GetJPEGBitmap(CommunityUtil.getTempImageView(BitmapFactory.decodeByteArray(byteArrayJPEG, 0, byteArrayJPEG.length))));
        Imagelist imagelistBean = new Imagelist();
        Imagelist thumbnailimagelistBean = new Imagelist();
        // Both names start with the user id followed by a generated id, and the big and small
        // suffixes keep the two entries apart. Each length is the byte count of the array uploaded
        // for it.
        imagelistBean.setPath(UserUID + Util.generateUuid(this) + "big");
        imagelistBean.setLength(byteArrayJPEG.length);
        thumbnailimagelistBean.setPath(UserUID + Util.generateUuid(this) + "small");
        thumbnailimagelistBean.setLength(imageUpdate.length);
        // If hashing throws, the stack trace is printed and the send goes on without setting the
        // MD5 codes.
        try {
            imagelistBean.MD5Code = CommunityTopicSendMessageActivity.getMD5(byteArrayJPEG);
            thumbnailimagelistBean.MD5Code = CommunityTopicSendMessageActivity.getMD5(imageUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bean.PostImageList = new PostImageList();
        bean.PostImageList.imagelist.add(imagelistBean);
        bean.ThumbnailImageList = new ThumbnailImageList();
        bean.ThumbnailImageList.imagelist.add(thumbnailimagelistBean);
        // The picture, then its thumbnail, sent after the JSON in the order they are listed.
        ArrayList<UploadImageBean> uploadList = new ArrayList<UploadImageBean>();
        UploadImageBean upbean = new UploadImageBean();
        upbean.bmByteArray = byteArrayJPEG;
        uploadList.add(upbean);
        UploadImageBean thumbnailupbean = new UploadImageBean();
        thumbnailupbean.bmByteArray = imageUpdate;
        uploadList.add(thumbnailupbean);

        // A cancel during the picture work stops the send here; after this point it cancels sendRequest.
        synchronized (this) {
        if (cancelled)
            return;
        // Built and started while the lock is held. A cancel from the dialog therefore waits until
        // the request exists and then cancels it.
        sendRequest = new RequestBaseSendBean<sendMessage, SendMessageBean>(this, sendMessage.class, bean,
                RequestCommonUtil.getUri(111600), uploadList) {

            @Override
            public void initRequestType() {
            }

            @Override
            protected void fail(final ServerErrorTypes serverErrorTypes) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.GetInstance().hideLoading();
                        UIUtil.ShowNetworkError(serverErrorTypes);
                    }
                });
            }

            @Override
            protected void success(sendMessage response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.GetInstance().hideLoading();
                        finish();
                    }
                });
            }
        };
        sendRequest.startGetBean();
        }
    }
}
