package com.raltanor.headportrait.downloadzip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.raltanor.headportrait.TestWait;
import com.raltanor.networks.BaseRequestUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadZipServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    /** Bound with a file's address, as the head screen binds it: the file is saved as Avatar.zip and the listener hears 200. */
    @Test
    public void boundServiceSavesTheFileAndCallsBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadZipService.class)
                .putExtra("zipurl", BaseRequestUtil.serverUrl("https://cdn.example/res/C0120.png"));
        DownloadZipService service = Robolectric.buildService(DownloadZipService.class, intent).create().get();
        final int[] code = new int[1];
        // set before the bind starts the download: a download that ends first would call no one
        service.setCallBackListener(new CallBackListener() {
            @Override
            public void CallBack(int block, Object bundle) {
                code[0] = block;
            }
        });
        service.onBind(intent);
        long end = System.currentTimeMillis() + 10000;
        while (code[0] == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(200, code[0]);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/res/C0120.png").toPath()),
                Files.readAllBytes(new File(Tools.tmpUnzipDir, "Avatar.zip").toPath()));
    }

    /** A download whose connection drops part way is not reported as a saved file (200). */
    @Test
    public void aDroppedDownloadIsNotReportedAsSaved() throws Exception {
        final ServerSocket peer = new ServerSocket(0);
        new Thread(() -> {
            try (Socket s = peer.accept()) {
                s.getInputStream().read(new byte[4096]);
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\nPK".getBytes());
            } catch (Exception ignored) {
            }
        }).start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadZipService.class)
                .putExtra("zipurl", "http://127.0.0.1:" + peer.getLocalPort() + "/Avatar.zip");
        DownloadZipService service = Robolectric.buildService(DownloadZipService.class, intent).create().get();
        final int[] code = new int[1];
        service.setCallBackListener((block, bundle) -> code[0] = block);
        service.onBind(intent);
        TestWait.until(10000, () -> code[0] != 0);
        peer.close();
        assertEquals(-1, code[0]);
    }
}
