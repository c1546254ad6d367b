package com.raltanor.headportrait.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.share.sortlistview.IndexableListViewActivity;
import com.raltanor.headportrait.share.sortlistview.SortModel;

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

    /** The phone's contacts of a test: one row (id, name) for each name, no photos. */
    public static class Contacts extends ContentProvider {
        public static String[] names;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (!uri.equals(ContactsContract.Contacts.CONTENT_URI)) return null;
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < names.length; i++) cursor.addRow(new Object[]{i + 1, names[i]});
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /** Setting the picture as a contact's photo lists the contacts by their letter, a Chinese name under its pinyin's. */
    @Test
    public void setHeadListsTheContactsByTheirLetters() {
        Contacts.names = new String[]{"Bob", "安娜"};
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        ShareManager.doShare(activity, SharePlatforms.SET_HEAD, new ShareObj(ShareType.SHARE_IMAGE, picture.getPath(), null, null, null), ShareManager.ShareFrom.EMOTICON);
        Intent open = shadowOf(activity).getNextStartedActivity();
        ListView list = Robolectric.buildActivity(IndexableListViewActivity.class, open).setup().get().findViewById(R.id.contact_list);
        assertEquals("安娜", ((SortModel) list.getAdapter().getItem(0)).getName());
        assertEquals("A", ((SortModel) list.getAdapter().getItem(0)).getSortLetters());
        assertEquals("Bob", ((SortModel) list.getAdapter().getItem(1)).getName());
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
