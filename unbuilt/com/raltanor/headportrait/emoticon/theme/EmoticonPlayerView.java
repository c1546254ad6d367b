/*
 * Decodes an emoticon byte array into timed frame bitmaps and plays them in an ImageView by
 * posting tasks to the view's own queue. loadEmoticon stores the bytes in playerState and keeps
 * the decoded frames. startPlaying sets state 1100 and posts a PlayFrameTask. stopPlaying sets
 * 1300, clears the stored data and name, posts a StopTask, cancels the pending play task and
 * recycles the frame bitmaps. onDraw draws only in state 1100, and detaching stops playback.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltanor.cartoonme.CartoonMe;
import com.raltanor.cartoonme.DecodeResult;
import com.raltanor.headportrait.emoticon.EmoticonFrame;
import com.raltanor.headportrait.helpers.AppSettings;
import com.raltanor.headportrait.multiperson.HeadInfoBean;
import com.raltanor.headportrait.utils.AppData;

import java.util.Iterator;
import java.util.Vector;

public class EmoticonPlayerView extends ImageView {
    public Runnable run = null;
    Vector frameBeans;

    /**
     * Static, so every instance shares it and each decode replaces its contents.
     */
    static Vector cartoonEmoticons = new Vector();

    public EmoticonPlayerState playerState = new EmoticonPlayerState(
            EmoticonPlayerView.this);

    public EmoticonPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonPlayerView(Context context) {
        super(context);
    }

    public EmoticonPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadEmoticon(byte[] emoticon) {
        playerState.setData(emoticon);
        this.setFrameBeans(this.decodeFrames(emoticon));

    }

    public Vector decodeFrames(byte[] data) {
        int result_frameCount = 0;

        cartoonEmoticons.clear();
        // Takes the first entry of AppData.headInfoList, so the list must not be empty when
        // decoding.
        HeadInfoBean bean = (HeadInfoBean) AppData.headInfoList.get(0);
        cartoonEmoticons.add(bean.getCartoonEmoticon());

        DecodeResult result = CartoonMe.decode(
                data, null, new DecodeCallback(EmoticonPlayerView.this),
                AppSettings.instance.getDecodeOption());
        Vector framsVector = null;
        // Null when CartoonMe.decode gives no result; otherwise one EmoticonFrame per frame,
        // holding getFrame(i, 0) and that frame's delay.
        if (result != null) {
            result_frameCount = result.getFrameCount();
            framsVector = new Vector();
            for (int i = 0; i < result_frameCount; i++) {
                EmoticonFrame frameBean = new EmoticonFrame();

                Bitmap b = result.getFrame(i, 0);
                frameBean.setBitmap(b);
                frameBean.setDelay(result.getFrameDelay(i));
                framsVector.add(frameBean);

            }
            // Released only after all frames have been read out.
            result.release();
            // 释放资源
        }

        return framsVector;
    }

    public void startPlaying() {
        // 1100: playing
        playerState.setState(1100);
        run = new PlayFrameTask(EmoticonPlayerView.this);
        EmoticonPlayerView.this.post(run);
    }

    public void stopPlaying() {
        // 1300: stopped
        playerState.setState(1300);
        playerState.setData((byte[]) null);
        playerState.setResourceName("");
        EmoticonPlayerView.this.post(new StopTask(EmoticonPlayerView.this));

        // Only the task created by the last startPlaying is removed from the queue.
        if (run != null)
            EmoticonPlayerView.this.removeCallbacks(run);

        // Each frame bitmap not yet recycled is recycled; the list itself is kept.
        if (frameBeans != null) {
            Bitmap b = null;
            for (Iterator iter = frameBeans.iterator(); iter.hasNext(); ) {
                EmoticonFrame iframebean = (EmoticonFrame) iter.next();
                b = iframebean.getBitmap();
                if (b != null && !b.isRecycled())
                    b.recycle();
            }

        }
    }


    public Vector getFrameBeans() {
        return frameBeans;
    }

    public void setFrameBeans(Vector a_frameBeans) {
        this.frameBeans = a_frameBeans;
    }

    public String getResourceName() {
        return playerState.getResourceName();
    }

    public void setResourceName(String name) {
        playerState.setResourceName(name);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stopPlaying();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any other state, such as 1300 after stopPlaying, skips drawing, so recycled frames are
        // not drawn.
        if (this.playerState.getState() == 1100) {
            try {
                super.onDraw(canvas);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
