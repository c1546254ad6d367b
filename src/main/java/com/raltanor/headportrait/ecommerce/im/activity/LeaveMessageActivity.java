/*
 * Lets the user write a message of at most 500 counted characters, plus a contact, and submits
 * both as feedback. A TextWatcher keeps a remaining-count label in step with the text and cuts
 * input that passes the limit, using countChars to weigh each char. On submit, both fields must be
 * non-empty. The values then go into an UploadFBBean that submitFeedback posts: success closes the
 * screen with a message, and failure shows a network error. A static field exposes the live
 * instance, and finish hides the keyboard before closing.
 */
package com.raltanor.headportrait.ecommerce.im.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.im.request.UserOrderInfo;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.set.entity.local.UploadFBBean;
import com.raltanor.headportrait.set.entity.remote.UploadFbResponseBean;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.request.UploadFbBaseBean;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;

import java.util.regex.Pattern;

/**
 * 留言activity
 */
public class LeaveMessageActivity extends BaseActivity {

    private TextView goBackView;
    private TextView workTimeView;
    private EditText contentEditText;
    private TextView numberCountView;
    private Button submitButton;
    private EditText phoneEditText;
    private TextView errorTipView;
    /**
     * Set in onCreate and cleared in onDestroy only if it still points here, so destroying an
     * older instance does not wipe a newer one.
     */
    public static LeaveMessageActivity instance = null;
    /**
     * Measured in countChars units, which allows 500 ideographs or 1000 other chars.
     */
    private int maxLength = 500;

    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence lastText;
        private int selectionStart;
        private int selectionEnd;
        private int textLength;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s;
            // Shows the count from the text before the edit; afterTextChanged then corrects it for
            // the new text.
            numberCountView.setText(maxLength - countChars(s.toString()) + "");
        }

        @Override
        public void afterTextChanged(Editable s) {

            // 修改回调函数， 当EditText输入完成后，会回调这个函数
            selectionStart = contentEditText.getSelectionStart();
            selectionEnd = contentEditText.getSelectionEnd();

            textLength = countChars(s.toString());

            // Example: 1000 Latin letters count 500.0 and pass. A 1001st letter gives ceil(500.5)
            // = 501 and is removed.
            if (textLength > maxLength) {
                // Removes the char just before the cursor, which is the one just typed. Because
                // the delete re-enters this watcher, a paste that overshoots is trimmed one char
                // at a time until it fits.
                s.delete(selectionStart - 1, selectionEnd);
                // The delete ran this watcher again, which already moved selectionStart back.
                int tempSelection = selectionStart;
                // Setting the text runs the watcher again and moves the cursor, so setSelection
                // restores the saved position.
                contentEditText.setText(s);
                contentEditText.setSelection(tempSelection);
                // One char lowers the rounded-up total by at most 1, so the first time the total
                // fits it is exactly 500, leaving 0.
                numberCountView.setText("0");
            } else {
                numberCountView.setText(maxLength - textLength + "");
            }
            // This trimmed copy is replaced on submit, because the click handler re-reads the
            // field untrimmed.
            content = s.toString().trim();
        }
    };
    private String content;//需要提交给后台的消息内容
    private String contact;//需要提交给后台的手机号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_message_activity);
        instance = this;
        initViews();
        showWorkTime();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        goBackView = (TextView) findViewById(R.id.leave_message_goback);
        workTimeView = (TextView) findViewById(R.id.customer_service_work_time);
        contentEditText = (EditText) findViewById(R.id.leave_message_editText);
        numberCountView = (TextView) findViewById(R.id.leave_message_textNumber);
        phoneEditText = (EditText) findViewById(R.id.leave_message_phone_editText);
        errorTipView = (TextView) findViewById(R.id.leave_message_error_tip);
        submitButton = (Button) findViewById(R.id.leave_message_submit);
    }

    /**
     * 展示工作时间
     */
    private void showWorkTime() {
        String source = getResources().getString(R.string.im_conversion_worktimeout);
        // Fills the resource's placeholder with the customer-service entry's session status and
        // session source joined by a hyphen. Html.fromHtml then renders any markup the resource
        // holds.
        String workTimeString = String.format(source, UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionStatus() + "-" + UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionSource());
        workTimeView.setText(Html.fromHtml(workTimeString));
    }

    private void bindListeners() {
        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentEditText.addTextChangedListener(textWatcher);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears an earlier error before checking again.
                errorTipView.setVisibility(View.GONE);
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                } else {
                    content = contentEditText.getText().toString();
                    // Content is checked before contact, so only the first missing field's error
                    // is shown.
                    if (TextUtils.isEmpty(content)) {
                        showError(true, R.string.set_fb_contact_no_content_tip);
                        return;
                    }
                    contact = phoneEditText.getText().toString();
                    if (TextUtils.isEmpty(contact)) {
                        showError(true, R.string.leave_message_phone_email_no);
                        return;
                    }
                    // Logged only after both fields pass.
                    MCEventManager.inst.EventLog(EventTypes.CustomerService_Btn_Leave_Message);
                    UploadFBBean bean = new UploadFBBean();
                    bean.Content = content;
                    bean.Contact = contact;
                    bean.UserName = UserInfoManager.instance().getUserName();
                    // Every message goes out under the same fixed category string.
                    bean.SType = "礼物定制";
                    submitFeedback(bean);
                }
            }
        });
    }

    /**
     * 字数统计：汉字算1个，其他字符算半个，向上取整
     */
    private int countChars(CharSequence source) {
        double count = 0;
        char charAt;
        for (int i = 0; i < source.length(); i++) {
            charAt = source.charAt(i);
            // The class spans U+4E00 to U+9FA5, so digits, letters and CJK punctuation each take
            // half a unit.
            if (Pattern.compile("[\u4e00-\u9fa5]").matcher(String.valueOf(charAt)).matches()) {
                count++;
            } else {
                count += 0.5;
            }
        }
        // Example: "ab中" counts 0.5 + 0.5 + 1 = 2, and "abc" counts 1.5, which rounds up to 2.
        return (int) Math.ceil(count);
    }

    /**
     * 隐藏键盘
     */
    @Override
    public void finish() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The back button, the back view and a successful submit all end here, so the keyboard is
        // hidden on every exit that goes through finish.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
        }
        super.finish();
    }

    /**
     * 提交给后台
     * 收起loading 提示框，提示上传成功，之后关闭当前界面
     *
     * @param uploadFBBean
     */
    private void submitFeedback(UploadFBBean uploadFBBean) {
        // The dialog stays up until success or fail hides it.
        UIUtil.GetInstance().showLoading(context, null);
        String url_getorderlist = RequestUtil.getUri(RequestUtil.addsuggest);
        new UploadFbBaseBean(context, UploadFbResponseBean.class, uploadFBBean, url_getorderlist) {
            @Override
            protected void success(Object bean) {
                // Any success reply closes the screen; the response's fields are not examined.
                UploadFbResponseBean responseBean = (UploadFbResponseBean) bean;
                this.handleResponse(responseBean);
            }

            @Override
            protected void fail(ServerErrorTypes serverErrorTypes) {
                // The screen stays open with the typed text, so the user can submit again.
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(serverErrorTypes);
            }

            @Override
            public void initRequestType() {

            }

            protected void handleResponse(UploadFbResponseBean bean) {
                // Hiding the dialog, showing the message and finishing are queued through
                // runOnUiThread when the callback runs on another thread.
                LeaveMessageActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.GetInstance().hideLoading();
                        new SystemBlackToast(LeaveMessageActivity.this.context, LeaveMessageActivity.this.context.getResources().getString(R.string.e_fd_upload_success));
                        LeaveMessageActivity.this.finish();
                    }
                });

            }
        }.startGetBean();
    }

    /**
     * 展示错误信息
     *
     * @param isShow
     * @param resId
     */
    private void showError(boolean isShow, int resId) {
        // Callers here always pass true; false would only hide the tip.
        if (isShow) {
            errorTipView.setText(resId);
            errorTipView.setVisibility(View.VISIBLE);
        } else {
            errorTipView.setVisibility(View.GONE);
        }
    }

}
