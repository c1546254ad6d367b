package com.raltanor.headportrait.newdressings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.raltanor.renders.RenderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The shop's change-head screen registers HeadChangeBroadCastReciver as it opens, after its failed
 * signature check (kept in force) has already closed it; the receiver stays registered until the screen
 * is destroyed. The screen here counts its finish() calls (and still finishes), so the receiver's close
 * on the dressing editor's broadcast shows behind the check's. The renderer is held in its licence
 * exchange meanwhile (RenderUtil's lock).
 */
@RunWith(RobolectricTestRunner.class)
public class HeadChangeBroadCastReciverTest {

    public static class CountingChangeHead extends NDChangeHeadActivity {
        int finishes;

        @Override
        public void finish() {
            finishes++;
            super.finish();
        }
    }

    @Test
    public void aChangedHeadClosesTheChangeHeadScreen() {
        Intent changeHead = new Intent(RuntimeEnvironment.getApplication(), CountingChangeHead.class)
                .putExtra("resourceID", "r1").putExtra("productType", 1).putExtra("resourceDataItemObj",
                        "{\"resourceLst\":{\"Name\":\"r1\",\"Version\":1,\"ColorSourcePath\":\"res/r1.png\",\"BlackSourcePath\":\"res/r1.png\"},\"headIndexInfo\":[]}");
        synchronized (RenderUtil.class) {
            CountingChangeHead screen = Robolectric.buildActivity(CountingChangeHead.class, changeHead).setup().get();
            assertTrue(screen.isFinishing());
            int byTheCheck = screen.finishes;

            // as NDDressingActivity.navigateAfterExit sends it: an unchanged head leaves the screen alone
            screen.sendBroadcast(new Intent("Action_HeadChangeBroadCastReciver").putExtra("isHeadChanged", false));
            ShadowLooper.idleMainLooper();
            assertEquals(byTheCheck, screen.finishes);

            screen.sendBroadcast(new Intent("Action_HeadChangeBroadCastReciver").putExtra("isHeadChanged", true));
            ShadowLooper.idleMainLooper();
            assertEquals(byTheCheck + 1, screen.finishes);
        }
    }
}
