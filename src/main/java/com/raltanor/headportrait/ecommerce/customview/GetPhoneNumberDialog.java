/*
 * Collects a phone number in a title-less dialog on a transparent background, prefilled from the
 * stored user phone. About 200 ms after creation the field takes focus and the soft keyboard
 * opens. On confirm the trimmed text is checked with RequestUtil.phoneFormatAddress. A failing
 * number shows a toast and keeps the dialog open, and a passing one goes to the listener before
 * the dialog dismisses. The cancel button and system cancels report onCancel.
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
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.set.view.ClearEditText;
import com.raltanor.headportrait.utils.SystemBlackToast;

public class GetPhoneNumberDialog extends BaseDialog {

    public interface CustomButtonClickListener {		//定义接口，当点击事件完成后会执行接口中的方法
        public void onConfirm(String text);
        public void onCancel();
    }

    /**
     * Receives the result; each use checks it for null, so the dialog closes normally even with no
     * listener set.
     */
    private CustomButtonClickListener clickListener;

    private TextView sureButton;
    private TextView cancelButton;
    private ClearEditText phoneEditText;

    protected GetPhoneNumberDialog() {
        super(null, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, since window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除对话框的title
        // 设置透明背景
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //设置界面
        setContentView(R.layout.e_getphone_number_dialog);
        // 属性初始化
        sureButton = (TextView) findViewById(R.id.e_getphone_sure);
        cancelButton = (TextView) findViewById(R.id.e_getphone_cancel);
        phoneEditText = (ClearEditText) findViewById(R.id.e_getphonenumber_edittext);

        //fill data
        String phone = UserInfoManager.instance().getUserPhone();
        // Only a non-null, non-empty stored phone is copied in; otherwise the field keeps its
        // layout default.
        if(phone!=null&&!phone.isEmpty()){
            phoneEditText.setText(phone);
        }
        // Delayed by 200 ms rather than called directly, so the focus and keyboard request happen
        // after onCreate, once the field is in the shown window.
        phoneEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        },200);

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed before validation, so surrounding spaces never make a number fail the
                // format check.
                String phone = phoneEditText.getText().toString().trim();
                if (!RequestUtil.phoneFormatAddress(phone)) {
                    // Uses the dialog's context for both the toast and its string lookup.
                    new SystemBlackToast(getContext(),getContext().getResources().getString(R.string.btn_consignee_phone));
                    // Returning here skips both the listener and dismiss, leaving the dialog up so
                    // the user can correct the number.
                    return;
                }
                if(clickListener!=null){
                    clickListener.onConfirm(phone);
                }
                // Dismiss rather than cancel, so the cancel() override does not also fire onCancel
                // after a confirmed number.
                GetPhoneNumberDialog.this.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onCancel();
                }
                // dismiss, not cancel, so onCancel is delivered exactly once for this button.
                GetPhoneNumberDialog.this.dismiss();
            }
        });
    }

    @Override
    public void cancel() {
        // Reached from a back press through Dialog; onCancel is reported after the dialog closes.
        super.cancel();
        if (clickListener != null) {
            clickListener.onCancel();
        }
    }

    public void showKeyboard(){
        if (phoneEditText!=null){
            // Touch-mode focusability is needed for requestFocus to succeed while the user is
            // interacting by touch.
            phoneEditText.setFocusable(true);
            phoneEditText.setFocusableInTouchMode(true);
            phoneEditText.requestFocus();
             InputMethodManager manager = ((InputMethodManager) phoneEditText
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            // Flag 0 means no extra show flags; the keyboard shows only for the focused field.
            manager.showSoftInput(phoneEditText,0);//显示
        }
    }
}
