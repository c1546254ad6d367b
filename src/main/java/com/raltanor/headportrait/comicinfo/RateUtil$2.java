package com.raltanor.headportrait.comicinfo;

import com.raltanor.headportrait.comicinfo.beans.remotes.GetRateResponseBean;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

/**
 * Listener for a GetRateResponseBean. Only StatusCode 80008 counts as success, and only the first
 * entry of Lst is used; the user's score is always reported as 0.
 */
final class RateUtil$2 extends BaseReqListener<GetRateResponseBean> {
    RateUtil.OnCallback callback;
    @Override
    public void onSuccess(GetRateResponseBean resp) {
        onRateResponse((GetRateResponseBean) resp);
    }

    @Override
    public void onFail(ServerErrorTypes error) {

        if (callback != null){

            callback.onFailed();
        }
    }

    public void onRateResponse(GetRateResponseBean resp){

        if (resp.StatusCode == 80008) {

            if (callback != null){

                // An empty list is treated as a failure. Lst must be non-null.
                if (resp.Lst.isEmpty()){

                    callback.onFailed();
                }
                else{

                    callback.onRated(resp.Lst.get(0).count,resp.Lst.get(0).Score,0);
                }
            }

        } else {

            if (callback != null){

                callback.onFailed();
            }
        }
    }
}
