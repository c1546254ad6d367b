package com.raltanor.headportrait.newcartoon;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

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

    private static void store(int classId, ResourceLst... comics) {
        ResourceLocalEntity stored = new ResourceLocalEntity();
        stored.uid = classId;
        stored.serverBean = new GetResourcesBean();
        stored.serverBean.ResourceLst.addAll(java.util.Arrays.asList(comics));
        new File(BaseDataManager.RES_DATA_PATH).mkdirs();
        DataManager.Inst(RuntimeEnvironment.getApplication()).saveLocalResDataByName(stored);
    }

    /** A man's head (gender 1, adult) gets the comics of class 13 meant for adults or for all, in the pager and the icon row. */
    @Test
    public void listsTheComicsForTheHeadsAge() {
        HeadInfoBean head = new HeadInfoBean();
        head.headUID = "headA";
        head.gender = 1;
        head.ageType = 1;
        NDHeadManager.getInstance().getHeadInfos().add(head);
        store(13, comic("forAll", 0), comic("forChildren", 2), comic("forAdults", 3));

        synchronized (RenderUtil.class) {
            NewCartoonActivity screen = Robolectric.buildActivity(NewCartoonActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            assertEquals(2, screen.comicBeans.size());
            assertEquals("forAll", screen.comicBeans.get(0).resID);
            assertEquals("forAdults", screen.comicBeans.get(1).resID);
            assertEquals(2, ((RecyclerView) screen.findViewById(R.id.lv_cartoon_icons)).getAdapter().getItemCount());
        }
    }

    /** The dressing screen's broadcast of a changed head (HeadChangeBroadCastReciver) reloads the comics for the new head: a girl's gets class 11's for children. */
    @Test
    public void changedHeadReloadsItsComics() {
        HeadInfoBean head = new HeadInfoBean();
        head.headUID = "headA";
        head.gender = 1;
        head.ageType = 1;
        NDHeadManager.getInstance().getHeadInfos().add(head);
        store(13, comic("forAdults", 3));
        store(11, comic("girlsForAll", 0), comic("girlsForChildren", 2), comic("girlsForAdults", 3));

        synchronized (RenderUtil.class) {
            NewCartoonActivity screen = Robolectric.buildActivity(NewCartoonActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            assertEquals("forAdults", screen.comicBeans.get(0).resID);

            head.gender = 0;
            head.ageType = 2;
            screen.sendBroadcast(new Intent("Action_HeadChangeBroadCastReciver").putExtra("isHeadChanged", true));
            ShadowLooper.idleMainLooper();

            assertEquals(2, screen.comicBeans.size());
            assertEquals("girlsForAll", screen.comicBeans.get(0).resID);
            assertEquals("girlsForChildren", screen.comicBeans.get(1).resID);
        }
    }
}
