/*
 * When login succeeds, asks MineFragment to load the user's blacklist; a failed login is ignored.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.headportrait.aalogin.SSLoginUtil

class MineBlacklistLoginListener(private val mineFragment: MineFragment) : SSLoginUtil.SSLoginListerner{

    override fun onSuccess() {
        mineFragment.getExistsUserBacklist()
    }

    override fun onFail(code: Int) {

    }
}
