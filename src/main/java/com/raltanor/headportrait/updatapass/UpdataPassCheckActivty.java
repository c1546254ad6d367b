/*
 * Second step of a password change. It reads the account name from the "user" intent extra and
 * shows it in the header. It then wires the old, new and confirm password fields, plus the clear,
 * submit and two back controls, to helper objects. When a network is available, onCreate starts an
 * UpdataPassCheckRunnable on a new thread. The handler, an UpdataPassCheckHandler built with this
 * activity, already exists by the time that thread starts.
 */
package com.raltanor.headportrait.updatapass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.statistics.GetPhoneInfo;

public class UpdataPassCheckActivty extends Activity {

	/**
	 * Static reference to the live screen, cleared in onDestroy only if it still points at this
	 * object.
	 */
	public static UpdataPassCheckActivty instance = null;
	EditText oldPasswordInput = null;
	EditText newPasswordInput = null;
	EditText confirmPasswordInput = null;
	ImageView submitButton = null;
	ImageView clearButton = null;
	ImageView backButton = null;
	TextView tipText = null;

	/**
	 * Filled from the launching intent; the other three strings start empty.
	 */
	String userName = "";
	String oldPassword = "";
	String newPassword = "";
	String confirmPassword = "";

	long startTime = 0;

	private boolean backPressed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		setContentView(R.layout.activity_updatepass_check);

		ImageView backToAccontButton = (ImageView) findViewById(2131100263);
		backToAccontButton.setOnClickListener(new HeaderBackClickListener(
				UpdataPassCheckActivty.this));

		oldPasswordInput = (EditText) findViewById(R.id.activity_login_account_input);
		newPasswordInput = (EditText) findViewById(R.id.activity_login_password_input);
		confirmPasswordInput = (EditText) findViewById(R.id.activity_register_confirm_password_input);
		clearButton = (ImageView) findViewById(R.id.activity_login_clear_password);
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, and the header then shows the text
		// "null" because of the string concatenation below.
		userName = intent.getStringExtra("user");
		clearButton
				.setOnClickListener(new CheckClearClickListener(
						UpdataPassCheckActivty.this));

		TextView showUserNameText = (TextView) findViewById(R.id.activity_header_text);
		showUserNameText.setText("" + userName);

		backButton = (ImageView) findViewById(R.id.header_back);
		backButton
				.setOnClickListener(new CheckBackClickListener(
						UpdataPassCheckActivty.this));

		this.submitButton = (ImageView) this
				.findViewById(R.id.activity_login_delete_account);

		this.submitButton.setOnClickListener(new SubmitClickListener(
				UpdataPassCheckActivty.this));

		oldPasswordInput.addTextChangedListener(new OldPasswordTextWatcher(
				UpdataPassCheckActivty.this));
		newPasswordInput.addTextChangedListener(new NewPasswordTextWatcher(this));
		confirmPasswordInput
				.addTextChangedListener(new ConfirmPasswordTextWatcher(
						UpdataPassCheckActivty.this));

		// With no network, only a toast appears, and the screen stays open without starting the
		// check thread.
		if (!GetPhoneInfo.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT)
					.show();
		} else {
			new Thread(new UpdataPassCheckRunnable(UpdataPassCheckActivty.this))
					.start();
		}

	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * Initialised during construction, so it is ready before onCreate starts the background
	 * thread.
	 */
	public Handler handler = new UpdataPassCheckHandler(
			UpdataPassCheckActivty.this);

	/**
	 * The first Back press finishes the activity, later Back presses are swallowed, and other keys
	 * fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && !backPressed) {
			backPressed = true;
			finish();
		} else if (keyCode != KeyEvent.KEYCODE_BACK || !backPressed) {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
