package com.raltanor.headportrait.newdressinglikebbmoji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider;
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingResource;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.dressing.listener.DressingDataManager;
import com.raltanor.headportrait.newdressinglikebbmoji.bean.UIDressingCate;
import com.raltanor.headportrait.newdressinglikebbmoji.fragment.NewDressingFragment;
import com.raltanor.headportrait.newdressinglikebbmoji.holder.GridViewHolder;
import com.raltanor.headportrait.newdressinglikebbmoji.holder.NewDressingViewHolder;
import com.raltanor.renders.RenderUtil;
import com.raltanor.renders.local.HeadInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppServer;

/**
 * The editor queues work on the render thread as it opens; the tests hold the renderer in its licence
 * exchange (RenderUtil's lock) meanwhile, so that work stays queued and nothing is drawn, whatever the
 * timing of the refused exchange.
 */
@RunWith(RobolectricTestRunner.class)
public class NewDressingActivityTest {

    /** Hands a stored head to the editor the way the camera and adjust screens do, and opens it. */
    private static NewDressingActivity openWith(final HeadInfoBean head) {
        DressingDataManager.dressingInterface = new DressingDataManager.DressingInterface() {
            @Override
            public HeadInfoBean getHeadInfoBean() {
                return head;
            }
        };
        return Robolectric.buildActivity(NewDressingActivity.class).setup().get();
    }

    /** The dressing categories, as the editor asks the provider for them. */
    private static List<UIDressingCate> cates(NewDressingActivity activity) {
        final List<UIDressingCate> cates = new ArrayList<>();
        SSDataProvider.instance.getDressingCates(activity, false, 0, new SSDataProvider.DressingCatesGetListerner() {
            @Override
            public void onSuccess(ArrayList<UIDressingCate> list) {
                cates.addAll(list);
            }
        });
        return cates;
    }

    private static HeadInfoBean storedHead() {
        HeadInfoBean head = new HeadInfoBean();
        head.headUID = "headA";
        head.headBelong = 1;
        head.isNewHead = true;
        HeadManager.getInstance().addHead(head, true);
        return head;
    }

    /** Without a handed-over head the editor closes; with one it stays open. */
    @Test
    public void opensOnlyWithAHead() {
        synchronized (RenderUtil.class) {
            assertTrue(openWith(null).isFinishing());
            assertFalse(openWith(storedHead()).isFinishing());
        }
    }

    /** The head's options sheet sets its gender and age and shows the choice. */
    @Test
    public void setsGenderAndAge() {
        synchronized (RenderUtil.class) {
            HeadInfoBean head = storedHead();
            head.gender = 0;
            NewDressingActivity activity = openWith(head);

            activity.findViewById(2131428339).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(2131428355).performClick();
            sheet.findViewById(2131427443).performClick();
            assertEquals(1, head.gender);
            assertEquals(3, head.ageType);
            assertEquals(2131232594, shadowOf(((ImageView) sheet.findViewById(2131427443)).getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Making the head again from its photo (the options sheet's remake) keeps the head until the new
     * one is made: here the remake fails, and the head is still stored when the loading dialog closes.
     */
    @Test
    public void aFailedRemakeKeepsTheHead() throws Exception {
        HeadInfoBean head = storedHead();
        Dialog loading;
        synchronized (RenderUtil.class) {
            NewDressingActivity activity = openWith(head);
            activity.findViewById(2131428339).performClick();
            ShadowDialog.getLatestDialog().findViewById(2131429421).performClick();
            loading = ShadowDialog.getLatestDialog();
            assertTrue(HeadManager.getInstance().getHeadInfos().contains(head));
        }
        TestWait.until(5000, () -> !loading.isShowing());
        assertTrue(HeadManager.getInstance().getHeadInfos().contains(head));
    }

    /**
     * A dressing category's tab (as the editor's pager makes it for each category the provider gives) lists
     * the materials that fit the head's gender: for a man, the men's hair and the hair for everyone.
     */
    @Test
    public void aCategoryTabListsTheMaterialsThatFitTheHead() {
        synchronized (RenderUtil.class) {
            HeadInfoBean head = storedHead();
            head.gender = 0;
            NewDressingActivity activity = openWith(head);
            List<UIDressingCate> cates = cates(activity);
            assertEquals(436, cates.get(0).getType());
            NewDressingFragment hair = NewDressingFragment.newInstance(cates.get(0), 0, head.headUID);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hair).commitNow();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, hair.adapter.getItemCount());
            RecyclerView list = hair.getView().findViewById(R.id.recycler_dressing);
            NewDressingViewHolder group = (NewDressingViewHolder) list.findViewHolderForAdapterPosition(0);
            List<String> codes = new ArrayList<>();
            for (DressingResource item : group.materialAdapter.getResources()) {
                codes.add(item.getCode());
            }
            assertEquals(Arrays.asList("05111000010001", "05111000030001"), codes);
        }
    }

    /**
     * Choosing glasses in their tab fetches the material from the server and puts it on the head (the
     * head is then drawn on the render thread, which the refused renderer stops).
     */
    @Test
    public void choosingGlassesPutsThemOnTheHead() throws Exception {
        AppServer.start(0);
        // the phone has room for the material (Robolectric's storage reports none free)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        synchronized (RenderUtil.class) {
            HeadInfoBean head = storedHead();
            head.attachmentMap.put("cheek", "08811000010001"); // a made head has a face
            NewDressingActivity activity = openWith(head);
            NewDressingFragment glasses = null;
            for (UIDressingCate cate : cates(activity)) {
                if (cate.getType() == 438) {
                    glasses = NewDressingFragment.newInstance(cate, 0, head.headUID);
                }
            }
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, glasses).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = glasses.getView().findViewById(R.id.recycler_dressing);
            NewDressingViewHolder group = (NewDressingViewHolder) list.findViewHolderForAdapterPosition(0);
            // the first entry takes the glasses off; the second is the first pair
            ((GridViewHolder) group.recyclerView.findViewHolderForAdapterPosition(1)).loadingView.performClick();
            TestWait.until(5000, () -> head.attachmentMap.get("glasses") != null);
            assertEquals("08711000010001", head.attachmentMap.get("glasses"));
        }
    }
}
