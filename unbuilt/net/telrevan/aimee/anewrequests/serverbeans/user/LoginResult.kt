/*
 * Models a login reply: a nullable response holding the user's profile and a token string.
 */
package net.telrevan.aimee.anewrequests.serverbeans.user

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans

class LoginResult:SSBaseBeans() {

    var response : LoginResponse? = null

    class LoginResponse{
        var profile: UserProfile? = null
        var token:String = ""
    }

}
