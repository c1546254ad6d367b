package com.raltanor.headportrait.dressing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.newdressings.activity.NDChangeHeadActivity;
import com.raltanor.headportrait.newdressings.activity.NDDressingActivity;
import com.raltanor.headportrait.newdressings.operators.NDHeadManager;
import com.raltanor.renders.RenderUtil;
import com.raltanor.renders.local.HeadInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older dressing screens queue renders as they open; the test holds the renderer in its licence
 * exchange (RenderUtil's lock) meanwhile, so they stay queued whatever the timing of the refused exchange.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderDressingScreensTest {

    /**
     * Opened the way their callers open them, with a head on the phone, the older rating and shop change-head
     * screens check the app's signature; this build's fails, so they close. The two older dressing editors
     * open with their views, and their closing waits for the render thread to clear (and save) their scene.
     */
    @Test
    public void olderDressingScreensOpenAndCloseOnTheFailedSignatureCheck() {
        HeadInfoBean head = new HeadInfoBean();
        head.headUID = "headA";
        HeadManager.getInstance().addHead(head, true);
        NDHeadManager.getInstance().getHeadInfos().add(head);
        Intent rating = new Intent(RuntimeEnvironment.getApplication(), DressingPhotoCommentActivity.class)
                .putExtra("dressing_head_uid", "headA").putExtra("dressing_activity_type", 0)
                .putExtra("dressing_is_color", true).putExtra("dressing_type", "comic");
        Intent changeHead = new Intent(RuntimeEnvironment.getApplication(), NDChangeHeadActivity.class)
                .putExtra("resourceID", "r1").putExtra("productType", 1).putExtra("resourceDataItemObj",
                        "{\"resourceLst\":{\"Name\":\"r1\",\"Version\":1,\"ColorSourcePath\":\"res/r1.png\",\"BlackSourcePath\":\"res/r1.png\"},\"headIndexInfo\":[]}");
        synchronized (RenderUtil.class) {
            assertTrue(Robolectric.buildActivity(DressingPhotoCommentActivity.class, rating).setup().get().isFinishing());
            assertTrue(Robolectric.buildActivity(NDChangeHeadActivity.class, changeHead).setup().get().isFinishing());
            DressingActivity editor = Robolectric.buildActivity(DressingActivity.class).setup().get();
            assertEquals(View.VISIBLE, editor.findViewById(R.id.select_hair_fl).getVisibility());
            assertFalse(editor.isFinishing());
            NDDressingActivity newerEditor = Robolectric.buildActivity(NDDressingActivity.class).setup().get();
            assertEquals(View.VISIBLE, newerEditor.findViewById(R.id.shadow_view).getVisibility());
            assertFalse(newerEditor.isFinishing());
        }
    }
}
