package com.raltanor.renders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.listeners.OnIconCacheListener;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.HeadInfoLocalBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.Util;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The user's heads (faces with their dressing), kept in a list saved in the provider's head info
 * file, with their files, icons and face sources, the star faces shipped in the assets, and the
 * order heads take in each cartoon (per HeadTag and per resource or group).
 */
public abstract class BaseHeadManager {
    public List<HeadInfoBean> headInfoList;
    private final LinkedHashMap<String, FaceStoreItem> faceItems = new LinkedHashMap<>();
    private final LinkedHashMap<String, Bitmap> headIcons = new LinkedHashMap<>();
    private final Map<HeadTag, HeadOrders> headOrders = new HashMap<>();
    private final HashMap<Integer, String> headGroupRoleMap = new HashMap<>();
    private boolean needSave;

    public abstract String DEFUALT_HEAD_RID();

    public abstract String DEFUALT_HEAD_RID_COLOR();

    public abstract String DRESSING_RES_PATH();

    public abstract int HEAD_ORDER_MAP_LIMIT();

    public abstract int MAX_CACHED_COUNT();

    public abstract String STAR_FACE_BUILDIN_PATH();

    public abstract String STAR_HeadCRes();

    public abstract String STAR_HeadCfg();

    public abstract String STAR_HeadIcon();

    public abstract String STAR_HeadMRes();

    public abstract String STAR_HeadThum();

    protected abstract BaseClientProvider clientProvider();

    public abstract Comparator<HeadInfoBean> getHeadInfoComparator();

    public static String GetNewHeadUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The head slots of an animation; none for a missing or invalid one. */
    public static String[] GetHeadStrs(Animation animation) {
        String[] heads = animation == null || !animation.isValid() ? null : animation.getHeads();
        return heads == null ? new String[0] : heads;
    }

