package net.telrevan.aimee.start.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;

import net.telrevan.aimee.set.activity.AppBaoWebViewActivity;
import net.telrevan.common.activity.BaseActivity;

/**
 * Agreement screen where the user must tick a checkbox before the continue button works; the terms
 * and policy links open a web view. Continue returns a result code chosen by the "fromActivity"
 * extra. onCreate reads that extra first, because it decides whether the close button shows and
 * whether the preferences editor that continue uses is created. onClick handles every tap through
 * one switch on the view id.
 */
public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {
    private ImageView closeButton;
    private RelativeLayout checkoutLayout;
    private ImageView checkoutIcon;
    private TextView agreementTopText;
    private TextView termsText;
    private TextView policyText;
    private TextView continueButton;
    private boolean isChecked = false;
    private String fromActivity = "";
    SharedPreferences.Editor prefsEditor;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_checkout:
                // isChecked tracks the checkbox. Unticking greys out and disables continue;
                // ticking turns it blue with white text and enables it, so continue can only be
                // pressed while the box is ticked.
                if (isChecked) {
                    isChecked = false;
                    checkoutIcon.setImageResource(R.drawable.userprivacy_btn_protocol_normal);
                    continueButton.setBackgroundResource(R.drawable.agreement_continue_gray);
                    continueButton.setTextColor(Color.parseColor("#9DA1A3"));
                    continueButton.setEnabled(false);
                } else {
                    isChecked = true;
                    checkoutIcon.setImageResource(R.drawable.userprivacy_btn_protocol_selected);
                    continueButton.setBackgroundResource(R.drawable.agreement_continue_blue);
                    continueButton.setTextColor(Color.parseColor("#ffffff"));
                    continueButton.setEnabled(true);
                }
                break;
            case R.id.tv_agreement_terms:
                startActivity("https://app.example/termsofuse.html", getResources().getString(R.string.agreement_terms));
                break;
            case R.id.tv_agreement_policy:
                startActivity("https://app.example/privacypolicy.html", getResources().getString(R.string.agreement_policy));
                break;
            case R.id.tv_continue:
                // Caller "2" gets result 1001 and has the "isFirstContacts" flag stored as false;
                // any other caller gets result 2. The editor exists here because "2" is not "1",
                // the only case where onCreate skips creating it.
                if (fromActivity.equals("2")) {
                    prefsEditor.putBoolean("isFirstContacts", false);
                    prefsEditor.commit();
                    setResult(1001, new Intent());
                }else{
                    setResult(2,new Intent());
                }
                finish();
                break;
        }
    }

    /**
     * Overloads Activity.startActivity with a URL and title, which AppBaoWebViewActivity receives
     * as the "url" and "title" extras.
     */
    private void startActivity(String url, String title) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setClass(UserAgreementActivity.this, AppBaoWebViewActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_user_agreement);
        fromActivity = getIntent().getStringExtra("fromActivity");
        closeButton = (ImageView) findViewById(R.id.iv_back);
        closeButton.setOnClickListener(this);
        // Caller "1" gets no close button, so this screen offers continue as its only on-screen
        // way out.
        if(fromActivity.equals("1")){
            closeButton.setVisibility(View.GONE);
        }else {
            closeButton.setVisibility(View.VISIBLE);
            SharedPreferences prefs = getSharedPreferences("isFirstContacts", MODE_PRIVATE);
            prefsEditor = prefs.edit();
        }
        checkoutLayout = (RelativeLayout) findViewById(R.id.rl_checkout);
        checkoutIcon = (ImageView) findViewById(R.id.iv_checkout);
        agreementTopText = (TextView) findViewById(R.id.tv_agreement_top);
        String allText = getResources().getString(R.string.agreement_checkbox);
        int forIndex = allText.indexOf(getResources().getString(R.string.agreement_terms));
        String tempString = allText.substring(0, forIndex);
        agreementTopText.setText(tempString);
        termsText = (TextView) findViewById(R.id.tv_agreement_terms);
        // The terms and policy labels are underlined with an HTML u tag so they read as links.
        termsText.setText(Html.fromHtml("<u>" + getResources().getString(R.string.agreement_terms) + "</u>"));
        policyText = (TextView) findViewById(R.id.tv_agreement_policy);
        policyText.setText(Html.fromHtml("<u>" + getResources().getString(R.string.agreement_policy) + "</u>"));
        continueButton = (TextView) findViewById(R.id.tv_continue);
        checkoutLayout.setOnClickListener(this);
        termsText.setOnClickListener(this);
        policyText.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        // Continue starts disabled, matching isChecked starting as false.
        continueButton.setEnabled(false);
    }
}
