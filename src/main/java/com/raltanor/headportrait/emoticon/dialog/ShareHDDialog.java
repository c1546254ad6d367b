/*
 * Shows a transparent sheet for picking a quality ("normal" or "hd") and passes that choice to a
 * listener on share or save. The constructor inflates the layout and wires all handlers. The
 * quality field is the only selection state: option taps and setQuality update it, and
 * showWithAnimation repaints the highlight from it before posting the delayed show. HD selection
 * depends on the subscription helper, and closing runs a zoom-out animation before the dialog is
 * dismissed.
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

public class ShareHDDialog {

    private Activity activity;
    public BaseDialog dialog = null;
    String quality;

    RelativeLayout rootLayout;
    LinearLayout animLayout;
    TextView shareButton;
    ImageView saveButton;
    TextView normalOption;
    LinearLayout hdOption;
    LinearLayout subscriptionLayout;

    public ShareHDDialog(final Activity activity, String quality) {
        this.activity = activity;
        this.quality = quality;
        initViews();
    }


    void initViews() {
        dialog = new BaseDialog(activity, R.style.TransparentDialog);
        dialog.setContentView(R.layout.dialog_sharehd);
        rootLayout = (RelativeLayout) dialog.findViewById(R.id.rootLayout);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAnimated();
            }
        });

        animLayout = (LinearLayout) dialog.findViewById(R.id.animLayout);

        subscriptionLayout = dialog.findViewById(R.id.subscribe_layout);
        // When subscriptions are not enabled, the subscription row keeps the visibility set in the layout.
        if (GoogleSubscriptionUtil.isSubscriptionEnabled(activity)){
            if (GoogleSubscriptionUtil.isSubscribed())
                subscriptionLayout.setVisibility(View.GONE);
            else
                subscriptionLayout.setVisibility(View.VISIBLE);
        }

        // The hdOption field is bound to the view with id hdLayout, so that whole row acts as the
        // button and carries the highlight.
        hdOption = (LinearLayout) dialog.findViewById(R.id.hdLayout);
        hdOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When subscriptions are on and the user is not subscribed, the tap only records a
                // "save_hd" screen view, and the highlight and quality do not change.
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
        // The normal option is never gated, so a user can always switch back from hd to normal.
        normalOption = (TextView) dialog.findViewById(R.id.normalOption);
        normalOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hdOption.setBackground(null);
                normalOption.setBackgroundResource(R.drawable.ph_bg_inapp_fun_new);
                quality = "normal";
            }
        });

        shareButton = (TextView) dialog.findViewById(R.id.share);
        // Both buttons pass the quality held at tap time; nothing is sent when no listener is set.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareHDRight(quality);
                }
            }
        });

        saveButton = (ImageView) dialog.findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onSaveHDRight(quality);
                }
            }
        });
    }

    /**
     * quality must be non-null; any value other than "hd" or "normal" leaves both backgrounds as
     * they were.
     */
    public void showWithAnimation() {
        if(quality.equals("hd")){
            normalOption.setBackground(null );
            hdOption.setBackgroundResource( R.drawable.ph_bg_inapp_fun_new);
        }else if(quality.equals("normal")){
            normalOption.setBackgroundResource(R.drawable.ph_bg_inapp_fun_new);
            hdOption.setBackground(null);
        }
        // The guard is evaluated before the 100 ms delay, and the activity again when the runnable
        // runs. new Handler() needs a Looper on the calling thread.
        if (dialog != null && !dialog.isShowing() && activity != null && !activity.isFinishing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) return;
                    animLayout.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.zoomin_and_alphaline);
                    animLayout.startAnimation(animation);
                    dialog.show();
                }
            }, 100);
        }
    }

    /**
     * The layout goes GONE as its animation starts, and dismiss is posted 300 ms later. An
     * exception while loading or starting the animation is printed and leaves the dialog showing.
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


    ShareHDDialogListerner listener;

    public void setListener(ShareHDDialogListerner listener) {
        this.listener = listener;
    }

    /**
     * Changes only the field; the highlight catches up on the next showWithAnimation, so call
     * setQuality before it.
     */
    public void setQuality(String quality) {
        this.quality = quality;
    }

    public interface ShareHDDialogListerner {
        void onShareHDRight(String Quality);
        void onSaveHDRight(String quality);
    }
}
