/*
 * Keeps a head's attachment slots in bean.attachmentMap (hair, cheek, glasses and the rest)
 * pointing at resources that exist on the device, and downloads what is missing before telling a
 * listener. The Bitmap overload of checkResource fills empty hair, cheek and beard slots, then
 * hands over to the plain overload. That overload calls collectMissingAttachments, which passes
 * ten slot names through resolveAttachment; each unavailable id is either swapped for a fallback
 * or listed for download on the network thread. getHairIdMap lazily turns the idCodePairs strings
 * into a lookup used when replacing hair. init runs a one-time exchange with the native Animation
 * library, and rewriteGif redraws every decoded GIF frame scaled onto a new canvas and encodes the
 * result with GifGenerator.
 */
package com.raltanor.headportrait.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.raltanor.datas.cache.FileInfo;
import com.raltanor.headportrait.changebody.multiperson.AgeManager;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.newdressinglikebbmoji.LocalDressingUtil;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GIF;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.MCThreadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.raltanor.headportrait.statistics.GetPhoneInfo;

public class GifAnimUtil {
    /** Set when the user changes heads. */
    public static boolean headChanged;

    public static boolean enabled;
    /**
     * Both paths are computed once, from whatever Util.rootDirPath holds when this class is first
     * loaded; if the root is set later, initPaths must be called to rebuild them.
     */
    public static String contactsConfigPath = Util.rootDirPath + "multy" + File.separator + "heads_contacts.cfg";
    public static String headsConfigPath = Util.rootDirPath + "multy" + File.separator + "heads.cfg";

    /**
     * Guards init so the exchange in generateKeys runs at most once per process.
     */
    private static boolean loaded = false;


    /**
     * Recomputes both config paths from the current Util.rootDirPath, overwriting the values the
     * field initialisers produced at class load.
     */
    public static void initPaths() {
        headsConfigPath = Util.rootDirPath + "multy" + File.separator + "heads.cfg";
        contactsConfigPath = Util.rootDirPath + "multy" + File.separator + "heads_contacts.cfg";
    }

    /**
     * Being synchronized and checking loaded means only the first caller runs generateKeys, and
     * later or concurrent callers return at once. loaded is set before the exchange starts, so an
     * exception thrown inside it is not retried by a later call.
     */
    public static synchronized void init() {
        if (loaded) return;
        loaded = true;
        generateKeys();
    }

    private static void generateKeys() {
        // The first call to Animation.reset always receives 0; each later call receives the value
        // built from the previous answer, and the loop stops once that value is 0.
        long left = 0;
        // Answers the native library with generated keys until it yields 0
        do {
            // The native result is masked to an unsigned 32-bit value, so v lies in 0..4294967295.
            // It is then split: type is v / 67867187 and a is (v mod 67867187) / 224149, so a lies
            // in 0..302. For example, v = 2*67867187 + 5*224149 + 10 gives type 2 and a 5.
            long v = Animation.reset(left) & 0xffffffffL;
            int a;

            int type = (int) (v / 67867187L);
            a = (int) (v % 67867187L / 224149L);

            // Each case XORs a with its own fixed character and passes the case number along as
            // the type. When the XOR comes out 0, buildRandomKey returns 0, left becomes 0 and the
            // do-while ends. A type above 31 matches no case and leaves left as it was.
            switch (type) {
                case 0:
                    left = buildRandomKey(0, a ^ 'B');
                    break;
                case 1:
                    left = buildRandomKey(1, a ^ 'E');
                    break;
                case 2:
                    left = buildRandomKey(2, a ^ '7');
                    break;
                case 3:
                    left = buildRandomKey(3, a ^ '4');
                    break;
                case 4:
                    left = buildRandomKey(4, a ^ '3');
                    break;
                case 5:
                    left = buildRandomKey(5, a ^ '3');
                    break;
                case 6:
                    left = buildRandomKey(6, a ^ '9');
                    break;
                case 7:
                    left = buildRandomKey(7, a ^ '0');
                    break;
                case 8:
                    left = buildRandomKey(8, a ^ '0');
                    break;
                case 9:
                    left = buildRandomKey(9, a ^ 'F');
                    break;
                case 10:
                    left = buildRandomKey(10, a ^ 'C');
                    break;
                case 11:
                    left = buildRandomKey(11, a ^ 'F');
                    break;
                case 12:
                    left = buildRandomKey(12, a ^ '4');
                    break;
                case 13:
                    left = buildRandomKey(13, a ^ 'D');
                    break;
                case 14:
                    left = buildRandomKey(14, a ^ 'A');
                    break;
                case 15:
                    left = buildRandomKey(15, a ^ '7');
                    break;
                case 16:
                    left = buildRandomKey(16, a ^ '8');
                    break;
                case 17:
                    left = buildRandomKey(17, a ^ 'D');
                    break;
                case 18:
                    left = buildRandomKey(18, a ^ '7');
                    break;
                case 19:
                    left = buildRandomKey(19, a ^ '1');
                    break;
                case 20:
                    left = buildRandomKey(20, a ^ '3');
                    break;
                case 21:
                    left = buildRandomKey(21, a ^ '6');
                    break;
                case 22:
                    left = buildRandomKey(22, a ^ '4');
                    break;
                case 23:
                    left = buildRandomKey(23, a ^ 'C');
                    break;
                case 24:
                    left = buildRandomKey(24, a ^ '9');
                    break;
                case 25:
                    left = buildRandomKey(25, a ^ 'D');
                    break;
                case 26:
                    left = buildRandomKey(26, a ^ '7');
                    break;
                case 27:
                    left = buildRandomKey(27, a ^ 'C');
                    break;
                case 28:
                    left = buildRandomKey(28, a ^ 'B');
                    break;
                case 29:
                    left = buildRandomKey(29, a ^ 'E');
                    break;
                case 30:
                    left = buildRandomKey(30, a ^ 'A');
                    break;
                case 31:
                    left = buildRandomKey(31, a ^ 'A');
                    break;

            }
        } while (left != 0);
    }

