/*
 * Starts the app's sign-in by choosing one of three screens: the sign-in intent built by AuthUI,
 * SSLoginLogicActivity, or BottomSheetLoginActivity. The choice depends on the device country,
 * whether Google Play services report success, and whether WeChat is installed. Before a screen
 * starts, the caller's SSLoginListerner is stored in shared state. For SSLoginLogicActivity it
 * goes into this object's private listener, which that activity reads back through getListener.
 * For the other two screens it goes into LoginActivityUtil.listerner. A listener must therefore be
 * passed on every launch, and the newest launch replaces the one stored before. The login type
 * sent to SSLoginLogicActivity comes from FireBaseConfigUtil: a loginType of 0 selects
 * LoginType_Logic, and any other value selects LoginType_Debug.
 */
package com.raltanor.headportrait.aalogin

import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import auth.AuthUI
import auth.AuthUI.IdpConfig
import auth.util.LoginActivityUtil
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.auth.FirebaseAuth
import com.raltanor.headportrait.R
import com.raltanor.headportrait.crash.Util.FireBaseConfigUtil
import com.raltanor.headportrait.language.control.InitAppLanguage
import com.raltanor.weixinutil.WeixinUtil

object SSLoginActUtil {
    // The name the home and social screens reach this object by.
    @JvmField
    val instance = this

    /**
     * Builds the AuthUI sign-in intent with Google, phone and email providers, the default theme
     * and the start-up logo. Both Smart Lock flags are off. The terms-of-use and privacy-policy
     * pages are attached before the anonymous-user check.
     */
    fun createSignInIntent(email: String?): Intent {
        val providers: List<AuthUI.IdpConfig> = buildIdpConfigs()

        val signInBuilder =
            AuthUI.getInstance().createSignInIntentBuilder().setTheme(getAuthTheme()).setLogo(getLogoIcon())
                .setAvailableProviders(providers).setIsSmartLockEnabled(false,false)
        signInBuilder.setTosAndPrivacyPolicyUrls(
                "https://site.example/termsofuse.html",
                "https://site.example/privacypolicy.html"
        )

        val auth = FirebaseAuth.getInstance()

        // The extra builder step runs only when currentUser is non-null and its isAnonymous is true;
        // otherwise the intent is built without it.
        if(auth.currentUser!=null){
            if(auth.currentUser!!.isAnonymous){
                signInBuilder.enableAnonymousUsersAutoUpgrade()
            }


        }
        return signInBuilder.build()
    }

    /**
     * The list holds three configs: Google with the scopes from getGoogleScopes, phone with
     * builder defaults, and email. Email requires a name and lets new accounts register.
     */
    private fun buildIdpConfigs(): List<AuthUI.IdpConfig> {
        val idpConfigs = ArrayList<AuthUI.IdpConfig>()

        val googleConfig =
            IdpConfig.GoogleBuilder().setScopes(getGoogleScopes()).build()
        idpConfigs.add(googleConfig)
        val phoneConfig =
            IdpConfig.PhoneBuilder().build()
        idpConfigs.add(phoneConfig)
        val emailConfig =
            IdpConfig.EmailBuilder().setRequireName(true).setAllowNewAccounts(true).build()
        idpConfigs.add(emailConfig)
        return idpConfigs
    }

    @StyleRes
    private fun getAuthTheme(): Int {
        return AuthUI.getDefaultTheme()
    }


    @DrawableRes
    private fun getLogoIcon(): Int {
        return R.drawable.startuppage_logo_icon
    }


    /**
     * Returns an empty list, so no extra scopes are passed to the Google provider.
     */
    private fun getGoogleScopes(): List<String?> {
        return ArrayList()
    }



    /**
     * Stores the listener before starting the activity, because SSLoginLogicActivity fetches it
     * through getListener only when its login finishes.
     */
    fun startLogicLogin(context: Context, intentLogicLogin: Int,listerner : SSLoginUtil.SSLoginListerner) {
        listener = listerner
        val intent = Intent(context, SSLoginLogicActivity::class.java)
        // 默认使用debug level登录
        var loginType = SSLoginUtil.LoginType_Debug
        // A remote loginType of exactly 0 selects LoginType_Logic. Any other value, for example 1,
        // keeps LoginType_Debug.
        if(FireBaseConfigUtil.getInstance().loginType==0L){

            loginType = SSLoginUtil.LoginType_Logic

        }
        intent.putExtra(
            SSLoginLogicActivity.INSTANSE.loginTypeKey,
            loginType
        )
        context.startActivity(intent)
    }
    /**
     * Holds the listener from the latest launch that opened SSLoginLogicActivity. Nothing here
     * clears it, so it keeps the last caller's listener after login ends.
     */
    private var listener : SSLoginUtil.SSLoginListerner? = null
    fun getListener():SSLoginUtil.SSLoginListerner?{
        return listener
    }

