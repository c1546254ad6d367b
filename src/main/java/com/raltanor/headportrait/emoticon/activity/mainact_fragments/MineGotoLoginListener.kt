/*
 * Login listener whose success and failure callbacks both take no action.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.headportrait.aalogin.SSLoginUtil

class MineGotoLoginListener : SSLoginUtil.SSLoginListerner{

    override fun onSuccess() {
    }

    override fun onFail(code: Int) {

    }
}
