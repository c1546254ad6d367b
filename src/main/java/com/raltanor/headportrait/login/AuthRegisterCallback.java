package com.raltanor.headportrait.login;

/** The same, for a platform that was already authorised. */
class AuthRegisterCallback extends LoginRegisterCallback {
    AuthRegisterCallback(LoginActivty activity) {
        super(activity);
    }
}
