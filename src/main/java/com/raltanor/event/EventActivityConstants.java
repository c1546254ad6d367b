/*
 * Maps each tracked Activity class to the pair of EventTypes reported when that page is shown and
 * hidden. A static initializer fills the map once, and getActivityEvent only reads it afterwards.
 */
package com.raltanor.event;

import com.raltanor.headportrait.camera.activity.AdjustActivity;
import com.raltanor.headportrait.camera.activity.CameraActivity;
import com.raltanor.headportrait.createavatar.activities.AlbumListActivity;
import com.raltanor.headportrait.emoticon.activity.EmoticonSearchActivity;
import com.raltanor.headportrait.newdressinglikebbmoji.activity.NewDressingActivity;
import com.raltanor.headportrait.set.activity.AboutActivity;
import com.raltanor.headportrait.set.activity.DetailUserActivity;
import com.raltanor.headportrait.set.activity.LanguageSetActivity;
import com.raltanor.headportrait.set.activity.SetActivity;

import java.util.HashMap;
import java.util.Map;

public class EventActivityConstants {
    // activity class -> its show/hide page events
    private static Map<Class<?>, EventActivityItem> activityEvents;
    /**
     * Holds one page's pair. Settings pages register their Start/Stop constants here as their
     * show/hide pair.
     */
    private static class EventActivityItem {
        public EventTypes showEvent;
        public EventTypes hideEvent;
        private EventActivityItem(EventTypes show,EventTypes hide) {
            showEvent = show;
            hideEvent = hide;
        }
    }
    static{
        // Lookups use the exact Class object, so a subclass of a registered activity finds no
        // entry.
        activityEvents = new HashMap<Class<?>, EventActivityItem>();
        activityEvents.put(AlbumListActivity.class, new EventActivityItem(EventTypes.Comic_HeadAlbum_Page_Show,EventTypes.Comic_HeadAlbum_Page_Hide));
        activityEvents.put(CameraActivity.class, new EventActivityItem(EventTypes.Camera_Page_Show,EventTypes.Camera_Page_Hide));
        activityEvents.put(AdjustActivity.class, new EventActivityItem(EventTypes.Adjust_Page_Show,EventTypes.Adjust_Page_Hide));
        // This is the only registered pair whose constants declare a parameter key, fromType.
        activityEvents.put(NewDressingActivity.class, new EventActivityItem(EventTypes.FaceEdit_Page_Show,EventTypes.FaceEdit_Page_Hide));
        activityEvents.put(SetActivity.class, new EventActivityItem(EventTypes.Set_Page_Start,EventTypes.Set_Page_Stop));
        activityEvents.put(LanguageSetActivity.class, new EventActivityItem(EventTypes.LanguageSet_Page_Start,EventTypes.LanguageSet_Page_Stop));
        activityEvents.put(AboutActivity.class, new EventActivityItem(EventTypes.About_Page_Start,EventTypes.About_Page_Stop));
        activityEvents.put(DetailUserActivity.class, new EventActivityItem(EventTypes.UserDetail_Page_Start,EventTypes.UserDetail_Page_Stop));
        // Nine activities are registered. Any other class gets null from getActivityEvent.
        activityEvents.put(EmoticonSearchActivity.class, new EventActivityItem(EventTypes.EmotionSearchWords_Page_Show,EventTypes.EmotionSearchWords_Page_Hide));
        }

    /**
     * Returns null for an unregistered class. Example: AboutActivity with isShow false yields
     * About_Page_Stop, and with true yields About_Page_Start.
     */
    public static EventTypes getActivityEvent(Class<?> clz, boolean isShow){
        EventActivityItem eventItem = activityEvents.get(clz);
        if (eventItem != null){
            return isShow?eventItem.showEvent:eventItem.hideEvent;
        }
        return null;
    }


}
