package com.raltanor.headportrait.newdressinglikebbmoji.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.dressing.listener.DressingDataManager;
import com.raltanor.headportrait.newdressinglikebbmoji.activity.NewDressingActivity;
import com.raltanor.renders.RenderUtil;
import com.raltanor.renders.local.HeadInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The category fragments in the new dressing editor, their host: the editor stores the dressing categories
 * it is given (the shipped list on a fresh install) in the category table these fragments read.
 * The renderer is held in its licence exchange meanwhile (RenderUtil's lock), as in NewDressingActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialTypeFragmentsTest {

    private static NewDressingActivity openWith(int gender) {
        final HeadInfoBean head = new HeadInfoBean();
        head.headUID = "headA";
        head.headBelong = 1;
        head.isNewHead = true;
        head.gender = gender;
        HeadManager.getInstance().addHead(head, true);
        DressingDataManager.dressingInterface = new DressingDataManager.DressingInterface() {
            @Override
            public HeadInfoBean getHeadInfoBean() {
                return head;
            }
        };
        return Robolectric.buildActivity(NewDressingActivity.class).setup().get();
    }

    private static <T extends Fragment> T show(NewDressingActivity activity, T fragment, int beanType) {
        Bundle args = new Bundle();
        args.putInt("page", 0);
        args.putInt("beantype", beanType);
        args.putString("headuid", "headA");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** A woman's head gets a tab and a page for each category meant for women: blush and earrings. */
    @Test
    public void dressingTypeTabsAreTheCategoriesOfTheHeadsGender() {
        synchronized (RenderUtil.class) {
            NewDressingActivity activity = openWith(1);
            DressingTypeFragment types = show(activity, new DressingTypeFragment(), 436);

            TabLayout tabs = types.getView().findViewById(R.id.tablayout);
            assertEquals(2, tabs.getTabCount());
            assertEquals("Blush", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_text)).getText().toString());
            assertEquals("Earrings", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_text)).getText().toString());
            ViewPager pager = types.getView().findViewById(R.id.dressing_viewpager);
            assertEquals(2, pager.getAdapter().getCount());
            assertEquals(MaterialTypeFragment.class, types.fragments.get(0).getClass());
        }
    }

    /** A man's head sees its category's title over the material grid: the beard. */
    @Test
    public void materialTypeShowsTheCategoryOfTheHeadsGender() {
        synchronized (RenderUtil.class) {
            NewDressingActivity activity = openWith(0);
            MaterialTypeFragment materials = show(activity, new MaterialTypeFragment(), 437);

            LinearLayout group = (LinearLayout) ((LinearLayout) materials.getView().findViewById(R.id.ll_scroll)).getChildAt(0);
            assertEquals("Beard", ((TextView) group.getChildAt(0)).getText().toString());
            assertEquals(2, group.getChildCount());
        }
    }

    /** A woman's head has two categories; the earrings page shows the earrings, not the first one. */
    @Test
    public void materialTypeShowsItsOwnCategory() {
        synchronized (RenderUtil.class) {
            MaterialTypeFragment materials = show(openWith(1), new MaterialTypeFragment(), 441);

            LinearLayout group = (LinearLayout) ((LinearLayout) materials.getView().findViewById(R.id.ll_scroll)).getChildAt(0);
            assertEquals("Earrings", ((TextView) group.getChildAt(0)).getText().toString());
        }
    }
}