    /**
     * In China (the device's country CN, any case), the choice depends only on whether WeChat is
     * installed. Elsewhere, Google Play services must report SUCCESS to use the Firebase sign-in
     * intent, and otherwise the same WeChat check applies.
     */
    fun launchLogin(context: Context, listerner : SSLoginUtil.SSLoginListerner) {

        // The comparison ignores case, so "cn" and "Cn" also take the China branch.
        if(InitAppLanguage.getSystemCountry().equals("CN", true)){

            if(! WeixinUtil.isWeixinInstalled(context)){
                listener = listerner
                val intent = Intent(context,SSLoginLogicActivity::class.java)
                // 默认使用debug level登录
                var loginType = SSLoginUtil.LoginType_Debug
                if(FireBaseConfigUtil.getInstance().loginType==0L){

                    loginType = SSLoginUtil.LoginType_Logic

                }
                intent.putExtra(
                        SSLoginLogicActivity.INSTANSE.loginTypeKey
                    , loginType)
                context.startActivity(intent)
            }else {
                // This path stores the listener in LoginActivityUtil, not in this object.
                // getListener keeps returning whatever an earlier launch stored.
                LoginActivityUtil.listerner = listerner
                val intent = Intent(context, BottomSheetLoginActivity::class.java)
                context.startActivity(intent)
            }

        }else if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            // Only an exact SUCCESS status opens the AuthUI intent. Any other status, such as an
            // update being required, falls through to the WeChat check below.
            LoginActivityUtil.listerner = listerner
            context.startActivity(SSLoginActUtil.createSignInIntent(null))
        } else {
            if (!WeixinUtil.isWeixinInstalled(context)) {
                listener = listerner
                val intent = Intent(context, SSLoginLogicActivity::class.java)
                // 默认使用debug level登录
                var loginType = SSLoginUtil.LoginType_Debug
                if(FireBaseConfigUtil.getInstance().loginType==0L){

                    loginType = SSLoginUtil.LoginType_Logic

                }
                intent.putExtra(
                    SSLoginLogicActivity.INSTANSE.loginTypeKey,  loginType)
                context?.startActivity(intent)
            } else {
                LoginActivityUtil.listerner = listerner
                val intent = Intent(context, BottomSheetLoginActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Runs the same country, Play services and WeChat checks as launchLogin, and starts the same
     * screens with the same listener storage.
     */
    fun launchLoginDefault(context: Context, listerner : SSLoginUtil.SSLoginListerner) {

        if(InitAppLanguage.getSystemCountry().equals("CN", true)){

            if(! WeixinUtil.isWeixinInstalled(context)){
                listener = listerner
                val intent = Intent(context,SSLoginLogicActivity::class.java)
                // 默认使用debug level登录
                var loginType = SSLoginUtil.LoginType_Debug
                if(FireBaseConfigUtil.getInstance().loginType==0L){

                    loginType = SSLoginUtil.LoginType_Logic

                }
                intent.putExtra(
                    SSLoginLogicActivity.INSTANSE.loginTypeKey
                    , loginType)
                context.startActivity(intent)
            }else {
                LoginActivityUtil.listerner = listerner
                val intent = Intent(context, BottomSheetLoginActivity::class.java)
                context.startActivity(intent)
            }

        }else if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            LoginActivityUtil.listerner = listerner
            context.startActivity(SSLoginActUtil.createSignInIntent(null))
        } else {
            if (!WeixinUtil.isWeixinInstalled(context)) {
                listener = listerner
                val intent = Intent(context, SSLoginLogicActivity::class.java)
                // 默认使用debug level登录
                var loginType = SSLoginUtil.LoginType_Debug
                if(FireBaseConfigUtil.getInstance().loginType==0L){

                    loginType = SSLoginUtil.LoginType_Logic

                }
                intent.putExtra(
                    SSLoginLogicActivity.INSTANSE.loginTypeKey,  loginType)
                context?.startActivity(intent)
            } else {
                LoginActivityUtil.listerner = listerner
                val intent = Intent(context, BottomSheetLoginActivity::class.java)
                context.startActivity(intent)
            }
        }
    }
}