    /** The parts a head can be touched at: head and face, and each part it wears. */
    public static List<String> GetHasPos(Map<String, String> attachmentMap) {
        List<String> parts = new ArrayList<>();
        parts.add("head");
        parts.add("face");
        for (Map.Entry<String, String> entry : attachmentMap.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty() && !parts.contains(entry.getKey())) {
                parts.add(entry.getKey());
            }
        }
        return parts;
    }

    /** The head slot indexes an animation's extra data names ("heads": slot to index). */
    public static Map<String, Integer> GetHeadIndexFromJson(JSONObject extra) {
        Map<String, Integer> indexes = new LinkedHashMap<>();
        JSONObject heads = extra == null ? null : extra.optJSONObject("heads");
        if (heads != null) {
            for (Iterator<String> keys = heads.keys(); keys.hasNext(); ) {
                String key = keys.next();
                indexes.put(key, heads.optInt(key));
            }
        }
        return indexes;
    }

    public static byte[] readFileBytes(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(path);
            try {
                byte[] bytes = new byte[(int) new File(path).length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return bytes;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    protected File getTargetFile(String path) {
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    // region head list

    /** Loaded from the head info file and sorted on the first call. */
    public List<HeadInfoBean> getHeadInfos() {
        if (headInfoList == null) {
            headInfoList = doGetHeadInfos();
            if (headInfoList == null) {
                headInfoList = new ArrayList<>();
            }
            CheckHeadInfoPath(headInfoList);
            Collections.sort(headInfoList, getHeadInfoComparator());
        }
        return headInfoList;
    }

    /** The list as it is now, null before it is loaded. */
    public List<HeadInfoBean> getHeadInfosValue() {
        return headInfoList;
    }

    public List<HeadInfoBean> doGetHeadInfos() {
        List<HeadInfoBean> headInfos = new ArrayList<>();
        File file = new File(clientProvider().headInfoLocalPath());
        if (!file.isFile()) {
            return headInfos;
        }
        try {
            byte[] bytes;
            try (FileInputStream in = new FileInputStream(file)) {
                bytes = Util.decompress(in);
            }
            HeadInfoLocalBean local = bytes == null ? null : Util.parseObject(new String(bytes, "UTF-8"), HeadInfoLocalBean.class);
            if (local != null && local.infos != null) {
                headInfos = local.infos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headInfos;
    }

    public void setHeadInfos(List<HeadInfoBean> infos) {
        headInfoList = infos;
        needSave = true;
    }

    public void initHeadInfoBeans(Context context) {
        CheckHeadInfoPath(getHeadInfos());
    }

    public void saveHeadInfos() {
        saveHeadInfos(getHeadInfos());
    }

    public synchronized void saveHeadInfos(List<HeadInfoBean> infos) {
        headInfoList = infos;
        HeadInfoLocalBean local = new HeadInfoLocalBean();
        local.infos.addAll(infos);
        try {
            // a synced head shares its maps with its online copy: written out in full, since a "$ref" to a map value does not read back
            byte[] bytes = Util.compress(com.alibaba.fastjson.JSON.toJSONString(local, com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect).getBytes("UTF-8"));
            if (bytes != null) {
                try (OutputStream out = new FileOutputStream(getTargetFile(clientProvider().headInfoLocalPath()))) {
                    out.write(bytes);
                }
                needSave = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Saves the list when it was changed without being saved. */
    public void checkNeedSaveHead() {
        if (needSave && headInfoList != null) {
            saveHeadInfos(headInfoList);
        }
    }

    public void sortHeadInfoBean() {
        Collections.sort(getHeadInfos(), getHeadInfoComparator());
    }

    public HeadInfoBean getHeadInfoByID(String headUID) {
        if (headUID == null) {
            return null;
        }
        for (HeadInfoBean info : getHeadInfos()) {
            if (info != null && headUID.equals(info.headUID)) {
                return info;
            }
        }
        return null;
    }

    /** Adds the head, or replaces the head with its uid, and sorts the list. */
    public void addHead(HeadInfoBean head, boolean save) {
        HeadInfoBean old = getHeadInfoByID(head.headUID);
        if (old != null) {
            getHeadInfos().remove(old);
            faceItems.remove(head.headUID);
            headIcons.remove(head.headUID);
        }
        getHeadInfos().add(head);
        sortHeadInfoBean();
        needSave = true;
        if (save) {
            saveHeadInfos();
        }
    }

    /** Removes the head and its files; the list is saved later. */
    public void deleteHead(HeadInfoBean head) {
        if (head == null) {
            return;
        }
        getHeadInfos().remove(head);
        faceItems.remove(head.headUID);
        headIcons.remove(head.headUID);
        for (HeadOrders orders : headOrders.values()) {
            orders.order.remove(head.headUID);
            for (List<String> list : orders.groups.values()) {
                list.remove(head.headUID);
            }
        }
        DeleteHeadAll(head);
        needSave = true;
    }

    /** Deletes the files of a head. */
    public void DeleteHeadAll(HeadInfoBean head) {
        deleteHeadFiles(head);
    }

    public static void deleteHeadFiles(HeadInfoBean head) {
        for (String path : new String[]{head.getAttachementPathC(), head.getAttachementPathM(), head.getAttachementPathCServer(),
                head.getAttachementPathMServer(), head.getHeadIconPath(), head.getSaveheadPhotoPath(), head.getSavePicPath()}) {
            if (path != null) {
                new File(path).delete();
            }
        }
    }

    /** Points files that moved into the provider's head folder at their new place. */
    public void CheckHeadInfoPath(List<HeadInfoBean> infos) {
        for (HeadInfoBean info : infos) {
            info.setAttachementPathC(checkPath(info.getAttachementPathC()));
            info.setAttachementPathM(checkPath(info.getAttachementPathM()));
            info.setHeadIconPath(checkPath(info.getHeadIconPath()));
        }
    }

    private String checkPath(String path) {
        if (path == null || new File(path).exists()) {
            return path;
        }
        File moved = new File(clientProvider().headResPath(), new File(path).getName());
        return moved.exists() ? moved.getPath() : path;
    }

    public void resetHeadList(HeadInfoBean head1, HeadInfoBean head2, String groupItemId) {
        List<HeadInfoBean> infos = getHeadInfos();
        int index1 = infos.indexOf(head1);
        int index2 = infos.indexOf(head2);
        if (index1 >= 0 && index2 >= 0) {
            Collections.swap(infos, index1, index2);
            needSave = true;
        }
        List<String> order = getHeadOrderMap(groupItemId, HeadTag.Comic);
        if (order != null && order.contains(head1.headUID) && order.contains(head2.headUID)) {
            Collections.swap(order, order.indexOf(head1.headUID), order.indexOf(head2.headUID));
            saveOrders(HeadTag.Comic);
        }
    }

    public void saveSkinColor(String headUID, int colorId) {
        HeadInfoBean info = getHeadInfoByID(headUID);
        if (info != null) {
            info.skinColorID = colorId;
            faceItems.remove(headUID);
            saveHeadInfos();
        }
    }

    // endregion

    // region head files

    /** Writes a face source of a head (C colour, M mono) into the head folder. */
    public String SaveHeadFile(String headUID, byte[] bytes, boolean isC) {
        String path = String.format("%s/%s_%s_%d", clientProvider().headResPath(), headUID, isC ? "C" : "M", System.currentTimeMillis());
        try (OutputStream out = new FileOutputStream(getTargetFile(path))) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }

    /** Stores a face source made for the head's current type. */
    public void saveFaceStream(HeadInfoBean headInfo, byte[] bytes, boolean isC) {
        String path = SaveHeadFile(headInfo.headUID, bytes, isC);
        if (path == null) {
            return;
        }
        if (isC) {
            headInfo.mcsetAttachementPathC4CurrectHeadType(path);
        } else {
            headInfo.mcsetAttachementPathM4CurrectHeadType(path);
        }
        faceItems.remove(headInfo.headUID);
    }

    /** The face sources of a head, read from its files; a few are kept in memory. */
    public FaceStoreItem getFaceItem(String headUID) {
        FaceStoreItem item = faceItems.get(headUID);
        if (item != null) {
            return item;
        }
        HeadInfoBean info = getHeadInfoByID(headUID);
        if (info == null) {
            return null;
        }
        item = new FaceStoreItem();
        item.colorFaceSource = readFileBytes(info.mcgetAttachementPathC4CurrectHeadType());
        item.monoFaceSource = readFileBytes(info.mcgetAttachementPathM4CurrectHeadType());
        faceItems.put(headUID, item);
        while (faceItems.size() > MAX_CACHED_COUNT()) {
            faceItems.remove(faceItems.keySet().iterator().next());
        }
        return item;
    }

    /** The attachments of a bare head: the default cheek. */
    public Map<String, String> getDefaultHead() {
        Map<String, String> attachments = new LinkedHashMap<>();
        attachments.put("cheek", DEFUALT_HEAD_RID());
        return attachments;
    }

    public File GetOutputAnimFileStream() {
        return getTargetFile(clientProvider().rootDir() + clientProvider().multiDir() + File.separator + "output_anim");
    }

    public File GetOutputTemplateFileStream() {
        return getTargetFile(clientProvider().templatePath() + File.separator + "output_template");
    }

    // endregion

    // region icons

    /** Stores a head's icon; null drops it so that it is rendered again. */
    public void saveHeadIcon(String headUID, Bitmap icon) {
        HeadInfoBean info = getHeadInfoByID(headUID);
        if (icon == null) {
            headIcons.remove(headUID);
            if (info != null && info.getHeadIconPath() != null) {
                new File(info.getHeadIconPath()).delete();
                info.setHeadIconPath(null);
            }
            return;
        }
        headIcons.put(headUID, icon);
        if (info != null) {
            String path = clientProvider().headResPath() + File.separator + headUID + "_icon.png";
            try {
                OutputStream out = new FileOutputStream(getTargetFile(path));
                icon.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                info.setHeadIconPath(path);
                needSave = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** A head's icon, from memory or its file; null when it has none yet. */
    public Bitmap GetHeadIcon(String headUID) {
        Bitmap icon = headIcons.get(headUID);
        if (icon == null || icon.isRecycled()) {
            HeadInfoBean info = getHeadInfoByID(headUID);
            icon = info == null || info.getHeadIconPath() == null ? null : BitmapFactory.decodeFile(info.getHeadIconPath());
            if (icon != null) {
                headIcons.put(headUID, icon);
            }
        }
        return icon;
    }

    /**
     * Renders a head alone in the given animation on the render thread, stores it as the head's
     * icon and hands it to the listener on the view's thread.
     */
    public void cacheHeadIcon(final RenderManager renderManager, final String headUID, final String animPath, final boolean isAsset,
                              final boolean isColor, final View view, final OnIconCacheListener listener) {
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext glContext, GLRenderTarget renderTarget) {
                HeadInfoBean info = getHeadInfoByID(headUID);
                Animation animation = isAsset ? renderManager.setAnimationResAsset(animPath) : renderManager.setAnimationResAbsPath(animPath);
                if (info == null || animation == null) {
                    return;
                }
                renderManager.clearAllMappedHeadStr();
                for (String headStr : GetHeadStrs(animation)) {
                    if (renderManager.isHeadLoaded(headUID)) {
                        renderManager.replaceLoadedHead(headUID, headStr);
                    } else {
                        renderManager.setHeadSrc(getFaceItem(headUID), headUID, headStr);
                        renderManager.setHeadTrans(MatrixObject.CreateMap(info.mcgetTransMap4CurrectHeadType()), headUID);
                        renderManager.setHeadAttachmentsWithPath(info.attachmentMap, headUID, isColor);
                    }
                }
                renderManager.configAnimation(isColor);
                final Bitmap icon = renderManager.getBitmap(glContext, renderTarget, 0, RenderColorManager.BACKGROUND_TRANSPARENT, RenderColorManager.headAndBodyColorBL);
                saveHeadIcon(headUID, icon);
                if (listener != null) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onIconCached(icon);
                        }
                    });
                }
            }
        });
    }

    // endregion

    // region star faces

    /**
     * Adds the star faces shipped in the assets (a head config per face, with its colour and mono
     * face sources and icon in the folders of the same name) that the list does not hold yet.
     */
    public void initStarFaces(Context context) {
        String base = STAR_FACE_BUILDIN_PATH() + "/";
        String[] names;
        try {
            names = context.getAssets().list(base + STAR_HeadCfg());
        } catch (IOException e) {
            return;
        }
        if (names == null) {
            return;
        }
        for (String name : names) {
            try {
                HeadInfoBean info = Util.parseObject(context.getAssets().open(base + STAR_HeadCfg() + "/" + name), HeadInfoBean.class);
                if (info == null || getHeadInfoByID(info.headUID) != null) {
                    continue;
                }
                info.isStarFace = true;
                info.setAttachementPathC(copyAsset(context, base + STAR_HeadCRes() + "/" + name));
                info.setAttachementPathM(copyAsset(context, base + STAR_HeadMRes() + "/" + name));
                info.setHeadIconPath(copyAsset(context, base + STAR_HeadIcon() + "/" + name));
                getHeadInfos().add(info);
                needSave = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sortHeadInfoBean();
    }

    private String copyAsset(Context context, String assetPath) {
        String path = clientProvider().headResPath() + File.separator + assetPath.replace('/', '_');
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(getTargetFile(path))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return path;
        } catch (IOException e) {
            return null;
        }
    }

    public List<HeadInfoBean> getStarFaces(Context context) {
        initStarFaces(context);
        List<HeadInfoBean> stars = new ArrayList<>();
        for (HeadInfoBean info : getHeadInfos()) {
            if (info.isStarFace) {
                stars.add(info);
            }
        }
        return stars;
    }

    // endregion

    // region head orders

    /** The order of heads for a tag, and per resource or group; Comic and Emoticon are stored. */
    public static class HeadOrders {
        public List<String> order = new ArrayList<>();
        public LinkedHashMap<String, List<String>> groups = new LinkedHashMap<>();
    }

    private HeadOrders orders(HeadTag tag) {
        HeadOrders orders = headOrders.get(tag);
        if (orders == null) {
            String stored = tag == HeadTag.Comic || tag == HeadTag.Emoticon ? clientProvider().getOrderList(tag) : null;
            try {
                orders = stored == null ? null : Util.parseObject(stored, HeadOrders.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (orders == null) {
                orders = new HeadOrders();
            }
            headOrders.put(tag, orders);
        }
        return orders;
    }

    private void saveOrders(HeadTag tag) {
        if (tag == HeadTag.Comic) {
            clientProvider().saveComicOrderData(Util.toJSONString(orders(tag)));
        } else if (tag == HeadTag.Emoticon) {
            clientProvider().saveEmoticonOrderData(Util.toJSONString(orders(tag)));
        }
    }

    public List<String> getHeadOrderList(HeadTag tag) {
        return orders(tag).order;
    }

    public void setHeadOrderList(List<String> order, HeadTag tag) {
        orders(tag).order = order;
        saveOrders(tag);
    }

    public boolean HeadOrderMapContans(String groupItemId, HeadTag tag) {
        return orders(tag).groups.containsKey(groupItemId);
    }

    public List<String> getHeadOrderMap(String groupItemId, HeadTag tag) {
        return orders(tag).groups.get(groupItemId);
    }

    /** The newest order goes last, so checkOrderMapSize drops the oldest first. */
    public void putHeadOrderMap(String groupItemId, List<String> order, HeadTag tag) {
        LinkedHashMap<String, List<String>> groups = orders(tag).groups;
        groups.remove(groupItemId);
        groups.put(groupItemId, order);
        saveOrders(tag);
    }

    public void checkOrderMapSize() {
        for (HeadTag tag : new HeadTag[]{HeadTag.Comic, HeadTag.Emoticon}) {
            LinkedHashMap<String, List<String>> groups = orders(tag).groups;
            if (groups.size() > HEAD_ORDER_MAP_LIMIT()) {
                while (groups.size() > HEAD_ORDER_MAP_LIMIT()) {
                    groups.remove(groups.keySet().iterator().next());
                }
                saveOrders(tag);
            }
        }
    }

    public void removeAllOrders() {
        for (HeadTag tag : HeadTag.values()) {
            orders(tag).groups.clear();
            saveOrders(tag);
        }
    }

    /** Keeps only the comic order of the given resource. */
    public void removeOtherOrders(String groupItemId) {
        LinkedHashMap<String, List<String>> groups = orders(HeadTag.Comic).groups;
        groups.keySet().retainAll(Collections.singleton(groupItemId));
        saveOrders(HeadTag.Comic);
    }

    /** A head was deleted: the orders of one kind (a HeadTag's ordinal) that name it are dropped. */
    public void removeOtherOrders(String headId, int tagOrdinal) {
        HeadTag tag = HeadTag.values()[tagOrdinal];
        for (Iterator<List<String>> it = orders(tag).groups.values().iterator(); it.hasNext(); ) {
            if (it.next().contains(headId)) {
                it.remove();
            }
        }
        saveOrders(tag);
    }

    /** Drops deleted heads from the comic order of the given resource. */
    public void checkCurrentOrder(String groupItemId) {
        List<String> order = getHeadOrderMap(groupItemId, HeadTag.Comic);
        if (order != null) {
            for (Iterator<String> it = order.iterator(); it.hasNext(); ) {
                if (getHeadInfoByID(it.next()) == null) {
                    it.remove();
                }
            }
            saveOrders(HeadTag.Comic);
        }
    }

    /** The orders made for shop products, kept only while the shop screens run. */
    public void clearEcommerceCache() {
        headOrders.remove(HeadTag.Ecommerce);
        headOrders.remove(HeadTag.Group_EcommerceTag);
    }

    public HashMap<Integer, String> getHeadGroupRoleMap() {
        return headGroupRoleMap;
    }

    public void putHeadGroupRoleMap(int roleId, String headUID) {
        headGroupRoleMap.put(roleId, headUID);
    }

    public void clearHeadGroupRoleMap() {
        headGroupRoleMap.clear();
    }

    // endregion
    // region the same members under the other names their callers use

    public HeadInfoBean getHeadInfo(String headUID) {
        return getHeadInfoByID(headUID);
    }

    public HeadInfoBean getHead(String headUID) {
        return getHeadInfoByID(headUID);
    }

    public HeadInfoBean getHeadByUID(String headUID) {
        return getHeadInfoByID(headUID);
    }

    public List<HeadInfoBean> getHeadList() {
        return getHeadInfos();
    }

    public List<HeadInfoBean> getHeads() {
        return getHeadInfos();
    }

    public FaceStoreItem getFaceStoreItem(String headUID) {
        return getFaceItem(headUID);
    }

    public Bitmap getHeadIcon(String headUID) {
        return GetHeadIcon(headUID);
    }

    public void saveHeads() {
        saveHeadInfos();
    }

    public void commitHeads() {
        saveHeadInfos();
    }

    public void saveHeadInfosImiditly() {
        saveHeadInfos();
    }

    public void removeHead(HeadInfoBean head) {
        deleteHead(head);
    }

    /**
     * The cloud sync (HeadRemoteManager) calls this after it changed heads in place, added or removed
     * one: the list is sorted and saved as it now stands.
     */
    public void refreshHeads() {
        sortHeadInfoBean();
        saveHeadInfos();
    }

    // endregion
}
