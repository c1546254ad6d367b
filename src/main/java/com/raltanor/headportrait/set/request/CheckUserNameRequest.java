/*
 * Asks the server whether a user name is already taken and reports the answer through
 * CheckUserNameListener. Status 0 means the name is free and 113011 means it is taken. Any other
 * status, a null response or a transport failure means the check failed.
 */
package com.raltanor.headportrait.set.request;

import android.content.Context;

import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.entity.remote.BaseBean;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

/**
 * 用户名是否存在
 *
 */
public class CheckUserNameRequest {

    public interface CheckUserNameListener{
        void exist(boolean isExist);
        void fail();
    }
    /**
     * Sends only the user name. No network check or loading UI is handled here, so callers must
     * handle both.
     */
    public void requestExist(final Context context, String userName, final CheckUserNameListener checkUserNameListener){
        MCRequestClient.newBuilder()
                .url(NIConstants.check_username)
                .addKeyValue("username",userName)
                .listener(new BaseReqListener<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // Checks null first, so a null response falls through to fail.
                        if(baseBean!=null && baseBean.StatusCode == 0){
                            //不存在
                            if(checkUserNameListener != null){
                                checkUserNameListener.exist(false);
                            }
                        }else if(baseBean!=null && baseBean.StatusCode == 113011){
                            //存在
                            if(checkUserNameListener != null){
                                checkUserNameListener.exist(true);
                            }
                        }
                        else {
                            if(checkUserNameListener!=null)
                                checkUserNameListener.fail();
                        }
                    }

                    @Override
                    public void onFail(ServerErrorTypes response) {
                        if(checkUserNameListener!=null)
                            checkUserNameListener.fail();
                    }
                })
                .build()
                .startRequest();
    }

}
