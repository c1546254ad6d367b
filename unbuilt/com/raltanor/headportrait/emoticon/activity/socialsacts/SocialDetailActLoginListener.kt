/*
 * On a successful login, adds the detail screen's current social item to favorites; a failed login
 * is ignored.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import com.raltanor.headportrait.aalogin.SSLoginUtil

class SocialDetailActLoginListener(private val act: SocialDetailAct) :
    SSLoginUtil.SSLoginListerner {
    override fun onFail(errorCode: Int) {}
    override fun onSuccess() {
        act.addFavorites(act.socialItem)
    }
}
