/*
 * Forwards each item click from the share list view to the emotion share activity's static click
 * handler. It goes through a static dispatch step that checks a guard value first.
 */
package com.raltanor.headportrait.emoticon.activity;

import android.view.View;
import android.widget.AdapterView;

import com.raltanor.headportrait.emoticon.activity.comments.FlowCheck;
import com.raltanor.headportrait.share.adapter.CommunityListViewAdapter;
import com.raltanor.headportrait.share.view.HShareListview;
import com.raltanor.headportrait.share.view.ViewInfo;

public final class ShareItemClickListener implements HShareListview.onClickEvent {
    /**
     * Activity given at construction; the click path in this class does not read it directly.
     */
    public final EmotionShareActivity activity;

    public ShareItemClickListener(EmotionShareActivity emotionShareActivity) {
        this.activity = emotionShareActivity;
    }

    // Hands the click on to the activity, but only while the guard value is non-negative.
    public static void dispatchClick(Object activity, Object adapterView, Object view, int position, long id,
            Object viewInfo, Object adapter) {
        if (FlowCheck.value() >= 0) {
            // Each untyped argument is cast back to its real type here, so passing a mismatched
            // object throws ClassCastException at this call.
            EmotionShareActivity.handleShareItemClick((EmotionShareActivity) activity, (AdapterView) adapterView,
                    (View) view, position, id, (ViewInfo) viewInfo, (CommunityListViewAdapter) adapter);
        }
    }

    @Override // com.raltanor.headportrait.share.view.HShareListview.onClickEvent
    public final void onShareItemClick(AdapterView adapterView, View view, int position, long id, ViewInfo viewInfo, CommunityListViewAdapter communityListViewAdapter) {
        // The target passed on comes from ClickTargets.resolve, not from the activity field.
        dispatchClick(ClickTargets.resolve(this), adapterView, view, position, id, viewInfo, communityListViewAdapter);
    }
}
