/*
 * An InputStream whose reads go through a long handle that A.a builds from the wrapped stream.
 * close releases the handle through A.z and zeroes it, after which both reads throw
 * IllegalStateException rather than IOException.
 */
package com.raltanor.mcc;

import java.io.IOException;
import java.io.InputStream;

/**
 * Java equivalent of MCBufferInputStream
 */

public class MCInputStream extends java.io.InputStream {
    long nativeContext;

    public MCInputStream(InputStream stream) {
        nativeContext = A.a(stream);
    }

    private void checkContext() {
        if (nativeContext == 0) {
            throw new IllegalStateException();
        }
    }

    /**
     * Runs close during finalization, so an unclosed stream still reaches A.z; a later close skips
     * A.z because the handle is already zero.
     */
    @Override
    protected void finalize()
            throws Throwable {
        close();
    }

    @Override
    public void close() throws IOException {
        if (nativeContext != 0) {
            A.z(nativeContext);
        }
        nativeContext = 0;
    }

    @Override
    public int read() throws IOException {
        checkContext();
        return A.c(nativeContext);
    }

    @Override
    public int read(byte[] buffer, int start, int length) throws IOException {
        checkContext();
        return A.b(nativeContext, buffer, start, length);
    }
}
