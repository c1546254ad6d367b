package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.remote.SearchGetResourcesBean;
import com.raltanor.networks.ServerErrorTypes;

/** The resources found for a search by words. */
public interface SearchBeansByContentListener {
    void complete(SearchGetResourcesBean resourceDataBean);

    void onFaild(ServerErrorTypes errorType);
}
