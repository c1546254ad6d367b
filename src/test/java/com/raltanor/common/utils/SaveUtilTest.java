package com.raltanor.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The record a saved picture carries (its resource), which the album's share reads back. */
@RunWith(RobolectricTestRunner.class)
public class SaveUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void recordAppendedToAPictureIsReadBack() throws Exception {
        File picture = folder.newFile("comic.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        SaveInfo info = new SaveInfo();
        info.content = "C0119";
        SaveUtil.save(picture.getPath(), info);

        assertEquals("C0119", SaveUtil.readSaveInfo(picture.getPath()).content);
    }

    @Test
    public void pictureWithoutARecordHasNone() throws Exception {
        File picture = folder.newFile("plain.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        assertNull(SaveUtil.readSaveInfo(picture.getPath()));
    }
}
