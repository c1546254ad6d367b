package com.raltanor.headportrait.changebody.operators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.changebody.entities.remote.HeadInfoDataItem;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.local.HeadInfoBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/** The older head manager keeps a head in the cloud: upload, list, label, update and remove through the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class HeadRemoteManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    private static HeadRemoteManager.updateLabelHeadRPCListener into(final Object[] got) {
        return new HeadRemoteManager.updateLabelHeadRPCListener() {
            @Override
            public void onRetry() {
                got[0] = "retry";
            }

            @Override
            public void onSuccess(HeadInfoBean head) {
                got[0] = head == null ? "removed" : head;
            }

            @Override
            public void onFail() {
                got[0] = "fail";
            }

            @Override
            public void onLogout() {
                got[0] = "logout";
            }
        };
    }

    private static HeadInfoBean head(File dir) throws Exception {
        HeadInfoBean head = new HeadInfoBean();
        head.headUID = "local-head-1";
        head.coreVersion = 5;
        head.createTime = 1700000000000L;
        head.attachmentMap.put("beard", "B0101");
        String[] paths = new String[5];
        for (int i = 0; i < paths.length; i++) {
            File f = new File(dir, "part" + i + ".png");
            Files.write(f.toPath(), ("picture " + i).getBytes());
            paths[i] = f.getPath();
        }
        head.attachementPathM = paths[0];
        head.attachementPathC = paths[1];
        head.savePicPath = paths[2];
        head.saveheadPhotoPath = paths[3];
        head.headIconPath = paths[4];
        return head;
    }

    /** The heads kept in the cloud, as the head screens load them; they join the phone's head list. */
    private static Object list(Activity activity) throws InterruptedException {
        Object[] listed = new Object[1];
        HeadRemoteManager.getInstance().loadRemoteHeads(activity, new HeadRemoteManager.HeadRPCListener<List<HeadInfoDataItem>>() {
            @Override
            public void onSuccess(List<HeadInfoDataItem> items) {
                listed[0] = items;
            }

            @Override
            public void onFail() {
                listed[0] = "fail";
            }

            @Override
            public void onLogout() {
                listed[0] = "logout";
            }
        });
        TestWait.until(10000, () -> listed[0] != null);
        return listed[0];
    }

    @Test
    public void headIsUploadedListedLabelledUpdatedAndRemoved() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the older services' addresses, as the splash screen loads them
        AllJsonURLRequest.initDefaultConfig(activity);
        Object[] signedIn = new Object[1];
        RequestManage.Inst(RuntimeEnvironment.getApplication()).login(RequestManage.MOBPHONE, "headkeeper", "secret", new RequestManage.OnLoginListerner() {
            @Override
            public void onFail(ServerErrorTypes error) {
                signedIn[0] = error;
            }

            @Override
            public void onSuccse() {
                signedIn[0] = Boolean.TRUE;
            }
        });
        TestWait.until(10000, () -> signedIn[0] != null);
        HeadManager.getInstance().setHeadInfos(new ArrayList<>());
        HeadInfoBean head = head(activity.getFilesDir());
        HeadRemoteManager remote = HeadRemoteManager.getInstance();

        Object[] uploaded = new Object[1];
        remote.uploadHead(activity, head, into(uploaded));
        TestWait.until(10000, () -> uploaded[0] != null);
        assertTrue(String.valueOf(uploaded[0]), uploaded[0] == head);
        assertNotNull(head.onlineDataItem.bsHeadUID);

        // the phone forgets the head; the list brings it back from the cloud with its dressing
        HeadManager.getInstance().setHeadInfos(new ArrayList<>());
        Object listed = list(activity);
        HeadInfoBean back = HeadManager.getInstance().getHeadByUID("local-head-1");
        assertNotNull(String.valueOf(listed), back);
        assertEquals(head.onlineDataItem.bsHeadUID, back.onlineDataItem.bsHeadUID);
        assertEquals("B0101", back.attachmentMap.get("beard"));
        // the head from the cloud is labelled as the user's mother: only the label is sent
        back.RoleLabelID = "2";
        Object[] labelled = new Object[1];
        remote.updateHeadLabel(activity, back, into(labelled));
        TestWait.until(10000, () -> labelled[0] != null);
        assertTrue(String.valueOf(labelled[0]), labelled[0] == back);
        assertEquals(1, back.onlineDataItem.version);

        back.attachmentMap.put("beard", "B0102");
        back.headIconPath = head.headIconPath;
        Object[] updated = new Object[1];
        remote.updateHead(activity, back, into(updated));
        TestWait.until(10000, () -> updated[0] != null);
        assertTrue(String.valueOf(updated[0]), updated[0] == back);
        assertEquals(2, back.onlineDataItem.version);
        HeadManager.getInstance().setHeadInfos(new ArrayList<>());
        list(activity);
        back = HeadManager.getInstance().getHeadByUID("local-head-1");
        assertEquals("B0102", back.attachmentMap.get("beard"));
        assertEquals("2", back.RoleLabelID);
        assertEquals(2, back.onlineDataItem.version);

        Object[] removed = new Object[1];
        remote.deleteHead(activity, back, into(removed));
        TestWait.until(10000, () -> removed[0] != null);
        assertEquals("removed", removed[0]);
        assertNull(HeadManager.getInstance().getHeadByUID("local-head-1"));
    }
}
