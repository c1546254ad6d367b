/*
 * Shows a save/share dialog with a format picker (gif, video, jpg) and a quality picker (hd,
 * normal), built on the same layout as SaveHDAnimationDialog, and passes both choices to a
 * listener. The constructor takes the starting format and toggle flag but no quality, so quality
 * starts as "" and stays empty until the user taps a quality option. initViews inflates the layout
 * and installs handlers that repaint the highlights and write the format and quality fields; save
 * and share read those fields at tap time. updateState changes format and toggle between shows,
 * showDialog repaints from the fields and posts an animated show, and dismissWithAnimation
 * reverses it.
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

public class SaveShareDialog {

    public BaseDialog dialog = null;
    RelativeLayout rootLayout;
    LinearLayout animationLayout;
    LinearLayout vipLayout;

    LinearLayout hdOption;
    TextView normalOption;

    LinearLayout toggleLayout;
    TextView gifButton;
    TextView videoButton;
    TextView jpgButton;
    TextView saveButton;
    ImageView shareButton;


    /**
     * Must be non-null when showDialog runs, since equals is called on it; set by the constructor,
     * updateState or a format tap.
     */
    String format;
    /**
     * Empty until a quality option is tapped, so showDialog highlights neither option at first and
     * the listener receives "" if the user saves without picking. updateState never changes it, so
     * a pick carries over into later shows of the same instance.
     */
    String quality = "";
    /**
     * Read only in initViews; after construction the toggle visibility is driven by updateState's
     * argument directly.
     */
    boolean showToggle;
    SaveShareDialogListerner listener;

    private Activity activity;

    /**
     * initViews runs here, so all views exist before updateState or showDialog, both of which
     * touch them.
     */
    public SaveShareDialog(Activity activity, String format, boolean showToggle) {
        this.activity = activity;
        this.format = format;
        this.showToggle = showToggle;
        initViews();
    }

    /**
     * Starts the out animation, hides the panel and dismisses 300 ms later; an exception while
     * starting is printed and leaves the dialog open.
     */
    public void dismissWithAnimation() {
        if (dialog != null) {
            try {
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.layout_out_center);
                animationLayout.startAnimation(animation);
                animationLayout.setVisibility(View.GONE);
                // While this is pending the dialog still reports isShowing, so showDialog called
                // in the next 300 ms posts nothing and the dialog then closes.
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
        // Same layout as SaveHDAnimationDialog, so the view ids looked up below match that class.
        dialog.setContentView(R.layout.dialog_save_hd_animation);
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
        // With subscriptions disabled the VIP hint keeps the visibility from the layout.
        if (GoogleSubscriptionUtil.isSubscriptionEnabled(activity)){
            if (GoogleSubscriptionUtil.isSubscribed()){
                vipLayout.setVisibility(View.GONE);
            }else {
                vipLayout.setVisibility(View.VISIBLE);
            }
        }

        toggleLayout = (LinearLayout) dialog.findViewById(R.id.toggleLayout);
        if (showToggle) {
            toggleLayout.setVisibility(View.VISIBLE);
        } else {
            toggleLayout.setVisibility(View.GONE);
        }

        hdOption = (LinearLayout) dialog.findViewById(R.id.hdOption);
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
                        // A non-subscriber's tap only makes this call; quality keeps its previous
                        // value, which may still be "".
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
                // Allowed for every user; for a non-subscriber with subscriptions enabled this is
                // the only way quality leaves "".
                hdOption.setBackground(null);
                normalOption.setBackgroundResource(R.drawable.bg_testmodel_checkoval_general);
                quality = "normal";
            }
        });

        // The format buttons act as a radio group: the tapped one is highlighted, the other two
        // cleared, and its format string stored.
        gifButton = (TextView)dialog.findViewById(R.id.gifButton);
        gifButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifButton.setBackgroundResource(R.drawable.bg_testmodel_checkoval_general);
                videoButton.setBackground(null);
                jpgButton.setBackground(null);
                format = "gif";
            }
        });

        videoButton = (TextView)dialog.findViewById(R.id.videoButton);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifButton.setBackground(null);
                videoButton.setBackgroundResource(R.drawable.bg_testmodel_checkoval_general);
                jpgButton.setBackground(null);
                format = "video";
            }
        });

        jpgButton = (TextView)dialog.findViewById(R.id.jpgButton);
        jpgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifButton.setBackground(null);
                videoButton.setBackground(null);
                jpgButton.setBackgroundResource(R.drawable.bg_testmodel_checkoval_general);
                format = "jpg";
            }
        });

        saveButton = (TextView)dialog.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the fields as they stand at tap time; with no listener the tap is
                // ignored, and the dialog is not dismissed here.
                if(listener != null) listener.onSave(format, quality);
            }
        });

        shareButton = (ImageView)dialog.findViewById(R.id.shareButton);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same values as save, delivered to onShare instead.
                if(listener != null) listener.onShare(format, quality);
            }
        });
    }

    public void setListener(SaveShareDialogListerner listener){
        this.listener = listener;
    }

    /**
     * The toggle visibility changes at once, while the format highlight waits for the next
     * showDialog; quality is left untouched.
     */
    public void updateState(String format, boolean showToggle) {
        this.format = format;
        this.showToggle = showToggle;
        toggleLayout.setVisibility(showToggle ? View.VISIBLE : View.GONE);
    }

    /**
     * Quality "" or an unknown format matches no branch, so those highlights stay as they were.
     */
    public void showDialog(){
        if(quality.equals("hd")){
            normalOption.setBackground(null);
            hdOption.setBackgroundResource(R.drawable.bg_testmodel_checkoval_general);
        }else if(quality.equals("normal")){
            normalOption.setBackgroundResource(R.drawable.bg_testmodel_checkoval_general);
            hdOption.setBackground(null);
        }
        if (format.equals("video")) {
            gifButton.setBackground(null);
            videoButton.setBackgroundResource(R.drawable.bg_testmodel_checkoval_general);
            jpgButton.setBackground(null);
        } else if (format.equals("gif")) {
            gifButton.setBackgroundResource(R.drawable.bg_testmodel_checkoval_general);
            videoButton.setBackground(null);
            jpgButton.setBackground(null);
        } else if (format.equals("jpg")) {
            gifButton.setBackground(null);
            videoButton.setBackground(null);
            jpgButton.setBackgroundResource(R.drawable.bg_testmodel_checkoval_general);
        }
        // Evaluated when posting, and the activity again before the show runs: an already showing
        // dialog or a finishing activity makes the call do nothing.
        if (dialog != null && !dialog.isShowing() &&
                activity != null && !activity.isFinishing()) {
            // The Handler binds to the calling thread's Looper, so this must be called from a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) return;
                    // Reverses the GONE set by dismissWithAnimation so a repeated show is visible.
                    animationLayout.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.layout_in_center);
                    animationLayout.startAnimation(anim);
                    dialog.show();
                }
            }, 100);
        }
    }

    /**
     * Both callbacks get the format and quality as they stood when the button was tapped; quality
     * may be "".
     */
    public interface SaveShareDialogListerner{
        void onSave(String format, String quality);

        void onShare(String format, String quality);
    }
}
