package com.raltanor.headportrait.community.fragment;

import static org.junit.Assert.assertNotNull;

import android.R;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunityLayoutFragmentsTest {

    private static View show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** The demo fragment shows the magic studio item with its page view. */
    @Test
    public void demoFragmentShowsTheStudioItem() {
        assertNotNull(show(new DemoFragment()).findViewById(com.raltanor.headportrait.R.id.weblayout));
    }

    /** The community fragment shows its list layout. */
    @Test
    public void communityFragmentShowsItsLayout() {
        assertNotNull(show(new CommunityFragment()));
    }
}
