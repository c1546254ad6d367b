package com.raltanor.aaaddtowhatsapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.raltanor.headportrait.aadbs.DBManage;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Hands the sticker packs that Util4WA made to WhatsApp, in the columns and paths WhatsApp reads
 * (metadata, metadata/ID, stickers/ID, stickers_asset/ID/FILE), under the authority MainHomeActivity
 * names when it asks WhatsApp to add a pack.
 */
public class StickerContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.raltanor.headportrait.stickercontentprovider";
    private static final int METADATA = 1, METADATA_SINGLE = 2, STICKERS = 3, STICKER_FILE = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "metadata", METADATA);
        MATCHER.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE);
        MATCHER.addURI(AUTHORITY, "stickers/*", STICKERS);
        MATCHER.addURI(AUTHORITY, "stickers_asset/*/*", STICKER_FILE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        if (match == METADATA || match == METADATA_SINGLE) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher",
                    "sticker_pack_icon", "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email",
                    "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website", "sticker_pack_license_agreement_website",
                    "image_data_version", "whatsapp_will_not_cache_stickers", "animated_sticker_pack"});
            for (StickerPack pack : DBManage.INSTANCE.getWhatsappStickerPacks()) {
                if (match == METADATA || pack.identifier.equals(uri.getLastPathSegment())) {
                    cursor.addRow(new Object[]{pack.identifier, pack.name, pack.name, pack.trayImageFile, "", "", "", "", "", "", "1", 0, 0});
                }
            }
            return cursor;
        }
        if (match == STICKERS) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
            StickerPack pack = find(uri.getLastPathSegment());
            if (pack != null) {
                for (Sticker sticker : pack.stickers) {
                    cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});
                }
            }
            return cursor;
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        StickerPack pack = MATCHER.match(uri) == STICKER_FILE ? find(segments.get(1)) : null;
        if (pack == null) throw new FileNotFoundException(uri.toString());
        String name = segments.get(2);
        if (name.contains("/") || name.equals("..") || name.equals(".")) throw new FileNotFoundException(uri.toString());
        File file = new File(pack.filePath, name);
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    private static StickerPack find(String identifier) {
        for (StickerPack pack : DBManage.INSTANCE.getWhatsappStickerPacks()) {
            if (pack.identifier.equals(identifier)) return pack;
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == STICKER_FILE) return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + (match == METADATA_SINGLE ? ".metadata" : match == STICKERS ? ".stickers" : "");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
