/*
 * Counts down a stored number of milliseconds in one-second steps on a java.util.Timer and reports
 * each step to a listener as six single-digit strings. A caller takes the shared instance from
 * getInstance, sets the time and listener through the chained setters, then calls start. Each
 * timer tick subtracts 1000, stops the timer once the count reaches zero or below, and posts the
 * listener call through the Handler, so the listener runs on that Handler's thread rather than on
 * the timer thread.
 */
package net.telrevan.aimee.emoticon.view.countdownview;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownUtil {
    Timer timer;
    TimerTask timerTask;
    OnCountDownListerner listener;
    /**
     * The no-argument Handler binds to the Looper of the thread that first builds the instance,
     * and every onTick call runs on that thread.
     */
    Handler handler = new Handler();

    long remainingMillis;

    private static CountDownUtil instance;

    private CountDownUtil() {

    }

    private void tick() {
        // The listener is still notified on the tick that cancels. For example, starting from 2500
        // ms the ticks leave 1500 (shown as 01 seconds) and then 500 (shown as 00, and the timer
        // stops).
        remainingMillis -= 1000;
        if (remainingMillis <= 0) {
            cancel();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTick(getCountDownTime());
                }
            }
        });

    }

    public static CountDownUtil getInstance() {
        if (instance == null) {
            instance = new CountDownUtil();
        }
        return instance;
    }

    /**
     * Any earlier task and timer are cancelled first, so calling start again never leaves two
     * timers ticking. The new Timer runs as a daemon thread.
     */
    private void createTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        };
    }

    public void cancel() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        timerTask = null;
        timer = null;
    }

    public CountDownTime getCountDownTime() {
        // Whole seconds are split into hours, minutes and seconds, and each is split into tens and
        // ones. For example, 3725500 ms is 3725 s, which gives hours 1, minutes 2 and seconds 5,
        // read as digits 0 1, 0 2, 0 5.
        int hours = (int) (remainingMillis / 1000 / 3600);
        int minutes = (int) ((remainingMillis / 1000 - hours * 3600) / 60);
        int seconds = (int) (remainingMillis / 1000 - hours * 3600 - minutes * 60);
        CountDownTime countDownTime = new CountDownTime();
        countDownTime.hourTens = hours / 10 + "";
        countDownTime.hourOnes = hours % 10 + "";
        countDownTime.minuteTens = (minutes / 10) + "";
        countDownTime.minuteOnes = (minutes % 10) + "";
        countDownTime.secondTens = (seconds / 10) + "";
        countDownTime.secondOnes = (seconds % 10) + "";
        return countDownTime;
    }

    public void start() {
        createTimer();
        // The first tick fires one second after start, and the rest follow every second.
        timer.schedule(timerTask, 1000, 1000);
    }

    public CountDownUtil setRemainingMillis(long remainingMillis) {
        this.remainingMillis = remainingMillis;
        return this;
    }

    public CountDownUtil setListener(OnCountDownListerner listener) {
        this.listener = listener;
        return this;
    }

    public interface OnCountDownListerner {
        void onTick(CountDownTime time);
    }

    public class CountDownTime {
        public String hourTens;
        public String hourOnes;
        public String minuteTens;
        public String minuteOnes;
        public String secondTens;
        public String secondOnes;
    }
}
