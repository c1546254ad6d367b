/*
 * Runs a sign-in through MShareSDK and reports to the optional token listener. A returned token
 * gives onToken, while an error or a missing token gives the login-fail code. Cancel gives
 * SSLoginUtil.getFailCode(), as in WXLoginUtil.
 */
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
                // The token the sign-in gives back is passed on with an empty second argument. A
                // missing value counts as a login failure.
                val t = info?.token
                if (t!=null){
                    token?.onToken(t,"")
                }else{
                    token?.onError(SSLoginUtil.getLoginFailCode()
                    )
                }
            }

            override fun onError(error: String) {
                token?.onError(SSLoginUtil.getLoginFailCode()
                )
            }

            override fun onCancel() {
                token?.onError(SSLoginUtil.getFailCode()
                )
            }

            // Logout is ignored during login.
            override fun onLogout() {

            }

        })
    }
}
