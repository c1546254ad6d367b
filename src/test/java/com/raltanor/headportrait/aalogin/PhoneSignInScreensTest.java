package com.raltanor.headportrait.aalogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.raltanor.headportrait.login.LoginMobSecActivity;
import com.raltanor.headportrait.set.operators.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone sign-in screens. The SMS page they open is a stand-in that closes at once as
 * cancelled: the sign-in the app starts (SSLoginActUtil, the Firebase level by the remote config's
 * default) then closes its screen (the page's "mob_finish"), a debug-level one waits; the quick
 * sign-in screen closes on the same broadcast. Nobody is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInScreensTest {

    @Test
    public void aCancelledPhonePageClosesTheSignInTheAppStartsAndLeavesTheUserSignedOut() {
        Intent firebase = new Intent(RuntimeEnvironment.getApplication(), SSLoginFirebaseActivity.class)
                .putExtra(SSLoginFirebaseActivity.INSTANSE.INSTANCE.getLoginTypeKey(), SSLoginUtil.INSTANCE.getLoginType_Debug());
        SSLoginFirebaseActivity screen = Robolectric.buildActivity(SSLoginFirebaseActivity.class, firebase).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        final int[] fails = new int[1];
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SSLoginActUtil.INSTANCE.startLogicLogin(from, 1, new SSLoginUtil.SSLoginListerner() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int code) {
                fails[0]++;
            }
        });
        Intent logic = shadowOf(from).getNextStartedActivity();
        SSLoginLogicActivity logicScreen = Robolectric.buildActivity(SSLoginLogicActivity.class, logic).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logicScreen.isFinishing());
        assertEquals(0, fails[0]);
        assertFalse(UserInfoManager.isLogin());

        LoginMobSecActivity quick = Robolectric.buildActivity(LoginMobSecActivity.class).setup().get();
        quick.sendBroadcast(new Intent("mob_finish").setPackage(quick.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(quick.isFinishing());
    }
}
