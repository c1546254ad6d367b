/*
 * Runs the same login flow as SSLoginFirebaseActivity and is the screen SSLoginActUtil starts with
 * a login-type extra. Before the listener is notified of a success, it records "phone" under the
 * key "loginType" in a private preferences file of the same name. The result goes to whatever
 * listener SSLoginActUtil holds when the callback fires. If another launch replaced that listener
 * meanwhile, the newer listener receives this result. SSLoginActUtil never sets the quick-login
 * extra, so screens started from it close after a failed login.
 */
package com.raltanor.headportrait.aalogin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.raltanor.common.activity.BaseActivity
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider

/**
 * 用户登录
 */
class SSLoginLogicActivity : BaseActivity() {

    /**
     * Stays false unless the starting intent sets the quick-login extra. With false, both success
     * and failure close the screen.
     */
    private var needShowQuickLogin: Boolean = false
    private var finishReceiver: BroadcastReceiver? = null
    private fun preloadData() {
        SSDataProvider.refreshUserInfo(this, true, null)
        SSDataProvider.refreshUserAssets(this, true, null)
        SSDataProvider.refreshUserPurchases(this, true, null)
    }

    /**
     * Used when no extra is present. SSLoginActUtil always sends LoginType_Logic or
     * LoginType_Debug here.
     */
    private var loginType: Int = SSLoginUtil.LoginType_Phone

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        needShowQuickLogin =
            intent.getBooleanExtra(INSTANSE.needShowKey, false)
        loginType = intent.getIntExtra(
            INSTANSE.loginTypeKey, SSLoginUtil.LoginType_Phone
        )


        setContentView(R.layout.quickly_login_activity)
        startLogin()
        if (finishReceiver == null) {
            finishReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    finish()
                }
            }
            // Only broadcasts from this app's own package can close the screen through
            // "mob_finish".
            ContextCompat.registerReceiver(this, finishReceiver, IntentFilter("mob_finish"), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering only a non-null receiver and then clearing it keeps a second onDestroy
        // call from unregistering it again.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver)
            finishReceiver = null
        }
    }

    fun performLogin() {
        SSLoginUtil.login(this, loginType, object : SSLoginUtil.SSLoginListerner {
            override fun onFail(code: Int) {

                if(true){
                    android.util.Log.e("SSLoginUtil","11111111"+code)
                }
                val listener = SSLoginActUtil.getListener()
                listener?.onFail(code)
                if (!isNeedShowQuickLogin()) {
                    finish()
                }
            }

            override fun onSuccess() {

                if(true){
                    android.util.Log.e("SSLoginUtil","222222")
                }

                //纪录用户登录进来的方式
                val sharePref =  getSharedPreferences("loginType", MODE_PRIVATE) // 0 - for private mode;   MODE_PRIVATE
                var editor = sharePref.edit();//获取编辑器
                // The stored value is "phone" whatever loginType was used, whether Logic, Debug or
                // the Phone default.
                editor.putString("loginType",  "phone");
                // commit writes synchronously, so the value is saved before the listener runs. Its
                // boolean result is not checked.
                editor.commit();//提交修改


                val listener = SSLoginActUtil.getListener()
                listener?.onSuccess()
                preloadData()
                // "loginchanged" goes out after the preload calls start, so receivers may run
                // before the refreshed data arrives.
                sendBroadcast(Intent("loginchanged"))
                finish()
            }

        })
    }

    fun isNeedShowQuickLogin(): Boolean {
        return needShowQuickLogin
    }

    fun startLogin() {
        performLogin()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * SSLoginActUtil reads loginTypeKey from this object when it builds the launch intent.
     */
    object INSTANSE {
        val loginTypeKey: String = "INTENT_LOGINTYPE"
        val needShowKey: String = "INTENT_NEEDSHOW_QUICKLOGIN"
    }


}
