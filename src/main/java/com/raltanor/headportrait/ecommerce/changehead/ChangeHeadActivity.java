/*
 * Runs the screen where the user picks which stored heads fill the head slots of one product
 * resource. The resource description comes from a JSON extra or, for web callers, from a server
 * request. refreshRender then resolves the animation file, places each head on the render thread
 * and shows the rendered bitmap in ChangeHeadView. Touch callbacks record the tapped slot and its
 * head in selectedPartId, selectedHeadStr and headStrs. changeHead, openCamera and the dressing
 * screen read those fields. Closing goes through finish, which refuses to close quietly while any
 * slot has no stored head info.
 */
package com.raltanor.headportrait.ecommerce.changehead;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.entities.remote.ContentExtend;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.datas.entities.remote.LayerInfo;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.datas.listeners.OnGetResourceInfosListener;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.headportrait.CameraActivityUtil;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.activities.CameraActivity;
import com.raltanor.headportrait.changebody.constanst.PositionConstanst;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.customview.HeadBoderImageView;
import com.raltanor.headportrait.changebody.entities.remote.RemoteHeadInfoUtil;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.comicinfo.customviews.WatermarkView;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.dressing.DressingActivity;
import com.raltanor.headportrait.dressing.DressingDataManager;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductDetailsInfo;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.util.ChangeSelfUtils;
import com.raltanor.headportrait.set.util.FaceUIDManager;
import com.raltanor.headportrait.set.util.model.RemoteFaceUID;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.entities.ResourceDataItem;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ChangeHeadActivity extends BaseActivity {

    // UI
    @ViewById
    ChangeHeadView changeHeadView;
    @ViewById
    HeadBoderImageView borderImageView;
    @ViewById
    ImageView topImageView;
    @ViewById
    ImageView actionImageView;


    // Data
    @Extra
    String resourceId;
    @Extra
    int mode; // 0: single head, 1: group of heads
    @Extra
    String callerFrom;
    @Extra
    String resourceDataJson;
    @Extra
    String productDetailsJson;
    @ViewById
    View overlayView;
    @ViewById
    RelativeLayout rootLayout;

    /**
     * Created in afterViews and used both on the UI thread and inside render-thread callbacks.
     */
    private RenderManager renderManager;
    /**
     * Head ID currently shown in the selected slot. It is null when no slot is selected and
     * becomes the new ID after a successful changeHead.
     */
    private String selectedHeadStr;
    /**
     * Item UUID of the touched slot, compared against entries of headStrs and against Header.Index
     * minus one in changeHead.
     */
    private String selectedPartId;
    /**
     * Slot names copied from ChangeHeadView on a touch. It is null when nothing is selected, which
     * makes changeHead return false.
     */
    private String[] headStrs;
    /**
     * Header metadata for the resource. It is null until a load finishes, and while null both
     * changeHead and the validation in finish are skipped.
     */
    private List<Header> headerList;
    /**
     * Absolute animation path from the last successful path lookup, handed to the dressing screen.
     */
    private String animationPath;
    private EcommerceHeadList headList;
    /**
     * When true, the next render reorders stored heads into their slots and auto-selects the first
     * slot. The UI-thread step of each render resets it to false.
     */
    private boolean firstLoad;
    /**
     * Head IDs computed in finish and passed to the web listener by finishAndNotify, so finish
     * must run first.
     */
    private List<String> resultHeadStrs;
    /**
     * Set only by the done button. For web callers it decides whether finish really closes or just
     * resets the selection.
     */
    private boolean finishRequested;

    /**
     * Reused for every render on the render thread. It holds the scale-and-crop applied to
     * black-and-white bitmaps, and identity for color ones.
     */
    private Matrix adjustMatrix;
    private Paint bitmapPaint;

    @Click
    void onBackClick(View v) {
        MCEventManager.inst.EventLog(EventTypes.ChangeHead_Btn_Back);
        finishAndNotify();
    }

    @Click
    void onCameraClick(View v) {
        openCamera();
    }

    /**
     * Leaves the list's edit mode and hides the action button that onEnterDeleteMode showed.
     */
    @Click
    void onActionClick(View v) {
        actionImageView.setVisibility(View.INVISIBLE);
        headList.exitEditMode();
    }

    @Click
    void onDoneClick(View v) {
        finishRequested = true;
        finishAndNotify();
    }

    /**
     * finish runs before the listener so that resultHeadStrs is filled first. The listener is
     * still called when finish shows the unfinished-heads dialog instead of closing.
     */
    private void finishAndNotify() {
        finish();
        if ("callerFromWeb".equals(callerFrom) && ChangeSelfUtils.listener != null) {
            ChangeSelfUtils.listener.changeFinsh(resultHeadStrs);
        }
    }

    /**
     * Checks that every slot maps to stored head info before allowing the screen to close. If any
     * slot lacks it, a stay-or-leave dialog is shown and nothing else happens until the user
     * picks.
     */
    @Override
    public void finish() {
        // Both arrays come from completed loads. Before a resource has loaded there is nothing to
        // validate, so the screen closes directly.
        if (changeHeadView.headStrs != null && headerList != null) {
            resultHeadStrs = HeadManagerUtil.getHeadIdList(resourceId, changeHeadView.headStrs, headerList, mode);
            boolean saveError = false;
            // Walks every slot of the view and assumes getHeadIdList returns at least that many
            // IDs. A single missing HeadInfoBean is enough to flag the save as unfinished.
            for (int i = 0; i < changeHeadView.headStrs.length; i++) {
                String headID = resultHeadStrs.get(i);
                HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headID);
                if (headInfo == null) {
                    saveError = true;
                }
            }
            if (saveError) {
                MaterialDialogUtils.createBuilder(this)
                        .setMessage(R.string.shop_product_productpage_editface_leave_notfinished_popup)
                        .setNegativeButton(R.string.shop_product_productpage_editface_leave_notfinished_popup_stay, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton(R.string.shop_product_productpage_editface_leave_notfinished_popup_leave, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Leaving discards the pending order, the group role map and the
                                // e-commerce cache, then calls the base finish to bypass this
                                // validation. Only non-web callers get the product page reloaded.
                                HeadManager.getInstance().removeAllOrders();
                                HeadManager.getInstance().clearHeadGroupRoleMap();
                                HeadManager.getInstance().clearEcommerceCache();
                                ChangeHeadActivity.super.finish();
                                if ("callerFromWeb".equals(callerFrom)) {
                                    return;
                                }
                                if (CustomProductActivity.currentActivity != null) {
                                    CustomProductActivity.currentActivity.reloadDetail();
                                }
                            }
                        })
                        .show();
                return;
            }
            // Group mode drops the stored head order once a valid result has been read.
            if (mode == 1) {
                HeadManager.getInstance().removeAllOrders();
            }
            // A web caller closing without the done button does not leave. The view switches to
            // the first stored head and the list is refreshed instead.
            if ("callerFromWeb".equals(callerFrom) && !finishRequested) {
                changeHead(HeadManagerUtil.getHeadInfoList().get(0).headUID);
                if (headList != null) {
                    headList.refresh();
                    headList.showAndSelectHead();
                }
            } else {
                super.finish();
                if (CustomProductActivity.currentActivity != null) {
                    CustomProductActivity.currentActivity.reloadDetail();
                }
            }
        } else {
            super.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the renderer, the head list and the view before loading data, because refreshRender
     * returns early while the view is not initialised.
     */
    @AfterViews
    void afterViews() {
        BaseActivityUtils.setupShadow(findViewById(R.id.shadow_view), 2);
        // A render surface specific to this screen, shared with the render-thread callbacks below.
        renderManager = RenderManager.CreateInstance("SURFACE_ID_ECOMMERCE", this, MCRenderClientProvider.instance);
        adjustMatrix = new Matrix();
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);

        changeHeadView.watermarkView = (WatermarkView) findViewById(R.id.watermark_view);
        headList = new EcommerceHeadList(this, findViewById(R.id.change_head_layout), headDelegate);
        headList.hideEditBar();

        // The view can already be initialised, for example when the activity is brought back to
        // the front, so initAll runs only once.
        if (!changeHeadView.isInited()) {
            changeHeadView.initAll(ChangeHeadView.HeadBoaderType.Comic, borderImageView, viewListener);
        }
        changeHeadView.setResID(resourceId);

        // Forces the first render to reorder heads and select the first slot.
        firstLoad = true;
        if ("callerFromWeb".equals(callerFrom)) {
            loadForWeb();
        } else {
            loadLocalResource();
        }
    }

    /**
     * Bridges the head list to this activity. A tap on a head becomes changeHead, and re-tapping
     * the selected head opens dressing.
     */
    private ChangeHeadDelegate headDelegate = new ChangeHeadDelegate() {
        @Override
        public void onNoHeadsAvailable() {
            ChangeHeadActivity.this.openCamera();
        }

        @Override
        public String getCurrentHeadId() {
            return selectedHeadStr;
        }

        @Override
        public boolean canSelectHead(String headStr) {
            return ChangeHeadActivity.this.changeHead(headStr);
        }

        @Override
        public void onHeadAlreadySelected() {
            ChangeHeadActivity.this.openDressing();
        }

        // Persists the edited head set, then rebuilds from scratch. Setting firstLoad makes the
        // next render reorder heads and auto-select again.
        @Override
        public void onHeadsChanged() {
            actionImageView.setVisibility(View.INVISIBLE);
            HeadManager.getInstance().saveHeadInfos();
            firstLoad = true;
            // The caches are cleared and the heads removed on the render thread, so this happens
            // in order with renders already queued there and before refreshRender queues the next
            // one.
            RenderThread.GetInstance().onRT(new OnRTListener() {
                @Override
                public void onRenderThread() {
                    HeadManager.getInstance().clearHeadGroupRoleMap();
                    HeadManager.getInstance().clearEcommerceCache();
                    renderManager.removeAllHeads();
                    refreshRender();
                }
            });
            if (headList != null) {
                headList.refresh();
                headList.notifyAdapterChanged();
                headList.showAndSelectHead();
                headList.hideEditBar();
            }
        }

        @Override
        public void onEnterDeleteMode() {
            actionImageView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Keeps the selection fields in step with touches on the rendered image.
     */
    private ChangeHeadView.ChangeHeadViewListener viewListener = new ChangeHeadView.ChangeHeadViewListener() {
        @Override
        public void onHeadTouchUp(ChangeHeadView self, String headStr, String itemUUID, String actorID, float[] matrix, boolean refreshProfile) {
            // A non-null item UUID means a slot was hit. Its slot names, UUID and actor ID become
            // the current selection, which changeHead and openCamera use.
            if (itemUUID != null) {
                headStrs = self.headStrs;
                borderImageView.setVisibility(View.VISIBLE);
                selectedPartId = itemUUID;
                selectedHeadStr = actorID;
                headList.showAndSelectHead();
            } else {
                // A miss during a profile refresh keeps the current selection. Any other miss
                // clears all three selection fields and hides the border and edit bar.
                if (refreshProfile) {
                    return;
                }
                selectedHeadStr = null;
                selectedPartId = null;
                headStrs = null;
                borderImageView.setVisibility(View.INVISIBLE);
                headList.hideEditBar();
            }
        }

        @Override
        public void onHeadSelected(ChangeHeadView view, String headId, String itemUUID, String actorID, float x, float y) {
        }

        @Override
        public boolean isTouchEnabled() {
            return true;
        }

        @Override
        public void onHeadSwitched(String headId) {

        }

        @Override
        public void onHeadDeselected(String headId) {

        }
    };

    /**
     * Registers each PsHeadUID-to-FaceUID pair from the server. A null set is ignored, but its
     * Items list is expected to be non-null.
     */
    private void addFaceUids(RemoteFaceUID faceUIDSet) {
        if (faceUIDSet != null) {
            List<RemoteFaceUID.FaceInfo> faceInfoList = faceUIDSet.Items;
            for (RemoteFaceUID.FaceInfo faceInfo : faceInfoList) {
                FaceUIDManager.getInstance().addItemMap(faceInfo.PsHeadUID, faceInfo.FaceUID);
            }
        }
    }

    /**
     * The JSON extra supplies the whole resource description, including the header list, so no
     * network request is needed.
     */
    private void loadLocalResource() {
        ResourceDataItem resourceDataItem = Util.parseObject(resourceDataJson, ResourceDataItem.class);
        headerList = resourceDataItem.headIndexInfo;
        changeHeadView.resourceData = resourceDataItem;
        refreshRender();
    }

    /**
     * Fetches one resource by ID, builds a ResourceDataItem from it and renders. A failed request
     * does nothing, so the screen stays empty.
     */
    private void loadRemoteResource() {
        List<String> resourceIds = new ArrayList<>();
        resourceIds.add(resourceId);
        DataManager.Inst(this).getResourceInfos(this, resourceIds, new OnGetResourceInfosListener() {
            @Override
            public void OnSuccess(List<ResourceLst> resourceLsts) {
                ResourceLst m = resourceLsts.get(0);
                // Header metadata comes from the resource's own ContentExtend, unlike the variant
                // below that takes headers from the product details.
                headerList = m.ContentExtend != null ? m.ContentExtend.Header : null;
                ResourceDataItem dataItem = new ResourceDataItem();
                dataItem.resourceLst = m;
                try {
                    dataItem.language = LanguageManager.getLanguage();
                    dataItem.authInfo = m.ArtInfo.NickName;
                    dataItem.realName = m.ArtInfo.RealName;
                    dataItem.title = m.RTitle;
                    dataItem.detail = m.AuthorFeeling;
                    dataItem.direct = ResourceDataItem.Direct.PORTRAIT;

                    ContentExtend extend = m.ContentExtend;
                    if (extend != null) {
                        dataItem.layoutInfo = extend.LayerInfo;
                        dataItem.headIndexInfo = extend.Header;
                        dataItem.fontSize = extend.FontSize;

                        // Adding 360 before the modulo turns angles down to -360 into the 0–359
                        // range. For example, -90 becomes 270 and maps to LANDSCAPE_CCW. The
                        // direction changes only when IsTurn is set, and other angles stay
                        // PORTRAIT.
                        int rotateAngle = (extend.Angle + 360) % 360;
                        if (extend.IsTurn) {
                            if (rotateAngle == 90) {
                                dataItem.direct = ResourceDataItem.Direct.LANDSCAPE_CW;
                            } else if (rotateAngle == 180) {
                                dataItem.direct = ResourceDataItem.Direct.PORTRAIT_REV;
                            } else if (rotateAngle == 270) {
                                dataItem.direct = ResourceDataItem.Direct.LANDSCAPE_CCW;
                            }
                        }
                        // A non-empty hex color is ORed onto opaque black. For example, "FF8800"
                        // gives 0xFFFF8800. A bad hex string keeps plain opaque black.
                        if (extend.Color != null && !extend.Color.isEmpty()) {
                            int color = 0xFF000000;
                            try {
                                color = Color.rgb(0, 0, 0) | Integer.parseInt(extend.Color, 16);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Alpha is parsed as decimal. If parsing throws, the outer catch skips
                            // the border color, but fields already assigned stay set.
                            dataItem.setBorderColor(Integer.parseInt(extend.Alpha), color);
                        } else {
                            // Without a color the border is opaque black with alpha 0x41.
                            int color = 0xFF000000;
                            dataItem.setBorderColor(0x41, color);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                changeHeadView.resourceData = dataItem;
                refreshRender();
            }

            @Override
            public void OnFaild(ServerErrorTypes errorType) {

            }
        });
    }

    /**
     * Same as loadRemoteResource, except that headerList comes from the given product-detail
     * headers. The item's headIndexInfo still comes from the resource's ContentExtend.
     */
    private void loadRemoteResourceWithHeaders(final List<Header> headers) {
        List<String> resourceIds = new ArrayList<>();
        resourceIds.add(resourceId);
        DataManager.Inst(this).getResourceInfos(this, resourceIds, new OnGetResourceInfosListener() {
            @Override
            public void OnSuccess(List<ResourceLst> resourceLsts) {
                ResourceLst m = resourceLsts.get(0);
                headerList = headers;
                ResourceDataItem dataItem = new ResourceDataItem();
                dataItem.resourceLst = m;
                try {
                    dataItem.language = LanguageManager.getLanguage();
                    dataItem.authInfo = m.ArtInfo.NickName;
                    dataItem.realName = m.ArtInfo.RealName;
                    dataItem.title = m.RTitle;
                    dataItem.detail = m.AuthorFeeling;
                    dataItem.direct = ResourceDataItem.Direct.PORTRAIT;

                    ContentExtend extend = m.ContentExtend;
                    if (extend != null) {
                        dataItem.layoutInfo = extend.LayerInfo;
                        dataItem.headIndexInfo = extend.Header;
                        dataItem.fontSize = extend.FontSize;

                        int rotateAngle = (extend.Angle + 360) % 360;
                        if (extend.IsTurn) {
                            if (rotateAngle == 90) {
                                dataItem.direct = ResourceDataItem.Direct.LANDSCAPE_CW;
                            } else if (rotateAngle == 180) {
                                dataItem.direct = ResourceDataItem.Direct.PORTRAIT_REV;
                            } else if (rotateAngle == 270) {
                                dataItem.direct = ResourceDataItem.Direct.LANDSCAPE_CCW;
                            }
                        }
                        if (extend.Color != null && !extend.Color.isEmpty()) {
                            int color = 0xFF000000;
                            try {
                                color = Color.rgb(0, 0, 0) | Integer.parseInt(extend.Color, 16);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dataItem.setBorderColor(Integer.parseInt(extend.Alpha), color);
                        } else {
                            int color = 0xFF000000;
                            dataItem.setBorderColor(0x41, color);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                changeHeadView.resourceData = dataItem;
                refreshRender();
            }

            @Override
            public void OnFaild(ServerErrorTypes errorType) {

            }
        });
    }

    /**
     * Request 101 comes back from the camera, and only a successful capture continues into
     * dressing. Request 102 comes back from dressing and is handled whatever its result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            openDressing();
        } else if (requestCode == 102) {
            // With a single head, leave directly after dressing.
            if (headStrs != null && headStrs.length == 1) {
                // Clearing finishRequested means a web caller gets its selection reset here rather
                // than the screen closing.
                finishRequested = false;
                finish();
            } else {
                if (headList != null) {
                    headList.refresh();
                    headList.showAndSelectHead();
                    headList.hideEditBar();
                }
                firstLoad = true;
                changeHead(HeadManagerUtil.getHeadInfoList().get(0).headUID);
            }
        }
    }

    /**
     * Does nothing until the view is initialised and resource data is set. Otherwise it resolves
     * the local animation path for the resource (color or black-and-white) and does the rendering
     * on the render thread.
     */
    private void refreshRender() {
        if (changeHeadView == null || !changeHeadView.isInited() || changeHeadView.resourceData == null) {
            return;
        }
        // Chooses both the material variant that is fetched and how the rendered bitmap is
        // post-processed below.
        final boolean isColor = DataUtil.isColor(resourceId);

        ResourceLst resLst = changeHeadView.resourceData.resourceLst;
        MaterialBean materialBean = new MaterialBean();
        materialBean.resID = resLst.Name;
        materialBean.version = resLst.Version;
        materialBean.materialColorPath = DataManager.Inst(context).realDataPath(resLst.ColorSourcePath);
        materialBean.materialBlackPath = DataManager.Inst(context).realDataPath(resLst.BlackSourcePath);
        // Path lookup failures and slow-download notices are ignored, so no render happens in
        // those cases.
        DataManager.Inst(context).getDataPathById(context, materialBean, false, isColor, false, new OnGetDataPathListener() {
            @Override
            public void OnSuccess(String obj) {
                onPathReady(obj);
            }

            public void onPathReady(final String path) {
                ChangeHeadActivity.this.animationPath = path;
                // The whole render closure runs on the render thread. Only the bitmap hand-off
                // below goes back to the UI thread.
                RenderThread.CreateInstance().onRender(new OnRenderListener() {
                    @Override
                    public void onRender(GLContext glContext, GLRenderTarget mainRenderTarget) {
                        LayerInfo layerInfo = null;
                        List<Header> headerInfo = null;
                        if (changeHeadView.resourceData != null) {
                            layerInfo = changeHeadView.resourceData.layoutInfo;
                            headerInfo = changeHeadView.resourceData.headIndexInfo;
                        }
                        Animation animation = renderManager.setAnimationResAbsPath(path);
                        if (layerInfo != null) {
                            animation.showLayers(layerInfo.LayerName);
                        }

                        // This local array shadows the field of the same name. Everything below,
                        // including the UI-thread step, uses the animation's own slots.
                        String[] headStrs = HeadManager.GetHeadStrs(animation);

                        // Old slot-to-head mappings are cleared so that each slot is set afresh
                        // from headIDs.
                        renderManager.clearAllMappedHeadStr();
                        if (headStrs != null) {
                            List<String> headIDs = HeadManagerUtil.getHeadIdList(resourceId, headStrs, headerInfo, mode);
                            // On a first load, slots whose head has no info or is a star face get
                            // an empty placeholder, and their IDs are appended after all slots.
                            // For example, [a, b, c] with b missing becomes [a, "", c, b], and
                            // that order is stored for the resource.
                            if (firstLoad) {
                                List<String> newHeadIDs = new ArrayList<>();
                                List<String> defaultHeadIDs = new ArrayList<>();
                                for (int j = 0; j < headStrs.length; j++) {
                                    String headID = headIDs.get(j);
                                    HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headID);
                                    if (headInfo == null || headInfo.isStarFace) {
                                        newHeadIDs.add("");
                                        defaultHeadIDs.add(headID);
                                    } else {
                                        newHeadIDs.add(headID);
                                    }
                                }
                                newHeadIDs.addAll(defaultHeadIDs);
                                if (mode == 0) {
                                    HeadManager.getInstance().putHeadOrderMap(resourceId, newHeadIDs, HeadTag.Ecommerce);
                                } else {
                                    HeadManager.getInstance().putHeadOrderMap(resourceId, newHeadIDs, HeadTag.Group_EcommerceTag);
                                }
                                headIDs = newHeadIDs;
                            }
                            // Only the first headStrs.length IDs are rendered, so IDs appended
                            // after the slots are stored but not drawn. A failure on one slot is
                            // caught so that the remaining slots still load.
                            for (int j = 0; j < headStrs.length; j++) {
                                String head = headStrs[j];
                                if (j < headIDs.size()) {
                                    String headID = headIDs.get(j);
                                    try {
                                        // Empty or null IDs render the default head through
                                        // setupHead's null branch.
                                        if (headID == null || headID.equals("")) {
                                            setupHead(null, head, isColor);
                                        } else {
                                            setupHead(headID, head, isColor);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        renderManager.configAnimation(isColor);
                        changeHeadView.initHeadTransAndID(renderManager);
                        updateRenderScale(changeHeadView);

                        // Reads the finished frame back from the GL render target as a bitmap.
                        Bitmap bitmap = renderManager.getBitmap(glContext, mainRenderTarget, 0, ColorManager.BACKGROUND_COLOR_BLACK_WHITE, ColorManager.headAndBodyColorBL);
                        // Black-and-white output is scaled to the target height and centred
                        // horizontally. With a hypothetical 1000x1000 source and 600x800 target,
                        // scale is 0.8, the scaled width is 800, and x shifts by -100.
                        if (!isColor) {
                            Bitmap scaledBitmap = Bitmap.createBitmap((int)PositionConstanst.targetWidth, (int)PositionConstanst.targetHeight, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(scaledBitmap);
                            float sourceH = PositionConstanst.targetHeight;
                            float scale = sourceH / PositionConstanst.sourceHeight;
                            adjustMatrix.reset();
                            adjustMatrix.postScale(scale, scale);
                            adjustMatrix.postTranslate(-(scale * PositionConstanst.sourceWidth - PositionConstanst.targetWidth) / 2, 0);
                            canvas.drawBitmap(bitmap, adjustMatrix, bitmapPaint);
                            bitmap.recycle();
                            bitmap = scaledBitmap;
                            // The view gets the same matrix so that touch coordinates can be
                            // mapped back to the unscaled render.
                            changeHeadView.setAdjustSizeMatrix(adjustMatrix);
                        } else {
                            // Color output is used as is, so the view gets an identity adjustment.
                            adjustMatrix.reset();
                            changeHeadView.setAdjustSizeMatrix(adjustMatrix);
                        }
                        final Bitmap finalBitmap = bitmap;
                        // View sizes and image updates must be read and applied on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                float toImageWidth = PositionConstanst.targetWidth;
                                float toImageHeight = PositionConstanst.targetHeight;
                                float changeHeadViewWidth = changeHeadView.getWidth();
                                float changeHeadViewHeight = changeHeadView.getHeight();
                                float changeHeadScaleW = changeHeadViewWidth / toImageWidth;
                                float changeHeadScaleH = changeHeadViewHeight / toImageHeight;
                                // Taking the larger ratio fills the view and crops the overflow
                                // evenly on both sides. For example, a 1080x1920 view showing a
                                // 600x800 image gives ratios 1.8 and 2.4, so the scale is 2.4 and
                                // x shifts by -(1440-1080)/2 = -180.
                                float changeHeadScale = Math.max(changeHeadScaleW, changeHeadScaleH);
                                Matrix matrix = new Matrix();
                                matrix.postScale(changeHeadScale, changeHeadScale);
                                matrix.postTranslate(-(toImageWidth * changeHeadScale - changeHeadViewWidth) / 2, -(toImageHeight * changeHeadScale - changeHeadViewHeight) / 2);

                                changeHeadView.setImageBitmap(finalBitmap);
                                changeHeadView.setImageMatrix(matrix);
                                changeHeadView.setAdjustShowMatrix(matrix);
                                changeHeadView.watermarkView.setVisibility(View.VISIBLE);

                                // Auto-selects the first slot only on a first load. firstLoad is
                                // then cleared, so later renders keep the user's selection.
                                if (firstLoad && headStrs != null && headStrs.length > 0) {
                                    String head = headStrs[0];
                                    changeHeadView.showSelectHead(head);
                                }
                                firstLoad = false;
                            }
                        });
                    }
                });
            }

            @Override
            public void OnFaild() {

            }

            @Override
            public void onDownloadSlow() {

            }
        });
    }

    /**
     * A null or unknown ID renders the default head attachments in that slot. A head already
     * loaded in the renderer is reused rather than reloaded. Otherwise its face image, any saved
     * transforms, and its attachments are set up.
     */
    private void setupHead(String headID, String head, boolean isColor) {
        HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headID);
        if (headInfo == null) {
            renderManager.setHeadSrc(null, null, head);
            renderManager.setHeadAttachmentsWithPath(HeadManager.getInstance().getDefaultHead(), null, isColor);
        } else {
            if (renderManager.isHeadLoaded(headID)) {
                renderManager.replaceLoadedHead(headID, head);
            } else {
                FaceStoreItem newItem = HeadManager.getInstance().getFaceItem(headID);
                renderManager.setHeadSrc(newItem, headID, head);

                Map<String, Matrix> transMap = MatrixObject.CreateMap(headInfo.transMap);
                if (!transMap.isEmpty()) {
                    renderManager.setHeadTrans(transMap, headID);
                }
                // Attachments are registered for both the color and the black-and-white variant,
                // whichever one this render uses.
                renderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headID, true);
                renderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headID, false);
            }
        }
    }

    /**
     * Gives the view the same fill-and-centre scale as the UI matrix so touches line up with
     * heads. The view height here includes the status bar height, unlike the UI-thread matrix.
     */
    private void updateRenderScale(ChangeHeadView changeHeadView) {
        float toImageWidth = PositionConstanst.targetWidth;
        float toImageHeight = PositionConstanst.targetHeight;
        float changeHeadViewWidth = changeHeadView.getWidth();
        float changeHeadViewHeight = changeHeadView.getHeight() + ScreenConstants.getScreenStatusBarHeight();
        float changeHeadScaleW = changeHeadViewWidth / toImageWidth;
        float changeHeadScaleH = changeHeadViewHeight / toImageHeight;
        float changeHeadScale = Math.max(changeHeadScaleW, changeHeadScaleH);

        changeHeadView.setRenderScale(changeHeadScale);
        changeHeadView.setRenderOffset(-(toImageWidth * changeHeadScale - changeHeadViewWidth) / 2, -(toImageHeight * changeHeadScale - changeHeadViewHeight) / 2);
    }

    /**
     * Hands the current selection to the camera flow through static fields of
     * CustomProductActivity. They must be set before the activity is started.
     */
    private void openCamera() {
        MCEventManager.inst.EventLog(EventTypes.ChangeHead_Btn_Camera);
        CustomProductActivity.currentResourceId = resourceId;
        CustomProductActivity.defaultHeadPath = selectedPartId;
        CustomProductActivity.headIds = headStrs;
        CustomProductActivity.defaultHeadId = selectedHeadStr;

        new SystemBlackToast(this, getResources().getString(R.string.now_make_text));

        Intent intent = new Intent(this, CameraActivity.class);
        // Reuses an existing camera activity by bringing it to the front instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(CameraActivityUtil.EXTRA_FROM, "shop");
        startActivityForResult(intent, 101);
    }

    /**
     * Puts the given head into the selected slot and swaps it with any slot that already held it.
     * It returns false when headers or slots are not loaded yet or the head is already selected,
     * and true after the order is stored and a re-render is queued.
     */
    public boolean changeHead(String headID) {
        if (headerList == null) {
            return false;
        }
        if (selectedHeadStr != null && selectedHeadStr.equals(headID)) {
            return false;
        }
        // Header indices are one-based while part IDs are zero-based strings, so Index 2 matches
        // part "1".
        Header header = null;
        for (Header header1 : headerList) {
            if ((header1.Index - 1 + "").equals(selectedPartId)) {
                header = header1;
                break;
            }
        }
        if (selectedHeadStr != null && selectedHeadStr.equals(headID)) {
            return false;
        }
        if (headStrs == null) {
            return false;
        }
        // Recomputed from the current stored order so that the swap works on fresh data.
        List<String> headIDs = HeadManagerUtil.getHeadIdList(resourceId, headStrs, headerList, mode);
        // Index of the selected part; the last index if it is not found
        int changeIndex = -1;
        for (String headStr : headStrs) {
            changeIndex++;
            if (headStr.equals(selectedPartId)) {
                break;
            }
        }
        int roleID = -1;
        int oldHeaderID = 0;
        // Finds where the chosen head currently sits. For example, with [A, B, C], B selected in
        // slot 1 and C chosen, slot 2 gets B and slot 1 gets C, giving [A, C, B].
        for (; oldHeaderID < headIDs.size(); oldHeaderID++) {
            if (headIDs.get(oldHeaderID).equals(headID)) {
                roleID = oldHeaderID;
                break;
            }
        }
        // When nothing was selected, the vacated slot gets the string "null" rather than a head
        // ID.
        if (roleID >= 0) {
            if (selectedHeadStr == null) {
                headIDs.set(roleID, "null");
            } else {
                headIDs.set(roleID, selectedHeadStr);
            }
        }
        // A head not found in the list is simply written into the selected slot and nothing is
        // swapped.
        headIDs.set(changeIndex, headID);

        if (mode == 0) {
            HeadManager.getInstance().putHeadOrderMap(resourceId, headIDs, HeadTag.Ecommerce);
        } else {
            HeadManager.getInstance().putHeadOrderMap(resourceId, headIDs, HeadTag.Group_EcommerceTag);
        }
        // Mirrors the swap in the group role map. The last key mapped to the chosen head receives
        // the previous head, and the selected header's role gets the new head.
        HashMap<Integer, String> headGroupRoleMap = HeadManager.getInstance().getHeadGroupRoleMap();
        if (headGroupRoleMap != null) {
            int keyToChange = -1;
            for (Integer key : headGroupRoleMap.keySet()) {
                if (headID.equals(headGroupRoleMap.get(key))) {
                    keyToChange = key;
                }
            }
            if (keyToChange >= 0) {
                HeadManager.getInstance().putHeadGroupRoleMap(keyToChange, selectedHeadStr);
            }
            if (header != null) {
                HeadManager.getInstance().putHeadGroupRoleMap(header.RoleID, headID);
            }
        }

        // The new head becomes the selection before rendering, so a second call with the same ID
        // returns false.
        selectedHeadStr = headID;
        refreshRender();
        return true;
    }

    /**
     * Dressing gets its context through static DressingDataManager fields. Its reload callback
     * saves head infos and re-renders on the render thread.
     */
    private void openDressing() {
        DressingDataManager.dressingType = DressingDataManager.DressingType.ECOMMERCE;
        DressingDataManager.delegate = new EcommerceDressingInterface(resourceId, headerList, animationPath, mode, new OnReloadListener() {
            @Override
            public void onReload() {
                try {
                    HeadManager.getInstance().saveHeadInfos();
                    // Re-render the heads on the render thread
                    RenderThread.GetInstance().onRT(new OnRTListener() {
                        @Override
                        public void onRenderThread() {
                            renderManager.removeAllHeads();
                            refreshRender();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The activity type is set statically before launch. The result comes back as request 102.
        Intent intent = new Intent(context, DressingActivity.class);
        DressingActivity.activityType = DressingActivity.DressingActivityType.ECOMMERCE;
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_in_hold);
    }

    /**
     * The face UID lookup and the resource load are started one after the other without waiting
     * for each other, so rendering does not depend on the lookup finishing.
     */
    private void loadForWeb() {
        // Face UIDs are registered only for this exact status code. Any other code, or a failure,
        // leaves the mappings unchanged.
        RemoteHeadInfoUtil.getFaceUIDInfoByHeadUIDs(HeadManagerUtil.getHeadUIDs(HeadTag.Ecommerce), new RemoteHeadInfoUtil.FaceUIDFinsh() {
            @Override
            public void finishSuccess(RemoteFaceUID faceUIDSet) {
                if (faceUIDSet.StatusCode == 4363701) {
                    addFaceUids(faceUIDSet);
                }
            }

            @Override
            public void finishFailed(ServerErrorTypes errorType) {
            }
        });

        // Single-head mode takes headers from the resource itself, while group mode takes them
        // from the product details JSON extra.
        if (mode == 0) {
            loadRemoteResource();
        } else {
            ProductDetailsInfo productDetailsInfo = Util.parseObject(productDetailsJson, ProductDetailsInfo.class);
            loadRemoteResourceWithHeaders(productDetailsInfo.mBannerBean.header);
        }
    }
}
