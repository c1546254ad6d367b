package com.raltanor.headportrait.ecommerce.changehead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.CameraActivityUtil;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.CameraActivity;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.headportrait.ecommerce.changehead.webchangehead.ChangeHeadWebActivity;
import com.raltanor.headportrait.ecommerce.changehead.webchangehead.ChangeHeadWebGroupActivity;
import com.raltanor.headportrait.ecommerce.changehead.webchangehead.MultiComicsActivity;
import com.raltanor.headportrait.set.util.ChangeSelfUtils;
import com.raltanor.headportrait.set.util.model.WebComicInfo;
import com.raltanor.renders.RenderUtil;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.local.HeadInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.sephiroth.android.library.widget.HListView;

/** The shop's change-head screens, up to where the renderer (stood in) would draw the chosen head. */
@RunWith(RobolectricTestRunner.class)
public class ChangeHeadScreensTest {

    /**
     * Each change-head screen (a shop product's, a web comic's, a comic group's), opened as its
     * caller opens it with no head made yet, sends a tap on its head row to the camera to make one
     * for the shop.
     */
    @Test
    public void withNoHeadTheChangeHeadScreensOpenTheCamera() {
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        WebComicInfo comic = new WebComicInfo();
        comic.CartoonCode = "C0120";
        ChangeSelfUtils.toChangeSelfWebActivity(web, comic, null);
        Intent fromWeb = shadowOf(web).getNextStartedActivity();
        Intent fromProduct = new Intent(web, ChangeHeadActivity_.class).putExtra("resourceID", "C0120").putExtra("productType", 0).putExtra("resourceDataItemObj", "{\"resourceLst\":{\"Name\":\"C0120\",\"Version\":1}}");
        Intent fromGroup = new Intent(web, ChangeHeadWebGroupActivity.class).putExtra("resourceID", "C0120").putExtra("productType", 0)
                .putExtra("productInfo", "{}").putExtra("callerfrom", "callerFromWeb");
        assertEquals(ChangeHeadWebActivity.class.getName(), fromWeb.getComponent().getClassName());
        synchronized (RenderUtil.class) { // the render thread waits for its (refused) handshake meanwhile
            for (Intent open : Arrays.asList(fromProduct, fromWeb, fromGroup)) {
                Activity screen = (Activity) Robolectric.buildActivity(classOf(open), open).setup().get();
                HListView heads = screen.findViewById(R.id.horizon_headlistview);
                heads.getAdapter().getView(0, null, heads).performClick();
                Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
                assertEquals(open.getComponent().getClassName(), CameraActivity.class.getName(), camera.getComponent().getClassName());
                assertEquals("shop", camera.getStringExtra(CameraActivityUtil.EXTRA_FROM));
            }
        }
    }

    /** The comic group's change-head screen opened with its resource as JSON, as the shop's product opens a change-head screen, shows its heads. */
    @Test
    public void theGroupChangeHeadScreenOpensWithItsResourceAsJson() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChangeHeadWebGroupActivity.class).putExtra("resourceID", "C0120")
                .putExtra("productType", 0).putExtra("resourceDataItemObj", "{\"resourceLst\":{\"Name\":\"C0120\",\"Version\":1}}");
        synchronized (RenderUtil.class) {
            ChangeHeadWebGroupActivity screen = Robolectric.buildActivity(ChangeHeadWebGroupActivity.class, open).setup().get();
            HListView heads = screen.findViewById(R.id.horizon_headlistview);
            heads.getAdapter().getView(0, null, heads).performClick();
            assertEquals(CameraActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent open) {
        try {
            return (Class<? extends Activity>) Class.forName(open.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A comic group, as the web page hands it over, lists its comics. (Each row draws its comic with
     * the user's head through the renderer before it takes a tap, so the tap that opens the group's
     * change-head screen, tested above with the same extras, isn't reached here.)
     */
    @Test
    public void aComicGroupListsItsComics() {
        String group = "{\"Linkage\":0,\"MultiComics\":[{\"CartoonCode\":\"C0120\",\"Headers\":[{\"Index\":0}],\"ComicSortID\":1},"
                + "{\"CartoonCode\":\"C0121\",\"Headers\":[{\"Index\":0}],\"ComicSortID\":2}]}";
        MultiComicsActivity screen = Robolectric.buildActivity(MultiComicsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MultiComicsActivity.class).putExtra("jsonStr", group)).create().get();
        RecyclerView comics = screen.findViewById(R.id.e_custom_multi_activity_recyclerview);
        assertEquals(2, comics.getAdapter().getItemCount());
    }

    /**
     * A comic's slots ask for a woman, a man, a man and a woman (Gender 1, 2, 2, 1); the user has two
     * men and two star faces: the men take the men's slots, the star faces the women's.
     */
    @Test
    public void theMenTakeAComicsMenSlots() {
        HeadManager.getInstance().setHeadInfos(new ArrayList<>());
        for (String uid : new String[]{"man1", "man2", "star1", "star2"}) {
            HeadInfoBean head = new HeadInfoBean();
            head.headUID = uid;
            head.setGender(uid.startsWith("man") ? 1 : 0);
            head.isStarFace = uid.startsWith("star");
            HeadManager.getInstance().addHead(head, true);
        }
        List<Header> slots = new ArrayList<>();
        int[] genders = {1, 2, 2, 1};
        for (int i = 0; i < genders.length; i++) {
            Header slot = new Header();
            slot.Index = i + 1;
            slot.Gender = genders[i];
            slots.add(slot);
        }
        List<String> heads = HeadManagerUtil.getHeadIds("C0130", new String[4], slots, HeadTag.Comic);
        assertTrue(String.valueOf(heads), heads.get(1).startsWith("man") && heads.get(2).startsWith("man"));
        assertTrue(String.valueOf(heads), heads.get(0).startsWith("star") && heads.get(3).startsWith("star"));
    }
}
