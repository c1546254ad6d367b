/*
 * Adds a home-screen shortcut that opens CustomCameraActivity, and resolves a Uri to a file path.
 * addShortCut first asks LauncherUtil whether the shortcut exists. It then uses the
 * pinned-shortcut API from Android 8.0 and the launcher install broadcast before that. Any
 * exception raised along the way is printed and swallowed. getPathFromUri returns the raw path for
 * file or schemeless Uris, queries the image DATA column for content Uris, and returns null in
 * every other case.
 */
package com.raltanor.headportrait.acreategifs;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.camera.activity.CustomCameraActivity;
import com.raltanor.utils.Print;

public class GifCreateUtil {
    public static void addShortCut(Context context) {
        try {
            // The name checked here is the same string both creators use as the shortcut id and
            // label.
            if (LauncherUtil.hasShortcut(context, "TelreVan Camera")) {
                Print.d("sqc", "GifCreateUtil  addShortCut: exits");
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                GifCreateUtil.createPinShortcut(context);
            } else {
                GifCreateUtil.createLegacyShortcut(context);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @RequiresApi(api = 26)
    public static void createPinShortcut(Context context) {
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);

        // On launchers without pin support this does nothing and reports no error.
        if (shortcutManager.isRequestPinShortcutSupported()) {

            // ShortcutInfo rejects an intent without an action, so ACTION_VIEW is set before
            // building.
            Intent demo = new Intent(context, CustomCameraActivity.class);

            demo.setAction(Intent.ACTION_VIEW);
            ShortcutInfo dynamicShortcut = ShortcutBuilderFactory.newBuilder(context, "TelreVan Camera")
                    .setIcon(Icon.createWithResource(context, R.mipmap.action_camera))
                    .setShortLabel("TelreVan Camera")
                    .setIntent(demo)
                    .build();


            // The system sends this broadcast to GifCreateReceiver once the user confirms the pin.
            // FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent with request
            // code 0.
            Intent intent = new Intent(context, GifCreateReceiver.class);
            intent.putExtra("shortcut", true);
            intent.putExtra("show_relaunch", false);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            shortcutManager.requestPinShortcut(dynamicShortcut, pendingIntent.getIntentSender());
        }
    }

    public static void createLegacyShortcut(Context context) {
        // Launchers that handle this broadcast read the name, icon and intent extras; duplicate
        // false asks them not to add a second copy.
        Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        addShortcutIntent.putExtra("duplicate", false);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "TelreVan Camera");
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource
                .fromContext(context, R.mipmap.action_camera);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                iconResource);
        Intent editIntent = new Intent();
        editIntent.setClass(context, CustomCameraActivity.class);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, editIntent);

        context.sendBroadcast(addShortcutIntent);
    }

    /**
     * Returns null for a null Uri, for schemes other than file and content, and when a content
     * query yields no row or no DATA column.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        String path = null;
        // 以 file:// 开头的
        String scheme = uri.getScheme();
        if (scheme == null) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        }
        // 以 content:// 开头的，比如 content://media/extenral/images/media/17766
        else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // A media store image Uri yields its DATA value. Other providers may return a null
            // cursor, no rows or no such column, and path then stays null. Exceptions from the
            // query propagate to the caller.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }
}
