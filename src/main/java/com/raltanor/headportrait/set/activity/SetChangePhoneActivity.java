/*
 * Lets a signed-in user enter a new email address or phone number to bind, with the mode chosen by
 * an entry-type extra in the launching intent. The input is validated locally first. A server
 * check then reports whether the account is already bound, and if it is not, a two-button dialog
 * asks for confirmation. Confirming an email requests an auth code unless one was sent recently to
 * the same address, while confirming a phone opens the auth-code screen and closes this one. The
 * dial prefix starts from the helper's detected country and is replaced when the country picker
 * returns.
 */
package com.raltanor.headportrait.set.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.common.country.CountryCodeHelper;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.set.dialog.SengMessageInfoDialog;
import com.raltanor.headportrait.set.operators.SetRequestServerManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.request.ChangePassRequest;
import com.raltanor.headportrait.set.request.CheckBindRequest.CheckBindListener;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.AppPreferences;
import com.raltanor.headportrait.utils.MessageToast;
import com.raltanor.headportrait.utils.Util;

import java.util.HashMap;

public class SetChangePhoneActivity extends BaseActivity{
	private TextView set_goback;
	private EditText bind_phone;
	TextView bind_error;
	TextView bind_submit;
	/**
	 * Latest text of the input field, refreshed after every edit; submit uses it for validation,
	 * the server checks and the dialog text.
	 */
	String userBindAcount = "";
	/**
	 * Dial prefix sent with phone checks and shown as "+prefix number"; initView overwrites this
	 * initial value with the helper's lookup.
	 */
	String countryDialPrefix = "86";
	String countryISO = "";

	private String title="";//标题

	private TextView title_name;
	private TextView change_phone_title1;
	private TextView change_phone_title2;

	/**
	 * Currently bound values from the intent; only the one matching entryType is read, the other
	 * stays an empty string, so the equality checks in submit cannot match it for non-empty input.
	 */
	String phoneNumberStr="";
	String email="";
	/**
	 * initView calls equals on this directly, so the launching intent must carry the entry-type
	 * extra.
	 */
	String entryType="";

