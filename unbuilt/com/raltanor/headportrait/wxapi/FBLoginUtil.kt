package com.raltanor.headportrait.wxapi

import android.app.Activity
import com.raltanor.headportrait.aalogin.SSLoginUtil
import com.raltanor.mshare.enties.MUserInfo
import com.raltanor.mshare.facebook.MShareSDK
import com.raltanor.mshare.facebook.listeners.OnLoginListener

object FBLoginUtil {
    fun login(activity: Activity, token: SSLoginUtil.SSLoginListerner4Token?){
        MShareSDK.login(activity,object :OnLoginListener{
            override fun onLoginWithUser(info: MUserInfo?) {
                // token_for_business is passed on as the token with an empty second argument. A
                // missing value counts as a login failure.
                val t = info?.token_for_business
                if (t!=null){
                    token?.onSuccess(t,"")
                }else{
                    token?.onError(SSLoginUtil.getLoginFailError()
                    )
                }
            }

            override fun onError(error: String) {
                token?.onError(SSLoginUtil.getLoginFailError()
                )
            }

            // Cancel is reported through onError with the cancel error, not as a separate
            // callback.
            override fun onCancel() {
                token?.onError(SSLoginUtil.getCancelError()
                )
            }

            // Logout has no effect on this login flow.
            override fun onLogout() {

            }

        })
    }
}
