/*
 * Runs a one-tap verification login through the SecVerify SDK and passes the resulting
 * VerifyResult to the server login request. initVerify stores the context weakly, applies the
 * portrait and landscape page styles and turns off automatic closing of the authorization page. It
 * then starts verify, but only when the SDK reports support. verify shows a progress dialog,
 * registers page-event handlers that only log, and on completion calls requestLogin. Only server
 * success and user cancel reach the caller's loginMobSec listener, and a failed server login runs
 * preVerify again.
 */
package com.raltanor.headportrait.login

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import com.raltanor.headportrait.aalogin.SSLoginUtil
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.login.util.CustomizeUtils
import com.raltanor.networks.ServerErrorTypes
import com.mob.secverify.OAuthPageEventCallback
import com.mob.secverify.OperationCallback
import com.mob.secverify.SecVerify
import com.mob.secverify.UiLocationHelper
import com.mob.secverify.VerifyCallback
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.datatype.VerifyResult
import java.lang.ref.WeakReference

object LoginMobUtil {
    /**
     * Maps the numeric type to its name with SSLoginUtil.typeName and forwards it, the verify
     * result, openid and listener to RequestManage.loginMobSec. verify calls it with
     * SSLoginUtil.getMobSec() and an empty openid.
     */
    fun requestLogin(context: Context?,type: Int,data: VerifyResult,openid:String,listerner: RequestManage.OnLoginListerner){
        RequestManage.Inst(context).loginMobSec(
            SSLoginUtil.typeName(type),
            data,openid,listerner
        )
    }

    val tag = "LoginMobUtil"
    private val requestCode = 1001
    /**
     * Fixed at 0, so every getPageMode() == 1 check in verify is false. The authorization page is
     * then closed only by onVerifyResult when it receives a non-null result.
     */
    private val oauthPageMode = 0
    /**
     * Set from SecVerify.isVerifySupport in initVerify, which starts verify only when this is
     * true.
     */
    private var verifySupported = false
    /**
     * Held through a WeakReference so this process-wide object does not keep an Activity alive.
     * Once that object is collected, context reads null.
     */
    private var contextRef: WeakReference<Context>? = null
    var context: Context?
        get() = contextRef?.get()
        private set(value) {
            contextRef = if (value == null) null else WeakReference(value)
        }
    /**
     * The UI settings and the auto-finish flag are applied before verify is started.
     */
    fun initVerify(ctx: Context, sec: SSLoginUtil.loginMobSec?) {
        this.context = ctx
        LoginMobUtil.applyUiSettings()
        // With automatic closing off, the authorization page stays open until this code calls
        // SecVerify.finishOAuthPage.
        SecVerify.autoFinishOAuthPage(false) //强制关闭SDK自己关闭授权界面
        verifySupported = SecVerify.isVerifySupport()
        if (verifySupported) {
            verify(sec)
        }
    }

    fun getPageMode(): Int {
        return oauthPageMode
    }

    /**
     * Starts SecVerify.preVerify with a 5000 ms timeout and ignores both outcomes. verify calls it
     * again after a failed server login.
     */
    fun preVerify() {
        SecVerify.setTimeOut(5000)
        SecVerify.preVerify(object : OperationCallback<Any>() {
            override fun onComplete(data: Any?) {}
            override fun onFailure(e: VerifyException) {}
        })
    }

    fun verify(sec: SSLoginUtil.loginMobSec?) {
        CommonProgressDialog.showProgress(context)
        // Every handler registered here only writes a timestamped log line.
        SecVerify.OtherOAuthPageCallBack { callback -> registerPageCallbacks(callback) }
        SecVerify.verify(object : VerifyCallback() {
            // Only dismisses the progress dialog; sec is not notified.
            override fun onOtherLogin() {
                if (getPageMode() == 1) {
                    SecVerify.finishOAuthPage()
                }
                CommonProgressDialog.dismissProgress()
            }

            override fun onUserCanceled() {
                CommonProgressDialog.dismissProgress()
                // User cancel is the only SDK outcome reported to sec as a failure, with code 101.
                sec?.onFail(101)
            }

            override fun onFailure(e: VerifyException) {

                if (getPageMode() == 1) {
                    SecVerify.finishOAuthPage()
                }
                CommonProgressDialog.dismissProgress()
                Log.e(tag, "verify failed", e)
                val code = e.code
                val message = e.message
                val throwable = e.cause
                val extra = if (throwable == null) null else throwable.message

                val sb = StringBuilder()
                sb.append("错误码: ").append(code).append("\n错误信息: ").append(message)
                TextUtils.isEmpty(extra)
                // With a null result, onVerifyResult leaves the page open and only dismisses the
                // SDK's dialog; sec is not notified.
                onVerifyResult(null)
            }

            override fun onComplete(data: VerifyResult) {
                if (getPageMode() == 1) {
                    SecVerify.finishOAuthPage()
                }
                CommonProgressDialog.dismissProgress()

                Log.d(tag, "verify complete")
                // A progress dialog is shown again for the server request, because the one from
                // the start of verify was just dismissed.
                CommonProgressDialog.showProgress(context)
                LoginMobUtil.requestLogin(context,SSLoginUtil.getMobSec(),data,"",object :RequestManage.OnLoginListerner{
                    // Order on success: notify sec, dismiss the dialog, vibrate, then close the
                    // page through onVerifyResult, since data is non-null.
                    override fun onSuccse() {
                        sec?.onSuccess()
                        Log.e("Login===", "3333333")
                        CommonProgressDialog.dismissProgress()
                        Log.d(tag, "Login success.")
                        vibrate()
                        onVerifyResult(data)
                    }

                    override fun onFail(types: ServerErrorTypes?) {
                        Log.e("Login===", "4444444")
                        CommonProgressDialog.dismissProgress()
                        // The page is not closed here, because the result is null; preVerify then
                        // runs again.
                        onVerifyResult(null)
                        preVerify()
                    }

                })
            }
        })
    }

