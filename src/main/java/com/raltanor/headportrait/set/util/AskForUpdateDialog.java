/*
 * Shows an update prompt with a message line, a later button (id facebook) and a login button. The
 * message and the listener come from the constructor or from setOnClickItemListener. onCreate
 * inflates the layout and binds both buttons to one click handler, which reports the choice to the
 * listener and then dismisses the dialog.
 */
package com.raltanor.headportrait.set.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.camera.activity.CameraActivity;

/**
 * 提示更新升级的时候，弹出的提示升级的页面
 */
public class AskForUpdateDialog extends AlertDialog {

    private String text;

    private TextView canceltext;
    private TextView login;
    private TextView later;
    private Context context;

    private CustomButtonUpdateClickListener customButtonClickListener;

    /**
     *
     * @param context
     * @param theme
     * @param text 背景提示内容
     * @param callBackUpdate 回调函数，用户点击了升级，还是暂时不做操作
     */
    public AskForUpdateDialog(Context context, int theme, String text, CustomButtonUpdateClickListener callBackUpdate) {
        super(context, theme);
        this.context = context;
        this.text = text;
        this.customButtonClickListener = callBackUpdate;
    }

    public AskForUpdateDialog(Context context) {
        super(context);
        this.context = context;
        // This constructor leaves text null, so onCreate gives the message view no text until a
        // caller supplies one.
        customButtonClickListener = null;
    }

    //按钮点击监听事件
    View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            Intent intent = new Intent(context, CameraActivity.class);
            intent.putExtra("ischeckCamera", true);

            // Any view id other than the two buttons falls through to default and changes nothing.
            switch (id) {
                case R.id.facebook://稍后
                    // The listener is optional; without one the button only dismisses the dialog.
                    if (customButtonClickListener != null) {
                        customButtonClickListener.onClickLater();
                    }
                    dismiss();
                    break;
                case R.id.login://登录
                    if (customButtonClickListener != null) {
                        customButtonClickListener.onClickLogin();
                    }
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ask_for_update);

        // canceltext receives the message passed in and gets no click listener.
        canceltext = (TextView) findViewById(R.id.canceltext);
        login = (TextView) findViewById(R.id.login);
        later = (TextView) findViewById(R.id.facebook);

        login.setOnClickListener(myOnClickListener);
        later.setOnClickListener(myOnClickListener);

        // Runs when the dialog is first created, so the text must be given before the first show;
        // changes to the field after that do not reach the view.
        canceltext.setText(text);
    }

    /**
     * 对于登录按钮和稍后按钮，进行一个回调函数，便于用户进行操作
     */
    public interface CustomButtonUpdateClickListener {
        /**
         * 点击稍后按钮
         */
        public void onClickLater();

        public void onClickLogin();
    }

    /**
     * 注册按钮点击的回调函数
     *
     * @param customButtonClickListener
     */
    public void setOnClickItemListener(CustomButtonUpdateClickListener customButtonClickListener) {
        // The click handler reads this field at click time, so a listener set after the dialog is
        // shown still receives the clicks.
        this.customButtonClickListener = customButtonClickListener;
    }

}
