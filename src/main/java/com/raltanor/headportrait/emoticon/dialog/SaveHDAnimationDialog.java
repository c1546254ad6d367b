/*
 * Builds a save/share dialog in which the user picks a quality (hd or normal) and an output format
 * (gif, video or jpg), then hands both choices to a listener. The constructor stores the starting
 * format, quality and toggle flag and calls initViews. initViews inflates the layout, looks up
 * every view and installs click handlers, each of which repaints the highlighted option and writes
 * the format or quality field. showDialog repaints the highlights from those fields and posts an
 * animated show, and dismissWithAnimation reverses it. The save and share buttons read the fields
 * at tap time, so the listener sees the user's last pick, and one instance can be shown again
 * after updateState sets new values.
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

public class SaveHDAnimationDialog {

    /**
     * Created in initViews during construction, so it is non-null once the constructor returns;
     * showDialog and dismissWithAnimation reuse this same instance every time.
     */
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
    SaveHDAnimationDialogListerner listener;

    /**
     * Set from the constructor argument, then changed when a format button is tapped or
     * updateState sets a value.
     */
    String format = "";
    /**
     * Compared against "hd" and "normal" in showDialog, which calls equals on it, so it must be
     * non-null before that call; any other value leaves both quality highlights as they already
     * are.
     */
    String quality;
    /**
     * Read in initViews and showDialog; a value set through updateState takes effect on the next
     * showDialog.
     */
    boolean showToggle;

    private Activity activity;

    /**
     * initViews runs here, so every view field is set before any other method is called; format
     * and quality must be non-null for showDialog to work.
     */
    public SaveHDAnimationDialog(Activity activity, String format, String quality, boolean showToggle) {
        this.activity = activity;
        this.format = format;
        this.quality = quality;
        this.showToggle = showToggle;
        initViews();
    }

    /**
     * Starts the out animation, hides the panel and dismisses the dialog 300 ms later through a
     * Handler bound to the calling thread's Looper, so it must run on a thread that has one, such
     * as the main thread. An exception while starting is printed and leaves the dialog open.
     */
    public void dismissWithAnimation() {
        if (dialog != null) {
            try {
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.layout_out_center);
                animationLayout.startAnimation(animation);
                // The panel stays GONE until showDialog's runnable makes it visible again before
                // the in animation.
                animationLayout.setVisibility(View.GONE);
                // Until this fires the dialog still reports isShowing, so a showDialog call within
                // the next 300 ms posts nothing and the dialog then closes anyway.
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
        // With subscriptions disabled the VIP hint keeps whatever visibility the layout gives it.
        if (GoogleSubscriptionUtil.isSubscriptionEnabled(activity)){
            if (GoogleSubscriptionUtil.isSubscribed()){
                vipLayout.setVisibility(View.GONE);
            }else {
                vipLayout.setVisibility(View.VISIBLE);
            }
        }

        toggleLayout = (LinearLayout) dialog.findViewById(R.id.toggleLayout);
        // Applied here from the constructor flag; showDialog applies the flag again on every show,
        // which is how a value from updateState reaches the screen.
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
                        // A non-subscriber's tap only makes this call: quality and both highlights
                        // stay unchanged, so a later save still sends the previous quality.
                        PhUtils.trackScreenView(activity, "save_hd");
                    }
                }else{
                    hdOption.setBackgroundResource(R.drawable.bg_testmodel_checkoval_general);
                    normalOption.setBackground(null);
                    quality = "hd";
                }

            }
        });
        // Looked up after hdOption's listener is installed; that listener only reads this field
        // when tapped, by which time it is set.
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

        // The three format buttons act as a radio group: each tap highlights the tapped button,
        // clears the other two and stores its format string.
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
                // Sends the fields as they stand at tap time; with no listener the tap is ignored,
                // and the dialog is not dismissed here in either case.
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

    public void setListener(SaveHDAnimationDialogListerner listener){
        this.listener = listener;
    }

    /**
     * Only stores the values; nothing on screen changes until showDialog repaints from them,
     * whereas SaveShareDialog.updateState applies the toggle visibility at once.
     */
    public void updateState(String format, String quality, boolean showToggle) {
        this.format = format;
        this.quality = quality;
        this.showToggle = showToggle;
    }

    /**
     * A quality or format matching none of the known strings skips its branch, leaving those
     * highlights as the last show or tap left them.
     */
    public void showDialog(){
        if(quality.equals("hd")){
            normalOption.setBackground(null);
            hdOption.setBackgroundResource(R.drawable.bg_testmodel_checkoval_general);
        }else if(quality.equals("normal")){
            normalOption.setBackgroundResource(R.drawable.bg_testmodel_checkoval_general);
            hdOption.setBackground(null);
        }
        toggleLayout.setVisibility(showToggle ? View.VISIBLE : View.GONE);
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
        // These checks run when the show is posted, and the activity is checked again before the
        // show runs. If the dialog is already showing or the activity is finishing, nothing is shown.
        if (dialog != null && !dialog.isShowing() &&
                activity != null && !activity.isFinishing()) {
            // The Handler binds to the calling thread's Looper, so this method must be called from
            // a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) return;
                    // Undoes the GONE set by dismissWithAnimation so a repeated show is visible.
                    animationLayout.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.layout_in_center);
                    animationLayout.startAnimation(anim);
                    dialog.show();
                }
            }, 100);
        }
    }

    /**
     * Set through setListener; both callbacks receive the format and quality current when the
     * button was tapped.
     */
    public interface SaveHDAnimationDialogListerner{
        void onSave(String format, String quality);

        void onShare(String format, String quality);
    }
}
