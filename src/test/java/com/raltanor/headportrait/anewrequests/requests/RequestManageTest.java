package com.raltanor.headportrait.anewrequests.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.anewrequests.serverbeans.comment.AddCommentBean;
import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem;
import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentResult;
import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResult;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend.SocialSendBean;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend.SocialSend_ResourceItem;
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import server.AppServer;

/**
 * The newer API's jobs sent through RequestManage and SSRequestClient, as the screens send them, to the
 * server replacement: what the app stores or hands its screens is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    private static RequestManage requests() {
        return RequestManage.Inst(RuntimeEnvironment.getApplication());
    }

    private static <T> BaseReqListener<T> into(final Object[] got, Class<T> type) {
        return new BaseReqListener<T>() {
            @Override
            public Class getResponseClass() {
                return type;
            }

            @Override
            public void onSuccess(T result) {
                got[0] = result;
            }

            @Override
            public void onFail(ServerErrorTypes types) {
                got[0] = types;
            }
        };
    }

    private static void signIn(String name) throws InterruptedException {
        final Object[] done = new Object[1];
        requests().login(RequestManage.MOBPHONE, name, "secret", new RequestManage.OnLoginListerner() {
            @Override
            public void onFail(ServerErrorTypes error) {
                done[0] = error;
            }

            @Override
            public void onSuccse() {
                done[0] = Boolean.TRUE;
            }
        });
        TestWait.until(10000, () -> done[0] != null);
        assertEquals(Boolean.TRUE, done[0]);
    }

    /** A sign-in keeps the session and the profile it reads back. */
    @Test
    public void signInKeepsTheSessionAndProfile() throws InterruptedException {
        signIn("reader");
        assertTrue(UserInfoManager.isLogin());
        assertEquals("reader", UserInfoManager.instance().getUserInfo().NickName);
        assertTrue(UserInfoManager.instance().getUserToken().length() > 0);
    }

    /** A work published by the signed-in user shows in their list and in its details, where a comment then shows. */
    @Test
    public void publishedWorkShowsInListsDetailsAndComments() throws InterruptedException {
        signIn("author");
        SocialSendBean work = new SocialSendBean();
        work.setToken(UserInfoManager.instance().getUserToken());
        work.setIntro("Beach day");
        work.setPreviewImgFileKey("social/C0120_48x48.png"); // the served preview of C0120, its size in its name
        SocialSend_ResourceItem item = new SocialSend_ResourceItem();
        item.setResourceCode("C0120");
        item.setResourceType(1);
        work.getItems().add(item);
        Object[] saved = new Object[1];
        requests().requestSaveComposition(work, into(saved, SSBaseBeans.class));
        TestWait.until(10000, () -> saved[0] != null);

        Object[] mine = new Object[1];
        requests().requestGetCompositionsByUser(UserInfoManager.instance().getUserIntId(), 10, "", into(mine, SocialResult.class));
        TestWait.until(10000, () -> mine[0] != null);
        int id = ((SocialResult) mine[0]).getResponse().getData().get(0).getId();

        Object[] comment = new Object[1];
        requests().AddCommentPost(id, UserInfoManager.instance().getUserToken(), "Nice one", into(comment, AddCommentBean.class));
        TestWait.until(10000, () -> comment[0] != null);
        Object[] detail = new Object[1];
        requests().requestGetCompositionDetails(id, into(detail, SocialItemDetail.class));
        TestWait.until(10000, () -> detail[0] != null);
        assertEquals("Beach day", ((SocialItemDetail) detail[0]).getIntro());
        Object[] comments = new Object[1];
        requests().requestGetCompositionComments(id, 10, "", into(comments, CommentResult.class));
        TestWait.until(10000, () -> comments[0] != null);
        CommentItem first = ((CommentResult) comments[0]).getResponse().getData().get(0);
        assertEquals("Nice one", first.getContent());
    }

    /** A keyword search hands the screen the catalog's emoticons that carry the word, and none for a word none has. */
    @Test
    public void keywordSearchGivesTheMatchingEmoticons() throws InterruptedException {
        final Object[][] found = {new Object[1], new Object[1]};
        String[] words = {"laugh", "nosuchword"};
        for (int i = 0; i < words.length; i++) {
            final Object[] got = found[i];
            SSDataProvider.INSTANCE.requestSearchEmoticons(RuntimeEnvironment.getApplication(), words[i], "", new SSDataProvider.OnGetSearchedEmoticonsListerner() {
                @Override
                public void onSuccess(List<UIEmoticonBean> beans) {
                    got[0] = beans;
                }

                @Override
                public void onFail(ServerErrorTypes errorType) {
                    got[0] = errorType;
                }
            });
            TestWait.until(10000, () -> got[0] != null);
        }
        Set<String> codes = new TreeSet<>();
        for (UIEmoticonBean bean : (List<UIEmoticonBean>) found[0][0]) {
            codes.add(bean.getResourceCode());
        }
        assertEquals(new TreeSet<>(Arrays.asList("E0104", "E0105", "E0106")), codes);
        assertTrue(((List<?>) found[1][0]).isEmpty());
    }
}
