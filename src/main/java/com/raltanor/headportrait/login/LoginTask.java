/*
 * Holds only a tag string and a private constructor, which blocks outside instantiation.
 */
package com.raltanor.headportrait.login;

import com.mob.secverify.datatype.LoginToken;

public class LoginTask {
    private static final String TAG = LoginToken.class.getSimpleName();

    private LoginTask() {

    }

}
