/*
 * Packs a cartoon animation request into a file: it resolves a resource ID to a local animation,
 * reads its head slots, and encodes background, head attachments, tints, transforms and face
 * images with a RequestEncoder. PackageAnimRequestData chains three async steps: resource info
 * lookup, data path resolution, then work on the RenderThread. That last step calls doPackage,
 * which writes the encoded request to the file given by the head manager. Every outcome ends in
 * exactly one call to onSaved or onFailed on the supplied OnAnimFileSavedCallback.
 * RenderCartoonBuild separately prepares a CartoonRender builder bound to an ImageView.
 */
package com.raltanor.renders.comics;

import android.content.Context;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.entities.skins.GenderColors;
import com.raltanor.datas.entities.skins.SkinColorItem;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.datas.listeners.OnGetResourceInfosListener;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.RequestEncoder;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.R;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.SkinManager;
import com.raltanor.headportrait.changebody.OnAnimFileSavedCallback;
import com.raltanor.renders.comics.listeners.OnGetHeadListDegelate;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.Print;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless static helpers; callers pass in every manager they need.
 */
public class CartoonUtil {
    /**
     * Returns a new builder and, when imageView is non-null, binds it to the view; with a null
     * view the builder is returned unbound.
     */
    public static CartoonRender.Builder RenderCartoonBuild(RenderManager renderManager, BaseHeadManager headManager, BaseDataManager dataManager, ImageView imageView) {
        if (imageView != null) {
            // The view's MC_COMIC_RENDER_TAG may hold a CartoonRender from an earlier call; it is
            // cancelled before a new builder is bound to the same view.
            CartoonRender render = (CartoonRender) imageView.getTag(R.id.MC_COMIC_RENDER_TAG);
            if (render != null) {
                render.cancel();
            }
        }
        CartoonRender.Builder builder = new CartoonRender.Builder(renderManager, headManager, dataManager);
        if (imageView != null) {
            builder.setImageView(imageView);
        }
        return builder;
    }

    /**
     * Async entry point: lookup, then path resolution, then RenderThread work, each step
     * continuing only from the previous one's success callback. All failure branches report
     * through onAnimFileSavedCallback.onFailed. onSaved comes only from doPackage.
     */
    @Deprecated
    public static void PackageAnimRequestData(final Context context, final BaseHeadManager headManager, final String resID, final boolean isSuit, final BaseDataManager dataManager, final boolean isHomePageEcommerce, final OnAnimFileSavedCallback onAnimFileSavedCallback, final OnGetHeadListDegelate onGetHeadListDegelate) {
        // A null or empty ID fails at once, before any network or disk work.
        if (resID == null || resID.isEmpty()) {
            onAnimFileSavedCallback.onFailed();
            return;
        }
        //get data path
        List<String> ids = new ArrayList<String>();
        ids.add(resID);
        dataManager.getResourceInfos(context, ids, new OnGetResourceInfosListener() {
            @Override
            public void OnSuccess(List<ResourceLst> resourceLsts) {
                //check value
                if (resourceLsts.isEmpty()) {
                    onAnimFileSavedCallback.onFailed();
                    return;
                }
                final ResourceLst resource = resourceLsts.get(0);
                // The bean carries name, version and both resolved source paths. getDataPathById
                // uses it to locate or fetch the animation data.
                MaterialBean materialBean = new MaterialBean();
                materialBean.resID = resource.Name;
                materialBean.version = resource.Version;
                materialBean.materialColorPath = dataManager.realDataPath(resource.ColorSourcePath);
                materialBean.materialBlackPath = dataManager.realDataPath(resource.BlackSourcePath);
                // DataUtil.isColor(resID) decides which variant is requested. The same check later
                // picks the background and the tint handling in doPackage.
                dataManager.getDataPathById(context, materialBean, false, DataUtil.isColor(resID), false, new OnGetDataPathListener() {
                    @Override
                    public void OnFaild() {
                        onAnimFileSavedCallback.onFailed();
                    }

                    @Override
                    public void OnSuccess(final String dataPath) {
                        // Animation creation, head extraction and encoding all run inside the
                        // RenderThread onRT callback, not on the thread that delivered the data
                        // path.
                        RenderThread.CreateInstance().onRT(new OnRTListener() {
                            @Override
                            public void onRenderThread() {
                                Animation anim = RenderManager.CreateAnim(context, dataPath);
                                // A null or invalid animation fails without calling doPackage.
                                if (anim != null && anim.isValid()) {
                                    try {
                                        // Head strings are copied out of the animation before
                                        // doPackage runs. The finally block then destroys the
                                        // animation whether packaging succeeded or threw.
                                        String[] headStrs = BaseHeadManager.GetHeadStrs(anim);
                                        CartoonUtil.doPackage(context, resID, headManager, dataManager, isHomePageEcommerce, isSuit, headStrs, resource.ContentExtend.Header, onGetHeadListDegelate, onAnimFileSavedCallback);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        onAnimFileSavedCallback.onFailed();
                                    } finally {
                                        anim.destroy();
                                    }
                                } else {
                                    onAnimFileSavedCallback.onFailed();
                                }
                            }
                        });
                    }

                    @Override
                    public void onDownloadSlow() {

                    }
                });
            }

            @Override
            public void OnFaild(ServerErrorTypes serverErrorTypes) {
                onAnimFileSavedCallback.onFailed();
            }
        });

    }

