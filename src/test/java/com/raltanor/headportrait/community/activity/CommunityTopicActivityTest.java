package com.raltanor.headportrait.community.activity;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.raltanor.headportrait.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The community as the older home's notification jump opens it (NotificationJump.EnterTopic): the
 * activities and statuses tabs over their two pages. The signature check of the older screens has
 * already closed it (no release certificate); what it shows is read behind that.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTopicActivityTest {

    @Test
    public void opensOnTheActivitiesAndStatusesTabs() {
        CommunityTopicActivity topics = Robolectric.buildActivity(CommunityTopicActivity.class).setup().get();
        TabLayout tabs = topics.findViewById(R.id.community_topic_tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(topics.getString(R.string.momieworld_activities), tabs.getTabAt(0).getText().toString());
        assertEquals(topics.getString(R.string.momieworld_statuses), tabs.getTabAt(1).getText().toString());
        assertEquals(2, ((ViewPager) topics.findViewById(R.id.community_fragment_container)).getAdapter().getCount());
    }
}