	/**
	 * Debounce flag shared by all three listener instances through the activity: set on the first
	 * tap and cleared by clickState one second later, so further taps in that window are ignored.
	 */
	boolean hasClicked=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903426);

		Intent i = getIntent();
		entryType = i.getStringExtra(CommonUti.EntryActivityType);
		title=i.getStringExtra("title");
		// Only the email and phone entry types read a bound value; any other type leaves both as
		// empty strings.
		if (entryType != null && entryType.equals(CommonUti.EntryActivityType_userDetatil_phone)){
			phoneNumberStr =i.getStringExtra(CountryCodeHelper.PHONE_NUMBER_EXTRA); //电话号码
		}else if (entryType != null && entryType.equals(CommonUti.EntryActivityType_userDetatil_email)){
			email = i.getStringExtra(CountryCodeHelper.EMAIL_EXTRA);   //邮箱号码
		}
		initView();
	}

	private void initView() {
		bind_phone= (EditText) findViewById(R.id.bind_phone);
		bind_error= (TextView) findViewById(R.id.bind_error);
		bind_submit= (TextView) findViewById(R.id.bind_submit);
		set_goback= (TextView) findViewById(R.id.set_goback);
		title_name= (TextView) findViewById(R.id.set_title_name);

		change_phone_title1= (TextView) findViewById(R.id.change_phone_title1);
		change_phone_title2= (TextView) findViewById(R.id.change_phone_title2);
		// Email mode shows the bound address in the header lines only when one was passed,
		// otherwise both header lines are hidden; it also sets the email hint and icon.
		if (entryType.equals(CommonUti.EntryActivityType_userDetatil_email)){
			if (email != null && !email.isEmpty()){
				change_phone_title1.setText(getResources().getString(2131100021)+" "+email);
				change_phone_title2.setText(getResources().getString(2131099883));
				change_phone_title1.setVisibility(View.VISIBLE);
				change_phone_title2.setVisibility(View.VISIBLE);
			}else{
				change_phone_title1.setVisibility(View.GONE);
				change_phone_title2.setVisibility(View.GONE);
			}
			bind_phone.setHint(getResources().getString(2131100509));
			bind_phone.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.change_phone_email_icon,0,0,0);
		}else if (entryType.equals(CommonUti.EntryActivityType_userDetatil_phone)){
			if (phoneNumberStr != null && !phoneNumberStr.isEmpty()){
				change_phone_title1.setText(getResources().getString(2131100022)+" "+phoneNumberStr);
				change_phone_title2.setText(getResources().getString(2131099884));
				change_phone_title1.setVisibility(View.VISIBLE);
				change_phone_title2.setVisibility(View.VISIBLE);
			}else{
				change_phone_title1.setVisibility(View.GONE);
				change_phone_title2.setVisibility(View.GONE);
			}
			bind_phone.setHint(getResources().getString(2131100571));
			bind_phone.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.change_phone_phone_icon,0,0,0);
		}
		title_name.setText(title);
		// Submit text starts dimmed (alpha 0x44) and the text watcher brightens it once the field
		// is non-empty.
		bind_submit.setTextColor(Color.parseColor("#44ffffff"));

		// The dial code is looked up from the ISO code, so the ISO must be read first.
		countryISO = CountryCodeHelper.getInstance(this).getCountryIso();
		countryDialPrefix = CountryCodeHelper.getInstance(this).getDialCode(countryISO);

		// Each view gets its own listener object, but they all share the activity's hasClicked
		// flag.
		findViewById(R.id.set_tel_code).setOnClickListener(new RegisterListenerOnClick(this));
		bind_submit.setOnClickListener(new RegisterListenerOnClick(this));
		set_goback.setOnClickListener(new RegisterListenerOnClick(this));

		bind_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit hides the previous validation or server error.
                if (bind_error != null){
                    bind_error.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps userBindAcount in sync and switches the submit colour between full white
                // for non-empty input and dimmed for empty input.
                userBindAcount = editable.toString();
                if (userBindAcount != null && !userBindAcount.isEmpty()){
                    bind_submit.setTextColor(Color.parseColor("#ffffffff"));
                }else{
                    bind_submit.setTextColor(Color.parseColor("#44ffffff"));
                }
            }
        });
	}


	/**
	 * Static nested class that reaches the activity only through the reference passed to its
	 * constructor.
	 */
	static class RegisterListenerOnClick implements OnClickListener {

		final SetChangePhoneActivity activity;

        RegisterListenerOnClick(SetChangePhoneActivity _activity)
        {
            activity = _activity;
        }

		public void onClick(View v) {
			// Taps arriving while hasClicked is set are dropped; clickState schedules the reset
			// before any branch runs.
			if (!activity.hasClicked){
				activity.hasClicked = true;
				activity.clickState(v);
				// Network state is read on every tap but only the submit branch uses it.
				boolean networkEnable = GetPhoneInfo.isNetworkAvailable(activity);
				switch (v.getId()) {
					case R.id.set_goback:
						activity.finish();
						break;
					case R.id.set_tel_code:
						Intent in = new Intent(activity, CountryTelCodeActivity.class);
						in.putExtra(CommonUti.EntryActivityType, CommonUti.CHANGEPHONE);
						((BaseActivity) activity).startActivityForResult(in,
								CountryCodeHelper.COUNTRY_REQUEST_CODE);
						break;
					case R.id.bind_submit:
						// Offline submits show a toast and send nothing.
						if (!networkEnable) {
							new MessageToast(CrashApplication.getAppContext()).show();
							return;
						}
						if (activity.userBindAcount.length() > 0) {
							if (activity.entryType.equals(CommonUti.EntryActivityType_userDetatil_email) && !RequestUtil.emailFormat(activity.userBindAcount)){//邮箱格式有问题
								activity.bind_error.setText(activity.getResources().getString(2131100177));
								activity.bind_error.setVisibility(View.VISIBLE);
								return;
							}else if (activity.entryType.equals(CommonUti.EntryActivityType_userDetatil_phone) && !RequestUtil.phoneFormat(activity.userBindAcount)){//手机格式有问题
								activity.bind_error.setText(activity.getResources().getString(2131100409));
								activity.bind_error.setVisibility(View.VISIBLE);
								return;
							}else if (activity.userBindAcount != null && activity.userBindAcount.equals(activity.phoneNumberStr)){//与已绑定手机号相同
								activity.bind_error.setText(activity.getResources().getString(2131100454));
								activity.bind_error.setVisibility(View.VISIBLE);
								return;
							}else if (activity.userBindAcount != null && activity.userBindAcount.equals(activity.email)){//与已绑定邮箱相同
								if (activity.bind_error != null){
									activity.bind_error.setText(activity.getResources().getString(2131100453));
									activity.bind_error.setVisibility(View.VISIBLE);
								}
								return;
							} else{
								if (activity.bind_error != null){
									activity.bind_error.setVisibility(View.GONE);
								}
							}
							// The event is recorded before the server check, so it counts every
							// submit that passes local validation.
							HashMap<String, String> eventMap = new HashMap<String, String>();
							eventMap.put("register_submit", "click");
							Util.recordEvent(activity, "event_register", "register_submit", eventMap);

							if (activity.entryType.equals(CommonUti.EntryActivityType_userDetatil_email)){
								// The email check is keyed by the user id stored in preferences.
								String userId = AppPreferences.
										getInstance().getString("userIdString");
								SetRequestServerManager.instance().checkEmailBind(activity,userId,activity.userBindAcount  ,new CheckBindListener() {
									@Override
									public void bind(final boolean isBind) {
										// The callback result is posted to the UI thread before
										// touching views or showing the dialog.
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (isBind) {
													activity.bind_error.setText(activity.getResources().getString(2131100453));
													activity.bind_error.setVisibility(View.VISIBLE);
												} else {
													activity.showSendMessageInfoDialog(activity.getResources().getString(2131099817),activity.getResources().getString(2131099818), activity.userBindAcount, activity.getResources().getString(2131099876), activity.getResources().getString(2131100332));
												}
											}
										});

									}

									@Override
									public void fail() {
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												new MessageToast(CrashApplication.getAppContext()).show();
											}
										});

									}
								});
								// Returning here keeps the email flow from reaching the phone
								// branch.
								return;
							}
							if (activity.entryType.equals(CommonUti.EntryActivityType_userDetatil_phone)){
								// The phone check sends the dial prefix together with the number.
								SetRequestServerManager.instance().checkPhoneBind(activity,activity.countryDialPrefix,activity.userBindAcount,new CheckBindListener() {
									@Override
									public void bind(final boolean isBind) {
										if (isBind) {
											activity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													activity.bind_error.setText(activity.getResources().getString(2131100454));
													activity.bind_error.setVisibility(View.VISIBLE);
												}
											});

										} else {
											// The dialog shows the account as "+prefix number",
											// e.g. prefix "86" and input "123" give "+86 123".
											activity.showSendMessageInfoDialog(activity.getResources().getString(2131099820),activity.getResources().getString(2131099821), "+"+activity.countryDialPrefix+" "+activity.userBindAcount, activity.getResources().getString(2131099876), activity.getResources().getString(2131100332));
										}
									}

									@Override
									public void fail() {
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												new MessageToast(CrashApplication.getAppContext()).show();
											}
										});
									}
								});
								return;
							}

						}
						break;
				}
			}
		}
	}

	/**
	 * Posts the flag reset on the view's message queue 1000 ms later; until it runs, every
	 * listener ignores taps.
	 */
	final void clickState(final View view){
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				hasClicked=false;
			}
		},1000);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker result is accepted only when both the request and result codes match;
		// otherwise the current prefix and ISO are kept.
		if (CountryCodeHelper.COUNTRY_REQUEST_CODE == requestCode
				&& resultCode == CountryCodeHelper.COUNTRY_RESULT_CODE) {
			countryDialPrefix = data.getStringExtra(CountryCodeHelper.DIAL_CODE_EXTRA);
			countryISO = data.getStringExtra(CountryCodeHelper.COUNTRY_ISO_EXTRA);
		}
	}


	/**
	 * Shows the confirmation dialog; the left button has no action, and the right button's action
	 * depends on entryType.
	 */
	public void showSendMessageInfoDialog(String title,String content,String account,String left,String right){
		SengMessageInfoDialog.getInstance().showTwoButtonDialog(context,title, content, account,left,right, new SengMessageInfoDialog.IBtnClickListener() {
            @Override
            public void leftClick() {

            }

            @Override
            public void rightClick() {
                if (entryType.equals(CommonUti.EntryActivityType_userDetatil_email)){
                    HashMap<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("moman_user_detail_bind_newemail", "click");
                    Util.recordEvent(SetChangePhoneActivity.this, "event_user_detail", "moman_user_detail_bind_newemail", eventMap);


                    // A missing username is sent as an empty string.
                    String userNameC = AppPreferences.getInstance().getString("username");
                    if (userNameC == null || userNameC.isEmpty()){
                        userNameC = "";
                    }

                    // Sending is blocked only when both conditions hold: fewer than
                    // Util.timeoutSec seconds have passed since Util.lastSendTime, and the address
                    // equals Util.bindAccount. Example: with a 60-second timeout and a send 30
                    // seconds ago, the same address gets the message instead, while a different
                    // address is sent.
                    if ((System.currentTimeMillis()-Util.lastSendTime)/1000 < Util.timeoutSec&& userBindAcount.equals(Util.bindAccount)) {
                        //间隔时间内不允许重复发送
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new MessageToast(CrashApplication.getAppContext(),getResources().getString(2131100477));
                            }
                        });
                    } else {//可以发
                        SetRequestServerManager.instance().emailGetauthCode(SetChangePhoneActivity.this, userBindAcount,
                                ChangePassRequest.typeBind, userNameC);
				}



			}else if (entryType.equals(CommonUti.EntryActivityType_userDetatil_phone)){
				HashMap<String, String> eventMap = new HashMap<String, String>();
				eventMap.put("moman_user_detail_bind_newphone", "click");
				Util.recordEvent(SetChangePhoneActivity.this, "event_user_detail", "moman_user_detail_bind_newphone", eventMap);
				 // Passes the prefix, ISO and number to the auth-code screen, then finishes so
				 // that going back does not return here.
				 SetUIManager.getinstance().entrySendAuthCodeActivity(SetChangePhoneActivity.this,
                        CommonUti.EntryActivityType_userDetatil_phone, countryDialPrefix, countryISO, userBindAcount, "");
				finish();
			}
            }
        }, null);
	}

	@Override
	public boolean isNeedLogin()
	{
		// Marks this screen as requiring a logged-in user.
		return true;
	}
}
