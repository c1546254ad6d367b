/*
 * Frame animation drawable that reports when playback reaches its last frame. start polls the
 * current frame with a Handler at a fixed interval. Once the last frame is showing, onEnd fires
 * and polling stops. stop cancels polling without raising onEnd.
 */
package com.raltanor.headportrait.utils.custom;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

public class MyFrameAnimation extends AnimationDrawable {

    /**
     * Zero until the first poll, after which it holds the largest frame duration uncapped.
     * Example: frames of 80, 120 and 1500 ms give a first delay of 1000 (capped) and 1500 ms for
     * every later delay.
     */
    private int frameDuration;
    private OnFrameAnimationListener listener;

    /**
     * Runs onEnd when the animation has finished, for callers that only need the end.
     */
    public void setAnimationListener(final Runnable onEnd) {
        // There is one listener slot, so this replaces any listener set earlier, and onStart does
        // nothing.
        setOnFrameAnimationListener(new OnFrameAnimationListener() {
            @Override
            public void onEnd() {
                onEnd.run();
            }

            @Override
            public void onStart() {
            }
        });
    }

    public interface OnFrameAnimationListener {
        void onStart();
        void onEnd();
    }

    /**
     * new Handler() binds to the looper of the creating thread, so the drawable must be built on a
     * thread that has a Looper.
     */
    private Handler handler = new Handler();
    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            // Compares Drawable identity, so if the last frame's drawable object also appears
            // earlier in the list, the end is reported at that earlier frame.
            if (getFrame(getNumberOfFrames()-1) != getCurrent()) {
                advanceFrame();
            } else {
                finishFrames();
            }
        }
    };

    private int getFrameDelay() {
        for(int i=0;i<getNumberOfFrames();i++){
            if(frameDuration < getDuration(i))
                frameDuration = getDuration(i);
        }
        return frameDuration > 1000 ? 1000: frameDuration;
    }

    private void advanceFrame() {
        postNextFrame();
    }

    private void finishFrames() {
        stopFrameLoop();
    }
    
    private void postNextFrame() {
        handler.postDelayed(frameRunnable,frameDuration == 0? getFrameDelay():frameDuration);
    }

    private void stopFrameLoop() {
        if(listener != null){
            listener.onEnd();
        }
        handler.removeCallbacks(frameRunnable);
    }

    public void setOnFrameAnimationListener(OnFrameAnimationListener listener){
        this.listener = listener;
    }

    @Override
    public void start() {
        super.start();
        // Drops any pending poll so that restarting never leaves two loops posting the runnable.
        handler.removeCallbacks(frameRunnable);
        postNextFrame();
        if(listener != null)
            listener.onStart();

    }

    @Override
    public void stop() {
        super.stop();
        handler.removeCallbacks(frameRunnable);
        // 停掉时，不需要有动画了
    }
}
