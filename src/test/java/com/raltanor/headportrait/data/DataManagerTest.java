package com.raltanor.headportrait.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetResourceInfosListener;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.networks.ServerErrorTypes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import server.AppServer;

/** The older services' requests (MCRequestClient, NIConstants) through DataManager to the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    /** The comic screens' resource data: the named catalog resources come back, an unknown name is left out. */
    @Test
    public void resourceDataAnswersTheNamedResources() {
        Context context = RuntimeEnvironment.getApplication();
        // the older services' addresses, as the splash screen loads them
        AllJsonURLRequest.initDefaultConfig(context);
        final Object[] got = new Object[1];
        DataManager.Inst(context).getResourceInfos(context, Arrays.asList("E0101", "C0120", "X9999"), new OnGetResourceInfosListener() {
            @Override
            public void OnSuccess(List<ResourceLst> bean) {
                got[0] = bean;
            }

            @Override
            public void OnFaild(ServerErrorTypes errorType) {
                got[0] = errorType;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (got[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(got[0]), got[0] instanceof List);
        Set<String> names = new TreeSet<>();
        for (ResourceLst row : (List<ResourceLst>) got[0]) {
            names.add(row.Name);
        }
        assertEquals(new TreeSet<>(Arrays.asList("C0120", "E0101")), names);
    }
}
