/*
 * Shows a modal user-agreement dialog that the user can leave only through its continue or close
 * buttons. The continue button stays disabled until the checkbox row is ticked. The terms and
 * policy links open a web page in another activity. The supplied OncloseListener is told which way
 * the dialog was left, and then the dialog dismisses itself.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.set.activity.AppBaoWebViewActivity;

public class UserAgreementDialog extends Dialog implements View.OnClickListener {
    private OncloseListener listener;
    public interface OncloseListener{
        void onClose(boolean isLogin);
    }
    protected UserAgreementDialog() {
        super(null);
    }

    public UserAgreementDialog(Context context, OncloseListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    private RelativeLayout checkoutLayout;
    private ImageView checkoutImage;
    private TextView agreementTopText;
    private TextView termsText;
    private TextView policyText;
    private TextView continueButton;
    private TextView closeText;
    private Context context;
    private boolean checked = false;
    /**
     * Starts AppBaoWebViewActivity from the dialog's context, passing the page address and title
     * as the "url" and "title" extras that the activity reads.
     */
    private void openWebPage(String url, String title) {
        Intent intent = new Intent();//创建意图对象
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setClass(context, AppBaoWebViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Swallows both the down and up events of the back key. Together with
        // setCanceledOnTouchOutside(false), this keeps the dialog from being dismissed without a
        // choice.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_checkout:
                // Each tap flips checked and restyles the continue button to match. The button is
                // enabled exactly when checked is true, so continue can only fire after agreement.
                if(checked){
                    checked=false;
                    checkoutImage.setImageResource(R.drawable.userprivacy_btn_protocol_normal);
                    continueButton.setBackgroundResource(R.drawable.agreement_continue_gray);
                    continueButton.setTextColor(Color.parseColor("#9DA1A3"));
                    continueButton.setEnabled(false);
                }else{
                    checked=true;
                    checkoutImage.setImageResource(R.drawable.userprivacy_btn_protocol_selected);
                    continueButton.setBackgroundResource(R.drawable.agreement_continue_blue);
                    continueButton.setTextColor(Color.parseColor("#ffffff"));
                    continueButton.setEnabled(true);
                }
                break;
            case R.id.tv_agreement_terms:
                openWebPage("https://app.example/mctermsofuse.html", context.getResources().getString(R.string.agreement_terms));
                break;
            case R.id.tv_agreement_policy:
                openWebPage("https://app.example/mcprivacypolicy.html", context.getResources().getString(R.string.agreement_policy));
                break;
            case R.id.tv_continue:
                // A null listener is allowed; the dialog still dismisses. The listener is called
                // before dismiss, with true meaning the user agreed.
                if(listener!=null){
                    listener.onClose(true);
                }
                dismiss();
                break;
            // Listener gets false before the dialog is dismissed.
            case R.id.tv_close:
                if(listener!=null){
                    listener.onClose(false);
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_agreement);
        // Back-key handling stays in dispatchKeyEvent; this only blocks outside taps.
        setCanceledOnTouchOutside(false);

        checkoutLayout=(RelativeLayout)findViewById(R.id.rl_checkout);
        checkoutImage=(ImageView)findViewById(R.id.iv_checkout);
        agreementTopText=(TextView)findViewById(R.id.tv_agreement_top);
        String topStr=context.getResources().getString(R.string.agreement_checkbox);
        String substr = topStr.substring(0,topStr.indexOf(context.getResources().getString(R.string.agreement_terms)));
        agreementTopText.setText(substr);
        termsText=(TextView)findViewById(R.id.tv_agreement_terms);
        termsText.setText(Html.fromHtml("<u>"+context.getResources().getString(R.string.agreement_terms)+ "</u>"));
        policyText=(TextView)findViewById(R.id.tv_agreement_policy);
        policyText.setText(Html.fromHtml("<u>"+context.getResources().getString(R.string.agreement_policy)+ "</u>"));
        continueButton=(TextView)findViewById(R.id.tv_continue);
        // Starts disabled to match the initial checked=false state.
        continueButton.setEnabled(false);
        closeText=(TextView)findViewById(R.id.tv_close);

        // Every clickable view routes to this dialog's onClick, which switches on the view id.
        checkoutLayout.setOnClickListener(this);
        termsText.setOnClickListener(this);
        policyText.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        closeText.setOnClickListener(this);
    }
}
