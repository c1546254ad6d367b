/*
 * A settings screen that shows and changes the binding state of four social accounts, and also
 * offers a camera check and a push-message switch. onCreate inflates the layout, initialises
 * ShareSDK and reads each account's current state into a label. A bound account gets green
 * "binded" text and an unbound one gets red "un_bind" text. setAllViewListener then wires every
 * click. Twitter, Sina Weibo and Tencent Weibo go through ShareSDK Platform handles kept in fields
 * and toggled by doAuthorize, while Facebook goes through FacebookHelper and fbAuth.
 */
package com.raltanor.headportrait.set.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.twitter.Twitter;

import com.raltanor.facebookutil.FacebookHelper;
import com.raltanor.facebookutil.FacebookUser;
import com.raltanor.facebookutil.callback.FacebookLoginCallback;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.CameraActivity;
import com.raltanor.headportrait.camera.CameraCheckDialog;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.share.LoginConfirmDialog;
import com.raltanor.headportrait.share.LoginConfirmListener;
import com.raltanor.headportrait.utils.LogUtil;
import com.raltanor.headportrait.utils.PrefsUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mshare.LoginHelper;
import com.umeng.message.PushAgent;

import java.util.HashMap;

/**
 * 功能：绑定
 */
public class GeneralActivity extends BaseActivity {

	/**
	 * Clickable rows; each row's handler in setAllViewListener binds or unbinds the matching
	 * account.
	 */
	private RelativeLayout weibo_sina;
	private RelativeLayout set_tencent_weibo;
	private RelativeLayout set_twitter;
	private RelativeLayout set_facebook;

	/**
	 * Status labels, one per row, that show green bound or red unbound text; doAuthorize picks
	 * among them by its type string.
	 */
	TextView IVweibo_sina, IVset_tencent_weibo, IVset_twitter, IVset_facebook;
	private View set_calibrate_camera;
	ImageView set_notification_turn;
	/**
	 * ShareSDK handles filled in onCreate: platform holds Twitter, sinaplatform holds Sina Weibo
	 * and tentcentplatform holds Tencent Weibo. A null handle is treated as unbound by
	 * checkAuthorization, and doAuthorize returns early on it.
	 */
	Platform platform = null, sinaplatform = null, tentcentplatform = null;

