package com.raltanor.headportrait.newcartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.entities.local.ResourceLocalEntity;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.entities.remote.GetResourcesBean;
import com.raltanor.headportrait.newdressings.operators.NDHeadManager;
import com.raltanor.renders.RenderUtil;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The watercolour comics of the user's head, as the older home opens them (no extras). */
@RunWith(RobolectricTestRunner.class)
public class NewCartoonActivityTest {

    private static ResourceLst comic(String name, int age) {
        ResourceLst res = new ResourceLst();
        res.Name = name;
        res.Version = 1;
        res.Age = age;
        res.ICOPath = "comic/" + name + ".png";
        return res;
    }

    /** A man's head (gender 1, adult) gets the comics of class 13 meant for adults or for all, in the pager and the icon row. */
    @Test
    public void listsTheComicsForTheHeadsAge() {
        HeadInfoBean head = new HeadInfoBean();
        head.headUID = "headA";
        head.gender = 1;
        head.ageType = 1;
        NDHeadManager.getInstance().getHeadInfos().add(head);
        ResourceLocalEntity stored = new ResourceLocalEntity();
        stored.uid = 13;
        stored.serverBean = new GetResourcesBean();
        stored.serverBean.ResourceLst.add(comic("forAll", 0));
        stored.serverBean.ResourceLst.add(comic("forChildren", 2));
        stored.serverBean.ResourceLst.add(comic("forAdults", 3));
        new File(BaseDataManager.RES_DATA_PATH).mkdirs();
        DataManager.Inst(RuntimeEnvironment.getApplication()).saveLocalResDataByName(stored);

        synchronized (RenderUtil.class) {
            NewCartoonActivity screen = Robolectric.buildActivity(NewCartoonActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            // the failed signature check (kept in force) has finished every open screen: the test looks behind it
            ReflectionHelpers.setField(screen, "mFinished", false);

            assertEquals(2, screen.comicBeans.size());
            assertEquals("forAll", screen.comicBeans.get(0).resID);
            assertEquals("forAdults", screen.comicBeans.get(1).resID);
            assertEquals(2, ((RecyclerView) screen.findViewById(R.id.lv_cartoon_icons)).getAdapter().getItemCount());
            screen.findViewById(R.id.btn_back).performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