    fun applyUiSettings() {
        //当用户需要变更授权界面样式，例如：背景颜色、按钮样式、增删控件等，都可以通过ui配置来实现。
        SecVerify.setUiSettings(CustomizeUtils.getPortraitUiSettings()) //普通授权界面
        SecVerify.setLandUiSettings(CustomizeUtils.getLandscapeUiSettings()) //横向授权界面
    }

    /**
     * Closes the authorization page only for a non-null result and always dismisses the SDK's own
     * progress dialog. That dialog class differs from the unqualified CommonProgressDialog used in
     * verify.
     */
    private fun onVerifyResult(result: VerifyResult?) {
        if (result != null) {
            SecVerify.finishOAuthPage()
        }
        com.mob.secverify.ui.component.CommonProgressDialog.dismissProgressDialog()
    }

    /**
     * Logs every value of every view-location array. It returns early when the map is null and
     * skips null or empty arrays.
     */
    private fun onPageClosed() {
        Log.i(tag, "${System.currentTimeMillis()} pageClosed")
        val viewLocations = UiLocationHelper.getInstance().viewLocations ?: return
        for (key in viewLocations.keys) {
            val xywh = viewLocations[key]
            if (xywh != null && xywh.size > 0) {
                for (i in xywh) {
                    Log.i(tag, "$i xywh")
                }
            }
        }
    }

    private fun vibrate() {
        // Vibrates for 500 ms. From API 26 a one-shot VibrationEffect with amplitude 20 (on the
        // 1–255 scale) is used; earlier versions get the plain duration call.
        val vibrate = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrate.vibrate(VibrationEffect.createOneShot(500, 20))
        } else {
            vibrate.vibrate(500)
        }
    }

    private fun registerPageCallbacks(callback: OAuthPageEventCallback.OAuthPageEventResultCallback) {
        callback.pageOpenCallback {
            onPageOpened()
        }
        callback.loginBtnClickedCallback {
            onLoginBtnClicked()
        }
        callback.agreementPageClosedCallback {
            onAgreementPageClosed()
        }
        callback.agreementPageOpenedCallback {
            onAgreementPageOpened()
        }
        callback.cusAgreement1ClickedCallback {
            onCusAgreement1Clicked()
        }
        callback.cusAgreement2ClickedCallback {
            onCusAgreement2Clicked()
        }
        callback.checkboxStatusChangedCallback { status ->
            onCheckboxStatusChanged(
                status
            )
        }
        callback.pageCloseCallback {
            onPageClosed()
        }
    }

    private fun onPageOpened() {
        Log.i(tag, "${System.currentTimeMillis()} pageOpened")
    }

    private fun onLoginBtnClicked() {
        Log.i(tag, "${System.currentTimeMillis()} loginBtnClicked")
    }

    private fun onAgreementPageClosed() {
        Log.i(tag, "${System.currentTimeMillis()} agreementPageClosed")
    }

    private fun onAgreementPageOpened() {
        Log.i(tag, "${System.currentTimeMillis()} agreementPageOpened")
    }

    private fun onCusAgreement1Clicked() {
        Log.i(tag, "${System.currentTimeMillis()} cusAgreement1ClickedCallback")
    }

    private fun onCusAgreement2Clicked() {
        Log.i(tag, "${System.currentTimeMillis()} cusAgreement2ClickedCallback")
    }

    private fun onCheckboxStatusChanged(currentCheckedStatus: Boolean) {
        Log.i(tag, "${System.currentTimeMillis()} current status is $currentCheckedStatus")
    }
}