	/**
	 * Returns true only for a non-null platform whose isValid reports a stored authorisation, so
	 * null and unauthorised give the same false result.
	 */
	final boolean checkAuthorization(Platform platform) {
		// 判断是否已经存在授权状态
		if (platform != null && platform.isValid()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 取消/授权
	 *
	 * @param plat
	 */
	final void doAuthorize(Platform plat, String type) {
		// Toggles one platform. If it already holds authorisation, the label turns red unbound and
		// removeAccount clears it. Otherwise authorize starts the login and the listener updates
		// the label later. Only the type values facebook, twitter, sina and tentent (case ignored)
		// touch a label; any other value still authorises or unbinds but changes no text.
		if (plat == null) {
			return;
		} else {
			if (checkAuthorization(plat)) {// 平台已经授权
				// The label is chosen by the type string, not by the Platform object, so callers
				// must pass the string that matches the handle.
				if (type.equalsIgnoreCase("facebook")) {
					IVset_facebook.setText(R.string.un_bind);
					IVset_facebook.setTextColor(getResources().getColor(R.color.app_color_red));
				} else if (type.equalsIgnoreCase("twitter")) {
					IVset_twitter.setText(R.string.un_bind);
					IVset_twitter.setTextColor(getResources().getColor(R.color.app_color_red));
				} else if (type.equalsIgnoreCase("sina")) {
					IVweibo_sina.setText(R.string.un_bind);
					IVweibo_sina.setTextColor(getResources().getColor(R.color.app_color_red));
				} else if (type.equalsIgnoreCase("tentent")) {
					IVset_tencent_weibo.setText(R.string.un_bind);
					IVset_tencent_weibo.setTextColor(getResources().getColor(R.color.app_color_red));
				}
				// 取消授权，将授权状态移除
				plat.removeAccount();
			} else {
				// 获取应用授权
				plat.authorize();
				// 授权回调监听，监听oncomplete，onerror，oncancel 三种状态
				plat.setPlatformActionListener(new PlatformActionListener() {
					// Each callback posts its UI work with View.post so that it runs on the UI
					// thread; IVset_facebook only serves as the posting view, whatever the
					// platform.
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						// 失败的回调，arg:平台对象，arg1:表示当前的动作，arg2:异常信息
						IVset_facebook.post(new Runnable() {
							@Override
							public void run() {
								// A failed authorisation leaves the label as the click handler set
								// it, which is red, and shows a one-line error notice.
								UIUtil.GetInstance().showNotificationDialog(GeneralActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, GeneralActivity.this.getResources().getString(R.string.text_error), null);
							}
						});
					}

					public void onComplete(Platform arg0, int arg1,
										   HashMap<String, Object> arg2) {
						// 成功的回调
						LogUtil.log("authorize", "", "onComplete");
						// Authorisation is read again instead of being assumed from onComplete, so
						// a completed action that left no valid account still shows red unbound.
						// The value is read before posting and captured as a final for the
						// Runnable.
						final boolean isalreadyauthorized = checkAuthorization(plat);
						IVset_facebook.post(new Runnable() {
							@Override
							public void run() {
								if (type.equalsIgnoreCase("facebook")) {
									if(isalreadyauthorized) {
										IVset_facebook.setText(R.string.binded);
										IVset_facebook.setTextColor(getResources().getColor(R.color.app_color_green));
									} else {
										IVset_facebook.setText(R.string.un_bind);
										IVset_facebook.setTextColor(getResources().getColor(R.color.app_color_red));
									}
								} else if (type.equalsIgnoreCase("twitter")) {
									if(isalreadyauthorized) {
										IVset_twitter.setText(R.string.binded);
										IVset_twitter.setTextColor(getResources().getColor(R.color.app_color_green));
									} else {
										IVset_twitter.setText(R.string.un_bind);
										IVset_twitter.setTextColor(getResources().getColor(R.color.app_color_red));
									}
								} else if (type.equalsIgnoreCase("sina")) {
									if(isalreadyauthorized) {
										IVweibo_sina.setText(R.string.binded);
										IVweibo_sina.setTextColor(getResources().getColor(R.color.app_color_green));
									} else {
										IVweibo_sina.setText(R.string.un_bind);
										IVweibo_sina.setTextColor(getResources().getColor(R.color.app_color_red));
									}
								} else if (type.equalsIgnoreCase("tentent")) {
									if(isalreadyauthorized) {
										IVset_tencent_weibo.setText(R.string.binded);
										IVset_tencent_weibo.setTextColor(getResources().getColor(R.color.app_color_green));
									} else {
										IVset_tencent_weibo.setText(R.string.un_bind);
										IVset_tencent_weibo.setTextColor(getResources().getColor(R.color.app_color_red));
									}
								}
							}
						});
					}

					// A cancelled login shows a one-line cancel notice and leaves the label red as
					// set before authorize.
					public void onCancel(Platform arg0, int arg1) {
						// 取消的回调
						IVset_facebook.post(new Runnable() {
							@Override
							public void run() {
								UIUtil.GetInstance().showNotificationDialog(GeneralActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, GeneralActivity.this.getResources().getString(R.string.text_cancel), null);
							}
						});
					}
				});
			}
		}
	}


	/**
	 * Set when the user dismisses the loading dialog during a Facebook login. The login callback
	 * then only hides the loading and leaves the label untouched. Each fbAuth call resets it to
	 * false first.
	 */
	boolean fbLoginIsCancel;

	/**
	 * Runs a Facebook login behind a cancellable loading dialog. When isAuthorize is true it uses
	 * LoginHelper.login, and when it is false it uses loginWithWeb. Both paths share one callback
	 * that hides the loading and sets the label from the returned user.
	 */
	final void fbAuth(boolean isAuthorize) {
		fbLoginIsCancel = false;
		UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				fbLoginIsCancel = true;
			}
		});
		FacebookLoginCallback facebookCallBack = new FacebookLoginCallback() {
			@Override
			public void onFBLoginWithUser(FacebookUser user) {
				UIUtil.GetInstance().hideLoading();
				if(!fbLoginIsCancel) {
					// A null user means no login took effect, so the label shows red unbound; any
					// non-null user shows green bound.
					if (user == null) {
						IVset_facebook.setText(R.string.un_bind);
						IVset_facebook.setTextColor(getResources().getColor(R.color.app_color_red));
					} else {
						IVset_facebook.setText(R.string.binded);
						IVset_facebook.setTextColor(getResources().getColor(R.color.app_color_green));
					}
				}
			}
		};
		if (isAuthorize) {
			LoginHelper.login(this, facebookCallBack);
		} else {
			LoginHelper.loginWithWeb(this, facebookCallBack);
		}
	}

	/**
	 * Returns true only when the device reports at least one back-facing and at least one
	 * front-facing camera. For example, a single back camera gives numberOfCameras 1; haveFront
	 * stays false, so the result is false. A device with zero cameras skips the loop and also
	 * returns false.
	 */
	final boolean isCameraExists() {
		int numberOfCameras = Camera.getNumberOfCameras();
		// One CameraInfo is reused, and getCameraInfo overwrites it for each index.
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		boolean haveBack = false;
		boolean haveFront = false;
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				haveBack = true;
			}
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				haveFront = true;
			}
		}
		if (!haveBack || !haveFront) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Push agent obtained in onCreate; the notification switch calls enable on it only when
	 * turning messages back on.
	 */
	PushAgent mPushAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_general);
		mPushAgent = PushAgent.getInstance(this);

		weibo_sina = (RelativeLayout) findViewById(R.id.weibo_sina);
		set_tencent_weibo = (RelativeLayout) findViewById(R.id.set_tencent_weibo);
		set_twitter = (RelativeLayout) findViewById(R.id.set_twitter);
		set_facebook = (RelativeLayout) findViewById(R.id.set_facebook);
		set_calibrate_camera = findViewById(R.id.set_calibrate_camera);
		set_notification_turn = (ImageView) findViewById(R.id.set_notification_turn);
		// receiver_message defaults to true, so with no stored value the switch starts in the on
		// image.
		boolean mboolean = PrefsUtil.getInstance().getBoolean("receiver_message", true);
		if (mboolean) {
			set_notification_turn.setImageResource(R.drawable.btn_fenxiang_switch_on);
		} else {
			set_notification_turn.setImageResource(R.drawable.btn_fenxiang_switch_off);
		}


		IVweibo_sina = (TextView) findViewById(R.id.IVweibo_sina);
		IVset_tencent_weibo = (TextView) findViewById(R.id.IVset_tencent_weibo);
		IVset_twitter = (TextView) findViewById(R.id.IVset_twitter);
		IVset_facebook = (TextView) findViewById(R.id.IVset_facebook);

		// ShareSDK is initialised before the getPlatform calls below. A failure is only printed,
		// and the platform lookups still run.
		try {
			ShareSDK.initSDK(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		platform = ShareSDK.getPlatform(this,
				Twitter.NAME);
		if (checkAuthorization(platform)) {
			IVset_twitter.setText(R.string.binded);
			IVset_twitter.setTextColor(getResources().getColor(R.color.app_color_green));
		}else{
			IVset_twitter.setText(R.string.un_bind);
			IVset_twitter.setTextColor(getResources().getColor(R.color.app_color_red));
		}

		// Facebook state comes from FacebookHelper rather than ShareSDK, so no Platform field
		// holds it.
		if(FacebookHelper.getInstance(GeneralActivity.this).isLoggedIn()){
			IVset_facebook.setText(R.string.binded);
			IVset_facebook.setTextColor(getResources().getColor(R.color.app_color_green));
		}else{
			IVset_facebook.setText(R.string.un_bind);
			IVset_facebook.setTextColor(getResources().getColor(R.color.app_color_red));
		}
		sinaplatform = ShareSDK.getPlatform(this,
				SinaWeibo.NAME);
		if (checkAuthorization(sinaplatform)) {
			IVweibo_sina.setText(R.string.binded);
			IVweibo_sina.setTextColor(getResources().getColor(R.color.app_color_green));
		}else{
			IVweibo_sina.setText(R.string.un_bind);
			IVweibo_sina.setTextColor(getResources().getColor(R.color.app_color_red));
		}

		tentcentplatform = ShareSDK.getPlatform(this,
				TencentWeibo.NAME);
		if (checkAuthorization(tentcentplatform)) {
			IVset_tencent_weibo.setText(R.string.binded);
			IVset_tencent_weibo.setTextColor(getResources().getColor(R.color.app_color_green));
		}else{
			IVset_tencent_weibo.setText(R.string.un_bind);
			IVset_tencent_weibo.setTextColor(getResources().getColor(R.color.app_color_red));
		}
		// Listeners are attached last, after every view, label and platform field is set, because
		// the handlers read all of them.
		setAllViewListener();
	}

	/**
	 * Wires every row. The four account rows share one pattern. Without a network they show a
	 * one-line notice and stop. When an account is bound, its row opens a LoginConfirmDialog: the
	 * login button there unbinds, and the later button keeps the green label. When an account is
	 * unbound, its row turns the label red and starts authorisation.
	 */
	public void setAllViewListener() {
		weibo_sina.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!GetPhoneInfo.isNetworkAvailable(GeneralActivity.this)) {
					UIUtil.GetInstance().showNotificationDialog(GeneralActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, GeneralActivity.this.getResources().getString(R.string.text_noavailablenetwork), null);
					return;
				}
				// State is read fresh on each click from the shared sinaplatform field, so a
				// removeAccount from an earlier dialog is seen here.
				boolean isAuthoried = checkAuthorization(sinaplatform);
				if (isAuthoried) {
					HashMap<String, String> ev1 = new HashMap<String, String>();
					ev1.put("set_bound_xinlangbangdingjiebang","click");
					Util.trackEvent(GeneralActivity.this, "event_set_bound_weibo", "set_bound_xinlangbangdingjiebang", ev1);
					new LoginConfirmDialog(GeneralActivity.this, R.style.dialog, getResources()
							.getString(R.string.login_title_xinlang),
							new LoginConfirmListener() {
								@Override
								public void onClickLogin() {
									// The platform is still valid at this point, so doAuthorize
									// takes its unbind branch and calls removeAccount.
									doAuthorize(sinaplatform, "sina");
								}

								@Override
								public void onClickLater() {
									IVweibo_sina.setText(R.string.binded);
									IVweibo_sina.setTextColor(getResources().getColor(R.color.app_color_green));
								}
							}).show();
					// Dialog.show does not wait for a choice, so the label is set green straight
					// away and stays green unless the dialog's login button unbinds.
					IVweibo_sina.setText(R.string.binded);
					IVweibo_sina.setTextColor(getResources().getColor(R.color.app_color_green));
				} else {
					IVweibo_sina.setText(R.string.un_bind);
					IVweibo_sina.setTextColor(getResources().getColor(R.color.app_color_red));
					// Red is shown first, and doAuthorize's onComplete turns it green once a valid
					// authorisation exists.
					doAuthorize(sinaplatform, "sina");
				}

			}
		});

		// tencent weibo
		set_tencent_weibo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!GetPhoneInfo.isNetworkAvailable(GeneralActivity.this)) {
					UIUtil.GetInstance().showNotificationDialog(GeneralActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, GeneralActivity.this.getResources().getString(R.string.text_noavailablenetwork), null);
					return;
				}
				boolean isAuhtor = checkAuthorization(tentcentplatform);
				// Unlike the other rows, the Tencent click is tracked whether the account is bound
				// or not.
				HashMap<String, String> ev1 = new HashMap<String, String>();
				ev1.put("set_bound_tengxunbangdingjiebang","click");
				Util.trackEvent(GeneralActivity.this, "event_set_bound_weibo", "set_bound_tengxunbangdingjiebang", ev1);
				if (isAuhtor) {
					new LoginConfirmDialog(GeneralActivity.this, R.style.dialog, getResources()
							.getString(R.string.login_title_tencent),
							new LoginConfirmListener() {
								@Override
								public void onClickLogin() {
									// The type string tentent is the exact value doAuthorize
									// compares against for the Tencent label.
									doAuthorize(tentcentplatform, "tentent");
								}

								@Override
								public void onClickLater() {
									IVset_tencent_weibo.setText(R.string.binded);
									IVset_tencent_weibo.setTextColor(getResources().getColor(R.color.app_color_green));

								}
							}).show();
					IVset_tencent_weibo.setText(R.string.binded);
					IVset_tencent_weibo.setTextColor(getResources().getColor(R.color.app_color_green));
				} else {
					IVset_tencent_weibo.setText(R.string.un_bind);
					IVset_tencent_weibo.setTextColor(getResources().getColor(R.color.app_color_red));
					doAuthorize(tentcentplatform, "tentent");
				}

			}
		});

		// twitter
		set_twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!GetPhoneInfo.isNetworkAvailable(GeneralActivity.this)) {
					UIUtil.GetInstance().showNotificationDialog(GeneralActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, GeneralActivity.this.getResources().getString(R.string.text_noavailablenetwork), null);
					return;
				}
				// Twitter uses the field named platform, which onCreate filled with the Twitter
				// handle.
				boolean isAuhtor = checkAuthorization(platform);
				if (isAuhtor) {
					HashMap<String, String> ev1 = new HashMap<String, String>();
					ev1.put("set_bound_twitterbangdingjiebang","click");
					Util.trackEvent(GeneralActivity.this, "event_set_bound_weibo", "set_bound_twitterbangdingjiebang", ev1);
					new LoginConfirmDialog(GeneralActivity.this, R.style.dialog, getResources()
                            .getString(R.string.login_title_twitter),
                            new LoginConfirmListener() {
                                @Override
                                public void onClickLogin() {
                                    doAuthorize(platform, "twitter");
                                }
								@Override
								public void onClickLater() {
									IVset_twitter.setText(R.string.binded);
									IVset_twitter.setTextColor(getResources().getColor(R.color.app_color_green));

								}
                            }).show();
					IVset_twitter.setText(R.string.binded);
					IVset_twitter.setTextColor(getResources().getColor(R.color.app_color_green));
				} else {
					IVset_twitter.setText(R.string.un_bind);
					IVset_twitter.setTextColor(getResources().getColor(R.color.app_color_red));
					doAuthorize(platform, "twitter");
				}
			}
		});

		//facebook
		set_facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!GetPhoneInfo.isNetworkAvailable(GeneralActivity.this)) {
					UIUtil.GetInstance().showNotificationDialog(GeneralActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, GeneralActivity.this.getResources().getString(R.string.text_noavailablenetwork), null);
					return;
				}
				// Facebook state is read from FacebookHelper on each click rather than cached.
				boolean isAuhtor = FacebookHelper.getInstance(GeneralActivity.this).isLoggedIn();
				if (isAuhtor) {
					HashMap<String, String> ev1 = new HashMap<String, String>();
					ev1.put("set_bound_facabookbangdingjiebang","click");
					Util.trackEvent(GeneralActivity.this, "event_set_bound_weibo", "set_bound_facabookbangdingjiebang", ev1);
					new LoginConfirmDialog(GeneralActivity.this, R.style.dialog, getResources()
                            .getString(R.string.login_title_facebook),
                            new LoginConfirmListener() {
                                @Override
                                public void onClickLogin() {
                                    // fbAuth(false) logs in through loginWithWeb, and the label
                                    // then follows whatever user the callback returns.
                                    fbAuth(false);
                                }
								@Override
								public void onClickLater() {
									IVset_facebook.setText(R.string.binded);
									IVset_facebook.setTextColor(getResources().getColor(R.color.app_color_green));
								}
                            }).show();
					IVset_facebook.setText(R.string.binded);
					IVset_facebook.setTextColor(getResources().getColor(R.color.app_color_green));
				} else {
					IVset_facebook.setText(R.string.un_bind);
					IVset_facebook.setTextColor(getResources().getColor(R.color.app_color_red));
					// fbAuth(true) logs in through LoginHelper.login; until the callback arrives,
					// the label stays red.
					fbAuth(true);
				}
			}
		});

		set_calibrate_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> ev1 = new HashMap<String, String>();
				ev1.put("set_camera_check","click");
				Util.trackEvent(GeneralActivity.this, "event_set_bound_weibo", "set_camera_check", ev1);
				// With both a back and a front camera present, a CameraCheckDialog is shown.
				// Otherwise CameraActivity opens with ischeckCamera set to true and camera_cacing
				// set to -1.
				if (isCameraExists()) {
					new CameraCheckDialog(GeneralActivity.this, R.style.dialog).show();
				} else {
					Intent it = new Intent(GeneralActivity.this, CameraActivity.class);
					it.putExtra("ischeckCamera", true);
					it.putExtra("camera_cacing", -1);
					startActivity(it);
				}
			}
		});
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back closes this screen. No binding work is undone, because each change is
				// applied as soon as its callback runs.
				GeneralActivity.this.finish();
			}
		});

		set_notification_turn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Even this local toggle needs a network; without one it shows the notice and
				// changes nothing.
				if (!GetPhoneInfo.isNetworkAvailable(GeneralActivity.this)) {
					UIUtil.GetInstance().showNotificationDialog(GeneralActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, GeneralActivity.this.getResources().getString(R.string.text_noavailablenetwork), null);
					return;
				}
				// The stored state is read again rather than taken from the image. On becomes off
				// with a false value, and off becomes on with a true value. Each branch updates
				// the image and the preference together, so the two stay in step.
				boolean mboolean = PrefsUtil.getInstance().getBoolean("receiver_message", true);
				if (mboolean) {
					set_notification_turn.setImageResource(R.drawable.btn_fenxiang_switch_off);
					PrefsUtil.getInstance().putBoolean("receiver_message", false);
					// Tracking is wrapped in try/catch, so a tracking failure only prints and
					// leaves the saved preference and image as already set.
					try {
						HashMap<String, String> ev1 = new HashMap<String, String>();
						ev1.put("moman_recever_message", "click");
						ev1.put("moman_recever_message_turn", "off");
						Util.trackEvent(GeneralActivity.this, "event_set_bound_weibo",
								"moman_recever_message",
								ev1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// enable is called before the image and preference change, and only on the
					// off-to-on path.
					mPushAgent.enable();
					set_notification_turn.setImageResource(R.drawable.btn_fenxiang_switch_on);
					PrefsUtil.getInstance().putBoolean("receiver_message", true);
					try {
						HashMap<String, String> ev1 = new HashMap<String, String>();
						ev1.put("moman_recever_message", "click");
						ev1.put("moman_recever_message_turn", "on");
						Util.trackEvent(GeneralActivity.this, "event_set_bound_weibo",
								"moman_recever_message",
								ev1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

}
