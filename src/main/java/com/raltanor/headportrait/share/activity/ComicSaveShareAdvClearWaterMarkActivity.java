/*
 * Shows the saved comic with a share panel and a button that removes its watermark, either for
 * free or after a rewarded video ad. onCreate parses the resource info from the PARAM_JSON extra
 * and copies the last save result. It then binds the views, builds the share dialog and registers
 * a receiver that finishes the activity on a broadcast. updateClearButton picks the clear mode
 * from a remote switch, the resource's AdRemoveWaterMark value and GoogleAdvUtil, and runs again
 * on each resume. An interstitial loaded in onCreate is shown on restart, or on the first resume
 * after a Facebook share, once it has loaded.
 */
package com.raltanor.headportrait.share.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.comic.ComicSaveHelper;
import com.raltanor.headportrait.comic.ImageUtil;
import com.raltanor.headportrait.community.util.GoogleAdvUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.AutoSpManage;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.helpers.MyDialogHelper;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.ShareTaskManager;
import com.raltanor.headportrait.share.comic.ComicShareEcommerceDialog;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.utils.Util;
import com.vungle.publisher.VunglePub;

public class ComicSaveShareAdvClearWaterMarkActivity extends BaseActivity implements View.OnClickListener {
	private InterstitialAd interstitialAd;
	private VunglePub vunglePub;
	private LinearLayout shareLayout;
	private RelativeLayout imageLayout;
	private ImageView shareImage;
	private ComicShareEcommerceDialog shareDialog;
	private TextView goBackButton;
	private TextView clearWatermarkButton;
	private LinearLayout saveTipsLayout;
	private String resourceName;
	/**
	 * Read from the nd extra, false when absent, and passed on to entryClearWatermarkActivity.
	 */
	private boolean entryFlag;
	/**
	 * Static copy of MyActivityGroup.lastSaveResult; initShareDialog reads its file path, so
	 * onCreate assigns it before initShareDialog runs.
	 */
	public static ComicSaveHelper.SaveResult saveResult;
	private ResourceLst resourceInfo;
	/**
	 * Copied from the parsed resource; a value of 1 is one of the conditions for ad mode, and it
	 * stays 0 when PARAM_JSON fails to parse.
	 */
	private int adRemoveWaterMark;
	/**
	 * Set in updateClearButton to CLEARMODE_AD, or back to CLEARMODE_FREE when ad mode does not
	 * apply.
	 */
	private int clearMode = CLEARMODE_FREE;

	/**
	 * onClick compares clearMode with the literal 1, which equals CLEARMODE_AD.
	 */
	private static final int CLEARMODE_FREE = 0;
	private static final int CLEARMODE_AD = 1;
	/**
	 * Set when the rewarded video is started from the clear button, and reset in onRestart.
	 */
	boolean clearPending = false;
	/**
	 * Set by a FACEBOOK share success; onResume clears it only after it actually shows the
	 * interstitial, so it stays set while the ad is still loading.
	 */
	private boolean facebookShared;
	/**
	 * Guards only the free clear path: set in handleClearClick and cleared 500 ms later.
	 */
	boolean clickLocked = false;
	/**
	 * Finishes this activity on a RECEIVER_ADVCLEARWATERACTIVITY_FINISH broadcast; unregistered
	 * and set to null in onDestroy.
	 */
	private BroadcastReceiver finishReceiver;

