/*
 * Starts a sign-in through the chosen provider or phone page, finishes it with a server login, and
 * reports the result to one shared listener. login and toLoginMobSec store the caller's
 * SSLoginListerner in loginListener and build an internal callback. The provider or RegisterPage
 * hands back an account and credential, and doLogin turns the type into a name through typeName
 * and calls RequestManage. Because this object is a singleton, a newer call replaces
 * loginListener, so callbacks still pending from an earlier call reach the newer listener. The
 * getters expose the private type and error codes to other classes.
 */
package com.raltanor.headportrait.aalogin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.raltanor.headportrait.aamoblogin.RegisterPage
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.login.LoginMobUtil
import com.raltanor.headportrait.wxapi.FBLoginUtil
import com.raltanor.headportrait.wxapi.WXLoginUtil
import com.raltanor.networks.ServerErrorTypes

object SSLoginUtil {

    /**
     * WEIXIN and ACCOUNT_KIT share 0, so login sends 0 to WXLoginUtil and typeName returns
     * "WEIXIN" for both.
     */
    private val WEIXIN = 0
    private val ACCOUNT_KIT = 0
    private val FACEBOOK = 1
    private val LOGIN_TYPE_2 = 2
    private val LOGIN_TYPE_3 = 3
    private val MOB_PHONE = 4
    private val MOB_SEC = 5
    private val FIREBASE = 6 //使用firebase 登陆

    // The phone sign-in of the login screens: SMS code (Debug level), or the Firebase phone page
    // (Logic level) when the remote config's login_type is 0.
    val LoginType_Phone = MOB_PHONE
    val LoginType_Debug = MOB_PHONE
    val LoginType_Logic = FIREBASE


    /**
     * Exposed only through getFailCode; nothing in this object reports it.
     */
    private val FAIL_CODE = 1
    //登录请求失败时回调的错误码
    private val LOGIN_FAIL_CODE = 2


    /**
     * Replaced on every call to login, just as mobSecListener is on every call to toLoginMobSec.
     */
    private var tokenListener: SSLoginListerner4Token? = null
    private var mobSecListener: loginMobSec? = null

    /**
     * Others can read it, but only login and toLoginMobSec set it. Every internal callback reads
     * it when it fires rather than capturing the listener passed in.
     */
    var loginListener: SSLoginListerner? = null
        private set

    /**
     * Dispatches on loginType: 4 opens the SMS page, 6 the Firebase page, 0 goes to WXLoginUtil
     * and 1 to FBLoginUtil. With 2, 3, 5 or any other value nothing starts and no listener is ever
     * called.
     */
    fun login(activity: Activity, loginType: Int, listener: SSLoginListerner?) {
        loginListener = listener
        tokenListener = object : SSLoginListerner4Token {
            // On provider success, the token becomes the account and openid the credential, sent
            // under typeName(loginType); for example, loginType 1 logs in as FACEBOOK.
            override fun onToken(token: String, openid: String) {
                Log.e("WXLoginUtil", "222222222222")
                doLogin(activity, loginType, token, openid, object : RequestManage.OnLoginListerner {
                    // Any server error, whatever its ServerErrorTypes, is reduced to
                    // LOGIN_FAIL_CODE 2.
                    override fun onFail(types: ServerErrorTypes?) {
                        Log.e("WXLoginUtil", "44444444444444")
                        if (loginListener != null) {
                            loginListener?.onFail(getLoginFailCode())
                        }
                    }

                    override fun onSuccse() {
                        Log.e("WXLoginUtil", "3333333333333")
                        if (loginListener != null) {
                            loginListener?.onSuccess()
                        }
                    }

                })
            }

            // Provider errors pass their own code through unchanged, so listeners can see codes
            // other than 2.
            override fun onError(code: Int) {
                Log.e("WXLoginUtil", "1111111111")
                if (loginListener != null) {
                    loginListener?.onFail(code)
                }
            }

        }

        if (loginType == SSLoginUtil.MOB_PHONE) {
            mobLogin(activity, tokenListener!!)
        } else if (loginType == FIREBASE) {
            mobLoginFirebase(activity, tokenListener!!)

        } else if (loginType == WEIXIN) {
            WXLoginUtil.login(activity, tokenListener)
        } else if (loginType == FACEBOOK) {
            FBLoginUtil.login(activity, tokenListener)
        }
    }

    /**
     * Phone verification through LoginMobUtil. No server login is made here, and the success or
     * failure code goes straight to loginListener.
     */
    fun toLoginMobSec(activity: Activity, loginType: Int, listener: SSLoginListerner?) {
        loginListener = listener
        mobSecListener = object : loginMobSec {
            override fun onSuccess() {
                loginListener?.onSuccess()
            }

            override fun onFail(code: Int) {
                loginListener?.onFail(code)
            }

        }
        LoginMobUtil.initVerify(activity, mobSecListener)

    }