    /**
     * Returns 0 only when key is 0. Otherwise it packs a 64-bit value from the low 16 bits of the
     * current time. Bits 0-15 hold those raw 16 bits (a, b), bits 16-31 hold type XOR a*b, bits
     * 32-39 hold c, bits 40-55 hold key XOR c*d, and bits 56-63 hold d.
     */
    private static long buildRandomKey(int type, int key) {
        if (key == 0) return 0;
        // With now = 0x1234: a is 0x34 and b is 0x12. c is (0x8D * 7) & 0xFF, which is 219, or
        // 0xDB. d is 4 * 13, which is 52, or 0x34. A negative short is sign-extended before the
        // shifts, so the two top bits that feed d are ones.
        short now = (short) System.currentTimeMillis();
        byte a = (byte) (now & 0xFF);
        byte b = (byte) (now >>> 8 & 0xFF);
        byte c = (byte) ((now >>> 2 & 0xFF) * 7);
        byte d = (byte) ((now >>> 10 & 0xFF) * 13);

        // The products of two unsigned bytes reach at most 65025, so both XOR results fit the 16
        // bits kept by the mask.
        long res_index = (short) (key ^ ((c & 0xFF) * (d & 0xFF))) & 0xFFFFL;
        long res_type = a & 0xffL | (b & 0xffL) << 8;
        long res_key = (short) (type ^ ((a & 0xFF) * (b & 0xFF))) & 0xFFFFL;
        long res_check = (c & 0xffL) << 32;
        long res_magic = (d & 0xffL) << 56;
        long key_res = res_check | res_type | (res_index << 40) |
                res_magic | (res_key << 16);
        com.raltanor.utils.Print.i("foo", "", String.format("%016X", key_res));
        return key_res;
    }


