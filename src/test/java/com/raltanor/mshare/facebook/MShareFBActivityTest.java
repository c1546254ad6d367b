package com.raltanor.mshare.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.raltanor.mshare.OnShareSuccessCallback;
import com.raltanor.mshare.facebook.bean.FriendItem;
import com.raltanor.mshare.facebook.listeners.OnFBFriendsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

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

    /** Friends asked for while no one is signed in to Facebook: the friends listener hears an empty list and the screen closes. */
    @Test
    public void friendsWithoutSignInAnswerAnEmptyList() {
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        final List<List<FriendItem>> heard = new ArrayList<>();
        MShareSDK.getFriends(from, new OnFBFriendsListener() {
            @Override public void onFriendsLoaded(List<FriendItem> friendList) { heard.add(friendList); }
        });
        Intent start = shadowOf(from).getNextStartedActivity();
        MShareFBActivity screen = Robolectric.buildActivity(MShareFBActivity.class, start).create().get();

        assertEquals("[[]]", heard.toString());
        assertTrue(screen.isFinishing());
    }

    /** A link share that comes without a link closes the Facebook screen and tells the caller it failed. */
    @Test
    public void aLinkShareWithoutALinkClosesAndFails() {
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        final String[] failed = new String[1];
        MShareSDK.shareLink(null, null, "my comic", from, new OnShareSuccessCallback() {
            @Override public void onSuccess(String result) { }
            @Override public void onFail(String error) { failed[0] = error; }
        });
        Intent start = shadowOf(from).getNextStartedActivity();
        MShareFBActivity screen = Robolectric.buildActivity(MShareFBActivity.class, start).create().get();

        assertTrue(screen.isFinishing());
        assertEquals("", failed[0]);
    }
}
