/*
 * Quick-login screen that reads whether to show quick login from its launching intent, loads its
 * layout and starts login setup through initLogin. It also closes itself when any broadcast with
 * the action "mob_finish" arrives. The receiver is registered in onCreate and released in
 * onDestroy.
 */
package com.raltanor.headportrait.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.raltanor.common.activity.BaseActivity
import com.raltanor.headportrait.R

/**
 * 用于快速登录
 */
class LoginMobSecActivity : BaseActivity() {
    private var needShowQuickLogin = false
    private var finishReceiver: BroadcastReceiver? = null

    /**
     * 准备登录
     */
    fun prepareLogin() {
    }

    fun initLogin() {
        prepareLogin()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to false when the caller omits the extra.
        needShowQuickLogin = this.intent.getBooleanExtra(INSTANSE.needShowQuickLoginKey, false)
        setContentView(R.layout.quickly_login_activity)
        initLogin()
        // The null check keeps a second receiver from being registered. Being not exported, it
        // only gets broadcasts sent from within this app.
        if (finishReceiver == null) {
            finishReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    finish()
                }
            }
            ContextCompat.registerReceiver(this, finishReceiver, IntentFilter("mob_finish"), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering a receiver that is not registered throws, so this only runs after a
        // registration. Clearing the field then marks it as released.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver)
            finishReceiver = null
        }
    }

    /**
     * Callers put extras under these keys when starting this activity.
     */
    object INSTANSE {
        val needShowQuickLoginKey = "INTENT_NEEDSHOW_QUICKLOGIN"
        val loginTypeKey = "INTENT_LOGINTYPE"
    }
}
