/*
 * Runs a WeChat login with the WeixinUtil created for the activity and relays each outcome to the
 * token listener. Every call to that listener is posted to ThreadManager's main handler. Denial
 * and errors give the login-fail code, and cancel gives getFailCode. When user info arrives, the
 * head image is fetched and uploaded through UpdateHeadRequest, and the returned small icon URL
 * goes to ImageUtil.updateHeadListener.
 */
package com.raltanor.headportrait.wxapi

import android.app.Activity
import com.raltanor.common.loading.UIUtil
import com.raltanor.common.threads.ThreadManager
import com.raltanor.headportrait.aalogin.SSLoginUtil
import com.raltanor.headportrait.set.entity.remote.UpLoadHeadServer
import com.raltanor.headportrait.set.request.UpdateHeadRequest
import com.raltanor.headportrait.set.util.ImageUtil
import com.raltanor.headportrait.statistics.GetPhoneInfo
import com.raltanor.mshare.WeixinUtilConfig
import com.raltanor.mshare.qq.Util
import com.raltanor.weixinutil.entities.WXUserInfo
import com.raltanor.weixinutil.listener.OnLoginListener

object WXLoginUtil {
    fun login(activity: Activity,token: SSLoginUtil.SSLoginListerner4Token?){
        val wx = WeixinUtilConfig.createWeixinUtil(activity)
        wx.login(object :OnLoginListener(){
            override fun onAuthDenied() {
                ThreadManager.getMainHandler().post {
                    token?.onError(SSLoginUtil.getLoginFailCode()
                    )
                }
            }

            override fun onError(error: String?) {
                ThreadManager.getMainHandler().post {
                    token?.onError(SSLoginUtil.getLoginFailCode()
                    )
                }
            }

            override fun onUserCancel() {
                ThreadManager.getMainHandler().post {
                    token?.onError(SSLoginUtil.getFailCode()
                    )
                }
            }

            // Returns true only when the listener, nickname and code are all present. The nickname
            // and code then become onToken's two arguments; if any of them is missing, the result
            // is the login-fail code.
            override fun onCodeReceived(nickName: String?, code: String?):Boolean {
                if(token==null||nickName==null||code==null){
                    ThreadManager.getMainHandler().post {
                        token?.onError(SSLoginUtil.getLoginFailCode()
                        )
                    }
                    return false
                }
                ThreadManager.getMainHandler().post {
                    token.onToken(nickName,code)
                }
                return true
            }

            override fun onUserInfo(userInfo: WXUserInfo?) {
                updateHead(activity,userInfo)
            }

        })
    }



    /**
     * Uploads only when a network is available and shows a no-network toast otherwise. Both
     * bitmaps are fetched from the same headImgUrl.
     */
    private fun updateHead(activity: Activity, userInfo: WXUserInfo?){
        if (GetPhoneInfo.isNetworkAvailable()){
            val frameHead =
                Util.getBitmap(userInfo!!.headImgUrl)
            val smallHead =
                Util.getBitmap(userInfo.headImgUrl)
            UpdateHeadRequest(activity, frameHead, smallHead).request(object:UpdateHeadRequest.UpdateUserHeadListener{
                // Upload failure is ignored.
                override fun fail() {
                }

                override fun success(infoServer: UpLoadHeadServer){
                    // The listener is optional, so with none set the URL is dropped.
                    ImageUtil.updateHeadListener?.success(infoServer.SmallIconUrl)
                }
            })
        }else{
            UIUtil.showNoNetworkToast()
        }

    }
}
