package com.raltanor.aaaddtowhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackage;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StickerContentProviderTest {
    private static final String PROVIDER = "content://com.raltanor.headportrait.stickercontentprovider/";

    /** A pack made for WhatsApp is served to WhatsApp by the provider: its metadata, its stickers and their files. */
    @Test
    public void aPackMadeForWhatsAppIsServedToIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Util4WA.stickerDir = new File(context.getCacheDir(), "whatsapp_stickers").getPath() + "/";
        File preview = new File(context.getCacheDir(), "smile.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(preview)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UIEmoticonPackage uiPackage = new UIEmoticonPackage();
        uiPackage.setPackageID(77);
        uiPackage.setPackName("Smiles");
        UIEmoticonBean bean = new UIEmoticonBean();
        bean.setResourceCode("e1");
        bean.setPreviewPath(preview.getPath());
        UIEmoticonPackageWithEmoticon withEmoticons = new UIEmoticonPackageWithEmoticon();
        withEmoticons.setUiEmoticonPackage(uiPackage);
        withEmoticons.setUiEmoticonBeans(Collections.singletonList(bean));

        assertEquals("77", Util4WA.createStickerPack(context, withEmoticons).identifier);

        ContentResolver resolver = context.getContentResolver();
        try (Cursor metadata = resolver.query(Uri.parse(PROVIDER + "metadata/77"), null, null, null, null)) {
            assertTrue(metadata.moveToFirst());
            assertEquals("Smiles", metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("tray.png", metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        try (Cursor stickers = resolver.query(Uri.parse(PROVIDER + "stickers/77"), null, null, null, null)) {
            assertTrue(stickers.moveToFirst());
            assertEquals("e1.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
        }
        try (InputStream in = resolver.openInputStream(Uri.parse(PROVIDER + "stickers_asset/77/e1.webp"))) {
            assertTrue(in.read() >= 0);
        }
    }
}
