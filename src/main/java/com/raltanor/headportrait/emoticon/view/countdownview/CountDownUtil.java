/*
 * A process-wide singleton counts a millisecond amount down in whole seconds on a daemon Timer. It
 * posts each tick through a Handler to a listener, which receives the remaining time split into
 * hour, minute and second digits. Callers set the amount and the listener, then call start. Each
 * start cancels and replaces any earlier timer, so only one countdown runs at a time.
 */
package com.raltanor.headportrait.emoticon.view.countdownview;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownUtil {
    /**
     * Created lazily on the first getInstance call and shared by every caller afterwards.
     */
    private static CountDownUtil instance;
    /**
     * Built during construction, so ticks are posted to the looper of whichever thread first
     * called getInstance.
     */
    Handler handler = new Handler();
    Timer timer;
    TimerTask timerTask;
    long remainingMillis;
    OnCountDownListerner listener;

    private CountDownUtil() {
    }

    public static CountDownUtil getInstance() {
        if (instance == null) {
            instance = new CountDownUtil();
        }
        return instance;
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so each run gets a fresh daemon Timer and
     * task; start does the scheduling.
     */
    private void restartTimer() {
        cancelTimer();
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                onTimerTick();
            }
        };
    }

    public synchronized void cancelTimer() {
        if (timerTask != null) timerTask.cancel();
        if (timer != null) timer.cancel();
        timerTask = null;
        timer = null;
    }

    private void onTimerTick() {
        // Example: 2000 ms becomes 1000 on the first tick and 0 on the second, which cancels the
        // timer; 2500 runs 1500, 500, -500 and stops on the third tick.
        remainingMillis -= 1000;
        if (remainingMillis <= 0) {
            cancelTimer();
        }
        // The final tick is still posted, so the listener sees the zero reading; the listener is
        // read on the handler thread at delivery time.
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnCountDownListerner currentListener = listener;
                if (currentListener != null) {
                    currentListener.onCountDown(toCountDownTime());
                }
            }
        });
    }

    public CountDownUtil setRemainingMillis(long remainingMillis) {
        this.remainingMillis = remainingMillis;
        return this;
    }

    public CountDownUtil setListener(OnCountDownListerner listener) {
        this.listener = listener;
        return this;
    }

    public synchronized void start() {
        restartTimer();
        // The first tick comes one second after start, then one every second.
        timer.schedule(timerTask, 1000, 1000);
    }

    public CountDownTime toCountDownTime() {
        long totalMillis = remainingMillis;
        // Example: 3725000 ms is 3725 s, giving hour 1, minutes (3725-3600)/60 = 1, seconds 5, so
        // the digits are 0,1,0,1,0,5; a negative remainder under one second truncates to all
        // zeros, and 100 hours or more puts a two-digit value in hourTens.
        int hour = (int) (totalMillis / 1000 / 3600);
        int minutes = (int) ((totalMillis / 1000 - hour * 3600) / 60);
        int seconds = (int) ((totalMillis / 1000 - hour * 3600 - minutes * 60));
        CountDownTime countDownTime = new CountDownTime();
        countDownTime.hourTens = hour / 10 + "";
        countDownTime.hourOnes = hour % 10 + "";
        countDownTime.minuteTens = minutes / 10 + "";
        countDownTime.minuteOnes = minutes % 10 + "";
        countDownTime.secondTens = seconds / 10 + "";
        countDownTime.secondOnes = seconds % 10 + "";
        return countDownTime;
    }

    /**
     * Each field holds one decimal digit as text. As a non-static inner class, it is created only
     * through an enclosing CountDownUtil.
     */
    public class CountDownTime {
        public String hourTens;
        public String hourOnes;
        public String minuteTens;
        public String minuteOnes;
        public String secondTens;
        public String secondOnes;
    }

    public interface OnCountDownListerner {
        void onCountDown(CountDownUtil.CountDownTime countDownTime);
    }
}
