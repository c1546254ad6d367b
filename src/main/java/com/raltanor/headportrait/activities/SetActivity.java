/*
 * Settings screen. onCreate inflates the layout, stores this instance in a static field and
 * initialises ShareSDK, then calls initData, which reads stored URLs, binds the views and attaches
 * listeners in that order. Each social platform row shows whether its ShareSDK Platform is valid,
 * and togglePlatformAuth flips that state and repaints the matching icon. Click handling lives in
 * separate listener classes that receive this activity and call back into its package-private
 * helpers such as openWebPage, openRecommendPage and hasFrontAndBackCamera. Login state is kept in
 * preferences as a stored user name and password, and saveLogin writes both and switches the login
 * row background.
 */
package com.raltanor.headportrait.activities;

import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.twitter.Twitter;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.helper.DeviceInfoHelper;
import com.raltanor.headportrait.utils.AppStrings;
import com.raltanor.headportrait.utils.Logger;
import com.raltanor.headportrait.utils.PreferenceHelper;

public class SetActivity extends BaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, so other code can reach the live settings screen;
	 * it is null whenever no instance is alive.
	 */
	public static SetActivity instance = null;
	private ImageView backButton = null;
	private RelativeLayout cameraLayout = null;
	private RelativeLayout cacheLayout = null;
	private RelativeLayout facebookLayout = null;
	private RelativeLayout twitterLayout = null;
	private RelativeLayout helpLayout = null;
	private RelativeLayout disclaimerLayout = null;
	private RelativeLayout featuresLayout = null;
	private RelativeLayout recommendLayout = null;
	private RelativeLayout aboutLayout = null;
	private RelativeLayout feedbackLayout = null;
	ImageView tencentIcon = null;
	ImageView sinaIcon = null;
	private ImageView cameraIcon = null;
	private ImageView helpIcon = null;
	private ImageView featuresIcon = null;
	ImageView featuresBadge = null;
	private ImageView facebookIcon = null;
	ImageView twitterIcon = null;
	/**
	 * App version code, appended as a version query parameter to the help and recommend URLs.
	 */
	int version = 0;
	RelativeLayout loginLayout;

	boolean loggedIn = false; // 判定当前是否登录

	/**
	 * Platform handles fetched from ShareSDK in initViews; listeners pass one of them to
	 * togglePlatformAuth.
	 */
	Platform twitterPlatform = null;
	Platform facebookPlatform = null;
	Platform sinaPlatform = null;
	Platform tencentPlatform = null;
	private RelativeLayout shareLayout;
	/**
	 * Overwritten in initData by the stored Help URL; if the preference lookup returns null it
	 * stays null and no version suffix is added.
	 */
	String helpUrl = "";
	String disclaimerUrl = null;
	String featuresUrl = null;
	boolean firstRun = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_view);
		setPageName(SetActivity.class.getSimpleName());
		instance = this;
		version = AppStrings.getVersionCode(this);
		// Initialisation errors are only printed, so the screen still opens, and initViews still
		// asks ShareSDK for each platform afterwards.
		try {
			ShareSDK.initSDK(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initData();
	}

	/**
	 * Views must be bound before listeners are set, because setListeners dereferences the fields
	 * that initViews fills.
	 */
	private void initData() {
		PreferenceHelper FSharedPreferencesManager = new PreferenceHelper(this);// 本地存储管理类
		helpUrl = FSharedPreferencesManager.getString("Help");
		if (helpUrl != null) {
			// Example: a stored URL ending in ?id=1 with version 12 becomes ...?id=1&version=12;
			// the parameter is joined with & rather than ?.
			helpUrl = helpUrl + "&version=" + version;
		}
		disclaimerUrl = FSharedPreferencesManager.getString("MomanCameraDisclaimer");
		featuresUrl = FSharedPreferencesManager.getString("MomanCameraFeaturesUrl");
		// Called before initViews, which reads AppStrings.showFeatures.
		AppStrings.init();
		initViews();
		setListeners();
		((TextView) findViewById(R.id.config_text_version_value))
				.setText(new DeviceInfoHelper().getVersionName());
	}

	/**
	 * Logs out an authorised platform, or starts authorisation otherwise, then repaints the icon
	 * chosen by logTag. The tag is compared ignoring case against facebook, twitter, sina and
	 * tentent as written. A null platform does nothing, and any other tag changes no icon.
	 */
	void togglePlatformAuth(Platform platform, String logTag) {
		// 先判定登录状态
		// 如果已经登录，这条是登出；如果没有登录，这条就是登录
		if (platform != null) {
			if (isPlatformAuthorized(platform)) {
				platform.removeAccount();
			} else {
				platform.authorize();
			}
			// Validity is read again straight after the call, so the icon reflects the state at
			// that moment.
			boolean result = isPlatformAuthorized(platform);
			if (logTag.equalsIgnoreCase("facebook")) {
				if (result) {
					facebookIcon.setBackgroundResource(R.drawable.icon_logged_in);
				} else {
					facebookIcon.setBackgroundResource(R.drawable.icon_not_logged_in);
				}
			} else if (logTag.equalsIgnoreCase("twitter")) {
				if (result) {
					twitterIcon.setBackgroundResource(R.drawable.icon_logged_in);
				} else {
					twitterIcon.setBackgroundResource(R.drawable.icon_not_logged_in);
				}
			} else if (logTag.equalsIgnoreCase("sina")) {
				if (result) {
					sinaIcon.setBackgroundResource(R.drawable.icon_logged_in);
				} else {
					sinaIcon.setBackgroundResource(R.drawable.icon_not_logged_in);
				}
			} else if (logTag.equalsIgnoreCase("tentent")) {
				if (result) {
					tencentIcon.setBackgroundResource(R.drawable.icon_logged_in);
				} else {
					tencentIcon.setBackgroundResource(R.drawable.icon_not_logged_in);
				}
			}
		}
	}

	/**
	 * True only for a non-null platform whose isValid() reports true; null counts as not
	 * authorised.
	 */
	private boolean isPlatformAuthorized(Platform platform) {
		if (platform != null && platform.isValid()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Looks up every view, then derives the badge, login and platform icon states from preferences
	 * and ShareSDK.
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.config_backButton);
		helpLayout = (RelativeLayout) findViewById(R.id.config_layout_help);
		disclaimerLayout = (RelativeLayout) findViewById(R.id.config_layout_disclaimer);
		featuresLayout = (RelativeLayout) findViewById(R.id.config_layout_features);
		recommendLayout = (RelativeLayout) findViewById(R.id.config_layout_recommend);
		featuresIcon = (ImageView) findViewById(R.id.config_iv_features);
		aboutLayout = (RelativeLayout) findViewById(R.id.config_layout_about);
		featuresBadge = (ImageView) findViewById(R.id.config_iv_features_badge);
		PreferenceHelper preferenceHelper = new PreferenceHelper(this);
		int code = preferenceHelper.getInt("features_code");
		int lastCode = preferenceHelper.getInt("features_lastcode");
		// The badge is hidden only when iv_features is stored as true and features_code does not
		// exceed features_lastcode. For example, code 3 with lastCode 3 hides it, while code 4
		// with lastCode 3 shows it. The null test comes first because the Boolean is unboxed in
		// the second operand.
		if (preferenceHelper
				.getBoolean("iv_features") != null
				&& preferenceHelper
						.getBoolean("iv_features")
				&& code <= lastCode) {
			featuresBadge.setVisibility(View.GONE);
		} else {
			featuresBadge.setVisibility(View.VISIBLE);
		}
		feedbackLayout = (RelativeLayout) findViewById(R.id.config_feedback_layout);
		shareLayout = (RelativeLayout) findViewById(R.id.config_layout_share);
		// Only the icon is hidden; the features row itself is still found and gets a listener.
		if (!AppStrings.showFeatures) {
			featuresIcon.setVisibility(View.GONE);
		}
		loginLayout = (RelativeLayout) findViewById(R.id.config_layout_login);
		String name = preferenceHelper.getString("username");
		String pass = preferenceHelper.getString("userpass");
		// The user counts as logged in only when both the stored name and the stored password are
		// non-empty. btn_bg_1 marks logged in and btn_bg_2 marks logged out, the same backgrounds
		// saveLogin uses.
		if (name != null && name.length() > 0 && pass != null && pass.length() > 0) {
			loggedIn = true; // 表示登录
			loginLayout.setBackgroundResource(R.drawable.btn_bg_1);
		} else {
			loggedIn = false; // true:登录 false:未登录
			loginLayout.setBackgroundResource(R.drawable.btn_bg_2);
		}
		tencentIcon = (ImageView) findViewById(R.id.config_icon_tencent);
		sinaIcon = (ImageView) findViewById(R.id.config_icon_sina);
		cameraLayout = (RelativeLayout) findViewById(R.id.config_camera_layout);
		cacheLayout = (RelativeLayout) findViewById(R.id.config_cache_layout);
		helpIcon = (ImageView) findViewById(R.id.config_icon_help);
		helpIcon.setBackgroundResource(R.drawable.icon_help);
		twitterIcon = (ImageView) findViewById(R.id.config_icon_twitter);
		// Twitter
		twitterLayout = (RelativeLayout) findViewById(R.id.config_layout_twitter);
		// Each of the four platforms is fetched the same way, and its icon starts as logged in or
		// not logged in according to isPlatformAuthorized.
		twitterPlatform = ShareSDK.getPlatform(this, Twitter.NAME);
		if (isPlatformAuthorized(twitterPlatform)) {
			twitterIcon.setBackgroundResource(R.drawable.icon_logged_in);

		} else {
			twitterIcon.setBackgroundResource(R.drawable.icon_not_logged_in);
		}
		cameraIcon = (ImageView) findViewById(R.id.config_icon_camera);
		cameraIcon.setBackgroundResource(R.drawable.btn_newcamera);
		// Facebook
		facebookIcon = (ImageView) findViewById(R.id.config_icon_facebook);
		facebookLayout = (RelativeLayout) findViewById(R.id.config_layout_facebook);
		facebookPlatform = ShareSDK.getPlatform(this, Facebook.NAME);
		if (isPlatformAuthorized(facebookPlatform)) {
			facebookIcon.setBackgroundResource(R.drawable.icon_logged_in);

		} else {
			facebookIcon.setBackgroundResource(R.drawable.icon_not_logged_in);
		}

		// 新浪分享
		sinaPlatform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		if (isPlatformAuthorized(sinaPlatform)) {
			sinaIcon.setBackgroundResource(R.drawable.icon_logged_in);
		} else {
			sinaIcon.setBackgroundResource(R.drawable.icon_not_logged_in);
		}
		// 腾讯微博分享
		tencentPlatform = ShareSDK.getPlatform(this, TencentWeibo.NAME);
		if (isPlatformAuthorized(tencentPlatform)) {
			tencentIcon.setBackgroundResource(R.drawable.icon_logged_in);
		} else {
			tencentIcon.setBackgroundResource(R.drawable.icon_not_logged_in);
		}
	}

	/**
	 * Opens AppBaoWebViewActivity with the URL in the url extra, passed as given with no version
	 * suffix added here.
	 */
	final void openWebPage(String url) {
		Intent intent = new Intent();
		intent.putExtra("url", url);
		intent.setClass(SetActivity.this, AppBaoWebViewActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Every listener receives this activity. The camera and cache rows are wired only if they were
	 * found in the layout, while all other views are dereferenced directly.
	 */
	private void setListeners() {
		backButton.setOnClickListener(new SetBackClickListener(this));
		twitterLayout.setOnClickListener(new TwitterClickListener(this));
		
		facebookLayout.setOnClickListener(new FacebookClickListener(this));
		if (cameraLayout != null) {
			cameraLayout.setOnClickListener(new CameraClickListener(this));
		}
		if (cacheLayout != null) {
			cacheLayout.setOnClickListener(new CacheClickListener(this));
		}

		helpLayout.setOnClickListener(new HelpClickListener(this));

		recommendLayout.setOnClickListener(new RecommendClickListener(this));

		featuresLayout.setOnClickListener(new FeaturesClickListener(this));

		shareLayout.setOnClickListener(new ShareClickListener(this));

		loginLayout.setOnClickListener(new LoginClickListener(this));

		disclaimerLayout.setOnClickListener(new DisclaimerClickListener(this));

		aboutLayout.setOnClickListener(new AboutClickListener(this));
		feedbackLayout.setOnClickListener(new FeedbackClickListener(this));
	}

	/**
	 * Scans each camera the Camera API reports and returns true only if at least one faces back
	 * and at least one faces front; zero cameras gives false. A single CameraInfo is refilled for
	 * each index.
	 */
	final boolean hasFrontAndBackCamera() {
		boolean hasfront = false;
		boolean hasback = false;
		int numberOfCameras = Camera.getNumberOfCameras();
		CameraInfo cameraInfo = new CameraInfo();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				hasback = true;
			}
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				hasfront = true;
			}
		}
		if (hasfront && hasback) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Reads RecommendHtm from preferences and opens it in the web view with a version suffix; a
	 * null or empty URL makes this a no-op. The version code is re-read here, which also refreshes
	 * the version field.
	 */
	final void openRecommendPage() {
		PreferenceHelper helper = new PreferenceHelper(this);
		String url = helper.getString("RecommendHtm");
		if (url != null && url.length() != 0) {
			version = AppStrings.getVersionCode(this);
			url += "&version=" + version;
			Intent intent = new Intent();
			intent.putExtra("url", url);
			intent.setClass(SetActivity.this, AppBaoWebViewActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Stores the credentials under the same keys initViews reads at startup, then marks the screen
	 * logged in; loginLayout must already be bound by initViews.
	 */
	public void saveLogin(String un, String pawd) {
		PreferenceHelper FSharedPreferencesManager = new PreferenceHelper(this);// 本地存储管理类
		FSharedPreferencesManager = new PreferenceHelper(this);
		FSharedPreferencesManager.putString("username", un);
		FSharedPreferencesManager.putString("userpass", pawd);
		loggedIn = true;
		loginLayout.setBackgroundResource(R.drawable.btn_bg_1);
	}

	@Override
	protected void onDestroy() {
		// Cleared before the superclass call, so the static reference does not point at a screen
		// that is being torn down.
		instance = null;
		super.onDestroy();
		Logger.debug("SetActivity", "", "SetActivity...ondestroy.....");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug("SetActiviy", "onPause", "------->");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug("SetActiviy", "onResume", "------->");

	}

	/**
	 * Both objects are created when the activity is constructed, each receiving this activity,
	 * before onCreate runs.
	 */
	public Handler handler = new SetHandler(this);
	Runnable refreshRunnable = new RefreshRunnable(this);
}
