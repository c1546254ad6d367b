package com.raltanor.headportrait.comicinfo.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetResourceInfosListener;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.comicinfo.RateUtil;
import com.raltanor.headportrait.community.customview.CommunitySendMessageView;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.geturls.AllJsonURLParser;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ComicInfoActivityTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start(0);
    }

    /** On the comic's info page a signed-in user's comment is kept on the server for that comic. */
    @Test
    public void aCommentIsKeptForTheComic() throws Exception {
        AllJsonURLParser.xmlParser(null); // the older services' addresses, which the app loads at its start
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "reader");

        Intent intent = new Intent().putExtra("PARAM_JSON", "{\"Name\":\"comic_9\",\"ArtInfo\":{\"NickName\":\"artist\",\"AppUserID\":\"1\"}}");
        ComicInfoActivity page = Robolectric.buildActivity(ComicInfoActivity.class, intent).setup().get();
        TestWait.until(5000, () -> page.findViewById(R.id.comic_info_btn_back) != null); // the comments have loaded: the list shows its head row, which sending reads
        CommunitySendMessageView bar = page.findViewById(R.id.comic_add_feeling_textbar);
        bar.et_edittext.setText("Lovely colours");
        page.findViewById(R.id.community_et_ok).performClick();

        TestWait.until(5000, () -> server.store.count("feelings", f -> "comic_9".equals(f.getString("resourceName"))) == 1);
        assertEquals("Lovely colours", server.store.first("feelings", f -> "comic_9".equals(f.getString("resourceName"))).getString("content"));
    }

    /** The tag row's last control, once the comic's tags have loaded, opens the add-tags screen for the comic. */
    @Test
    public void theAddTagControlOpensTheAddTagsScreen() throws Exception {
        AllJsonURLParser.xmlParser(null);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "keyworder");

        Intent intent = new Intent().putExtra("PARAM_JSON", "{\"Name\":\"comic_8\",\"Tags\":[],\"ArtInfo\":{\"NickName\":\"artist\",\"AppUserID\":\"1\"}}");
        ComicInfoActivity page = openAndLoad(intent);
        TestWait.until(5000, () -> {
            ViewGroup tags = page.findViewById(R.id.comic_info_tag_layout_con);
            return tags != null && tags.getChildCount() > 0 && tags.getChildAt(tags.getChildCount() - 1).hasOnClickListeners();
        });
        ViewGroup tags = page.findViewById(R.id.comic_info_tag_layout_con);
        tags.getChildAt(tags.getChildCount() - 1).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AddTagActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("comic_8", com.alibaba.fastjson.JSON.parseObject(next.getStringExtra("PARAM_JSON")).getString("Name"));
    }

    /** A keyword readers gave the comic shows in its tag row, before the add control, when the comic's own data names none. */
    @Test
    public void theComicsKeywordsShowInTheTagRow() throws Exception {
        AllJsonURLParser.xmlParser(null);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "tagreader");
        server.store.insert("comicTags", new com.alibaba.fastjson.JSONObject().fluentPut("userId", 1).fluentPut("number", "comic_4").fluentPut("text", "sunny"));

        Intent intent = new Intent().putExtra("PARAM_JSON", "{\"Name\":\"comic_4\",\"ArtInfo\":{\"NickName\":\"artist\",\"AppUserID\":\"1\"}}");
        ComicInfoActivity page = openAndLoad(intent);
        TestWait.until(5000, () -> {
            ViewGroup tags = page.findViewById(R.id.comic_info_tag_layout_con);
            return tags != null && tags.getChildCount() == 2;
        });
        assertEquals("sunny", ((TextView) ((ViewGroup) page.findViewById(R.id.comic_info_tag_layout_con)).getChildAt(0)).getText().toString());
    }

    /**
     * Opened as the comic editor hands a served comic on (the server's resource answer, as JSON), the page shows the
     * comic's author, and its follow control follows that user.
     */
    @Test
    public void opensAServedComicAndFollowsItsAuthor() throws Exception {
        AllJsonURLParser.xmlParser(null);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "comicfan");
        List<ResourceLst> served = new ArrayList<>();
        DataManager.Inst(RuntimeEnvironment.getApplication()).getResourceInfos(RuntimeEnvironment.getApplication(), Collections.singletonList("C0121"), new OnGetResourceInfosListener() {
            @Override
            public void OnSuccess(List<ResourceLst> resources) {
                served.addAll(resources);
            }

            @Override
            public void OnFaild(ServerErrorTypes errorType) {
            }
        });
        TestWait.until(5000, () -> !served.isEmpty());

        Intent intent = new Intent().putExtra("PARAM_JSON", Util.toJSONString(served.get(0)));
        ComicInfoActivity page = Robolectric.buildActivity(ComicInfoActivity.class, intent).setup().get();
        TestWait.until(5000, () -> page.findViewById(R.id.comic_info_author_tv) != null); // the list's head row, with the author
        assertEquals("Ann", ((TextView) page.findViewById(R.id.comic_info_author_tv)).getText().toString());
        page.findViewById(R.id.comic_info_author_follow).performClick();

        int me = UserInfoManager.instance().getUserIntId();
        TestWait.until(5000, () -> server.store.count("follows", f -> f.getIntValue("userId") == me && f.getIntValue("targetUserId") == 1) == 1);
    }

    /** A user who has not rated the comic sees the rate control offer a rating, not report one. */
    @Test
    public void aNewReaderIsOfferedARating() throws Exception {
        AllJsonURLParser.xmlParser(null);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "firstrater");

        Intent intent = new Intent().putExtra("PARAM_JSON", "{\"Name\":\"comic_7\",\"ArtInfo\":{\"NickName\":\"artist\",\"AppUserID\":\"1\"}}");
        ComicInfoActivity page = openAndLoad(intent);
        TestWait.until(5000, () -> page.findViewById(R.id.comic_info_score_btn) != null && ((TextView) page.findViewById(R.id.comic_info_score_btn)).getText().length() > 0
                && page.findViewById(R.id.comic_info_score_btn).hasOnClickListeners());
        assertEquals(page.getString(R.string.comics_picdetails_rate), ((TextView) page.findViewById(R.id.comic_info_score_btn)).getText().toString());
    }

    /** A reader's score, sent as the rating dialog sends it, is kept: reopened, the page reads that score from one rating, and "Rated". */
    @Test
    public void aRatingIsKeptForTheComic() throws Exception {
        AllJsonURLParser.xmlParser(null);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "keptrater");
        List<Integer> counts = new ArrayList<>();
        RateUtil.submitRating(RuntimeEnvironment.getApplication(), "comic_6", 80, new RateUtil.OnCallback() {
            @Override
            public void onRated(int count, float totalRate, int userRate) {
                counts.add(count);
            }

            @Override
            public void onFailed() {
            }
        });
        TestWait.until(5000, () -> !counts.isEmpty());

        Intent intent = new Intent().putExtra("PARAM_JSON", "{\"Name\":\"comic_6\",\"ArtInfo\":{\"NickName\":\"artist\",\"AppUserID\":\"1\"}}");
        ComicInfoActivity page = openAndLoad(intent);
        TestWait.until(5000, () -> page.findViewById(R.id.comic_info_score_btn) != null && page.findViewById(R.id.comic_info_score_btn).hasOnClickListeners());
        assertEquals(page.getString(R.string.comics_picdetails_rated), ((TextView) page.findViewById(R.id.comic_info_score_btn)).getText().toString());
        assertEquals("1 ", ((TextView) page.findViewById(R.id.comic_info_view_rating_times_tv)).getText().toString());
        assertEquals("4.0", ((TextView) page.findViewById(R.id.comic_info_view_rating_point_tv)).getText().toString());
    }

    /** The page loads the comic, its tags and its rating half a second after it starts. */
    private static ComicInfoActivity openAndLoad(Intent intent) {
        ComicInfoActivity page = Robolectric.buildActivity(ComicInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return page;
    }
}
