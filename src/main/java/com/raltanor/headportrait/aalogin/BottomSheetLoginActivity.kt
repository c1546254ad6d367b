package com.raltanor.headportrait.aalogin

import android.os.Bundle
import android.view.View
import auth.util.LoginActivityUtil
import com.raltanor.common.activity.BaseActivity
import com.raltanor.headportrait.R

/**
 * The sign-in sheet shown when WeChat is installed: WeChat sign-in, told to the listener that
 * SSLoginActUtil left in LoginActivityUtil.
 */
class BottomSheetLoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bottom_sheet_login)
        findViewById<View>(R.id.login_wechat).setOnClickListener {
            SSLoginUtil.login(this, SSLoginUtil.getWeixin(), LoginActivityUtil.listerner as SSLoginUtil.SSLoginListerner?)
            finish()
        }
    }
}