    private fun mobLogin(context: Context, token: SSLoginListerner4Token) {

        // A new page is built on each call, with tempCode cleared before it is shown.
        val registerpage = RegisterPage()
        registerpage.tempCode = null
        registerpage.setMobLoginListener(object : MobLoginListener {
            override fun onLogin(country: String, phone: String, verCode: String, callback: (Boolean) -> Unit) {
                // Country and phone are joined with a dash, so country 86 and phone 12345 give
                // account 86-12345, with the SMS code as credential under MOBPHONE. callback then
                // tells the page whether the server accepted it.
                doLogin(context, getMobPhone(), "$country-$phone", verCode, object : RequestManage.OnLoginListerner {
                    override fun onFail(types: ServerErrorTypes?) {
                        if (loginListener != null) {
                            loginListener?.onFail(getLoginFailCode())
                        }
                        //失败
                        callback(false)
                    }

                    override fun onSuccse() {
                        if (loginListener != null) {
                            loginListener?.onSuccess()
                        }
                        //成功
                        callback(true)
                    }
                })
            }

            override fun onFinish() {
            }
        })
        registerpage.show(context)
    }

    private fun mobLoginFirebase(activity: Activity, token: SSLoginListerner4Token) {

        val registerpage = RegisterPage()
        registerpage.tempCode = null
        registerpage.setMobLoginListener(object : MobLoginListener {
            override fun onLogin(country: String, phone: String, verCode: String, callback: (Boolean) -> Unit) {
                // Sends MOBPHONE, the same type name as mobLogin, not FIREBASE.
                doLogin(activity, getMobPhone(), "$country-$phone", verCode, object : RequestManage.OnLoginListerner {
                    override fun onFail(types: ServerErrorTypes?) {
                        if (loginListener != null) {
                            loginListener?.onFail(getLoginFailCode())
                        }
                        //失败
                        callback(false)
                    }

                    override fun onSuccse() {
                        if (loginListener != null) {
                            loginListener?.onSuccess()
                        }
                        //成功
                        callback(true)
                    }
                })
            }

            // Unlike mobLogin, closing the page broadcasts the action mob_finish to any registered
            // receiver.
            override fun onFinish() {
                activity.sendBroadcast(Intent("mob_finish"))
            }
        })
        registerpage.show(activity)
    }

    /**
     * Unmatched values, such as 2 or 3, fall through to ACCOUNTKIT.
     */
    fun typeName(type: Int): String {
        return if (type == WEIXIN) {
            "WEIXIN"
        } else if (type == FACEBOOK) {
            "FACEBOOK"
        } else if (type == MOB_PHONE) {
            "MOBPHONE"
        } else if (type == MOB_SEC) {
            "MOBSEC"
        } else if (type == FIREBASE) {
            "FIREBASE"
        } else {
            "ACCOUNTKIT"
        }
    }

    /**
     * The same path serves token and phone logins; only the type name, account and credential
     * differ.
     */
    private fun doLogin(context: Context, type: Int, account: String, credential: String, listener: RequestManage.OnLoginListerner) {
        RequestManage.Inst(context).login(
                typeName(type),
                account, credential, listener)
    }

    fun getFailCode(): Int {
        return FAIL_CODE
    }

    fun getAccountKit(): Int {
        return ACCOUNT_KIT
    }

    fun getLoginFailCode(): Int {
        return LOGIN_FAIL_CODE
    }

    fun getLoginType2(): Int {
        return LOGIN_TYPE_2
    }

    fun getLoginType3(): Int {
        return LOGIN_TYPE_3
    }

    fun getFacebook(): Int {
        return FACEBOOK
    }

    fun getMobPhone(): Int {
        return MOB_PHONE
    }

    fun getMobSec(): Int {
        return MOB_SEC
    }

    fun getWeixin(): Int {
        return WEIXIN
    }

    /**
     * onFail receives a code passed through from a provider or LoginMobUtil, or 2 when the server
     * login fails.
     */
    interface SSLoginListerner {
        fun onSuccess()
        fun onFail(code: Int)
    }

    interface loginWxSec {


    }

    interface loginMobSec {
        fun onSuccess()
        fun onFail(code: Int)

    }

    interface MobLoginListener {
        /**
         * The page supplies the entered country code, phone and SMS code; callback(true) or
         * callback(false) carries the server result back to it.
         */
        fun onLogin(country: String, phone: String, verCode: String, callback: (Boolean) -> Unit)
        fun onFinish()
    }

    interface SSLoginListerner4Token {
        fun onToken(token: String, openid: String)
        fun onError(code: Int)
    }

}
