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
    public void olderAccountAndShopScreensCloseOnTheFailedSignatureCheck() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(RegisterActivity.class, UpdatePassActivity.class,
                BeanMallActivity.class, MyOrderActivity.class)) {
            assertTrue(screen.getSimpleName(), Robolectric.buildActivity(screen).setup().get().isFinishing());
        }
    }
}
