package com.raltanor.headportrait.album;

import com.raltanor.headportrait.emoticon.Emoticon;
import com.raltanor.headportrait.emoticon.EmoticonSharePanel;

/**
 * Started on its own thread once the share panel shows: plays the emoticon's GIF in the panel,
 * on the main thread.
 */
public class EmoticonShareRunnable implements Runnable {
    private final PortfolioActivity activity;
    private final Emoticon emoticon;
    private final EmoticonSharePanel panel;

    public EmoticonShareRunnable(PortfolioActivity activity, Emoticon emoticon, EmoticonSharePanel panel) {
        this.activity = activity;
        this.emoticon = emoticon;
        this.panel = panel;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                panel.playGif(emoticon.getGifPath());
            }
        });
    }
}
