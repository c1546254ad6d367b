package com.raltanor.headportrait.album;

import android.view.View;
import android.widget.ImageView;

import com.raltanor.headportrait.emoticon.Emoticon;

import java.util.ArrayList;

/**
 * A tap on an emoticon's check mark toggles the emoticon as a tap on it does.
 */
public class EmoticonCheckClickListener implements View.OnClickListener {
    private final PortfolioActivity activity;
    private final Emoticon emoticon;

    public EmoticonCheckClickListener(PortfolioActivity activity, Emoticon emoticon, ImageView check) {
        this.activity = activity;
        this.emoticon = emoticon;
    }

    @Override
    public void onClick(View view) {
        int index = ((ArrayList) activity.emoticonPages.get(PortfolioActivity.currentPageIndex)).indexOf(emoticon);
        if (index >= 0) {
            activity.onEmoticonClicked(index);
        }
    }
}
