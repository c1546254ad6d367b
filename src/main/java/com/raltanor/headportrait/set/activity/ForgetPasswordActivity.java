package com.raltanor.headportrait.set.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.language.control.CountryTelManager;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.set.util.RequestUtil;

/**
 * 忘记密码: takes the account (an e-mail address, or a phone number with its country code, which
 * CountryTelCodeActivity picks) and hands it to SendAuthChangePassActivity, which sends the code
 * and sets the new password. LoginActivity passes the typed account as PARAM_LOGIN_USERNAME.
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText forget_user;
    private TextView set_tel_code;
    private TextView login_error;
    private String telCode = "86";
    private String countryISO = "CN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_activity);
        forget_user = (EditText) findViewById(R.id.forget_user);
        set_tel_code = (TextView) findViewById(R.id.set_tel_code);
        login_error = (TextView) findViewById(R.id.login_error);
        String userName = getIntent().getStringExtra("PARAM_LOGIN_USERNAME");
        forget_user.setText(userName == null ? "" : userName.trim());
        set_tel_code.setText("+" + telCode);
        set_tel_code.setOnClickListener(this);
        findViewById(R.id.set_goback).setOnClickListener(this);
        findViewById(R.id.forget_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.set_goback) {
            finish();
        } else if (v.getId() == R.id.set_tel_code) {
            Intent intent = new Intent(this, CountryTelCodeActivity.class);
            intent.putExtra(CommonUti.EntryActivityType, CommonUti.FORGETPASS);
            startActivityForResult(intent, CountryTelManager.REQUEST_CODE);
        } else if (v.getId() == R.id.forget_submit) {
            String user = forget_user.getText().toString().trim();
            if (!RequestUtil.emailFormat(user) && !RequestUtil.phoneFormat(user)) {
                login_error.setText(getResources().getString(R.string.acount_does_not_exist));
                login_error.setVisibility(View.VISIBLE);
                return;
            }
            login_error.setVisibility(View.GONE);
            Intent intent = new Intent(this, SendAuthChangePassActivity.class);
            intent.putExtra(CommonUti.CountryDialPrefix, telCode);
            intent.putExtra(CommonUti.CountryISO, countryISO);
            intent.putExtra(CommonUti.UserName, user);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CountryTelManager.REQUEST_CODE && resultCode == CountryTelManager.RESULT_TEL_CODE && data != null) {
            telCode = data.getStringExtra(CountryTelManager.KEY_TEL_CODE);
            countryISO = data.getStringExtra(CountryTelManager.KEY_COUNTRY_CODE);
            set_tel_code.setText("+" + telCode);
        }
    }
}
