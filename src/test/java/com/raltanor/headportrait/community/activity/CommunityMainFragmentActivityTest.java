package com.raltanor.headportrait.community.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.fragment.CommunityFragment;
import com.raltanor.headportrait.community.fragment.FollowFragment;
import com.raltanor.headportrait.template.fragment.TemplateListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The community's main screen: it opens on the template tab, and each tab shows its page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityMainFragmentActivityTest {

    @Test
    public void tabsSwitchThePage() {
        CommunityMainFragmentActivity main = Robolectric.buildActivity(CommunityMainFragmentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_community_main_fragment) instanceof TemplateListFragment);

        main.findViewById(R.id.tv_community_main_follow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_community_main_fragment) instanceof FollowFragment);

        main.findViewById(R.id.tv_community_main_activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_community_main_fragment) instanceof CommunityFragment);
    }

    @Test
    public void theUnchosenTabsReadOnWhite() {
        CommunityMainFragmentActivity main = Robolectric.buildActivity(CommunityMainFragmentActivity.class).setup().get();
        TextView follow = main.findViewById(R.id.tv_community_main_follow);
        TextView activity = main.findViewById(R.id.tv_community_main_activity);
        assertTrue(ColorUtils.calculateContrast(follow.getCurrentTextColor(), Color.WHITE) >= 4.5);
        assertTrue(ColorUtils.calculateContrast(activity.getCurrentTextColor(), Color.WHITE) >= 4.5);
    }
}
