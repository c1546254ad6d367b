package com.raltanor.datas.utils;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.os.Environment;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.networks.BaseRequestUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    /** A resource the server names is downloaded into the cache its id selects. */
    @Test
    public void resourceLandsInItsCache() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        BaseClientProvider provider = (BaseClientProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{BaseClientProvider.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0
                        : method.getReturnType() == boolean.class ? false : method.getName().equals("getRootPath") ? app.getFilesDir() + "/" : null);
        FileCacher cacher = DataUtil.getCacherByRID("0010119", false, app, provider);
        final String[] saved = new String[1];
        new FileDownloader(app, BaseRequestUtil.serverUrl("https://cdn.example/res/C0119.png"), cacher, true, new OkHttpClient(),
                new FileDownloader.OnFileDownloadListener() {
                    @Override
                    public void downloaded(String url, String filePath) {
                        saved[0] = filePath;
                    }
                }).startDownload();
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/res/C0119.png").toPath()),
                Files.readAllBytes(new File(saved[0]).toPath()));
    }
}