	/**
	 * Holds the ad returned by playVideoAdAndSaveClearWater; once set, it is paused and resumed
	 * together with the activity.
	 */
	private RewardedVideoAd rewardedVideoAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_share_save_advtoclearwater);

		try {
			String parmas = getIntent().getStringExtra("PARAM_JSON");
			// Any parse exception is printed and swallowed, which leaves resourceInfo null;
			// resourceName and adRemoveWaterMark then keep their defaults, null and 0.
			resourceInfo = Util.parseObject(parmas, ResourceLst.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		entryFlag = getIntent().getBooleanExtra("nd", false);
		if (resourceInfo != null) {
			resourceName = resourceInfo.Name;
			adRemoveWaterMark = resourceInfo.AdRemoveWaterMark;
		}
		saveResult = MyActivityGroup.lastSaveResult;
		initViews();
		initShareDialog();
		finishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				ComicSaveShareAdvClearWaterMarkActivity.this.finish();
			}
		};
		String action = "RECEIVER_ADVCLEARWATERACTIVITY_FINISH";
		IntentFilter intentFilter = new IntentFilter(action);
		if (finishReceiver != null) {
			// RECEIVER_NOT_EXPORTED keeps other apps from delivering the finish broadcast to this
			// receiver.
			ContextCompat.registerReceiver(this, finishReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		}

		// The interstitial is created and loaded only when this remote switch is open; its unit id
		// comes from the AutoSpManage config.
		if (LanguageManager.getInstance().isSwitchOpen("is_open_facebook_ad_for_comics")) {
			interstitialAd = new InterstitialAd(this);
			String placementId=AutoSpManage.Android_Caricature_ReturnFromShare_placement_id.getConfValue();
			interstitialAd.setAdUnitId(placementId);
			interstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		// loadAd works asynchronously, so isLoaded guards show in case loading has not finished
		// yet.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		// Coming back from another activity clears the flag that was set when the video ad
		// started.
		if (clearPending) {
			clearPending = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}
		if (vunglePub != null) {
			vunglePub.clearEventListeners();
		}
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		goBackButton = (TextView) findViewById(R.id.comic_save_goback);
		clearWatermarkButton = (TextView) findViewById(R.id.tv_clear_watermark);
		updateClearButton();
		saveTipsLayout = (LinearLayout) findViewById(R.id.comics_savetips_layout);
		imageLayout = (RelativeLayout) findViewById(R.id.share_img_layout);
		shareImage = (ImageView) findViewById(R.id.share_img);

		saveTipsLayout.setVisibility(View.GONE);
		shareLayout = (LinearLayout) findViewById(R.id.share_layout);
		shareLayout.setVisibility(View.VISIBLE);
		goBackButton.setOnClickListener(this);
		clearWatermarkButton.setOnClickListener(this);

		playTipsAnimation();

		Bitmap bitmap = null;
		bitmap = ImageUtil.getCachedBitmap();

		// A resource that asks to be turned gets its image box resized to 282 by 200 dp, and the
		// cached bitmap is rotated by ContentExtend.Angle before display; ContentExtend must be
		// non-null whenever resourceInfo is.
		if (resourceInfo != null && resourceInfo.ContentExtend.IsTurn) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
			lp.width = Util.dip2px(this, 282);
			lp.height = Util.dip2px(this, 200);
			imageLayout.setLayoutParams(lp);
			bitmap = com.raltanor.headportrait.utils.Util.rotateBitmap(bitmap, (float) resourceInfo.ContentExtend.Angle);
			shareImage.setImageBitmap(bitmap);
		} else {
			shareImage.setImageBitmap(bitmap);
		}
	}

	/**
	 * Ad mode needs three conditions: the is_open_google_ad_for_comicshare switch,
	 * AdRemoveWaterMark equal to 1, and GoogleAdvUtil.isShowPlayVideoClearWater(). In ad mode the
	 * button's text and icon are left unchanged. Otherwise the button gets the free-clear text,
	 * loses its drawables, and a rewarded video load is requested.
	 */
	private void updateClearButton() {

		if (LanguageManager.getInstance().isSwitchOpen("is_open_google_ad_for_comicshare") && adRemoveWaterMark == 1 && GoogleAdvUtil.isShowPlayVideoClearWater() ) {
			clearMode = CLEARMODE_AD;
		} else {
			clearMode = CLEARMODE_FREE;
			clearWatermarkButton.setText(getResources().getString(R.string.comics_saveshare_savewithoutwatermark_btn));
			clearWatermarkButton.setCompoundDrawables(null, null, null, null);
			GoogleAdvUtil.loadRewardedVideoAd(ComicSaveShareAdvClearWaterMarkActivity.this);
		}
	}

	private void initShareDialog() {
		// Returns early once the dialog exists, so a second call keeps the dialog and listener
		// built the first time.
		if (shareDialog != null) {
			return;
		}
		shareDialog = new ComicShareEcommerceDialog(ComicSaveShareAdvClearWaterMarkActivity.this, new ShareManager.OnShareManagerListener() {
			@Override
			public void fail() {
				MyDialogHelper.getInstance().dismissProgress();
			}

			@Override
			public void otherPlatformSuccess() {
				MyDialogHelper.getInstance().dismissProgress();
			}

			@Override
			public void success() {

			}

			@Override
			public void success(SharePlatforms platform) {
				MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_SharePlatform_Success, true, platform.getName());
				MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_SharePlatform_Success_New, resourceName);
				// A FACEBOOK success sets facebookShared, so the next onResume can show the
				// interstitial.
				if (platform == SharePlatforms.FACEBOOK) {
					facebookShared = true;
				}
				// Uses the same branching as ComicSaveAdvActivity: only WEIXIN_TIMELINE and
				// FACEBOOK can commit a pending share task before the toast.
				if (platform == SharePlatforms.WEIXIN_TIMELINE || platform == SharePlatforms.FACEBOOK) {
					MyDialogHelper.getInstance().dismissProgress();
					if (com.raltanor.headportrait.utils.Util.taskJson != null && com.raltanor.headportrait.utils.Util.hasPendingTask) {
						new ShareTaskManager().requestCommitTask(ComicSaveShareAdvClearWaterMarkActivity.this, new ShareTaskManager.RateUsListener() {
							@Override
							public void onRateAccepted() {
								com.raltanor.headportrait.utils.Util.onShareFinished();
								shareDialog.refreshListView();
							}

							@Override
							public void onRateDeclined() {
								new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharesuccess));
								com.raltanor.headportrait.utils.Util.onShareFinished();
							}
						});
					} else {
						shareDialog.refreshListView();
						MyDialogHelper.getInstance().dismissProgress();
						new SystemBlackToast(CrashApplicationLike.getAppContext(), getResources().getString(R.string.sharesuccess));
						com.raltanor.headportrait.utils.Util.onShareFinished();
					}
				} else {
					MyDialogHelper.getInstance().dismissProgress();
					new SystemBlackToast(CrashApplicationLike.getAppContext(), getResources().getString(R.string.sharesuccess));
					com.raltanor.headportrait.utils.Util.onShareFinished();
				}

			}
		});
		shareDialog.showShareDialog(shareLayout, true, resourceName);
		// getFilePath is called on saveResult, so MyActivityGroup.lastSaveResult must be set
		// before this activity starts.
		shareDialog.setShareTitle(saveResult.getFilePath());
		shareDialog.setShareDescription(resourceName);
	}

	/**
	 * Always plays, with no caller flag: the tips fade in, become VISIBLE after 150 ms, and are
	 * hidden by hideViewWithAnimation about 2150 ms later.
	 */
	private void playTipsAnimation() {
		saveTipsLayout.startAnimation(AnimationManager.getInstance().alpha01Anim);
		saveTipsLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				saveTipsLayout.setVisibility(View.VISIBLE);
				hideViewWithAnimation(saveTipsLayout);
			}
		}, 150);
	}

	/**
	 * 将给定view以动画的形式隐藏
	 */
	private void hideViewWithAnimation(final View view) {
		// Two chained delays on the view's queue: 2000 ms before the fade-out starts, then 150 ms
		// more before the view is set GONE.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.startAnimation(AnimationManager.getInstance().alpha10Anim);
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						view.setVisibility(View.GONE);
					}
				}, 150);
			}
		}, 2000);
	}

	@Override
	public void onClick(View v) {
		// Back has no click lock; only the free clear path is debounced, inside handleClearClick.
		switch (v.getId()) {
			case R.id.comic_save_goback:
				finish();
				break;
			case R.id.tv_clear_watermark:
				// This Facebook event is logged in both modes, before the branch.
				FBEvent.logFBEvent(FBEventTypes.Caricature_RemoveWatermark_Video, "Caricature_Save_Share", resourceName);
				// In ad mode, starts the rewarded video, keeps the returned ad for pause and
				// resume, and marks clearPending; no debounce applies on this path.
				if (clearMode == 1) {
					MCEventManager.inst.EventLog(EventTypes.Comic_Save_Share_Adv_clear_Page_AD_Clear_Btn, resourceName);

					rewardedVideoAd = GoogleAdvUtil.playVideoAdAndSaveClearWater(ComicSaveShareAdvClearWaterMarkActivity.this);

					clearPending = true;
				} else {
					MCEventManager.inst.EventLog(EventTypes.Comic_Save_Share_Adv_clear_Page_Clear_Btn, resourceName);
					// Free mode goes through handleClearClick, which debounces the tap and checks
					// the network.
					handleClearClick(v);
				}
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (vunglePub != null)
			vunglePub.onPause();
		if (rewardedVideoAd != null)
			rewardedVideoAd.pause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (vunglePub != null)
			vunglePub.onResume();
		// The interstitial shows at most once per Facebook share; if it has not loaded yet, the
		// flag waits for a later resume.
		if (facebookShared) {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
				facebookShared = false;
			}
		}
		if (rewardedVideoAd != null) {
			rewardedVideoAd.resume(this);
		}
		// Runs on each resume, so the button follows any change in ad availability; in free mode
		// each resume also requests another rewarded video load.
		updateClearButton();
	}

	/**
	 * The lock is taken before the network check, so an offline tap still blocks further taps for
	 * 500 ms. When online, it opens the clear-watermark screen with resourceName, the Caricature
	 * source tag and entryFlag.
	 */
	private void handleClearClick(View v) {
		if (clickLocked)
			return;
		clickLocked = true;
		releaseClearLock(v);
		if (!GetPhoneInfo.isNetworkAvailable()) {
			UIUtil.ShowNoNetwork();
			return;
		}
		SetUIManager.getinstance().entryClearWatermarkActivity(ComicSaveShareAdvClearWaterMarkActivity.this, resourceName, "Caricature", entryFlag);
	}

	/**
	 * The unlock is posted to the view's queue after 500 ms, half the one-second delay used in
	 * ComicSaveAdvActivity.
	 */
	private void releaseClearLock(View v) {
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				clickLocked = false;
			}
		}, 500);
	}

}
