/*
 * After a successful login, has MineFragment fetch the user's relationships; a login failure takes
 * no action.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.headportrait.aalogin.SSLoginUtil

class MineRelationshipsLoginListener(private val mineFragment: MineFragment) : SSLoginUtil.SSLoginListerner{

    override fun onSuccess() {
        mineFragment.getRelationships()
    }

    override fun onFail(code: Int) {

    }
}
