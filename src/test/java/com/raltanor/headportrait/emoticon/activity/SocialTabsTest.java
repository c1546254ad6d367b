package com.raltanor.headportrait.emoticon.activity;

// The social jobs: the home's Social and Me tabs, the message list a push opens, the search
// screen's social page and a post's similar posts.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raltanor.headportrait.R;

import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.aanewrequest.SSConstants;
import com.raltanor.headportrait.aanewrequest.SSRequestClient;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.anewrequests.serverbeans.comment.AddCommentBean;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend.SocialSendBean;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend.SocialSend_ResourceItem;
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.FollowSocialFragment;
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MineFragment;
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.NewSocialFragment;
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.NewSocialFragment1;
import com.raltanor.headportrait.emoticon.activity.message.MessageListActivity;
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialSearchAct;
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialSearchIntentData;
import com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.HotSocialAdapter;
import com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.SocialAdapter4Search;
import com.raltanor.headportrait.emoticon.fragment.socials.SocialSearchFragment;
import com.raltanor.headportrait.emoticon.holder.socials.SocialHolder;
import com.raltanor.headportrait.set.entity.local.RelationshipsBean;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SocialTabsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    private static void signIn(String name) throws InterruptedException {
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), name);
    }

    /** Publishes a post as the share screen does: its preview, its words and the resource it was made with; its id. */
    private static int publish(String words, String resourceCode) throws InterruptedException {
        SocialSendBean work = new SocialSendBean();
        work.setToken(UserInfoManager.instance().getUserToken());
        work.setIntro(words);
        work.setPreviewImgFileKey("social/C0120_48x48.png"); // the served preview of C0120, its size in its name
        SocialSend_ResourceItem item = new SocialSend_ResourceItem();
        item.setResourceCode(resourceCode);
        item.setResourceType(1);
        work.getItems().add(item);
        final int[] id = {0};
        final boolean[] saved = {false};
        SSRequestClient.newBuilder().setConstants(SSConstants.SaveComposition).setJsonObj("key", work)
                .listener(new BaseReqListener<AddCommentBean>() {
                    @Override
                    public void onSuccess(AddCommentBean result) {
                        id[0] = result.response;
                        saved[0] = true;
                    }
                }).build().startRequest();
        TestWait.until(5000, () -> saved[0]);
        return id[0];
    }

    /** The signed-in user follows the given user, then the home opens on the Social tab (jumpType 5). */
    private static MainHomeActivity followAndOpenTheHome(int followedId) throws InterruptedException {
        final boolean[] followed = {false};
        RequestManage.Inst(RuntimeEnvironment.getApplication()).getFollow(Robolectric.buildActivity(Activity.class).setup().get(), followedId,
                UserInfoManager.instance().getUserToken(), new BaseReqListener<RelationshipsBean>() {
                    @Override
                    public void onSuccess(RelationshipsBean result) {
                        followed[0] = true;
                    }
                });
        TestWait.until(5000, () -> followed[0]);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainHomeActivity.class).putExtra("jumpType", 5)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The Social tab's following page list, once it shows a row. */
    private static RecyclerView followingList(MainHomeActivity home) throws InterruptedException {
        final RecyclerView following = find(home.getSupportFragmentManager(), FollowSocialFragment.class).getView().findViewById(R.id.recycler_view);
        TestWait.until(5000, () -> following.getAdapter().getItemCount() > 0);
        return following;
    }

    /** The list's first row, bound as the list binds it. */
    private static SocialHolder firstRow(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        SocialHolder row = (SocialHolder) adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        return row;
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static boolean lists(RecyclerView list, int postId) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        List<SocialItem> items = adapter instanceof HotSocialAdapter ? ((HotSocialAdapter) adapter).getList() : ((SocialAdapter4Search) adapter).getList();
        for (SocialItem item : items) {
            if (item.getId() == postId) {
                return true;
            }
        }
        return false;
    }

    /** A sent post opens the home on the Social tab (jumpType 5), whose newest page lists the post. */
    @Test
    public void aSentPostOpensTheSocialTabListingIt() throws Exception {
        signIn("tabuser");
        final int post = publish("a sunset by the sea", "C0120");
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainHomeActivity.class).putExtra("jumpType", 5)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.nav_main_home, ((BottomNavigationView) home.findViewById(R.id.bottomNav)).getSelectedItemId());
        assertTrue(find(home.getSupportFragmentManager(), NewSocialFragment.class).isVisible());
        final RecyclerView newest = find(home.getSupportFragmentManager(), NewSocialFragment1.class).getView().findViewById(R.id.recycler_view);
        TestWait.until(5000, () -> lists(newest, post));
    }

    /** The Me tab counts the user's own posts, as the server has them. */
    @Test
    public void theMeTabCountsTheUsersPosts() throws Exception {
        signIn("meuser");
        publish("first", "C0120");
        publish("second", "C0120");
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_main_mine);
        shadowOf(Looper.getMainLooper()).idle();
        final MineFragment me = find(home.getSupportFragmentManager(), MineFragment.class);
        assertTrue(me.isVisible());
        TestWait.until(5000, () -> "2".equals(me.tv_postnumbers.getText().toString()));
    }

    /** A push with actionType 3 opens the home on the message list for a signed-in user. */
    @Test
    public void aMessagePushOpensTheMessageList() throws Exception {
        signIn("pushuser");
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainHomeActivity.class).putExtra("actiontype", "3")).setup().get();
        assertEquals(MessageListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The search screen's social page lists the posts with the searched words, and follows a new search. */
    @Test
    public void theSearchScreensSocialPageFollowsTheWords() throws Exception {
        signIn("wordsuser");
        final int sunset = publish("a sunset by the sea", "C0120");
        final int forest = publish("a walk in the forest", "C0120");
        EmoticonSearchActivity search = Robolectric.buildActivity(EmoticonSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmoticonSearchActivity.class).putExtra("content", "sunset")).setup().get();
        final RecyclerView posts = find(search.getSupportFragmentManager(), SocialSearchFragment.class).getView().findViewById(R.id.recycler_view);
        TestWait.until(5000, () -> lists(posts, sunset) && !lists(posts, forest));

        ((SearchView) search.findViewById(R.id.searchView)).setQuery("forest", true);
        TestWait.until(5000, () -> lists(posts, forest) && !lists(posts, sunset));
    }

    /** A post's "similar" search lists the other posts made with the same emoticon, not the post itself. */
    @Test
    public void aPostsSimilarSearchListsPostsWithTheSameEmoticon() throws Exception {
        signIn("similaruser");
        int post = publish("mine", "C0120");
        final int same = publish("same emoticon", "C0120");
        final int other = publish("other emoticon", "E0101");
        Activity screen = Robolectric.buildActivity(SocialSearchAct.class, new Intent(RuntimeEnvironment.getApplication(), SocialSearchAct.class)
                .putExtra("data", new SocialSearchIntentData(post, 2))).setup().get(); // as a post's menu starts it
        final RecyclerView posts = screen.findViewById(R.id.recycler_view);
        TestWait.until(5000, () -> lists(posts, same));
        assertTrue(!lists(posts, other) && !lists(posts, post));
    }

    /** The Social tab's following page lists the posts of the users one follows. */
    @Test
    public void theFollowingPageListsTheFollowedUsersPosts() throws Exception {
        signIn("followed");
        publish("from someone followed", "C0120");
        int followedId = UserInfoManager.instance().getUserIntId();
        signIn("follower");
        publish("my own", "C0120");
        MainHomeActivity home = followAndOpenTheHome(followedId);
        RecyclerView following = followingList(home);
        assertEquals(2, following.getAdapter().getItemCount()); // the one post, and the list's footer
        SocialHolder row = firstRow(following);
        assertEquals("from someone followed", row.getTv_content().getText().toString());
    }

    /** A post liked on the following page shows its heart and one like more, as on the hot page. */
    @Test
    public void aPostLikedOnTheFollowingPageShowsLiked() throws Exception {
        signIn("liked");
        publish("worth a heart", "C0120");
        int followedId = UserInfoManager.instance().getUserIntId();
        signIn("liker");
        MainHomeActivity home = followAndOpenTheHome(followedId);
        RecyclerView following = followingList(home);
        SocialHolder row = firstRow(following);
        assertTrue(!row.getLikeImage().isSelected());
        row.getLikeImage().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        following.getAdapter().bindViewHolder(row, 0);
        assertTrue(row.getLikeImage().isSelected());
        assertEquals("1", row.getLikeNumText().getText().toString());
    }

    /** The following page's share icon hands the post's cached preview to the share screen, as the hot page's does. */
    @Test
    public void theFollowingPagesShareOpensTheShareScreen() throws Exception {
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
        signIn("shared");
        publish("to pass on", "C0120");
        int followedId = UserInfoManager.instance().getUserIntId();
        signIn("passer");
        MainHomeActivity home = followAndOpenTheHome(followedId);
        RecyclerView following = followingList(home);
        SocialHolder row = firstRow(following);
        // the preview, cached as the feeds cache what they show
        final com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResponse[] page = {null};
        com.raltanor.headportrait.aa_ui_datas_provider.FollowingCompositionsListener pageListener = new com.raltanor.headportrait.aa_ui_datas_provider.FollowingCompositionsListener();
        pageListener.setListener(new BaseReqListener<com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResponse>() {
            @Override
            public void onSuccess(com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResponse result) {
                page[0] = result;
            }
        });
        RequestManage.Inst(home).requestGetFollowingCompositions(10, "", pageListener);
        TestWait.until(5000, () -> page[0] != null);
        String preview = com.raltanor.headportrait.utils.HttpsUtil.toHttpsUrl(page[0].getData().get(0).getPreviewImg());
        com.raltanor.headportrait.cache.image.ImageCacher cacher = com.raltanor.headportrait.cache.image.ImageCacher.getInstance(
                com.raltanor.headportrait.cache.image.ImageCacher.CACHER_TYPE.IMAGE_VIEW, home);
        // the cache names the file as it starts writing it, so the wait is for the download's end
        final boolean[] cached = {false};
        new com.raltanor.headportrait.cache.view.ImageDownloader(preview, (path, bitmap) -> cached[0] = true, cacher).startDownload();
        TestWait.until(5000, () -> cached[0]);
        row.getShareImage().performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ShareActivity3.class.getName(), next.getComponent().getClassName());
        assertTrue(new java.io.File(next.getStringExtra("sharePath")).length() > 0);
    }
}
