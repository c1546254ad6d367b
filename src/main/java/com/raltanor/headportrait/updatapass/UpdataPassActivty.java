/*
 * Screen where the user enters an account email to start a password change. onCreate wires the
 * email field and the submit, clear and back controls to helper objects, and each of them receives
 * this activity. isValidEmail applies the same format check as LoginActivty.
 */
package com.raltanor.headportrait.updatapass;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;

import java.util.regex.Pattern;

public class UpdataPassActivty extends Activity {

	public static UpdataPassActivty instance = null;
	EditText emailInput = null;
	ImageView clearButton = null;
	ImageView submitButton = null;
	ImageView backButton = null;
	TextView tipText = null;

	String userName = "";

	private String password = "";

	private boolean backPressed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		setContentView(R.layout.activity_updatepass);

		emailInput = (EditText) findViewById(R.id.activity_login_account_input);

		// Submit is the view under the clear-password id, and clear below is the view under the
		// delete-account id.
		submitButton = (ImageView) findViewById(R.id.activity_login_clear_password);
		submitButton.setOnClickListener(new Photo(UpdataPassActivty.this));

		backButton = (ImageView) findViewById(R.id.header_back);
		backButton.setOnClickListener(new BackClickListener(
				UpdataPassActivty.this));

		this.clearButton = (ImageView) this
				.findViewById(R.id.activity_login_delete_account);

		this.clearButton.setOnClickListener(new ClearClickListener(
				UpdataPassActivty.this));

		emailInput
				.addTextChangedListener(new EmailTextWatcher(
						UpdataPassActivty.this));

	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		System.gc();
		super.onDestroy();
	}

	public static boolean isValidEmail(String Emial) {

		Pattern pattern = Pattern
				.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		return pattern.matcher(Emial).matches();

	}

	public Handler handler = new PhotoComparator(this);

	/**
	 * Back finishes the activity only once; repeated Back presses return true without reaching the
	 * default handling.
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
