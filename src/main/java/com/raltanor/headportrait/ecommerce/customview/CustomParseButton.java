/*
 * A button view that stacks a static top image over a frame-animated image, and starts the
 * animation as soon as it is built. Two pre-draw listeners match the root's height to the top
 * image and hide the animated image below the view by a negative bottom margin as tall as itself.
 * Each click starts a background thread that, every 50 ms for 120 steps, posts a new top margin to
 * the UI thread, sliding the animated image one way or the other. A new click interrupts the
 * running thread, and updates posted by an older thread are dropped.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;

/**
 * 解析按钮
 */
public class CustomParseButton extends RelativeLayout {
    View rootView =null;
    private Context context = null;
    ImageView topImage;
    ImageView animatedImage;
    private AnimationDrawable animation;
    /**
     * Holds only the newest slide thread; posted updates compare against it to find out whether
     * they are stale.
     */
    private Thread motionThread = null;

    public CustomParseButton(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CustomParseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CustomParseButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    private void initView() {

        rootView = LayoutInflater.from(context).inflate(R.layout.custom_button_parse, this);
        topImage = (ImageView) findViewById(R.id.activity_two_button_img);

        animatedImage = (ImageView) findViewById(R.id.activity_two_button_child_img);

        animatedImage.setImageResource(R.drawable.gif_flash);
        // The cast needs gif_flash to load as an AnimationDrawable, or it throws
        // ClassCastException.
        animation = (AnimationDrawable)animatedImage.getDrawable();
        animation.start();

        //获取下载按钮的尺寸
        ViewTreeObserver vto = topImage.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                int height = topImage.getMeasuredHeight();
                // rootView is this view itself, since inflate with a root returns that root; the
                // cast needs this view to sit in a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.getLayoutParams();
                params.height = height;
                rootView.setLayoutParams(params);
                // The listener is never removed and returns true so drawing goes on, so the height
                // is set again before every frame.
                return true;
            }
        });

        //获取下载gif的尺寸并且设置不显示
        vto = animatedImage.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // This reads the measured height, so the bottom margin is minus the image's own
                // height.
                int width = animatedImage.getMeasuredHeight();
                LayoutParams params  = (LayoutParams) animatedImage.getLayoutParams();
                params.bottomMargin = -width;
                animatedImage.setLayoutParams(params);
                return true;
            }
        });

        rootView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The height is read when the click happens, so a resized view slides over its
                // current height.
                final int height = topImage.getHeight();
                LayoutParams params  = (LayoutParams) animatedImage.getLayoutParams();
                // Interrupting makes the old thread's sleep throw, and its catch block breaks the
                // loop.
                if (motionThread != null) {
                    motionThread.interrupt();
                }
                // The current top margin picks the direction: above zero slides from the full
                // height downward, otherwise it slides from below zero upward.
                if(params.topMargin>0){

                    motionThread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            final Thread self = Thread.currentThread();
                            for (int i = 0; i < 120; i++) {
                                try {
                                    // Each step moves 1% of the height. With height 200: i=0 gives
                                    // 200, i=50 gives 100, i=119 gives -38. 120 steps of 50 ms
                                    // last about six seconds.
                                    final int margin =   (int)(height-height*i*0.01);
                                    Thread.sleep(50);
                                    // The margin value and setLayoutParams are both applied on the
                                    // UI thread, and only by the latest run.
                                    animatedImage.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (motionThread != self) {
                                                return;
                                            }
                                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) animatedImage.getLayoutParams();
                                            params.topMargin = margin;
                                            animatedImage.setLayoutParams(params);

                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                        }
                    });
                    motionThread.start();

                }else{
                    motionThread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            final Thread self = Thread.currentThread();
                            for (int i = 120; i > 0; i--) {
                                try {
                                    // Counting down from 120, height 200 gives -40 at i=120 and
                                    // 198 at i=1. That ends above zero, so the next click slides
                                    // the other way.
                                    final int margin =   (int)(height-height*i*0.01);
                                    Thread.sleep(50);
                                    animatedImage.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Runnables already queued by an older thread can run
                                            // after a newer click; this check discards them.
                                            if (motionThread != self) {
                                                return;
                                            }
                                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) animatedImage.getLayoutParams();
                                            params.topMargin = margin;
                                            animatedImage.setLayoutParams(params);

                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                        }
                    });
                    motionThread.start();
                }
            }
        });
    }


}
