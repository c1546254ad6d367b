package com.raltanor.headportrait.newdressings.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.raltanor.renders.RenderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The shop's change-head screen registers HeadChangeBroadCastReciver as it opens; the dressing editor's
 * broadcast of a changed head closes it. (The screen's failed signature check, kept in force, has
 * closed it as it opened; the test reads behind it. The renderer is held in its licence exchange.)
 */
@RunWith(RobolectricTestRunner.class)
public class HeadChangeBroadCastReciverTest {

    @Test
    public void aChangedHeadClosesTheChangeHeadScreen() {
        Intent changeHead = new Intent(RuntimeEnvironment.getApplication(), NDChangeHeadActivity.class)
                .putExtra("resourceID", "r1").putExtra("productType", 1).putExtra("resourceDataItemObj",
                        "{\"resourceLst\":{\"Name\":\"r1\",\"Version\":1,\"ColorSourcePath\":\"res/r1.png\",\"BlackSourcePath\":\"res/r1.png\"},\"headIndexInfo\":[]}");
        synchronized (RenderUtil.class) {
            NDChangeHeadActivity screen = Robolectric.buildActivity(NDChangeHeadActivity.class, changeHead).setup().get();
            assertTrue(screen.isFinishing());
            ReflectionHelpers.setField(screen, "mFinished", false);

            screen.sendBroadcast(new Intent("Action_HeadChangeBroadCastReciver").putExtra("isHeadChanged", false));
            ShadowLooper.idleMainLooper();
            assertFalse(screen.isFinishing());

            screen.sendBroadcast(new Intent("Action_HeadChangeBroadCastReciver").putExtra("isHeadChanged", true));
            ShadowLooper.idleMainLooper();
            assertTrue(screen.isFinishing());
        }
    }
}
