/*
 * Callback delivering an ArrayList of ComicBean, or a failure that carries no detail.
 */
package com.raltanor.headportrait.data.listeners;

import com.raltanor.datas.request.ComicBean;

import java.util.ArrayList;

public interface OnGetSearchContentResultListener {
    void OnSuccess(ArrayList<ComicBean> resultList);

    void OnFaild();
}
