package com.raltanor.headportrait.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareToOtherAppsTest {
    private Activity activity;
    private File picture;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        picture = new File(activity.getCacheDir(), "emoticon.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
    }

    /** Installs an app whose activity takes pictures sent with ACTION_SEND. */
    private void installImageReceiver(ComponentName receiver) throws Exception {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(receiver);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        packages.addIntentFilterForActivity(receiver, filter);
    }

    /** "More" hands the picture to Android's chooser as an ACTION_SEND stream through the app's file provider. */
    @Test
    public void moreOpensTheChooserWithThePicture() {
        com.raltanor.headportrait.share.manager.ShareManager.dispatchShare(activity,
                com.raltanor.headportrait.share.bean.SharePlatforms.MORE,
                new com.raltanor.headportrait.share.bean.ShareObj(com.raltanor.headportrait.share.util.ShareType.SHARE_IMAGE, picture.getPath(), null, null),
                com.raltanor.headportrait.share.manager.ShareManager.ShareFrom.OTHER);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.raltanor.headportrait.fileprovider", stream.getScheme() + "://" + stream.getAuthority());
    }

    /** A named app gets the share only when it is installed; else the listener hears it failed. */
    @Test
    public void aNamedAppGetsTheShareWhenInstalled() throws Exception {
        final List<String> heard = new ArrayList<>();
        ShareObj obj = new ShareObj(ShareType.SHARE_IMAGE, picture.getPath(), "https://share.example/e/1", "look", new ShareManager.OnShareManagerListener() {
            @Override public void fail() { heard.add("fail"); }
            @Override public void otherPlatformSuccess() { heard.add("sent"); }
        });
        ShareManager.shareToPlatform(activity, obj, SharePlatforms.WHATSAPP, ShareManager.ShareFrom.EMOTICON);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        installImageReceiver(whatsapp);
        ShareManager.shareToPlatform(activity, obj, SharePlatforms.WHATSAPP, ShareManager.ShareFrom.EMOTICON);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("look https://share.example/e/1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("[fail, sent]", heard.toString());
    }

    /** A share through "More" that opens the chooser is heard as sent, not failed. */
    @Test
    public void aShareThroughTheChooserIsHeardAsSent() throws Exception {
        final List<String> heard = new ArrayList<>();
        ShareObj obj = new ShareObj(ShareType.SHARE_IMAGE, picture.getPath(), null, null, new ShareManager.OnShareManagerListener() {
            @Override public void fail() { heard.add("fail"); }
            @Override public void otherPlatformSuccess() { heard.add("sent"); }
        });
        ComponentName gallery = new ComponentName("org.example.gallery", "org.example.gallery.Receive");
        installImageReceiver(gallery);
        ShareManager.shareToPlatform(activity, obj, SharePlatforms.MORE, ShareManager.ShareFrom.EMOTICON);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("[sent]", heard.toString());
    }
}
