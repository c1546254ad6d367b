/*
 * Fetches images over HTTP GET with the Apache client, either decoding the response straight into
 * a Bitmap or streaming it into an ImageCacher. Each call builds its own DefaultHttpClient,
 * optionally with timeouts, and shuts its connection manager down in a finally block, so no
 * connection state is shared between calls. Any failure, or any status other than 200, ends the
 * call with null or with nothing cached.
 */
package com.raltanor.headportrait.cache.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.Util;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class ImageGetFromHttp {

    /**
     * Wraps the response stream so that skip keeps going until n bytes are skipped or the stream
     * ends.
     */
    static class FlushedInputStream extends FilterInputStream {

        public FlushedInputStream(final InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(final long n) throws IOException {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                // When the wrapped skip makes no progress, reading a single byte either advances
                // by one or reveals the end of the stream: for n = 100 with skips of 60 and then
                // 0, one byte is read and the loop continues from 61.
                if (bytesSkipped == 0L) {
                    int b = read();
                    if (b < 0) {
                        break;
                    } else {
                        bytesSkipped = 1;
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }

    public static Bitmap fetchBitmap(String url) {
        // A timeout of -1 leaves the client's default timeouts in place.
        return fetchBitmapWithTimeout(url, -1);
    }

    public static Bitmap fetchBitmapWithTimeout(String url, int timeout) {
        HttpClient httpClient;
        HttpGet request;

        HttpEntity entity = null;
        InputStream inputStream = null;

        Bitmap bitmap = null;

        HttpResponse response;

        BasicHttpParams params = new BasicHttpParams();
        // A positive timeout, in milliseconds, bounds both connecting and waiting for data.
        if (timeout > 0) {
            HttpConnectionParams.setSoTimeout(params, timeout);
            HttpConnectionParams.setConnectionTimeout(params, timeout);
        }
        httpClient = new DefaultHttpClient(params);

        // A URL that HttpGet rejects gives null before any request is sent.
        try {
            request = new HttpGet(url);
        } catch (Exception e) {
            return null;
        }

        try {
            response = httpClient.execute(request);

            if (response.getStatusLine().getStatusCode() != 200) {
                return null;
            }

            entity = response.getEntity();
            if (null != entity) {
                try {
                    inputStream = entity.getContent();
                    bitmap = BitmapFactory.decodeStream(new FlushedInputStream(
                            inputStream));
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (IOException e) {
            request.abort();
            return null;
        } catch (IllegalStateException e) {
            request.abort();
            return null;
        } catch (Exception e) {
            request.abort();
            return null;
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return bitmap;
    }

    private static void downloadToCache(String url, int timeout, ImageCacher ic) {
        HttpClient httpClient;
        HttpGet request;

        HttpEntity entity = null;
        InputStream inputStream = null;

        HttpResponse response;

        BasicHttpParams params = new BasicHttpParams();
        if (timeout > 0) {
            HttpConnectionParams.setSoTimeout(params, timeout);
            HttpConnectionParams.setConnectionTimeout(params, timeout);
        }
        httpClient = new DefaultHttpClient(params);

        try {
            request = new HttpGet(url);
            // Unlike fetchBitmapWithTimeout, these requests carry the app's language code and
            // version name as headers.
            request.setHeader("Lang", LanguageManager.getLanguageCode());
            request.setHeader("Platform", "android:" + Util.getVersionNameFromApp());
        } catch (Exception e) {
            return;
        }

        try {
            response = httpClient.execute(request);

            if (response.getStatusLine().getStatusCode() != 200) {
                return;
            }

            entity = response.getEntity();
            if (null != entity) {
                try {

                    // Content length is -1 when the server sends none, and then the completeness
                    // check below is skipped.
                    long total = entity.getContentLength();

                    inputStream = entity.getContent();
                    ic.saveStream(inputStream, url);

                    //校验缓存文件是否下载完全
                    String cachePath = ic.getCachedPath(url);
                    File f = new File(cachePath);
                    // A stored file whose size differs from the declared length is deleted, so an
                    // interrupted transfer is not kept as an image.
                    if (total >= 0 && total != f.length()) {
                        f.delete();
                    }
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (IOException e) {
            // Failures are swallowed after aborting the request; the caller sees only that nothing
            // was cached.
            request.abort();
        } catch (IllegalStateException e) {
            request.abort();
        } catch (Exception e) {
            request.abort();
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    public static void download(String url, ImageCacher ic) {
        downloadToCache(url, -1, ic);
    }

}
