/*
 * Wraps a login reply: the nested response stays null until filled, and it carries the token and
 * an optional profile.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.user

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class LoginResult : SSBaseBeans(){
    var response:LoginResponse? = null
    class LoginResponse{
        var token:String = ""
        var profile:UserProfile? = null
    }
}
