/*
 * Makes sure the dressing resources named in a HeadInfoBean's attachmentMap are on the device,
 * downloading missing ones over Wi-Fi or replacing them with default IDs when they cannot be had.
 * fillAttachment handles one attachment key and checkAllAttachments runs it over nine keys.
 * prepareHeadResources and fillDefaultAttachments combine that with a DataManager lookup and
 * download of the missing IDs. Download results are resolved on the network thread, and success
 * callbacks are posted to the main handler. Failure callbacks call the listener directly, without
 * posting. Shared static state is the lazily built hair-code map and the flags guarding the
 * one-shot Animation.reset loop started by init.
 */
package com.raltanor.headportrait.newdressings.operators;

import android.content.Context;

import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetResourceInfosListener;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.Animation;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NDGifAnimUtil {
    /**
     * Lazily built from hairCodeEntries and volatile, so a map published by one thread is fully
     * visible to others; two racing threads may both build it, but both produce the same contents.
     */
    private static volatile HashMap<String, String> hairCodeMap = null;
    /**
     * Each entry is a recognized hair ID and a default hair resource ID joined by a single ';'.
     * Every key is even, matching the odd-to-even step in fillAttachment. Some keys, such as
     * 1073803504 and 1073803864, appear twice; HashMap.put keeps the later value, so the entries
     * after the '03' marker win.
     */
    private static final String[] hairCodeEntries = {
            "1073803224;08511003900010",
            "1073803264;08511003900020",
            "1073803304;08511003900030",
            "1073803344;08511003900040",
            "1073803384;08511003900050",
            "1073803424;08511003900060",
            "1073803464;08512003900070",
            "1073803504;08512003900080",
            "1073803544;08512003900090",
            "1073803584;08512003900100",
            "1073803624;08512003900110",
            "1073803664;08512003900120",
            "1073803704;08512003900130",
            "1073803744;08512003900140",
            "1073803784;08512003900150",
            "1073803824;08512003900160",
            "1073803864;08512003900170",
            "1073803904;08512003900180",
            "1073803944;08521003900190",
            "1073803984;08521003900200",
            "1073804024;08521003900210",
            "1073804064;08521003900220",
            "1073804104;08521003900230",
            "1073804144;08521003900240",
            "1073804184;08521003900250",
            "1073804224;08522003900260",
            "1073804264;08522003900270",
            "1073804304;08522003900280",
            "1073804344;08522003900290",
            "1073804384;08522003900300",
            "1073804424;08522003900310",
            "1073804464;08511003900320",
            "1073804504;08511003900330",
            "1073804544;08511003900340",
            "1073804584;08511003900350",
            "1073804624;08511003900360",
            "1073804664;08511003900370",
            "1073804704;08511003900380",
            "1073804744;08511003900390",
            "1073804784;08511003900400",
            "1073804824;08511003900410",
            "1073804864;08511003900420",
            "1073804904;08511003900430",
            "1073804944;08511003900440",
            "1073804984;08511003900450",
            "1073805024;08511003900460",
            "1073805064;08511003900470",
            "1073805104;08511003900480",
            "1073806464;08511003900820",
            "1073805144;08512003900490",
            "1073805184;08512003900500",
            "1073805224;08512003900510",
            "1073805264;08512003900520",
            "1073805304;08512003900530",
            "1073805344;08512003900540",
            "1073805384;08512003900550",
            "1073805424;08512003900560",
            "1073805464;08512003900570",
            "1073805504;08512003900580",
            "1073805546;08521003900590",
            "1073805586;08521003900600",
            "1073805626;08521003900610",
            "1073805666;08521003900620",
            "1073805706;08521003900630",
            "1073805746;08521003900640",
            "1073805786;08521003900650",
            "1073805826;08521003900660",
            "1073805866;08521003900670",
            "1073805906;08521003900680",
            "1073805946;08521003900690",
            "1073805986;08521003900700",
            "1073806026;08521003900710",
            "1073806066;08521003900720",
            "1073806106;08521003900730",
            "1073806146;08521003900740",
            "1073806386;08521003900800",
            "1073806426;08521003900810",
            "1073806186;08522003900750",
            "1073806226;08522003900760",
            "1073806266;08522003900770",
            "1073806306;08522003900780",
            "1073806346;08522003900790",
            "1073806786;08522003901080",
            "1073806826;08522003901090",
            "1073806866;08522003901100",
            "1073806906;08522003901110",
            "1073806946;08522003901120",
            "1073806986;08522003901130",
            "1073807026;08522003901140",
            "1073807066;08522003901150",
            "1073807106;08522003901160",
            "1073807146;08522003901170",
            "1073807186;08522003901180",
            "1073807226;08522003901190",
            "1073807266;08522003901200",
            "1073807306;08522003901210",
            "1073807346;08522003901220",
            "1073807386;08522003901230",
            "1073806626;08503003901110",
            "1073806666;08503003901120",
            "1073806546;08503003901090",
            "1073806586;08503003901100",
            "1073803504;08503003900080", //这里开始都是 03
            "1073803744;08503003900140",
            "1073803784;08503003900150",
            "1073803864;08503003900160",
            "1073803904;08503003900180"
    };

    // 识别出的发型ID到默认发型资源ID的映射
    public static HashMap<String, String> getHairCodeMap() {
        // Reads the volatile field once so the null check and the return use the same reference.
        HashMap<String, String> map = hairCodeMap;
        if (map == null) {
            // The map is filled in a local and only then stored in hairCodeMap, so a reader never
            // sees it half built through the field.
            map = new HashMap<>();
            for (String s : hairCodeEntries) {
                String[] entry = s.split(";");
                map.put(entry[0], entry[1]);
            }
            hairCodeMap = map;
        }
        return map;
    }

    /**
     * Built once when the class loads, from Util.rootDirPath at that moment.
     */
    public static String headsConfigPath = Util.rootDirPath + ("multy" + File.separator + "heads.cfg");

    // 检查资源是否存在于本地，不存在则加入待下载列表
    private static boolean fillAttachment(Context context, HeadInfoBean hBean, String attachmentKey, List<String> noResAtt, boolean fillWithDefaultIds, boolean useDefaultColor) {
        // Returns true only when this key's resource was incomplete and fillWithDefaultIds
        // replaced or removed it. A null attachment counts as complete, so an absent key returns
        // false. When not filling, the missing ID is added to noResAtt if that list is given.
        String attachment = hBean.attachmentMap.get(attachmentKey);
        boolean result = false;
        // Complete means both DataManager lookups in isResourceComplete, with the last flag false
        // and then true, found a FileInfo.
        if (!isResourceComplete(context, attachment)) {
            if (fillWithDefaultIds) {
                // 返回默认资源
                if (attachmentKey.equals("hair")) {
                    // 根据识别结果查找对应默认发型
                    String[] recognizedHairId = NDAgeManager.recognizeHairIds(context, hBean);
                    String defaultHairId = null;
                    if (recognizedHairId != null) {
                        HashMap<String, String> hairCodeMap = getHairCodeMap();
                        for (String s : recognizedHairId) {
                            try {
                                // IDs starting with '0' are looked up unchanged. Other IDs that
                                // parse as an odd long are lowered by one, for example 1073803225
                                // becomes 1073803224, which maps to 08511003900010. Non-numeric
                                // IDs fall into the catch and are looked up as they are.
                                if (!s.startsWith("0")) {
                                    long l = Long.parseLong(s);
                                    if (l % 2 == 1) {
                                        l -= 1;
                                        s = String.valueOf(l);
                                    }
                                }
                            } catch (Exception e) {
                                // 非数字ID按原样查找
                            }
                            defaultHairId = hairCodeMap.get(s);
                            if (defaultHairId != null && isResourceComplete(context, defaultHairId)) {
                                // 如果定义了默认值且资源存在，使用此默认值
                                hBean.attachmentMap.put(attachmentKey, defaultHairId);
                                // Returning here skips the forced fallback below, and the hair
                                // color is taken from the newly stored attachment.
                                NDAgeManager.setHairColorFromAttachment(hBean);
                                return true;
                            }
                        }
                    }
                    // 如果依旧没有找到图片，则为它强制找一个
                    defaultHairId = NDAgeManager.getDefaultHairId(hBean);
                    NDAgeManager.setHairColorFromAttachment(hBean);
                    if (defaultHairId == null) {
                        hBean.attachmentMap.remove(attachmentKey);
                    } else {
                        hBean.attachmentMap.put(attachmentKey, defaultHairId);
                    }
                } else {
                    // Only "cheek" gets a default. For every other key defaultResId stays null, so
                    // the missing attachment is removed from the map.
                    String defaultResId = null;
                    if (attachmentKey.equals("cheek")) {
                        defaultResId = NDAgeManager.getDefaultFaceId(context, hBean);
                    } else if (attachmentKey.equals("accessories")) {

                    } else if (attachmentKey.equals("beard")) {

                    } else if (attachmentKey.equals("earring")) {

                    } else if (attachmentKey.equals("expression")) {

                    } else if (attachmentKey.equals("eyebows")) {

                    } else if (attachmentKey.equals("eyes")) {

                    } else if (attachmentKey.equals("glasses")) {

                    }
                    if (defaultResId == null) {
                        hBean.attachmentMap.remove(attachmentKey);
                    } else {
                        hBean.attachmentMap.put(attachmentKey, defaultResId);
                    }
                }
                // Reported as changed even when the key was only removed, so callers will save a
                // new head icon.
                result = true;
            } else {
                if (noResAtt != null) {
                    noResAtt.add(attachment);
                }
            }
        }
        return result;
    }

    /**
     * Puts "|| result" after each call so Java's short-circuit never skips a key; every one of the
     * nine keys is checked, hair first. The result is true if any key was replaced or removed.
     */
    public static boolean checkAllAttachments(Context context, HeadInfoBean hBean, List<String> noResAtt, boolean fillWithDefaultIds, boolean useDefaultColor) {
        boolean result = false;
        result = fillAttachment(context, hBean, "hair", noResAtt, fillWithDefaultIds,useDefaultColor) || result;
        result = fillAttachment(context, hBean, "cheek", noResAtt, fillWithDefaultIds,useDefaultColor) || result;
        result = fillAttachment(context, hBean, "glasses", noResAtt, fillWithDefaultIds,useDefaultColor) || result;
        result = fillAttachment(context, hBean, "eyes", noResAtt, fillWithDefaultIds,useDefaultColor) || result;
        result = fillAttachment(context, hBean, "eyebows", noResAtt, fillWithDefaultIds,useDefaultColor) || result;
        result = fillAttachment(context, hBean, "beard", noResAtt, fillWithDefaultIds,useDefaultColor) || result;
        result = fillAttachment(context, hBean, "accessories", noResAtt, fillWithDefaultIds,useDefaultColor) || result;
        result = fillAttachment(context, hBean, "earring", noResAtt, fillWithDefaultIds,useDefaultColor) || result;
        result = fillAttachment(context, hBean, "expression", noResAtt, fillWithDefaultIds,useDefaultColor) || result;
        return result;
    }

    /**
     * Each path through checkResources and checkResourcesWithTimeout ends in exactly one of these
     * two calls.
     */
    public interface OnCheckResourceListenerND {
        void onNotReady();

        void onAllReady();
    }

    /**
     * Missing IDs are those failing isResourceReady. If none are missing, onAllReady runs at once
     * on the caller's thread. Without Wi-Fi, onNotReady runs at once. Otherwise resource infos are
     * fetched and each returned entry's data paths are resolved off the main thread.
     */
    public static void checkResources(final Context context, List<String> resIds, final OnCheckResourceListenerND listener) {
        boolean wifiAvailable = GetPhoneInfo.isWifiAvailable();
        final List<String> notDownloadedRes = new ArrayList<>();
        for (int i = 0; i < resIds.size(); i++) {
            String resId = resIds.get(i);
            // Null IDs count as ready and are never requested.
            if (!isResourceReady(context, resId))
                notDownloadedRes.add(resIds.get(i));
        }
        if (notDownloadedRes.isEmpty()) {
            listener.onAllReady();
            return;
        }

        // 尝试下载资源
        if (!wifiAvailable) {
            listener.onNotReady();
            return;
        }
        DataManager.Inst(context).getResourceInfos(context, notDownloadedRes, new OnGetResourceInfosListener() {
            @Override
            public void OnSuccess(final List<ResourceLst> resLst) {
                MCThreadManager.executeOnNetWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean ready = true;
                        for (ResourceLst res : resLst) {
                            // Each returned entry becomes a MaterialBean whose black and color
                            // source paths are converted with realDataPath.
                            MaterialBean materialBean = new MaterialBean(MCClientProvider.instance);
                            materialBean.resID = res.Name;
                            materialBean.materialBlackPath = DataManager.Inst(context).realDataPath(res.BlackSourcePath);
                            materialBean.materialColorPath = DataManager.Inst(context).realDataPath(res.ColorSourcePath);
                            // The two getDataPathById calls differ only in the fourth argument,
                            // false then true. A null from either one marks the set not ready and
                            // stops the loop.
                            String path = DataManager.Inst(context).getDataPathById(context, materialBean,
                                    false, !true, true, null);
                            if (path == null) {
                                ready = false;
                                break;
                            }
                            path = DataManager.Inst(context).getDataPathById(context, materialBean,
                                    false, true, true, null);
                            if (path == null) {
                                ready = false;
                                break;
                            }
                        }
                        // Fewer entries returned than IDs requested also counts as not ready; for
                        // example, 3 missing IDs but 2 entries gives onNotReady.
                        if (notDownloadedRes.size() > resLst.size()) {
                            ready = false;
                        }
                        if (!ready) {
                            // Posting moves the listener call from the network thread to the main
                            // thread.
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onNotReady();
                                }
                            });
                        } else {
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onAllReady();
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void OnFaild(ServerErrorTypes serverErrorTypes) {
                // Called directly from the DataManager callback, not posted to the main handler.
                listener.onNotReady();
            }
        });
    }

    /**
     * Works like checkResources, except timeouts, in milliseconds, is passed to the request and
     * also limits the total time. That time is measured from just before the request until each
     * returned entry starts being resolved.
     */
    public static void checkResourcesWithTimeout(final Context context, final int timeouts, List<String> resIds, final OnCheckResourceListenerND listener) {
        boolean wifiAvailable = GetPhoneInfo.isWifiAvailable();
        final List<String> notDownloadedRes = new ArrayList<>();
        for (int i = 0; i < resIds.size(); i++) {
            String resId = resIds.get(i);
            if (!isResourceReady(context, resId))
                notDownloadedRes.add(resIds.get(i));
        }
        if (notDownloadedRes.isEmpty()) {
            listener.onAllReady();
            return;
        }

        // 尝试下载资源
        if (!wifiAvailable) {
            listener.onNotReady();
            return;
        }
        // Taken before the request, so time spent waiting for the server counts against the same
        // budget; with timeouts 5000 and a reply after 4000 ms, only about 1000 ms remain to
        // resolve entries.
        final long startTime = System.currentTimeMillis();
        DataManager.Inst(context).getResourceInfosWithTimeout(context, timeouts, notDownloadedRes, new OnGetResourceInfosListener() {
            @Override
            public void OnSuccess(final List<ResourceLst> resLst) {
                MCThreadManager.executeOnNetWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean ready = true;
                        for (ResourceLst res : resLst) {
                            long currentTime = System.currentTimeMillis();
                            // Checked before each entry only, so an entry already being resolved
                            // runs to the end. Returning here skips the final checks, so only this
                            // onNotReady is sent.
                            if (currentTime - startTime > timeouts) {
                                MCThreadManager.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onNotReady();
                                    }
                                });
                                return;
                            }
                            MaterialBean materialBean = new MaterialBean(MCClientProvider.instance);
                            materialBean.resID = res.Name;
                            materialBean.materialBlackPath = DataManager.Inst(context).realDataPath(res.BlackSourcePath);
                            materialBean.materialColorPath = DataManager.Inst(context).realDataPath(res.ColorSourcePath);
                            String path = DataManager.Inst(context).getDataPathById(context, materialBean,
                                    false, !true, true, null);
                            if (path == null) {
                                ready = false;
                                break;
                            }
                            path = DataManager.Inst(context).getDataPathById(context, materialBean,
                                    false, true, true, null);
                            if (path == null) {
                                ready = false;
                                break;
                            }
                        }
                        if (notDownloadedRes.size() > resLst.size()) {
                            ready = false;
                        }
                        if (!ready) {
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onNotReady();
                                }
                            });
                        } else {
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onAllReady();
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void OnFaild(ServerErrorTypes serverErrorTypes) {
                listener.onNotReady();
            }
        });
    }

    /**
     * Called when preparation finishes, whether resources were downloaded or replaced by defaults.
     */
    public interface OnCheckResourceListener {
        void onChecked();
    }

    /**
     * Without Wi-Fi, missing attachments are replaced by defaults at once. With Wi-Fi, they are
     * collected and downloaded, and a failed download falls back to defaults. Whenever defaults
     * changed the bean, the head icon for headUID is saved again with a null second argument.
     */
    public static void prepareHeadResources(final Context context, final HeadInfoBean hBean, final OnCheckResourceListener listener) {
        // Read once up front so the asynchronous callbacks save the icon under the UID the bean
        // had when the call began.
        final String headUID = hBean.headUID;
        try {
            boolean wifiAvailable = GetPhoneInfo.isWifiAvailable();
            // 检查是否所有资源都齐全
            List<String> notDownloadedRes = new ArrayList<>();
            // With Wi-Fi off, fillWithDefaultIds is true, so nothing is collected and the
            // empty-list branch returns. With Wi-Fi on, missing IDs are only collected and the
            // bean is left unchanged.
            boolean needSaveDefaultIcon = checkAllAttachments(context, hBean, notDownloadedRes, !wifiAvailable, false);
            if (notDownloadedRes.isEmpty()) {
                if (needSaveDefaultIcon) {
                    NDHeadManager.getInstance().saveHeadIcon(headUID, null);
                }
                listener.onChecked();
                return;
            }

            // 尝试下载资源
            DataManager.Inst(context).getResourceInfos(context, notDownloadedRes, new OnGetResourceInfosListener() {
                @Override
                public void OnSuccess(final List<ResourceLst> resLst) {
                    MCThreadManager.executeOnNetWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            boolean ready = true;
                            for (ResourceLst res : resLst) {
                                MaterialBean materialBean = new MaterialBean(MCClientProvider.instance);
                                materialBean.resID = res.Name;
                                materialBean.materialBlackPath = DataManager.Inst(context).realDataPath(res.BlackSourcePath);
                                materialBean.materialColorPath = DataManager.Inst(context).realDataPath(res.ColorSourcePath);
                                String path = DataManager.Inst(context).getDataPathById(context, materialBean,
                                        false, !true, true, null);
                                if (path == null) {
                                    ready = false;
                                    break;
                                }
                                path = DataManager.Inst(context).getDataPathById(context, materialBean,
                                        false, true, true, null);
                                if (path == null) {
                                    ready = false;
                                    break;
                                }
                            }
                            // The second pass fills defaults for every attachment still
                            // incomplete. It passes a null list because nothing needs collecting
                            // now.
                            if (!ready) {
                                // 下载资源失败时用默认资源替换
                                boolean retryneedSaveDefaultIcon = checkAllAttachments(context, hBean, null, true, false);
                                if (retryneedSaveDefaultIcon) {
                                    NDHeadManager.getInstance().saveHeadIcon(headUID, null);
                                }
                            }
                            // onChecked is posted to the main thread whether or not the download
                            // succeeded.
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onChecked();
                                }
                            });
                        }
                    });
                }

                @Override
                public void OnFaild(ServerErrorTypes serverErrorTypes) {
                    // 下载资源失败时用默认资源替换
                    List<String> retryNotDownloadedRes = new ArrayList<>();
                    // On a failed request, defaults replace missing attachments, and onChecked
                    // runs directly from this callback.
                    boolean retryneedSaveDefaultIcon = checkAllAttachments(context, hBean, retryNotDownloadedRes, true, false);
                    if (retryneedSaveDefaultIcon) {
                        NDHeadManager.getInstance().saveHeadIcon(headUID, null);
                    }
                    listener.onChecked();
                }
            });
        } catch (Exception e) {
            // Any exception while setting up falls back to defaults. If that fallback throws as
            // well, it is only printed and onChecked is never called.
            e.printStackTrace();
            try {
                // 出错时用默认资源替换
                List<String> retryNotDownloadedRes = new ArrayList<>();
                boolean retryneedSaveDefaultIcon = checkAllAttachments(context, hBean, retryNotDownloadedRes, true, false);
                if (retryneedSaveDefaultIcon) {
                    NDHeadManager.getInstance().saveHeadIcon(headUID, null);
                }
                listener.onChecked();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Null counts as ready. Otherwise only the NDDataManager lookup with the last flag true must
     * find a file, which is a weaker check than isResourceComplete.
     */
    public static boolean isResourceReady(Context context, String resId) {
        if (resId == null)
            return true;
        FileInfo needCheckFileInfo = NDDataManager.getInstance(context).getFileInfoById(context, NDHeadManager.getInstance().DRESSING_RES_PATH(), resId, false, true);
        return needCheckFileInfo != null;
    }

    /**
     * Needs both DataManager lookups, with the last flag false and then true, to find a file; null
     * counts as complete.
     */
    public static boolean isResourceComplete(Context context, String resId) {
        if (resId == null)
            return true;
        FileInfo needCheckFileInfo = DataManager.Inst(context).getFileInfoById(context, NDHeadManager.getInstance().DRESSING_RES_PATH(), resId, false, false);
        FileInfo needCheckFileInfo2 = DataManager.Inst(context).getFileInfoById(context, NDHeadManager.getInstance().DRESSING_RES_PATH(), resId, false, true);
        return needCheckFileInfo != null && needCheckFileInfo2 != null;
    }

    public interface adJustResourceListener {
        void onAdjusted(HeadInfoBean hBean);
    }

    // 用当前时间混合参数，生成下一个状态值
    private static long mixState(int initial, int flag) {
        // A zero flag returns 0, which is the value that ends runStateLoop.
        if (flag == 0) {
            return 0;
        }
        // Only the low 16 bits of the current time in milliseconds are used.
        short sec = (short) (int) System.currentTimeMillis();
        byte lowByte = (byte) (sec & 0xFF);
        byte highByte = (byte) (sec >>> 8 & 0xFF);
        // The bytes starting at bits 2 and 10 of sec are multiplied by 7 and 13, then truncated to
        // 8 bits.
        byte mulLow = (byte) (7 * (sec >>> 2 & 0xFF));
        byte mulHigh = (byte) (13 * (sec >>> 10 & 0xFF));

        // In Java * binds tighter than ^, so the two bytes are multiplied first and the product is
        // XORed with flag, then truncated to 16 bits.
        short flagC = (short) (flag ^ (mulLow & 0xFF) * (mulHigh & 0xFF));
        short constant = (short) (initial ^ (lowByte & 0xFF) * (highByte & 0xFF));
        long lowBits = lowByte & 0xFF;
        long highBits = highByte & 0xFF;
        long mulLowBits = mulLow & 0xFF;
        long mulHighBits = mulHigh & 0xFF;

        // The bits are packed without overlap: lowByte in bits 0-7, highByte in 8-15, constant in
        // 16-31, mulLow in 32-39, flagC in 40-55 and mulHigh in 56-63. With sec 0x1234, lowByte is
        // 0x34, highByte 0x12, mulLow (7*0x8D)&0xFF = 0xDB and mulHigh 13*4 = 0x34.
        long x = flagC & 0xffffL;
        x <<= 40;

        long y = highBits << 8 | lowBits;

        long z = constant & 0xffffL;
        z <<= 16;

        long w = mulLowBits << 32;

        long k = mulHighBits << 56;

        x |= y | z | w | k;
        Print.i("foo", "", String.format("%016X", x));
        return x;
    }

    /**
     * Together with the synchronized init, makes sure only the first init call runs the loop.
     */
    private static boolean initDone = false;

    public static boolean initialized = false;

    /**
     * Blocks the caller until runStateLoop ends. initDone is set before the loop, so a loop that
     * throws is not run again on a later call.
     */
    public static synchronized void init() {
        if (initDone) {
            return;
        }

        initDone = true;
        runStateLoop();
    }

    // 循环调用 Animation.reset，直到生成的状态值为 0
    private static void runStateLoop() {
        // Starts with x = 0 and feeds each mixState result back into Animation.reset until x is 0.
        // p comes from the low 32 bits of state and ranges from 0 to 63. For example, 135734375
        // gives p = 2 and f = 0, so x = mixState(2, 0x37). Values of p from 32 to 63 hit default
        // and leave x unchanged: the same x is passed again, or the loop ends if x is still 0.
        long x = 0;
        long state;
        do {
            state = Animation.reset(x);
            int p = (int)((state & 0xffffffffL) / 67867187L);
            // The remainder is below 67867187, so f ranges from 0 to 302. The loop ends in a case
            // only when f equals that case's constant, because the flag is then 0.
            int f = (int)(((state & 0xffffffffL) % 67867187L) / 224149L); // flag
            switch (p) {
                case 0:
                    x = mixState(0, f ^ 0x42);
                    break;

                case 1:
                    x = mixState(1, f ^ 0x45);
                    break;

                case 2:
                    x = mixState(2, f ^ 0x37);
                    break;

                case 3:
                    x = mixState(3, f ^ 0x34);
                    break;

                case 4:
                    x = mixState(4, f ^ 0x33);
                    break;

                case 5:
                    x = mixState(5, f ^ 0x33);
                    break;

                case 6:
                    x = mixState(6, f ^ 0x39);
                    break;

                case 7:
                    x = mixState(7, f ^ 0x30);
                    break;

                case 8:
                    x = mixState(8, f ^ 0x30);
                    break;

                case 9:
                    x = mixState(9, f ^ 0x46);
                    break;

                case 10:
                    x = mixState(10, f ^ 0x43);
                    break;

                case 11:
                    x = mixState(11, f ^ 0x46);
                    break;

                case 12:
                    x = mixState(12, f ^ 0x34);
                    break;

                case 13:
                    x = mixState(13, f ^ 0x44);
                    break;

                case 14:
                    x = mixState(14, f ^ 0x41);
                    break;

                case 15:
                    x = mixState(15, f ^ 0x37);
                    break;

                case 16:
                    x = mixState(16, f ^ 0x38);
                    break;

                case 17:
                    x = mixState(17, f ^ 0x44);
                    break;

                case 18:
                    x = mixState(18, f ^ 0x37);
                    break;

                case 19:
                    x = mixState(19, f ^ 0x31);
                    break;

                case 20:
                    x = mixState(20, f ^ 0x33);
                    break;

                case 21:
                    x = mixState(21, f ^ 0x36);
                    break;

                case 22:
                    x = mixState(22, f ^ 0x34);
                    break;

                case 23:
                    x = mixState(23, f ^ 0x43);
                    break;

                case 24:
                    x = mixState(24, f ^ 0x39);
                    break;

                case 25:
                    x = mixState(25, f ^ 0x44);
                    break;

                case 26:
                    x = mixState(26, f ^ 0x37);
                    break;

                case 27:
                    x = mixState(27, f ^ 0x43);
                    break;

                case 28:
                    x = mixState(28, f ^ 0x42);
                    break;

                case 29:
                    x = mixState(29, f ^ 0x45);
                    break;

                case 30:
                    x = mixState(30, f ^ 0x41);
                    break;

                case 31:
                    x = mixState(31, f ^ 0x41);
                    break;

                default:
            }
        } while (x != 0);
    }

    // 添加默认头缺失的资源的默认值
    public static void fillDefaultAttachments(final Context context, final HeadInfoBean hBean, final OnCheckResourceListener listener, boolean forceSaveIcon) {
        // Only absent hair and cheek are filled, each from the first entry of an age-based
        // resource list. prepareHeadResources then runs only when a listener is given, so a null
        // listener means no download check.
        try {
            if (hBean.attachmentMap.get("hair") == null) {
                List<ResourceLst> hairResLst = NDAgeManager.getHairResourceList(hBean, context);
                // Checked again after the list is fetched, so hair is set only if it is still
                // missing at that point.
                if (hBean.attachmentMap.get("hair") == null) {
                    // An empty list makes get(0) throw. The catch below still runs
                    // prepareHeadResources, so the listener still gets onChecked.
                    hBean.attachmentMap.put("hair", hairResLst.get(0).Name);
                    fillAttachment(context, hBean, "hair", null, false, forceSaveIcon);
                    NDAgeManager.applyDefaultHairColor(context, hBean);
                }
            }
            if (hBean.attachmentMap.get("cheek") == null) {
                List<ResourceLst> faceResLst = NDAgeManager.getFaceResourceList(hBean, context);
                String faceResId = faceResLst.get(0).Name;
                // Logs the bean's age type and the chosen face ID under the tag "aaa".
                Print.i("aaa", "年龄段：" + hBean.ageType +" 脸型："+faceResId);
                hBean.attachmentMap.put("cheek", faceResId);
            }
            if (listener != null) {
                prepareHeadResources(context, hBean, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                prepareHeadResources(context, hBean, listener);
            }
        }
    }
}
