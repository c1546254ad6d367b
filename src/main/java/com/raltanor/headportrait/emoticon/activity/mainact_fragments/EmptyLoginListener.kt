/*
 * A login listener whose success and failure callbacks both do nothing.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.headportrait.aalogin.SSLoginUtil

class EmptyLoginListener : SSLoginUtil.SSLoginListerner {
    override fun onFail(errorCode: Int) {
    }

    override fun onSuccess() {
    }
}
