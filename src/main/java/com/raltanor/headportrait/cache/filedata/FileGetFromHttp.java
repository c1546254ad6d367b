/*
 * Downloads one URL into a FileCacher entry and reports success as a boolean. downloadFile hands
 * the call straight to doDownload. doDownload builds a fresh Apache HttpClient for each call and
 * sends a GET with language and platform headers. The cacher then writes the response body under
 * the given path, and the file is read back so its size can be compared with the expected length.
 * A failed check or any exception removes the entry so no partial file is kept, and the connection
 * manager is shut down on every exit path.
 */
package com.raltanor.headportrait.cache.filedata;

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
import com.raltanor.datas.cache.FileCacher;

public class FileGetFromHttp {
    public static boolean downloadFile(String urls, String path, int timeoutMills, FileCacher cacher) {
        return doDownload(urls, path, timeoutMills, cacher);
    }

    private static boolean doDownload(String urls, String path, int timeoutMills, FileCacher cacher) {
        BasicHttpParams newParams = new BasicHttpParams();
        HttpClient httpClient;
        HttpEntity entity;
        // Zero or a negative timeout leaves the client's defaults; a positive value in
        // milliseconds is used for both the connect limit and the socket read limit.
        if (timeoutMills > 0) {
            HttpConnectionParams.setSoTimeout(newParams, timeoutMills);
            HttpConnectionParams.setConnectionTimeout(newParams, timeoutMills);
        }
        httpClient = new DefaultHttpClient(newParams);
        HttpGet httpGet;
        HttpResponse httpResponse;
        int statusCode;
        try {
            // Only spaces are escaped, e.g. "a b.png" becomes "a%20b.png"; a URL that HttpGet
            // still rejects lands in the catch below and yields false.
            urls = urls.replaceAll(" ", "%20");
            httpGet = new HttpGet(urls);
            httpGet.setHeader("Lang", LanguageManager.getLanguageCode());
            httpGet.setHeader("Platform", "android:" + Util.getVersionNameFromApp());
        } catch (Exception e5) {
            return false;
        }
        try {
            try {
                httpResponse = httpClient.execute(httpGet);
                statusCode = httpResponse.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    entity = httpResponse.getEntity();
                } else {
                    return false;
                }
                // A 200 reply without a body counts as success even though nothing is written to
                // the cache.
                if (entity == null) {
                    return true;
                }
                InputStream inputStream = null;
                // Taken before the body is streamed so it can be compared with the saved file's
                // size afterwards.
                long contentLength = entity.getContentLength();
                try {
                    inputStream = entity.getContent();
                    cacher.saveIS(inputStream, path);
                    File file = cacher.getFileFromCache(path);
                    // An unknown length (-1) cannot be checked, so only a known length that differs
                    // from the file's deletes the download and reports it failed.
                    boolean b = file == null || (contentLength >= 0 && contentLength != file.length());
                    if (b) {
                        cacher.deleteFileFromCache(path, false);
                        return false;
                    }
                } catch (Exception e) {
                    cacher.deleteFileFromCache(path, false);
                    return false;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
                return true;
            } catch (IOException e2) {
                // Aborting stops the request before the outer finally shuts the connection manager
                // down.
                httpGet.abort();
                return false;
            } catch (IllegalStateException e3) {
                httpGet.abort();
                return false;
            } catch (Exception e4) {
                httpGet.abort();
                return false;
            }
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }


    static class FlushedInputStream extends FilterInputStream {

        protected FlushedInputStream() {
            super(null);
        }

        /*
         * Reads a single byte whenever the underlying stream skips nothing,
         * so that skipping only stops early at the end of the stream.
         */
        @Override
        public long skip(final long n) throws IOException {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                // Asks only for the bytes still owed, e.g. n = 10 with 4 already skipped requests
                // 6.
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                    // read() goes through to the wrapped stream, so one byte is consumed and
                    // counted when skip moved nothing.
                    int b = read();
                    if (b < 0) {
                        break; // we reached EOF
                    } else {
                        bytesSkipped = 1; // we read one byte
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }
}
