/*
 * Edits the user's signature and saves it to the server. onCreate shows the "USER_SIGN" extra, cut
 * to maxLen characters. The TextWatcher then keeps input at maxLen characters, updates the
 * remaining-count label, and copies the trimmed text into userSign. The toolbar's right button
 * logs an event and calls updateContent, which sends userSign and closes the screen through the
 * static instance when the save succeeds. Two helpers use a different, weighted length: characters
 * in the range U+4E00 to U+9FA5 count 1 and all others count 0.5.
 */
package com.raltanor.headportrait.set.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.common.view.CustomToolbarFeed;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 功能：编辑签名界面，对应的资源xml为activity_update_user_sign.xml
 */
public class UpdateUserSignActivity extends BaseActivity {
    //编辑签名界面关联的静态实例，保存成功后用于关闭界面
    public static UpdateUserSignActivity instance;
    private EditText sign_editText;
    private TextView numberText;
    // 签名的最大长度
    private int maxLen = 140;
    //整个签名的布局
    private CustomToolbarFeed titleView;
    //用户签名的内容信息
    private String userSign = "";

    /**
     * 获取字符长度时会非常方便。
     * 汉字长度是1.0，
     * 字母、数字、标点都是0.5。
     * @return 返回字符的长度
     */
    private int getInputLength1(CharSequence s) {
        // Example: "ab中" gives 0.5 + 0.5 + 1 = 2.0, which is 2, and "abc" gives 1.5, which rounds
        // up to 2.
        double valueLength = 0;
        //匹配所有汉字
        String chinese = "[\u4e00-\u9fa5]";

        //遍历字符串
        for (int i = 0; i < s.length(); i++) {
            //获取一个字符
            String temp = s.charAt(i) + "";
            //判断是否为中文字符
            if (Pattern.compile(chinese).matcher(temp).matches()) {
                //中文字符长度为1
                valueLength += 1.0;
            } else {
                //其他字符长度为0.5
                valueLength += 0.5;
            }
        }
        //进位取整
        return (int) Math.ceil(valueLength);
    }

    /**
     * 设置签名时限制输入的长度
     * @param s 输入的原始内容
     * @return 返回的内容
     */
    private String getUserSign(CharSequence s) {
        StringBuilder builder = new StringBuilder();
        //汉字长度定义
        double valueLength = 0;
        //匹配所有汉字
        String chinese = "[\u4e00-\u9fa5]";

        //遍历字符串
        for (int i = 0; i < s.length(); i++) {
            //获取一个字符
            char temp = s.charAt(i);
            //判断是否为中文字符
            if (Pattern.compile(chinese).matcher(temp + "").matches()) {
                //中文字符长度为1
                valueLength += 1.0;
            } else {
                //其他字符长度为0.5
                valueLength += 0.5;
            }

            //达到maxLen时停止
            builder.append(temp);
            // The character that reaches the limit is appended before the check. For example, at
            // 139.5 a further Chinese character makes 140.5, so the result can end up half a unit
            // over maxLen.
            if (valueLength >= maxLen) {
                break;
            }
        }
        return builder.toString();
    }


    /**
     * 保存签名，成功后关闭界面
     */
    private void updateContent() {
        //检查网络连接
        if(GetPhoneInfo.isNetworkAvailable()) {
            //显示loading 界面
            UIUtil.getInstance().showLoading(this, null);
            // Only UserSign is set on this new bean; the other fields are left at their defaults.
            UserInfoBean bean = new UserInfoBean();
            bean.UserSign = BaseBeanUtil.encodeString(userSign);
            // On failure the screen stays open with the text intact, so the user can try again.
            RequestManage.Inst(this).saveUserInfo(bean, new RequestManage.OnLoginListerner() {
                @Override
                public void onSuccse() {
                    UIUtil.getInstance().dismissLoadingDialog();
                    //保存完成后，关闭界面
                    if (instance != null) {
                        instance.finish();
                    }
                }

                @Override
                public void onFail(ServerErrorTypes type) {
                    UIUtil.getInstance().dismissLoadingDialog();
                    UIUtil.showErrorToast(type);
                }
            });

            // This is called on the current activity's instance, which onCreate set; the empty
            // cancel listener means dismissing the dialog does not stop the request.
            UIUtil.getInstance().showDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, instance.getResources().getString(R.string.loading_text), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        } else {
            UIUtil.showNoNetworkToast();
        }
    }

