/*
 * Builds the comic category list from themes loaded by ComicClassification and publishes it into
 * ComicClassification.classifications. refresh clears initialized and calls loadThemes, which
 * reloads when themes is empty or an update is asked for. reloadThemes replaces the static themes
 * list and calls buildClassifications. That method removes the theme matching
 * ClassificationDataTool.dataVersion, converts the rest and puts four fixed entries in front. It
 * then replaces the shared lists, notifies the registered listener and sets initialized. All state
 * is static, so every caller shares the same lists.
 */
package com.raltanor.headportrait.search.service;

import android.content.Context;

import com.raltanor.datas.request.ComicBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.classification.BodyClassificationListener;
import com.raltanor.headportrait.classification.bean.ClSelectStateBean;
import com.raltanor.headportrait.classification.util.ClassificationDataTool;
import com.raltanor.headportrait.comic.ClassificationBean;
import com.raltanor.headportrait.comic.ComicClassification;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.search.db.ComicPackageBean;
import com.raltanor.headportrait.search.db.ComicThemeBean;
import com.raltanor.headportrait.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class GetComicPackageService {
    public static final ArrayList<ComicPackageBean> packageList = new ArrayList<>();
    public static final ArrayList<ComicBean> comicList = new ArrayList<>();
    public static final ArrayList<ComicPackageBean> packageCache = new ArrayList<>();
    public static final ArrayList<ComicBean> comicCache = new ArrayList<>();
    public static final ArrayList<ComicPackageBean> packageBuffer = new ArrayList<>();
    public static final ArrayList<ComicBean> comicBuffer = new ArrayList<>();
    public static String animFolder = Util.isHd ? "anim_build_in_hd" : "anim_build_in";
    private static BodyClassificationListener myListener;
    /**
     * Set false while refresh runs and true after a build completes, so an exception during
     * loading leaves it false.
     */
    public static Boolean initialized;

    public static final ArrayList<ComicThemeBean> themes = new ArrayList<>();

    private static ArrayList<ComicThemeBean> loadThemes(boolean update) {
        if (themes.size() == 0) {
            reloadThemes();
        } else {
            if (update) {
                new ArrayList<ComicThemeBean>().addAll(themes);
                reloadThemes();
            }
        }
        return themes;
    }

    private static void reloadThemes() {
        Context context = CrashApplicationLike.getContext();
        // Only results delivered to the callback before loadClassifications returns reach themes,
        // because the copy happens right after the call.
        final ArrayList<ComicThemeBean> comicThemeBeanArrayList = new ArrayList<>();
        ComicClassification.loadClassifications(context, new ComicClassification.ILoadListener() {
            @Override
            public void onLoaded(List<ComicThemeBean> result) {
                comicThemeBeanArrayList.addAll(result);
            }
        });
        themes.clear();
        themes.addAll(comicThemeBeanArrayList);
        buildClassifications();
    }

    /**
     * 所有主题
     */
    private static void buildClassifications() {
        ArrayList<ComicThemeBean> theme2 = new ArrayList<>();
        //最新图片之主题字段
        ComicThemeBean newestFashions = new ComicThemeBean();
        newestFashions.setSelectState(new ClSelectStateBean());
        // Placeholder used for the newest entry when no loaded theme's id equals dataVersion.
        // Otherwise the last matching theme replaces it.
        newestFashions.setId(ComicClassification.getLatestComicId());

        for (ComicThemeBean comicThemeBean : themes) {
            if (comicThemeBean.getId() == ClassificationDataTool.dataVersion)
                newestFashions = comicThemeBean;
        }
        // This removes the matched theme from the shared themes list itself, not just from this
        // build. An unmatched placeholder removes nothing.
        themes.remove(newestFashions);//拿掉最新图片
        theme2.addAll(themes);

        ArrayList<ClassificationBean> resultTheme = new ArrayList<>();
        ArrayList<ClassificationBean> resultSubTheme = new ArrayList<>();
        for (ComicThemeBean comicThemeBean : theme2) {
            resultTheme.add(ComicClassification.toClassificationBean(comicThemeBean));
        }

        // Falls back to the application context when the activity group instance is null.
        Context act = MyActivityGroup.instance != null ? MyActivityGroup.instance : CrashApplicationLike.getContext();//避免为空

        //咖啡
        ComicThemeBean coffeeBean = new ComicThemeBean();
        // findCoffeeIndex looks for this id.
        coffeeBean.setId(155);
        coffeeBean.setSelectState(new ClSelectStateBean());
        coffeeBean.setName(act.getResources().getString(R.string.style_coffee));
        coffeeBean.setImage(act.getResources().getString(R.string.style_coffee));
        resultTheme.add(0, ComicClassification.toClassificationBean(coffeeBean));

        ComicThemeBean bean1 = new ComicThemeBean();
        bean1.setId(-2);
        bean1.setSelectState(new ClSelectStateBean());
        bean1.setName(act.getResources().getString(R.string.comics_favorites));
        bean1.setImage(act.getResources().getString(R.string.comics_favorites));
        resultTheme.add(0, ComicClassification.toClassificationBean(bean1));


//分类 最热
        ComicThemeBean popularBean = new ComicThemeBean();
        popularBean.setId(66666);
        popularBean.setSelectState(new ClSelectStateBean());
        popularBean.setName(act.getResources().getString(R.string.comics_categories_popular));
        popularBean.setImage(act.getResources().getString(R.string.comics_categories_popular));

        resultTheme.add(0, ComicClassification.toClassificationBean(popularBean));

//分类 最新更新
        newestFashions.setName(act.getResources().getString(R.string.comics_categories_latest));
        newestFashions.setImage(act.getResources().getString(R.string.comics_categories_latest));

        // Each entry is inserted at index 0, so the final order is newest, popular, favorites,
        // coffee, then the loaded themes.
        resultTheme.add(0, ComicClassification.toClassificationBean(newestFashions));


        ComicClassification.classifications.clear();
        ComicClassification.selectedClassifications.clear();

        ComicClassification.classifications.addAll(resultTheme);
        // resultSubTheme is never filled here, so selectedClassifications always ends up empty.
        ComicClassification.selectedClassifications.addAll(resultSubTheme);

        if (myListener != null) {
            myListener.onClassificationChanged();
        }
        // addAll already copied the references, so clearing these locals leaves the published
        // lists intact.
        resultTheme.clear();
        resultSubTheme.clear();
        initialized = true;
    }

    public static void refresh() {
        initialized = false;
        try {
            // Load failures are printed and swallowed, leaving initialized false.
            loadThemes(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setListener(BodyClassificationListener listener) {
        myListener = listener;
    }


    /**
     * Returns the index of the first entry with id 155, or -1 if none has it. After a build,
     * coffee sits at index 3, so this returns 3 unless the newest entry also has id 155.
     */
    public static int findCoffeeIndex() {
        for (ClassificationBean classificationBean : ComicClassification.classifications) {
            if (classificationBean.getComicTheme().getId() == 155) {
                return ComicClassification.classifications.indexOf(classificationBean);
            }
        }
        return -1;
    }

}
