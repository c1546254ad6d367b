package com.raltanor.keyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity;
import com.raltanor.keyboard.operate.KeyboardUIManager;

import com.raltanor.headportrait.TestToasts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardScreensTest {

    /** The keyboard's sign-in entry opens the empty screen, which closes and, once the user's heads are loaded, opens the home. */
    @Test
    public void keyboardSignInEntryOpensTheHome() throws Exception {
        HeadInfoBean head = new HeadInfoBean();
        head.headUID = "headA";
        HeadManager.getInstance().addHead(head, true);
        Application app = RuntimeEnvironment.getApplication();
        KeyboardUIManager.startLogin(app);
        Intent empty = shadowOf(app).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), empty.getComponent().getClassName());
        EmptyActivity screen = Robolectric.buildActivity(EmptyActivity.class, empty).setup().get();
        assertTrue(screen.isFinishing());
        Intent home = null;
        for (int i = 0; i < 200 && home == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            home = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainHomeActivity.class.getName(), home.getComponent().getClassName());
    }

    /** Sharing to WeChat from the keyboard without WeChat installed says so and closes. */
    @Test
    public void weChatShareWithoutWeChatSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXShareAct4KB.class).putExtra("path", "/a.gif").putExtra("iconPath", "/a.png");
        WXShareAct4KB screen = Robolectric.buildActivity(WXShareAct4KB.class, intent).setup().get();
        assertTrue(TestToasts.said(R.id.community_notification_message).contains(screen.getString(R.string.weixin_not_install)));
        assertTrue(screen.isFinishing());
    }
}
