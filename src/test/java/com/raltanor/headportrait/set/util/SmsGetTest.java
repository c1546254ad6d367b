package com.raltanor.headportrait.set.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The SMS receiver the manifest registers: a text from the code service's number reaches the
 * listener, and every received text is shown with its sender.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsGetTest {

    /** A GSM deliver PDU from 1069000000000 with the 7-bit text "Code 1234". */
    private static byte[] pdu() {
        String text = "Code 1234";
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            packed[bit / 8] |= (byte) (text.charAt(i) << (bit % 8));
            if (bit % 8 > 1 && bit / 8 + 1 < packed.length) {
                packed[bit / 8 + 1] |= (byte) (text.charAt(i) >> (8 - bit % 8));
            }
        }
        byte[] head = {0x00, 0x04, 0x0D, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x00, (byte) 0xF0, 0x00, 0x00,
                0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x00, (byte) text.length()};
        byte[] all = new byte[head.length + packed.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(packed, 0, all, head.length, packed.length);
        return all;
    }

    @Test
    public void aTextFromTheCodeServiceReachesTheListener() {
        final String[] body = new String[1];
        SmsGet receiver = new SmsGet();
        receiver.setSmeGetListener(smsBody -> body[0] = smsBody);
        Intent sms = new Intent(SmsGet.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[]{pdu()});
        receiver.onReceive(RuntimeEnvironment.getApplication(), sms);
        assertEquals("Code 1234", body[0]);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1069000000000"));
    }
}
