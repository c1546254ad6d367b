package com.raltanor.headportrait.emoticon.activity.mainact_fragments;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.BaseHeadManager;

import java.util.ArrayList;

class ContentFragment$7 extends BaseReqListener {

    /**
     * Returns null unless the status is negative; parse must be a BaseHeadManager.
     */
    public static ArrayList parseHeadInfos(Object parse) {
        int status = HeadManagerHolder.getStatus();
        if (status < 0) {
            return ((BaseHeadManager) parse).getHeadInfos();
        }
        return null;
    }

}
