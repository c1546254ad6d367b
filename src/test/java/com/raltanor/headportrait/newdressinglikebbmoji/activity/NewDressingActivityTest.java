package com.raltanor.headportrait.newdressinglikebbmoji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;

import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.dressing.listener.DressingDataManager;
import com.raltanor.renders.RenderUtil;
import com.raltanor.renders.local.HeadInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The editor queues work on the render thread as it opens; the tests hold the renderer in its licence
 * exchange (RenderUtil's lock) meanwhile, so that work stays queued and nothing is drawn, whatever the
 * timing of the refused exchange.
 */
@RunWith(RobolectricTestRunner.class)
public class NewDressingActivityTest {

    /** Hands a stored head to the editor the way the camera and adjust screens do, and opens it. */
    private static NewDressingActivity openWith(final HeadInfoBean head) {
        DressingDataManager.dressingInterface = new DressingDataManager.DressingInterface() {
            @Override
            public HeadInfoBean getHeadInfoBean() {
                return head;
            }
        };
        return Robolectric.buildActivity(NewDressingActivity.class).setup().get();
    }

    private static HeadInfoBean storedHead() {
        HeadInfoBean head = new HeadInfoBean();
        head.headUID = "headA";
        head.headBelong = 1;
        head.isNewHead = true;
        HeadManager.getInstance().addHead(head, true);
        return head;
    }

    /** Without a handed-over head the editor closes; with one it stays open. */
    @Test
    public void opensOnlyWithAHead() {
        synchronized (RenderUtil.class) {
            assertTrue(openWith(null).isFinishing());
            assertFalse(openWith(storedHead()).isFinishing());
        }
    }

    /** The head's options sheet sets its gender and age and shows the choice. */
    @Test
    public void setsGenderAndAge() {
        synchronized (RenderUtil.class) {
            HeadInfoBean head = storedHead();
            head.gender = 0;
            NewDressingActivity activity = openWith(head);

            activity.findViewById(2131428339).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(2131428355).performClick();
            sheet.findViewById(2131427443).performClick();
            assertEquals(1, head.gender);
            assertEquals(3, head.ageType);
            assertEquals(2131232594, shadowOf(((ImageView) sheet.findViewById(2131427443)).getDrawable()).getCreatedFromResId());
        }
    }
}
