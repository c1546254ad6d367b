/*
 * Builds a transparent share sheet where the user picks an output file type (video, gif or jpg)
 * and a quality (normal or hd), then hands both choices to a listener on save or share. The
 * constructor inflates the layout and wires every click handler at once, so all view fields are
 * bound before any other method runs. The selection lives in fileType and quality. Click handlers
 * update those fields together with the highlight background, while showWithAnimation repaints the
 * highlights from the fields before the delayed show. The HD choice is gated by the subscription
 * helper, and closing plays a zoom-out animation before the dialog is dismissed.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.common.dialog.BaseDialog;
import com.raltanor.common.utils.PhUtils;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil;

public class ShareHDAnimationDialog {

	private Activity activity;
	public BaseDialog dialog = null;
	/**
	 * Current quality string sent to the listener; the click handlers set it to "normal" or "hd".
	 */
	String quality;
	boolean showHdOption;
	String fileType = "";

	RelativeLayout rootLayout;
	LinearLayout animLayout;
	TextView videoText,gifText,jpgText;
	LinearLayout hdLayout;
	ImageView saveButton;
	TextView normalOption,shareButton;
	LinearLayout hdOption;
	LinearLayout subscriptionLayout;
	public ShareHDAnimationDialog(final Activity activity, String fileType, String quality, boolean
			showHdOption) {
		this.activity = activity;
		this.fileType = fileType;
		this.quality = quality;
		this.showHdOption = showHdOption;
		// initViews runs inside the constructor, so setOptions and showWithAnimation can rely on
		// every view field being found already.
		initViews();
	}

	void initViews() {
		dialog = new BaseDialog(activity, R.style.TransparentDialog);
		dialog.setContentView(R.layout.dialog_sharehdanimation);
		rootLayout = (RelativeLayout) dialog.findViewById(R.id.rootLayout);
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAnimated();
			}
		});

		animLayout = (LinearLayout) dialog.findViewById(R.id.animLayout);

		subscriptionLayout = dialog.findViewById(R.id.subscribe_layout);
		// With subscriptions disabled the subscription row keeps its layout visibility; otherwise
		// it is hidden only for subscribers.
		if (GoogleSubscriptionUtil.isSubscriptionEnabled(activity)){
			if (GoogleSubscriptionUtil.isSubscribed())
				subscriptionLayout.setVisibility(View.GONE);
			else
				subscriptionLayout.setVisibility(View.VISIBLE);
		}

		hdLayout = (LinearLayout) dialog.findViewById(R.id.hdLayout);
		// showHdOption only controls whether the HD/normal row is visible; quality is still passed
		// to the listener even when the row is hidden.
		if(showHdOption){
			hdLayout.setVisibility(View.VISIBLE);
		}else{
			hdLayout.setVisibility(View.GONE);
		}

		hdOption = (LinearLayout) dialog.findViewById(R.id.hdOption);
		hdOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Subscribers, or any user when subscriptions are disabled, switch to hd. An
				// unsubscribed user only triggers a "save_hd" screen-view track, and both quality
				// and the highlight stay as they were.
				if (GoogleSubscriptionUtil.isSubscriptionEnabled(activity)){
					if (GoogleSubscriptionUtil.isSubscribed()){
						hdOption.setBackgroundResource(R.drawable.ph_bg_inapp_fun_new);
						normalOption.setBackground(null);
						quality = "hd";
					} else {
						PhUtils.trackScreenView(activity, "save_hd");
					}
				} else {
					hdOption.setBackgroundResource(R.drawable.ph_bg_inapp_fun_new);
					normalOption.setBackground(null);
					quality = "hd";
				}
			}
		});
		normalOption = (TextView) dialog.findViewById(R.id.normalOption);
		normalOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hdOption.setBackground(null);
				normalOption.setBackgroundResource(R.drawable.ph_bg_inapp_fun_new);
				quality = "normal";
			}
		});

		// The three file-type handlers keep exactly one of gifText, videoText and jpgText
		// highlighted, matching fileType. They reference views assigned further down, which works
		// because the handlers only run on a tap, after initViews has finished.
		gifText = (TextView) dialog.findViewById(R.id.gifText);
		gifText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifText.setBackgroundResource(R.drawable.ph_bg_inapp_fun_new);
				videoText.setBackground(null);
				jpgText.setBackground(null);
				fileType = "gif";
			}
		});
		videoText = (TextView) dialog.findViewById(R.id.videoText);
		videoText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifText.setBackground(null);
				videoText.setBackgroundResource(R.drawable.ph_bg_inapp_fun_new);
				jpgText.setBackground(null);
				fileType = "video";
			}
		});

		jpgText = (TextView) dialog.findViewById(R.id.jpgText);
		jpgText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifText.setBackground(null);
				videoText.setBackground(null);
				jpgText.setBackgroundResource(R.drawable.ph_bg_inapp_fun_new);
				fileType = "jpg";
			}
		});

		saveButton = (ImageView) dialog.findViewById(R.id.save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, save and share taps do nothing; the listener receives the
				// fields as they stand at tap time.
				if (listener!=null){
					listener.onSaveHDAnimation(fileType, quality);
				}
			}
		});
		shareButton = (TextView) dialog.findViewById(R.id.share);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener!=null){
					listener.onShareHDAnimation(fileType, quality);
				}
			}
		});
	}

	/**
	 * quality and fileType must be non-null because equals is called on them. Values other than
	 * the known strings leave the current highlights untouched; for example, quality "4k" keeps
	 * whichever background was set before.
	 */
	public void showWithAnimation() {
		if(quality.equals("hd")){
			normalOption.setBackground(null);
			hdOption.setBackgroundResource(R.drawable.ph_bg_inapp_fun_new);
		}else if(quality.equals("normal")){
			normalOption.setBackgroundResource(R.drawable.ph_bg_inapp_fun_new);
			hdOption.setBackground(null);
		}

		if(fileType.equals("video")){
			gifText.setBackground(null);
			videoText.setBackgroundResource(R.drawable.ph_bg_inapp_fun_new);
			jpgText.setBackground(null);
		}else if(fileType.equals("gif")){
			gifText.setBackgroundResource(R.drawable.ph_bg_inapp_fun_new);
			videoText.setBackground(null);
			jpgText.setBackground(null);
		}else if(fileType.equals("jpg")){
			gifText.setBackground(null);
			videoText.setBackground(null);
			jpgText.setBackgroundResource(R.drawable.ph_bg_inapp_fun_new);
		}

		// This guard is checked now, and the activity again when the runnable runs 100 ms later.
		// new Handler() binds to the calling thread's Looper, so call this from the UI thread.
		if (dialog != null && !dialog.isShowing() && activity != null && !activity.isFinishing()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (activity.isFinishing()) return;
					animLayout.setVisibility(View.VISIBLE);
					Animation animation = AnimationUtils
							.loadAnimation(activity, R.anim.zoomin_and_alphaline);
					animLayout.startAnimation(animation);
					dialog.show();
				}
			}, 100);
		}
	}

	/**
	 * The layout is set GONE right after its animation starts, and the dialog itself is dismissed
	 * 300 ms later through a Handler on the calling thread. If loading or starting the animation
	 * throws, the trace is printed and no dismiss is posted.
	 */
	public void dismissAnimated() {
		if (dialog != null) {
			try {
				Animation animation = AnimationUtils.loadAnimation(activity, R.anim.zoomout_and_alphaline);
				animLayout.startAnimation(animation);
				animLayout.setVisibility(View.GONE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, 300);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	ShareHDAnimationDialogListerner listener;

	public void setListener(ShareHDAnimationDialogListerner listener) {
		this.listener = listener;
	}

	/**
	 * Updates the fields without repainting the highlights, so call showWithAnimation afterwards
	 * to make the option backgrounds match the new fileType and quality. Only the HD row's
	 * visibility changes immediately.
	 */
	public void setOptions(String fileType, String quality, boolean isOnting) {
		this.fileType = fileType;
		this.quality = quality;
		this.showHdOption = isOnting;
		hdLayout.setVisibility(isOnting ? View.VISIBLE : View.GONE);
	}

	public interface ShareHDAnimationDialogListerner {
		void onSaveHDAnimation(String fileType, String quality);
		void onShareHDAnimation(String fileType, String quality);
	}
}
