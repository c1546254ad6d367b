package com.raltanor.headportrait.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.raltanor.cache.CacheStore;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.search.cache.SearchCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.HashMap;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    private AppServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        token = server.store.login(server.store.account("Email", "leftover-" + System.nanoTime() + "@example.com"));
        // what a signed-out account and a button click left behind while offline
        SearchCacheManager caches = SearchCacheManager.getInstance();
        ArrayList<String> accounts = new ArrayList<>();
        accounts.add(token);
        caches.getCache(25000).put(accounts);
        caches.getCache(25000).commit(null);
        ArrayList<HashMap<String, String>> clicks = new ArrayList<>();
        HashMap<String, String> click = new HashMap<>();
        click.put("eventName", "Btn_Leftover_" + token);
        clicks.add(click);
        caches.getCache(24000).put(clicks);
        caches.getCache(24000).commit(null);
        caches.release();
    }

    private static void start() {
        Robolectric.buildService(UploadService.class, new Intent()).create().startCommand(0, 1);
    }

    private static Object kept(int cache) {
        SearchCacheManager caches = SearchCacheManager.getInstance();
        CacheStore store = caches.getCache(cache);
        Object value = store.load(null);
        caches.release();
        return value;
    }

    /** Started as its alarm starts it: the signed-out account is signed out at the server, the clicks reach the event log, both caches are emptied and the process ends. */
    @Test
    public void uploadsWhatWaitedAndClearsIt() {
        start();

        assertNull(server.store.user(token));
        assertFalse(server.store.where("logs", log -> "eventlog".equals(log.getString("kind"))
                && log.toJSONString().contains("Btn_Leftover_" + token)).isEmpty());
        assertNull(kept(25000));
        assertNull(kept(24000));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** With the server out of reach nothing is cleared: both caches wait for the next start. */
    @Test
    public void keepsWhatWaitedWhenTheServerFails() {
        String setting = System.getProperty("headportrait.server");
        System.setProperty("headportrait.server", "127.0.0.1:1");
        try {
            AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
            start();
        } finally {
            System.setProperty("headportrait.server", setting);
            AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        }

        assertEquals(token, ((ArrayList<?>) kept(25000)).get(0));
        assertEquals(1, ((ArrayList<?>) kept(24000)).size());
        assertTrue(server.store.user(token) != null);
    }
}
