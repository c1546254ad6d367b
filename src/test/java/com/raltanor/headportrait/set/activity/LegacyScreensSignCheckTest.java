package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.raltanor.headportrait.beanmall.activity.BeanMallActivity;
import com.raltanor.headportrait.set.activity.ordersystem.MyOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LegacyScreensSignCheckTest {

    /** The older account and shop screens check the app's signature as they open; this build's fails, so they close. */
    @Test
    public void olderAccountAndShopScreensCloseOnTheFailedSignatureCheck() throws Exception {
        // as the app runs them: the server replacement up, the older services' addresses loaded by the splash
        server.AppServer.start(0);
        com.raltanor.headportrait.geturls.AllJsonURLRequest.initDefaultConfig(org.robolectric.RuntimeEnvironment.getApplication());
        for (Class<? extends Activity> screen : java.util.Arrays.asList(RegisterActivity.class, UpdatePassActivity.class,
                BeanMallActivity.class, MyOrderActivity.class, AccountKitLoginActivity.class, CheckNetWorkActivity.class,
                ContactsActivity.class, CountryActivity.class, CountrySelectActivity.class, CountryTelCodeActivity.class,
                DetailUserMissionActivity.class, FeedBackWebActivity.class, FollowUsActivity.class, ImageSaveActivity.class,
                RatingActivity.class, RegisterFinishUpdateHeadActivity.class, RegisterInputPassActivity.class,
                SendAuthChangePassActivity.class, SendAuthCodeActivity.class, StoragePermissionActivity.class,
                UpdateUserNameActivity.class)) {
            assertTrue(screen.getSimpleName(), Robolectric.buildActivity(screen).setup().get().isFinishing());
        }
    }
}
