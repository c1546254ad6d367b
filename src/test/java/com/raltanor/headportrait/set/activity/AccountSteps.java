package com.raltanor.headportrait.set.activity;

import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.networks.ServerErrorTypes;

import org.robolectric.RuntimeEnvironment;

/** Steps the account screens' tests share. */
final class AccountSteps {

    /**
     * Signs a phone account in on the server replacement (which makes it on its first sign-in),
     * with the older services' addresses loaded as the splash screen loads them.
     */
    static void signIn(String name) throws InterruptedException {
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        final boolean[] signedIn = new boolean[1];
        RequestManage.Inst(RuntimeEnvironment.getApplication()).login("MOBPHONE", name, "secret", new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {
                signedIn[0] = true;
            }

            @Override
            public void onFail(ServerErrorTypes type) {
            }
        });
        TestWait.until(5000, () -> signedIn[0]);
    }
}
