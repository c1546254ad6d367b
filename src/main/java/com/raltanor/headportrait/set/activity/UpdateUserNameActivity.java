/*
 * Lets a signed-in user edit their nickname and send it to the server. onCreate loads the stored
 * nickname into the field and wires the listeners. The text watcher keeps userNickName in step
 * with the trimmed field text and recolors the finish button. The finish button checks the network
 * and the characters before updateContent posts the change. On a success status the returned
 * profile is saved locally and the screen closes through the static instance; other statuses log
 * the user out, show a warning, or offer a retry.
 */
package com.raltanor.headportrait.set.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.entity.local.DetailLoginInfoBean;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.entity.remote.GetProfile;
import com.raltanor.headportrait.set.operators.ServerToLocalManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.set.view.ClearEditText;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.HashMap;

public class UpdateUserNameActivity extends BaseActivity {
	/**
	 * Set to the most recently created screen in onCreate; the request callback finishes the
	 * screen through this reference rather than through the callback's own outer object.
	 */
	public static UpdateUserNameActivity instance;
	private View set_goback;

	/**
	 * Trimmed current field text, written only by the text watcher; it stays empty until the first
	 * edit, so pressing finish without typing closes the screen without sending a request.
	 */
	private String userNickName = "";
	/**
	 * Nickname as loaded at creation; an edited name equal to it is treated as no change.
	 */
	private String nickNameStr = "";
	private ClearEditText editText;
	private TextView textViewset_finish;
	DetailLoginInfoBean loginInfoBean;



	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		instance = this;



		setContentView(R.layout.set_username_edit_activity);
		String userNicName = UserInfoManager.instance().getUserNicName();
		nickNameStr = userNicName;
		editText = (ClearEditText) findViewById(R.id.name_edittext);
		textViewset_finish = (TextView) findViewById(R.id.textViewset_finish);



		// The finish button uses the active color only when a nickname exists, otherwise a dim
		// fixed color; the watcher repeats this check on each edit.
		if (userNicName!= null && !userNicName.isEmpty()) {
			textViewset_finish
					.setTextColor(getResources().getColor(R.color.community_textcolor));
		} else {
			textViewset_finish
					.setTextColor(Color.parseColor("#223d4245"));
		}
		editText.setText(userNicName);
		// Puts the cursor after the last character, e.g. after the 5th for a five-letter name.
		editText.setSelection(editText.getText().toString().length());


		set_goback = findViewById(R.id.set_useredit_goback);
		setAllViewListener();
	}
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Trimming means a name made only of spaces becomes empty and dims the button.
			userNickName = editable.toString().trim();
         if (userNickName != null && !userNickName.isEmpty()) {
				textViewset_finish
						.setTextColor(getResources().getColor(R.color.community_textcolor));
			} else {
				textViewset_finish
						.setTextColor(Color.parseColor("#223d4245"));
			}
		}
	};
	public void setAllViewListener() {
		set_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("moman_user_detail_editback", "click");
				Util.logEvent(UpdateUserNameActivity.this, "event_user_detail", "moman_user_detail_editback",
						hashMap);
				finish();
			}
		});

		textViewset_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("moman_user_detail_editname_finish", "click");
				Util.logEvent(UpdateUserNameActivity.this, "event_user_detail", "moman_user_detail_editname_finish",
						hashMap);

				// Nothing happens when the field is empty. The checks run in order: network,
				// unchanged or empty name, RequestUtil.limitSpecificChar, then
				// Util.containsSpecialChar; only a name that passes all of them reaches
				// updateContent.
				if (editText.getText() != null && !editText.getText().toString().isEmpty()) {
					if(GetPhoneInfo.isNetworkAvailable()) {
					// Example: loaded name "Mia" and field edited to " Mia " trims to "Mia", which
					// is equal, so the screen just closes.
					if(userNickName.equals(nickNameStr) || userNickName.equals("")){
						finish();
						return;
					}
						if(RequestUtil.limitSpecificChar(userNickName)){
							UIUtil.GetInstance().showNotificationDialog(context,
									CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
									getResources().getString(R.string.set_username_chinese), null);
							return;
						} else if(Util.containsSpecialChar(userNickName)){
							UIUtil.GetInstance().showNotificationDialog(context,
									CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
									getResources().getString(R.string.specific_text_nickname), null);
						}else{
							updateContent();
						}}
					else{
						UIUtil.ShowNoNetwork();
					}
				}
			}
		});
		// The watcher is attached only after onCreate has called setText, so loading the stored
		// nickname does not fill userNickName.
		editText.addTextChangedListener(textWatcher);
	}

	/**
	 * Sends the nickname behind a loading indicator that both callbacks hide. StatusCode 0 copies
	 * the returned profile into a UserInfoBean, saves it and closes the screen. -100 logs the user
	 * out, and 113200 shows the not-allowed notice. Any other status, or a null body, opens a
	 * dialog whose Try again button calls this method again.
	 */
	private void updateContent(){
		UIUtil.GetInstance().showLoading( this, null);
		MCRequestClient.getInstance()
				.createRequest(NIConstants.user_detail_edit_url_v2)
				.addKeyValue("NickName", userNickName)
				.listener(new BaseReqListener<GetProfile>() {
					@Override
					public void onSuccess(GetProfile data) {

						UIUtil.GetInstance().hideLoading();
						if (data != null && data.StatusCode == -100) {
							LogOutManager.getInstance().logOut(context);
							return;
						}
						if (data != null && data.StatusCode == 0) {
							UserInfoBean userInfo = ServerToLocalManager
									.copyUpdateInfoToUserInfo(data.Profile);
							UserInfoManager.instance()
									.saveUserInfo(userInfo);
							if (instance != null) {
								instance.finish();
							}
						} else if (data != null && data.StatusCode == 113200) {
							//限制修改为禁止的用户名
							SystemBlackToast toast = new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getString(R.string.profile_details_username_notallowed_notice));
						} else {
							MaterialDialogUtils
									.createBuilder(context)
									.setMessage(getResources()
											.getString(
													R.string.Information_update_failed))
									.setNegativeButton(getResources().getString(R.string.cancel),
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {

												}
											})
									.setPositiveButton(getResources().getString(R.string.Try_again),
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													updateContent();
												}
											}).show();
						}
					}

					@Override
					public void onFail(ServerErrorTypes data) {

						UIUtil.GetInstance().hideLoading();
						UIUtil.ShowNetworkError(data);
					}
				}).build().startRequest();
	}
	@Override
	public boolean isNeedLogin() {
		return true;
	}
}
