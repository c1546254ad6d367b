package com.raltanor.networks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raltanor.headportrait.anewrequests.serverbeans.search.HotKeyResult;
import com.raltanor.networks.listeners.BaseReqListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestClientTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    private static void get(String url, BaseReqListener<?> listener) {
        getExactly(BaseRequestUtil.serverUrl(url), listener);
    }

    /** As get, with the url sent as it is (not pointed at the server replacement). */
    private static void getExactly(String url, BaseReqListener<?> listener) {
        BaseRequestClient.Build(RuntimeEnvironment.getApplication(), new OkHttpClient())
                .url(url).isPost(false).isEncrypt(false).isSync(true)
                .listener(listener).build().startRequest();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The reply is parsed into the class the listener names, and handed over on the main thread. */
    @Test
    public void replyArrivesAsTheListenersBean() {
        final HotKeyResult[] got = new HotKeyResult[1];
        get("https://cdn.example/Api/Search/GetHotKeyword", new BaseReqListener<HotKeyResult>() {
            @Override
            public void onSuccess(HotKeyResult result) {
                got[0] = result;
            }
        });
        // the server orders the words by how often earlier tests searched them
        java.util.Set<String> words = new java.util.HashSet<>();
        for (int i = 0; i < got[0].getResponse().size(); i++) words.add(got[0].getResponse().get(i).getKeyword());
        assertTrue(words.contains("happy") && words.contains("party"));
    }

    /** A 4xx answer reaches a listener that only overrides onFailed, as ERROR_4XX. */
    @Test
    public void missingPageReachesOnFailed() {
        final ServerErrorTypes[] got = new ServerErrorTypes[1];
        get("https://cdn.example/Api/Search/NoSuchPage", new BaseReqListener<HotKeyResult>() {
            @Override
            public void onSuccess(HotKeyResult result) {
            }

            @Override
            public void onFailed(ServerErrorTypes errorType, String response, Object pamars) {
                got[0] = errorType;
            }
        });
        assertEquals(ServerErrorTypes.ERROR_4XX, got[0]);
    }

    /** A synchronous request that no server answers (connection refused) reaches onFailed as ERROR_OTHER. */
    @Test
    public void refusedConnectionReachesOnFailed() throws Exception {
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        final ServerErrorTypes[] got = new ServerErrorTypes[1];
        getExactly("http://127.0.0.1:" + port + "/Api/Search/GetHotKeyword", new BaseReqListener<HotKeyResult>() {
            @Override
            public void onSuccess(HotKeyResult result) {
            }

            @Override
            public void onFailed(ServerErrorTypes errorType, String response, Object pamars) {
                got[0] = errorType;
            }
        });
        assertEquals(ServerErrorTypes.ERROR_OTHER, got[0]);
    }
}
