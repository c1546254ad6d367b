package com.raltanor.headportrait.camera.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.raltanor.common.view.CustomToolbar;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.renders.RenderUtil;
import com.raltanor.renders.local.HeadInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screen queues the heads' renders as it opens; the test holds the renderer in its licence exchange
 * (RenderUtil's lock) meanwhile, so the renders stay queued and no head is drawn, whatever the timing of
 * the refused exchange.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadChooseActivityTest {

    private static HeadChooseActivity open(String headUid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadChooseActivity.class);
        if (headUid != null) {
            intent.putExtra("headuid", headUid);
        }
        return Robolectric.buildActivity(HeadChooseActivity.class, intent).setup().get();
    }

    /**
     * The screen shows a head the phone keeps and closes for a missing or unknown one; no style goes on to
     * the face editor before its picture is drawn, and leaving discards the head.
     */
    @Test
    public void choosesAStyleOfAStoredHeadOrDiscardsIt() {
        synchronized (RenderUtil.class) {
            HeadInfoBean head = new HeadInfoBean();
            head.headUID = "headA";
            HeadManager.getInstance().addHead(head, true);

            assertTrue(open(null).isFinishing());
            assertTrue(open("nohead").isFinishing());

            HeadChooseActivity activity = open("headA");
            assertFalse(activity.isFinishing());
            CustomToolbar toolbar = activity.findViewById(R.id.top_custom_bar);
            activity.findViewById(R.id.new_head_view).performClick();
            toolbar.getMenu().performIdentifierAction(2131427409, 0);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());

            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            assertNull(HeadManager.getInstance().getHeadInfoByID("headA"));
        }
    }
}
