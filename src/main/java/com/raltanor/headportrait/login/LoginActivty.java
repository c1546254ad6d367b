/*
 * Drives a login screen that can also sign users in through third-party platforms via ShareSDK.
 * onCreate wires each input and button to a listener or text watcher that receives this activity.
 * Platform logins go from authorizeWithPlatform to onComplete, onCancel or onError, which post
 * numbered messages through UIHandler to handleMessage. Message 2 carries the platform user id and
 * starts a RegisterRequest with it, while the other codes only show toasts. The static instance
 * and the public handler expose the live screen to other code.
 */
package com.raltanor.headportrait.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.register.RegisterRequest;

import java.util.HashMap;
import java.util.regex.Pattern;

public class LoginActivty extends Activity implements Handler.Callback,
		PlatformActionListener {

	/**
	 * Points at the most recently created screen; onDestroy clears it only while it still refers
	 * to that same object, so a newer screen is not cleared by an older one's teardown.
	 */
	public static LoginActivty instance = null;
	EditText emailInput = null;
	EditText passwordInput = null;
	ImageView deleteButton = null;
	ImageView clearPasswordButton = null;
	ImageView backButton = null;
	TextView registerButton = null;
	/**
	 * Used by the platform path: handleMessage and authorizeWithPlatform fill both before sending
	 * a RegisterRequest.
	 */
	String userEmail = "";
	String password = "";
	TextView tipText = null;

	TextView forgotPasswordText = null;
	TextView weiboLoginText = null;
	TextView qqLoginText = null;

	/**
	 * Set by the first Back press so that later Back presses are swallowed while the activity is
	 * finishing.
	 */
	private boolean backPressed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		setContentView(R.layout.activity_login);

		emailInput = (EditText) findViewById(R.id.activity_login_account_input);
		passwordInput = (EditText) findViewById(R.id.activity_login_password_input);

		clearPasswordButton = (ImageView) findViewById(R.id.activity_login_clear_password);
		forgotPasswordText = (TextView) findViewById(R.id.activity_login_forgot_password);
		weiboLoginText = (TextView) findViewById(R.id.activity_login_weibo_login);
		qqLoginText = (TextView) findViewById(R.id.activity_login_qq_login);

		forgotPasswordText.setOnClickListener(new ForgotPasswordClickListener(
				this));
		weiboLoginText.setOnClickListener(new WeiboLoginClickListener(this));
		qqLoginText.setOnClickListener(new QqLoginClickListener(this));

		clearPasswordButton
				.setOnClickListener(new ClearPasswordClickListener(this));

		backButton = (ImageView) findViewById(R.id.header_back);
		backButton.setOnClickListener(new BackClickListener(this));
		registerButton = (TextView) findViewById(R.id.activity_login_register);
		registerButton.setOnClickListener(new RegisterClickListener(this));

		deleteButton = (ImageView) findViewById(R.id.activity_login_delete_account);
		deleteButton.setOnClickListener(new DeleteClickListener(this));

		emailInput
				.addTextChangedListener(new EmailTextWatcher(LoginActivty.this));
		passwordInput.addTextChangedListener(new Photo(LoginActivty.this));
		tipText = (TextView) findViewById(R.id.activity_login_tip);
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

	/**
	 * Built during construction, so it exists before onCreate sets any view field.
	 */
	public Handler handler = new PhotoComparator(this);

	/**
	 * Handles the codes posted by the platform callbacks; returning false marks each message as
	 * not consumed.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 取消授权
			Toast.makeText(this, 2131165227, Toast.LENGTH_SHORT)
					.show();
			break;
		case 2:// 授权完成
			// msg.obj is the platform user id that notifyAuthResult placed there.
			userEmail = (String) msg.obj;
			password = "123456";
			new RegisterRequest(this, userEmail, password)
					.setCallback(new LoginRegisterCallback(this)).execute();
			break;
		case 3:// 授权取消
			Toast.makeText(this, R.string.oauth_cancel, Toast.LENGTH_SHORT)
					.show();
			break;
		case 4:// 授权失败

			Toast.makeText(this, R.string.oauth_error, Toast.LENGTH_SHORT)
					.show();
			break;
		case 5:// 授权完成

			Toast.makeText(this, R.string.oauth_complete, Toast.LENGTH_SHORT)
					.show();
			break;
		}
		return false;
	}

	/**
	 * Puts only the user id into a code 2 message and hands it to UIHandler with this activity as
	 * the callback, so handleMessage, not the SDK callback, starts the register request.
	 */
	private void notifyAuthResult(String str, String uid,
			HashMap<String, Object> info) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = uid;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Only user-info requests, the kind that showUser in authorizeWithPlatform starts, are
		// reported back to the screen.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(3, this);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			// The completion code is sent before the id message, so the toast is queued ahead of
			// the register request.
			UIHandler.sendEmptyMessage(5, this);
			notifyAuthResult(platform.getName(), platform.getDb().getUserId(),
					res);
		}
		System.out.println(res);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(4, this);
		}
		throwable.printStackTrace();
	}

	/**
	 * If the platform already holds a valid session with a user id, registration starts at once
	 * with AuthRegisterCallback. Otherwise this activity becomes the listener, SSO is enabled, and
	 * showUser(null) asks for the current user, whose outcome comes back through the three
	 * callbacks above.
	 */
	void authorizeWithPlatform(Platform platform) {
		if (platform.isValid()) {
			String userId = platform.getDb().getUserId();
			if (userId != null) {
				this.userEmail = userId;
				this.password = "123456";
				new RegisterRequest(this, this.userEmail, this.password)
						.setCallback(new AuthRegisterCallback(this)).execute();
				return;
			}
		}
		platform.setPlatformActionListener(this);
		platform.SSOSetting(true);
		platform.showUser(null);
	}

	/**
	 * The first Back press finishes the activity and returns true. A second Back while finishing
	 * matches neither branch and is also consumed. Any other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && !this.backPressed) {
			this.backPressed = true;
			finish();
		} else if (keyCode != KeyEvent.KEYCODE_BACK || !this.backPressed) {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
