/*
 * Shows a dialog that asks only for a quality, hd or normal, and passes the choice to a listener
 * on save or share. The constructor stores the starting quality and calls initViews, which
 * inflates the layout and wires the two quality options so each tap repaints the highlight and
 * updates the quality field. The save and share buttons read that field at tap time. setQuality
 * changes the stored value, showDialog repaints the highlight from it and posts an animated show,
 * and dismissWithAnimation plays the reverse before dismissing, so one instance can be shown
 * repeatedly.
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

public class SaveHDDialog {

    /**
     * Created in initViews during construction and reused for every show and dismiss.
     */
    public BaseDialog dialog = null;
    RelativeLayout rootLayout;
    LinearLayout animationLayout;
    LinearLayout vipLayout;
    LinearLayout hdOption;
    TextView normalOption;

    TextView saveButton;
    ImageView shareButton;
    SaveHDDialogListerner listener;

    /**
     * Holds "hd" or "normal" once set by the options, the constructor or setQuality; it must be
     * non-null before showDialog, which calls equals on it.
     */
    String quality;

    private Activity activity;

    /**
     * initViews runs here, so all views exist before setQuality or showDialog is called.
     */
    public SaveHDDialog(Activity activity, String quality) {
        this.activity = activity;
        this.quality = quality;
        initViews();
    }

    /**
     * Starts the out animation, hides the panel and dismisses the dialog 300 ms later; an
     * exception while starting is printed and leaves the dialog open. Until the delayed dismiss
     * runs, isShowing stays true, so showDialog in that window posts nothing.
     */
    public void dismissWithAnimation() {
        if (dialog != null) {
            try {
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.layout_out_center);
                animationLayout.startAnimation(animation);
                animationLayout.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                    }
                }, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void initViews(){
        dialog = new BaseDialog(activity, R.style.permission_dialog_style);
        dialog.setContentView(R.layout.dialog_save_hd);
        rootLayout = (RelativeLayout) dialog.findViewById(R.id.rootLayout);
        // Any tap delivered to the root layout closes the dialog with the out animation.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });
        animationLayout = (LinearLayout) dialog.findViewById(R.id.animationLayout);

        // The VIP hint is hidden for subscribed users
        vipLayout = (LinearLayout)dialog.findViewById(R.id.vipLayout);
        // With subscriptions disabled the hint's visibility is left as the layout sets it.
        if (GoogleSubscriptionUtil.isSubscriptionEnabled(activity)){
            if (GoogleSubscriptionUtil.isSubscribed()){
                vipLayout.setVisibility(View.GONE);
            }else {
                vipLayout.setVisibility(View.VISIBLE);
            }
        }

        // In this layout the HD option uses the same view id as the toggle area of the animation dialogs
        hdOption = (LinearLayout) dialog.findViewById(R.id.toggleLayout);
        hdOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When subscriptions are enabled, HD is only selectable for subscribers
                if(GoogleSubscriptionUtil.isSubscriptionEnabled(activity)){
                    if(GoogleSubscriptionUtil.isSubscribed()){
                        hdOption.setBackgroundResource(R.drawable.bg_testmodel_checkoval_general);
                        normalOption.setBackground(null);
                        quality = "hd";
                    }else{
                        // A non-subscriber's tap only makes this call; quality and both highlights
                        // stay as they were.
                        PhUtils.trackScreenView(activity, "save_hd");
                    }
                }else{
                    hdOption.setBackgroundResource(R.drawable.bg_testmodel_checkoval_general);
                    normalOption.setBackground(null);
                    quality = "hd";
                }

            }
        });
        normalOption = (TextView) dialog.findViewById(R.id.normalOption);
        normalOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selectable in every subscription state, unlike the HD option.
                hdOption.setBackground(null);
                normalOption.setBackgroundResource(R.drawable.bg_testmodel_checkoval_general);
                quality = "normal";
            }
        });



        saveButton = (TextView)dialog.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the quality at tap time; with no listener the tap is ignored, and the
                // dialog stays open either way.
                if(listener != null) listener.onSaveHD(quality);
            }
        });

        shareButton = (ImageView)dialog.findViewById(R.id.shareButton);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same quality value as save, delivered to onShareHD instead.
                if(listener != null) listener.onShareHD(quality);
            }
        });
    }

    public void setListener(SaveHDDialogListerner listener){
        this.listener = listener;
    }

    /**
     * Only stores the value; the highlight changes on the next showDialog.
     */
    public void setQuality(String quality) {
        this.quality = quality;
    }

    /**
     * Values other than "hd" and "normal" match no branch and leave both highlights as they are.
     */
    public void showDialog(){
        if(quality.equals("hd")){
            normalOption.setBackground(null);
            hdOption.setBackgroundResource(R.drawable.bg_testmodel_checkoval_general);
        }else if(quality.equals("normal")){
            normalOption.setBackgroundResource(R.drawable.bg_testmodel_checkoval_general);
            hdOption.setBackground(null);
        }

        // Checked before posting and the activity again inside the runnable, so a showing dialog or
        // a finishing activity makes this a no-op. Inside the runnable, animationLayout is made
        // visible again because dismissWithAnimation hid it.
        if (dialog != null && !dialog.isShowing() &&
                activity != null && !activity.isFinishing()) {
            // The Handler binds to the calling thread's Looper, so this must run on a thread that
            // has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) return;
                    animationLayout.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.layout_in_center);
                    animationLayout.startAnimation(anim);
                    dialog.show();
                }
            }, 100);
        }
    }

    /**
     * Set through setListener; both callbacks receive the quality string current when the button
     * was tapped.
     */
    public interface SaveHDDialogListerner{
        void onSaveHD(String quality);

        void onShareHD(String quality);
    }
}
