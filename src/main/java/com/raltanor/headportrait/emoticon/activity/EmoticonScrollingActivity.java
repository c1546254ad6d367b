package com.raltanor.headportrait.emoticon.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.raltanor.aaaddtowhatsapp.StickerPack;
import com.raltanor.aaaddtowhatsapp.Util4WA;
import com.raltanor.datas.entities.DataClassTreeBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.activities.fragments.BaseFragmentActivity;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;
import com.raltanor.headportrait.emoticon.fragment.CollectListFragment;
import com.raltanor.headportrait.emoticon.fragment.FavoriteAllFragment;
import com.raltanor.headportrait.emoticon.fragment.RecommendListFragment;
import com.raltanor.headportrait.emoticon.listenerinterface.EmoticonSaveDialogRenderCallback;
import com.raltanor.headportrait.emoticon.operate.EmoticonDownloadManager;
import com.raltanor.headportrait.head.HeadInfo;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.mcc.Animation;
import com.raltanor.renders.constants.HeadTag;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.List;

/**
 * The older home's emoticon screen: the recommended emoticons, the collected ones and the
 * favourites, one page each, made with the user's heads. A screen that asks for an emoticon
 * (the community's post, its "join" entry) waits for the path of the one the user saves.
 */
public class EmoticonScrollingActivity extends BaseFragmentActivity {

    public static EmoticonScrollingActivity instance;
    /** Loads the heads' icons for the head lists while this screen is open. */
    public static EmoticonScrollingActivity headIconLoader;
    /** The screen waiting for an emoticon, under the two names the emoticon pages read it by. */
    public static GetEmoticonGifListener imagePathListener;
    public static GetEmoticonGifListener imagePathCallback;

    public interface GetEmoticonGifListener {
        void getImagePath(String path);
    }

    public static void setGetEmoticonGifListener(GetEmoticonGifListener listener) {
        imagePathListener = listener;
        imagePathCallback = listener;
    }

    public static void setEmoticonGifListener(GetEmoticonGifListener listener) {
        setGetEmoticonGifListener(listener);
    }

    /** Reads an emoticon's animation from its bytes, or from its file when the bytes are not kept. */
    public static class AnimationLoader {
        public Animation loadAnimation(String path, byte[] data) {
            try {
                return new Animation(data != null ? new ByteArrayInputStream(data) : new FileInputStream(path));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public final AnimationLoader animationLoader = new AnimationLoader();

    private final int[] tabIds = {R.id.emoticon_tab_recommend, R.id.emoticon_tab_collect, R.id.emoticon_tab_favorite};
    private int currentTab = -1;
    private boolean loggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emoticon_scrolling_activity);
        instance = this;
        headIconLoader = this;
        for (int i = 0; i < tabIds.length; i++) {
            final int tab = i;
            findViewById(tabIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(tab);
                }
            });
        }
        findViewById(R.id.emoticon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        switchTab(0);
    }

    /** 0 recommended, 1 collected, 2 favourites. */
    public void switchTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        // The recommended page shows every theme (class 0); the pages read their arguments.
        Fragment page = tab == 0 ? RecommendListFragment.newInstance(new DataClassTreeBean(), tab)
                : tab == 1 ? CollectListFragment.newInstance(tab) : new FavoriteAllFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.emoticon_content, page).commitAllowingStateLoss();
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == tab);
        }
    }

    /** The pages load again, with the heads and the account as they are now. */
    public void reloadPages() {
        int tab = currentTab;
        currentTab = -1;
        switchTab(tab);
    }

    public void onUserLoggedIn() {
        loggedIn = true;
    }

    public void updateLoginState() {
        onUserLoggedIn();
    }

    /** After signing in from a page, the pages show what the account has bought and collected. */
    public void refreshAfterLogin() {
        if (loggedIn) {
            reloadPages();
        }
    }

    /** A page handed its emoticon to the screen that asked for one: back to that screen. */
    public void afterFinish() {
        finish();
    }

    /** The emoticons show this head first; deleting the current head picks the next one. */
    public void cacheChangeHead(String headUID, boolean isDelCurrHead) {
        List<String> order = HeadManagerUtil.getHeadUIDs(HeadTag.Emoticon);
        order.remove(headUID);
        if (!isDelCurrHead) {
            order.add(0, headUID);
        }
        HeadManager.getInstance().setHeadOrderList(order, HeadTag.Emoticon);
        reloadPages();
    }

    public static void loadHeadIcon(String headId, String headStr, boolean isAsset, boolean isBlackWhite, ImageView view, HeadInfo info) {
        MyActivityGroup.cacheHeadIcon(headId, headStr, isAsset, isBlackWhite, view, info);
    }

    public void cacheHeadIcon(String headId, String headStr, boolean isAsset, boolean isBlackWhite, ImageView view, HeadInfo info) {
        loadHeadIcon(headId, headStr, isAsset, isBlackWhite, view, info);
    }

    /** Renders an emoticon with the user's head for the save dialog open on this screen. */
    public void renderForSaveDialog(EmoticonBean bean, String path, boolean isBuiltIn,
                                    EmoticonSaveDialogRenderCallback callback) {
        EmoticonDownloadManager.renderForSaveDialog(this, bean, path, isBuiltIn, callback);
    }

    /** A pack of the collected page to WhatsApp, as the new home adds one. */
    public void add2WA(final UIEmoticonPackageWithEmoticon packageWithEmoticon) {
        final StickerPack pack = Util4WA.createStickerPack(this, packageWithEmoticon);
        if (pack == null) {
            new SystemBlackToast(this, "add failed");
            return;
        }
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", pack.identifier);
        intent.putExtra("sticker_pack_authority", "com.raltanor.headportrait.stickercontentprovider");
        intent.putExtra("sticker_pack_name", pack.name);
        try {
            startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            new SystemBlackToast(this, "add failed");
        }
    }

    /** The older home closes this screen when it opens again. */
    public void closeActivity() {
        imagePathListener = null;
        imagePathCallback = null;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
            headIconLoader = null;
        }
    }
}
