package com.raltanor.headportrait.aaheadmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestTouch;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerContacts;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.renders.RenderUtil;
import com.raltanor.renders.local.HeadInfoBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HeadManageActTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    /** The head manager lists the saved heads; a head deleted from its menu is gone from the stored list. */
    @Test
    public void listsTheHeadsAndDeletesOne() {
        // the screen queues work on the render thread; holding the renderer in its (refused) licence
        // exchange keeps it queued, whatever the timing of the render thread's death
        synchronized (RenderUtil.class) {
            listAndDelete();
        }
    }

    private static void listAndDelete() {
        HeadManager manager = HeadManager.getInstance();
        for (String uid : new String[]{"headA", "headB"}) {
            HeadInfoBean head = new HeadInfoBean();
            head.headUID = uid;
            manager.addHead(head, true);
        }
        HeadManageAct act = Robolectric.buildActivity(HeadManageAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, act.getHeadListView().getAdapter().getItemCount());

        act.onClickDelete("headA");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, act.getHeadListView().getAdapter().getItemCount());
        manager.refreshHeads();
        assertEquals(1, manager.getHeadInfos().size());
        assertEquals("headB", manager.getHeadInfos().get(0).headUID);
    }

    /** With the user's own head saved, the head manager shows the order guide once; its close button closes it. */
    @Test
    public void showsTheOrderGuideAndClosesIt() {
        synchronized (RenderUtil.class) {
            Dialog guide = showOrderGuide();
            assertTrue(guide.isShowing());
            guide.findViewById(R.id.ivClose).performClick();
            assertFalse(guide.isShowing());
        }
    }

    /** The head manager with the user's own head saved, and the order guide it shows. */
    private static Dialog showOrderGuide() {
        HeadInfoBean mine = new HeadInfoBean();
        mine.headUID = "mheaduid";
        HeadManagerContacts.getInstance().addHead(mine, true);
        Robolectric.buildActivity(HeadManageAct.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The order guide ignores a tap on its background in its first two seconds; after them the tap closes it. */
    @Test
    public void theOrderGuidesBackgroundClosesItOnlyAfterTwoSeconds() {
        synchronized (RenderUtil.class) {
            Dialog guide = showOrderGuide();
            TestTouch.tap(guide.findViewById(R.id.bgView));
            assertTrue(guide.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            TestTouch.tap(guide.findViewById(R.id.bgView));
            assertFalse(guide.isShowing());
        }
    }

    /** A guest's own head: its menu offers only the rows that act, without share and save to the cloud. */
    @Test
    public void ownHeadsMenuHidesShareAndUpload() {
        synchronized (RenderUtil.class) {
            Dialog menu = openOwnHeadsMenu();
            assertEquals(View.VISIBLE, menu.findViewById(R.id.editButton).getVisibility());
            assertEquals(View.VISIBLE, menu.findViewById(R.id.deleteButton).getVisibility());
            assertEquals(View.GONE, menu.findViewById(R.id.shareButton).getVisibility());
            assertEquals(View.GONE, menu.findViewById(R.id.uploadButton).getVisibility());
        }
    }

    /** A guest deletes the own head from its menu: the head is gone, with no crash. */
    @Test
    public void guestDeletesTheOwnHead() {
        synchronized (RenderUtil.class) {
            Dialog menu = openOwnHeadsMenu();
            menu.findViewById(R.id.deleteButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(menu.isShowing());
            assertNull(HeadManagerContacts.getInstance().getHeadInfoByID("mheaduid"));
        }
    }

    /** A signed-in user deletes a contact's head: the user's own public avatar stays on the server. */
    @Test
    public void deletingAContactsHeadKeepsTheOwnPublicAvatar() throws Exception {
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "ann");
        int me = UserInfoManager.instance().getUserIntId();
        AppServer.start(0).store.insert("publicAvatars", new JSONObject().fluentPut("userId", me).fluentPut("avatarId", 1));
        synchronized (RenderUtil.class) {
            HeadInfoBean mine = new HeadInfoBean();
            mine.headUID = "mheaduid";
            HeadManagerContacts.getInstance().addHead(mine, true);
            HeadManageAct act = Robolectric.buildActivity(HeadManageAct.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ContactsBean contact = new ContactsBean();
            contact.setPhone("5550100");
            act.onClickDelete(contact);
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
        }
        assertEquals(1, AppServer.start(0).store.count("publicAvatars", x -> x.getIntValue("userId") == me));
    }

    /** Saves the user's own head, opens the head manager as a guest, closes its guide and taps the own head. */
    private static Dialog openOwnHeadsMenu() {
        HeadInfoBean mine = new HeadInfoBean();
        mine.headUID = "mheaduid";
        HeadManagerContacts.getInstance().addHead(mine, true);
        HeadManageAct act = Robolectric.buildActivity(HeadManageAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
        act.getLiHeadIcon().performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        return menu;
    }
}
