/*
 * Maps activity classes to a pair of event types, one for start and one for stop. The map is
 * static and shared by every subclass. Each constructor calls the subclass hook that fills it, and
 * lookups then pick the start or stop event for a class.
 */
package com.raltanor.events;

import com.raltanor.events.interfaces.IEventTypes;

import java.util.Map;

public abstract class BaseEventActivityConstants {

    protected static Map<Class<?>, EventActivityItem> eventActivityMap;


    //子类在此填充eventActivityMap
    protected abstract void initActivityEvents();

    public BaseEventActivityConstants() {
        // The hook runs before the subclass's own field initializers, so it can only rely on
        // static or constant data.
        initActivityEvents();
    }

    public static class EventActivityItem {
        public IEventTypes startEvent;
        public IEventTypes stopEvent;

        public EventActivityItem(IEventTypes start, IEventTypes stop) {
            this.startEvent = start;
            this.stopEvent = stop;
        }
    }

    /**
     * Returns null for a class with no entry. The map starts out null, so a subclass must have
     * been constructed before the first lookup.
     */
    public IEventTypes GetEventNameByActivity(Class<?> cls, boolean isStart) {
        EventActivityItem item = eventActivityMap.get(cls);
        if (item != null) {
            if (isStart) {
                return item.startEvent;
            } else {
                return item.stopEvent;
            }
        } else {
            return null;
        }
    }
}
