package com.raltanor.headportrait.emoticon.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.set.activity.AccountKitLoginActivity;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older emoticon theme screen, up to what it shows before its emoticons need rendered frames
 * (the renderer is a refused stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class EmoticonActivityTest {

    @Test
    public void aGuestIsOfferedSignInWhichOpensTheSignInScreen() {
        EmoticonActivity page = Robolectric.buildActivity(EmoticonActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_prompt).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.top_user_avatar).getVisibility());

        page.findViewById(R.id.login_prompt).performClick();
        assertEquals(AccountKitLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opened to join a community activity, it shows the join control; leaving ends the join. */
    @Test
    public void openedToJoinItShowsJoinAndLeavingEndsTheJoin() {
        SharedPreferencesManager.getInstance().putBoolean("JOIN_EMOTION", true);
        EmoticonActivity page = Robolectric.buildActivity(EmoticonActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.join_bt).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.exit_bt).getVisibility());

        page.findViewById(R.id.join_bt).performClick();
        assertTrue(page.isFinishing());
        assertFalse(SharedPreferencesManager.getInstance().getBoolean("JOIN_EMOTION"));
    }
}
