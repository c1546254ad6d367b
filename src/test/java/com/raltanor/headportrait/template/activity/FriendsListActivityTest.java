package com.raltanor.headportrait.template.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.mshare.facebook.MShareFBActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendsListActivityTest {

    /** Outside Chinese, friends come from Facebook: with no Facebook sign-in the page asks for one, and its button starts Facebook's sign-in. */
    @Test
    public void withoutFacebookItAsksToSignIn() {
        FriendsListActivity page = Robolectric.buildActivity(FriendsListActivity.class).setup().get();

        assertEquals(View.VISIBLE, page.findViewById(R.id.facebook_bind_layout).getVisibility());
        assertEquals(page.getString(R.string.profile_followers_Facebook_notice), ((TextView) page.findViewById(R.id.facebook_bind_content)).getText().toString());
        page.findViewById(R.id.bind_facebook_subimit).performClick();

        assertEquals(MShareFBActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
