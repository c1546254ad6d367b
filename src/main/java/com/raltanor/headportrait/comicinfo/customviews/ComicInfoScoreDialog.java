/*
 * Shows a rating dialog over a given activity and reports the chosen rating, or a cancel, to the
 * caller's listener. One lazily created instance is shared through getInstance. show posts the
 * setup to the main-thread handler, which inflates fresh views from the application context, binds
 * the button handlers, and builds and shows a new AlertDialog. Either button dismisses the dialog
 * first and then calls the listener, and only when a listener was given. When the current dialog
 * is dismissed, the shared instance is cleared, so the next getInstance builds a new one.
 */
package com.raltanor.headportrait.comicinfo.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Util;

public class ComicInfoScoreDialog {


    private static ComicInfoScoreDialog instance;
    private AlertDialog alertDialog;
    private ViewGroup dialogView;
    private TextView leftButton;   //取消按钮
    private TextView rightButton;   //确定按钮
    private RatingBar ratingBar;   //评分条

    /**
     * Returns the same object until a dismiss of its current dialog clears the field.
     */
    public static ComicInfoScoreDialog getInstance() {
        if (instance == null) {
            instance = new ComicInfoScoreDialog();
        }
        return instance;
    }

    private ComicInfoScoreDialog() {
    }

    private void initViews() {
        dialogView = (ViewGroup) LayoutInflater.from(CrashApplicationLike.getContext()).inflate(R.layout.comic_info_score_dialog, null);
        ratingBar = (RatingBar) dialogView.findViewById(R.id.rating_bar);
        leftButton = (TextView) dialogView.findViewById(R.id.dialog_btn_left);
        rightButton = (TextView) dialogView.findViewById(R.id.dialog_btn_right);
    }


    /**
     * 显示取消或确定的Dialog
     */
    public void show(final Activity activity, final IBtnClickListener listener) {
        // Posting to the main handler lets show be called from any thread; the captured activity
        // and listener are used later on the main thread.
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                setupDialog(activity, listener);
            }
        });
    }

    private void setupDialog(Activity activity, final IBtnClickListener listener) {
        // Views are inflated anew on each show, so a previous dialog's view is never reused.
        initViews();
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dismiss();
                    listener.onCancel();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener runs after dismiss, which has already removed the root's
                    // children, but the rating is still read from the RatingBar reference kept in
                    // the field.
                    dismiss();
                    listener.onRate(ratingBar.getRating());
                }
            }
        });
        showDialog(activity);
    }

    private void showDialog(Activity activity) {
        // A finishing activity should not get a new window, so nothing is shown then.
        if (activity.isFinishing()) return;
        // Any dialog still showing from an earlier call is closed before the new one replaces the
        // field.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.DialogTips)).create();
        // The identity check keeps a late dismiss of an older dialog from clearing an instance
        // that now owns a newer one.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Drops the single instance: its dialog, views and button listeners hold the
                // hosting activity. The next getInstance() makes a new one.
                if (alertDialog == d) instance = null;
            }
        });
        try {
            // A failure in show is only logged; setContentView and the window setup below still
            // run afterwards.
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Content is set after show, replacing the dialog's default content with the inflated
        // view.
        alertDialog.setContentView(dialogView);
        alertDialog.setCancelable(true);

        try {
            WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
            // The width is fixed at 266 dp converted to pixels for this activity and centred; a
            // null window would throw here and is caught.
            layoutParams.width = Util.dip2px(activity, 266.0F);
            layoutParams.gravity = Gravity.CENTER;
            alertDialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            // Removing the children after the dismiss detaches them from this root; initViews
            // inflates a new root on the next show.
            dialogView.removeAllViews();
        }
    }

    /**
     * onCancel is called for the left button, and onRate with the RatingBar's current value for
     * the right one.
     */
    public interface IBtnClickListener {
        void onCancel();
        void onRate(float rating);
    }

}
