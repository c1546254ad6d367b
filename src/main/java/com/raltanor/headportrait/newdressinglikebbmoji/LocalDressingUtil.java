/*
 * Turns a dressing item code into the resource paths that a MaterialBean needs. The first three
 * characters of the code pick a numeric material type, and that type picks a folder under
 * resource/makeup/. ComicEncodeUtil maps the code to a resource ID, and for hair and beard types
 * it also takes a color code. Each path is the folder, then the ID, then a two-digit tag, and
 * ResPathUtil turns the result into a download path.
 */
package com.raltanor.headportrait.newdressinglikebbmoji;

import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.headportrait.anewrequests.serverbeans.ResPathUtil;
import com.raltanor.renders.comics.ComicEncodeUtil;

public class LocalDressingUtil {
    /**
     * Builds the black, color and icon paths for one item. When mColorCode is null, the color and
     * icon paths use the last two characters of itemCode instead, so itemCode must then have at
     * least two characters or substring throws.
     */
    public static MaterialBean getMaterialBean(String itemCode, String mColorCode) {
        int materialType = getMaterialType(itemCode);
        MaterialBean materialBean = new MaterialBean();
        materialBean.resID = ComicEncodeUtil.GetMapedBlackRID(itemCode);
        // Types 436 and 437 replace the black ID with the color-aware hair ID, so resID carries
        // mColorCode for hair and beard items.
        if (materialType == 436) {
            materialBean.resID = ComicEncodeUtil.GetMapedHairRID(itemCode, mColorCode);
        }
        if (materialType == 437) {
            materialBean.resID = ComicEncodeUtil.GetMapedHairRID(itemCode, mColorCode);
        }
        // The black path asks for a colored ID only for type 436. There, a null mColorCode falls
        // back to the hair ID that takes only the item code.
        materialBean.materialBlackPath = LocalDressingUtil.getResourcePath(itemCode, false, materialType == 436, mColorCode);
        String colorCode = mColorCode;
        if (mColorCode == null) {
            // Example: itemCode "04312345" with no color code gives colorCode "45".
            colorCode = itemCode.substring(itemCode.length() - 2);
        }
        materialBean.materialColorPath = LocalDressingUtil.getResourcePath(itemCode, false, true, colorCode);
        materialBean.iconPath = LocalDressingUtil.getResourcePath(itemCode, true, false, colorCode);
        return materialBean;
    }

    // 按素材编码前缀区分素材类型
    private static int getMaterialType(String itemCode) {
        int materialType;
        if (itemCode.startsWith("090")) {
            materialType = 442;
        } else if (itemCode.startsWith("091")) {
            materialType = 441;
        } else if (itemCode.startsWith("087")) {
            materialType = 438;
        } else if (itemCode.startsWith("088")) {
            materialType = 435;
        } else if (itemCode.startsWith("064") || itemCode.startsWith("065")) {
            materialType = 439;
        } else if (itemCode.startsWith("043")) {
            materialType = 437;
        } else if (itemCode.startsWith("083")) {
            materialType = 440;
        } else {
            // Any prefix not listed falls back to 436, which getResourcePath files under qhair.
            materialType = 436;
        }
        return materialType;
    }

    /**
     * Returns the download path for one resource of itemCode. isIcon picks the icon variant,
     * isColor picks a colored ID, and code is the color code used for hair and beard types.
     */
    public static String getResourcePath(String itemCode, boolean isIcon, boolean isColor, String code) {
        int materialType = getMaterialType(itemCode);
        String resFileFolder = null;
        switch (materialType) {
            case 442:
                resFileFolder = "resource/makeup/qhat/";
                break;
            case 441:
                resFileFolder = "resource/makeup/qearring/";
                break;
            case 440:
                resFileFolder = "resource/makeup/qblush/";
                break;
            case 439:
                resFileFolder = "resource/makeup/qpupil/";
                break;
            case 438:
                resFileFolder = "resource/makeup/qglasses/";
                break;
            case 437:
                resFileFolder = "resource/makeup/qbeard/";
                break;
            case 436:
                resFileFolder = "resource/makeup/qhair/";
                break;
            case 435:
                resFileFolder = "resource/makeup/qface/";
                break;
        }

        if (resFileFolder == null) {
            return null;
        }

        // Icons never use a colored ID, so isIcon overrides isColor.
        if (isIcon) {
            isColor = false;
        }

        String resID;
        if (materialType == 436) {
            if (isColor && code != null) {
                resID = ComicEncodeUtil.GetMapedHairRID(itemCode, code);
            } else {
                resID = ComicEncodeUtil.GetMapedHairRID(itemCode);
            }
        } else if (materialType == 437) {
            // Beard always passes code, even for icons or when code is null.
            resID = ComicEncodeUtil.GetMapedHairRID(itemCode, code);
        } else if (isColor) {
            resID = ComicEncodeUtil.GetMapedColorRID(itemCode);
        } else {
            resID = ComicEncodeUtil.GetMapedBlackRID(itemCode);
        }
        // The two-digit tag is appended after the ID: "02" for black and color resources, "03" for
        // icons.
        String prefix = "02";
        if (isIcon) {
            prefix = "03";
        }
        // Example: an icon for itemCode "090..." gives "resource/makeup/qhat/" plus the black ID
        // plus "03".
        String resourcePath = resFileFolder + resID + prefix;
        return ResPathUtil.INSTANCE.getDownloadPath(resourcePath);
    }
}