    //定义输入框内容的监听器
    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private int length;


        /***
         * 文本变化前的回调方法
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Shows maxLen minus the length before the edit. afterTextChanged then overwrites it
            // with the count after the edit.
            temp = s;
            numberText.setText(String.valueOf(maxLen - temp.length()));
        }
        /***
         * 文本变化的时候的回调方法
         */

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /***
         * 变化后的回调方法
         */

        @Override
        public void afterTextChanged(Editable s) {
            //只显示文字数量
            editStart = sign_editText.getSelectionStart();
            editEnd = sign_editText.getSelectionEnd();
            length = s.length();
            // Removes the overflow just before the cursor. For example, with 145 characters and
            // the cursor at 100, deleteStart is 95, so characters 95 to 99 go and the cursor moves
            // to 95. Math.max keeps the start at 0 when the cursor is closer to the start than the
            // overflow. Trimmed text is what gets saved.
            if (length > maxLen) {
                //删除多余输入的字（不会显示出来）
                int deleteStart = Math.max(editStart - (length - maxLen), 0);
                s.delete(deleteStart, deleteStart + (length - maxLen));
                int tempSelection = deleteStart;
                // setText fires this watcher again, but now the text is maxLen long, so it takes
                // the else branch and does not loop.
                sign_editText.setText(s);
                sign_editText.setSelection(tempSelection);
                numberText.setText(String.valueOf(0));
            } else {
                numberText.setText(String.valueOf(maxLen - length));
            }
            //保存用户签名
            userSign = s.toString().trim();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_update_user_sign);
        if (getIntent() != null) {
            // This is null when the extra is absent, and the empty check below covers that case.
            userSign = getIntent().getStringExtra("USER_SIGN");
        }
        sign_editText = (EditText) findViewById(R.id.sign_editText);
        titleView = (CustomToolbarFeed) findViewById(R.id.titleView);
        numberText = (TextView) findViewById(R.id.numberText);
        // A sign that is exactly "null" is treated as empty.
        if (TextUtils.isEmpty(userSign) || "null".equals(userSign)) {
            numberText.setText(String.valueOf(maxLen));
        } else {
            //当用签名不为空时，先设置EditText 内容
            // Cut as the watcher below counts, one per char, so the count never goes below 0.
            userSign = userSign.length() > maxLen ? userSign.substring(0, maxLen) : userSign;
            sign_editText.setText(userSign);
            sign_editText.setSelection(userSign.length());
            // Counts one per character, matching the watcher rather than the weighted length
            // helpers.
            numberText.setText(String.valueOf(maxLen - userSign.length()));
        }
        setAllViewListener();
    }

    /**
     * Must run after the views are found in onCreate, because it attaches listeners to titleView
     * and sign_editText.
     */
    public void setAllViewListener(){
        //监听titleview的内容设置
        titleView.setTitleListener(new CustomToolbarFeed.TitleOnClickListener() {
            @Override
            public void setLeftViewListener() {
                finish();
            }

            @Override
            public void setRightViewListener() {
                HashMap<String, String> eventParams = new HashMap<String, String>();
                eventParams.put("moman_user_detail_editname_finish", "click");
                Util.logEvent(UpdateUserSignActivity.this, "event_user_detail", "moman_user_detail_editname_finish", eventParams);
                // updateContent itself checks the network and only shows a toast when there is no
                // connection.
                updateContent();
            }
        });
        //用户签名输入框的内容变化监听
        sign_editText.addTextChangedListener(textWatcher);
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }
}
