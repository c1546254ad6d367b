/*
 * Runs a login as soon as it is created, calling SSLoginUtil.login with the type taken from its
 * intent. It passes the outcome to the listener SSLoginActUtil.getListener returns at that moment.
 * If that is null, only this screen's own steps run. On success it refreshes the user's info,
 * assets and purchases, broadcasts "loginchanged" and closes. On failure it closes unless the
 * quick-login extra was true. A "mob_finish" broadcast also closes it. The receiver for it is
 * registered in onCreate and removed in onDestroy.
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

class SSLoginFirebaseActivity : BaseActivity() {

    /**
     * Defaults to false, so without the extra a failed login closes the screen.
     */
    private var needShowQuickLogin: Boolean = false
    private var finishReceiver: BroadcastReceiver? = null

    private fun preloadData() {
        SSDataProvider.refreshUserInfo(this, true, null)
        SSDataProvider.refreshUserAssets(this, true, null)
        SSDataProvider.refreshUserPurchases(this, true, null)
    }

    /**
     * Falls back to LoginType_Phone when the intent carries no login-type extra.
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
        // Login starts right after the layout is set. This screen waits for no user input.
        startLogin()
        // The null check keeps the receiver to one registration per instance. onDestroy resets the
        // field after unregistering it.
        if (finishReceiver == null) {
            finishReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    finish()
                }
            }
            // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from inside this app.
            ContextCompat.registerReceiver(this, finishReceiver, IntentFilter("mob_finish"), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver)
            finishReceiver = null
        }
    }

    fun performLogin() {
        SSLoginUtil.login(this, loginType, object : SSLoginUtil.SSLoginListerner {
            override fun onFail(code: Int) {
                val listener = SSLoginActUtil.getListener()
                listener?.onFail(code)
                // When quick login is to be shown, the screen stays open after a failure.
                if (!isNeedShowQuickLogin()) {
                    finish()
                }
            }

            override fun onSuccess() {
                val listener = SSLoginActUtil.getListener()
                listener?.onSuccess()
                // Preloading starts after the caller's listener has run. The broadcast and finish
                // follow, whether or not a listener was stored.
                preloadData()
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
     * These key strings match SSLoginLogicActivity.INSTANSE exactly, so an intent built with
     * either object's keys is read the same way by both screens.
     */
    object INSTANSE {
        val loginTypeKey: String = "INTENT_LOGINTYPE"
        val needShowKey: String = "INTENT_NEEDSHOW_QUICKLOGIN"
    }


}
