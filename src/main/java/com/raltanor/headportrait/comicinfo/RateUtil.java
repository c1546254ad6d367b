/*
 * Static helpers that read and submit a user's score for a resource. checkRating sends the user id
 * and resource name as request parameters, while submitRating posts a JSON bean under "extend".
 * Both report through OnCallback.onRated with a count, an overall score and a user score, or call
 * onFailed on other status codes and transport errors. RateResponseListener treats a list-shaped
 * rating response the same way, but reads its callback from a field instead of a captured
 * parameter.
 */
package com.raltanor.headportrait.comicinfo;

import android.content.Context;
import android.text.TextUtils;

import com.raltanor.headportrait.comicinfo.beans.remotes.CheckRateResponseBean;
import com.raltanor.headportrait.comicinfo.beans.remotes.GetRateResponseBean;
import com.raltanor.headportrait.comicinfo.beans.remotes.RateResourceRequestBean;
import com.raltanor.headportrait.comicinfo.beans.remotes.RateResponseBean;
import com.raltanor.headportrait.comicinfo.beans.remotes.ReqLst;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.HashMap;
import java.util.Map;

public class RateUtil {

    /**
     * Asks for the rating state of resource id for the current user. StatusCode 80009 reports
     * count and Score with userRate fixed at -1, while -80007 passes resp.userScore as userRate.
     * Every other code, and any transport failure, calls onFailed.
     */
    public static void checkRating(Context context,String id,OnCallback call){

        Map<String,String> objReq = new HashMap<>();
        String uid = UserInfoManager.instance().getUserStringId();
        // A missing user id is sent as the literal text "null" instead of being left out, so the
        // UID parameter is always present.
        objReq.put("UID", TextUtils.isEmpty(uid) ? "null" : uid);
        objReq.put("rname",id);

        MCRequestClient.newBuilder().url(NIConstants.check_rating)
                .addParasMap(objReq)
                .listener(new BaseReqListener<CheckRateResponseBean>() {
                    @Override
                    public void onSuccess(CheckRateResponseBean resp) {
                        handleResponse(resp);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {

                        if (call != null){

                            call.onFailed();
                        }
                    }

                    public void handleResponse(CheckRateResponseBean resp){

                        if (resp.StatusCode == 80009) {

                            if (call != null){

                                call.onRated(resp.count, resp.Score,-1);
                            }

                        }else if(resp.StatusCode == -80007){

                            if (call != null){

                                call.onRated(resp.count, resp.Score,resp.userScore);
                            }
                        }
                        else {

                            if (call != null){

                                call.onFailed();
                            }
                        }
                    }
                })
                .build().startRequest();
    }

    /**
     * Submits score val for resource id as a one-entry list with Inner fixed at 0. On 80000 the
     * response's count and Score are reported with userRate 0, so val itself does not come back
     * through the callback.
     */
    public static void submitRating(Context context,String id,int val,OnCallback call){

        RateResourceRequestBean objReq = new RateResourceRequestBean();
        objReq.Inner = 0;
        objReq.UserUID = UserInfoManager.instance().getUserStringId();

        ReqLst l = new ReqLst();
        l.RName = id;
        l.Score = val;

        // Adds to the bean's own Lst, and this method never creates that list itself.
        objReq.Lst.add(l);

        MCRequestClient.newBuilder().url(NIConstants.rate_resource)
                .setJsonObj("extend", objReq)
                .listener(new BaseReqListener<RateResponseBean>() {
                    @Override
                    public void onSuccess(RateResponseBean resp) {
                        handleResponse(resp);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {

                        if (call != null){

                            call.onFailed();
                        }
                    }

                    public void handleResponse(RateResponseBean resp){

                        if (resp.StatusCode == 80000) {

                            if (call != null){

                                call.onRated(resp.count,resp.Score,0);
                            }
                        }
                        else {

                            if (call != null){

                                call.onFailed();
                            }
                        }
                    }
                })
                .build().startRequest();
    }

    public interface OnCallback{

        void onRated(int count,float totalRate,int userRate);

        void onFailed();
    }

    /**
     * The callback field must be set before the request starts; if it is null, every outcome is
     * dropped. On 80008 only the first entry of Lst is used, and an empty list is reported as
     * onFailed, not as a rating of zero.
     */
    static final class RateResponseListener extends BaseReqListener<GetRateResponseBean> {
        RateUtil.OnCallback callback;
        @Override
        public void onSuccess(GetRateResponseBean resp) {
            onRateResponse(resp);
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
}
