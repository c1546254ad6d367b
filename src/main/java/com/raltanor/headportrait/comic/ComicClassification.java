/*
 * Loads comic category tags from DataManager and turns them into ComicThemeBean lists. It also
 * keeps two static lists, classifications and selectedClassifications, that the lookup methods
 * search. loadClassifications requests class info, maps each child node to a bean, drops ids
 * listed in the classification_hide_comic_id preference, and hands the rest to the listener. Two
 * preference readers parse comma-separated hidden ids and a latest id, which also updates
 * ClassificationDataTool.dataVersion. updateSelectionOrder writes the current list order back
 * through ClassificationDataTool.
 */
package com.raltanor.headportrait.comic;

import android.content.Context;

import com.raltanor.datas.entities.DataClassTreeBean;
import com.raltanor.datas.listeners.OnGetClassInfoListener;
import com.raltanor.headportrait.classification.bean.ClSelectStateBean;
import com.raltanor.headportrait.classification.util.ClassificationDataTool;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.search.db.ComicThemeBean;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 漫画加载数据接口
 */

public class ComicClassification {
    private static ComicClassification instance;
    /**
     * Static lists shared by every caller. The instance methods only read these, so the singleton
     * itself carries no state.
     */
    public static final ArrayList<ClassificationBean> classifications = new ArrayList<ClassificationBean>();
    public static final ArrayList<ClassificationBean> selectedClassifications = new ArrayList<ClassificationBean>();

    private ComicClassification() {
    }

    public static ComicClassification getInstance() {
        if (instance == null) {
            instance = new ComicClassification();
        }
        return instance;
    }

    public interface ILoadListener {
        void onLoaded(List<ComicThemeBean> comicThemeBean);
    }

    /**
     * Wraps the given theme bean by reference, without copying it.
     */
    public static ClassificationBean toClassificationBean(ComicThemeBean comicThemeBean) {
        ClassificationBean classificationBean = new ClassificationBean();
        classificationBean.setComicTheme(comicThemeBean);
        return classificationBean;
    }

    /**
     * 加载分类标签，过滤掉隐藏的分类
     */
    public static void loadClassifications(Context context, final ILoadListener listener) {
        // Success can also be delivered for a cached response, as the cacheResponse flag shows.
        DataManager.Inst(context).getClassInfo(context, 14, "android", false, false, new OnGetClassInfoListener() {
            @Override
            public void OnSuccess(DataClassTreeBean dataClassInfoBean, boolean cacheResponse) {
                List<ComicThemeBean> list = toThemeBeans(dataClassInfoBean);

                // A null tree or one with no children returns without calling the listener at all,
                // unlike the failure path, which reports an empty list.
                if (dataClassInfoBean == null || dataClassInfoBean.children == null ||dataClassInfoBean.children.isEmpty())
                    return;

                // Hidden beans are collected first and removed after the loop, since removing
                // inside a for-each over the list would throw ConcurrentModificationException.
                Map<Long, Long> hiddenComicIds = getHiddenComicIds();
                List<ComicThemeBean> removeBeans = new ArrayList<>();

                if (hiddenComicIds != null) {
                    for (ComicThemeBean comicThemeBean : list) {
                        if (hiddenComicIds.containsKey(comicThemeBean.getId())) {
                            removeBeans.add(comicThemeBean);
                        }
                    }

                    list.removeAll(removeBeans);
                }

                listener.onLoaded(list);
            }

            @Override
            public void OnFaild(ServerErrorTypes error) {
                // Failure still calls the listener, with an empty list.
                listener.onLoaded(new ArrayList<ComicThemeBean>());
            }
        });
    }

