package com.raltanor.datas.listeners;

import com.raltanor.datas.request.ComicBean;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

/** The comics found for a search. */
public interface SearchBeansListener {
    void complete(List<ComicBean> lst);

    void onFaild(ServerErrorTypes errorType);
}
