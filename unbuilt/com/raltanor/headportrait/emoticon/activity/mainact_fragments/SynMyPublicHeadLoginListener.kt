/*
 * On login success, tells HeadManageFragment to run its public head sync; a login failure is
 * ignored.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.headportrait.aalogin.SSLoginUtil

class SynMyPublicHeadLoginListener(private val headManageFragment: HeadManageFragment) : SSLoginUtil.SSLoginListerner {

    override fun onSuccess() {
        headManageFragment.doSynMyPublicHead()
    }

    override fun onFail(code: Int) {
    }
}
