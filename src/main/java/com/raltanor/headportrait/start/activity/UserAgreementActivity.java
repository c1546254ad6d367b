/*
 * Full-screen agreement screen. The user must tick the checkbox row before the next button is
 * enabled, and the two underlined link texts open the terms and privacy pages in
 * AppBaoWebViewActivity. The fromActivity extra steers the flow: "1" hides the back button. Any
 * other value shows the back button and opens an editor on the isFirstContacts preferences. The
 * next button writes that preference only when the value is "2", and it picks the result code
 * returned to the caller.
 */
package com.raltanor.headportrait.start.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.common.activity.BaseActivity;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.headportrait.set.activity.AppBaoWebViewActivity;

public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private RelativeLayout agreeLayout;
    private ImageView checkBox;
    private TextView globalTermsText, cnTermsText;
    private TextView termsLink;
    private TextView privacyLink;
    private TextView agreeButton;

    /**
     * Tracks whether the row is ticked. It starts false, matching the next button that onCreate
     * leaves disabled.
     */
    private boolean agreed = false;

    /**
     * Replaced in onCreate by the fromActivity extra. Its value decides back-button visibility and
     * the result code.
     */
    private String sourceActivity = "";

    /**
     * Created only when fromActivity is not "1". The next button uses it only for "2", which falls
     * in that branch, so it is set whenever it is used.
     */
    SharedPreferences.Editor prefsEditor;
    private void openWebPage(String url,String title){
        Intent intent = new Intent();
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        intent.setClass(this, AppBaoWebViewActivity.class);
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why the window setup
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.user_agreement_activity);
        sourceActivity = getIntent().getStringExtra("fromActivity");

        backButton = (ImageView) findViewById(R.id.userAgreementBackBtn);
        backButton.setOnClickListener(this);
        if (sourceActivity.equals("1"))
        {
        	backButton.setVisibility(View.GONE);
        }
        else
        {
        	backButton.setVisibility(View.VISIBLE);
        	prefsEditor = getSharedPreferences("isFirstContacts", MODE_PRIVATE).edit();
        }
        agreeLayout = (RelativeLayout) findViewById(R.id.userAgreementRL);
        checkBox = (ImageView) findViewById(R.id.userAgreementCheckBox);
        globalTermsText = (TextView) findViewById(R.id.userAgreementText);
        cnTermsText = (TextView) findViewById(R.id.userAgreementTextCN);

        // Country code CN shows the CN text view instead of the global one. Both views receive the
        // same text below.
        if ("CN".equals(InitAppLanguage.getSystemCountryCode())) {
            globalTermsText.setVisibility(View.GONE);
            cnTermsText.setVisibility(View.VISIBLE);
        } else {
            globalTermsText.setVisibility(View.VISIBLE);
            cnTermsText.setVisibility(View.GONE);
        }

        String global = getResources().getString(R.string.USER_AGREEMENT_TITLE);
        // Keeps only the part of the title before the terms-link text, since the link has its own
        // view. For example, title "Read the Terms" with link "Terms" gives "Read the ". If the
        // link text is absent, indexOf returns -1 and substring throws.
        globalTermsText.setText(global.substring(0, global.indexOf(getResources().getString(R.string.TERM_LINK))));
        cnTermsText.setText(global.substring(0,global.indexOf(getResources().getString(R.string.TERM_LINK))));

        termsLink = (TextView) findViewById(R.id.userAgreementTermsLink);
        // Wrapping the text in <u> makes Html.fromHtml draw it underlined.
        termsLink.setText(Html.fromHtml("<u>" + getResources().getString(R.string.TERM_LINK) + "</u>"));

        privacyLink = (TextView) findViewById(R.id.userAgreementPrivacyLink);
        privacyLink.setText(Html.fromHtml("<u>" + getResources().getString(R.string.PRIVACY_LINK) + "</u>"));

        agreeButton = (TextView) findViewById(R.id.userAgreementNextBtn);

        agreeLayout.setOnClickListener(this);
        termsLink.setOnClickListener(this);
        privacyLink.setOnClickListener(this);
        agreeButton.setOnClickListener(this);

        agreeButton.setEnabled(false);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.userAgreementBackBtn:
                finish();
                break;

            case R.id.userAgreementTermsLink:
                openWebPage(
                        "https://app.example/termsofuse.html",
                        getResources().getString(R.string.TERM_LINK)
                );
                break;

            case R.id.userAgreementPrivacyLink:
                openWebPage(
                        "https://app.example/privacypolicy.html",
                        getResources().getString(R.string.PRIVACY_LINK)
                );
                break;

            case R.id.userAgreementRL:
                // The checkbox image, button background, text colour and enabled state are
                // switched together with agreed, so all four always match.
                if (agreed)
                {
                	agreed = false;
                	checkBox.setImageResource(R.drawable.rectangle_check);
                	agreeButton.setBackgroundResource(R.drawable.shape_btn_get_token_enter_default);
                	agreeButton.setTextColor(Color.parseColor("#9DA1A3"));
                	agreeButton.setEnabled(false);
                }
                else
                {
                	agreed = true;
                	checkBox.setImageResource(R.drawable.rectangle_select);
                	agreeButton.setBackgroundResource(R.drawable.shape_btn_get_token_enter_enable);
                	agreeButton.setTextColor(Color.parseColor("#ffffff"));
                	agreeButton.setEnabled(true);
                }
                break;

            case R.id.userAgreementNextBtn:
            	// Source "2" stores isFirstContacts as false with a synchronous commit and returns
            	// code 1001. Any other source returns code 2. Both branches then finish the
            	// screen.
            	if (sourceActivity.equals("2"))
            	{
            		prefsEditor.putBoolean("isFirstContacts", false);
            		prefsEditor.commit();
            		
            		Intent intent = new Intent();
            		setResult(1001,intent);
            	}
            	else
            	{
            		Log.e("onActivityResult==","继续协议");
            		Intent intent = new Intent();
            		setResult(2,intent);
            	}
            	finish();
            	break;

        }

    }

}
