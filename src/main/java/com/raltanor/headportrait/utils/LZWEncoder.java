/*
 * Compresses one frame's palette indices with GIF's variable-length LZW. It writes the minimum
 * code size, then the packed codes in length-prefixed sub-blocks, then a zero terminator. encode
 * walks the pixels once and looks up prefix-plus-pixel strings in an open-addressing table
 * (keys/codes). output packs the codes least significant bit first into bitBuffer, and addByte and
 * flushBlock cut the bytes into blocks.
 */
package com.raltanor.headportrait.utils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The LZW compression of GIF image data: variable code sizes of up to 12 bits, a clear code when
 * the table is full, the codes packed into blocks of at most 255 bytes.
 */
class LZWEncoder {
    private static final int MAX_BITS = 12;
    private static final int TABLE_SIZE = 5003; // prime, above 4096

    private final byte[] pixels;
    private final int initCodeSize;
    private final int[] keys = new int[TABLE_SIZE];
    private final int[] codes = new int[TABLE_SIZE];
    private final byte[] block = new byte[256];
    private int blockSize;
    private int bitBuffer;
    private int bitCount;
    private int codeSize;
    private int nextCode;

    LZWEncoder(int width, int height, byte[] pixels, int colorDepth) {
        this.pixels = pixels;
        // GIF needs a minimum code size of at least 2. With colorDepth 8 the clear code is 256 and
        // end-of-information is 257.
        this.initCodeSize = Math.max(2, colorDepth);
    }

    void encode(OutputStream os) throws IOException {
        os.write(initCodeSize);
        int clear = 1 << initCodeSize;
        resetTable(clear);
        output(clear, os);
        int prefix = pixels.length > 0 ? pixels[0] & 0xff : 0;
        for (int p = 1; p < pixels.length; p++) {
            int c = pixels[p] & 0xff;
            // Puts the pixel above 12 bits and the prefix code below, and codes stay under 4096,
            // so keys never collide. E.g. prefix 65 and pixel 66 give key 66·4096+65 = 270401 and
            // start slot 270401 % 5003 = 239.
            int key = (c << MAX_BITS) | prefix;
            int i = key % TABLE_SIZE;
            // Probes linearly until it finds the key or a free slot (-1). At most 4096−258 = 3838
            // entries go into 5003 slots, so a free slot always exists.
            while (keys[i] >= 0 && keys[i] != key) {
                i = (i + 1) % TABLE_SIZE;
            }
            if (keys[i] == key) {
                prefix = codes[i];
                continue;
            }
            output(prefix, os);
            prefix = c;
            // When nextCode reaches 4096 no new string fits. A clear code is emitted and the table
            // is reset, so the decoder resets at the same point.
            if (nextCode < (1 << MAX_BITS)) {
                keys[i] = key;
                codes[i] = nextCode++;
            } else {
                output(clear, os);
                resetTable(clear);
            }
        }
        output(prefix, os);
        output(clear + 1, os); // end of information
        // Flushes leftover bits under a full byte as a final zero-padded byte.
        if (bitCount > 0) {
            addByte(bitBuffer & 0xff, os);
        }
        flushBlock(os);
        os.write(0); // block terminator
    }

    private void resetTable(int clear) {
        java.util.Arrays.fill(keys, -1);
        codeSize = initCodeSize + 1;
        nextCode = clear + 2;
    }

    /** Writes the code, then widens the codes once the next code no longer fits. */
    private void output(int code, OutputStream os) throws IOException {
        bitBuffer |= code << bitCount;
        bitCount += codeSize;
        while (bitCount >= 8) {
            addByte(bitBuffer & 0xff, os);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
        // Widens after the write. With codeSize 9, once nextCode reaches 512 the following codes
        // take 10 bits.
        if (nextCode > (1 << codeSize) - 1 && codeSize < MAX_BITS) {
            codeSize++;
        }
    }

    private void addByte(int b, OutputStream os) throws IOException {
        block[blockSize++] = (byte) b;
        // A sub-block holds at most 255 data bytes because its length prefix is one byte.
        if (blockSize == 255) {
            flushBlock(os);
        }
    }

    private void flushBlock(OutputStream os) throws IOException {
        if (blockSize > 0) {
            os.write(blockSize);
            os.write(block, 0, blockSize);
            blockSize = 0;
        }
    }
}
