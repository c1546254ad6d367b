/*
 * Shows a saved comic image under a share panel and a link button, with its settings taken from
 * the launching Intent. onCreate reads the extras and copies the last save result from
 * MyActivityGroup. It then binds the views in initViews, decodes the image at IMAGE_PATH and
 * passes the bitmap to showComicResult. That method builds the share dialog inside shareLayout and
 * starts the tip animation. When a share succeeds, the callbacks log events, close the progress
 * dialog and, for WEIXIN_TIMELINE or FACEBOOK with a pending task, ask ShareTaskManager to commit
 * it.
 */
package com.raltanor.headportrait.share.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.comic.ComicSaveHelper;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.helpers.MyDialogHelper;
import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.ShareTaskManager;
import com.raltanor.headportrait.share.comic.ComicShareEcommerceDialog;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;

public class ComicSaveAdvActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created in showComicResult; the rate-accepted callback calls refreshListView on it, so it
	 * must exist before any share completes.
	 */
	ComicShareEcommerceDialog shareDialog;
	/**
	 * From the SHOW_TIP_TITLE extra, true when absent; decides whether playTipsAnimation fades the
	 * tips in or only hides them.
	 */
	boolean showTipTitle;
	/**
	 * From the RESOURCE_ID extra; given to the share dialog as its id and description, and logged
	 * with share-success events.
	 */
	String resourceId;
	/**
	 * Parsed into the data of a VIEW intent when entry_link is tapped.
	 */
	protected String linkUrl;
	protected String imagePath;
	private TextView goBackButton;
	private FrameLayout fragmentContainer;
	private ImageView backgroundImage;
	private LinearLayout saveTipsLayout;
	private LinearLayout shareLayout;
	/**
	 * Read from the BOTTON_CONTENT extra and shown as the text of entry_link.
	 */
	protected String buttonContent;
	/**
	 * Set by the first accepted click and cleared one second later by releaseClickLock, so further
	 * taps within that second are ignored.
	 */
	protected boolean clickLocked;
	/**
	 * Static, and copied from MyActivityGroup.lastSaveResult in onCreate. showComicResult reads
	 * its file path, so it must be assigned first.
	 */
	public static ComicSaveHelper.SaveResult saveResult;
	private TextView entryLinkView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_share_save_adv_activity);
		BaseActivityUtils.setShadowView(findViewById(R.id.shadow_view), 2);
		showTipTitle = getIntent().getBooleanExtra("SHOW_TIP_TITLE", true);
		resourceId = getIntent().getStringExtra("RESOURCE_ID");
		linkUrl = getIntent().getStringExtra("LINK_URL");
		imagePath = getIntent().getStringExtra("IMAGE_PATH");
		buttonContent = getIntent().getStringExtra("BOTTON_CONTENT");
		saveResult = MyActivityGroup.lastSaveResult;
		initViews();
		// decodeFile returns null when the file cannot be decoded, and showComicResult then sets
		// that null on the background image.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		showComicResult(bitmap);
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		goBackButton = (TextView) findViewById(R.id.comic_save_goback);
		entryLinkView = (TextView) findViewById(R.id.entry_link);
		backgroundImage = (ImageView) findViewById(R.id.comic_complex_bg);
		saveTipsLayout = (LinearLayout) findViewById(R.id.comics_savetips_layout);
		shareLayout = (LinearLayout) findViewById(R.id.share_layout);
		fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);

		// Tips stay hidden until playTipsAnimation shows them; the container is INVISIBLE, so it
		// keeps its layout space until showComicResult makes it visible.
		saveTipsLayout.setVisibility(View.GONE);
		fragmentContainer.setVisibility(View.INVISIBLE);

		goBackButton.setOnClickListener(this);
		entryLinkView.setOnClickListener(this);
		entryLinkView.setText(buttonContent);
	}

	@Override
	public void onClick(View v) {
		// The lock is taken before the switch, so a click on either button blocks both buttons for
		// a second, including the back click that finishes the activity.
		if (clickLocked) {
			return;
		}
		clickLocked = true;
		releaseClickLock(v);
		switch (v.getId()) {
			case R.id.comic_save_goback:
				MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_Cancel, true);
				FBEvent.logFBEvent(FBEventTypes.Caricature_Save_Back);
				ComicSaveAdvActivity.this.finish();
				break;
			case R.id.entry_link:
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				// Hands linkUrl to whichever installed app handles VIEW for that URI.
				Uri content_url = Uri.parse(linkUrl);
				intent.setData(content_url);
				startActivity(intent);
				break;
		}
	}

	public void showComicResult(final Bitmap resultBitmap) {
		backgroundImage.setImageBitmap(resultBitmap);
		UIUtil.GetInstance().hideLoading();
		// Failure and other-platform success only close the progress dialog, and the no-argument
		// success does nothing, so only success(platform) shows the toast.
		shareDialog = new ComicShareEcommerceDialog(ComicSaveAdvActivity.this, new ShareManager.OnShareManagerListener() {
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
				MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_SharePlatform_Success_New, resourceId);
				// Only WEIXIN_TIMELINE and FACEBOOK shares can commit a pending task; every other
				// platform goes straight to the toast and onShareFinished.
				if (platform == SharePlatforms.WEIXIN_TIMELINE || platform == SharePlatforms.FACEBOOK) {
					MyDialogHelper.getInstance().dismissProgress();
					// A commit is requested only when Util.taskJson is set and Util.hasPendingTask
					// is true; the result comes back through RateUsListener.
					if (Util.taskJson != null && Util.hasPendingTask) {
						new ShareTaskManager().requestCommitTask(ComicSaveAdvActivity.this, new ShareTaskManager.RateUsListener() {
							@Override
							public void onRateAccepted() {
								Util.onShareFinished();
								shareDialog.refreshListView();
							}

							@Override
							public void onRateDeclined() {
								new SystemBlackToast(CrashApplicationLike.getAppContext(), getResources().getString(R.string.sharesuccess));
								Util.onShareFinished();
							}
						});
					} else {
						// Without a pending task, the list is refreshed and the success toast is
						// shown directly.
						shareDialog.refreshListView();
						MyDialogHelper.getInstance().dismissProgress();
						new SystemBlackToast(CrashApplicationLike.getAppContext(), getResources().getString(R.string.sharesuccess));
						Util.onShareFinished();
					}
				} else {
					MyDialogHelper.getInstance().dismissProgress();
					new SystemBlackToast(CrashApplicationLike.getAppContext(), getResources().getString(R.string.sharesuccess));
					Util.onShareFinished();
				}
			}
		});
		shareDialog.showShareDialog(shareLayout, true, resourceId);
		shareDialog.setShareTitle(saveResult.getFilePath());
		shareDialog.setShareDescription(resourceId);
		shareLayout.setVisibility(View.VISIBLE);
		fragmentContainer.setVisibility(View.VISIBLE);
		playTipsAnimation(showTipTitle);
	}

	/**
	 * With isShow true, the tips fade in, become VISIBLE after 150 ms, and then go to
	 * hideViewWithAnimation, which leaves them GONE about 150 + 2000 + 150 = 2300 ms after this
	 * call.
	 */
	private void playTipsAnimation(boolean isShow) {
		if (isShow) {
			saveTipsLayout.startAnimation(AnimationManager.getInstance().alpha01Anim);
			saveTipsLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					saveTipsLayout.setVisibility(View.VISIBLE);
					hideViewWithAnimation(saveTipsLayout);
				}
			}, 150);
		} else {
			saveTipsLayout.setVisibility(View.GONE);
		}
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

	/**
	 * Posting on the clicked view runs the unlock on the main thread, which is the same thread
	 * that reads clickLocked in onClick.
	 */
	private void releaseClickLock(View v) {
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				clickLocked = false;
			}
		}, 1000);
	}
}
