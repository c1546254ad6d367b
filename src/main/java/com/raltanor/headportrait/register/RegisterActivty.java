/*
 * Registration screen with account, password and confirmation inputs. onCreate hands this activity
 * to one listener or text watcher per view. The static instance and the public handler expose the
 * live screen, and a Back press finishes it only once.
 */
package com.raltanor.headportrait.register;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class RegisterActivty extends Activity {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still refers to this object, so an
	 * older screen's teardown never clears a newer one.
	 */
	public static RegisterActivty instance = null;
	EditText accountInput = null;
	EditText passwordInput = null;
	EditText confirmPasswordInput = null;
	ImageView submitButton = null;
	ImageView backButton = null;
	ImageView closeButton = null;
	TextView tipText = null;

	/**
	 * These start as empty strings rather than null before any text is typed.
	 */
	String userName = "";
	String password = "";
	String confirmPassword = "";

	private boolean backPressed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		setContentView(R.layout.activity_register);

		// The layout reuses the login screen's view ids for the account and password fields.
		accountInput = (EditText) findViewById(R.id.activity_login_account_input);
		passwordInput = (EditText) findViewById(R.id.activity_login_password_input);
		confirmPasswordInput = (EditText) findViewById(R.id.activity_register_confirm_password_input);

		backButton = (ImageView) findViewById(R.id.activity_register_back);
		backButton.setOnClickListener(new Photo(RegisterActivty.this));
		closeButton = (ImageView) findViewById(R.id.header_back);
		closeButton.setOnClickListener(new CloseClickListener(
				RegisterActivty.this));

		tipText = (TextView) findViewById(R.id.activity_login_tip);

		// The submit control is found under the delete-account id of the shared layout.
		this.submitButton = (ImageView) this
				.findViewById(R.id.activity_login_delete_account);

		this.submitButton.setOnClickListener(new SubmitClickListener(
				RegisterActivty.this));

		accountInput
				.addTextChangedListener(new AccountTextWatcher(
						RegisterActivty.this));
		passwordInput
				.addTextChangedListener(new PasswordTextWatcher(
						RegisterActivty.this));
		confirmPasswordInput.addTextChangedListener(new ConfirmPasswordTextWatcher(RegisterActivty.this));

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
	 * Created during construction, before onCreate runs.
	 */
	public Handler handler = new PhotoComparator(this);

	/**
	 * The first Back press finishes the activity and is consumed. Later Back presses while
	 * finishing are also consumed, and other keys go to the default handling.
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
