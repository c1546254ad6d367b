/*
 * Frame animation that reports its start and end: start posts a Handler runnable that, on each
 * tick, checks whether the last frame is the current drawable, reposting itself until it is and
 * then calling onEnd. The tick interval comes from the frame durations and is cached in
 * totalDuration after the first lookup; stop and a fresh start both cancel any pending tick.
 */
package net.telrevan.aimee.utils.custom;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

public class MyFrameAnimation extends AnimationDrawable {

    private Handler handler = new Handler();
    private OnFrameAnimationListener listener;
    /**
     * Longest frame duration seen, 0 until first computed; later ticks use it uncapped, so frames
     * of 200 and 1500 ms give a first delay of 1000 ms and 1500 ms on every tick after that.
     */
    private int totalDuration;

    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            // Keep polling until the last frame is shown
            if (getFrame(getNumberOfFrames() - 1) != getCurrent()) {
                scheduleNextFrame();
            } else {
                finishAnimation();
            }
        }
    };

    // Longest frame duration; the returned delay is capped at one second.
    private int getFrameDelay() {
        for (int i = 0; i < getNumberOfFrames(); i++) {
            if (totalDuration < getDuration(i))
                totalDuration = getDuration(i);
        }
        return totalDuration > 1000 ? 1000 : totalDuration;
    }

    // Notify the listener and stop polling
    private void finishAnimation() {

        if (listener != null) {
            listener.onEnd();
        }
        handler.removeCallbacks(frameRunnable);
    }

    @Override
    public void start() {
        super.start();
        // Cancelling first keeps a restart from leaving two ticks queued at once.
        handler.removeCallbacks(frameRunnable);
        scheduleNextFrame();
        if (listener != null) {
            listener.onStart();
        }
    }

    private void scheduleNextFrame() {
        handler.postDelayed(frameRunnable, totalDuration == 0 ? getFrameDelay()
                : totalDuration);
    }

    @Override
    public void stop() {
        super.stop();
        handler.removeCallbacks(frameRunnable);
    }

    public void setFrameAnimationListener(OnFrameAnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the start and the end of the animation
     */
    public interface OnFrameAnimationListener {
        void onEnd();

        void onStart();
    }

}
