package com.raltanor.mshare.facebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.raltanor.mshare.OnShareSuccessCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MShareFBActivityTest {

    /** A link shared to Facebook without the Facebook app: the Facebook screen asks for the Facebook sign-in (with the right to post) first. */
    @Test
    public void aLinkToFacebookAsksForTheSignInFirst() {
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        MShareSDK.shareLink("https://share.example/c/9", null, "my comic", from, new OnShareSuccessCallback() {
            @Override public void onSuccess(String result) { }
            @Override public void onFail(String error) { }
        });
        Intent start = shadowOf(from).getNextStartedActivity();
        MShareFBActivity screen = Robolectric.buildActivity(MShareFBActivity.class, start).create().get();

        Intent signIn = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", signIn.getComponent().getClassName());
    }
}
