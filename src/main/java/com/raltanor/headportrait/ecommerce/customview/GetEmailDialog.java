/*
 * Shows a title-less dialog on a transparent background with one text field and confirm and cancel
 * buttons, prefilled from the value UserInfoManager returns. About 200 ms after creation the field
 * takes focus and the soft keyboard opens. Confirm hands the trimmed text to the listener and
 * dismisses. The cancel button and any system cancel, such as a back press, report onCancel
 * instead.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseDialog;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.view.ClearEditText;

/**
 * 这个对话框专门用来获取邮箱！！！
 */
public class GetEmailDialog extends BaseDialog {

    public interface CustomButtonClickListener {		//定义接口，当点击事件完成后会执行接口中的方法
        public void onConfirm(String text);
        public void onCancel();
    }

    /**
     * Receives the result; every call site checks it for null, so the dialog still closes when no
     * listener is set.
     */
    private CustomButtonClickListener clickListener;

    private TextView sureButton;
    private TextView cancelButton;
    private ClearEditText emailEditText;

    protected GetEmailDialog() {
        super(null, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can no longer be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除对话框的title
        // 设置透明背景
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //设置界面
        setContentView(R.layout.e_getphone_number_dialog);
        // 属性初始化
        sureButton = (TextView) findViewById(R.id.e_getphone_sure);
        cancelButton = (TextView) findViewById(R.id.e_getphone_cancel);
        emailEditText = (ClearEditText) findViewById(R.id.e_getphonenumber_edittext);

        //fill data
        String email = UserInfoManager.instance().getUserPhone();
        // Prefills only a non-null, non-empty value; otherwise the field keeps whatever the layout
        // gives it.
        if(email!=null&&!email.isEmpty()){
            emailEditText.setText(email);
        }
        // Posted with a 200 ms delay rather than called here, so focus and the keyboard request
        // run after onCreate returns, once the view sits in the shown window.
        emailEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        },200);

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = emailEditText.getText().toString().trim();
                if(clickListener!=null){
                    clickListener.onConfirm(phone);
                }
                // Closes with dismiss rather than cancel, so the overridden cancel() is not
                // reached and onCancel is not reported after a confirm.
                GetEmailDialog.this.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onCancel();
                }
                // Uses dismiss, not cancel, so onCancel is reported once here and not again by the
                // override below.
                GetEmailDialog.this.dismiss();
            }
        });
    }

    @Override
    public void cancel() {
        // Dialog calls cancel() on a back press; the listener hears onCancel after the dialog has
        // been closed.
        super.cancel();
        if (clickListener != null) {
            clickListener.onCancel();
        }
    }

    public void showKeyboard(){
        if (emailEditText!=null){
            // Both flags are set before requestFocus because a view that is not focusable in touch
            // mode cannot take focus while the device is in touch mode.
            emailEditText.setFocusable(true);
            emailEditText.setFocusableInTouchMode(true);
            emailEditText.requestFocus();
             InputMethodManager manager = ((InputMethodManager) emailEditText
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            // Flag 0 asks for the keyboard with no extra show flags; it appears only if the field
            // actually holds focus.
            manager.showSoftInput(emailEditText,0);//显示
        }
    }
}
