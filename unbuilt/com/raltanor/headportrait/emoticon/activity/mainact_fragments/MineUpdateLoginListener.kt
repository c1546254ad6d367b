/*
 * Reacts to a login result for MineFragment: success needs no action, the TOken_over error logs
 * the user out through LogOutManager using the fragment's activity, and every other error goes to
 * UIUtil.showServerError.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.set.operators.LogOutManager
import com.raltanor.networks.ServerErrorTypes

class MineUpdateLoginListener (private val mineFragment: MineFragment) : RequestManage.OnLoginListerner{
    override fun onSuccse() {
    }

    override fun onFail(error : ServerErrorTypes) {
        if (error == ServerErrorTypes.TOken_over) {
            LogOutManager.getInstance().userLogOut(mineFragment.mActivity)
        }else {
            UIUtil.showServerError(error)
        }
    }
}
