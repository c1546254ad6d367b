/*
 * Displays a product artwork with user heads rendered into its head slots, and lets the user
 * choose which saved head fills each slot before leaving for the camera or the dressing screen.
 * onCreate binds views and reads intent extras. initContent then fills
 * changeHeadView.resourceData, either from the network or from JSON in the intent, and calls
 * renderHeads. renderHeads resolves a local data path, draws on the render thread, maps head ids
 * onto slot keys and posts the bitmap to the UI thread. The touch listener records the selected
 * slot and head, and selectHead, openCamera and the list delegate read them. The overridden finish
 * checks for unfilled slots and computes the head order handed to ChangeSelfUtils.listener.
 */
package com.raltanor.headportrait.ecommerce.changehead.webchangehead;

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
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.comicinfo.customviews.WatermarkView;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.dressing.DressingActivity;
import com.raltanor.headportrait.dressing.DressingDataManager;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.ecommerce.changehead.ChangeHeadDelegate;
import com.raltanor.headportrait.ecommerce.changehead.EcommerceDressingInterface;
import com.raltanor.headportrait.ecommerce.changehead.EcommerceHeadList;
import com.raltanor.headportrait.ecommerce.changehead.OnReloadListener;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductDetailsInfo;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.util.ChangeSelfUtils;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.RequestResID;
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

/**
 * 负责换头页
 */
