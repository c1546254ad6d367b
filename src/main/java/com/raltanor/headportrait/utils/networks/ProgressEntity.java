/*
 * Wraps an in-memory byte array as an HTTP entity that reports write progress to a
 * ProgressListener while the client sends it. writeTo copies the array in 8 KB chunks and turns
 * the bytes written into a percentage from 0 to 99.
 */
package com.raltanor.headportrait.utils.networks;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * 文件上传进度
 * 
 */
public class ProgressEntity extends AbstractHttpEntity {
    private byte[] content;
    private ProgressListener listener;

    public ProgressEntity(final byte[] content, final ProgressListener listener) {
        super();
        this.content = content;
        this.listener = listener;
    }

    @Override
    public boolean isRepeatable() {
        // Repeatable because each getContent or writeTo call opens a fresh stream over the same
        // array.
        return true;
    }

    @Override
    public long getContentLength() {
        return content.length;
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(this.content);
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        if (outstream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        InputStream instream = new ByteArrayInputStream(this.content);
        try {
            // 每次处理8KB
            byte[] buffer = new byte[8192];
            int len;
            int totalBytes = content.length;
            int totalWriteBytes = 0;
            // 文件上传进度1%起
            int preProgress = 1;
            // Progress starts at 0 and reaches 99 after the last chunk; for example, 8192 of
            // 100000 bytes rounds to 8. Empty content reports only 0.
            listener.update(0);
            while ((len = instream.read(buffer)) != -1) {
                totalWriteBytes += len;
                int newProgress = Math.round((float) totalWriteBytes / totalBytes * 99);
                outstream.write(buffer, 0, len);
                outstream.flush();

                if (newProgress > preProgress) {
                    // preProgress grows by one per report, so once the percentage has moved past
                    // it, nearly every chunk triggers an update.
                    preProgress++;
                    listener.update(newProgress);
                }
            }
        } catch (IOException e) {
            // IOException is rethrown so the client sees a failed write; any other exception ends
            // the copy after being logged.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            instream.close();
        }
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
