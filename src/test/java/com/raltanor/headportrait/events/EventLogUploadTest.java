package com.raltanor.headportrait.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raltanor.headportrait.geturls.AllJsonURLRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class EventLogUploadTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    /** The bytes of events waiting in the event folder. */
    private static long waiting(File folder) {
        long bytes = 0;
        for (File f : folder.listFiles()) {
            bytes += f.length();
        }
        return bytes;
    }

    /** A screen's event is written to the event file and sent by the upload thread; the server's 81000 clears the file. */
    @Test
    public void eventIsSentAndItsFileCleared() throws Exception {
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "LOG");
        MCEventManager.inst.EventLog(EventTypes.Emoticon_Btn_Pay);
        for (int i = 0; i < 200 && waiting(file) == 0; i++) {
            Thread.sleep(25);
        }
        MCEventManager.inst.StartEventLog();
        boolean sent = false;
        for (int i = 0; i < 200 && !(sent && waiting(file) == 0); i++) {
            // read under the store's lock: other tests' background uploads may still be adding logs
            sent = !AppServer.start(0).store.where("logs", log -> "eventlog".equals(log.getString("kind"))
                    && log.toJSONString().contains(EventTypes.Emoticon_Btn_Pay.getType())).isEmpty();
            // the reply is handed to the listener on the main thread
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        MCEventManager.inst.StopEventLog();
        assertTrue(sent);
        assertEquals(0, waiting(file));
    }
}
