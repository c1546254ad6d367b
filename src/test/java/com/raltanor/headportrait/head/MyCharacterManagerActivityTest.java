package com.raltanor.headportrait.head;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.head.activity.MyCharacterManagerActivity;
import com.raltanor.renders.RenderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older head manager, started by its Intent. (Its head icons are drawn on the render thread,
 * which the refused renderer stops; the signature check of the older screens closes it as it opens,
 * and the test reads behind it.)
 */
@RunWith(RobolectricTestRunner.class)
public class MyCharacterManagerActivityTest {

    /** Edit enters delete mode with nothing to delete yet; back first leaves it, then closes and asks for a refresh. */
    @Test
    public void backLeavesDeleteModeBeforeClosing() {
        synchronized (RenderUtil.class) {
            final boolean[] refreshed = new boolean[1];
            MyCharacterManagerActivity.callback = new MyCharacterManagerActivity.RefreshHeadListCallBack() {
                @Override
                public void onRefresh() {
                    refreshed[0] = true;
                }
            };
            MyCharacterManagerActivity activity = Robolectric.buildActivity(MyCharacterManagerActivity.class).setup().get();
            View delete = activity.findViewById(R.id.delete);

            activity.findViewById(R.id.edit).performClick();
            assertEquals(View.VISIBLE, delete.getVisibility());
            assertEquals(false, delete.isClickable());

            activity.onBackPressed();
            assertEquals(View.GONE, delete.getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.edit).getVisibility());
            assertEquals(false, refreshed[0]);

            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            assertTrue(refreshed[0]);
            MyCharacterManagerActivity.callback = null;
        }
    }
}
