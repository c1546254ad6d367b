package com.raltanor.headportrait.album.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.album.AlbumComicDetailActivity;
import com.raltanor.headportrait.album.theme.fragments.AlbumCartoonFragment;
import com.raltanor.headportrait.album.theme.fragments.AlbumOriginalFragment;
import com.raltanor.headportrait.geturls.AllJsonURLParser;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.headportrait.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityVerticalTest {

    private static void save(File file, Bitmap bitmap, Bitmap.CompressFormat format) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
    }

    /**
     * The home screen opens the album; its emoticon tab lists the saved emoticons that have their
     * icon beside them.
     */
    @Test
    public void emoticonTabListsSavedEmoticons() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        File pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Util.savePath = pictures.getPath() + "/";
        File folder = new File(pictures, "TelreVan_Emoticon");
        folder.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        save(new File(folder, "MojiPop_1520.gif"), bitmap, Bitmap.CompressFormat.PNG);
        save(new File(folder, "MojiPop_1520.icon"), bitmap, Bitmap.CompressFormat.PNG);
        save(new File(folder, "MojiPop_1530.gif"), bitmap, Bitmap.CompressFormat.PNG);

        AlbumActivityVertical activity = openAlbum();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView list = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = findList(activity.findViewById(R.id.viewpager), 1);
            if (list != null && list.getAdapter().getItemCount() > 0) {
                break;
            }
            Thread.sleep(20);
        }
        assertEquals(1, list.getAdapter().getItemCount());
    }

    private static RecyclerView findList(View pager, int page) {
        return findPage(pager, com.raltanor.headportrait.album.theme.fragments.AlbumEmoticonFragment.class, R.id.recycler_view);
    }

    private static <T extends View> T findPage(View pager, Class<?> tab, int id) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) pager.getContext()).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    /** The comic tab lists the saved comics; a tapped one opens the full-screen pager on that comic. */
    @Test
    public void comicTabOpensASavedComicFullScreen() throws Exception {
        saveComics("MojiPop_C0120_1.jpg", "MojiPop_C0121_2.jpg");
        AlbumActivityVertical activity = openAlbum();
        RecyclerView list = waitForComics(activity, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.cardview).performClick();

        Intent open = shadowOf(activity).getNextStartedActivity();
        while (open != null && open.getComponent() == null) { // the album's media scans go first
            open = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(AlbumComicDetailActivity.class.getName(), open.getComponent().getClassName());
        AlbumComicDetailActivity detail = Robolectric.buildActivity(AlbumComicDetailActivity.class, open).create().get(); // its pager shares the album's list, which the next album clears
        ViewPager pager = detail.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /** Cancel on the comic tab's delete question, or Back while editing, ends editing with no tick left; a new Edit's tick then deletes on OK. */
    @Test
    public void comicTabCancelAndBackDropTheTicks() throws Exception {
        File comic = new File(saveComics("MojiPop_C0120_1.jpg"), "MojiPop_C0120_1.jpg");
        AlbumActivityVertical activity = openAlbum();
        RecyclerView list = waitForComics(activity, 1);
        RecyclerView.ViewHolder cell = editAndTick(activity, list);
        tapMenu(activity, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.getAdapter().bindViewHolder(cell, 0);
        assertEquals(View.GONE, cell.itemView.findViewById(R.id.img_edit).getVisibility());
        editAndTick(activity, list);
        activity.onBackPressed();
        list.getAdapter().bindViewHolder(cell, 0);
        assertEquals(View.GONE, cell.itemView.findViewById(R.id.img_edit).getVisibility());
        editAndTick(activity, list);
        tapMenu(activity, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, comic.exists());
    }

    /** Saves these comics where the album's comic tab reads them; answers their folder. */
    private static File saveComics(String... names) throws Exception {
        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Util.albumRootPath = pictures.getPath() + "/";
        File folder = new File(pictures, "TelreVan_Drawing");
        folder.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (String name : names) {
            save(new File(folder, name), bitmap, Bitmap.CompressFormat.JPEG);
        }
        return folder;
    }

    /** The album as the home screen opens it. */
    private static AlbumActivityVertical openAlbum() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivityVertical.class).putExtra("come_from_type", "come_from_entry");
        return Robolectric.buildActivity(AlbumActivityVertical.class, intent).setup().get();
    }

    /** The comic tab's list, once it holds count comics (or after two seconds). */
    private static RecyclerView waitForComics(AlbumActivityVertical activity, int count) throws Exception {
        RecyclerView list = null;
        for (int i = 0; i < 100 && (list == null || list.getAdapter().getItemCount() < count); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = findPage(activity.findViewById(R.id.viewpager), AlbumCartoonFragment.class, R.id.recycler_view);
            Thread.sleep(20);
        }
        return list;
    }

    private static RecyclerView.ViewHolder editAndTick(AlbumActivityVertical activity, RecyclerView list) {
        tapMenu(activity, R.id.action_edit);
        RecyclerView.ViewHolder cell = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(cell, 0);
        cell.itemView.findViewById(R.id.cardview).performClick();
        return cell;
    }

    private static void tapMenu(AlbumActivityVertical activity, int item) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the menu takes no tap for half a second after one
        ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.momentcan_toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    /** The originals tab asks a guest to sign in, as the originals are kept on the server per user. */
    @Test
    public void originalsTabAsksAGuestToSignIn() throws Exception {
        AlbumActivityVertical activity = openAlbum();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        View signIn = null;
        for (int i = 0; i < 100 && (signIn == null || signIn.getVisibility() != View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            signIn = findPage(activity.findViewById(R.id.viewpager), AlbumOriginalFragment.class, R.id.not_login_empty_page);
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, signIn.getVisibility());
    }

    /** A guest's originals, asked for as the originals tab does, are answered with sign-in (not an empty list, which left the tab's list null for the album's next opening). */
    @Test
    public void aGuestsOriginalsAreAnsweredWithSignIn() throws Exception {
        AppServer.start(0);
        AllJsonURLParser.xmlParser(null);
        final String[] answer = {null};
        OriginalUtils.fetchOriginals(null, "", 0, new OriginalUtils.OnCallback() {
            @Override
            public void onSuccess10(List<ArtWork> works) {
                answer[0] = "listed";
            }

            @Override
            public void onError(ServerErrorTypes type) {
                answer[0] = "error";
            }

            @Override
            public void onNeedLogin() {
                answer[0] = "sign in";
            }
        });
        TestWait.until(5000, () -> answer[0] != null);
        assertEquals("sign in", answer[0]);
    }

    /** A signed-in user's originals, kept on the server, are listed on the originals tab. */
    @Test
    public void originalsTabListsTheUsersOriginals() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLParser.xmlParser(null); // the older services' addresses, which the app loads at its start
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "original-artist");
        server.store.insert("originals", new JSONObject().fluentPut("userId", UserInfoManager.instance().getUserIntId()).fluentPut("workName", "res/C0120.png"));

        AlbumActivityVertical activity = openAlbum();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        waitForOriginals(pager, 1);
    }

    /** Edit on the originals tab puts a tick mark on each of the user's originals. */
    @Test
    public void originalsTabShowsTickMarksWhileEditing() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLParser.xmlParser(null);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "original-editor");
        for (String work : new String[] {"res/C0120.png", "res/C0121.png"}) {
            server.store.insert("originals", new JSONObject().fluentPut("userId", UserInfoManager.instance().getUserIntId()).fluentPut("workName", work));
        }
        AlbumActivityVertical activity = openAlbum();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        RecyclerView list = waitForOriginals(pager, 2);
        ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.momentcan_toolbar)).getMenu().performIdentifierAction(R.id.action_edit, 0);
        list = waitForOriginals(pager, 2);
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder cell = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(cell, i);
            assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.img_edit).getVisibility());
        }
    }

    private static RecyclerView waitForOriginals(View pager, int count) throws Exception {
        RecyclerView list = null;
        for (int i = 0; i < 250 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() != count); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = findPage(pager, AlbumOriginalFragment.class, R.id.recycler_view);
            Thread.sleep(20);
        }
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }
}
