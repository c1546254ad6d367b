/*
 * Plays drawable resources one after another in an ImageView, then hides the view.
 * startFrameAnimation pads the delay array to one entry per frame and hands both arrays to
 * MyAnimation. MyAnimation shows each frame and posts the next one after that frame's delay.
 */
package com.raltanor.headportrait.utils;

import android.view.View;
import android.widget.ImageView;

public class GifViewUtil {
    private static class MyAnimation {

        private ImageView imageView;


        private int[] delays;


        private int[] frames;

        public MyAnimation(ImageView imageView, int[] frames, int[] delays) {
            this.imageView = imageView;
            this.delays = delays;
            this.frames = frames;
            imageView.setVisibility(View.VISIBLE);

            showFrame(0);
        }

        /**
         * Each step is a new post on the view's queue rather than a nested call, so long sequences
         * do not deepen the stack. The last frame stays up for its own delay before the view is
         * hidden.
         */
        private void showFrame(final int index) {
            imageView.setImageResource(frames[index]);
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (index == frames.length - 1) {
                        imageView.setVisibility(View.GONE);
                        return;
                    } else
                        showFrame(index + 1);
                }
            }, delays[index]);
        }

    }


    /**
     * 开始逐帧播放，播放完最后一帧后隐藏imageView。
     *
     * @param imageView 显示帧的ImageView
     * @param images    每一帧的drawable资源
     * @param times     每一帧的显示时长（毫秒）
     */
    public static void startFrameAnimation(ImageView imageView, int[] images, int[] times) {
        if (images == null || images.length == 0)
            return;
        int[] filledTimes = null;
        // Example: four images with times {200, 50} become {200, 50, 50, 50}. Null or empty times
        // give 100 ms for every frame, and an array that is long enough is used as given.
        if (times == null || times.length < images.length) {
            filledTimes = new int[images.length];
        }

        if (filledTimes != null) {
            //确保每一帧图片有一个时间
            for (int i = 0; i < images.length; i++) {
                if (times != null && i < times.length)
                    filledTimes[i] = times[i];
                else
                    filledTimes[i] = (times == null || times.length == 0) ? 100 : times[times.length - 1];
            }
            times = filledTimes;
        }
        new MyAnimation(imageView, images, times);
    }

}