    /**
     * Builds one encoded request: a background animation, then one head block per usable head slot
     * (twice per slot for suits). It writes the result to headManager's output file. Each head
     * block is opened by beginHead and closed by endHead with the slot's animation name. In
     * between come body tints, attachments with their transforms, a face image and, for colour
     * heads, skin tints. headStrs may be null, in which case only the background is encoded and
     * written.
     */
    public static void doPackage(Context context, String resID, BaseHeadManager headManager, BaseDataManager dataManager, boolean isHomePageEcommerce, boolean isSuit, String[] headStrs, List<Header> headerList, OnGetHeadListDegelate onGetHeadListDegelate, OnAnimFileSavedCallback onAnimFileSavedCallback) {
        // The delegate maps each head string to a head ID. Slot i uses headIDs.get(i), and slots
        // beyond headIDs.size() are skipped.
        List<String> headIDs = onGetHeadListDegelate.getHeadList(headStrs, headerList);
        // isColor starts from the resource ID. For suits it is overridden per pass below.
        boolean isColor = DataUtil.isColor(resID);
        float[] bg = null;
        float[] color = RenderColorManager.tint_color_anim;
        // Colour resources and the home-page e-commerce case both use
        // BACKGROUND_COLOR_BLACK_WHITE. Only a non-colour, non-e-commerce request uses
        // bg_color_anim. The tint colour is tint_color_anim in every case.
        if (isColor || isHomePageEcommerce) {
            bg = RenderColorManager.BACKGROUND_COLOR_BLACK_WHITE;
        } else {
            bg = RenderColorManager.bg_color_anim;
        }
        RequestEncoder encoder = new RequestEncoder();
        // The background name is "bg/" + resID + "02", e.g. resID "abc" gives "bg/abc02".
        encoder.setAnimation("bg/" + resID + "02", 0, bg, color);
        Print.e("RequestEncoder", "RequestEncoder", "bg/" + resID + "02");
        // len counts head blocks closed with endHead. It is only logged at the end.
        int len = 0;
        if (headStrs != null) {
            // Each entry is a suffix appended to the head name and defines one pass over all
            // slots. Non-suits get one pass with an empty suffix.
            String[] faceIndexs = new String[]{""};
            if (isSuit) {
                /*suit*/
                faceIndexs = new String[]{"", "_"};
                isColor = true;
            }
            len = 0;
            for (int aa = 0; aa < faceIndexs.length; aa++) {
                if (aa == 1) {
                    isColor = false;
                }
                for (int i = 0; i < headStrs.length; i++) {
                    String headStr = headStrs[i];
                    if (isSuit) {
                        // For suits the head name comes from headerList's RoleID instead of the
                        // animation's head string. headerList is expected to have at least
                        // headStrs.length entries. Example: RoleID 7 gives animStr "7" in pass 0
                        // and "7_" in pass 1.
                        headStr = headerList.get(i).RoleID + "";
                    }
                    String animStr = headStr + String.valueOf(faceIndexs[aa]);
                    if (i < headIDs.size()) {
                        String headID = headIDs.get(i);

                        // Each head block has its own try. An exception prints and skips only that
                        // head without incrementing len, and the loop goes on to the next slot.
                        try {
                            Print.e("RequestEncoder", "RequestEncoder", "beginHead");
                            encoder.beginHead();
                            // A null head ID still produces a block containing only the default
                            // head resource.
                            if (headID == null) {
                                encoder.addHeadAttachment(headManager.DEFUALT_HEAD_RID());
                            } else {
                                HeadInfoBean headInfo = headManager.getHeadInfoByID(headID);
                                // Colour mode applies body tints from the head's skin colour ID.
                                // Tint keys for slot 0 are used as-is. Later slots get "_" +
                                // index, e.g. key "skin" becomes "skin_2" for slot 2, so each
                                // head's tint keys are distinct.
                                if (isColor && headInfo != null) {

                                    /*assign color to model*/
                                    final GenderColors genderColor = SkinManager.ins(dataManager, context).getGenderColor(headInfo.skinColorID);
                                    // Heads with coreVersion 4 always take femaleColor here. Other
                                    // versions choose male when getGender() is 0 and female
                                    // otherwise.
                                    if (headInfo.coreVersion == 4) {
                                        SkinColorItem colorItem = genderColor.femaleColor;
                                        for (String key : colorItem.bodyMap.keySet()) {
                                            String keyformat;
                                            if (i == 0) {
                                                keyformat = key;
                                            } else {
                                                keyformat = key + "_" + i;
                                            }
                                            encoder.addTint(keyformat, RenderManager.ColorArrToFloatArr(colorItem.bodyMap.get(key)));
                                        }
                                    } else {
                                        final SkinColorItem colorItem = headInfo.getGender() == 0 ? genderColor.maleColor : genderColor.femaleColor;
                                        for (String key : colorItem.bodyMap.keySet()) {
                                            String keyformat;
                                            if (i == 0) {
                                                keyformat = key;
                                            } else {
                                                keyformat = key + "_" + i;
                                            }
                                            encoder.addTint(keyformat, RenderManager.ColorArrToFloatArr(colorItem.bodyMap.get(key)));
                                        }
                                    }

                                } else if (isColor && headInfo == null) {
                                    final SkinManager skinManager = SkinManager.ins(dataManager, context);
                                    final GenderColors genderColor = skinManager.getGenderColor(skinManager.getSkinBean().defaultColorID);
                                    final SkinColorItem colorItem = genderColor.femaleColor;
                                    for (String key : colorItem.bodyMap.keySet()) {
                                        String keyformat;
                                        if (i == 0) {
                                            keyformat = key;
                                        } else {
                                            keyformat = key + "_" + i;
                                        }
                                        encoder.addTint(keyformat, RenderManager.ColorArrToFloatArr(colorItem.bodyMap.get(key)));
                                    }
                                }
                                // Without head info the block gets the default head resource and
                                // is closed immediately. The transform, attachment and face steps
                                // below all need headInfo.
                                if (headInfo == null) {
                                    encoder.addHeadAttachment(headManager.DEFUALT_HEAD_RID());
                                    encoder.endHead(animStr);
                                    len += 1;
                                    continue;
                                }
                                Map<String, Matrix> map = null;
                                // Transforms are rebuilt from headInfo.transMap. An empty or
                                // missing map is filled by initAllTrans, and an existing one is
                                // passed through checkAllTrans.
                                map = MatrixObject.CreateMap(headInfo.transMap);
                                if (map == null || map.isEmpty()) {
                                    map = new LinkedHashMap<String, Matrix>();
                                    RenderManager.initAllTrans(map, headInfo);
                                } else {
                                    RenderManager.checkAllTrans(map, headInfo);
                                }
                                // The resulting map is written back onto this headInfo object, so
                                // the same HeadInfoBean carries it afterwards.
                                headInfo.transMap = MatrixObject.CreateObjectMap(map);

                                // head attachments
                                final String hairRid = headInfo.attachmentMap.get("hair");
                                if (hairRid != null) {
                                    // Hair is the only attachment whose folder changes with mode:
                                    // colour uses "hair_p", black-and-white uses "hair". It is
                                    // also the only one remapped in black-and-white mode rather
                                    // than colour mode.
                                    String bgPath = "hair";
                                    String index_str = hairRid;
                                    if (isColor) {
                                        bgPath = "hair" + "_p";
                                    } else {
                                        //黑白模式检查matching表
                                        index_str = ComicEncodeUtil.GetMapedHairRID(hairRid);
                                    }
                                    // The "02" suffix is added only when the (possibly remapped)
                                    // ID starts with "05" or "06". Example: colour mode with rid
                                    // "0512" gives "hair_p/051202", while rid "0312" gives
                                    // "hair_p/0312".
                                    if (index_str != null && (index_str.startsWith("05") || index_str.startsWith("06")
                                            )) {
                                        encoder.addHeadAttachment(bgPath + "/" + index_str + "02");
                                    } else {
                                        encoder.addHeadAttachment(bgPath + "/" + index_str);
                                    }
                                    Matrix matrix = map.get("hair");
                                    if (matrix != null) {
                                        encoder.addHeadTransform("hair", matrix);
                                        Print.e("RequestEncoder", "RequestEncoder", bgPath + "/" + matrix.toString());
                                    }
                                    Print.e("RequestEncoder", "RequestEncoder", bgPath + "/" + index_str + "02");
                                }
                                // The remaining attachments share one pattern: in colour mode the
                                // ID goes through GetMapedColorRID, then "<part>/<id>02" is added.
                                // A matrix under the same key, if present, is added as that part's
                                // head transform.
                                final String cheekRid = headInfo.attachmentMap.get("cheek");
                                if (cheekRid != null) {
                                    String index_str = cheekRid;
                                    if (isColor) {
                                        index_str = ComicEncodeUtil.GetMapedColorRID(index_str);
                                    }
                                    encoder.addHeadAttachment("cheek" + "/" + index_str + "02");
                                    Matrix matrix = map.get("cheek");
                                    if (matrix != null) {
                                        encoder.addHeadTransform("cheek", matrix);
                                        Print.e("RequestEncoder", "RequestEncoder", "cheek" + "/" + matrix.toString());
                                    }
                                    Print.e("RequestEncoder", "RequestEncoder", "cheek" + "/" + index_str + "02");
                                }
                                final String glassesRid = headInfo.attachmentMap.get("glasses");
                                if (glassesRid != null) {
                                    String index_str = glassesRid;
                                    if (isColor) {
                                        index_str = ComicEncodeUtil.GetMapedColorRID(index_str);
                                    }
                                    encoder.addHeadAttachment("glasses" + "/" + index_str + "02");
                                    Matrix matrix = map.get("glasses");
                                    if (matrix != null) {
                                        encoder.addHeadTransform("glasses", matrix);
                                        Print.e("RequestEncoder", "RequestEncoder", "glasses" + "/" + matrix.toString());
                                    }
                                    Print.e("RequestEncoder", "RequestEncoder", "glasses" + "/" + index_str + "02");
                                }
                                final String eyesRid = headInfo.attachmentMap.get("eyes");
                                if (eyesRid != null) {
                                    String index_str = eyesRid;
                                    if (isColor) {
                                        index_str = ComicEncodeUtil.GetMapedColorRID(index_str);
                                    }
                                    encoder.addHeadAttachment("eyes" + "/" + index_str + "02");
                                    Matrix matrix = map.get("eyes");
                                    if (matrix != null) {
                                        encoder.addHeadTransform("eyes", matrix);
                                        Print.e("RequestEncoder", "RequestEncoder", "eyes" + "/" + matrix.toString());
                                    }
                                    Print.e("RequestEncoder", "RequestEncoder", "eyes" + "/" + index_str + "02");
                                }
                                // This attachment is read and its transform looked up under the
                                // key "eyebows", while the resource path is written under
                                // "eyebrows/". Both spellings are used as they stand.
                                final String browsRid = headInfo.attachmentMap.get("eyebows");
                                if (browsRid != null) {
                                    String index_str = browsRid;
                                    if (isColor) {
                                        index_str = ComicEncodeUtil.GetMapedColorRID(index_str);
                                    }
                                    encoder.addHeadAttachment("eyebrows" + "/" + index_str + "02");
                                    Matrix matrix = map.get("eyebows");
                                    if (matrix != null) {
                                        encoder.addHeadTransform("eyebows", matrix);
                                        Print.e("RequestEncoder", "RequestEncoder", "eyebrows" + "/" + matrix.toString());
                                    }
                                    Print.e("RequestEncoder", "RequestEncoder", "eyebrows" + "/" + index_str + "02");
                                }
                                final String beardRid = headInfo.attachmentMap.get("beard");
                                if (beardRid != null) {
                                    String index_str = beardRid;
                                    if (isColor) {
                                        index_str = ComicEncodeUtil.GetMapedColorRID(index_str);
                                    }
                                    encoder.addHeadAttachment("beard" + "/" + index_str + "02");
                                    Matrix matrix = map.get("beard");
                                    if (matrix != null) {
                                        encoder.addHeadTransform("beard", matrix);
                                        Print.e("RequestEncoder", "RequestEncoder", "beard" + "/" + matrix.toString());
                                    }
                                    Print.e("RequestEncoder", "RequestEncoder", "beard" + "/" + index_str + "02");
                                }
                                final String accessoriesRid = headInfo.attachmentMap.get("accessories");
                                if (accessoriesRid != null) {
                                    String index_str = accessoriesRid;
                                    if (isColor) {
                                        index_str = ComicEncodeUtil.GetMapedColorRID(index_str);
                                    }
                                    encoder.addHeadAttachment("accessories" + "/" + index_str + "02");
                                    Matrix matrix = map.get("accessories");
                                    if (matrix != null) {
                                        encoder.addHeadTransform("accessories", matrix);
                                        Print.e("RequestEncoder", "RequestEncoder", "accessories" + "/" + matrix.toString());
                                    }
                                    Print.e("RequestEncoder", "RequestEncoder", "accessories" + "/" + index_str + "02");
                                }
                                final String earringRid = headInfo.attachmentMap.get("earring");
                                if (earringRid != null) {
                                    String index_str = earringRid;
                                    if (isColor) {
                                        index_str = ComicEncodeUtil.GetMapedColorRID(index_str);
                                    }
                                    encoder.addHeadAttachment("earring" + "/" + index_str + "02");
                                    Matrix matrix = map.get("earring");
                                    if (matrix != null) {
                                        encoder.addHeadTransform("earring", matrix);
                                        Print.e("RequestEncoder", "RequestEncoder", "earring" + "/" + matrix.toString());
                                    }
                                    Print.e("RequestEncoder", "RequestEncoder", "earring" + "/" + index_str + "02");
                                }
                                final String expressionRid = headInfo.attachmentMap.get("expression");
                                if (expressionRid != null) {
                                    String index_str = expressionRid;
                                    if (isColor) {
                                        index_str = ComicEncodeUtil.GetMapedColorRID(index_str);
                                    }
                                    encoder.addHeadAttachment("expression" + "/" + index_str + "02");
                                    Matrix matrix = map.get("expression");
                                    if (matrix != null) {
                                        encoder.addHeadTransform("expression", matrix);
                                        Print.e("RequestEncoder", "RequestEncoder", "expression" + "/" + matrix.toString());
                                    }
                                    Print.e("RequestEncoder", "RequestEncoder", "expression" + "/" + index_str + "02");
                                }


                                // face image
                                if (!isColor) {
                                    FaceStoreItem faceStoreItem = headManager.getFaceItem(headID);
                                    // A missing face source reports onFailed and returns from
                                    // doPackage entirely, so no file is written for the request
                                    // and no further heads are encoded.
                                    if (faceStoreItem.monoFaceSource == null) {
                                        onAnimFileSavedCallback.onFailed();
                                        return;
                                    }
                                    ByteArrayInputStream bais = new ByteArrayInputStream(faceStoreItem.monoFaceSource);
                                    encoder.addHeadAttachment(bais);
                                    // The stream is closed right after addHeadAttachment returns.
                                    bais.close();
                                } else {
                                    FaceStoreItem faceStoreItem = headManager.getFaceItem(headID);
                                    if (faceStoreItem.colorFaceSource == null) {
                                        onAnimFileSavedCallback.onFailed();
                                        return;
                                    }
                                    ByteArrayInputStream bais = new ByteArrayInputStream(faceStoreItem.colorFaceSource);
                                    encoder.addHeadAttachment(bais);
                                    bais.close();
                                }


                                // Colour heads other than coreVersion 4 also get per-layer skin
                                // tints from skinMap, and each of those layers is made visible. A
                                // failure here is printed and ignored, so the head block is still
                                // closed.
                                if (isColor && headInfo != null && headInfo.coreVersion != 4) {
                                    /*fix skincolor*/
                                    try {
                                        final GenderColors genderColor = SkinManager.ins(dataManager, context).getGenderColor(headInfo.skinColorID);
                                        final SkinColorItem colorItem = headInfo.getGender() == 0 ? genderColor.maleColor : genderColor.femaleColor;
                                        for (String key : colorItem.skinMap.keySet()) {
                                            encoder.addHeadTint(key, RenderManager.ColorArrToFloatArr(colorItem.skinMap.get(key)));
                                            encoder.addLayerVisibility(key, true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The face and head transforms are added last, after the face
                                // image and skin tints, each only when the map has an entry.
                                Matrix matrix = map.get("face");
                                if (matrix != null) {
                                    encoder.addHeadTransform("face", matrix);
                                    Print.e("RequestEncoder", "RequestEncoder", "face" + "/" + matrix.toString());
                                }
                                matrix = map.get("head");
                                if (matrix != null) {
                                    encoder.addHeadTransform("head", matrix);
                                    Print.e("RequestEncoder", "RequestEncoder", "head" + "/" + matrix.toString());
                                }
                            }
                            encoder.endHead(animStr);
                            len += 1;
                            Print.e("RequestEncoder","RequestEncoder","endHead:"+animStr);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        // A null output file from the head manager fails the whole request.
        File fileAnim = headManager.GetOutputAnimFileStream();
        if (fileAnim != null) {
            // try-with-resources closes the stream. A write error reports onFailed and returns
            // before onSaved.
            try (FileOutputStream fos = new FileOutputStream(fileAnim)) {
                encoder.write(fos);
            } catch (Exception ex) {
                ex.printStackTrace();
                onAnimFileSavedCallback.onFailed();
                return;
            }
            Print.e("RequestEncoder", "RequestEncoder", "Total:" + len);
            // onSaved receives the written file. It is reached even when len is 0, e.g. when
            // headStrs was null or every head failed.
            onAnimFileSavedCallback.onSaved(fileAnim);
        } else {
            onAnimFileSavedCallback.onFailed();
        }
    }
}