public class ChangeHeadWebGroupActivity extends BaseActivity {
    private View goBackButton;
    private View cameraButton;
    private View finishButton;
    private ChangeHeadView changeHeadView;
    private HeadBoderImageView headBorderView;
    private ImageView changeHeadBgImage;
    private ImageView bgDeleteView;
    private EcommerceHeadList headList;
    private RenderManager renderManager;
    /**
     * Id of the head in the currently touched slot. The touch listener sets it and clears it to
     * null on a tap outside any head. selectHead compares against it and then overwrites it.
     */
    private String currentHeadId;
    private String resourceDataJson;
    private String resourceId;
    private String productInfo;
    private int productType;
    /**
     * Slot keys copied from changeHeadView when a head is touched, or null when nothing is
     * selected. The render callback uses its own local array of the same name instead of this
     * field.
     */
    private String[] headStrs;
    private String resourcePath;
    private List<Header> headIndexInfo;
    /**
     * Key of the touched slot. selectHead matches it against headStrs and against each Header's
     * Index minus one.
     */
    private String selectedHeadKey;
    /**
     * When true, the next render rebuilds and stores the head order and selects the first slot.
     * The UI-thread part of the render sets it back to false.
     */
    private boolean firstLoad;
    /**
     * Head id per slot, computed in finish and passed to ChangeSelfUtils.listener. If finish
     * returns before computing it, it keeps its previous value, which may be null.
     */
    private List<String> resultHeadIds;
    private RelativeLayout titleContainer;
    private String callerFrom;
    /**
     * Reused for every render and reset before each use. The same instance is handed to
     * changeHeadView, so the view always sees the latest scaling.
     */
    private Matrix adjustSizeMatrix;
    private Paint paint;
    private static final int cameraRequestCode = RequestResID.requestIdSecond;
    private static final int dressingRequestCode = RequestResID.requestIdFirst;
    /**
     * Set only by the finish button. It lets finish tell an explicit finish apart from other exits
     * in the web flow.
     */
    private boolean finishClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_head_layout);
        bindViews();
        // Runs after bindViews because readIntentExtras ends by calling initContent, which uses
        // the bound views.
        readIntentExtras();
    }

    /**
     * 读取所需的extra data
     */
    private void readIntentExtras() {
        Intent i = getIntent();
        resourceId = i.getStringExtra("resourceID");
        productType = i.getIntExtra("productType", -1);
        productInfo = i.getStringExtra("productInfo");
        callerFrom = i.getStringExtra("callerfrom");
        resourceDataJson = i.getStringExtra("resourceDataItemObj");

        initContent();
    }

    void initContent() {
        BaseActivityUtils.applyShadow(this.findViewById(R.id.shadow_view), 2);
        goBackButton.setVisibility(View.INVISIBLE);
        // Creates the render manager for this screen's surface. renderHeads, setupHeadInRender and
        // the delegates all draw through this one instance.
        renderManager = RenderManager.CreateInstance("SURFACE_ID_ECOMMERCE", this, MCRenderClientProvider.instance);

        adjustSizeMatrix = new Matrix();
        paint = new Paint();
        // Bitmap filtering smooths the scaled draw of the black-and-white render onto the smaller
        // bitmap.
        paint.setFilterBitmap(true);

        // The watermark must be attached before the first render, because the UI-thread step of
        // renderHeads makes it visible.
        changeHeadView.watermarkView = (WatermarkView) findViewById(R.id.watermark_view);
        headList = new EcommerceHeadList(this, findViewById(R.id.change_head_layout), headDelegate);
        headList.hideEditBar();

        // Initialises the view, border and listener only once. The view must report isInited, or
        // renderHeads returns without drawing.
        if (!changeHeadView.isInited()) {
            changeHeadView.initAll(ChangeHeadView.HeadBoaderType.Comic, headBorderView, headViewListener);
        }

        changeHeadView.setResID(resourceId);
        // Makes the first render build the stored head order with empty and star-face slots moved
        // to the end.
        firstLoad = true;
        // "callerFromWeb" loads resource info from the network. Other callers parse the JSON they
        // pass as "resourceDataItemObj".
        if ("callerFromWeb".equals(callerFrom)) {
            loadInitialData();
        } else {
            loadResourceFromJson();
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        changeHeadView = (ChangeHeadView) findViewById(R.id.change_head_view);
        headBorderView = (HeadBoderImageView) findViewById(R.id.head_boder_view);
        changeHeadBgImage = (ImageView) findViewById(R.id.change_head_bg_iv);
        bgDeleteView = (ImageView) findViewById(R.id.change_head_bg_delete);
        // Tapping the delete overlay hides it and leaves the head list's edit mode. The overlay is
        // shown again by onEnterDeleteMode.
        bgDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgDeleteView.setVisibility(View.INVISIBLE);
                headList.exitEditMode();
            }
        });
        goBackButton = findViewById(R.id.change_head_goback);
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.ChangeHead_Btn_Back);
                finish();
                // finish() runs first so that resultHeadIds is computed before the listener gets
                // it. finishClicked stays false here, so in the web flow finish may keep the
                // screen open, and the listener is still called.
                if ("callerFromWeb".equals(callerFrom) && ChangeSelfUtils.listener != null) {
                    ChangeSelfUtils.listener.changeFinsh(resultHeadIds);
                }
            }
        });
        titleContainer = (RelativeLayout) findViewById(R.id.change_head_title_con);

        cameraButton = findViewById(R.id.change_head_camera_btn);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });

        finishButton = findViewById(R.id.change_body_finish_btn);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before finish() so that the web branch of finish closes the activity
                // instead of reselecting the first head.
                finishClicked = true;
                finish();
                if ("callerFromWeb".equals(callerFrom) && ChangeSelfUtils.listener != null) {
                    ChangeSelfUtils.listener.changeFinsh(resultHeadIds);
                }
            }
        });
    }

    @Override
    public void finish() {
        // Before any head data is loaded there is nothing to validate, so the activity closes at
        // once.
        if (changeHeadView.headStrs == null || headIndexInfo == null) {
            super.finish();
            return;
        }
        // The order is computed for the view's slot keys with the same tag rules as rendering. It
        // is also kept in resultHeadIds for the back and finish buttons.
        resultHeadIds = HeadManagerUtil.getHeadOrder(resourceId, changeHeadView.headStrs, headIndexInfo, productType);
        boolean hasEmptyHeadShow = false;
        // A slot counts as empty when its head id resolves to no HeadInfoBean in HeadManager. One
        // empty slot is enough to show the leave-confirmation dialog.
        for (int i = 0; i < changeHeadView.headStrs.length; i++) {
            String headUID = resultHeadIds.get(i);
            HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfoByID(headUID);
            if (headInfoBean == null) {
                hasEmptyHeadShow = true;
            }
        }
        if (hasEmptyHeadShow) {
            // The stay button does nothing, so the activity stays open. The leave button clears
            // orders, the group role map and the cache, then calls finish again so the result is
            // evaluated on the cleared state.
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
                            HeadManager.getInstance().removeAllOrders();
                            HeadManager.getInstance().clearHeadGroupRoleMap();
                            HeadManager.getInstance().clearEcommerceCache();
                            finish();
                            /*自定义商品返回时 刷新Detail*/
                            if ("callerFromWeb".equals(callerFrom)) return;
                            if (CustomProductActivity.currentActivity != null)
                                CustomProductActivity.currentActivity.reloadDetail();
                        }
                    }).show();
        } else {
            // When productType is 1, the stored head orders are cleared before leaving, and they
            // are not kept once every slot is filled.
            if (productType == 1) {
                HeadManager.getInstance().removeAllOrders();
            }
            boolean fromWeb = "callerFromWeb".equals(callerFrom);
            // In the web flow, any exit other than the finish button keeps the screen open. It
            // selects the first saved head and refreshes the list, which requires the saved head
            // list to be non-empty because get(0) is called.
            if (fromWeb && !finishClicked) {
                List<HeadInfoBean> myHeadInfos = HeadManagerUtil.getHeadInfoList();
                selectHead(myHeadInfos.get(0).headUID);
                if (headList != null) {
                    headList.refresh();
                    headList.showAndSelectHead();
                }
                return;
            }
            // Only this branch, and the plain-close branch above, actually close the activity. The
            // dialog branch closes later, through the leave button.
            super.finish();
            /*自定义商品返回时 刷新Detail*/
            if (fromWeb) return;
            if (CustomProductActivity.currentActivity != null)
                CustomProductActivity.currentActivity.reloadDetail();
        }
    }

    /**
     * Used when the caller passes the resource as JSON. The parsed item must be non-null, because
     * its head index and the item itself are read at once before rendering.
     */
    private void loadResourceFromJson() {
        ResourceDataItem item = Util.parseObject(resourceDataJson, ResourceDataItem.class);
        headIndexInfo = item.headIndexInfo;
        changeHeadView.resourceData = item;
        renderHeads();
    }

    /**
     * Fetches a single resource by id for productType 0 and builds the ResourceDataItem that
     * renderHeads draws from.
     */
    private void loadResourceInfo() {
        List<String> resourceList = new ArrayList<String>();
        resourceList.add(resourceId);
        DataManager.Inst(ChangeHeadWebGroupActivity.this).getResourceInfos(this, resourceList, new OnGetResourceInfosListener() {
            @Override
            public void OnSuccess(final List<ResourceLst> result) {

                ResourceLst lst = result.get(0);
                // Uses the resource's own header list. If ContentExtend is missing this is null,
                // and selectHead then refuses every selection.
                headIndexInfo = lst.ContentExtend != null ? lst.ContentExtend.Header : null;

                ResourceDataItem dataItem = new ResourceDataItem();
                dataItem.resourceLst = lst;
                // Any exception in this block, such as a missing ArtInfo, skips the remaining
                // fields. Rendering still goes ahead with whatever was filled in.
                try {
                    dataItem.language = LanguageManager.getLanguage();
                    dataItem.authInfo = lst.ArtInfo.NickName;
                    dataItem.realName = lst.ArtInfo.RealName;
                    dataItem.title = lst.RTitle;
                    dataItem.detail = lst.AuthorFeeling;
                    dataItem.direct = ResourceDataItem.Direct.PORTRAIT;

                    ContentExtend extend = lst.ContentExtend;
                    if (extend != null) {
                        dataItem.layoutInfo = extend.LayerInfo;
                        dataItem.headIndexInfo = extend.Header;
                        dataItem.fontSize = extend.FontSize;

                        // Adding 360 before the modulo maps -90 to 270, which gives LANDSCAPE_CCW,
                        // and 450 to 90. An angle such as -450 still gives -90 in Java, matches no
                        // branch and stays PORTRAIT. Without IsTurn, the direction stays PORTRAIT
                        // whatever the angle.
                        int mod = (extend.Angle + 360) % 360;
                        if (extend.IsTurn) {
                            if (mod == 90) {
                                dataItem.direct = ResourceDataItem.Direct.LANDSCAPE_CW;
                            } else if (mod == 180) {
                                dataItem.direct = ResourceDataItem.Direct.PORTRAIT_REV;
                            } else if (mod == 270) {
                                dataItem.direct = ResourceDataItem.Direct.LANDSCAPE_CCW;
                            }
                        }

                        String color = extend.Color;
                        // Opaque black is the fallback colour when the hex string fails to parse.
                        int c = 0xff000000;
                        if (color != null && !extend.Color.isEmpty()) {
                            try {
                                // Color.rgb(0,0,0) is 0xff000000, so OR-ing forces full alpha onto
                                // the parsed hex. For example "ff0000" becomes 0xffff0000.
                                c = Color.rgb(0x00, 0x00, 0x00) | Integer.parseInt(extend.Color, 16);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Alpha is parsed as a decimal integer. A non-numeric Alpha throws to
                            // the outer catch, so no border colour is set.
                            dataItem.setBorderColor(Integer.parseInt(extend.Alpha), c);
                        } else {
                            // Without a colour string the border defaults to black with alpha
                            // 0x41.
                            dataItem.setBorderColor(0x41, 0xff000000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                changeHeadView.resourceData = dataItem;
                renderHeads();
            }

            // Failure is ignored, so resourceData stays null and nothing is rendered.
            @Override
            public void OnFaild(ServerErrorTypes errorType) {
            }
        });
    }

    /**
     * Same as loadResourceInfo, except the activity's head index comes from the product headers.
     * dataItem.headIndexInfo, which renderHeads uses for the slot order, still comes from the
     * resource.
     */
    private void loadResourceInfoWithHeaders(final List<Header> headers) {
        List<String> resList = new ArrayList<String>();
        resList.add(resourceId);
        DataManager.Inst(ChangeHeadWebGroupActivity.this).getResourceInfos(this, resList, new OnGetResourceInfosListener() {
            @Override
            public void OnSuccess(final List<ResourceLst> result) {

                ResourceLst lst = result.get(0);

                // finish and selectHead use these product headers, not the resource's own headers.
                headIndexInfo = headers;

                ResourceDataItem dataItem = new ResourceDataItem();
                dataItem.resourceLst = lst;

                try {
                    dataItem.language = LanguageManager.getLanguage();
                    dataItem.authInfo = lst.ArtInfo.NickName;
                    dataItem.realName = lst.ArtInfo.RealName;
                    dataItem.title = lst.RTitle;
                    dataItem.detail = lst.AuthorFeeling;
                    dataItem.direct = ResourceDataItem.Direct.PORTRAIT;

                    ContentExtend extend = lst.ContentExtend;
                    if (extend != null) {
                        dataItem.layoutInfo = extend.LayerInfo;
                        dataItem.headIndexInfo = extend.Header;
                        dataItem.fontSize = extend.FontSize;

                        int mod = (extend.Angle + 360) % 360;
                        if (extend.IsTurn) {
                            if (mod == 90) {
                                dataItem.direct = ResourceDataItem.Direct.LANDSCAPE_CW;
                            } else if (mod == 180) {
                                dataItem.direct = ResourceDataItem.Direct.PORTRAIT_REV;
                            } else if (mod == 270) {
                                dataItem.direct = ResourceDataItem.Direct.LANDSCAPE_CCW;
                            }
                        }

                        String color = extend.Color;
                        int c = 0xff000000;
                        if (color != null && !extend.Color.isEmpty()) {
                            try {
                                c = Color.rgb(0x00, 0x00, 0x00) | Integer.parseInt(extend.Color, 16);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dataItem.setBorderColor(Integer.parseInt(extend.Alpha), c);
                        } else {
                            dataItem.setBorderColor(0x41, 0xff000000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                changeHeadView.resourceData = dataItem;
                renderHeads();
            }

            @Override
            public void OnFaild(ServerErrorTypes errorType) {
            }
        });
    }

    /**
     * productType 0 uses the resource's own headers. Any other type parses productInfo and uses
     * its banner headers, which requires productInfo to parse to a non-null object.
     */
    private void loadInitialData() {
        if (productType == 0) {
            loadResourceInfo();
        } else {
            ProductDetailsInfo detailsInfo = Util.parseObject(productInfo, ProductDetailsInfo.class);
            List<Header> headers = detailsInfo.mBannerBean.header;
            loadResourceInfoWithHeaders(headers);
        }
    }

    //--------------------------------------------------------------
    // 跳转dressing
    //--------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful camera result goes straight to dressing, which is how a newly made head
        // gets edited.
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            openDressing();
        } else if (requestCode == dressingRequestCode) {
            // headStrs is the touched-slot field. With a single slot selected, returning from
            // dressing runs finish with finishClicked false. Otherwise the list is refreshed and
            // the order rebuilt through a first-load render.
            if (headStrs != null && headStrs.length == 1) {
                finishClicked = false;
                finish();
            } else {
                if (headList != null) {
                    headList.refresh();
                    headList.showAndSelectHead();
                    headList.hideEditBar();
                }
                firstLoad = true;
                renderHeads();
            }
        }
    }

    //--------------------------------------------------------------
    // render heads
    //--------------------------------------------------------------

    private void renderHeads() {
        // Returns silently until the view is initialised and resourceData is set. Each loader sets
        // resourceData before calling this method, so the early calls are harmless.
        if (changeHeadView == null || !changeHeadView.isInited() || changeHeadView.resourceData == null)
            return;

        // Decides between the colour and black-and-white pipelines. The choice affects the data
        // path, the head attachments and the final bitmap sizing.
        final boolean useColor = DataUtil.isColor(resourceId);

        ResourceLst resourceLst = changeHeadView.resourceData.resourceLst;

        MaterialBean mb = new MaterialBean();
        mb.resID = resourceLst.Name;
        mb.version = resourceLst.Version;
        mb.materialColorPath = DataManager.Inst(context).realDataPath(resourceLst.ColorSourcePath);
        mb.materialBlackPath = DataManager.Inst(context).realDataPath(resourceLst.BlackSourcePath);

        // Resolves, and may download, the local path of the resource asynchronously. Only the
        // success path renders, and failure or slow download is ignored.
        DataManager.Inst(context).getDataPathById(context, mb, false, useColor, false, new OnGetDataPathListener() {
            @Override
            public void OnSuccess(String result) {
                String resourcePath = result;
                onPathReady(resourcePath);
            }

            public void onPathReady(final String resourcePath) {
                // Stored so openDressing can pass it to the dressing screen.
                ChangeHeadWebGroupActivity.this.resourcePath = resourcePath;
                RenderThread.CreateInstance().onRender(new OnRenderListener() {
                    @Override
                    public void onRender(GLContext glContext, GLRenderTarget glRenderTarget) {
                        // resourceData is read again on the render thread, so a value replaced
                        // after the path request is the one drawn.
                        LayerInfo layoutInfo = null;
                        List<Header> headIndexInfo = null;
                        if (changeHeadView.resourceData != null) {
                            layoutInfo = changeHeadView.resourceData.layoutInfo;
                            headIndexInfo = changeHeadView.resourceData.headIndexInfo;
                        }

                        Animation animation = renderManager.setAnimationResAbsPath(resourcePath);
                        if (layoutInfo != null)
                            animation.showLayers(layoutInfo.LayerName);

                        // This local array holds the animation's slot keys and shadows the field
                        // of the same name. It is null if the animation has no heads.
                        String[] headStrs = HeadManager.GetHeadStrs(animation);
                        // Removes earlier slot mappings so that a slot left empty in this pass
                        // cannot keep an old head.
                        renderManager.clearAllMappedHeadStr();
                        if (headStrs != null) {
                            List<String> headOrder = HeadManagerUtil.getHeadOrder(resourceId, headStrs, headIndexInfo, productType);

                            // On first load, slots with no head info or with a star face become
                            // "null" and their ids are appended after the slots. For example
                            // ["a","b","c"], with b unknown and c a star face, becomes
                            // ["a","null","null","b","c"]. Only the first headStrs.length entries
                            // are rendered.
                            if (firstLoad) {
                                List<String> orders = new ArrayList<>();
                                List<String> starHeads = new ArrayList<>();

                                // 没有头像或明星脸的位置先置空，排到后面
                                for (int i = 0; i < headStrs.length; i++) {
                                    String headId = headOrder.get(i);
                                    HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headId);
                                    if (headInfo == null || headInfo.isStarFace) {
                                        orders.add("null");
                                        starHeads.add(headId);
                                    } else {
                                        orders.add(headId);
                                    }
                                }
                                orders.addAll(starHeads);

                                if (productType == 0) {
                                    HeadManager.getInstance().putHeadOrderMap(resourceId, orders, HeadTag.Ecommerce);
                                } else {
                                    HeadManager.getInstance().putHeadOrderMap(resourceId, orders, HeadTag.Group_EcommerceTag);
                                }
                                headOrder = orders;
                            }

                            // Each slot gets its head id, or null when the id is missing or empty.
                            // The bound check skips slots beyond a shorter order list.
                            for (int i = 0; i < headStrs.length; i++) {
                                String hkey = headStrs[i];
                                if (i < headOrder.size()) {
                                    String headId = headOrder.get(i);
                                    try {
                                        if (headId != null && !headId.equals("")) {
                                            setupHeadInRender(headId, hkey, useColor);
                                        } else {
                                            setupHeadInRender(null, hkey, useColor);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        renderManager.configAnimation(useColor);
                        changeHeadView.initHeadTransAndID(renderManager);

                        // The view's render scale and offset are set before the bitmap is taken,
                        // so head touch areas line up with the drawn image.
                        adjustRenderScale(changeHeadView);
                        final Bitmap bitmap = renderManager.getBitmap(glContext, glRenderTarget, 0, ColorManager.BACKGROUND_COLOR_BLACK_WHITE, ColorManager.headAndBodyColorBL);
                        final Bitmap finalBitmap;
                        // The black-and-white render is scaled to showHeight and centred
                        // horizontally in a showWidth by showHeight bitmap. For example, a
                        // 1000x1600 render in a 600x800 frame uses scale 0.5: the width becomes
                        // 500 and the translate is +50, which centres it.
                        if (!useColor) {
                            Bitmap bitmap2 = Bitmap.createBitmap((int) PositionConstanst.showWidth, (int) PositionConstanst.showHeight, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap2);
                            float scale = PositionConstanst.showHeight / PositionConstanst.renderHeight;
                            adjustSizeMatrix.reset();
                            adjustSizeMatrix.postScale(scale, scale);
                            adjustSizeMatrix.postTranslate(-(PositionConstanst.renderWidth * scale - PositionConstanst.showWidth) / 2, 0);
                            canvas.drawBitmap(bitmap, adjustSizeMatrix, paint);
                            // The full-size render is no longer needed once it is drawn into the
                            // scaled copy.
                            bitmap.recycle();
                            changeHeadView.setAdjustSizeMatrix(adjustSizeMatrix);
                            finalBitmap = bitmap2;
                        } else {
                            // The colour output is used as is, so the view gets an identity adjust
                            // matrix.
                            adjustSizeMatrix.reset();
                            changeHeadView.setAdjustSizeMatrix(adjustSizeMatrix);
                            finalBitmap = bitmap;
                        }
                        // The view is touched only on the UI thread. The matrix centre-crops the
                        // image: for a 600x800 image in a 1080x1920 view, the scale is max(1.8,
                        // 2.4) = 2.4, the x offset is -(1440-1080)/2 = -180 and the y offset is 0.
                        ChangeHeadWebGroupActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                float imageWidth = PositionConstanst.showWidth;
                                float imageHeight = PositionConstanst.showHeight;
                                float viewWidth = changeHeadView.getWidth();
                                float viewHeight = changeHeadView.getHeight();
                                float scale = Math.max(viewWidth / imageWidth, viewHeight / imageHeight);
                                Matrix matrix = new Matrix();
                                matrix.postScale(scale, scale);
                                matrix.postTranslate(-(imageWidth * scale - viewWidth) / 2, -(imageHeight * scale - viewHeight) / 2);

                                changeHeadView.setImageBitmap(finalBitmap);
                                changeHeadView.setImageMatrix(matrix);
                                changeHeadView.setAdjustShowMatrix(matrix);
                                changeHeadView.watermarkView.setVisibility(View.VISIBLE);

                                // Uses the slot keys captured from this render, not the selection
                                // field, to highlight the first slot after a rebuild.
                                if (firstLoad && headStrs != null && headStrs.length > 0) {
                                    String firstHeadKey = headStrs[0];
                                    changeHeadView.showSelectHead(firstHeadKey);
                                }

                                // Cleared only after the UI step, so every render queued while
                                // firstLoad was true rebuilds the order.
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
     * Binds one slot key to a head. An unknown head empties the slot and attaches the default
     * head. An already loaded head is only remapped. Otherwise the face, any saved transforms and
     * the attachments are loaded.
     */
    private void setupHeadInRender(String headId, String headStr, boolean useColor) {
        HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headId);
        if (headInfo == null) {
            renderManager.setHeadSrc(null, null, headStr);
            renderManager.setHeadAttachmentsWithPath(HeadManager.getInstance().getDefaultHead(), null, useColor);
            return;
        }
        if (renderManager.isHeadLoaded(headId)) {
            renderManager.replaceLoadedHead(headId, headStr);
            return;
        }

        FaceStoreItem faceStoreItem = HeadManager.getInstance().getFaceItem(headId);
        renderManager.setHeadSrc(faceStoreItem, headId, headStr);

        // Transforms are applied only when the head stored some, so an empty map leaves the
        // renderer's defaults in place.
        Map<String, Matrix> map = MatrixObject.CreateMap(headInfo.transMap);
        if (!map.isEmpty()) {
            renderManager.setHeadTrans(map, headId);
        }
        // Attachments are set for both the colour and the black-and-white variant, so switching
        // modes needs no reload.
        renderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headId, true);
        renderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headId, false);
    }

    /**
     * Uses the same centre-crop formula as the UI matrix, but adds the status-bar height to the
     * view height. For a 1080x1920 view with a 60 pixel bar and a 600x800 image, the scale is
     * max(1.8, 2.475) = 2.475.
     */
    private void adjustRenderScale(ChangeHeadView imageView) {
        float imageWidth = PositionConstanst.showWidth;
        float imageHeight = PositionConstanst.showHeight;
        float viewWidth = imageView.getWidth();
        float viewHeight = imageView.getHeight() + ScreenConstants.getScreenStatusBarHeight();
        float scale = Math.max(viewWidth / imageWidth, viewHeight / imageHeight);

        imageView.setRenderScale(scale);
        imageView.setRenderOffset(-(imageWidth * scale - viewWidth) / 2, -(imageHeight * scale - viewHeight) / 2);
    }

    //--------------------------------------------------------------
    // 头像交互
    //--------------------------------------------------------------

    private void openCamera() {

        // The resource and the current selection are passed to the camera flow through static
        // fields on CustomProductActivity, not through the intent.
        MCEventManager.inst.EventLog(EventTypes.ChangeHead_Btn_Camera);
        CustomProductActivity.currentResourceId = resourceId;
        CustomProductActivity.defaultHeadPath = selectedHeadKey;
        CustomProductActivity.headIds = headStrs;
        CustomProductActivity.defaultHeadId = currentHeadId;
        new SystemBlackToast(this, getResources().getString(R.string.now_make_text));

        Intent i = new Intent(this, CameraActivity.class);
        // Reorders an existing camera activity to the front instead of stacking a new one. The
        // result comes back under cameraRequestCode.
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra(CameraActivityUtil.EXTRA_FROM, "shop");
        startActivityForResult(i, cameraRequestCode);
    }

    /**
     * Callbacks from EcommerceHeadList. With no heads it opens the camera, a repeated choice opens
     * dressing, and canSelectHead both checks and applies the selection through selectHead.
     */
    private ChangeHeadDelegate headDelegate = new ChangeHeadDelegate() {
        @Override
        public void onNoHeadsAvailable() {
            openCamera();
        }

        @Override
        public String getCurrentHeadId() {
            return currentHeadId;
        }

        @Override
        public boolean canSelectHead(String headID) {
            return selectHead(headID);
        }

        @Override
        public void onHeadAlreadySelected() {
            openDressing();
        }

        @Override
        public void onHeadsChanged() {
            // Changing the head set ends delete mode, saves the heads and re-renders with
            // firstLoad so the order is rebuilt.
            bgDeleteView.setVisibility(View.INVISIBLE);

            /**  保存当前头像*/
            HeadManager.getInstance().saveHeadInfos();
            firstLoad = true;

            // Caches and loaded heads are cleared on the render thread before re-rendering, so the
            // clear cannot interleave with a draw in progress.
            RenderThread.GetInstance().onRT(new OnRTListener() {
                @Override
                public void onRenderThread() {
                    HeadManager.getInstance().clearHeadGroupRoleMap();
                    HeadManager.getInstance().clearEcommerceCache();
                    renderManager.removeAllHeads();
                    renderHeads();
                }
            });

            // The list refresh runs on the calling thread right away, without waiting for the
            // queued render.
            if (headList != null) {
                headList.refresh();
                headList.notifyAdapterChanged();
                headList.showAndSelectHead();
                headList.hideEditBar();
            }
        }

        @Override
        public void onEnterDeleteMode() {
            bgDeleteView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Puts headID into the selected slot and swaps the slot's previous head into the position
     * headID held. For keys ["0","1","2"], selectedHeadKey "1", order ["a","b","c"], currentHeadId
     * "b" and headID "c", the order becomes ["a","c","b"]. It returns true only when the order
     * changed and a render was queued.
     */
    public boolean selectHead(String headID) {
        if (headIndexInfo == null)
            return false;
        if (this.currentHeadId != null && this.currentHeadId.equals(headID)) {   //会员头像内部重复选中一个h头像
            return false;
        }
        Header tmpHead = null;
        for (Header oneHead : headIndexInfo) {
            // Header Index is compared after subtracting one, so Index 2 matches slot key "1".
            if (("" + (oneHead.Index - 1)).equals(selectedHeadKey)) {
                tmpHead = oneHead;
                break;
            }
        }
        // Repeats of the current head have already returned false above, so in effect this
        // requires a selected slot, meaning headStrs is non-null.
        if ((this.currentHeadId == null || !this.currentHeadId.equals(headID)) && this.headStrs != null) {

            List<String> headOrder = HeadManagerUtil.getHeadOrder(this.resourceId, this.headStrs, this.headIndexInfo, productType);
            int selectIndex = -1;
            int newIndex = -1;
            // If selectedHeadKey matches no key, selectIndex ends on the last slot.
            for (String header : headStrs) {
                selectIndex++;
                //用selectHead替换index
                if (header.equals(selectedHeadKey)) {
                    break;
                }
            }

            for (int i = 0; i < headOrder.size(); i++) {
                if (headOrder.get(i).equals(headID)) { //新头像在哪里
                    newIndex = i;
                    break;
                }
            }
            // When headID already sits in another slot, that slot takes the previous head, or
            // "null" if the selected slot was empty. When headID was unused, only the selected
            // slot changes.
            if (newIndex >= 0) {  //新头像被使用了
                if (currentHeadId == null) {  //判断点的是不是空白头像。
                    headOrder.set(newIndex, "null");
                } else {
                    headOrder.set(newIndex, currentHeadId);
                }
            }

            headOrder.set(selectIndex, headID);
            if (productType == 0) {
                HeadManager.getInstance().putHeadOrderMap(resourceId, headOrder, HeadTag.Ecommerce);
            } else {
                HeadManager.getInstance().putHeadOrderMap(resourceId, headOrder, HeadTag.Group_EcommerceTag);
            }

            // Keeps the group role map in step with the swap. The role that held headID takes the
            // old head, possibly null, and the selected slot's role takes headID. If several roles
            // held headID, the last one found wins.
            HashMap<Integer, String> roleIds = HeadManager.getInstance().getHeadGroupRoleMap();
            if(roleIds != null){
                int currentRoleId = -1;
                for (int roleId : roleIds.keySet()) {
                    if (headID.equals(roleIds.get(roleId))) {
                        currentRoleId = roleId;
                    }
                }

                if (currentRoleId >= 0)
                    HeadManager.getInstance().putHeadGroupRoleMap(currentRoleId, this.currentHeadId);
                if (tmpHead != null)
                    HeadManager.getInstance().putHeadGroupRoleMap(tmpHead.RoleID, headID);
            }

            // Updated before rendering so that a second pick of the same head is rejected above.
            this.currentHeadId = headID;
            renderHeads();
            return true;
        }
        return false;
    }

    private void openDressing() {
        // Dressing reads its mode and delegate from static fields, so both must be set before the
        // activity starts.
        DressingDataManager.dressingType = DressingDataManager.DressingType.ECOMMERCE;
        EcommerceDressingInterface dressingInterface = new EcommerceDressingInterface(resourceId, headIndexInfo, resourcePath, productType, new OnReloadListener() {
            @Override
            public void onReload() {
                // After a dressing edit, heads are saved and re-rendered on the render thread
                // without firstLoad, so the current slot order is kept.
                try {
                    HeadManager.getInstance().saveHeadInfos();
                    RenderThread.GetInstance().onRT(new OnRTListener() {
                        @Override
                        public void onRenderThread() {
                            renderManager.removeAllHeads();
                            renderHeads();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        DressingDataManager.delegate = dressingInterface;

        Intent intent = new Intent(context, DressingActivity.class);
        DressingActivity.activityType = DressingActivity.DressingActivityType.ECOMMERCE;
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, dressingRequestCode);
        ChangeHeadWebGroupActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_in_hold);
    }

    /**
     * A touch-up on a head records its slot and id and shows the border and list. A plain tap
     * outside any head clears the selection so selectHead and openCamera see none. A gesture
     * outside a head leaves the selection unchanged.
     */
    private ChangeHeadView.ChangeHeadViewListener headViewListener = new ChangeHeadView.ChangeHeadViewListener() {
        @Override
        public void onHeadTouchUp(ChangeHeadView v, String headStr, String headIndex, String headID, float[] matrix, boolean isGesture) {
            if (headIndex != null) {
                headStrs = v.headStrs;
                headBorderView.setVisibility(View.VISIBLE);
                selectedHeadKey = headIndex;
                currentHeadId = headID;
                headList.showAndSelectHead();
            } else {
                if (isGesture) {
                    return;
                }
                currentHeadId = null;
                selectedHeadKey = null;
                headStrs = null;
                headBorderView.setVisibility(View.INVISIBLE);
                headList.hideEditBar();
            }
        }

        @Override
        public boolean isTouchEnabled() {
            return true;
        }

        @Override
        public void onHeadSwitched(String headStr) {

        }

        @Override
        public void onHeadSelected(ChangeHeadView v, String headStr, String index, String headID, float witdh, float height) {

        }

        @Override
        public void onHeadDeselected(String headStr) {

        }
    };

}
