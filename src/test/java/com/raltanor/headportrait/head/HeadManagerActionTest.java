package com.raltanor.headportrait.head;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadRemoteManager;
import com.raltanor.renders.local.HeadInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeadManagerActionTest {

    /** The older head manager lists the saved heads; a head never synced is deleted on this phone alone. */
    @Test
    public void listsHeadsAndDeletesAnUnsyncedOneLocally() {
        HeadManager manager = HeadManager.getInstance();
        for (String uid : new String[]{"headA", "headB"}) {
            HeadInfoBean head = new HeadInfoBean();
            head.headUID = uid;
            manager.addHead(head, true);
        }
        List<HeadInfo> heads = HeadManagerAction.getInstance().getLocalHeadInfos();
        assertEquals(2, heads.size());
        HeadInfo first = heads.get(0);
        assertNull(first.getLinkedItem());

        final Object[] deleted = new Object[1];
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeadManagerAction.getInstance().removeHeads(activity, Collections.singletonList(first), new HeadRemoteManager.HeadRPCListener<HeadInfoBean>() {
            @Override
            public void onSuccess(HeadInfoBean head) {
                deleted[0] = head;
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onLogout() {
            }
        });
        assertSame(first.getHeadData(), deleted[0]);
        assertEquals(1, manager.getHeadInfos().size());
        assertEquals(1, HeadManagerAction.getInstance().getLocalHeadInfos().size());
    }
}
