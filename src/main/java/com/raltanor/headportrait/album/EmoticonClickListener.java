package com.raltanor.headportrait.album;

import android.view.View;

import com.raltanor.headportrait.R;

/**
 * A tap on an emoticon tile: shares it, or picks it while editing.
 */
public class EmoticonClickListener implements View.OnClickListener {
    /** The tiles' pictures, in their order on a page (a photo page has the first six). */
    static final int[] TILE_IDS = {R.id.viewImageEmoticon0, R.id.viewImageEmoticon1, R.id.viewImageEmoticon2,
            R.id.viewImageEmoticon3, R.id.viewImageEmoticon4, R.id.viewImageEmoticon5, R.id.viewImageEmoticon6,
            R.id.viewImageEmoticon7, R.id.viewImageEmoticon8, R.id.viewImageEmoticon9, R.id.viewImageEmoticon10,
            R.id.viewImageEmoticon11};
    private final PortfolioActivity activity;

    public EmoticonClickListener(PortfolioActivity activity) {
        this.activity = activity;
    }

    static int tileIndex(View view) {
        for (int i = 0; i < TILE_IDS.length; i++) {
            if (TILE_IDS[i] == view.getId()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View view) {
        int index = tileIndex(view);
        if (index >= 0) {
            activity.onEmoticonClicked(index);
        }
    }
}
