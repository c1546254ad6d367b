package com.raltanor.headportrait.network;

import com.raltanor.events.enties.EventLogReqBean;
import com.raltanor.events.enties.EventResultBean;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;

import java.util.ArrayList;

/**
 * Sends button clicks kept while the server could not be reached (UploadService's cache 24000) to
 * the event log, where the app's other events go (EventManager), as its entries; succeeded once the
 * server counted them (81000).
 */
public class BtnInfoUploader {

    public boolean succeeded;

    @SuppressWarnings("unchecked")
    public void upload(ArrayList clicks) {
        if (clicks == null) {
            return;
        }
        EventLogReqBean log = new EventLogReqBean();
        log.extend.addAll(clicks);
        succeeded = EventResultBean.STATUES_SUCCESS.equals(
                LoginOutUploader.send(MCRequestClient.newBuilder().url(NIConstants.EventLog).setJsonObj("extend", log)));
    }
}
