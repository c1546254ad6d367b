package com.raltanor.headportrait.head;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.head.activity.MyCharacterManagerActivity;
import com.raltanor.headportrait.head.adapter.CharacterHeadAdapter;
import com.raltanor.headportrait.head.adapter.RemoteCharacterHeadAdapter;
import com.raltanor.renders.RenderUtil;
import com.raltanor.renders.local.HeadInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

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

    /** In delete mode a ticked head stays ticked when its row is drawn again (a scroll or a refresh). */
    @Test
    public void aTickedHeadStaysTickedWhenRedrawn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeadInfo head = new HeadInfo();
        head.setBean(new HeadInfoBean());
        CharacterHeadAdapter adapter = new CharacterHeadAdapter(activity, new MyCharacterManagerActivity.ModeChange() {
            @Override
            public void onModeChanged() {
            }
        });
        adapter.setItems(Collections.singletonList(head));
        adapter.setMode(MyCharacterManagerActivity.stateMode.delete);
        FrameLayout parent = new FrameLayout(activity);
        View row = adapter.getView(0, null, parent);
        row.findViewById(R.id.delete_check).performClick();

        row = adapter.getView(0, row, parent);
        ImageView check = (ImageView) row.findViewById(R.id.delete_check);
        assertEquals(R.mipmap.pic_check_sel, shadowOf(check.getDrawable()).getCreatedFromResId());
    }

    /** The grid of the user's heads shows a row for each head given to it, a head without its icon yet with the placeholder. */
    @Test
    public void theHeadsGridShowsTheHeadsGivenToIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeadInfo head = new HeadInfo();
        head.setBean(new HeadInfoBean());
        RemoteCharacterHeadAdapter adapter = new RemoteCharacterHeadAdapter();
        adapter.setItems(Collections.singletonList(head));
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, new FrameLayout(activity));
        ImageView icon = (ImageView) row.findViewById(R.id.ItemHeadUserIcon);
        assertEquals(R.drawable.all_no_head, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
