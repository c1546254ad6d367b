/*
 * Shows centred custom toasts through the application context, with only one on screen at a time.
 * Each show path cancels the toast held in the static currentToast, inflates its layout, places it
 * at centre with a vertical offset of 10, shows it and then stores itself. Constructors that take
 * text show at once. showText uses the system_black_toast layout, while showTextResource uses
 * system_black_toast_text with a fixed short duration.
 */
package com.raltanor.headportrait.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;

public class SystemBlackToast extends Toast {

    /*
    * 用户最新之前弹出的的Toast
    * */
    private static SystemBlackToast currentToast;

    /**
     * Every constructor builds on the application context, whatever context is passed.
     */
    public SystemBlackToast() {
        super(CrashApplicationLike.getAppContext());
    }

    public SystemBlackToast(Context context) {
        super(CrashApplicationLike.getAppContext());
    }

    @SuppressLint("InflateParams")
    public SystemBlackToast(Context context, String text) {
        super(CrashApplicationLike.getAppContext());
        showText(context, text, Toast.LENGTH_SHORT, 0);
    }

    /** Shows text (plain or styled) at once. */
    public void show(CharSequence text) {
        // toString keeps only the characters, so styled text appears plain. A null text throws
        // before the try block is reached.
        showText(CrashApplicationLike.getAppContext(), text.toString(), Toast.LENGTH_SHORT, 0);
    }

    /**
     * Shows text at once for the given toast duration.
     */
    public SystemBlackToast(Context context, String text, int duration) {
        super(CrashApplicationLike.getAppContext());
        showText(context, text, duration, 0);
    }

    /**
     * Shows text at once for the given duration, moved sideways by xoffset.
     */
    public SystemBlackToast(Context context, String text, int duration, int xoffset) {
        super(CrashApplicationLike.getAppContext());
        showText(context, text, duration, xoffset);
    }

    /**
     * Cancelling the previous toast first means a new toast replaces it instead of queueing behind
     * it. Any exception here is printed and the toast isn't shown.
     */
    private void showText(Context context, String text, int duration, int xoffset) {
        try {
            if (currentToast != null) {
                currentToast.cancel();
            }

            LayoutInflater inflater = LayoutInflater.from(CrashApplicationLike.getAppContext());
            View v = inflater.inflate(R.layout.system_black_toast, null);
            ((TextView) v.findViewById(R.id.community_notification_message)).setText(text);
            // xoffset moves the toast sideways from centre; the vertical offset is always 10.
            this.setGravity(Gravity.CENTER, xoffset, 10);
            this.setDuration(duration);
            this.setView(v);
            this.show();
            // Stored only after show succeeds, so a failed attempt leaves the previous toast as
            // the one to cancel next.
            currentToast = this;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A share refused because the picture carries no record of how the app made it.
     */
    public void showVerifiedToast() {
        showTextResource(com.raltanor.headportrait.R.string.verification_failed);
    }


    @SuppressLint("InflateParams") public void showTextResource(@StringRes int stringResId) {
        try {
            if (currentToast != null) {
                currentToast.cancel();
            }

            LayoutInflater inflater = LayoutInflater.from(CrashApplicationLike.getAppContext());
            View v = inflater.inflate(R.layout.system_black_toast_text, null);

            TextView textView=v.findViewById(R.id.toast_text);
            textView.setText(stringResId);

            this.setGravity(Gravity.CENTER, 0, 10);
            this.setDuration(Toast.LENGTH_SHORT);
            this.setView(v);
            this.show();
            currentToast = this;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A toast with an image over a title line and a text line; an empty title shows the text
     * alone.
     */
    public void showImageWithTwoLines(String title, String text, int imageResId, int xoffset) {
        // Example: title "Done" and text "Saved" show "Done\nSaved"; a null or empty title shows
        // "Saved" alone.
        showText(null, title == null || title.isEmpty() ? text : title + "\n" + text, Toast.LENGTH_SHORT, xoffset);
        // getView is null only if no view was ever set. After a successful showText it is that
        // toast's view, and the image goes above the message.
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.community_notification_message)).setCompoundDrawablesWithIntrinsicBounds(0, imageResId, 0, 0);
        }
    }

    /**
     * Same as showImageWithTwoLines.
     */
    public void showImageWithTextAndLines(String title, String text, int imageResId, int xoffset) {
        showImageWithTwoLines(title, text, imageResId, xoffset);
    }
}
