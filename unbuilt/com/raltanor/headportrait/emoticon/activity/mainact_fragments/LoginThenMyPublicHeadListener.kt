/*
 * After a successful login, shows the loading indicator and asks the fragment for the user's
 * public avatar, with MyPublicAvatarFromLoginListener handling the reply. A failed login just
 * dismisses the indicator.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.aalogin.SSLoginUtil

class LoginThenMyPublicHeadListener(val fragment: HeadManageFragment) : SSLoginUtil.SSLoginListerner {
    override fun onSuccess() {
        UIUtil.instance().show(fragment.hostActivity, null)
        //先尝试从服务器获取改用户的公共Avatar
        fragment.getMyPublicHead(MyPublicAvatarFromLoginListener(fragment))
    }

    override fun onFail(errorCode: Int) {
        UIUtil.instance().dismiss()
    }
}
