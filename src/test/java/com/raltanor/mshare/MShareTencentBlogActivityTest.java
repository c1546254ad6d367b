package com.raltanor.mshare;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MShareTencentBlogActivityTest {

    /** A Tencent Weibo post asks for the QQ sign-in first; without it (declined here) nothing is posted and the screen closes. */
    @Test
    public void withoutTheQQSignInThePostScreenCloses() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MShareTencentBlogActivity.class)
                .putExtra("INTENT_CONTENT", "my comic")
                .putExtra("INTENT_SHARETYPE", "text");
        MShareTencentBlogActivity screen = Robolectric.buildActivity(MShareTencentBlogActivity.class, start).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
