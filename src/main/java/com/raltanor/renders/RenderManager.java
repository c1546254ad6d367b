/*
 * Keeps one loaded animation per tag-named instance, builds the heads linked into it, and renders
 * them to GL targets, bitmaps or GIF streams. Face images go into faceStore under a face key and a
 * tag. setHeadAttachmentsWithPath loads dressing attachments and calls buildHead, which makes the
 * face attachments and a Head for each face key, with a "C" suffix for color and "M" for mono.
 * Each face key has part matrices in headMatrices, stored with a part offset. The post* editors
 * take that offset off, transform the matrix, put the offset back, and then push every part to
 * both heads through applyMatrices. Instances must come from CreateInstance, whose clearAll call
 * creates the maps and the scratch matrix that the other methods use.
 */
package com.raltanor.renders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.raltanor.renders.MccUtil;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.entities.HeadSrcItem;
import com.raltanor.datas.entities.skins.GenderColors;
import com.raltanor.datas.entities.skins.SkinColorItem;
import com.raltanor.renders.local.CPoint;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.headportrait.utils.Print;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.Attachment;
import com.raltanor.mcc.CartoonMe;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.mcc.Head;
import com.raltanor.mcc.Tint;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RenderManager {
    /**
     * Six components, each in 0-1, returned by the load methods when nothing valid is stored. The
     * female and male face shade defaults hold equal values, and so do the two face skin defaults.
     */
    private static final float[] DEFAULT_FACE_COLOR_FEMALE = {0.54901963f, 0.21568628f, 0.23529412f, 0.3137255f, 0.14509805f, 0.09411765f};
    private static final float[] DEFAULT_FACE_COLOR_MALE = {0.54901963f, 0.21568628f, 0.23529412f, 0.3137255f, 0.14509805f, 0.09411765f};
    private static final float[] DEFAULT_FACE_SKIN_COLOR_FEMALE = {1.0f, 0.94509804f, 0.9098039f, 1.0f, 0.84705883f, 0.75686276f};
    private static final float[] DEFAULT_FACE_SKIN_COLOR_MALE = {1.0f, 0.94509804f, 0.9098039f, 1.0f, 0.84705883f, 0.75686276f};
    private static final float[] DEFAULT_LIP_COLOR_FEMALE = {1.0f, 0.79607844f, 0.75686276f, 0.75686276f, 0.40392157f, 0.38431373f};
    private static final float[] DEFAULT_LIP_COLOR_MALE = {1.0f, 0.79607844f, 0.75686276f, 0.7764706f, 0.45882353f, 0.39607844f};
    /**
     * Scratch buffer for isMirrored, shared by every instance because it is static; each call
     * overwrites it.
     */
    private static final float[] matrixValues = new float[9];
    /**
     * Instances by tag, created lazily by CreateInstance. A second CreateInstance with the same
     * tag replaces the mapping.
     */
    private static Map<String, RenderManager> instances = null;
    /**
     * The current tint colors are static, so all instances share them. InitColor fills them, and
     * buildFaceTint and buildBodyTint read them when Util.useDefaultColors is set.
     */
    public static float[] faceColorFemale = null;
    public static float[] faceColorMale = null;
    public static float[] faceSkinColorFemale = null;
    public static float[] faceSkinColorMale = null;
    public static float[] lipColorFemale = null;
    public static float[] lipColorMale = null;
    public static float[] skinColorFemale = null;
    public static float[] skinColorMale = null;
    /**
     * Background colors by tag for renderAll and renderToStreamWithColors, shared across instances
     * and filled through putCustomColor.
     */
    private static Map<String, float[]> customColors = null;
    private Animation animation;
    /**
     * Loaded dressing attachments, keyed by face key plus "C" or "M" and then by slot. They are
     * kept so that a replaced attachment can be destroyed before its successor is built.
     */
    private HashMap<String, AttachementItem> attachmentItems;
    private String currentTag;
    /**
     * Built heads, keyed by face key plus "C" (color) or "M" (mono). A null face key gives the key
     * "nullC" or "nullM", because String.valueOf turns null into "null".
     */
    private LinkedHashMap<String, Head> heads;
    /**
     * Face sources keyed by FaceMapItem. Those keys compare by identity, so lookups scan the key
     * set, and several entries may share a face key or a tag. The first match in insertion order
     * is the one that findFaceKey and buildHead use.
     */
    private LinkedHashMap<RenderManager$FaceMapItem, FaceStoreItem> faceStore;
    /**
     * Held while native Attachment and Animation objects are built and while an attachment slot is
     * swapped.
     */
    private final Object lock = new Object();
    /**
     * Scratch matrix that the post* editors use to test a candidate transform before keeping it;
     * clearAll creates it.
     */
    private Matrix tempMatrix;
    private boolean flipped = false;
    /**
     * Part matrices by face key, then by part name, each stored with the offset that restoreMatrix
     * adds.
     */
    public Map<String, Map<String, Matrix>> headMatrices;
    private Context appContext;
    public BaseClientProvider clientProvider;

    /**
     * Private, so instances come from CreateInstance. Only the six face and lip fields are
     * checked, not the two body skin fields, so InitColor runs only while one of those six is
     * still null.
     */
    private RenderManager() {
        if (faceColorMale == null || faceColorFemale == null || faceSkinColorFemale == null || faceSkinColorMale == null || lipColorFemale == null || lipColorMale == null) {
            InitColor();
        }
    }

    /**
     * Reads the stored color string. A null string makes parseStoredColor's split throw, and a
     * non-numeric part makes the number parse throw; the catch turns either into the default. The
     * other five load methods follow the same pattern with their own keys and defaults.
     */
    public static float[] loadFaceColorMale() {
        try {
            float[] color = parseStoredColor(SharedPreferencesManager.getInstance().getString("faceColor_default_male", null));
            if (color != null) {
                return color;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_FACE_COLOR_MALE;
    }

    public static float[] loadFaceColorFemale() {
        try {
            float[] color = parseStoredColor(SharedPreferencesManager.getInstance().getString("faceColor_default_female", null));
            if (color != null) {
                return color;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_FACE_COLOR_FEMALE;
    }

    /**
     * Unlike the face shade defaults, the lip defaults differ between male and female.
     */
    public static float[] loadLipColorMale() {
        try {
            float[] color = parseStoredColor(SharedPreferencesManager.getInstance().getString("lipColor_default_male", null));
            if (color != null) {
                return color;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_LIP_COLOR_MALE;
    }

    public static float[] loadLipColorFemale() {
        try {
            float[] color = parseStoredColor(SharedPreferencesManager.getInstance().getString("lipColor_default_female", null));
            if (color != null) {
                return color;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_LIP_COLOR_FEMALE;
    }

    /**
     * InitColor also calls this for skinColorMale, so body skin and face skin start from the same
     * stored value.
     */
    public static float[] loadFaceSkinColorMale() {
        try {
            float[] color = parseStoredColor(SharedPreferencesManager.getInstance().getString("faceSkinColor_default_male", null));
            if (color != null) {
                return color;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_FACE_SKIN_COLOR_MALE;
    }

    public static float[] loadFaceSkinColorFemale() {
        try {
            float[] color = parseStoredColor(SharedPreferencesManager.getInstance().getString("faceSkinColor_default_female", null));
            if (color != null) {
                return color;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_FACE_SKIN_COLOR_FEMALE;
    }

    // Parses "r,g,b,..." in 0-255 to 0-1 floats; only six components are accepted.
    private static float[] parseStoredColor(String colorString) {
        // Example: "255,0,0,128,64,32" gives {1.0, 0.0, 0.0, 0.502, 0.251, 0.125}. "255,0,0" is
        // parsed but then rejected for having three parts, so the caller returns its default.
        String[] split = colorString.split(",");
        float[] components = new float[split.length];
        for (int i = 0; i < split.length; i++) {
            components[i] = Float.valueOf(split[i]).floatValue() / 255.0f;
        }
        if (components.length != 6) {
            return null;
        }
        return components;
    }

    /**
     * Releases every native object this instance holds and empties or creates its maps, so it also
     * serves as the initializer that CreateInstance calls. Heads are destroyed before the face and
     * dressing attachments they use, and the animation is destroyed last. The animation field then
     * keeps the destroyed object rather than null.
     */
    public void clearAll() {
        // A fresh scratch matrix, so the post* editors find it set on any instance made by
        // CreateInstance.
        this.tempMatrix = new Matrix();
        if (this.headMatrices != null) {
            for (String faceKey : this.headMatrices.keySet()) {
                ((Map) this.headMatrices.get(faceKey)).clear();
            }
            this.headMatrices.clear();
        } else {
            this.headMatrices = new LinkedHashMap();
        }
        if (this.heads != null) {
            for (Head head : this.heads.values()) {
                // Only valid heads are cleared and destroyed; invalid ones are simply dropped when
                // the map is cleared.
                if (!(head == null || !head.isValid())) {
                    head.clearAttachments();
                    head.destroy();
                }
            }
            this.heads.clear();
        } else {
            this.heads = new LinkedHashMap();
        }
        if (this.faceStore != null) {
            for (FaceStoreItem faceStoreItem : this.faceStore.values()) {
                if (faceStoreItem != null) {
                    // Face attachments live in faceStore, not in attachmentItems, so they are
                    // released here separately.
                    if (!(faceStoreItem.attachC == null || !faceStoreItem.attachC.isValid())) {
                        faceStoreItem.attachC.destroy();
                    }
                    if (!(faceStoreItem.attachM == null || !faceStoreItem.attachM.isValid())) {
                        faceStoreItem.attachM.destroy();
                    }
                }
            }
            this.faceStore.clear();
        } else {
            this.faceStore = new LinkedHashMap();
        }
        // Each slot's attachment is destroyed if it is still valid; then both the inner and the
        // outer maps are emptied.
        if (this.attachmentItems != null) {
            for (AttachementItem attachementItem : this.attachmentItems.values()) {
                if (attachementItem.attachments != null) {
                    for (Attachment attachment : attachementItem.attachments.values()) {
                        if (!(attachment == null || !attachment.isValid())) {
                            attachment.destroy();
                        }
                    }
                    attachementItem.attachments.clear();
                }
            }
            this.attachmentItems.clear();
        } else {
            this.attachmentItems = new HashMap();
        }
        // A failing destroy is printed and ignored, so clearAll still completes.
        if (this.animation != null && this.animation.isValid()) {
            try {
                this.animation.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For each head anchor of the current animation, links the head built for that anchor's face
     * key: color heads when enableSkinColor is true, mono heads otherwise. Anchors with no mapped
     * face or no built head are left as they are. Mounts are refreshed once, after all links are
     * made.
     */
    public void relinkHeads(boolean enableSkinColor) {
        if (this.animation != null && this.animation.isValid()) {
            String[] anchors = BaseHeadManager.GetHeadStrs(this.animation);
            if (anchors != null) {
                for (String anchor : anchors) {
                    String findFaceKey = findFaceKey(anchor);
                    // For example, face key "f1" with enableSkinColor true looks up "f1C".
                    Head head = this.heads.get(new StringBuilder(String.valueOf(findFaceKey)).append(enableSkinColor ? "C" : "M").toString());
                    if (head != null) {
                        // With key points on, the face tint is rebuilt from the head info before
                        // the head is linked.
                        if (Util.useKeyPoints) {
                            HeadInfoBean bean = clientProvider.headManager().getHeadInfoByID(findFaceKey);
                            if (bean != null) {
                                head.setTint(buildFaceTint(bean));
                            }
                        }
                        this.animation.linkHead(anchor, head);
                    }
                }
                try {
                    this.animation.updateMounts();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds one tint for all head anchors of the animation. For anchor i above 0, each color name
     * c is set as "c_i", so three anchors give c, c_1 and c_2. For each anchor the first matching
     * case wins: a version 4 head without legacy core support takes the default female body
     * colors, then the static skin colors apply when defaults are on, and otherwise the head's own
     * skin color ID and gender decide.
     */
    private Tint buildBodyTint(Animation animation) {
        Tint tint = new Tint();
        int i = 0;
        while (i < animation.getHeads().length) {
            String findFaceKey = findFaceKey(animation.getHeads()[i]);
            // A null face key skips the lookup and falls to the default branch below.
            HeadInfoBean bean = findFaceKey == null ? null : clientProvider.headManager().getHeadInfoByID(findFaceKey);
            if (bean != null) {
                // buildHead sets coreVersion 4 when key points are off.
                if (!Util.supportLegacyCore && bean.coreVersion == 4) {
                    SkinColorItem femaleColor = clientProvider.skinManager(null).getGenderColor(clientProvider.skinManager(null).getSkinBean().defaultColorID).femaleColor;
                    for (String colorName : femaleColor.bodyMap.keySet()) {
                        String tintName = i == 0 ? colorName : colorName + "_" + i;
                        String colorString = femaleColor.bodyMap.get(colorName);
                        tint.set(tintName, RenderManager.ColorArrToFloatArr(colorString));
                    }
                } else if (Util.useDefaultColors) {
                    // Gender 0 selects the male color; any other value selects the female one.
                    tint.set(i == 0 ? "pifu" : "pifu_" + i, bean.getGender() != 0 ? skinColorFemale : skinColorMale);
                } else {
                    // The gender colors come from the head's own skinColorID, which buildHead
                    // derives from the render index.
                    GenderColors genderColor = clientProvider.skinManager(bean).getGenderColor(bean.skinColorID);
                    SkinColorItem maleColor = bean.getGender() == 0 ? genderColor.maleColor : genderColor.femaleColor;
                    for (String colorName : maleColor.bodyMap.keySet()) {
                        String tintName = i == 0 ? colorName : colorName + "_" + i;
                        String colorString = maleColor.bodyMap.get(colorName);
                        tint.set(tintName, RenderManager.ColorArrToFloatArr(colorString));
                    }
                }
            } else {
                // Anchors with no face or no head info use the default female body colors.
                SkinColorItem defaultColor = clientProvider.skinManager(null).getGenderColor(clientProvider.skinManager(null).getSkinBean().defaultColorID).femaleColor;
                for (String colorName : defaultColor.bodyMap.keySet()) {
                    String tintName = i == 0 ? colorName : colorName + "_" + i;
                    String colorString = defaultColor.bodyMap.get(colorName);
                    tint.set(tintName, RenderManager.ColorArrToFloatArr(colorString));
                }
            }
            i++;
        }
        return tint;
    }

    /**
     * With Util.useDefaultColors set, sets the four static face colors by gender. Otherwise copies
     * every entry of the head's skin color map for its gender, converting each string with
     * ColorArrToFloatArr. A failing lookup or parse is printed, and the tint keeps whatever was
     * set before the failure, possibly nothing.
     */
    public Tint buildFaceTint(HeadInfoBean headInfoBean) {
        SkinColorItem skinColorItem;
        boolean isMale = headInfoBean.getGender() == 0;
        Tint tint = new Tint();
        if (Util.useDefaultColors) {
            tint.set("face_shade", isMale ? faceColorMale : faceColorFemale);
            tint.set("lip_color", isMale ? lipColorMale : lipColorFemale);
            tint.set("face_skin", isMale ? faceSkinColorMale : faceSkinColorFemale);
            tint.set("pifu", isMale ? skinColorMale : skinColorFemale);
        } else {
            try {
                GenderColors genderColor = clientProvider.skinManager(headInfoBean).getGenderColor(headInfoBean.skinColorID);
                if (headInfoBean.getGender() == 0) {
                    skinColorItem = genderColor.maleColor;
                } else {
                    skinColorItem = genderColor.femaleColor;
                }
                for (String colorName : skinColorItem.skinMap.keySet()) {
                    float[] color = RenderManager.ColorArrToFloatArr(skinColorItem.skinMap.get(colorName));
                    tint.set(colorName, color);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tint;
    }

    /**
     * Reloads all eight static colors from storage. skinColorMale and skinColorFemale are loaded
     * from the face skin keys, so they start equal to faceSkinColorMale and faceSkinColorFemale.
     */
    public static void InitColor() {
        try {
            faceColorMale = loadFaceColorMale();
            faceColorFemale = loadFaceColorFemale();
            lipColorMale = loadLipColorMale();
            lipColorFemale = loadLipColorFemale();
            faceSkinColorMale = loadFaceSkinColorMale();
            faceSkinColorFemale = loadFaceSkinColorFemale();
            skinColorMale = loadFaceSkinColorMale();
            skinColorFemale = loadFaceSkinColorFemale();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys and forgets all heads, and drops all part matrices and face entries. Unlike
     * clearAll, it keeps the animation and the dressing attachments, does not destroy faceStore's
     * face attachments, and destroys heads without checking isValid.
     */
    public void removeAllHeads() {
        if (this.heads != null) {
            for (Head head : this.heads.values()) {
                if (head != null) {
                    head.clearAttachments();
                    head.destroy();
                }
            }
            this.heads.clear();
        }
        if (this.headMatrices != null) {
            this.headMatrices.clear();
        }
        if (this.faceStore != null) {
            this.faceStore.clear();
        }
    }

    /**
     * Adds an entry without replacing earlier ones for the same key or tag, because FaceMapItem
     * keys compare by identity; findFaceKey and buildHead keep using the first matching entry.
     * setHeadSrcWithChange removes the old entries first.
     */
    public void setHeadSrc(FaceStoreItem faceStoreItem, String key, String tag) {
        this.faceStore.put(new RenderManager$FaceMapItem(this, key, tag), faceStoreItem);
    }

    /**
     * Loads one attachment for each slot of attachmentMap under the face key anchor, then rebuilds
     * that face's color or mono head from them. A slot whose id is null, or whose file cannot be
     * found or opened, maps to null, and buildHead leaves it off the head. Each slot's previous
     * attachment in attachmentItems is destroyed before its replacement is made.
     */
    public void setHeadAttachmentsWithPath(Map<String, String> attachmentMap, String anchor, boolean isColor) {
        AttachementItem attachementItem = this.attachmentItems.get(new StringBuilder(String.valueOf(anchor)).append(isColor ? "C" : "M").toString());
        if (attachementItem == null) {
            attachementItem = new AttachementItem();
            this.attachmentItems.put(new StringBuilder(String.valueOf(anchor)).append(isColor ? "C" : "M").toString(), attachementItem);
        }
        attachementItem.enabled = isColor;
        // Insertion order follows attachmentMap's iteration, and buildHead sets the slots in that
        // order.
        Map linkedHashMap = new LinkedHashMap();
        for (String slot : attachmentMap.keySet()) {
            String path;
            String attachId = attachmentMap.get(slot);
            if (attachId == null) {
                path = null;
            } else if (attachId.equals("Xrs_Cheek_1000003_00")) {
                path = isColor ? "dressing/Xrs_Cheek_1000003_00c" : "dressing/Xrs_Cheek_1000003_00";
            } else {
                FileInfo fileInfoById = clientProvider.getDataManager().getFileInfoById(this.appContext, "dressing/", attachId, false, isColor);
                path = fileInfoById != null ? fileInfoById.filePath : null;
            }
            InputStream inputStream = null;
            if (path != null) {
                // With debug resources on, every path is read as a file: paths containing "/test/"
                // as given, others under Util.debugResourceRoot. Otherwise "dressing/" paths are
                // app assets and anything else is a file path.
                if (Util.debugResources) {
                    if (path.contains("/test/")) {
                        inputStream = openFile(path);
                    } else {
                        inputStream = openFile(Util.debugResourceRoot + path);
                    }
                } else if (path.startsWith("dressing/")) {
                    inputStream = openAsset(path);
                } else {
                    inputStream = openFile(path);
                }
            }
            Attachment attachment = null;
            if (inputStream != null) {
                // Under the lock, the slot's old attachment is destroyed, the new one is built
                // from the stream, and a file that yields an invalid attachment is deleted from
                // storage.
                synchronized (this.lock) {
                    if (attachementItem.attachments == null) {
                        attachementItem.attachments = new HashMap();
                    }
                    Attachment oldAttachment = attachementItem.attachments.get(slot);
                    if (!(oldAttachment == null || !oldAttachment.isValid())) {
                        oldAttachment.destroy();
                    }
                    attachment = new Attachment(inputStream);
                    if (!attachment.isValid()) {
                        deleteFile(path);
                    }
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Each construction of a native Attachment or Animation in this class is
                    // followed by a cycleSeed call.
                    RenderManager.cycleSeed();
                    attachementItem.attachments.put(slot, attachment);
                }
            }
            // A null attachment still takes its slot here, so this map has the same keys as
            // attachmentMap.
            linkedHashMap.put(slot, attachment);
        }
        buildHead(linkedHashMap, isColor, anchor);
    }

    /**
     * Replaces the one slot named by anchor on the head of the face key mapped to tag, without
     * rebuilding the head. Here the cheek id always takes the plain path, even for color, and the
     * debug resource root is not used. When nothing can be opened, the head's slot is set to null
     * and the stored attachment stays in attachmentItems.
     */
    public void changeAttachment(String anchor, String attachId, String tag, boolean isColor) {
        String path;
        String findFaceKey = findFaceKey(tag);
        AttachementItem attachementItem = this.attachmentItems.get(new StringBuilder(String.valueOf(findFaceKey)).append(isColor ? "C" : "M").toString());
        if (attachementItem == null) {
            attachementItem = new AttachementItem();
            this.attachmentItems.put(new StringBuilder(String.valueOf(findFaceKey)).append(isColor ? "C" : "M").toString(), attachementItem);
        }
        Attachment attachment = null;
        Head head = this.heads.get(new StringBuilder(String.valueOf(findFaceKey)).append(isColor ? "C" : "M").toString());
        if (attachId == null) {
            path = null;
        } else if (attachId.equals("Xrs_Cheek_1000003_00")) {
            path = "dressing/Xrs_Cheek_1000003_00";
        } else {
            FileInfo fileInfoById = clientProvider.getDataManager().getFileInfoById(this.appContext, "dressing/", attachId, false, isColor);
            if (fileInfoById != null) {
                path = fileInfoById.filePath;
            } else {
                path = null;
            }
        }
        // Paths starting with "dressing/" are assets and other paths are files; a null path opens
        // nothing.
        InputStream inputStream = path != null ? path.startsWith("dressing/") ? openAsset(path) : openFile(path) : null;
        if (inputStream != null) {
            synchronized (this.lock) {
                if (attachementItem.attachments == null) {
                    attachementItem.attachments = new HashMap();
                }
                Attachment oldAttachment = attachementItem.attachments.get(anchor);
                if (!(oldAttachment == null || !oldAttachment.isValid())) {
                    oldAttachment.destroy();
                }
                attachment = new Attachment(inputStream);
                if (!attachment.isValid()) {
                    deleteFile(path);
                }
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                RenderManager.cycleSeed();
                attachementItem.attachments.put(anchor, attachment);
            }
        }
        // Without a built head, the new attachment is only stored in attachmentItems.
        if (head != null) {
            head.setAttachment(anchor, attachment);
        }
    }

    /**
     * Replaces the head for faceKey and isColor with a new Head holding the given attachments
     * plus a face attachment, then fills and applies its matrices. The old head is released before
     * its map entry is replaced.
     */
    private void buildHead(Map<String, Attachment> map, boolean isColor, String faceKey) {
        Head head = this.heads.get(new StringBuilder(String.valueOf(faceKey)).append(isColor ? "C" : "M").toString());
        FaceStoreItem faceStoreItem = null;
        // Uses the first face entry whose key equals faceKey.
        for (RenderManager$FaceMapItem faceMapItem : this.faceStore.keySet()) {
            if (!(faceMapItem.key == null || !faceMapItem.key.equals(faceKey))) {
                faceStoreItem = this.faceStore.get(faceMapItem);
                break;
            }
        }
        if (head != null) {
            head.destroy();
        }
        head = new Head();
        this.heads.put(new StringBuilder(String.valueOf(faceKey)).append(isColor ? "C" : "M").toString(), head);
        for (String slot : map.keySet()) {
            Attachment attachment = map.get(slot);
            if (attachment != null) {
                head.setAttachment(slot, attachment);
            }
        }
        if (faceStoreItem != null) {
            try {
                // Face images are generated only while either stored source is missing. The bytes
                // are then kept in faceStoreItem, so later builds of the same face reuse them.
                if (faceStoreItem.colorFaceSource == null || faceStoreItem.monoFaceSource == null) {
                    HeadInfoBean bean = clientProvider.headManager().getHeadInfoByID(faceKey);
                    if (bean != null) {
                        HeadSrcItem headSrcItem = FaceInfoUtil.GetHeadItemPhoto(bean);
                        if (headSrcItem != null) {
                            // ProcessImage fills monoStream and colorStream with the two face
                            // images and returns an index, which the skin manager maps to the
                            // head's skin color ID.
                            ByteArrayOutputStream monoStream = new ByteArrayOutputStream();
                            ByteArrayOutputStream colorStream = new ByteArrayOutputStream();
                            int renderIndex;
                            float[] eyeMouthPos = bean.getEyeMouthPos();
                            int[] eyeMouthPoints = new int[eyeMouthPos.length];
                            // Eye and mouth positions are truncated toward zero, for example 12.8
                            // to 12 and -3.6 to -3.
                            for (int i = 0; i < eyeMouthPoints.length; i++) {
                                eyeMouthPoints[i] = (int) eyeMouthPos[i];
                            }
                            if (Util.useKeyPoints) {
                                List<CPoint> faceKeyPoints = bean.getFaceKeyPoints();
                                // Key points are flattened as x0, y0, x1, y1 and truncated, so
                                // (10.7, 20.2) and (30.0, 40.9) give {10, 20, 30, 40}.
                                float[] keyPointCoords = new float[(faceKeyPoints.size() * 2)];
                                int size = faceKeyPoints.size();
                                for (int i = 0; i < size; i++) {
                                    keyPointCoords[i * 2] = faceKeyPoints.get(i).x;
                                    keyPointCoords[(i * 2) + 1] = faceKeyPoints.get(i).y;
                                }
                                int[] keyPoints = new int[keyPointCoords.length];
                                for (int i = 0; i < keyPointCoords.length; i++) {
                                    keyPoints[i] = (int) keyPointCoords[i];
                                }
                                // coreVersion 5 marks a face made with key points; buildBodyTint
                                // handles version 4 separately.
                                bean.coreVersion = 5;
                                bean.getGender();
                                // With no key points, faceAdaptPoints keeps whatever the bean
                                // already held, so the face and hair matrices keep their default
                                // offsets unless the bean had points.
                                if (keyPoints.length == 0) {
                                    renderIndex = MccUtil.ProcessImage(headSrcItem.srcBitmap, null, eyeMouthPoints, SkinManager.SKIN_VALUE_DETECTED, SkinManager.SKIN_VALUE_THREE_POINTS, monoStream, colorStream);
                                    bean.skinColorID = clientProvider.skinManager(bean).getColorByRenderIndex(renderIndex);
                                } else {
                                    renderIndex = MccUtil.ProcessImage(headSrcItem.srcBitmap, keyPoints, eyeMouthPoints, SkinManager.SKIN_VALUE_DETECTED, SkinManager.SKIN_VALUE_THREE_POINTS, monoStream, colorStream);
                                    // These adapt points feed restoreMatrix for the face and,
                                    // through GetHairAdaptPoints, for the hair.
                                    bean.faceAdaptPoints = CartoonMe.faceCooAdaptive(keyPoints, 0, -220);
                                    bean.skinColorID = clientProvider.skinManager(bean).getColorByRenderIndex(renderIndex);
                                }
                            } else {
                                bean.getGender();
                                bean.coreVersion = 4;
                                renderIndex = MccUtil.ProcessImage(headSrcItem.srcBitmap, null, null, SkinManager.SKIN_VALUE_DETECTED, SkinManager.SKIN_VALUE_THREE_POINTS, monoStream, colorStream);
                                bean.skinColorID = clientProvider.skinManager(bean).getColorByRenderIndex(renderIndex);
                            }
                            // The source bitmap is recycled once both images are captured, after
                            // which it cannot be drawn or read.
                            headSrcItem.srcBitmap.recycle();
                            faceStoreItem.monoFaceSource = monoStream.toByteArray();
                            faceStoreItem.colorFaceSource = colorStream.toByteArray();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Face attachments are cached for each variant, attachC for color and attachM for
            // mono. Each is reused while valid and otherwise created from the stored bytes.
            if (isColor) {
                synchronized (this.lock) {
                    if (faceStoreItem.attachC == null || !faceStoreItem.attachC.isValid()) {
                        if (faceStoreItem.colorFaceSource != null) {
                            Attachment faceAttachment = new Attachment(new ByteArrayInputStream(faceStoreItem.colorFaceSource));
                            RenderManager.cycleSeed();
                            faceStoreItem.attachC = faceAttachment;
                            head.setAttachment("face", faceAttachment);
                        }
                    } else {
                        head.setAttachment("face", faceStoreItem.attachC);
                    }
                }
            } else {
                synchronized (this.lock) {
                    if (faceStoreItem.attachM == null || !faceStoreItem.attachM.isValid()) {
                        if (faceStoreItem.monoFaceSource != null) {
                            Attachment faceAttachment = new Attachment(new ByteArrayInputStream(faceStoreItem.monoFaceSource));
                            RenderManager.cycleSeed();
                            faceStoreItem.attachM = faceAttachment;
                            head.setAttachment("face", faceAttachment);
                        }
                    } else {
                        head.setAttachment("face", faceStoreItem.attachM);
                    }
                }
            }
        }
        // Existing part matrices for the face key are kept and initAllTrans fills only missing
        // ones, so edits survive a rebuild.
        Map<String, Matrix> matrices = this.headMatrices.get(faceKey);
        if (matrices == null) {
            matrices = new LinkedHashMap();
            this.headMatrices.put(faceKey, matrices);
        }
        int[] faceAdaptPoints = null;
        int[] hairAdaptPoints = null;
        // Hair adapt points are requested only when face adapt points exist, matching
        // restoreMatrix, which uses hair points only in that case.
        HeadInfoBean headInfo = clientProvider.headManager().getHeadInfoByID(faceKey);
        if (headInfo != null) {
            faceAdaptPoints = headInfo.faceAdaptPoints;
            if (headInfo.faceAdaptPoints != null) {
                hairAdaptPoints = clientProvider.GetHairAdaptPoints(headInfo);
            }
        }
        RenderManager.initAllTrans(matrices, faceAdaptPoints, hairAdaptPoints);
        // Applies the matrices to both the color and the mono heads of this face key.
        applyMatrices(faceKey);
    }

    /**
     * Creates each of the ten part matrices that is missing or null, each with its part offset
     * from restoreMatrix, and leaves existing matrices as they are.
     */
    public static void initAllTrans(Map<String, Matrix> map, int[] faceAdaptPoints, int[] hairAdaptPoints) {
        RenderManager.fillMatrix(map, "head", faceAdaptPoints, hairAdaptPoints);
        RenderManager.fillMatrix(map, "accessories", faceAdaptPoints, hairAdaptPoints);
        RenderManager.fillMatrix(map, "beard", faceAdaptPoints, hairAdaptPoints);
        RenderManager.fillMatrix(map, "earring", faceAdaptPoints, hairAdaptPoints);
        RenderManager.fillMatrix(map, "expression", faceAdaptPoints, hairAdaptPoints);
        RenderManager.fillMatrix(map, "eyebows", faceAdaptPoints, hairAdaptPoints);
        RenderManager.fillMatrix(map, "face", faceAdaptPoints, hairAdaptPoints);
        RenderManager.fillMatrix(map, "glasses", faceAdaptPoints, hairAdaptPoints);
        RenderManager.fillMatrix(map, "eyes", faceAdaptPoints, hairAdaptPoints);
        RenderManager.fillMatrix(map, "hair", faceAdaptPoints, hairAdaptPoints);
    }

    /**
     * Like initAllTrans, except that a part whose key is present with a null value is skipped
     * here, while initAllTrans would fill it.
     */
    public static void checkAllTrans(Map<String, Matrix> map, int[] faceAdaptPoints, int[] hairAdaptPoints) {
        if (!map.containsKey("head")) {
            RenderManager.fillMatrix(map, "head", faceAdaptPoints, hairAdaptPoints);
        }
        if (!map.containsKey("accessories")) {
            RenderManager.fillMatrix(map, "accessories", faceAdaptPoints, hairAdaptPoints);
        }
        if (!map.containsKey("beard")) {
            RenderManager.fillMatrix(map, "beard", faceAdaptPoints, hairAdaptPoints);
        }
        if (!map.containsKey("earring")) {
            RenderManager.fillMatrix(map, "earring", faceAdaptPoints, hairAdaptPoints);
        }
        if (!map.containsKey("expression")) {
            RenderManager.fillMatrix(map, "expression", faceAdaptPoints, hairAdaptPoints);
        }
        if (!map.containsKey("eyebows")) {
            RenderManager.fillMatrix(map, "eyebows", faceAdaptPoints, hairAdaptPoints);
        }
        if (!map.containsKey("face")) {
            RenderManager.fillMatrix(map, "face", faceAdaptPoints, hairAdaptPoints);
        }
        if (!map.containsKey("glasses")) {
            RenderManager.fillMatrix(map, "glasses", faceAdaptPoints, hairAdaptPoints);
        }
        if (!map.containsKey("eyes")) {
            RenderManager.fillMatrix(map, "eyes", faceAdaptPoints, hairAdaptPoints);
        }
        if (!map.containsKey("hair")) {
            RenderManager.fillMatrix(map, "hair", faceAdaptPoints, hairAdaptPoints);
        }
    }

    /**
     * A new identity matrix is stored first and then offset in place by restoreMatrix, so the map
     * holds the offset matrix.
     */
    private static void fillMatrix(Map<String, Matrix> map, String matrixName, int[] faceAdaptPoints, int[] hairAdaptPoints) {
        if (map.get(matrixName) == null) {
            Matrix matrix = new Matrix();
            map.put(matrixName, matrix);
            RenderManager.restoreMatrix(matrixName, matrix, faceAdaptPoints, hairAdaptPoints);
        }
    }

    // Moves the matrix from its stored offset back to the origin used for editing.
    private void adjustMatrix(String matrixName, Matrix matrix, int[] faceAdaptPoints, int[] hairAdaptPoints) {
        // The beard offset is undone with +80 on y and the default offset with +220. For example,
        // a new beard matrix at y = -80 returns to 0.
        if (matrixName.equals("beard")) {
            matrix.postTranslate(0.0f, 80.0f);
        } else if (faceAdaptPoints != null && matrixName.equals("face")) {
            matrix.postTranslate((float) faceAdaptPoints[0], (float) (-faceAdaptPoints[1]));
        } else if (faceAdaptPoints == null || !matrixName.equals("hair")) {
            matrix.postTranslate(0.0f, 220.0f);
        } else {
            matrix.postTranslate((float) hairAdaptPoints[0], (float) (-hairAdaptPoints[1]));
        }
    }

    // Applies the part-specific offset; reverses adjustMatrix.
    private static void restoreMatrix(String matrixName, Matrix matrix, int[] faceAdaptPoints, int[] hairAdaptPoints) {
        // The beard moves by -80 on y. The face and hair move by their adapt points when face
        // adapt points exist. Every other part, including face and hair without points, moves by
        // -220 on y.
        if (matrixName.equals("beard")) {
            matrix.postTranslate(0.0f, -80.0f);
        } else if (faceAdaptPoints != null && matrixName.equals("face")) {
            matrix.postTranslate((float) faceAdaptPoints[0], (float) faceAdaptPoints[1]);
        } else if (faceAdaptPoints == null || !matrixName.equals("hair")) {
            matrix.postTranslate(0.0f, -220.0f);
        } else {
            matrix.postTranslate((float) hairAdaptPoints[0], (float) hairAdaptPoints[1]);
        }
    }

    /**
     * Rebuilds the body tint from the current mapping of anchors to faces; it needs a client
     * provider whose head and skin managers answer.
     */
    public void updateTint() {
        if (this.animation != null) {
            this.animation.setTint(buildBodyTint(this.animation));
        }
    }

    /**
     * Stores flipped and links each head anchor to the head built for its face key: "C" heads when
     * flipped is true, "M" heads otherwise. It then refreshes mounts and the body tint. Unlike
     * relinkHeads, it does not check first that the animation is valid.
     */
    public void configAnimation(boolean flipped) {
        this.flipped = flipped;
        String[] anchors = BaseHeadManager.GetHeadStrs(this.animation);
        if (anchors != null) {
            for (String anchor : anchors) {
                String findFaceKey = findFaceKey(anchor);
                Head head = this.heads.get(new StringBuilder(String.valueOf(findFaceKey)).append(flipped ? "C" : "M").toString());
                if (head != null) {
                    if (Util.useKeyPoints) {
                        HeadInfoBean bean = clientProvider.headManager().getHeadInfoByID(findFaceKey);
                        if (bean != null) {
                            head.setTint(buildFaceTint(bean));
                        }
                    }
                    this.animation.linkHead(anchor, head);
                }
            }
            try {
                this.animation.updateMounts();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        updateTint();
    }

    /**
     * Replaces the current animation with one read from a file, and deletes a file that gives an
     * invalid animation. The old animation is destroyed before the new one is tried, so a failed
     * load leaves no working animation.
     */
    public Animation setAnimationResSd(String path) {
        if (this.animation != null && this.animation.isValid()) {
            try {
                this.animation.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        synchronized (this.lock) {
            InputStream inputStream = openFile(path);
            this.animation = new Animation(inputStream);
            closeStream(inputStream);
            if (!this.animation.isValid()) {
                deleteFile(path);
            }
            RenderManager.cycleSeed();
        }
        return this.animation;
    }

    /**
     * Like setAnimationResSd but reads from app assets, so nothing is deleted when the result is
     * invalid.
     */
    public Animation setAnimationResAsset(String assetPath) {
        if (this.animation != null && this.animation.isValid()) {
            try {
                this.animation.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        synchronized (this.lock) {
            InputStream inputStream = openAsset(assetPath);
            this.animation = new Animation(inputStream);
            closeStream(inputStream);
            RenderManager.cycleSeed();
        }
        return this.animation;
    }

    /**
     * Like setAnimationResSd, but a file that cannot be opened leaves the field null rather than
     * building from a null stream. The file is deleted whenever no valid animation results.
     */
    public Animation setAnimationResAbsPath(String assetPath) {
        if (this.animation != null && this.animation.isValid()) {
            try {
                this.animation.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        synchronized (this.lock) {
            InputStream inputStream = openFile(assetPath);
            this.animation = null;
            if (inputStream != null) {
                this.animation = new Animation(inputStream);
            }
            closeStream(inputStream);
            if (this.animation == null || !this.animation.isValid()) {
                deleteFile(assetPath);
            }
            RenderManager.cycleSeed();
        }
        return this.animation;
    }

    /**
     * Loads an animation without touching this instance's current one, so the caller owns the
     * result and must destroy it. Only the asset branch holds the lock. The file branch deletes a
     * file that yields no valid animation.
     */
    public Animation loadAnimationFrom(boolean isAsset, String assetPath) {
        Animation animation = null;
        if (isAsset) {
            synchronized (this.lock) {
                InputStream assetStream = openAsset(assetPath);
                animation = new Animation(assetStream);
                closeStream(assetStream);
                RenderManager.cycleSeed();
            }
        } else {
            InputStream inputStream = openFile(assetPath);
            if (inputStream != null) {
                animation = new Animation(inputStream);
            }
            closeStream(inputStream);
            if (animation == null || !animation.isValid()) {
                deleteFile(assetPath);
            }
            RenderManager.cycleSeed();
        }
        return animation;
    }

    /**
     * Pushes the stored part matrices of faceKey onto both of its heads; a face key with no map
     * does nothing. The node named by the empty string gets a fresh identity matrix on every call.
     */
    private void applyMatrices(String faceKey) {
        Map map = (Map) this.headMatrices.get(faceKey);
        if (map != null) {
            for (String headKey : new String[]{String.valueOf(faceKey) + "M", String.valueOf(faceKey) + "C"}) {
                Head head = this.heads.get(headKey);
                if (head != null) {
                    head.setNodeTransform("accessories", (Matrix) map.get("accessories"));
                    head.setNodeTransform("beard", (Matrix) map.get("beard"));
                    head.setNodeTransform("earring", (Matrix) map.get("earring"));
                    head.setNodeTransform("expression", (Matrix) map.get("expression"));
                    head.setNodeTransform("eyebows", (Matrix) map.get("eyebows"));
                    head.setNodeTransform("glasses", (Matrix) map.get("glasses"));
                    head.setNodeTransform("eyes", (Matrix) map.get("eyes"));
                    // A "hair_rotate" entry makes the head get a horizontally mirrored copy of the
                    // hair matrix. The stored matrix itself is not changed, which is why postMove
                    // negates dx for hair.
                    if (map.containsKey("hair_rotate")) {
                        Matrix matrix = new Matrix();
                        matrix.set((Matrix) map.get("hair"));
                        matrix.postScale(-1.0f, 1.0f);
                        head.setNodeTransform("hair", matrix);
                    } else {
                        head.setNodeTransform("hair", (Matrix) map.get("hair"));
                    }
                    head.setNodeTransform("head", (Matrix) map.get("head"));
                    head.setNodeTransform("face", (Matrix) map.get("face"));
                    head.setNodeTransform("", new Matrix());
                }
            }
        }
    }

    /**
     * Returns the live stored matrix, so changes to it show at the next applyMatrices. Returns
     * null when the tag has no face or the part is absent.
     */
    public Matrix getTargetMatrix(String key, String tag) {
        Map map = (Map) this.headMatrices.get(findFaceKey(tag));
        return map == null ? null : (Matrix) map.get(key);
    }

    /**
     * Moves one part of the face mapped to tag: adjustMatrix removes the part offset, the
     * translation is applied, and restoreMatrix puts the offset back before both heads are
     * updated. Without head info, both adapt point arrays are null, so every part except the beard
     * uses the 220 offset.
     */
    public void postMove(String key, float dx, float dy, String tag) {
        int[] faceAdaptPoints;
        int[] hairAdaptPoints;
        String findFaceKey = findFaceKey(tag);
        HeadInfoBean bean = clientProvider.headManager().getHeadInfoByID(findFaceKey);
        if (bean != null) {
            faceAdaptPoints = bean.faceAdaptPoints;
            hairAdaptPoints = clientProvider.GetHairAdaptPoints(bean);
        } else {
            hairAdaptPoints = null;
            faceAdaptPoints = null;
        }
        Map map = (Map) this.headMatrices.get(findFaceKey);
        if (map != null && map.get(key) != null) {
            // The hair node is drawn mirrored when "hair_rotate" is set, so a move of dx on screen
            // is -dx in stored space; for example, dx = 5 becomes -5.
            if (key.equals("hair") && map.containsKey("hair_rotate")) {
                dx *= -1.0f;
            }
            Matrix matrix = (Matrix) map.get(key);
            adjustMatrix(key, matrix, faceAdaptPoints, hairAdaptPoints);
            this.tempMatrix.reset();
            this.tempMatrix.set((Matrix) map.get(key));
            this.tempMatrix.postTranslate(dx, dy);
            if (isInHeadArea(key, false, this.tempMatrix)) {
                ((Matrix) map.get(key)).postTranslate(dx, dy);
            } else {
                ((Matrix) map.get(key)).set(this.tempMatrix);
            }
            matrix = (Matrix) map.get(key);
            restoreMatrix(key, matrix, faceAdaptPoints, hairAdaptPoints);
            applyMatrices(findFaceKey);
        }
    }

    /**
     * Scales one part about pivotX and pivotY in unoffset space, with the same adjust, transform
     * and restore steps as postMove. The area check here is told to test zoom as well.
     */
    public void postScale(String key, float factorX, float factorY, float pivotX, float pivotY, String tag) {
        int[] faceAdaptPoints;
        int[] hairAdaptPoints;
        String findFaceKey = findFaceKey(tag);
        HeadInfoBean bean = clientProvider.headManager().getHeadInfoByID(findFaceKey);
        if (bean != null) {
            faceAdaptPoints = bean.faceAdaptPoints;
            hairAdaptPoints = clientProvider.GetHairAdaptPoints(bean);
        } else {
            hairAdaptPoints = null;
            faceAdaptPoints = null;
        }
        Map map = (Map) this.headMatrices.get(findFaceKey);
        if (map != null && map.get(key) != null) {
            Matrix matrix = (Matrix) map.get(key);
            adjustMatrix(key, matrix, faceAdaptPoints, hairAdaptPoints);
            this.tempMatrix.reset();
            this.tempMatrix.set((Matrix) map.get(key));
            this.tempMatrix.postScale(factorX, factorY, pivotX, pivotY);
            if (isInHeadArea(key, true, this.tempMatrix)) {
                ((Matrix) map.get(key)).postScale(factorX, factorY, pivotX, pivotY);
            } else {
                ((Matrix) map.get(key)).set(this.tempMatrix);
            }
            restoreMatrix(key, (Matrix) map.get(key), faceAdaptPoints, hairAdaptPoints);
            applyMatrices(findFaceKey);
        }
    }

    /**
     * Mirrors one part horizontally about x = 0 of its unoffset space, so two calls restore it. No
     * area check is made.
     */
    public void postFlip(String key, String tag) {
        int[] faceAdaptPoints;
        int[] hairAdaptPoints;
        String findFaceKey = findFaceKey(tag);
        HeadInfoBean bean = clientProvider.headManager().getHeadInfoByID(findFaceKey);
        if (bean != null) {
            faceAdaptPoints = bean.faceAdaptPoints;
            hairAdaptPoints = clientProvider.GetHairAdaptPoints(bean);
        } else {
            hairAdaptPoints = null;
            faceAdaptPoints = null;
        }
        Map map = (Map) this.headMatrices.get(findFaceKey);
        if (map != null && map.get(key) != null) {
            adjustMatrix(key, (Matrix) map.get(key), faceAdaptPoints, hairAdaptPoints);
            ((Matrix) map.get(key)).postScale(-1.0f, 1.0f);
            restoreMatrix(key, (Matrix) map.get(key), faceAdaptPoints, hairAdaptPoints);
            applyMatrices(findFaceKey);
        }
    }

    /**
     * Unmirrors the part when isMirrored reports it as mirrored, and returns whether it did. The
     * part offset is removed for the test and put back afterwards.
     */
    public boolean resetFlip(String key, String tag) {
        int[] hairAdaptPoints;
        int[] faceAdaptPoints;
        boolean wasMirrored = false;
        String findFaceKey = findFaceKey(tag);
        HeadInfoBean bean = clientProvider.headManager().getHeadInfoByID(findFaceKey);
        if (bean != null) {
            faceAdaptPoints = bean.faceAdaptPoints;
            hairAdaptPoints = clientProvider.GetHairAdaptPoints(bean);
        } else {
            hairAdaptPoints = null;
            faceAdaptPoints = null;
        }
        Map map = (Map) this.headMatrices.get(findFaceKey);
        if (map != null && map.get(key) != null) {
            Matrix matrix = (Matrix) map.get(key);
            adjustMatrix(key, matrix, faceAdaptPoints, hairAdaptPoints);
            if (RenderManager.isMirrored(matrix)) {
                matrix.postScale(-1.0f, 1.0f);
                wasMirrored = true;
            }
            restoreMatrix(key, matrix, faceAdaptPoints, hairAdaptPoints);
            applyMatrices(findFaceKey);
        }
        return wasMirrored;
    }

    /**
     * Reads the first matrix value, which is the x scale times the cosine of any rotation. A
     * mirrored matrix has it negative, and so does one rotated by more than 90 degrees; a plain
     * 180 degree rotation gives -1.
     */
    private static boolean isMirrored(Matrix matrix) {
        new Matrix(matrix).getValues(matrixValues);
        return matrixValues[0] < 0.0f;
    }

    /**
     * Rotates one part about the pivot in unoffset space, but only when CartoonHeadAreas.canRotate
     * accepts the candidate built in tempMatrix.
     */
    public void postRotate(String key, float angle, float pivotX, float pivotY, String tag) {
        int[] faceAdaptPoints;
        int[] hairAdaptPoints;
        String findFaceKey = findFaceKey(tag);
        HeadInfoBean bean = clientProvider.headManager().getHeadInfoByID(findFaceKey);
        if (bean != null) {
            faceAdaptPoints = bean.faceAdaptPoints;
            hairAdaptPoints = clientProvider.GetHairAdaptPoints(bean);
        } else {
            hairAdaptPoints = null;
            faceAdaptPoints = null;
        }
        Map map = (Map) this.headMatrices.get(findFaceKey);
        if (map != null && map.get(key) != null) {
            adjustMatrix(key, (Matrix) map.get(key), faceAdaptPoints, hairAdaptPoints);
            this.tempMatrix.reset();
            this.tempMatrix.set((Matrix) map.get(key));
            this.tempMatrix.postRotate(angle, pivotX, pivotY);
            // The candidate is unmirrored before the check, so a mirrored part is judged by its
            // unmirrored shape.
            if (RenderManager.isMirrored(this.tempMatrix)) {
                this.tempMatrix.postScale(-1.0f, 1.0f);
            }
            if (isInHeadArea(key, this.tempMatrix)) {
                ((Matrix) map.get(key)).postRotate(angle, pivotX, pivotY);
            }
            restoreMatrix(key, (Matrix) map.get(key), faceAdaptPoints, hairAdaptPoints);
            applyMatrices(findFaceKey);
        }
    }

    private boolean isInHeadArea(String key, Matrix matrix) {
        return CartoonHeadAreas.canRotate(key, matrix);
    }

    private boolean isInHeadArea(String key, boolean willCheckZoom, Matrix matrix) {
        return CartoonHeadAreas.canMove(key, willCheckZoom, matrix);
    }

    /**
     * Returns null when the asset cannot be opened; the error is printed.
     */
    private InputStream openAsset(String path) {
        try {
            return new BufferedInputStream(this.appContext.getAssets().open(path));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Called for files that produced invalid native objects; a missing file or an error is
     * ignored.
     */
    private void deleteFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file cannot be opened; the error is printed.
     */
    private InputStream openFile(String path) {
        try {
            return new BufferedInputStream(new FileInputStream(path));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void closeStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The array is stored as given, not copied, so later changes to it show in rendering for that
     * tag.
     */
    public static void putCustomColor(String tag, float[] color) {
        if (customColors == null) {
            customColors = new HashMap();
        }
        customColors.put(tag, color);
    }

    public static void resetSpecificColors() {
        if (customColors != null) {
            customColors.clear();
        }
    }

    /**
     * Builds a new instance, sets its context and provider, runs clearAll to create its maps, and
     * then registers it under tag. An instance already under the same tag is replaced without
     * being cleared; removeRenderManager is the call that releases one.
     */
    public static RenderManager CreateInstance(String tag, Context context, BaseClientProvider clientProvider) {
        if (instances == null) {
            instances = new HashMap();
        }
        RenderManager renderManager = new RenderManager();
        renderManager.appContext = context;
        renderManager.clientProvider = clientProvider;
        renderManager.clearAll();
        instances.put(tag, renderManager);
        return renderManager;
    }

    /**
     * Returns null when no instance was ever created or the tag is unknown.
     */
    public static synchronized RenderManager Instance(String tag) {
        RenderManager renderManager;
        synchronized (RenderManager.class) {
            renderManager = instances == null ? null : instances.get(tag);
        }
        return renderManager;
    }

    /**
     * Draws frameIndex of the current animation. A custom color set for tag replaces the default
     * background color, and the second color is always tint_color_anim. Unlike getBitmap, this
     * neither clamps the frame nor checks the animation.
     */
    public void renderAll(String tag, GLContext glContext, GLRenderTarget target, int frameIndex) {
        float[] colorA = RenderColorManager.bg_color_anim;
        float[] colorB = RenderColorManager.tint_color_anim;
        float[] frameColor = (customColors == null || customColors.get(tag) == null) ? colorA : customColors.get(tag);
        this.animation.draw(glContext, frameIndex, frameColor, colorB, target);
    }

    /**
     * Writes the animation as a GIF, with the GIF tint as the line color.
     */
    public void renderToStream(String tag, GLContext glContext, GLRenderTarget target, OutputStream stream, boolean enablePalette) {
        renderToStreamWithColors(tag, RenderColorManager.tint_color_gif, glContext, target, stream, enablePalette);
    }

    /**
     * A custom color for tag, when set, replaces bg_color_anim as the background; a null tag uses
     * the default.
     */
    public void renderToStreamWithColors(String tag, float[] lineColor, GLContext glContext, GLRenderTarget target, OutputStream stream, boolean enablePalette) {
        float[] customColor = null;
        if (!(customColors == null || tag == null)) {
            customColor = customColors.get(tag);
        }
        if (customColor != null) {
            this.animation.toGIF(glContext, customColor, RenderColorManager.boder_color_gif, lineColor, target, stream, enablePalette, null, true);
            return;
        }
        this.animation.toGIF(glContext, RenderColorManager.bg_color_anim, RenderColorManager.boder_color_gif, lineColor, target, stream, enablePalette, null, true);
    }

    /**
     * frameIndex is clamped to the range 0 to getNumberOfFrames() - 1, so -3 becomes 0. The target's
     * bitmap is returned even when nothing was rendered.
     */
    public Bitmap getBitmap(GLContext glContext, GLRenderTarget target, int frameIndex, float[] colorA, float[] colorB) {
        // With zero frames the upper bound is -1, and the max with 0 still gives frame 0.
        if (this.animation != null && this.animation.isValid()) {
            this.animation.draw(glContext, Math.max(Math.min(frameIndex, this.animation.getNumberOfFrames() - 1), 0), colorA, colorB, target);
        }
        return target.getBitmap();
    }

    public Animation getCurrentAnimation() {
        return this.animation;
    }

    /**
     * Returns frame 0's transform of the named head anchor. It returns identity when there is no
     * valid animation or the query throws, and a null name means "0".
     */
    public Matrix getHeadTrans(String matrixName) {
        if (matrixName == null) {
            matrixName = "0";
        }
        Matrix matrix = new Matrix();
        if (this.animation != null && this.animation.isValid()) {
            try {
                this.animation.getHeadTransform(0, matrixName, matrix);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return matrix;
    }

    /**
     * Looks up by tag, whereas setHeadTrans stores by face key.
     */
    public Map<String, Matrix> getTransMaps(String key) {
        return (Map) this.headMatrices.get(findFaceKey(key));
    }

    /**
     * The map is stored as given and replaces any existing one; applyMatrices uses it at the next
     * edit or build of that face key.
     */
    public void setHeadTrans(Map<String, Matrix> map, String key) {
        this.headMatrices.put(key, map);
    }

    /**
     * Returns the face key of the first entry, in insertion order, whose tag equals tag. Returns
     * null when none matches, which includes a null tag and the state after clearAllMappedHeadStr.
     */
    public String findFaceKey(String tag) {
        for (RenderManager$FaceMapItem faceMapItem : this.faceStore.keySet()) {
            if (!(faceMapItem.tag == null || !faceMapItem.tag.equals(tag))) {
                return faceMapItem.key;
            }
        }
        return null;
    }

    /**
     * True when any face entry has this face key, whatever its tag.
     */
    public boolean isHeadLoaded(String key) {
        for (RenderManager$FaceMapItem faceMapItem : this.faceStore.keySet()) {
            if (!(faceMapItem == null || faceMapItem.key == null || !faceMapItem.key.equals(key))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unmaps every tag but keeps the faces and their sources, so findFaceKey returns null until
     * setHeadSrc or replaceLoadedHead assigns tags again.
     */
    public void clearAllMappedHeadStr() {
        for (RenderManager$FaceMapItem faceMapItem : this.faceStore.keySet()) {
            faceMapItem.tag = null;
        }
    }

    /**
     * Gives the last entry with this face key the new tag. A non-matching entry resets faceMapItem
     * to lastMatch, so lastMatch moves only on matches; with entries k1, k2, k1 and key k1, the
     * third entry gets the tag. Nothing changes when no entry matches or when the last match
     * stores null.
     */
    public void replaceLoadedHead(String key, String tag) {
        FaceStoreItem faceStoreItem = null;
        RenderManager$FaceMapItem lastMatch = null;
        for (RenderManager$FaceMapItem faceMapItem : this.faceStore.keySet()) {
            if (faceMapItem.key == null || !faceMapItem.key.equals(key)) {
                faceMapItem = lastMatch;
            } else {
                faceStoreItem = this.faceStore.get(faceMapItem);
            }
            lastMatch = faceMapItem;
        }
        if (faceStoreItem != null) {
            lastMatch.tag = tag;
        }
    }

    /**
     * Maps each tag that is still assigned to its face key, adding to map when one is given. A tag
     * shared by several entries ends with the last entry's key.
     */
    public LinkedHashMap<String, String> createHeadIDMap(LinkedHashMap<String, String> map) {
        if (map == null) {
            map = new LinkedHashMap();
        }
        for (RenderManager$FaceMapItem faceMapItem : this.faceStore.keySet()) {
            if (faceMapItem.tag != null) {
                map.put(faceMapItem.tag, faceMapItem.key);
            }
        }
        return map;
    }

    /**
     * Fills in frame 0's transform for each head anchor. A null map becomes a LinkedHashMap, so
     * the anchors keep their order.
     */
    public HashMap<String, Matrix> createHeadTransMap(HashMap<String, Matrix> map) {
        if (map == null) {
            map = new LinkedHashMap();
        }
        String[] anchors = BaseHeadManager.GetHeadStrs(this.animation);
        if (anchors != null) {
            for (String anchor : anchors) {
                Matrix matrix = new Matrix();
                this.animation.getHeadTransform(0, anchor, matrix);
                map.put(anchor, matrix);
            }
        }
        return map;
    }

    public String[] getHeadStrs() {
        return BaseHeadManager.GetHeadStrs(this.animation);
    }

    public void setCurrentTag(String tag) {
        this.currentTag = tag;
    }

    /**
     * Returns null when the tag has no face or the face has no head info.
     */
    public Map<String, String> getAttachMaps(String tag) {
        HeadInfoBean bean = clientProvider.headManager().getHeadInfoByID(findFaceKey(tag));
        return bean == null ? null : bean.attachmentMap;
    }

    // Exchanges time-mixed values with Animation.nextState until mixSeed returns 0.
    private static void cycleSeed() {
        // Starting from 0, each Animation.reset result is read as unsigned 32 bits and split into
        // a selector (the quotient by 67867187) and a mask (the remainder divided by 224149).
        // Selectors 0 to 31 call mixSeed with the mask xored with that case's constant. Any other
        // selector leaves seed as it was, so a zero seed ends the loop and a nonzero one is passed
        // again.
        long seed = 0L;
        do {
            int state = Animation.reset(seed);
            int selector = (int) ((state & 0xffffffffL) / 67867187L);
            int mask = (int) ((state & 0xffffffffL) % 67867187L / 224149L);
            switch (selector) {
                case 0:
                    seed = RenderManager.mixSeed(0, mask ^ 66);
                    break;
                case 1:
                    seed = RenderManager.mixSeed(1, mask ^ 69);
                    break;
                case 2:
                    seed = RenderManager.mixSeed(2, mask ^ 55);
                    break;
                case 3:
                    seed = RenderManager.mixSeed(3, mask ^ 52);
                    break;
                case 4:
                    seed = RenderManager.mixSeed(4, mask ^ 51);
                    break;
                case 5:
                    seed = RenderManager.mixSeed(5, mask ^ 51);
                    break;
                case 6:
                    seed = RenderManager.mixSeed(6, mask ^ 57);
                    break;
                case 7:
                    seed = RenderManager.mixSeed(7, mask ^ 48);
                    break;
                case 8:
                    seed = RenderManager.mixSeed(8, mask ^ 48);
                    break;
                case 9:
                    seed = RenderManager.mixSeed(9, mask ^ 70);
                    break;
                case 10:
                    seed = RenderManager.mixSeed(10, mask ^ 67);
                    break;
                case 11:
                    seed = RenderManager.mixSeed(11, mask ^ 70);
                    break;
                case 12:
                    seed = RenderManager.mixSeed(12, mask ^ 52);
                    break;
                case 13:
                    seed = RenderManager.mixSeed(13, mask ^ 68);
                    break;
                case 14:
                    seed = RenderManager.mixSeed(14, mask ^ 65);
                    break;
                case 15:
                    seed = RenderManager.mixSeed(15, mask ^ 55);
                    break;
                case 16:
                    seed = RenderManager.mixSeed(16, mask ^ 56);
                    break;
                case 17:
                    seed = RenderManager.mixSeed(17, mask ^ 68);
                    break;
                case 18:
                    seed = RenderManager.mixSeed(18, mask ^ 55);
                    break;
                case 19:
                    seed = RenderManager.mixSeed(19, mask ^ 49);
                    break;
                case 20:
                    seed = RenderManager.mixSeed(20, mask ^ 51);
                    break;
                case 21:
                    seed = RenderManager.mixSeed(21, mask ^ 54);
                    break;
                case 22:
                    seed = RenderManager.mixSeed(22, mask ^ 52);
                    break;
                case 23:
                    seed = RenderManager.mixSeed(23, mask ^ 67);
                    break;
                case 24:
                    seed = RenderManager.mixSeed(24, mask ^ 57);
                    break;
                case 25:
                    seed = RenderManager.mixSeed(25, mask ^ 68);
                    break;
                case 26:
                    seed = RenderManager.mixSeed(26, mask ^ 55);
                    break;
                case 27:
                    seed = RenderManager.mixSeed(27, mask ^ 67);
                    break;
                case 28:
                    seed = RenderManager.mixSeed(28, mask ^ 66);
                    break;
                case 29:
                    seed = RenderManager.mixSeed(29, mask ^ 69);
                    break;
                case 30:
                    seed = RenderManager.mixSeed(30, mask ^ 65);
                    break;
                case 31:
                    seed = RenderManager.mixSeed(31, mask ^ 65);
                    break;
                default:
                    break;
            }
        } while (seed != 0L);
    }

    private static long mixSeed(int salt, int mask) {
        // A zero mask returns 0, which ends the loop in cycleSeed.
        if (mask == 0) {
            return 0;
        }
        // Only the low 16 bits of the current time are used. The parts are packed as b in bits
        // 0-7, b2 in 8-15, s in 16-31, b3 in 32-39, s2 in 40-55 and b4 in 56-63.
        short currentTimeMillis = (short) ((int) System.currentTimeMillis());
        byte b = (byte) (currentTimeMillis & 255);
        byte b2 = (byte) ((currentTimeMillis >>> 8) & 255);
        short s = (short) ((b & 255) * (b2 & 255) ^ salt);
        byte b3 = (byte) (((currentTimeMillis >>> 2) & 255) * 7);
        byte b4 = (byte) (((currentTimeMillis >>> 10) & 255) * 13);
        short s2 = (short) ((b3 & 255) * (b4 & 255) ^ mask);
        // The same packed value is logged in hex before it is returned.
        Print.logDebug("foo", "", String.format("%016X", Long.valueOf((b & 0xffL) | ((b2 & 0xffL) << 8) | ((s & 0xffffL) << 16) | ((b3 & 0xffL) << 32) | ((s2 & 0xffffL) << 40) | ((b4 & 0xffL) << 56))));
        return (((long) (b4 & 255)) << 56) | (((((long) (b & 255)) | (((long) (b2 & 255)) << 8)) | ((((long) s) & 65535) << 16)) | ((((long) b3) & 255) << 32)) | ((((long) s2) & 65535) << 40);
    }

    /**
     * Converts comma-separated 0-255 values, of any count, to 0-1; for example "255,128,0" gives
     * {1.0, 0.502, 0.0}. A null string or a non-numeric part throws to the caller.
     */
    public static float[] ColorArrToFloatArr(String colorString) {
        String[] split = colorString.split(",");
        float[] components = new float[split.length];
        int i = 0;
        while (i < components.length) {
            components[i] = Float.parseFloat(split[i]) / 255.0f;
            i++;
        }
        return components;
    }
    /**
     * Same lookup as findFaceKey.
     */
    public String getHeadUIDByHeadStr(String tag) {
        return findFaceKey(tag);
    }

    /**
     * Replaces the face of key: its stored face and built heads are released, so the next
     * setHeadAttachmentsWithPath builds them from the new face.
     */
    public void setHeadSrcWithChange(FaceStoreItem faceStoreItem, String key, String tag) {
        // Removing through the iterator drops every entry with this key without a
        // ConcurrentModificationException. The old face attachments are kept when the old item is
        // the same object being stored again.
        for (java.util.Iterator<RenderManager$FaceMapItem> it = this.faceStore.keySet().iterator(); it.hasNext(); ) {
            RenderManager$FaceMapItem faceMapItem = it.next();
            if (key != null && key.equals(faceMapItem.key)) {
                FaceStoreItem old = this.faceStore.get(faceMapItem);
                if (old != null && old != faceStoreItem && old.attachC != null && old.attachC.isValid()) {
                    old.attachC.destroy();
                }
                if (old != null && old != faceStoreItem && old.attachM != null && old.attachM.isValid()) {
                    old.attachM.destroy();
                }
                it.remove();
            }
        }
        // Both variants are removed so that buildHead makes fresh ones. The dressing attachments
        // in attachmentItems and the part matrices are kept.
        for (String suffix : new String[]{"C", "M"}) {
            Head head = this.heads.remove(key + suffix);
            if (head != null && head.isValid()) {
                head.destroy();
            }
        }
        setHeadSrc(faceStoreItem, key, tag);
    }

    /** Drops the instance of a tag and releases its native objects. */
    public static synchronized void removeRenderManager(String tag) {
        // An unknown tag or a registry that was never created does nothing.
        RenderManager renderManager = instances == null ? null : instances.remove(tag);
        if (renderManager != null) {
            renderManager.clearAll();
        }
    }

    /** An animation apart from any instance, from a file or, when no such file exists, an asset. */
    public static Animation CreateAnim(Context context, String path) {
        // Reads the path as a file when one exists there, else as an asset, and returns null when
        // neither opens. The class lock, not an instance lock, is held while the animation is
        // built.
        InputStream inputStream;
        try {
            inputStream = new File(path).isFile() ? new BufferedInputStream(new FileInputStream(path)) : new BufferedInputStream(context.getAssets().open(path));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Animation animation;
        synchronized (RenderManager.class) {
            animation = new Animation(inputStream);
            RenderManager.cycleSeed();
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return animation;
    }

    /** Fills the part matrices a head lacks from its adapt points. */
    public static void initAllTrans(Map<String, Matrix> map, HeadInfoBean bean) {
        // The adapt points come from the bean for its current head type.
        RenderManager.initAllTrans(map, bean.mcgetFaceAdaptPoints4CurrectHeadType(), bean.mcgetHairAdaptPoints4CurrectHeadType());
    }

    /** As initAllTrans, with a new face matrix scaled by adapterScale (x, y) when one is given. */
    public static void initAllTrans(Map<String, Matrix> map, HeadInfoBean bean, float[] adapterScale) {
        // hadFace is read before filling, so only a face matrix created now is scaled. preScale
        // scales before the existing offset, so with {0.9, 1.1} the face shrinks in x and grows in
        // y while its offset stays the same.
        boolean hadFace = map.get("face") != null;
        RenderManager.initAllTrans(map, bean);
        if (!hadFace && adapterScale != null && adapterScale.length >= 2) {
            map.get("face").preScale(adapterScale[0], adapterScale[1]);
        }
    }

    public static void checkAllTrans(Map<String, Matrix> map, HeadInfoBean bean) {
        RenderManager.checkAllTrans(map, bean.mcgetFaceAdaptPoints4CurrectHeadType(), bean.mcgetHairAdaptPoints4CurrectHeadType());
    }

    public static void checkAllTrans(Map<String, Matrix> map, HeadInfoBean bean, float[] adapterScale) {
        // Uses containsKey, so a face key present with a null value counts as existing and is
        // neither filled nor scaled.
        boolean hadFace = map.containsKey("face");
        RenderManager.checkAllTrans(map, bean);
        if (!hadFace && adapterScale != null && adapterScale.length >= 2) {
            map.get("face").preScale(adapterScale[0], adapterScale[1]);
        }
    }

    /** The new dressing's heads keep their adapt points in the same fields. */
    public static void initAllTrans4ND(Map<String, Matrix> map, HeadInfoBean bean) {
        RenderManager.initAllTrans(map, bean);
    }

    /**
     * Same as checkAllTrans with the bean.
     */
    public static void checkAllTrans4ND(Map<String, Matrix> map, HeadInfoBean bean) {
        RenderManager.checkAllTrans(map, bean);
    }

    /**
     * A beard shaped to the face: the head's deformed beard file when it has one, else the beard
     * as changeAttachment loads it.
     */
    public void changeAttachmentBeard(String anchor, String attachId, String tag, boolean isColor) {
        // Falls back to changeAttachment when there is no head info, no deformed path, or no file
        // that can be opened.
        String findFaceKey = findFaceKey(tag);
        HeadInfoBean bean = clientProvider.headManager().getHeadInfoByID(findFaceKey);
        InputStream inputStream = bean == null || bean.deformBeardPath == null ? null : openFile(bean.deformBeardPath);
        if (inputStream == null) {
            changeAttachment(anchor, attachId, tag, isColor);
            return;
        }
        String itemKey = findFaceKey + (isColor ? "C" : "M");
        AttachementItem attachementItem = this.attachmentItems.get(itemKey);
        if (attachementItem == null) {
            attachementItem = new AttachementItem();
            this.attachmentItems.put(itemKey, attachementItem);
        }
        Attachment attachment;
        // The slot's old beard is destroyed before the deformed one is built, under the same lock
        // as the other attachment swaps.
        synchronized (this.lock) {
            if (attachementItem.attachments == null) {
                attachementItem.attachments = new HashMap();
            }
            Attachment oldAttachment = attachementItem.attachments.get(anchor);
            if (oldAttachment != null && oldAttachment.isValid()) {
                oldAttachment.destroy();
            }
            attachment = new Attachment(inputStream);
            RenderManager.cycleSeed();
            attachementItem.attachments.put(anchor, attachment);
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The head of this face key and variant gets the new beard at once; without a built head,
        // the beard is only stored.
        Head head = this.heads.get(itemKey);
        if (head != null) {
            head.setAttachment(anchor, attachment);
        }
    }
}
