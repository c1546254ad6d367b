/*
 * Shows and edits the signed-in user's profile (avatar, nickname, ID, gender, birthday and
 * signature) and offers a logout action. onCreate binds the views, renders the cached UserInfoBean
 * from UserInfoManager, then asks RequestManage for fresh data and renders again on success. Each
 * edit opens a dialog, sends only the changed field in a new UserInfoBean through
 * RequestManage.saveUserInfo, and on success writes the new value into this screen's fields and
 * labels. The clicked flag is shared by every click handler and by the logout confirmation, and is
 * cleared 500 ms after each handled tap.
 */
package com.raltanor.headportrait.set.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.dialog.MaterialDialogClickListener;
import com.raltanor.common.dialog.MaterialDialogUtils;
import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.datapicker.control.DataWheelMain;
import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.request.LogOutRequest;
import com.raltanor.headportrait.set.util.ImageUtil;
import com.raltanor.headportrait.set.util.LoginRegisterType;
import com.raltanor.headportrait.set.view.ClearEditText;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.HttpsUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DetailUserActivity extends BaseActivity implements View.OnClickListener {

	public static final String facebook = "FaceBook";
	private LinearLayout set_nick_name_RL;//昵称
	private RelativeLayout set_gender;//性别
	private LinearLayout set_sign;//签名
	private RelativeLayout birth_RL;//生日
	private RelativeLayout rl_head;
	private TextView
			usetDetail_nickName,//昵称
			usetDetail_ID,//ID
			user_detail_gender,//性别
			user_detail_birth,//生日
			userDetail_sign;//个性签名
	private CachedImageCircleView imageView_head;

	//退出登录
	private TextView set_log_in_text;
	/**
	 * Intent extra key under which the decoded signature is handed to UpdateUserSignActivity.
	 */
	public static final String USER_SIGN = "USER_SIGN";
	/**
	 * Last bean read by setViewContent; the signature tap reads UserSign from it again when
	 * building the intent.
	 */
	UserInfoBean infoPic;
	/**
	 * Assigned in the logout confirmation, where it writes an empty login type.
	 */
	SharedPreferences.Editor editor;
	/**
	 * Copied from infoPic.LoginFrom each time setViewContent finds a bean.
	 */
	private LoginRegisterType.Type loginType;

	/**
	 * Set to the current screen in onCreate.
	 */
	static DetailUserActivity instance;

	private int userId;

	/**
	 * Formats today as yyyy-MM-dd so selectBirth can split it on "-" into year, month and day when
	 * no birthday is stored.
	 */
	@SuppressLint("SimpleDateFormat")
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * 是否有生日
	 */
	private boolean hasTime = false;
	//DatePicker dialog Temp
	private int yearTemp;
	/**
	 * yearTemp, monthTemp and dayTemp hold the picker's current date; monthTemp is zero-based as
	 * DatePicker expects, so a stored month "7" becomes 6 here and is turned back into "7" on
	 * save.
	 */
	private int monthTemp;
	private int dayTemp;

	/**
	 * 记录性别
	 */
	private String mGender = "";
	/**
	 * 记录年
	 */
	private String mYearStr = "";
	/**
	 * 记录月
	 */
	private String mMonthStr = "";
	/**
	 * 记录日
	 */
	private String mDayStr = "";

	/**
	 * 缓存昵称
	 */
	private String nickNameStr = "";
	/**
	 * 性别的文字
	 */
	private String genderStr = "";
	/**
	 * 性别的索引
	 */
	private int genderIndex = 0;


	/**
	 * 头像
	 */
	private String headIcon = "";

	/**
	 * 防止重复点击
	 */
	private boolean clicked = false;

	/**
	 * Overrides the BaseActivity hook with true for this screen.
	 */
	@Override
	public boolean isNeedLogin() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view lookups below must finish before setAllViewListener and setViewContent, which
		// both dereference these fields.
		setContentView(R.layout.detail_user_layout_optimization);
		instance = DetailUserActivity.this;
		set_nick_name_RL = (LinearLayout) this.findViewById(R.id.set_nick_name_RL);//昵称
		set_gender = (RelativeLayout) this.findViewById(R.id.set_gender);//性别
		set_sign = (LinearLayout) this.findViewById(R.id.set_sign);//个性签名
		birth_RL = (RelativeLayout) this.findViewById(R.id.birth_RL);//生日
		rl_head = (RelativeLayout) this.findViewById(R.id.rl_head);
		usetDetail_nickName = (TextView) this.findViewById(R.id.usetDetail_nickName);//昵称
		usetDetail_ID = (TextView) this.findViewById(R.id.usetDetail_ID);//ID
		user_detail_gender = (TextView) this.findViewById(R.id.user_detail_gender);//性别
		user_detail_birth = (TextView) this.findViewById(R.id.user_detail_birth);//生日

		userDetail_sign = (TextView) this.findViewById(R.id.userDetail_sign);//个性签名
		imageView_head = (CachedImageCircleView) this.findViewById(R.id.imageView_head);
		set_log_in_text = (TextView) this.findViewById(R.id.set_log_in_text); //退出登录
		setAllViewListener();
		// Renders the locally cached profile at once, before the server refresh below returns.
		this.setViewContent();
		requetRefreshInfo();
	}

	/**
	 * 功能说明:从服务器请求数据
	 *
	 * 参数说明:
	 */
	private void requetRefreshInfo()
	{
		// Fetches the profile from the server; on success setViewContent re-reads UserInfoManager.
		RequestManage.Inst(DetailUserActivity.this).getUserInfo(new RequestManage.OnLoginListerner() {

			@Override
			public void onSuccse()
			{
				// The callback thread is not assumed to be the UI thread, so rendering is posted
				// through runOnUiThread because setViewContent touches views.
				DetailUserActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						DetailUserActivity.this.setViewContent();
					}
				});
			}

			// Failures are ignored; the cached profile rendered in onCreate stays on screen.
			@Override
			public void onFail(ServerErrorTypes errorType)
			{
			}
		});
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-reads UserInfoManager when the user comes back, for example from the signature
		// screen, so the labels show whatever is cached then.
		setViewContent();
	}

	/**
	 * 功能说明：所有控件监听事件
	 * 参数和返回值说明：
	 */
	public void setAllViewListener() {
		// All seven views route to onClick, which tells them apart by view ID.
		birth_RL.setOnClickListener(this);
		set_gender.setOnClickListener(this);
		rl_head.setOnClickListener(this);
		imageView_head.setOnClickListener(this);
		set_nick_name_RL.setOnClickListener(this);
		set_sign.setOnClickListener(this);
		set_log_in_text.setOnClickListener(this);
	}


	/**
	 * 功能说明：控件的属性设置。
	 * 参数和返回值说明：
	 */
	public void setViewContent() {
		// On null the method returns early, leaving the views and every cached field as they were.
		infoPic = UserInfoManager.instance().getUserInfo();
		if (infoPic == null) {
			return;
		}

		userId = infoPic.UserID;
		nickNameStr = infoPic.NickName;
		genderStr = infoPic.UserGender;
		mYearStr = infoPic.Birthday_Year;
		mMonthStr = infoPic.Birthday_Month;
		mDayStr = infoPic.Birthday_Day;
		loginType = infoPic.LoginFrom;

		headIcon = infoPic.UserIcon;
		// Only a non-null, non-empty icon URL is loaded, after HttpsUtil.toHttpsUrl converts it;
		// otherwise the default picture is shown.
		if (headIcon != null && !headIcon.equals("")) {
			headIcon=HttpsUtil.toHttpsUrl(headIcon);
			imageView_head.loadImage(headIcon, new CacheViewOperator.CachedImageViewListener() {
				@Override
				public void onFinished(boolean isOK) {
					// A failed load also falls back to the default picture, so the avatar never
					// stays blank.
					if (!isOK) {
						imageView_head
								.setImageResource(R.drawable.ic_default_profile_picture);
					}
				}
			});
		} else {
			imageView_head
					.setImageResource(R.drawable.ic_default_profile_picture);
		}

		//---------------------资料设置--------------
		if (nickNameStr != null) {
			usetDetail_nickName.setText(nickNameStr);
		}
		// The numeric ID is turned into text by string concatenation.
		usetDetail_ID.setText(infoPic.UserID + "");

		// "M" maps to index 0 and "F" to index 1; any other value, including null, also gives
		// index 0 with grey text and no label change, so the gender dialog then preselects male.
		if (genderStr != null && genderStr.equals("M")) {
			genderIndex = 0;
			user_detail_gender.setText(this.getResources().getString(
					R.string.community_male_detail));
			user_detail_gender.setTextColor(getResources().getColor(R.color.user_info_content_color));
		} else if (genderStr != null && genderStr.equals("F")) {
			genderIndex = 1;
			user_detail_gender.setText(this.getResources().getString(
					R.string.community_female_detail));
			user_detail_gender.setTextColor(getResources().getColor(R.color.user_info_content_color));
		} else {
			genderIndex = 0;
			user_detail_gender.setTextColor(getResources().getColor(R.color.login_sms_grey));
		}

		//------------------设置生日---------------
		if (mYearStr != null && mYearStr.length() > 0 && !"null".equals(mYearStr)
				&& mMonthStr != null && mMonthStr.length() > 0 && !"null".equals(mMonthStr)
				&& mDayStr != null && mDayStr.length() > 0 && !"null".equals(mDayStr)) {
			// Reached only when all three parts are non-null, non-empty and not the text "null";
			// otherwise the label keeps its current text in grey.
			user_detail_birth.setText(this.getUserInfoBirth(this, mYearStr, mMonthStr, mDayStr));
			user_detail_birth.setTextColor(getResources().getColor(R.color.user_info_content_color));
		} else {
			user_detail_birth.setTextColor(getResources().getColor(R.color.login_sms_grey));
		}

		// The stored signature is passed through BaseBeanUtil.decodeString before display; null
		// shows as an empty label.
		userDetail_sign.setText(infoPic.UserSign != null ? BaseBeanUtil.decodeString(infoPic.UserSign) : "");
	}

	/**
	 * 功能说明：根据当前语言组成不同格式的生日字符串
	 * 参数和返回值说明：
	 */
	public String getUserInfoBirth(Activity context, String yearStr, String monthStr, String dayStr) {
		// Builds the label from the language type: for type 1 and year "1990", month "7", day "5"
		// the result is the month name for 7 followed by " 5, 1990"; for type 0 it is "1990", the
		// year string, "7", the month string, "5", the day string.
		StringBuffer buffer = new StringBuffer();
		// Only types 1 and 0 are handled; any other type falls through the switch and returns an
		// empty string.
		int language = LanguageManager.getLanguageType();
		switch (language) {
			// 月份名称 日, 年
			case 1:
				// Integer.parseInt throws NumberFormatException if the month is not a plain
				// integer.
				buffer.append(DataWheelMain.getMonthName(context, Integer.parseInt(monthStr)));
				buffer.append(" " + dayStr);
				buffer.append(", ");
				buffer.append(yearStr);
				break;
			// 年 月 日
			case 0:
				buffer.append(yearStr);
				buffer.append("" + context.getResources().getString(R.string.year));
				buffer.append(monthStr);
				buffer.append("" + context.getResources().getString(R.string.month));
				buffer.append(dayStr);
				buffer.append("" + context.getResources().getString(R.string.day));
				break;
		}
		return buffer.toString();
	}

	@Override
	public void onClick(View v) {
		// Every tap within 500 ms of a handled tap is dropped, whichever view it hits.
		if (clicked)return;
		clicked = true;
		// 防止重复点击
		restoreClickableState(v);

		switch (v.getId()) {
			// Tapping the avatar image records the event and opens the same head dialog as the row
			// below, without the Util.logEvent call.
			case R.id.imageView_head://头像
				EventManager.instance.recordEvent(EventTypes.UserDetail_Click_Head);
				ImageUtil.updateHeadDialog(this, null);
				break;
			//头像
			case R.id.rl_head:
				HashMap<String, String> map;
				map = new HashMap<>();
				map.put("set_update_head", "click");
				Util.logEvent(this, "event_set", "set_update_head", map);
				EventManager.instance.recordEvent(EventTypes.UserDetail_Click_Head);
				ImageUtil.updateHeadDialog(this, null);
				break;
			//昵称
			case R.id.set_nick_name_RL:
				EventManager.instance.recordEvent(EventTypes.UserDetail_Click_Nickname);
				// The editor is prefilled from UserInfoManager's nickname rather than from
				// nickNameStr, and that value is also what the input is compared against.
				final ClearEditText editText = new ClearEditText(this);
				final String mNickName = UserInfoManager.instance().getUserNicName();
				editText.setText(mNickName);
				// Input is capped at 25 characters while typing.
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
				// Places the cursor after the prefilled text.
				editText.setSelection(editText.getText().toString().length());
				MaterialDialogUtils.createBuilder(this).setTitle(R.string.manbo_edit_nickname).setView(editText, 20, 20, 20, 20).setNegativeButton(R.string.nickname_dialog_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Trimmed first, so input made only of spaces becomes empty and gets the
						// empty-name toast.
						String strInput = editText.getText().toString().trim();
						if (strInput == null || strInput.isEmpty() || strInput.length() <= 0) {
							new SystemBlackToast(CrashApplicationLike.getAppContext(), getResources().getString(R.string.name_null_error));
						} else if (GetPhoneInfo.isNetworkAvailable()) {
							// An unchanged nickname closes the dialog without sending any request.
							if (!strInput.equals(mNickName) && !strInput.equals("")) {
								// Names containing characters rejected by Util.containsSpecialChar
								// show a notice instead of being saved.
								if (Util.containsSpecialChar(strInput)) {

									UIUtil.getInstance().showDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.inputFliter_failed_tips), null);
								} else {
									updateContent(strInput);
								}
							}
						} else {
							UIUtil.showDataErrorToast();
						}
					}
				}).show();
				break;
			//生日
			case R.id.birth_RL://生日

				selectBirth();
				break;
			case R.id.set_gender:
				selectGender();
				break;
			case R.id.set_sign:
				EventManager.instance.recordEvent(EventTypes.UserDetail_Click_Sign);
				Intent intent = new Intent(DetailUserActivity.this, UpdateUserSignActivity.class);
				// The signature is decoded here too, so the edit screen receives plain text.
				intent.putExtra(USER_SIGN, BaseBeanUtil.decodeString(infoPic.UserSign));
				startActivity(intent);
				break;
			case R.id.set_log_in_text:
				// Arguments follow showCustomDialog's order: title, the Cancel label as its
				// confirm text, then the message.
				showCustomDialog(getResources().getString(R.string.gplus_logout_title), getResources().getString(R.string.Cancel), getResources().getString(R.string.gplus_logout_content));
				// map is declared in the rl_head case and remains in scope for the whole switch,
				// but must be assigned again here because that assignment only runs in that case.
				map = new HashMap<>();
				map.put("log_out_dialog", "click");
				Util.logEvent(this, "event_user_detail", "log_out_dialog", map);
				break;
		}
	}

	/**
	 * Posts the reset onto the tapped view's message queue after 500 ms, which ends the guard set
	 * in onClick.
	 */
	private void restoreClickableState(View v) {
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				clicked = false;
			}
		},500);
	}

	/**
	 * 选择生日
	 */
	@SuppressLint("InflateParams")
	private void selectBirth() {
		// Records the tap in both Util.logEvent and EventManager before building the picker.
		HashMap<String, String> map;
		map = new HashMap<>();
		map.put("moman_user_detail_editbirth", "click");
		Util.logEvent(this, "event_user_detail", "moman_user_detail_editbirth", map);
		EventManager.instance.recordEvent(EventTypes.UserDetail_Click_Birthday);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.date_picker_layout, null, false);
		DatePicker dp = (DatePicker) view.findViewById(R.id.mDatePicker);
		// Same completeness test as setViewContent: a stored birthday is used only if all three
		// parts are present and not "null".
		if (mYearStr != null && mYearStr.length() >0 && !"null".equals(mYearStr)
				&& mMonthStr != null && mMonthStr.length() >0 && !"null".equals(mMonthStr)
				&& mDayStr != null && mDayStr.length() >0 && !"null".equals(mDayStr)) {
			yearTemp = Integer.parseInt(mYearStr);
			// Stored months are one-based, DatePicker months zero-based, so one is subtracted.
			monthTemp = Integer.parseInt(mMonthStr) - 1;
			dayTemp = Integer.parseInt(mDayStr);
		}else {
			// With no stored birthday the picker starts at today; a zero-padded month such as "03"
			// parses to 3 and becomes 2 for the picker.
			String date = dateFormat.format(new Date());
			String[] tempStr;
			tempStr = date.split("-");
			yearTemp = Integer.parseInt(tempStr[0]);
			monthTemp = Integer.parseInt(tempStr[1]) - 1;
			dayTemp = Integer.parseInt(tempStr[2]);
		}
		// The listener copies every picker change into the temp fields, which the OK handler
		// reads.
		dp.init(yearTemp, monthTemp, dayTemp, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				yearTemp = year;
				monthTemp = monthOfYear;
				dayTemp = dayOfMonth;
			}
		});
		MaterialDialogUtils.createBuilder(this).setTitle(R.string.manbo_dialog_title_date_picker).setView(dp).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Months are converted back to one-based text without zero padding.
				final String cur_yearStr = yearTemp + "";
				final String cur_monthStr = (monthTemp + 1) + "";
				final String cur_dayStr = dayTemp + "";
				// When all three parts equal the cached strings, OK does nothing and no request is
				// sent.
				if ((cur_yearStr.equals(mYearStr) || cur_yearStr.equals("")) && (cur_monthStr.equals(mMonthStr) || cur_monthStr.equals("")) && (cur_dayStr.equals(mDayStr) || cur_dayStr.equals(""))) {
				} else {
					// The fields are updated once the save succeeds, so a later reopen of the picker
					// starts from the new date.
					UIUtil.getInstance().showLoading(DetailUserActivity.this, null);
					// The bean carries only the birthday fields, so the save touches nothing else.
					UserInfoBean bean = new UserInfoBean();
					bean.Birthday_Month = cur_monthStr;
					bean.Birthday_Year = cur_yearStr;
					bean.Birthday_Day = cur_dayStr;

					RequestManage.Inst(DetailUserActivity.this).saveUserInfo(bean, new RequestManage.OnLoginListerner() {
						@Override
						public void onFail(ServerErrorTypes errorType) {
							UIUtil.getInstance().dismissLoadingDialog();
							UIUtil.showErrorToast(errorType);
						}
						@Override
						public void onSuccse() {
							UIUtil.getInstance().dismissLoadingDialog();
							mYearStr = cur_yearStr;
							mMonthStr = cur_monthStr;
							mDayStr = cur_dayStr;
							// The label update is posted on the view, which runs it on the UI
							// thread.
							user_detail_birth.post(new Runnable() {
								@Override
								public void run() {
									user_detail_birth.setTextColor(getResources().getColor(R.color.user_info_content_color));
									user_detail_birth.setText(getUserInfoBirth(DetailUserActivity.this, mYearStr, mMonthStr, mDayStr));
								}
							});
						}
					});
				}
			}
		}).show();
	}

	/**
	 * 选择性别
	 */
	private void selectGender() {
		// The dialog preselects genderIndex, which setViewContent derived from the cached gender.
		EventManager.instance.recordEvent(EventTypes.UserDetail_Click_Gender);
		MaterialDialogUtils.createBuilder(this).setTitle(this.getResources().getString(R.string.community_dialog_input_gender)).setSingleChoiceItems(new String[]{this.getResources().getString(R.string.community_male_detail),
				this.getResources().getString(R.string.community_female_detail)}, genderIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// genderIndex changes as soon as an item is picked, before OK or Cancel, so the
				// next opening preselects the last pick.
				genderIndex = which;
			}
		}).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 becomes "M" and 1 becomes "F"; choosing the current gender sends no
				// request.
				mGender = getGender(genderIndex);
				if (mGender.equals(genderStr) || mGender.equals("")) {
				} else {
					UIUtil.getInstance().showLoading(DetailUserActivity.this, null);
					// Only UserGender is set in the bean, so the save sends just the gender.
					UserInfoBean bean = new UserInfoBean();
					bean.UserGender = mGender;
					RequestManage.Inst(DetailUserActivity.this).saveUserInfo(bean, new RequestManage.OnLoginListerner() {

						@Override
						public void onFail(ServerErrorTypes errorType) {
							UIUtil.getInstance().dismissLoadingDialog();
							UIUtil.showErrorToast(errorType);
						}

						@Override
						public void onSuccse() {
							UIUtil.getInstance().dismissLoadingDialog();
							// genderStr is updated only after the server accepts the change, so
							// the comparison above stays against the saved value.
							genderStr = mGender;
							if (mGender != null && mGender.equals("M")) {
								user_detail_gender.setText(DetailUserActivity.this.getResources().getString(R.string.community_male_detail));
							} else if (mGender != null && mGender.equals("F")) {
								user_detail_gender.setText(DetailUserActivity.this.getResources().getString(R.string.community_female_detail));
							}
							user_detail_gender.setTextColor(getResources().getColor(R.color.user_info_content_color));
						}
					});
				}
			}
		}).show();

	}

	/**
	 * 功能说明：将性别对应的索引转化成性别字符串
	 * <p/>
	 * 参数和返回值说明：
	 * gender 性别对应的索引
	 */
	public String getGender(int gender) {
		// Index 0 gives "M"; every other index, including negatives, gives "F".
		StringBuffer buff = new StringBuffer();
		if (gender == 0) {
			buff.append("M");
		} else {
			buff.append("F");
		}
		return buff.toString();
	}

	@Override
	public void onBackPressed() {
		// Closes the screen directly instead of calling the base implementation.
		this.finish();
	}

	/**
	 * 功能说明：显示退出Dialog
	 * 参数和返回值说明：
	 */
	private void showCustomDialog(String title, String confirm, String message) {
		// Only the confirm callback does work beyond recording the cancel event.
		MaterialDialogUtils.showDialog(this, title,
				confirm, message,
				new MaterialDialogClickListener() {

					@Override
					public void CancelClick(DialogInterface dialog, int which) {
						EventManager.instance.recordEvent(EventTypes.Logout_Btn_Cancel);
					}

					@Override
					public void ConfirmClick(DialogInterface dialog, int which) {
						// A confirm that arrives while the 500 ms guard from the opening tap is
						// still set is ignored.
						if (clicked)return;
						EventManager.instance.recordEvent(EventTypes.Logout_Btn_Ok);

						//将登录方式置空
						SharedPreferences sp = getSharedPreferences("loginType",
								Context.MODE_PRIVATE);
						// Writes an empty string under "loginType" in the private "loginType"
						// preferences, committed synchronously before logout continues.
						editor = sp.edit();
						editor.putString("loginType", "");
						editor.commit();

						// Sets the guard again so repeated confirms within 500 ms cannot start a
						// second logout.
						clicked = true;
						restoreClickableState(set_log_in_text);
						// Google sign-out runs only when Play Services reports SUCCESS; otherwise
						// the server logout below still runs.
						if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(DetailUserActivity.this) == ConnectionResult.SUCCESS) {
							GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
							GoogleSignIn.getClient(DetailUserActivity.this, gso).signOut();
						}
						// The server logout request is sent after the local login type is cleared.
						new LogOutRequest(DetailUserActivity.this).requestLogOut();

					}
				});
	}

	/**
	 * Sends only the new nickname; on success just the label is updated, while nickNameStr keeps
	 * its previous value until setViewContent runs again.
	 */
	private void updateContent(final String userNickName) {
		UIUtil.getInstance().showLoading(this, null);
		UserInfoBean bean = new UserInfoBean();
		bean.NickName = userNickName;
		RequestManage.Inst(this).saveUserInfo(bean, new RequestManage.OnLoginListerner() {

			@Override
			public void onSuccse() {
				// The loading dialog shown at the start is dismissed on both success and failure.
				UIUtil.getInstance().dismissLoadingDialog();
				usetDetail_nickName.setText(userNickName);
			}

			@Override
			public void onFail(ServerErrorTypes errorType) {
				UIUtil.getInstance().dismissLoadingDialog();
				UIUtil.showErrorToast(errorType);
			}
		});
	}


	/**
	 * Told when the profile upload (UserDetailEditRequest.updateUserInfoRequest) has finished or
	 * failed.
	 */
	public interface UpdateUserInfoListener {
		void finish();

		void fail();
	}
}
