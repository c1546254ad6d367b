package com.raltanor.headportrait.aa_stores.zazzles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZazzleUtilTest {

    /**
     * Opening the store hands the saved picture to the uploads' service, for the file store's bucket under a zazzle key.
     * (The upload itself needs the AWS client's guest credentials, which it keeps in Android's key store: the host has none.)
     */
    @Test
    public void openStoreHandsThePictureToTheUploads() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the application starts the uploads' service shortly after a screen starts; the host creates it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent transfers = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(TransferService.class.getName(), transfers.getComponent().getClassName());
        Robolectric.buildService(TransferService.class, transfers).create().startCommand(0, 1);
        File picture = new File(activity.getCacheDir(), "emoticon.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});

        assertTrue(new ZazzleUtil(activity, new ZazzleObject(picture.getPath()), null, false, false).openStore());

        TransferObserver upload = null;
        for (TransferObserver transfer : TransferUtility.builder().context(activity).awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                .s3Client(new AmazonS3Client(AWSMobileClient.getInstance())).build().getTransfersWithType(TransferType.UPLOAD)) {
            if (picture.getPath().equals(transfer.getAbsoluteFilePath())) upload = transfer;
        }
        assertNotNull(upload);
        assertEquals("headportrait-files", upload.getBucket());
        assertTrue(upload.getKey(), upload.getKey().matches("temporary/.*zazzle/[-0-9a-f]+\\.webp"));
    }
}
