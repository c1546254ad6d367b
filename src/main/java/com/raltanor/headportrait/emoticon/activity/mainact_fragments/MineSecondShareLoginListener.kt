/*
 * After login succeeds, opens the author page for the signed-in user by appending "userid=" and
 * the current UserID to UrlConfigs.authorUrl; a login failure is ignored.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.config.UrlConfigs
import com.raltanor.headportrait.aalogin.SSLoginUtil
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.set.operators.UserInfoManager

class MineSecondShareLoginListener(private val mineFragment: MineFragment) : SSLoginUtil.SSLoginListerner{

    override fun onSuccess() {
        // The user id is read when the callback runs, not when the listener is built.
        JumpUtil.openUrl(mineFragment.mActivity, UrlConfigs.authorUrl + "userid=" + UserInfoManager.instance().userInfo.UserID)
    }

    override fun onFail(code: Int) {

    }
}
