package com.raltanor.renders.comics.listeners;

import com.raltanor.datas.entities.remote.Header;

import java.util.List;

/**
 * Chooses the head uids that fill the head slots of a cartoon (CartoonRender, CartoonUtil).
 */
public interface OnGetHeadListDegelate {
    List<String> getHeadList(String[] heads, List<Header> headers);
}
