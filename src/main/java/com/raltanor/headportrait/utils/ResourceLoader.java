/*
 * Loads the user's saved heads and prepares their animation resources, reporting progress through
 * public static fields. startLoading sets up the head list through HeadManager. When the list is
 * not empty, it runs validateHeadInfos, which drops heads whose saved picture cannot be read and
 * repairs attachments. It then runs generateGifAnimations to build resources for heads not yet
 * initialized. All of this runs on the calling thread.
 */
package com.raltanor.headportrait.utils;

import android.graphics.BitmapFactory;

import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResourceLoader {
    public enum LoadingResult {
        Loading_error,
        Loading_finish,
        Loading_cancel,
        Loading_start
    }

    /**
     * Null when no heads were found; Loading_start while loading, then Loading_finish or
     * Loading_error.
     */
    public static LoadingResult loadingResult;
    public static LoadingResult previousLoadingResult;
    /**
     * Volatile so that a write from another thread is visible to the thread running
     * generateGifAnimations.
     */
    public static volatile boolean cancelRequested;
    /** Set when the saved heads changed under the screens (a sync was cancelled midway). */
    public static boolean needReload;

    public static void startLoading() {
        // These three steps run on every call, even when the list then turns out to be empty.
        HeadManager.getInstance().initStarFaces(CrashApplicationLike.getContext());
        HeadManagerUtil.remapHairAttachments();
        HeadManager.getInstance().sortHeadInfoBean();
        List<HeadInfoBean> list = HeadManager.getInstance().getHeadInfos();
        if (list == null || list.size() == 0) {
            loadingResult = null;
        } else {
            HeadManagerUtil.initialize();
            // Set before validation, so a reader of loadingResult sees loading under way during
            // the long steps below.
            loadingResult = LoadingResult.Loading_start;
            validateHeadInfos();
            LoadingResult result = generateGifAnimations();
            // A cancel is read only after every GIF is built, so the heads are finished then.
            loadingResult = result == LoadingResult.Loading_cancel ? LoadingResult.Loading_finish : result;
        }
    }

    /** The older home enters the comics (entry type 0) or the emoticons (1): the heads are loaded for them. */
    public static void prepareComic() {
        // The entry type is saved before loading, so it is stored even when no heads are found.
        SharedPreferencesManager.getInstance().putInt("current_entry_type", 0);
        startLoading();
    }

    public static void prepareEmoticon() {
        SharedPreferencesManager.getInstance().putInt("current_entry_type", 1);
        startLoading();
    }

    public static LoadingResult generateGifAnimations() {

        try {
            // Heads with id 0, or already marked inited, are skipped, so a second run builds only
            // what is still missing.
            for (HeadInfoBean ob : HeadManager.getInstance().getHeadInfos()) {
                if (ob.getHeadID() != 0 && !ob.isInited()) {
                    GifAnimUtil.checkResource(CrashApplicationLike.getContext(), null, ob, null, true);
                    // Marked right after its resources are checked, so after a failure the heads
                    // already done are not redone.
                    ob.setInited(true);
                }
            }
            //重新归位实例得Boolean变量值
            if (MyActivityGroup.instance != null) {
                MyActivityGroup.instance.isDataLoaded = true;
            }

            if (cancelRequested) {
                return LoadingResult.Loading_cancel;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            return LoadingResult.Loading_error;
        }
        return LoadingResult.Loading_finish;
    }

    /**
     * Returns a directory's entry names in no guaranteed order. It returns null when path is not a
     * directory or listing fails.
     */
    public static String[] listFileNames(String path) throws IOException {
        String[] list = null;
        try {
            File dir = new File(path);
            if (dir.isDirectory()) {
                if (dir.isDirectory()) {
                    list = dir.list();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void validateHeadInfos() {
        HeadManager.getInstance().initHeadInfoBeans(CrashApplicationLike.getContext());
        List<HeadInfoBean> list = HeadManager.getInstance().getHeadInfos();
        // Holding the list's monitor keeps out other code that locks the same list while heads are
        // checked and removed.
        synchronized (list) {
            if (list != null && list.size() > 0) {
                ArrayList<HeadInfoBean> delHead = new ArrayList<HeadInfoBean>();
                File file = null;
                for (int i = 0; i < list.size(); i++) {
                    HeadInfoBean headInfoBean = list.get(i);
                    // Star faces skip the picture check and are never removed here.
                    if (!headInfoBean.isStarFace) {
                        try {
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            // Bounds-only decoding reads the size without allocating pixels. A
                            // missing or undecodable file leaves no positive size, and the head is
                            // then marked for removal.
                            opts.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(headInfoBean.getSavePicPath(), opts);
                            if (opts.outHeight > 0 && opts.outWidth > 0) {

                            } else {
                                delHead.add(headInfoBean);
                                // continue skips the resource and attachment work for a head that
                                // will be removed.
                                continue;
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            delHead.add(headInfoBean);
                            continue;
                        }
                    }
                    // Only ids other than 0 and -1 get the version and attachment checks. Heads
                    // with those two ids are just checked for resources and marked inited.
                    if (headInfoBean.getHeadID() != 0 && headInfoBean.getHeadID() != -1) {
                        GifAnimUtil.checkResource(CrashApplicationLike.getContext(), null, headInfoBean, null, true);
                        // A head with core version 0 and no key points is set to version 4, and it
                        // is re-saved only when isTutorialShown is on.
                        if (Util.isSoundEnabled && headInfoBean.coreVersion == 0) {
                            if (headInfoBean.getFaceKeyPoints() == null || headInfoBean.getFaceKeyPoints().isEmpty()) {
                                headInfoBean.coreVersion = 4;
                                //头像处理;
                                if (Util.isTutorialShown) {
                                    HeadManager.getInstance().addHead(headInfoBean, false);
                                }
                            }
                        }
                        // Attachments are rebuilt when either path is null; when both are set,
                        // the existence of both files is checked.
                        if (headInfoBean.attachementPathC != null && headInfoBean.attachementPathM != null) {
                            if (headInfoBean.attachementPathC != null) {
                                file = new File(headInfoBean.attachementPathC);
                                if (!file.exists() || !new File(headInfoBean.attachementPathM).exists()) {
                                    HeadManagerUtil.addHeadInfo(headInfoBean);
                                }
                            } else if (headInfoBean.attachementPathM != null) {
                                file = new File(headInfoBean.attachementPathM);
                                if (!file.exists()) {
                                    HeadManagerUtil.addHeadInfo(headInfoBean);
                                }
                            }
                        } else {
                            HeadManagerUtil.addHeadInfo(headInfoBean);
                        }
                    } else {
                        GifAnimUtil.checkResource(CrashApplicationLike.getContext(), null, headInfoBean, null, true);
                        headInfoBean.setInited(true);
                    }
                }
                // Removal waits until after the indexed loop, because removing inside it would
                // shift later heads down and skip one.
                for (HeadInfoBean bean : delHead) {
                    list.remove(bean);
                }
                try {
                    // A failed save is printed and ignored, and the reload below still runs.
                    HeadManager.getInstance().saveHeadInfos();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HeadManager.getInstance().initHeadInfoBeans(CrashApplicationLike.getContext());
            }
        }
    }
}
