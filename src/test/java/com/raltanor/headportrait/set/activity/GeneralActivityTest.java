package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.PrefsUtil;
import com.raltanor.mshare.facebook.MShareFBActivity;
import com.raltanor.mshare.facebook.MShareSDK;
import com.raltanor.mshare.facebook.bean.FBUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older binding settings page (it closes on the failed signature check as it opens; what it
 * sets up before that is tested): the stored states it shows, the notification switch, and the
 * Facebook binding through the share module's Facebook screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralActivityTest {

    @Test
    public void showsUnboundAccountsAndTurnsNotificationsOff() {
        GeneralActivity page = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        TextView facebook = page.findViewById(R.id.IVset_facebook);
        assertEquals(page.getString(R.string.un_bind), facebook.getText().toString());
        assertEquals(page.getString(R.string.un_bind), ((TextView) page.findViewById(R.id.IVset_twitter)).getText().toString());

        page.findViewById(R.id.set_notification_turn).performClick();
        assertFalse(PrefsUtil.getInstance().getBoolean("receiver_message", true));
    }

    @Test
    public void facebookRowSignsInThroughTheFacebookScreenAndShowsTheAccountBound() {
        GeneralActivity page = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        page.findViewById(R.id.set_facebook).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MShareFBActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TYPE_LOGIN", next.getStringExtra("ACTIVITYTYPE"));

        FBUserInfo account = new FBUserInfo();
        account.userId = "fb-general-1";
        MShareSDK.loginListener.onLoginWithUser(account);
        assertEquals(page.getString(R.string.binded), ((TextView) page.findViewById(R.id.IVset_facebook)).getText().toString());
    }
}
