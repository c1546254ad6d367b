package com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews;

import android.view.View;

import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.event.EventTypes;
import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.anewrequests.serverbeans.dailynew.DailyResource;

class DailyNewAdapter$10 implements View.OnClickListener {
    boolean isLiked;
    DailyResource resource;
    View view;
    String resCode;
    int position;
    DailyNewAdapter adapter;
    DailyNewAdapter$10(DailyNewAdapter adapter, boolean isLiked, DailyResource resource, View view, String resCode, int position) {
        this.adapter = adapter;
        this.isLiked = isLiked;
        this.resource = resource;
        this.view = view;
        this.resCode = resCode;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // If isLiked was set when this listener was built, the tap only forwards to onLikeClick
        // and never touches favorites.
        if(isLiked) {
            adapter.clickListener.onLikeClick(resource);
            return;
        }

        // A selected button removes the favorite; this branch does not check the login flag.
        if (view.isSelected()) {
            FBEvent.logEvent(FBEventTypes.Emoticon_Like_Cancel, resCode);
            EventManager.instance.recordEvent(EventTypes.Emoticon_Like_Cancel, resCode);
            adapter.removeFavorite(resource);
            view.setSelected(false);
            resource.setHasFavorate(false);
            new SystemBlackToast(DailyNewAdapter.getActivity(adapter), DailyNewAdapter.getActivity(adapter).getString(2131887553));
            return;
        }

        // Adding a favorite requires the "isLogin" flag; otherwise the tap does nothing and logs
        // no event.
        if (!SharedPreferencesManager.getInstance().getBoolean("isLogin"))
            return;

        FBEvent.logEvent(FBEventTypes.Emoticon_Like, resCode);
        EventManager.instance.recordEvent(EventTypes.Emoticon_Like, resCode);
        DailyNewAdapter.handleFavorite(adapter, resource, view, position);
    }
}
