/*
 * Loads and repairs the saved head avatars at startup through the shared HeadManager instance.
 * loadResources prepares star faces, hair attachments and ordering; when any head exists, it runs
 * fixHeadInfos and then loadHeads, and it publishes progress in the static loadingResult. Both
 * flags are static and shared by every caller, and only loadHeads reads cancelled.
 */
package com.raltanor.headportrait.downmanager;

import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResourceLoader {
    public enum LoadingResult {
        Loading_error, Loading_finish, Loading_cancel , Loading_start
    }

    /**
     * Stays null when loadResources finds no heads. Loading_start and the result of loadHeads
     * bracket the work.
     */
    public static LoadingResult loadingResult = null;
    /**
     * loadHeads reads this once, after its loop, and nothing here resets it; a cancel set mid-loop
     * still lets every head be checked, and then the call reports Loading_cancel.
     */
    public static boolean cancelled = false;


    public static LoadingResult loadHeads() {
        try {
            List<HeadInfoBean> list = HeadManager.getInstance().getHeadInfos();
            for (HeadInfoBean headInfoBean : list) {
                // Skips ID 0 and any head already marked inited; fixHeadInfos marks IDs 0 and -1
                // inited, so a later call only handles heads not checked yet.
                if (headInfoBean.getHeadID() == 0) {
                    continue;
                }
                if (headInfoBean.isInited())
                    continue;
                GifAnimUtil.checkResource(CrashApplicationLike.getAppContext(), null, headInfoBean, null, true);
                headInfoBean.setInited(true);
            }
            if (cancelled)
                return LoadingResult.Loading_cancel;
        } catch (Exception e) {
            e.printStackTrace();
            return LoadingResult.Loading_error;
        }
        return LoadingResult.Loading_finish;
    }

    /**
     * Prepares attachments for every head under the list lock. It re-registers a head whose C or M
     * path is missing or whose C or M file is gone, then saves and reloads.
     */
    public static void fixHeadInfos() {
        HeadManager.getInstance().initHeadInfoBeans(CrashApplicationLike.getAppContext());
        final List<HeadInfoBean> headInfoBeans = HeadManager.getInstance().getHeadInfos();
        // Locks the list object itself, so other code that synchronizes on it cannot change the
        // list during the loop and the save.
        synchronized (headInfoBeans) {
            if (headInfoBeans.size() > 0) {
                List<HeadInfoBean> delInfoList = new ArrayList<HeadInfoBean>();
                for (int i = 0; i < headInfoBeans.size(); i++) {
                    HeadInfoBean cur = headInfoBeans.get(i);
                    if (cur.getHeadID() == 0 || cur.getHeadID() == -1) {
                        // headType is forced to 0 only for the checkResource call and then
                        // restored, so the stored type is unchanged.
                        int pretype = cur.headType;
                        cur.headType = 0;
                        GifAnimUtil.checkResource(CrashApplicationLike.getAppContext(), null, cur, null, true);
                        cur.headType = pretype;
                        cur.setInited(true);
                        continue;
                    }
                    GifAnimUtil.checkResource(CrashApplicationLike.getAppContext(), null, cur, null, true);

                    // When sound is enabled, a head with coreVersion 0 and no face key points is
                    // raised to coreVersion 4; it is passed to addHead only if the tutorial has
                    // been shown.
                    if (Util.isSoundEnabled && cur.coreVersion == 0 && (cur.getFaceKeyPoints() == null || cur.getFaceKeyPoints().isEmpty())) {
                        cur.coreVersion = 4;
                        if (Util.isTutorialShown)
                            HeadManager.getInstance().addHead(cur,false);
                    }

                    // The attachment getters are read with headType at 0, so the C and M paths
                    // checked are those of type 0; a null or missing path makes addHeadInfo
                    // register the head again.
                    int pretype = cur.headType;
                    cur.headType = 0;
                    if (cur.mcgetAttachementPathC4CurrectHeadType() == null
                            || cur.mcgetAttachementPathM4CurrectHeadType() == null) {
                        HeadManagerUtil.addHeadInfo(cur);
                    } else {
                        if (cur.mcgetAttachementPathC4CurrectHeadType() != null) {
                            File file = new File(cur.mcgetAttachementPathC4CurrectHeadType());
                            if (!file.exists() || !new File(cur.mcgetAttachementPathM4CurrectHeadType()).exists()) {
                                HeadManagerUtil.addHeadInfo(cur);
                            }
                        } else if (cur.mcgetAttachementPathM4CurrectHeadType() != null) {
                            File file = new File(cur.mcgetAttachementPathM4CurrectHeadType());
                            if (!file.exists()) {
                                HeadManagerUtil.addHeadInfo(cur);
                            }
                        }
                    }
                    cur.headType = pretype;
                }
                for (HeadInfoBean cur : delInfoList) {
                    headInfoBeans.remove(cur);
                }
                // A failed save is only logged, and the reload below still runs.
                try {
                    HeadManager.getInstance().saveHeadInfos();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HeadManager.getInstance().initHeadInfoBeans(CrashApplicationLike.getAppContext());
            }
        }
    }


    public static LoadingResult loadResources() {
        HeadManager.getInstance().initStarFaces(CrashApplicationLike.getAppContext());
        HeadManagerUtil.remapHairAttachments();
        // Star faces, hair remapping and sorting run on every call, even when the list then turns
        // out empty and loadingResult is set to null.
        HeadManager.getInstance().sortHeadInfoBean();
        List<HeadInfoBean> heads = HeadManager.getInstance().getHeadInfos();
        if (heads == null || heads.size() == 0) {
            loadingResult = null;
        } else {
            HeadManagerUtil.initialize();
            // Other readers of loadingResult see Loading_start while fixHeadInfos and loadHeads
            // run.
            loadingResult = LoadingResult.Loading_start;
            fixHeadInfos();
            // Set whatever loadHeads returned.
            loadingResult = loadHeads();
        }
        return loadingResult;
    }

}
