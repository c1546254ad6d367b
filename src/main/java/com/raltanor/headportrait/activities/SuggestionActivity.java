/*
 * Feedback screen. onCreate binds a contact field and a content field, attaches text watchers and
 * click listeners that receive this activity, and reads the telephony device id. submitFeedback
 * collects every static field of Build by reflection, plus the SDK and release strings, into a
 * FeedbackRequest. The request also carries the app version, the contact and content text and
 * network details, and is uploaded with a callback that receives the flag argument. Any failure
 * during submission is printed and dropped.
 */
package com.raltanor.headportrait.activities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.network.NetworkChecker;
import com.raltanor.headportrait.upload.FeedbackRequest;
import com.raltanor.headportrait.upload.FeedbackUploader;
import com.raltanor.headportrait.utils.AppStrings;

import java.lang.reflect.Field;
import java.util.HashMap;

public class SuggestionActivity extends BaseActivity {
	private static final String TAG = SuggestionActivity.class.getSimpleName();
	Activity activity = null;
	String contactInfo = "";
	String content = "";
	EditText contactInput = null;
	EditText contentInput = null;
	String deviceId = "";
	String hintText = "";
	/**
	 * Maps Build field names to their string values; it is refilled on each submit without being
	 * cleared, so repeated submits overwrite the same keys.
	 */
	private HashMap deviceInfo = new HashMap();

	public void submitFeedback(boolean flag) {
		try {
			FeedbackRequest request = null;
			Field fields[] = Build.class.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				try {
					// Fields that cannot be read, or whose value is null so toString throws, are
					// skipped by the empty catch.
					fields[i].setAccessible(true);
					deviceInfo.put(fields[i].getName(), fields[i].get(null).toString());
				} catch (Exception e) {
				}
			}
			deviceInfo.put("sdkversion", android.os.Build.VERSION.SDK);
			deviceInfo.put("osversion", android.os.Build.VERSION.RELEASE);

			PackageManager pm = activity.getPackageManager();
			PackageInfo pi;
			pi = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing version name is sent as the literal text null.
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				request = new FeedbackRequest();
				request.setAppName(AppStrings.appName);
				request.setDeviceId(deviceId);
				// MODEL is taken from the reflected Build map, so it is null if that field could
				// not be read.
				request.setModel((String) deviceInfo.get("MODEL"));
				request.setOsVersion((String) deviceInfo.get("osversion"));
				request.setVersionCode(versionCode);
				request.setVersionName(versionName);

				request.setContact(contactInfo);
				request.setContent(content);
				request.setNetworkType(NetworkChecker.getNetworkType());
				request.setNetworkOperator(NetworkChecker.getNetworkOperator());
			}
			new FeedbackUploader(request).setCallback(new FeedbackUploadCallback(this, flag)).upload(this.activity);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setPageName(SuggestionActivity.class.getSimpleName());
		setContentView(R.layout.main_suggestion_view);
		contentInput = (EditText) findViewById(R.id.content);

		String type = this.getIntent().getStringExtra("type");
		// The custom hint is shown only when the launching intent's type extra equals
		// LoginActivty, ignoring case.
		if (type != null && type.equalsIgnoreCase("LoginActivty")) {
			hintText = getResources().getString(R.string.act_suggestion_hint);
			contentInput.setHint(hintText);
		}
		activity = this;
		contactInput = (EditText) findViewById(R.id.contactInput);
		contactInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS); // 输入类型为邮件类型
		contactInput.addTextChangedListener(new ContactTextWatcher(this));
		contentInput.addTextChangedListener(new ContentTextWatcher(this));

		// The device id read here is copied into every request that submitFeedback builds.
		deviceId = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

		((ImageView) this.findViewById(R.id.back_button)).setOnClickListener(new SuggestionBackClickListener(this));
		((ImageView) this.findViewById(R.id.backButton)).setOnClickListener(new SuggestionConfirmClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public Handler handler = new SuggestionHandler(this);
}
