package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.networks.ServerErrorTypes;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Steps the account screens' tests share. */
final class AccountSteps {

    /** Runs the main loop until the answer has come (five seconds at most). */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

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
        waitUntil(() -> signedIn[0]);
    }
}