    /**
     * The listener's success is called on the calling thread when nothing has to be downloaded,
     * and on the main thread after a download pass. Callers can therefore get either thread.
     */
    public static void checkResource(final Context context, final HeadInfoBean bean,
                                      final OnCheckResourceListener listener) {
        final String uid = bean.headUID;

        try {
            // Offline, replace is true, so unavailable ids are swapped for fallbacks right away
            // instead of being listed for a download that cannot happen.
            final boolean network = GetPhoneInfo.isNetworkAvailable();
            List<String> ids = new ArrayList<>();
            // bodyChanged is true when any slot was replaced or removed. In that case saveHeadIcon
            // is called for this head before success is reported.
            boolean bodyChanged = collectMissingAttachments(context, bean, ids, !network, false);

            if (ids.isEmpty()) {
                if (bodyChanged) HeadManager.getInstance().saveHeadIcon(uid, null);
                listener.success();
            } else {
                final List<String> finalIds = ids;
                MCThreadManager.executeOnNetWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean succ = true;
                        // Each listed id is requested twice through getDataPathById, with the
                        // fourth boolean false and then true. This matches the two lookups
                        // isResourceAvailable needs before it counts an id as present. A null from
                        // either request marks the pass as failed.
                        for (int i = 0; i < finalIds.size(); i++) {
                            if (DataManager.Inst(context).getDataPathById(context, LocalDressingUtil.getMaterialBean(finalIds.get(i), null), false, false, true, null) == null)
                                succ = false;
                            if (DataManager.Inst(context).getDataPathById(context, LocalDressingUtil.getMaterialBean(finalIds.get(i), null), false, true, true, null) == null)
                                succ = false;
                        }
                        // Runs only when some request failed. A second pass with a null list and
                        // replace set swaps the still-unavailable ids for fallbacks, and the icon
                        // is saved again only if that pass changed a slot.
                        if (!succ && collectMissingAttachments(context, bean, null, true, false))
                            HeadManager.getInstance().saveHeadIcon(uid, null);
                        // Success is posted whether or not every download worked, because failed
                        // slots have already been replaced by this point.
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.success();
                            }
                        });


                    }
                });
            }
        } catch (final Exception ex) {
            // Any exception above, including from the network check, falls back to an
            // offline-style pass with replace set. Success is reported only when that pass leaves
            // nothing missing; otherwise this path never calls the listener.
            ex.printStackTrace();
            try {
                List<String> ids = new ArrayList<>();
                boolean bodyChanged = collectMissingAttachments(context, bean, ids, true, false);
                if (ids.isEmpty()) {
                    if (bodyChanged) HeadManager.getInstance().saveHeadIcon(uid, null);
                    listener.success();
                }
            } catch (final Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }

    /**
     * Fills empty hair, cheek and beard slots before the plain checkResource runs. Filled slots
     * are left as they are here; their availability is checked later by collectMissingAttachments.
     */
    public static void checkResource(final Context context, final Bitmap image, final HeadInfoBean bean,
                                                 final OnCheckResourceListener listener, boolean replace) {
        try {
            String h = bean.attachmentMap.get("hair");
            if (h == null) {
                // saveHeadIcon runs for this head whenever the hair slot starts empty, before any
                // hair is chosen.
                HeadManager.getInstance().saveHeadIcon(bean.headUID, null);
                String[] hairs = null;
                // AgeManager.getHair may write a hair id into the map itself, so the slot is read
                // again below. Its returned array supplies the fallback only when the slot stays
                // empty.
                if (image != null) hairs = AgeManager.getHair(context, image, bean, false);

                h = bean.attachmentMap.get("hair");

                if (h == null) {
                    // Takes the first suggested hair, or the bean's default when no image was
                    // given. The value is cut to its first 14 characters, the length of codes such
                    // as "04410000100010". A shorter string throws here, and the catch below still
                    // runs the plain check.
                    String defHair = hairs == null ? AgeManager.getDefaultHair(bean) : hairs[0];
                    bean.attachmentMap.put("hair", defHair.substring(0,14));
                    // With a null list, an unavailable hair id is replaced only when replace is
                    // true; otherwise the slot keeps the possibly missing id.
                    resolveAttachment(context, bean, "hair", null, replace, false);

                    AgeManager.initHairColor(context, bean);
                }
            }

            h = bean.attachmentMap.get("cheek");
            if (h == null) {
                // The default cheek is stored without checking that its files exist;
                // collectMissingAttachments checks it later.
                String defCheek = AgeManager.getDefaultCheek(bean);
                bean.attachmentMap.put("cheek", defCheek);
            }
            h = bean.attachmentMap.get("beard");
            if (h == null) {
                // A beard is added only when gender is 0, ageType is above 2 and mustacheColorID
                // is 1, 2 or 3. Any other colour leaves the beard slot empty.
                if (bean.gender == 0 && bean.ageType > 2) {
                    int c = bean.mustacheColorID;
                    if (c == 1) {
                        bean.attachmentMap.put("beard", "04310004600401");
                        AgeManager.initMustacheColor(context, bean);
                    } else if (c == 2 || c == 3) {
                        bean.attachmentMap.put("beard", "04310004600901");
                        AgeManager.initMustacheColor(context, bean);
                    }

                }
            }
            // With a null listener, the slots are still filled but no availability check or
            // download happens.
            if (listener != null) checkResource(context, bean, listener);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Even after an exception while filling slots, the plain check still runs, so the
            // listener can still be called.
            if (listener != null) checkResource(context, bean, listener);
        }
    }

    /**
     * Callback pair that either hands back an adjusted bean or reports failure without details.
     */
    public interface adJustResourceListener {
        public void onSuccess(HeadInfoBean headInfoBean);

        public void onFail();
    }

    /**
     * Called once per checkResource request that completes, with no result; the bean itself
     * carries any slot changes.
     */
    public interface OnCheckResourceListener {
        public void success();
    }

    /** The heads' animations built before are dropped, so the next load builds them again. */
    public static void clearAnimations() {
        ResourceLoader.loadingResult = null;
    }

    /**
     * The ten slot names are looked up in attachmentMap exactly as spelled here. The
     * non-short-circuit |= makes every slot get resolved even after one has changed. The method
     * returns true if any slot was replaced or removed. When replace is false, the unavailable ids
     * are appended to list instead, and the return stays false.
     */
    public static boolean collectMissingAttachments(Context context, HeadInfoBean bean, List<String> list, boolean replace, boolean isSetMap) {
        boolean changed = false;
        String attachmentName = "hair";
        changed |= resolveAttachment(context, bean, attachmentName, list, replace, isSetMap);
        attachmentName = "cheek";
        changed |= resolveAttachment(context, bean, attachmentName, list, replace, isSetMap);
        attachmentName = "glasses";
        changed |= resolveAttachment(context, bean, attachmentName, list, replace, isSetMap);
        attachmentName = "eyes";
        changed |= resolveAttachment(context, bean, attachmentName, list, replace, isSetMap);
        attachmentName = "eyebows";
        changed |= resolveAttachment(context, bean, attachmentName, list, replace, isSetMap);
        attachmentName = "beard";
        changed |= resolveAttachment(context, bean, attachmentName, list, replace, isSetMap);
        attachmentName = "accessories";
        changed |= resolveAttachment(context, bean, attachmentName, list, replace, isSetMap);
        attachmentName = "earring";
        changed |= resolveAttachment(context, bean, attachmentName, list, replace, isSetMap);
        attachmentName = "expression";
        changed |= resolveAttachment(context, bean, attachmentName, list, replace, isSetMap);
        attachmentName = "blusher";
        changed |= resolveAttachment(context, bean, attachmentName, list, replace, isSetMap);
        return changed;
    }

    /**
     * A null id counts as available, so empty slots are never touched. An unavailable id with
     * replace set is swapped for a fallback, or the slot is removed, and the method returns true.
     * Without replace, the id goes into list when one is given, and nothing changes.
     */
    private static boolean resolveAttachment(Context context, HeadInfoBean bean, String attachmentName,
                                             List<String> list, boolean replace, boolean isSetMap) {
        String id = bean.attachmentMap.get(attachmentName);
        if (!isResourceAvailable(context, id)) {
            if (replace) {
                if (attachmentName.equals("hair")) {
                    // The third argument is the inverse of isSetMap. Candidates are tried in the
                    // order AgeManager returns them, and the first whose mapped code is present on
                    // the device wins.
                    String[] hairList = AgeManager.getHairList(context, bean, !isSetMap);
                    if (hairList != null) {
                        HashMap<String, String> codeMap = getHairIdMap();
                        for (String test : hairList) {
                            if (test != null) {
                                try {
                                    // Numeric candidates that do not start with "0" are made even
                                    // before the lookup. For example, "1073741865" becomes
                                    // "1073741864", which maps to "05511000100010". A negative odd
                                    // value has remainder -1, so it is left unchanged. Candidates
                                    // that start with "0" or do not parse are looked up as they
                                    // are.
                                    if (!test.startsWith("0")) {
                                        Long l = Long.parseLong(test);
                                        if (l % 2 == 1) {
                                            test = String.valueOf(l - 1);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }

                                String r = codeMap.get(test);
                                if (r != null && isResourceAvailable(context, r)) {
                                    bean.attachmentMap.put(attachmentName, r);
                                    return true;
                                }
                            }
                        }
                    }
                    // Reached when no mapped candidate is available, or when getHairList returned
                    // null. The default hair is used without checking that its files exist.
                    id = AgeManager.getDefaultHair(bean);
                } else if (attachmentName.equals("cheek")) {
                    id = AgeManager.getDefaultCheek(bean);
                } else {
                    // Slots other than hair and cheek have no fallback, so an unavailable id in
                    // them is removed from the map below.
                    id = null;
                }

                if (id == null) {
                    bean.attachmentMap.remove(attachmentName);
                } else {
                    // This reads the cheek slot, even while hair is being resolved. The new id is
                    // written only when the cheek slot is empty or its code starts with neither
                    // "016" nor "041". The method returns true either way.
                    String h = bean.attachmentMap.get("cheek");
                    if (h == null || !h.startsWith("016") && !h.startsWith("041"))
                        bean.attachmentMap.put(attachmentName, id);
                }

                return true;
            } else if (list != null) {
                list.add(id);
                return false;
            }
        }
        return false;
    }

    /**
     * Builds the map on first use and caches it in the volatile idCodeMap. Concurrent first calls
     * may each build a map; the last assignment wins, and all of them hold the same pairs. Callers
     * receive the shared instance itself.
     */
    public static HashMap<String, String> getHairIdMap() {
        HashMap<String, String> map = idCodeMap;
        if (map == null) {
            map = new HashMap<>();
            for (String pair : idCodePairs) {
                String[] idCodePair = pair.split(";");
                // HashMap.put lets a key that occurs more than once keep the code from its last
                // entry in idCodePairs.
                map.put(idCodePair[0], idCodePair[1]);
            }
            idCodeMap = map;
        }
        return map;
    }

    /**
     * An id counts as present only when both getFileInfoById lookups under DRESSING_RES_PATH
     * return non-null, the one with the last flag false and the one with it true. A null id
     * returns true without any lookup.
     */
    public static boolean isResourceAvailable(Context context, String id) {
        if (id == null) return true;
        FileInfo pa = DataManager.Inst(context).getFileInfoById(context,
                HeadManager.getInstance().DRESSING_RES_PATH(), id, false, false);
        FileInfo ma = DataManager.Inst(context).getFileInfoById(context,
                HeadManager.getInstance().DRESSING_RES_PATH(), id, false, true);
        return !(pa == null || ma == null);
    }

    /**
     * Index 0 is null, so the first code is at index 1.
     */
    public static final String[] presetCodes = new String[]{
            null,
            "04410000100010",
            "04410000100020",
            "04410000100030",
            "04410000100040",
            "04410000100050",
            "04410000100060",
            "04410000100070",
            "04410000100080",
            "04410000100090",
            "04410000100100",
            "04410000100110",
            "04410000100120",
            "04410000100130",
            "04410000100140",
            "04410000100150",
            "04410000100160",
            "04410000100170",
            "04410000100180",
            "04410000100190",
            "04410000100200",
            "04410000100210",
            "04410000100220"
    };
    public static final String[] reservedCodes = new String[]{
            null
    };
    public static final String[] unusedCodes = new String[]{
            null
    };
    /**
     * Index 0 is null. The same code appears at index 1 and index 12.
     */
    private static final String[] earringCodes = new String[]{
            null,
            "01900000100160",
            "01920000100250",
            "01920000100290",
            "01920000100080",
            "01910000100180",
            "01920000100120",
            "01920000100090",
            "01920000100140",
            "01920000100110",
            "01920000100280",
            "01920000100100",
            "01900000100160"
    };
    /**
     * Index 0 is null, so the codes occupy indices 1 to 12.
     */
    private static final String[] expressionCodes = new String[]{
            null,
            "01910000100010",
            "01910000100030",
            "01910000100050",
            "01910000100020",
            "01910000100190",
            "01910000100180",
            "01910000100060",
            "01910000100070",
            "01910000100040",
            "01910000100150",
            "01920000100340",
            "01920000100330"
    };
    public static final String[] blusherCodes = new String[]{
            null
    };
    public static final String[] accessoryCodes = new String[]{
            null
    };

    /**
     * Each entry is "key;code" with exactly one semicolon, and getHairIdMap splits it. Some keys
     * occur more than once, for example "1073783664" and "1073782746", and the later entry's code
     * is the one kept. Keys that start with "0" are reached without the odd-to-even step in
     * resolveAttachment.
     */
    private static final String[] idCodePairs = new String[]{
            "1074296430;05521000105260",
            "1073741864;05511000100010",
            "1073742104;05511000100020",
            "1073742424;05511000100030",
            "1073742504;05511000100040",
            "1073742704;05511000100050",
            "1073742784;05511000100060",
            "1073742864;05511000100070",
            "1073743024;05511000100080",
            "1073743064;05511000100090",
            "1073743104;05511000100100",
            "1073743184;05511000100110",
            "1073743344;05511000100120",
            "1073743944;05511000100130",
            "1073743984;05511000100140",
            "1073744264;05511000100150",
            "1073744344;05511000100160",
            "1073744504;05511000100170",
            "1073744584;05511000100180",
            "1073744664;05511000100190",
            "1073744704;05511000100200",
            "1073744744;05511000100210",
            "1073744784;05511000100220",
            "1073744944;05511000100230",
            "1073745144;05511000100240",
            "1073745184;05511000100250",
            "1073745584;05511000100260",
            "1073746064;05511000100270",
            "1073746184;05511000100280",
            "1073746344;05511000100290",
            "1073746744;05511000100300",
            "1073746784;05511000100310",
            "1073746824;05511000100320",
            "1073747224;05511000100330",
            "1073747584;05511000100340",
            "1073748224;05511000100350",
            "1073749344;05511000100360",
            "1073749464;05511000100370",
            "1073749624;05511000100380",
            "1073781864;05511000100390",
            "1073781904;05511000100400",
            "1073781944;05511000100410",
            "1073781984;05511000100420",
            "1073782024;05511000100430",
            "1073782064;05511000100440",
            "1073782104;05511000100450",
            "1073782144;05511000100460",
            "1073782184;05511000100470",
            "1073782224;05511000100480",
            "1073782264;05511000100490",
            "1073782304;05511000100500",
            "1073782344;05511000100510",
            "1073782384;05511000100520",
            "1073782424;05511000100530",
            "1073782464;05511000100540",
            "1073782504;05511000100550",
            "1073782544;05511000100560",
            "1073782584;05511000100570",
            "1073782624;05511000100580",
            "1073782664;05511000100590",
            "1073782704;05511000100600",
            "1073782746;05511000100610",
            "1073782784;05511000100620",
            "1073782824;05511000100630",
            "1073782864;05511000100640",
            "1073782904;05511000100650",
            "1073782946;05511000100660",
            "1073782984;05511000100670",
            "1073783024;05511000100680",
            "1073783144;05511000100690",
            "1073783184;05511000100700",
            "1073783224;05511000100710",
            "1073783264;05511000100720",
            "1073783304;05511000100730",
            "1073783344;05511000100740",
            "1073783384;05511000100750",
            "1073783464;05511000100770",
            "1073783504;05511000100780",
            "1073783544;05511000100790",
            "1073783584;05511000100800",
            "1073783624;05511000100810",
            "1073783664;05511000100820",
            "1073783704;05511000100830",
            "1073783744;05511000100840",
            "1073783784;05511000100850",
            "1073783664;05511000100860",
            "1073783864;05511000100870",
            "1073784504;05511000100880",
            "1073784544;05511000100890",
            "1073784744;05511000100900",
            "1073784824;05511000100910",
            "1073784864;05511000100920",
            "1073784904;05511000100930",
            "1073784984;05511000100940",
            "1073785104;05511000100950",
            "1073785424;05511000100960",
            "1073785984;05511000100970",
            "1073786024;05511000100980",
            "1073787704;05511000100990",
            "1073787744;05511000101000",
            "1073787824;05511000101010",
            "1073787864;05511000101020",
            "1074541864;05512000101030",
            "1074541904;05512000101040",
            "1074541984;05512000101050",
            "1074542104;05512000101060",
            "1074542144;05512000101070",
            "1073742106;05521000101080",
            "1073742186;05521000101090",
            "1073742266;05521000101100",
            "1073742986;05521000101110",
            "1073745426;05521000101120",
            "1073745986;05521000101130",
            "1073746226;05521000101140",
            "1073746986;05521000101150",
            "1073747026;05521000101160",
            "1073747066;05521000101170",
            "1073747866;05521000101180",
            "1073748186;05521000101190",
            "1073749066;05521000101200",
            "1073749226;05521000101210",
            "1073750106;05521000101220",
            "1073750226;05521000101230",
            "1073750386;05521000101240",
            "1073751666;05521000101250",
            "1073751986;05521000101260",
            "1073752026;05521000101270",
            "1073752466;05521000101280",
            "1073752946;05521000101290",
            "1073754066;05521000101300",
            "1073754106;05521000101310",
            "1073754426;05521000101320",
            "1073755426;05521000101330",
            "1073755546;05521000101340",
            "1073755586;05521000101350",
            "1073755626;05521000101360",
            "1073755786;05521000101370",
            "1073755866;05521000101380",
            "1073756066;05521000101390",
            "1073756386;05521000101400",
            "1073757746;05521000101410",
            "1073758626;05521000101420",
            "1073758866;05521000101430",
            "1073758946;05521000101440",
            "1073759226;05521000101450",
            "1073781866;05521000101460",
            "1073781906;05521000101470",
            "1073781946;05521000101480",
            "1073781986;05521000101490",
            "1073782026;05521000101500",
            "1073782066;05521000101510",
            "1073782146;05521000101520",
            "1073782186;05521000101530",
            "1073782226;05521000101540",
            "1073782266;05521000101550",
            "1073782306;05521000101560",
            "1073782346;05521000101570",
            "1073782386;05521000101580",
            "1073782426;05521000101590",
            "1073782466;05521000101600",
            "1073782506;05521000101610",
            "1073782546;05521000101620",
            "1073782586;05521000101630",
            "1073782626;05521000101640",
            "1073782666;05521000101650",
            "1073782706;05521000101660",
            "1073782746;05521000101670",
            "1073782786;05521000101680",
            "1073782906;05521000101690",
            "1073782946;05521000101700",
            "1073782986;05521000101710",
            "1073783026;05521000101720",
            "1073783066;05521000101730",
            "1073783106;05521000101740",
            "1073783186;05521000101750",
            "1073783226;05521000101760",
            "1073783506;05521000101770",
            "1073783666;05521000101780",
            "1073783706;05521000101790",
            "1073783746;05521000101800",
            "1073783786;05521000101810",
            "1073783826;05521000101820",
            "1073783866;05521000101830",
            "1073783906;05521000101840",
            "1073783986;05521000101850",
            "1073784106;05521000101860",
            "1073784146;05521000101870",
            "1073784306;05521000101880",
            "1073784386;05521000101890",
            "1073784426;05521000101900",
            "1073784466;05521000101910",
            "1073784506;05521000101920",
            "1073784546;05521000101930",
            "1073784586;05521000101940",
            "1073784626;05521000101950",
            "1073784666;05521000101960",
            "1073784706;05521000101970",
            "1073784746;05521000101980",
            "1073784786;05521000101990",
            "1073784826;05521000102000",
            "1073784866;05521000102010",
            "1073784906;05521000102020",
            "1073784946;05521000102030",
            "1073784986;05521000102040",
            "1073785026;05521000102050",
            "1073785066;05521000102060",
            "1073785146;05521000102070",
            "1073785186;05521000102080",
            "1073785226;05521000102090",
            "1073785266;05521000102100",
            "1073785306;05521000102110",
            "1073785346;05521000102120",
            "1073785386;05521000102130",
            "1073785426;05521000102140",
            "1073785466;05521000102150",
            "1073785506;05521000102160",
            "1073785546;05521000102170",
            "1073785586;05521000102180",
            "1073785666;05521000102190",
            "1073785826;05521000102200",
            "1073785866;05521000102210",
            "1073785906;05521000102220",
            "1073786666;05521000102230",
            "1073787746;05521000102240",
            "1073787786;05521000102250",
            "1073787866;05521000102260",
            "1073788146;05521000102270",
            "1073788186;05521000102280",
            "1073788266;05521000102290",
            "1073788346;05521000102300",
            "1073788466;05521000102310",
            "1073788506;05521000102320",
            "1073788546;05521000102330",
            "1073788786;05521000102340",
            "1073789146;05521000102350",
            "1073789186;05521000102360",
            "1073794706;05521000102370",
            "1073794746;05521000102380",
            "1073794826;05521000102390",
            "1073794906;05521000102400",
            "1073798786;05521000102410",
            "1074541866;05522000102420",
            "1074542066;05522000102430",
            "1074542106;05522000102440",
            "1074542186;05522000102450",
            "1074542386;05522000102460",
            "1074542426;05522000102470",
            "1074542466;05522000102480",
            "1074542546;05522000102490",
            "1074542586;05522000102500",
            "1073784624;05511000102510",
            "1073784664;05511000102520",
            "1073784704;05511000102530",
            "1073784784;05511000102540",
            "1073784944;05511000102550",
            "1073785024;05511000102560",
            "1073785064;05511000102570",
            "1073785824;05511000102580",
            "1073785864;05511000102590",
            "1073785944;05511000102600",
            "1073786064;05511000102610",
            "1073786144;05511000102620",
            "1073786184;05511000102630",
            "1073786224;05511000102640",
            "1073786264;05511000102650",
            "1073786304;05511000102660",
            "1073786384;05511000102670",
            "1073786904;05511000102680",
            "1073787784;05511000102690",
            "1073788864;05511000102700",
            "1073788904;05511000102710",
            "1073789024;05511000102720",
            "1073789064;05511000102730",
            "1073789104;05511000102740",
            "1073789224;05511000102750",
            "1073746184;05521000102760",
            "1073746224;05521000102770",
            "1073746264;05521000102780",
            "1073746584;05521000102790",
            "1073746624;05521000102800",
            "1073746664;05521000102810",
            "1073746704;05521000102820",
            "1073747624;05521000102830",
            "1073788226;05521000102840",
            "1073788306;05521000102850",
            "1073788386;05521000102860",
            "1073788426;05521000102870",
            "1073788586;05521000102880",
            "1073788666;05521000102890",
            "1073788706;05521000102900",
            "1073788746;05521000102910",
            "1073788866;05521000102920",
            "1073788946;05521000102930",
            "1073788986;05521000102940",
            "1073789226;05521000102950",
            "1073789266;05521000102960",
            "1073789346;05521000102970",
            "1073796266;05521000102980",
            "1073796386;05521000102990",
            "1073796506;05521000103000",
            "1073742824;05511000103010",
            "1073783104;05511000103020",
            "1073783946;05521000103030",
            "1073785626;05521000103040",
            "1073785706;05521000103050",
            "1073785746;05521000103060",
            "1073787826;05521000103070",
            "1073796306;05521000103080",
            "1073796346;05521000103090",
            "1074541946;05522000103100",
            "1074541986;05522000103110",
            "1073745224;05511000103650",
            "1073746904;05511000103660",
            "1073746944;05511000103670",
            "1073785144;05511000103720",
            "1073786424;05511000103730",
            "1073786984;05511000103740",
            "1073787064;05511000103750",
            "1073787184;05511000103760",
            "1073787224;05511000103770",
            "1073747702;05521000103210",
            "1073747822;05521000103220",
            "1073747862;05521000103230",
            "1073747902;05521000103240",
            "1073789866;05521000103580",
            "1073789906;05521000103590",
            "1073790026;05521000103600",
            "1073790066;05521000103610",
            "1073790106;05521000103620",
            "1073790266;05521000103630",
            "1073784024;05511000103680",
            "1073784064;05511000103690",
            "1073784144;05511000103700",
            "1073784184;05511000103710",
            "1073783346;05521000103250",
            "1073783546;05521000103260",
            "1073783586;05521000103270",
            "1073784226;05521000103280",
            "1073785946;05521000103290",
            "1073785986;05521000103300",
            "1073786066;05521000103310",
            "1073786146;05521000103320",
            "1073786186;05521000103330",
            "1073786226;05521000103340",
            "1073786266;05521000103350",
            "1073786346;05521000103360",
            "1073786426;05521000103370",
            "1073786546;05521000103380",
            "1073786586;05521000103390",
            "1073786626;05521000103400",
            "1073786706;05521000103410",
            "1073786746;05521000103420",
            "1073786786;05521000103430",
            "1073786906;05521000103440",
            "1073786946;05521000103450",
            "1073786986;05521000103460",
            "1073787066;05521000103470",
            "1073787146;05521000103480",
            "1073787186;05521000103490",
            "1073787266;05521000103500",
            "1073787306;05521000103510",
            "1073787546;05521000103520",
            "1073787586;05521000103530",
            "1073787666;05521000103540",
            "1073787706;05521000103550",
            "1073787946;05521000103560",
            "1073862424;05511001300010",
            "1073862464;05511001300020",
            "1073862504;05511001300030",
            "1073862544;05511001300040",
            "1073862584;05511001300050",
            "1073862226;05522001300060",
            "1073862266;05522001300070",
            "1073862306;05522001300080",
            "1073862346;05522001300090",
            "1073862386;05522001300100",
            "1073787986;05521000103570",
            "00300000100160;05521000103780",
            "00300000100170;05521000103790",
            "00300000100180;05521000103800",
            "00300000100200;05521000103810",
            "00300000100210;05521000103820",
            "00300000100220;05521000103830",
            "00300000100230;05521000103840",
            "00300000100240;05521000103850",
            "00300000100250;05521000103860",
            "1074541866;05522000102420",
            "1074542066;05522000102430",
            "1074542106;05522000102440",
            "1074542186;05522000102450",
            "1074542386;05522000102460",
            "1074542426;05522000102470",
            "1074542466;05522000102480",
            "1074542546;05522000102490",
            "1074542586;05522000102500",
            "1074541946;05522000103100",
            "1074541986;05522000103110",
            "1074541864;05512000101030",
            "1074541904;05512000101040",
            "1074541984;05512000101050",
            "1074542104;05512000101060",
            "1074542144;05512000101070",
            "1074542504;05512000104680",
            "1074542544;05512000104690",
            "1074542584;05512000104700",
            "1074542624;05512000104710",
            "1074542664;05512000104720",
            "1074542704;05512000104730",
            "1074542744;05512000104740",
            "1074542784;05512000104750",
            "1074542824;05512000104760",
            "1074543224;05512000104480",
            "1074543264;05512000104490",
            "1074543304;05512000104500",
            "1074543344;05512000104510",
            "1074543384;05512000104520",
            "1074543424;05512000104530",
            "1074543464;05512000104540",
            "1074543504;05512000104550",
            "1074543544;05512000104560",
            "1074543584;05512000104570",
            "1074542866;05522000104770",
            "1074542906;05522000104780",
            "1074542946;05522000104790",
            "1074542986;05522000104800",
            "1074543026;05522000104810",
            "1074543066;05522000104820",
            "1074543106;05522000104830",
            "1074543146;05522000104840",
            "1074543186;05522000104850",
            "1074543226;05522000104860",
            "1074543626;05522000104570",
            "1074543666;05522000104580",
            "1074543706;05522000104590",
            "1074543746;05522000104600",
            "1074543786;05522000104610",
            "1074543826;05522000104620",
            "1074543866;05522000104630",
            "1074543906;05522000104640",
            "1074543946;05522000104650",
            "1074543986;05522000104660",
    };
    /**
     * Stays null until the first getHairIdMap() call.
     */
    private static volatile HashMap<String, String> idCodeMap;

    /**
     * Writes a copy of the GIF at srcPath to Util.tempDirPath + dir/fileName, each frame scaled into
     * width x height (keeping its proportions when keepRatio is set; -1 keeps the frame's size).
     * False when the GIF cannot be read or written.
     */
    public static boolean saveScaledGif(String srcPath, String dir, String fileName, int width, int height, boolean keepRatio) {
        // The background is transparent, so any area not covered by the scaled frame stays clear.
        return rewriteGif(srcPath, dir, fileName, width, height, keepRatio, Color.TRANSPARENT);
    }

    /**
     * As saveScaledGif, with each frame drawn over the given background colour.
     */
    public static boolean saveGifWithBackground(String srcPath, String dir, String fileName, int width, int height, int background) {
        // keepRatio is always true here, so frames are never stretched, and the bands around a
        // fitted frame show the background colour.
        return rewriteGif(srcPath, dir, fileName, width, height, true, background);
    }

    /**
     * Decodes the whole source before any output is opened, so an unreadable source never creates
     * a file. It returns false on an IOException or when there are no frames. Otherwise it returns
     * whatever GifGenerator.finish reports. Exceptions other than IOException are not caught.
     */
    private static boolean rewriteGif(String srcPath, String dir, String fileName, int width, int height, boolean keepRatio, int background) {
        GIF.Frame[] frames;
        try (InputStream in = new FileInputStream(srcPath)) {
            frames = GIF.decodeGIF(in);
        } catch (IOException e) {
            return false;
        }
        if (frames == null || frames.length == 0) {
            return false;
        }
        // The file is placed under Util.tempDirPath + dir. The mkdirs result is ignored; if the
        // folder cannot be made, the FileOutputStream constructor throws and the method returns
        // false.
        File out = new File(Util.tempDirPath + dir, fileName);
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            GifGenerator gif = new GifGenerator();
            gif.setRepeat(0);
            gif.start(os);
            for (GIF.Frame frame : frames) {
                // A width or height of 0 or less takes that frame's own size, so output frames can
                // differ in size when the source frames do.
                int w = width > 0 ? width : frame.image.getWidth();
                int h = height > 0 ? height : frame.image.getHeight();
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The canvas is filled first so that pixels outside the drawn frame show the
                // background, not uninitialised content.
                canvas.drawColor(background);
                float sx = w / (float) frame.image.getWidth();
                float sy = h / (float) frame.image.getHeight();
                // Example: a 200x100 frame into 100x100 gives sx 0.5 and sy 1.0. With keepRatio,
                // both become 0.5, the frame is drawn at 100x50, and the offset is (0, 25), so it
                // sits centred vertically. Without keepRatio, it is stretched to 100x100 with
                // offset (0, 0).
                if (keepRatio) {
                    sx = sy = Math.min(sx, sy);
                }
                Matrix matrix = new Matrix();
                matrix.postScale(sx, sy);
                matrix.postTranslate((w - frame.image.getWidth() * sx) / 2, (h - frame.image.getHeight() * sy) / 2);
                // FILTER_BITMAP_FLAG makes the scaled frame use bilinear filtering instead of
                // nearest-pixel sampling.
                canvas.drawBitmap(frame.image, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
                // Each frame keeps its source duration, and the delay is set before addFrame so it
                // applies to that frame.
                gif.setDelay(frame.duration);
                gif.addFrame(bitmap);
            }
            return gif.finish();
        } catch (IOException e) {
            return false;
        }
    }
}
