package com.raltanor.event.operators;

import com.raltanor.event.enties.EventLogReqBean;
import com.raltanor.event.enties.ExtendBean;

class EventManager$1 implements java.lang.Runnable
{
    String eventName;
    String value;
    EventManager manager;

    @Override
    public void run()
    {
        // Holding the lock keeps the read, append and write as one step, so concurrent events do
        // not overwrite each other's entries.
        synchronized(EventManager.getLock(manager)){
            try {
                Thread.currentThread();
                EventLogReqBean eventLogReqBean = EventManager.readEventLog(manager, null);
                if(eventLogReqBean == null){
                    eventLogReqBean = new EventLogReqBean();
                }
                // Each event adds one entry with number 1.
                eventLogReqBean.extend.add(new ExtendBean(eventName, value, 1));
                EventManager.writeEventLog(manager, eventLogReqBean);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
