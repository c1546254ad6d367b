/*
 * Shows a countdown to a time stored in shared preferences as HH:MM:SS text, optionally with a
 * slowly spinning image and a guide shown at the end. setCallback must be called first: it sets
 * the display mode and starts the countdown, and every tick and the finish go to that callback
 * without a null check. startCountdown turns the stored epoch milliseconds into time remaining and
 * runs a timer that fires once a second. At zero, the text shows 00:00:00, the callback gets
 * onFinished, and in tips mode the guide appears if any time was pending.
 */
package com.raltanor.headportrait.activities.customviews;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.daohang.NewbieGuideUtil;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.utils.Print;

public class CountDownView extends FrameLayout {
    private CountTimer timer;
    /**
     * Time left when the countdown last started, never negative. A value of 0 means nothing was
     * pending, which suppresses the guide in onFinish.
     */
    private long remainingMillis;
    /**
     * Scratch fields for formatTime, overwritten on every call.
     */
    private long totalSeconds = 0;
    private long remainderSeconds = 0;
    private long seconds = 0;
    private long quotient = 0;
    private long minutes = 0;
    private Context context;
    private FrameLayout rootView;
    private TextView timeView;
    private ImageView imageView;
    private CountCallBack callback;
    private boolean tipsEnabled = false;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public void setCallback(CountCallBack callBack, boolean tipsEnabled) {
        this.callback = callBack;
        this.tipsEnabled = tipsEnabled;

        if (!tipsEnabled) {
            rootView.removeView(imageView);
            timeView.setTextSize(11);
        } else {
            startRotation(imageView);
            timeView.setTextSize(23);
        }
        startCountdown();
    }

    private void initViews() {
        rootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.itemhead_timeline_countdownview, null);
        imageView = (ImageView) rootView.findViewById(R.id.imageview);
        timeView = (TextView) rootView.findViewById(R.id.textview);
        addView(rootView);
    }

    public void startCountdown() {
        // The stored value is an absolute time in epoch milliseconds. When it is absent, the
        // default of 0 makes the difference negative, which is then clamped to zero.
        remainingMillis = SharedPreferencesManager.getInstance().getLongWithDefault("comic_update_current_time", 0L);
        remainingMillis = remainingMillis - System.currentTimeMillis();

        if (remainingMillis < 0) {
            remainingMillis = 0;
        }

        // Cancelling first means a restart never leaves two timers updating the same text.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // With zero remaining, the timer goes straight to onFinish, which shows 00:00:00 without
        // the guide.
        timer = new CountTimer(remainingMillis, 1000);
        timer.start();
    }

    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private class CountTimer extends CountDownTimer {

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timeView.setText(formatTime(millisUntilFinished));
            callback.onTick2(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            timeView.setText("00:00:00");
            callback.onFinished();
            //显示布局提示
            if (tipsEnabled && remainingMillis != 0L) {
                showUpdateTips();
            }
        }
    }

    private String formatTime(long millsTime) {
        String time = "";
        totalSeconds = millsTime / 1000;
        // Seconds are truncated, so 59,999 ms still shows 00:00:59.
        if (totalSeconds < 60) {
            time = "00:00:" + ((totalSeconds < 10) ? "0" + totalSeconds : totalSeconds);
        } else if (totalSeconds < 3600) {
            remainderSeconds = totalSeconds % 60;
            quotient = totalSeconds / 60;
            if (remainderSeconds == 0) {
                time = "00:" + ((quotient < 10) ? "0" + quotient : quotient) + ":00";
            } else {
                time = "00:" + ((quotient < 10) ? "0" + quotient : quotient) + ":" + ((remainderSeconds < 10) ? "0" + remainderSeconds : remainderSeconds);
            }
        } else {
            // Example: 3,725,000 ms is 3725 seconds, which leaves 125 after the whole hours, so
            // hour 1, minutes 2 and seconds 5 give 01:02:05. Hours of 100 or more print with three
            // digits.
            remainderSeconds = totalSeconds % 3600;
            quotient = totalSeconds / 3600;
            if (remainderSeconds == 0) {
                time = ((quotient < 10) ? "0" + quotient : quotient) + ":00:00";
            } else if (remainderSeconds < 60) {
                time = ((quotient < 10) ? "0" + quotient : quotient) + ":00:" + ((remainderSeconds < 10) ? "0" + remainderSeconds : remainderSeconds);
            } else {
                seconds = remainderSeconds % 60;
                minutes = remainderSeconds / 60;
                if (seconds == 0) {
                    time = ((quotient < 10) ? "0" + quotient : quotient) + ":" + ((minutes < 10) ? "0" + minutes : minutes) + ":00";
                } else if (seconds > 9) {
                    time = ((quotient < 10) ? "0" + quotient : quotient) + ":" + ((minutes < 10) ? "0" + minutes : minutes) + ":" + seconds;
                } else {
                    time = ((quotient < 10) ? "0" + quotient : quotient) + ":" + ((minutes < 10) ? "0" + minutes : minutes) + ":0" + seconds;
                }
            }
        }
        return time;
    }

    public void startRotation(View view) {
        // The pivot is half the parent's width and height, measured from the image's own top-left.
        // The image turns once every 30 seconds at constant speed, forever.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        rotateAnimation.setDuration(30000);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotateAnimation);
    }

    public interface CountCallBack {
        /**
         * Receives the milliseconds left on each one-second tick.
         */
        void onTick2(long remainingMillis);
        void onFinished();
    }

    private void showUpdateTips() {
        Print.e("countDown", "showUpdateTips", "showUpdateTips");
        // Passes the activity group's static instance as the host for the guide, together with
        // this view.
        NewbieGuideUtil.showNewComic(MyActivityGroup.instance, this);
    }
}