    /**
     * Parses the comma-separated preference into a map used as a set, with key equal to value. For
     * example, "12,30" gives {12,30}. A missing preference throws on split and yields an empty
     * map. A non-numeric entry stops parsing but keeps earlier ids, so "12,x,30" yields only {12}.
     */
    public static Map<Long, Long> getHiddenComicIds() {
        Map<Long, Long> result = new HashMap<>();
        try {
            String idString = SharedPreferencesManager.getInstance().getString2("classification_hide_comic_id", null);
            String ids[] = idString.split(",");
            for (int index = 0; index < ids.length; index++) {
                result.put(Long.valueOf(ids[index]), Long.valueOf(ids[index]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the trimmed integer stored in classification_latest_comic_id and copies it into
     * ClassificationDataTool.dataVersion when they differ. If the preference is missing or not a
     * number, it falls back to the current dataVersion cast to int.
     */
    public static int getLatestComicId() {
        try {
            String idString = SharedPreferencesManager.getInstance().getString2("classification_latest_comic_id", null);
            int result = Integer.valueOf(idString.trim());
            if (ClassificationDataTool.dataVersion != result)
                ClassificationDataTool.dataVersion = result;

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) ClassificationDataTool.dataVersion;
    }

    /**
     * Maps each child node one to one: classID becomes the id, nameStr the name, iconPath the
     * thumbnail, bannerPath the note, and Hot the position, which the adapter treats as hot when
     * it is 1. Each bean also gets a fresh select state named after the tag.
     */
    private static List<ComicThemeBean> toThemeBeans(DataClassTreeBean dataClassInfoBean) {
        List<ComicThemeBean> result = new ArrayList<>();

        if (dataClassInfoBean == null || dataClassInfoBean.children == null) {
            return result;
        }
        for (DataClassTreeBean dataClassTreeBean : dataClassInfoBean.children) {
            ComicThemeBean comicThemeBean = new ComicThemeBean();
            comicThemeBean.setId((long) dataClassTreeBean.classID);
            comicThemeBean.setName(dataClassTreeBean.nameStr);
            comicThemeBean.setThumbnail(dataClassTreeBean.iconPath);
            comicThemeBean.setNote(dataClassTreeBean.bannerPath);
            comicThemeBean.setPosition(dataClassTreeBean.Hot);

            ClSelectStateBean clSelectStateBean = new ClSelectStateBean();
            clSelectStateBean.setClName(dataClassTreeBean.nameStr);
            comicThemeBean.setSelectState(clSelectStateBean);

            result.add(comicThemeBean);
        }

        return result;
    }

    /**
     * Linear scan of selectedClassifications, comparing ids after an int cast.
     */
    public boolean isSelected(int comicId) {
        for (int index = 0; index < selectedClassifications.size(); index++) {
            if ((int) selectedClassifications.get(index).getComicTheme().getId() == comicId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0, not -1, when the id is absent, so a miss looks like the first tag. Use
     * findClassificationIndex to detect absence.
     */
    public int indexOfComic(int comicId) {
        for (int index = 0; index < classifications.size(); index++) {
            if ((int) classifications.get(index).getComicTheme().getId() == comicId) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Works on a copy of the list, marks every tag selected, and stores its index both as the
     * bean's time and through ClassificationDataTool.updateStatus. For example, the third tag gets
     * time 2 and status 2.
     */
    public void updateSelectionOrder() {
        ArrayList<ClassificationBean> clList = new ArrayList<>();
        clList.addAll(ComicClassification.classifications);
        int i = 0;
        for (ClassificationBean clb : clList) {
            clb.getComicTheme().getSelectState().setSelectedState(true);
            clb.getComicTheme().setTime(i);//将slectedTime设置为当前顺序
            ClassificationDataTool.getInstance().updateStatus((int) clb.getComicTheme().getId(), i++);
        }
    }

    /**
     * @param classificationId
     * @return 不存在则返回-1
     */
    public static int findClassificationIndex(int classificationId) {
        // Compares the long id with the int argument directly, with no cast, and returns -1 when
        // the id is absent.
        ArrayList<ClassificationBean> classifications = ComicClassification.classifications;
        int count = classifications.size();
        for (int index = 0; index < count; index++) {
            if (classifications.get(index).getComicTheme().getId() == classificationId) {
                return index;
            }
        }
        return -1;
    }
}
