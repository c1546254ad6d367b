package com.raltanor.headportrait.set.activity;

import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;

import org.robolectric.RuntimeEnvironment;

/** Steps the account screens' tests share. */
final class AccountSteps {

    /**
     * Signs a phone account in on the server replacement (which makes it on its first sign-in),
     * with the older services' addresses loaded as the splash screen loads them.
     */
    static void signIn(String name) throws InterruptedException {
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), name);
    }
}
