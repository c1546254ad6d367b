/*
 * Runs one blocking HTTP GET with Apache HttpClient and reports the outcome to a
 * RequestResultListener. send and sendWithTimeout log the request and call executeRequest.
 * executeRequest builds a client with socket and connection timeouts and starts a watchdog thread
 * that shuts the connection manager down after the socket timeout. It then executes on the calling
 * thread. A 200 response hands the body stream to listener.succeed, other statuses map to 4XX, 5XX
 * or other errors, and exceptions or a missing body end in ERROR_OTHER.
 */
package com.raltanor.headportrait.search.rpc;

import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.RequestResultListener;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class SearchBaseGetRequest {
    protected DefaultHttpClient httpClient;
    protected boolean cancelled;

    private void executeRequest(final String uri, String preferences,
                                RequestResultListener listener, int timeout) {
        cancelled = false;
        BasicHttpParams httpParams = new BasicHttpParams();
        int connectTimeout = 10000;
        // Connect timeout is capped at 10 s and socket timeout defaults to 30 s. For example, 5000
        // gives 5000/5000, 20000 gives 10000/20000, and 0 gives 10000/30000.
        if (timeout > 0) {
            if (10000 > timeout) {
                connectTimeout = timeout;
            }
        } else {
            timeout = 30000;
        }

        HttpConnectionParams.setSoTimeout(httpParams, timeout);
        HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
        httpClient = new DefaultHttpClient(httpParams);

        // Sets the same values again by parameter name on the client's own params.
        httpClient.getParams().setParameter("http.socket.timeout", timeout);
        httpClient.getParams().setParameter("http.connection.timeout", connectTimeout);
        httpClient.getParams().setLongParameter(
                "http.conn-manager.timeout", connectTimeout);

        // timeout is reassigned above, so the anonymous thread needs this final copy.
        final long timeoutMillis = timeout;
        // Watchdog: shuts the connection manager down once the timeout has elapsed
        final Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    // If execute is still running when the sleep ends, shutting the manager down
                    // makes it throw into the catch below. An interrupt wakes the sleep with an
                    // exception that is swallowed, so no shutdown happens.
                    Thread.sleep(timeoutMillis);
                    if (httpClient != null) {
                        httpClient.getConnectionManager()
                                .closeExpiredConnections();
                        httpClient.getConnectionManager().closeIdleConnections(
                                1, TimeUnit.MILLISECONDS);
                        httpClient.getConnectionManager().shutdown();
                    }
                } catch (Exception e2) {
                }
            }
        };
        t.start();

        boolean failed = false;
        try {

            Print.i("baserequest", "", "uri：" + uri);
            Print.i("baserequest", "", "preference：" + preferences);
            HttpGet httpGet = new HttpGet((uri + preferences).trim());
            httpGet.setHeader("Lang", LanguageManager.getLanguageCode());
            httpGet.setHeader("Platform", "android:" + android.os.Build.VERSION.RELEASE);
            {
                // cancelled was reset to false at the top of this call, so this only triggers if
                // it is set in between. The listener is not notified on this path.
                if (cancelled) {
                    t.interrupt();
                    return;
                }
            }

            HttpResponse httpResponse = httpClient.execute(httpGet);
            {
                // The watchdog stops once headers arrive, so reading the body below is not limited
                // by it.
                t.interrupt();
            }
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            Print.i("request", "responseCode", responseCode + "");
            if (responseCode != HttpStatus.SC_OK) {
                Print.e("request", responseCode + "", uri + preferences);
                // Integer division picks the class: 404/100 is 4 (ERROR_4XX), 503 gives ERROR_5XX,
                // and 302 gives ERROR_OTHER. The return skips the failed check, so only one error
                // is sent.
                if (responseCode / 100 == 4) {
                    listener.serverError(ServerErrorTypes.ERROR_4XX);
                } else if (responseCode / 100 == 5) {
                    listener.serverError(ServerErrorTypes.ERROR_5XX);
                } else {
                    listener.serverError(ServerErrorTypes.ERROR_OTHER);

                }
                return;
            }

            HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity == null) {
                failed = true;
            } else {
                InputStream resultStream = null;
                try {
                    resultStream = httpEntity.getContent();
                } catch (Exception e) {

                }
                // An exception from getContent leaves the stream null and is treated as a failure.
                if (resultStream == null) {
                    httpEntity.consumeContent();
                    failed = true;
                } else {
                    // If succeed throws, the outer catch sets failed, so the listener then also
                    // gets serverError.
                    listener.succeed(resultStream);
                    resultStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            try {
                t.interrupt();
            } catch (Exception e2) {
                e2.printStackTrace();

            }
        } finally {
            // Runs on every path, including the early returns, releasing the connection.
            httpClient.getConnectionManager().shutdown();
        }
        if (failed) {
            listener.serverError(ServerErrorTypes.ERROR_OTHER);
        }
    }

    public void send(String uri, String params, RequestResultListener listener) {
        // A timeout of 0 selects the 30 s socket and 10 s connect defaults.
        sendWithTimeout(uri, params, listener, 0);
    }

    public void sendWithTimeout(String uri, String params,
                                RequestResultListener listener, int timeout) {
        Print.i(uri, "", uri + params);
        try {
            // The log file is named after the last path segment, so ".../a/b" logs to "b". Logging
            // errors are caught so the request still runs.
            Print.printToFile2(uri + "::" + params, uri.substring(uri.lastIndexOf("/") + 1, uri.length()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        executeRequest(uri, params, listener, timeout);
    }
}
