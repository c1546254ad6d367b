/*
 * Appends a single ExtendBean to the stored event log. It holds EventManager's lock while it reads
 * the current log file, adds the new record and writes the whole file back. Holding the lock stops
 * concurrent tasks from overwriting each other's additions.
 */
package com.raltanor.event.operators;

import com.raltanor.event.enties.EventLogReqBean;
import com.raltanor.event.enties.ExtendBean;

class EventLogTask implements Runnable {
    EventManager manager;
    String eventName;
    String value;

    @Override
    public void run() {
        // The read, add and write steps must stay under this one lock, because writeEventLog
        // replaces the whole file.
        synchronized (EventManager.getLock(manager)) {
            try {
                Thread.currentThread();
                // Passing null selects the manager's current event file. A missing or unreadable
                // file returns null, and the task then starts a new empty bean.
                EventLogReqBean reqBean = EventManager.readEventLog(manager, null);
                if (reqBean == null) {
                    reqBean = new EventLogReqBean();
                }
                // The number field is always 1 for records added by this task.
                ExtendBean extendBean = new ExtendBean(eventName, value, 1);
                reqBean.extend.add(extendBean);
                EventManager.writeEventLog(manager, reqBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
