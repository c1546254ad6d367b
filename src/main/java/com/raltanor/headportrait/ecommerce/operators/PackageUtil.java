/*
 * Builds one animation request from a code and a list of per-mouth head ids, writes it to the
 * output file that HeadManager supplies, and reports the result through the callback. The
 * background is set first. Then, for each pass and each mouth paired with a head id, the method
 * opens a head block. It adds body tints, attachment assets with their transforms, the face image,
 * head-level skin tints and the face and head transforms, and closes the block under the mouth
 * folder name. The local isColor flag is shared by all of these steps, and the second pass for an
 * empty code flips it to mono. A missing face image stops the whole export before anything is
 * written.
 */
package com.raltanor.headportrait.ecommerce.operators;

import android.graphics.Matrix;

import com.raltanor.datas.entities.skins.GenderColors;
import com.raltanor.datas.entities.skins.SkinColorItem;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.renders.comics.ComicEncodeUtil;
import com.raltanor.headportrait.changebody.OnAnimFileSavedCallback;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.RequestEncoder;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.SkinManager;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.Print;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PackageUtil {

    /**
     * callback is used without a null check. It gets onFailed for a null code, a missing face
     * source, no output file or a failed write, and onSaved otherwise. HeadIds is only read when
     * mouthArray is non-null.
     */
    public static void exportAnimation(String code, String[] mouthArray, List<String> HeadIds, boolean isBlackAndWhite, OnAnimFileSavedCallback callback) {
        if (code == null) {
            callback.onFailed();
            return;
        }
        // isColor decides between colour and mono asset codes and whether skin tints are added at
        // all. For an empty code it is forced to true below for the first pass.
        boolean isColor = DataUtil.isColor(code);
        boolean emptyCode = code.isEmpty();
        float[] animBgColor = ColorManager.bg_color_anim;
        float[] animTintColor = ColorManager.tint_color_anim;
        // A colour code and an explicit black-and-white request both swap only the background
        // colour to the black-white array; the tint stays the animation tint.
        if (isColor || isBlackAndWhite) {
            animBgColor = ColorManager.BACKGROUND_COLOR_BLACK_WHITE;
        }
        // Counts heads closed with endHead, including default-head fallbacks, and is only used in
        // the final log line.
        int i = 0;
        RequestEncoder encoder = new RequestEncoder();
        // The background asset path is "bg/" + code + "02", so code "A" gives "bg/A02" and an
        // empty code gives "bg/02".
        encoder.setAnimation("bg/" + code + "02", 0, animBgColor, animTintColor);

        Print.e("RequestEncoder", "RequestEncoder", "bg/" + code + "02");

        if (mouthArray != null) {
            // By default there is a single pass, and the mouth folder names carry no suffix.
            String[] coreArr = {""};
            // an empty code exports a colour pass followed by a mono pass with the "_" suffix
            if (emptyCode) {
                coreArr = new String[]{"", "_"};
                isColor = true;
            }
            for (int co = 0; co < coreArr.length; co++) {
                // On the second pass mono is forced, so an empty code yields colour heads under
                // the plain folder names and then mono heads under the same names with "_"
                // appended.
                if (co == 1) isColor = false;
                String core = coreArr[co];
                for (int m = 0; m < mouthArray.length; m++) {
                    // The folder name is the mouth entry plus the pass suffix, for example "m1" on
                    // the second pass becomes "m1_".
                    String assetFolderName = mouthArray[m] + core;
                    // Mouths and head ids are paired by index, and mouths past the end of HeadIds
                    // get no head block.
                    if (m < HeadIds.size()) {
                        String headID = HeadIds.get(m);
                        try {
                            Print.e("RequestEncoder", "RequestEncoder", "beginHead");
                            encoder.beginHead();
                            // A null id gets only the default head resource, with no tints,
                            // attachments or transforms, but it is still counted in i.
                            if (headID == null) {
                                String mErrorRid = HeadManager.getInstance().DEFUALT_HEAD_RID();
                                encoder.addHeadAttachment(mErrorRid);
                                encoder.endHead(assetFolderName);
                                i++;
                                Print.e("RequestEncoder", "RequestEncoder", "endHead:" + assetFolderName);
                                continue;
                            }

                            HeadInfoBean hb = HeadManager.getInstance().getHeadInfoByID(headID);

                            // Body tints are added before any attachment. Core version 4 heads,
                            // unless IGNORE_CORE_VERSION is set, take the female body colours of
                            // the skin bean's default colour. Other heads use their own
                            // skinColorID, with male colours for gender 0 and female colours
                            // otherwise.
                            if (Util.SKIN_COLOR_ENABLED && isColor && hb != null) {
                                if (!Util.IGNORE_CORE_VERSION && hb.coreVersion == 4) {
                                    GenderColors gc =
                                            SkinManager.ins(DataManager.Inst(CrashApplicationLike.getContext()),
                                                    CrashApplicationLike.getContext()).getGenderColor(
                                                    SkinManager.ins(DataManager.Inst(CrashApplicationLike.getContext()),
                                                            CrashApplicationLike.getContext()).getSkinBean().
                                                            defaultColorID);
                                    SkinColorItem sc = gc.femaleColor;
                                    Set<String> keys = sc.bodyMap.keySet();
                                    Iterator<String> iteratars = keys.iterator();
                                    while (iteratars.hasNext()) {
                                        String layer = iteratars.next();
                                        // Layer names get the mouth index as a suffix from the
                                        // second mouth on, so layer L becomes "L" for index 0 and
                                        // "L_2" for index 2.
                                        encoder.addTint(m == 0 ? layer : layer + "_" + m,
                                                RenderManager.ColorArrToFloatArr(sc.bodyMap.get(layer)));
                                    }
                                } else {
                                    GenderColors genderColor = SkinManager.ins(DataManager.Inst(CrashApplicationLike.getContext()), CrashApplicationLike.getContext()).getGenderColor(hb.skinColorID);
                                    SkinColorItem skinColorItem;
                                    if (hb.getGender() == 0) {
                                        skinColorItem = genderColor.maleColor;
                                    } else {
                                        skinColorItem = genderColor.femaleColor;
                                    }
                                    Set<String> bodyKeys = skinColorItem.bodyMap.keySet();
                                    Iterator<String> bodyIterator = bodyKeys.iterator();
                                    while (bodyIterator.hasNext()) {
                                        String layerName = bodyIterator.next();
                                        encoder.addTint(m == 0 ? layerName : layerName + "_" + m, RenderManager.ColorArrToFloatArr(skinColorItem.bodyMap.get(layerName)));
                                    }
                                }
                            }

                            // An id with no head info still gets the default female body tints in
                            // colour mode, and it is then closed as a default head just below.
                            if (Util.SKIN_COLOR_ENABLED && isColor && hb == null) {
                                GenderColors mc =
                                        SkinManager.ins(DataManager.Inst(CrashApplicationLike.getContext()),
                                                CrashApplicationLike.getContext()).getGenderColor(
                                                SkinManager.ins(DataManager.Inst(CrashApplicationLike.getContext()),
                                                        CrashApplicationLike.getContext()).getSkinBean().defaultColorID);
                                SkinColorItem sc = mc.femaleColor;

                                Set<String> keys = sc.bodyMap.keySet();
                                Iterator<String> iteratars = keys.iterator();
                                while (iteratars.hasNext()) {
                                    String layer = iteratars.next();
                                    encoder.addTint(m == 0 ? layer : layer + "_" + m,
                                            RenderManager.ColorArrToFloatArr(sc.bodyMap.get(layer)));
                                }
                            }
                            // Such a head is then built, as for a null id, from the default head
                            // resource only.
                            if (hb == null) {
                                encoder.addHeadAttachment(HeadManager.getInstance().DEFUALT_HEAD_RID());
                                encoder.endHead(assetFolderName);
                                i++;
                                continue;
                            }

                            // The stored transforms are turned into Matrix objects. A non-empty
                            // map is checked against the head, while a null or empty one is
                            // replaced by a fresh map filled with initial transforms.
                            Map<String, Matrix> realMap = MatrixObject.CreateMap(hb.transMap);
                            if (realMap != null && !realMap.isEmpty()) {
                                RenderManager.checkAllTrans(realMap, hb);
                            } else {
                                realMap = new LinkedHashMap<String, Matrix>();
                                RenderManager.initAllTrans(realMap, hb);
                            }
                            // The checked or initialised transforms are written back to the head
                            // info, so later reads of transMap see the same values used in this
                            // request.
                            hb.transMap = MatrixObject.CreateObjectMap(realMap);
                            //hair
                            String hairNO = hb.attachmentMap.get("hair");

                            // In colour mode the hair goes under the "hair_p" folder and keeps its
                            // code; in mono the code is converted with toMonoHairCode and the
                            // folder is "hair".
                            if (hairNO != null) {
                                String output = "hair";
                                if (isColor) {
                                    output += "_p";
                                } else {
                                    hairNO = ComicEncodeUtil.toMonoHairCode(hairNO);
                                }
                                // Only hair codes starting with "05" or "06" get the "02" suffix,
                                // so "0512" maps to ".../051202" while "0312" stays ".../0312".
                                if (hairNO != null && (hairNO.startsWith("05") || hairNO.startsWith("06"))) {
                                    encoder.addHeadAttachment(output + "/" + hairNO + "02");
                                } else {
                                    encoder.addHeadAttachment(output + "/" + hairNO);
                                }
                                Matrix hairTrans = realMap.get("hair");
                                if (hairTrans != null) {
                                    encoder.addHeadTransform("hair", hairTrans);
                                }
                                Print.e("RequestEncoder", "RequestEncoder", output + "/" + hairNO + "02");
                            }
                            //cheek
                            String cheekNO = hb.attachmentMap.get("cheek");
                            // Cheek and the attachments after it follow one pattern. In colour
                            // mode the code goes through toColorCode, the asset path is
                            // folder/code + "02", and a transform is added only when realMap holds
                            // one under the same key.
                            if (cheekNO != null) {
                                if (isColor) {
                                    cheekNO = ComicEncodeUtil.toColorCode(cheekNO);
                                }
                                encoder.addHeadAttachment("cheek/" + cheekNO + "02");
                                Matrix cheekTrans = realMap.get("cheek");
                                if (cheekTrans != null) {
                                    encoder.addHeadTransform("cheek", cheekTrans);
                                }
                                Print.e("RequestEncoder", "RequestEncoder", "cheek/" + cheekNO + "02");
                            }

                            //glasses
                            String glesses = hb.attachmentMap.get("glasses");
                            if (glesses != null) {
                                if (isColor) {
                                    glesses = ComicEncodeUtil.toColorCode(glesses);
                                }
                                encoder.addHeadAttachment("glasses/" + glesses + "02");
                                Matrix glassesTrans = realMap.get("glasses");
                                if (glassesTrans != null) {
                                    encoder.addHeadTransform("glasses", glassesTrans);
                                }
                                Print.e("RequestEncoder", "RequestEncoder", "glasses/" + glesses + "02");
                            }

                            //eyes
                            String eyesNO = hb.attachmentMap.get("eyes");
                            if (eyesNO != null) {
                                if (isColor) {
                                    eyesNO = ComicEncodeUtil.toColorCode(eyesNO);
                                }
                                encoder.addHeadAttachment("eyes/" + eyesNO + "02");
                                Matrix eyesTrans = realMap.get("eyes");
                                if (eyesTrans != null) {
                                    encoder.addHeadTransform("eyes", eyesTrans);
                                }
                                Print.e("RequestEncoder", "RequestEncoder", "eyes/" + eyesNO + "02");
                            }

                            //eyebrows
                            String eyebrowsNO = hb.attachmentMap.get("eyebows");
                            if (eyebrowsNO != null) {

                                if (isColor) {
                                    eyebrowsNO = ComicEncodeUtil.toColorCode(eyebrowsNO);
                                }
                                encoder.addHeadAttachment("eyebrows/" + eyebrowsNO + "02");
                                Matrix eyebrowsTrans = realMap.get("eyebows");
                                if (eyebrowsTrans != null) {
                                    encoder.addHeadTransform("eyebows", eyebrowsTrans);
                                }
                                Print.e("RequestEncoder", "RequestEncoder", "eyebrows/" + eyebrowsNO + "02");
                            }

                            //beard
                            String beardNO = hb.attachmentMap.get("beard");
                            if (beardNO != null) {

                                if (isColor) {
                                    beardNO = ComicEncodeUtil.toColorCode(beardNO);
                                }
                                encoder.addHeadAttachment("beard/" + beardNO + "02");
                                Matrix beardTrans = realMap.get("beard");
                                if (beardTrans != null) {
                                    encoder.addHeadTransform("beard", beardTrans);
                                }
                                Print.e("RequestEncoder", "RequestEncoder", "beard/" + beardNO + "02");
                            }

                            //accessories
                            String accessoriesNO = hb.attachmentMap.get("accessories");
                            if (accessoriesNO != null) {

                                if (isColor) {
                                    accessoriesNO = ComicEncodeUtil.toColorCode(accessoriesNO);
                                }
                                encoder.addHeadAttachment("accessories/" + accessoriesNO + "02");
                                Matrix accessoriesTrans = realMap.get("accessories");
                                if (accessoriesTrans != null) {
                                    encoder.addHeadTransform("accessories", accessoriesTrans);
                                }
                                Print.e("RequestEncoder", "RequestEncoder", "accessories/" + accessoriesNO + "02");
                            }

                            //earring
                            String eaNO = hb.attachmentMap.get("earring");
                            if (eaNO != null) {
                                if (isColor) {
                                    eaNO = ComicEncodeUtil.toColorCode(eaNO);
                                }
                                encoder.addHeadAttachment("earring/" + eaNO + "02");
                                Matrix earringTrans = realMap.get("earring");
                                if (earringTrans != null) {
                                    encoder.addHeadTransform("earring", earringTrans);
                                }
                                Print.e("RequestEncoder", "RequestEncoder", "earring/" + eaNO + "02");
                            }

                            //expression
                            String facialNO = hb.attachmentMap.get("expression");
                            if (facialNO != null) {
                                if (isColor) {
                                    facialNO = ComicEncodeUtil.toColorCode(facialNO);
                                }
                                encoder.addHeadAttachment("expression/" + facialNO + "02");
                                Matrix expressionTrans = realMap.get("expression");
                                if (expressionTrans != null) {
                                    encoder.addHeadTransform("expression", expressionTrans);
                                }
                                Print.e("RequestEncoder", "RequestEncoder", "expression/" + facialNO + "02");
                            }

                            //facial:colorfacial or monofacial
                            if (isColor) {
                                // The face image is raw bytes added as a stream, coloured or mono
                                // to match the pass. Missing bytes end the whole export with
                                // onFailed, so no file is written and heads already built are
                                // dropped.
                                FaceStoreItem item = HeadManager.getInstance().getFaceItem(headID);
                                if (item.colorFaceSource == null) {
                                    callback.onFailed();
                                    return;
                                } else {
                                    ByteArrayInputStream colorFacial = new ByteArrayInputStream(item.colorFaceSource);
                                    encoder.addHeadAttachment(colorFacial);
                                    colorFacial.close();
                                }
                            } else {
                                FaceStoreItem item = HeadManager.getInstance().getFaceItem(headID);
                                if (item.monoFaceSource == null) {
                                    callback.onFailed();
                                    return;
                                } else {
                                    ByteArrayInputStream monoFacial = new ByteArrayInputStream(item.monoFaceSource);
                                    encoder.addHeadAttachment(monoFacial);
                                    monoFacial.close();
                                }
                            }

                            // Head-level skin tints apply only to heads that took the
                            // non-version-4 body branch above. Each skin layer is also made
                            // visible.
                            if (Util.SKIN_COLOR_ENABLED && isColor && hb != null) {
                                if (Util.IGNORE_CORE_VERSION || hb.coreVersion != 4) {
                                    // A failure while reading skin colours is caught here, so the
                                    // head is still finished without its skin tints.
                                    try {

                                        GenderColors genderColor = SkinManager.ins(DataManager.Inst(CrashApplicationLike.getContext()), CrashApplicationLike.getContext()).getGenderColor(hb.skinColorID);
                                        SkinColorItem skinColorItem;
                                        if (hb.getGender() == 0) {
                                            skinColorItem = genderColor.maleColor;
                                        } else {
                                            skinColorItem = genderColor.femaleColor;
                                        }

                                        Set<String> skinKeys = skinColorItem.skinMap.keySet();
                                        Iterator<String> skinItertors = skinKeys.iterator();
                                        while (skinItertors.hasNext()) {
                                            String layerName = skinItertors.next();
                                            encoder.addHeadTint(layerName, RenderManager.ColorArrToFloatArr(skinColorItem.skinMap.get(layerName)));
                                            encoder.addLayerVisibility(layerName, true);
                                        }
                                    } catch (Exception exs) {
                                        exs.printStackTrace();
                                    }
                                }
                            }

                            // The face and head transforms are added after all attachments, just
                            // before the block is closed.
                            Matrix faceTrans = realMap.get("face");
                            if (faceTrans != null) {
                                encoder.addHeadTransform("face", faceTrans);
                            }

                            Matrix headTrans = realMap.get("head");
                            if (headTrans != null) {
                                encoder.addHeadTransform("head", headTrans);
                            }

                            // The head block is closed under the mouth folder name, which ties
                            // this head to its mouth asset in the output.
                            encoder.endHead(assetFolderName);
                            i++;
                            Print.e("RequestEncoder", "RequestEncoder", "endHead:" + assetFolderName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // This step also runs when mouthArray is null, and the file then holds only the background
        // animation.
        File file = HeadManager.getInstance().GetOutputAnimFileStream();
        if (file != null) {
            // The stream is closed by try-with-resources. A write failure reports onFailed, and
            // onSaved is not called.
            try (FileOutputStream out = new FileOutputStream(file)) {
                encoder.write(out);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailed();
                return;
            }
            Print.e("RequestEncoder", "RequestEncoder", "Total:" + i);
            callback.onSaved(file);
        } else {
            callback.onFailed();
        }
    }
}
