package com.raltanor.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class NativeCodecTest {
    /** The native codec links under Robolectric and passes a request body through as plain text, both ways. */
    @Test
    public void codecPassesBytesThroughUnchanged() {
        byte[] body = "{\"UserID\":7,\"Lang\":\"en\"}".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(body, Util.compress(body));
        assertArrayEquals(body, Util.decompress(new ByteArrayInputStream(body)));
        assertArrayEquals(body, Util.decompressBytes(body));
    }
}
