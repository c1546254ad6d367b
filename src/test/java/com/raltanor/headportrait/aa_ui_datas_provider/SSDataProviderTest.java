package com.raltanor.headportrait.aa_ui_datas_provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon;
import com.raltanor.headportrait.aadbs.DBManage;
import com.raltanor.headportrait.aadbs.models.FavorateCartoonModelImpl;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.newdressinglikebbmoji.bean.UIDressingCate;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.networks.ServerErrorTypes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/** The data provider's requests: what the server or the bundled data sends is kept on the device and handed to the screens. */
@RunWith(RobolectricTestRunner.class)
public class SSDataProviderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    /** A category's packs come from its bundled file once, are stored with their emoticons, and later come from the device. */
    @Test
    public void categoryPacksAreStoredAndThenReadFromTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        final List<ArrayList<UIEmoticonPackageWithEmoticon>> got = new ArrayList<>();
        SSDataProvider.UIEmoticons4NorCateListener listener = new SSDataProvider.UIEmoticons4NorCateListener() {
            @Override
            public void onSuccess(ArrayList<UIEmoticonPackageWithEmoticon> datas) {
                got.add(datas);
            }

            @Override
            public void onFail(ServerErrorTypes errorType) {
            }
        };

        SSDataProvider.INSTANCE.getEmoticonsByCateId(app, 1, false, listener);
        assertEquals(2, got.get(0).size());
        assertTrue(got.get(0).get(0).getUiEmoticonBeans().size() > 0);
        assertEquals(2, DBManage.INSTANCE.getEmoticonPackages(1).size());

        SSDataProvider.INSTANCE.getEmoticonsByCateId(app, 1, false, listener);
        assertEquals(got.get(0).get(1).getUiEmoticonBeans().size(), got.get(1).get(1).getUiEmoticonBeans().size());
    }

    /** The signed-in user's favourite cartoons come from the server when none are stored, and are kept under that user. */
    @Test
    public void favouriteCartoonsComeFromTheServerAndAreKept() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        final Object[] signedIn = {null};
        RequestManage.Inst(app).login("MOBPHONE", "collector", "secret", new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {
                signedIn[0] = true;
            }

            @Override
            public void onFail(ServerErrorTypes types) {
            }
        });
        TestWait.until(5000, () -> signedIn[0] != null);
        RequestManage.Inst(app).addFavoriteC("C0119");

        final Object[] got = {null};
        for (int i = 0; i < 40 && (got[0] == null || ((List<?>) got[0]).isEmpty()); i++) {
            got[0] = null;
            SSDataProvider.INSTANCE.getFavoritesC(app, false, new SSDataProvider.OnGetFavoriteCListerner() {
                @Override
                public void onSuccess(ArrayList<UICartoonBean> beans) {
                    got[0] = beans;
                }

                @Override
                public void onFail(ServerErrorTypes errorType) {
                }
            });
            TestWait.until(5000, () -> got[0] != null);
        }
        @SuppressWarnings("unchecked") List<UICartoonBean> beans = (List<UICartoonBean>) got[0];
        assertEquals("C0119", beans.get(0).getCaricatureCode());
        assertEquals("C0119", new FavorateCartoonModelImpl().getFavorates(UserInfoManager.instance().getUserIntId()).get(0).getCaricatureCode());
    }

    /** Refreshing the dressing categories after the server added some: every category arrives, the new ones too. */
    @Test
    public void refreshedDressingCategoriesIncludeOnesTheCacheLacks() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (boolean tabChanged : new boolean[]{false, true}) {
            SharedPreferencesManager.getInstance().putStringValue("cache_dressing_cates_list",
                    "[{\"id\":436,\"name\":\"Hair\",\"timestamp\":0},{\"id\":435,\"name\":\"Face\",\"timestamp\":0}]");
            final Object[] got = {null};
            SSDataProvider.INSTANCE.refreshDressingCates(app, tabChanged, 436, cates -> got[0] = cates);
            TestWait.until(5000, () -> got[0] != null);
            @SuppressWarnings("unchecked") List<UIDressingCate> cates = (List<UIDressingCate>) got[0];
            assertEquals(8, cates.size());
            assertEquals("Hats", cates.get(7).getTitle());
        }
    }

    /** The search page's keywords: the random, favourites and new labels first, then the server's words. */
    @Test
    public void searchKeywordsStartWithTheThreeLabels() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        final Object[] got = {null};
        SSDataProvider.INSTANCE.requestHotKeywordsNew(app, true, new SSDataProvider.OnGetHotKeywordListerner() {
            @Override
            public void onSuccess(List<String> keywords) {
                got[0] = keywords;
            }

            @Override
            public void onFail(ServerErrorTypes errorType) {
            }
        });
        TestWait.until(5000, () -> got[0] != null);
        @SuppressWarnings("unchecked") List<String> keywords = (List<String>) got[0];
        assertEquals(app.getString(R.string.template_switch_random), keywords.get(0));
        assertEquals(app.getString(R.string.camera_caricature_favorites), keywords.get(1));
        assertEquals(app.getString(R.string.camera_caricature_new), keywords.get(2));
        assertTrue(keywords.contains("happy"));
    }
}
