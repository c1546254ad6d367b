package com.raltanor.headportrait;

import android.content.Context;

import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.networks.ServerErrorTypes;

/** Accounts on the server replacement, as the tests sign them in. */
public final class TestAccounts {

    /** Signs a phone account in (the server replacement makes it on its first sign-in) and waits for the answer. */
    public static void signIn(Context context, String name) throws InterruptedException {
        final boolean[] signedIn = {false};
        RequestManage.Inst(context).login("MOBPHONE", name, "secret", new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {
                signedIn[0] = true;
            }

            @Override
            public void onFail(ServerErrorTypes types) {
            }
        });
        TestWait.until(5000, () -> signedIn[0]);
    }
}
