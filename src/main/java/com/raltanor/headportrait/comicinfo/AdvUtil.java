/*
 * Asks the server whether an advertisement exists for a named resource and reports the answer
 * through OnCallback. fetchAdv sends the resource name as the "extend" JSON object to the
 * resource_adv endpoint, and its listener maps the reply to onAdv or onNoAdv.
 */
package com.raltanor.headportrait.comicinfo;

import android.content.Context;

import com.raltanor.headportrait.comicinfo.beans.remotes.GetResAdvRequestBean;
import com.raltanor.headportrait.comicinfo.beans.remotes.GetResAdvResponseBean;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

public class AdvUtil {

    public static void fetchAdv(final Context context, String resName, final OnCallback onCallback) {
        GetResAdvRequestBean bean = new GetResAdvRequestBean();
        bean.resName = resName;
        MCRequestClient.newBuilder()
                .url(NIConstants.resource_adv)
                .setJsonObj("extend", bean)
                .listener(new BaseReqListener<GetResAdvResponseBean>() {
                    @Override
                    public void onSuccess(GetResAdvResponseBean object) {
                        handleResponse(object);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorTypes) {
                        // A failed request is reported as no advertisement rather than as an
                        // error, so callers see only two outcomes.
                        if (onCallback != null) {
                            onCallback.onNoAdv();
                        }
                    }

                    public void handleResponse(GetResAdvResponseBean responseBean) {
                        // Only status 80008 counts as an advertisement; every other status ends in
                        // onNoAdv, as a network failure does.
                        if (responseBean.StatusCode == 80008) {
                            onCallback.onAdv(responseBean);
                        } else {
                            // 不存在广告资源
                            if (onCallback != null) {
                                onCallback.onNoAdv();
                            }
                        }
                    }
                }).build().startRequest();
    }

    public interface OnCallback {
        void onAdv(GetResAdvResponseBean responseBean);

        void onNoAdv();
    }
}
