/*
 * Runs the screen where a user swaps faces into the head slots of an animated comic product before
 * returning the chosen head ids to a web caller or a product page. On create, the views and click
 * handlers are bound, the intent extras are read, and the render manager, head list and
 * ChangeHeadView are set up; only a "callerFromWeb" caller goes on to fetch the resource info.
 * reloadAnimation then resolves the animation file, renders frame 0 on the render thread with the
 * current head order, and shows the bitmap on the UI thread. Touching a head records the selected
 * face and head. Picking a head in the list calls replaceHead, which rewrites HeadManager's order
 * and role maps and renders again. finish checks that every slot has a known head and may ask,
 * substitute a default head or report resultHeadIds. The camera and dressing screens chain through
 * onActivityResult.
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

import com.alibaba.fastjson.JSON;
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
import com.raltanor.headportrait.ecommerce.changehead.ChangeHeadDelegate;
import com.raltanor.headportrait.ecommerce.changehead.EcommerceDressingInterface;
import com.raltanor.headportrait.ecommerce.changehead.EcommerceHeadList;
import com.raltanor.headportrait.ecommerce.changehead.OnReloadListener;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductDetailsInfo;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.util.ChangeSelfUtils;
import com.raltanor.headportrait.set.util.model.WebComicInfo;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChangeHeadWebActivity extends BaseActivity {
    /**
     * onActivityResult uses these two request codes to tell a camera return, which opens dressing,
     * from a dressing return, which renders again or finishes.
     */
    private static final int cameraRequestCode = RequestResID.requestIdSecond;
    private static final int dressingRequestCode = RequestResID.requestIdFirst;
    private ChangeHeadView changeHeadView;
    private HeadBoderImageView headBorderView;
    private EcommerceHeadList headList;
    private ImageView bgImageView;
    private ImageView bgDeleteView;
    private View goBackView;
    private RelativeLayout titleContainer;
    private View cameraButton;
    private View finishButton;

    /**
     * The resource whose animation is rendered; it is the key for head id lookups and the head
     * order map.
     */
    private String resourceId;
    /**
     * Parsed from the "webComicInfo" extra; its WebComicHeadFaceUIDs replace the head ids on an
     * initial render.
     */
    private WebComicInfo webComicInfo;
    private String webComicInfoJson;
    /**
     * Head id in the currently touched slot; null when nothing is selected, and the previous value
     * is swapped out by replaceHead.
     */
    private String selectedHeadId;
    /**
     * Head string of the touched slot; replaceHead matches it against headStrs and against
     * Header.Index - 1.
     */
    private String selectedFaceId;
    /**
     * Copied from the view when a head is touched and reset to null on deselect; replaceHead
     * returns false while it is null.
     */
    private String[] headStrs;
    /**
     * While true, the next render rebuilds the head order from the web face UIDs and selects the
     * first head; showRenderedBitmap clears it after each shown frame.
     */
    private boolean needsInit;
    private RenderManager renderManager;
    /**
     * Reused on the render thread for each black-and-white composition, so it is reset before
     * every use.
     */
    private Matrix drawMatrix;
    private Paint paint;
    /**
     * Null until a resource load succeeds; finish skips its checks and replaceHead returns false
     * while it is null.
     */
    private List<Header> headers;
    /**
     * Set by finish and passed to ChangeSelfUtils.listener; it stays null if finish never took its
     * checking branch.
     */
    private List<String> resultHeadIds;
    /**
     * Defaults to -1 when the extra is absent; 0 selects the Ecommerce tag and resource headers,
     * and any other value selects the group tag and the product-info headers.
     */
    private int productType;
    private String productInfo;
    //是从web页面跳入的
    private String callerFrom;
    //动图path
    private String animationPath;

    //防止先点击了finish, 又点击了goback
    private boolean finishClicked;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before readIntentExtras, because setupViews, which readIntentExtras
        // calls, uses the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_head_layout);
        initViews();
        readIntentExtras();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        resourceId = intent.getStringExtra("resourceID");
        // Missing extra gives -1, which takes every "not 0" branch below.
        productType = intent.getIntExtra("productType", -1);
        //webComicSource配置
        webComicInfoJson = intent.getStringExtra("webComicInfo");
        webComicInfo = JSON.parseObject(webComicInfoJson, WebComicInfo.class);
        //商品的info 获取对应的头
        productInfo = intent.getStringExtra("productInfo");
        callerFrom = intent.getStringExtra("callerfrom");
        this.setupViews();
    }

    void setupViews() {
        BaseActivityUtils.setShadowView(findViewById(R.id.shadow_view), 2);
        // The top-left back view is hidden, so leaving goes through the finish button or the
        // system back key.
        goBackView.setVisibility(View.INVISIBLE);
        //create the render manager
        renderManager = RenderManager.CreateInstance("SURFACE_ID_ECOMMERCE", this, MCRenderClientProvider.instance);
        //提供叠加两个View用的Matrix
        drawMatrix = new Matrix();
        paint = new Paint();
        paint.setFilterBitmap(true);

        // The watermark must be attached before showRenderedBitmap makes it visible.
        changeHeadView.watermarkView = (WatermarkView) findViewById(R.id.watermark_view);

        // headDelegate is a field initializer, so it already exists when this runs during
        // onCreate.
        headList = new EcommerceHeadList(this, findViewById(R.id.change_head_layout), headDelegate);
        headList.hideEditBar();

        // Initialization runs only once; reloadAnimation does nothing until the view reports that
        // it is initialized.
        if (!changeHeadView.isInited())
            changeHeadView.initAll(ChangeHeadView.HeadBoaderType.Comic, headBorderView, viewListener);
        changeHeadView.setResID(resourceId);
        // The first render must build the head order from the web face UIDs.
        needsInit = true;
        // Only web callers load resource data; for any other caller nothing is fetched and no
        // render is started.
        if ("callerFromWeb".equals(callerFrom)) {
            loadProductHeads();
        }
    }

    /**
     * init Views
     */
    private void initViews() {
        changeHeadView = (ChangeHeadView) findViewById(R.id.change_head_view);
        headBorderView = (HeadBoderImageView) findViewById(R.id.head_boder_view);
        bgImageView = (ImageView) findViewById(R.id.change_head_bg_iv);
        bgDeleteView = (ImageView) findViewById(R.id.change_head_bg_delete);
        bgDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving delete mode hides this overlay and the list's edit state together.
                bgDeleteView.setVisibility(View.INVISIBLE);
                headList.exitEditMode();
            }
        });
        goBackView = findViewById(R.id.change_head_goback);
        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.ChangeHead_Btn_Back);
                // Goes through the overridden finish, which may only show a dialog or substitute a
                // default head, so the screen does not always close here.
                ChangeHeadWebActivity.this.finish();
                // The listener is called right after the finish attempt, with whatever
                // resultHeadIds that attempt computed.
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
                //调用照相机
                openCamera();
            }
        });
        finishButton = findViewById(R.id.change_body_finish_btn);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the flag set, a full set of heads closes the screen directly instead of
                // inserting a default head for a web caller.
                finishClicked = true;
                finish();
            }
        });
    }

    private void deleteFaceInfos(List<String> list) {
        RemoteHeadInfoUtil.deleteFaceUIDInfo(list);
    }

    /***
     * 查看是否所有的头已经选择完
     * 如果没有选择完, 显示一个dialog 提示用户当前还有头没有选
     * 将选择的头信息进行记录
     */
    @Override
    public void finish() {
        // The completeness check runs only when both the view's head strings and the headers are
        // known; otherwise the screen just closes.
        if (changeHeadView.headStrs != null && headers != null) {
            //1. 获取headStr对应的头
            resultHeadIds = HeadManagerUtil.getHeadIdList(resourceId, changeHeadView.headStrs, headers, productType);
            //必须重写一次..
            List<String> ids = new ArrayList<String>();
            // Keeps at most headers.size() ids; for example, 3 ids and 2 headers keep the first 2.
            for (int i = 0; i < resultHeadIds.size(); i++) {
                if (i < headers.size()) {
                    ids.add(resultHeadIds.get(i));
                }
            }
            resultHeadIds = ids;
            //检查头是否全部选中
            boolean isFull = true;
            // The loop is bounded by both lengths; any id HeadManager cannot resolve, such as a
            // "null" placeholder, marks the set as incomplete.
            for (int i = 0; i < changeHeadView.headStrs.length && i < resultHeadIds.size(); i++) {
                String id = resultHeadIds.get(i);
                HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfoByID(id);
                if (headInfoBean == null) {
                    isFull = false;
                }
            }

            //2. 检查所有的头是否选择完毕, 如果选择完毕, 可以退出
            if (!isFull) {
                //显示对话框询问是否退出
                MaterialDialogUtils.createBuilder(ChangeHeadWebActivity.this)
                        .setMessage(R.string.shop_product_productpage_editface_leave_notfinished_popup)
                        .setNegativeButton(R.string.shop_product_productpage_editface_leave_notfinished_popup_stay, new DialogInterface.OnClickListener() {
                            // Staying does nothing, so the dialog simply closes and editing
                            // continues.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton(R.string.shop_product_productpage_editface_leave_notfinished_popup_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaving discards the head order, the role map and the ecommerce cache
                        // before calling finish again, which repeats the checks on the cleared
                        // state.
                        HeadManager.getInstance().removeAllOrders();
                        HeadManager.getInstance().clearHeadGroupRoleMap();
                        HeadManager.getInstance().clearEcommerceCache();
                        finish();
                        //调用回调函数
                        if ("callerFromWeb".equals(callerFrom) && ChangeSelfUtils.listener != null) {
                            ChangeSelfUtils.listener.changeFinsh(resultHeadIds);
                        }
                        // Web callers stop here; other callers also reload the open product page
                        // so it drops the discarded heads.
                        if ("callerFromWeb".equals(callerFrom))
                            return;
                        if (CustomProductActivity.currentActivity != null) {
                            CustomProductActivity.currentActivity.reloadDetail();
                        }
                    }
                }).show();
            } else {
                // Type 1 products clear the stored order even when every head is set.
                if (productType == 1)
                    HeadManager.getInstance().removeAllOrders();
                // For a web caller that did not press finish or back, the first known head goes
                // into the selected slot and the screen stays open. This happens after the back
                // view or after a single-slot dressing return.
                if ("callerFromWeb".equals(callerFrom) && !finishClicked) {
                    // get(0) needs HeadManagerUtil.getHeadInfoList to be non-empty.
                    HeadInfoBean headInfoBean = HeadManagerUtil.getHeadInfoList().get(0);
                    String defaultHeadId = headInfoBean.headUID;
                    replaceHead(defaultHeadId);
                    if (headList != null) {
                        headList.refresh();
                        headList.showAndSelectHead();
                    }
                    //防止再次选择默认index时, 再次调用finish
                    finishClicked = true;
                } else {
                    // The real close; the listener is told afterwards with the trimmed id list.
                    super.finish();
                    if ("callerFromWeb".equals(callerFrom) && ChangeSelfUtils.listener != null) {
                        ChangeSelfUtils.listener.changeFinsh(resultHeadIds);
                    }
                }
            }
        } else {
            super.finish();
        }
    }

    private ChangeHeadDelegate headDelegate = new ChangeHeadDelegate() {

        @Override
        public void onNoHeadsAvailable() {
            // With no saved heads, the user is sent to capture one.
            ChangeHeadWebActivity.this.openCamera();
        }

        @Override
        public String getCurrentHeadId() {
            return selectedHeadId;
        }

        @Override
        public boolean canSelectHead(String headID) {
            // The list accepts the pick only when replaceHead actually changed the order and
            // started a render.
            return ChangeHeadWebActivity.this.replaceHead(headID);
        }

        @Override
        public void onHeadsChanged() {
            // Runs after heads were deleted. It saves the head store, forces a rebuild of the
            // order and re-renders on the render thread with the cleared maps.
            bgDeleteView.setVisibility(View.INVISIBLE);
            HeadManager.getInstance().saveHeadInfos();
            needsInit = true;
            RenderThread.GetInstance().onRT(new OnRTListener() {
                @Override
                public void onRenderThread() {
                    // The role map and cache are cleared on the render thread just before the
                    // heads are removed, so the reload builds them again from scratch.
                    HeadManager.getInstance().clearHeadGroupRoleMap();
                    HeadManager.getInstance().clearEcommerceCache();
                    //clear all heads
                    renderManager.removeAllHeads();
                    //only reload head, but not clear all the headInfos
                    reloadAnimation();
                }
            });
            // The list is refreshed here on the calling thread, without waiting for the render
            // thread work.
            if (headList != null) {
                headList.refresh();
                headList.notifyAdapterChanged();
                headList.showAndSelectHead();
                headList.hideEditBar();
            }
            //delete headInfos of the UID
            List<String> headUIDs = headList.getSelectedFaceIds();
            deleteFaceInfos(headUIDs);
        }

        @Override
        public void onEnterDeleteMode() {
            bgDeleteView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHeadAlreadySelected() {
        }

    };

    private ChangeHeadView.ChangeHeadViewListener viewListener = new ChangeHeadView.ChangeHeadViewListener() {

        @Override
        public void onHeadSelected(ChangeHeadView changeHeadView, String headStr, String faceId, String headID, float offsetX, float offsetY) {

        }

        @Override
        public void onHeadSwitched(String headId) {
        }

        @Override
        public void onHeadDeselected(String headId) {
        }

        //select or deselect a head
        @Override
        public void onHeadTouchUp(ChangeHeadView changeHeadView, String headStr, String faceId, String headID, float[] matrix, boolean isDragged) {
            // A non-null faceId means a head slot was hit; the selection is stored and the border
            // and list are updated.
            if (faceId != null) {
                headStrs = changeHeadView.headStrs;
                headBorderView.setVisibility(View.VISIBLE);
                selectedFaceId = faceId;
                selectedHeadId = headID;
                //刷新 headList
                headList.showAndSelectHead();
            } else {
                // A drag that ends off any head keeps the current selection; only a plain tap on
                // empty space clears it.
                if (isDragged)
                    return;
                selectedHeadId = null;
                selectedFaceId = null;
                headStrs = null;
                headBorderView.setVisibility(View.INVISIBLE);
                headList.hideEditBar();
            }
        }

        @Override
        public boolean isTouchEnabled() {
            return true;
        }
    };

    private void loadResourceData() {
        final List<String> resourceIDs = new ArrayList<>();
        resourceIDs.add(resourceId);
        DataManager.Inst(this).getResourceInfos(this, resourceIDs, new OnGetResourceInfosListener() {
            @Override
            public void OnSuccess(List<ResourceLst> resourceLsts) {
                // Only the first returned entry is used, since a single id was requested.
                ResourceLst resourceLst = resourceLsts.get(0);
                // Headers come from the resource itself here, unlike loadResourceDataWithHeaders.
                headers = resourceLst.ContentExtend != null ? resourceLst.ContentExtend.Header : null;
                ResourceDataItem data = new ResourceDataItem();
                data.resourceLst = resourceLst;
                try {
                    data.language = LanguageManager.getLanguage();
                    data.authInfo = resourceLst.ArtInfo.NickName;
                    data.realName = resourceLst.ArtInfo.RealName;
                    data.title = resourceLst.RTitle;
                    data.detail = resourceLst.AuthorFeeling;
                    // Portrait is the default, and it stays when IsTurn is false or the angle is
                    // not 90, 180 or 270.
                    data.direct = ResourceDataItem.Direct.PORTRAIT;

                    final ContentExtend contentExtend = resourceLst.ContentExtend;

                    if (contentExtend != null) {
                        data.layoutInfo = contentExtend.LayerInfo;
                        data.headIndexInfo = contentExtend.Header;
                        data.fontSize = contentExtend.FontSize;

                        // Normalizes angles from -360 upward; for example, -90 gives 270, so
                        // LANDSCAPE_CCW, and 450 gives 90.
                        int angle = (contentExtend.Angle + 360) % 360;
                        if (contentExtend.IsTurn) {
                            if (angle == 90) {
                                data.direct = ResourceDataItem.Direct.LANDSCAPE_CW;
                            } else if (angle == 180) {
                                data.direct = ResourceDataItem.Direct.PORTRAIT_REV;
                            } else if (angle == 270) {
                                data.direct = ResourceDataItem.Direct.LANDSCAPE_CCW;
                            }
                        }

                        // A missing color gives a black border with alpha 65.
                        if (contentExtend.Color == null || contentExtend.Color.isEmpty())
                            data.setBorderColor(65, Color.BLACK);
                        else {
                            int color = Color.BLACK;
                            try {
                                // Reads the color as hex and ORs in 0xFF000000 from
                                // Color.rgb(0,0,0), forcing it opaque; for example, "FF0000" gives
                                // 0xFFFF0000. A parse failure keeps black.
                                color = Integer.parseInt(contentExtend.Color, 16) | Color.rgb(0, 0, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Alpha is parsed as a decimal string; if that fails, the outer catch
                            // skips the border but the item is still used.
                            data.setBorderColor(Integer.parseInt(contentExtend.Alpha), color);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The item must be on the view before reloadAnimation, whose guard returns while
                // resourceData is null.
                changeHeadView.resourceData = data;
                reloadAnimation();
            }

            // A failed request is ignored, so the screen stays empty and headers stays null.
            @Override
            public void OnFaild(ServerErrorTypes errorType) {

            }
        });
    }

    /**
     * Same build as loadResourceData, except that headers comes from the product info while the
     * render still uses ContentExtend.Header as headIndexInfo.
     */
    private void loadResourceDataWithHeaders(final List<Header> headers) {
        final List<String> resourceIDs = new ArrayList<>();
        resourceIDs.add(resourceId);
        DataManager.Inst(this).getResourceInfos(this, resourceIDs, new OnGetResourceInfosListener() {
            @Override
            public void OnSuccess(List<ResourceLst> resourceLsts) {
                ResourceLst resourceLst = resourceLsts.get(0);
                // The product's header list, not the resource's, drives finish and replaceHead.
                ChangeHeadWebActivity.this.headers = headers;
                ResourceDataItem data = new ResourceDataItem();
                data.resourceLst = resourceLst;
                try {
                    data.language = LanguageManager.getLanguage();
                    data.authInfo = resourceLst.ArtInfo.NickName;
                    data.realName = resourceLst.ArtInfo.RealName;
                    data.title = resourceLst.RTitle;
                    data.detail = resourceLst.AuthorFeeling;
                    data.direct = ResourceDataItem.Direct.PORTRAIT;

                    final ContentExtend contentExtend = resourceLst.ContentExtend;

                    if (contentExtend != null) {
                        data.layoutInfo = contentExtend.LayerInfo;
                        data.headIndexInfo = contentExtend.Header;
                        data.fontSize = contentExtend.FontSize;

                        int angle = (contentExtend.Angle + 360) % 360;
                        if (contentExtend.IsTurn) {
                            if (angle == 90) {
                                data.direct = ResourceDataItem.Direct.LANDSCAPE_CW;
                            } else if (angle == 180) {
                                data.direct = ResourceDataItem.Direct.PORTRAIT_REV;
                            } else if (angle == 270) {
                                data.direct = ResourceDataItem.Direct.LANDSCAPE_CCW;
                            }
                        }

                        if (contentExtend.Color == null || contentExtend.Color.isEmpty())
                            data.setBorderColor(65, Color.BLACK);
                        else {
                            int color = Color.BLACK;
                            try {
                                color = Integer.parseInt(contentExtend.Color, 16) | Color.rgb(0, 0, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            data.setBorderColor(Integer.parseInt(contentExtend.Alpha), color);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                changeHeadView.resourceData = data;
                reloadAnimation();
            }

            @Override
            public void OnFaild(ServerErrorTypes errorType) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera return opens dressing only on RESULT_OK; a canceled capture leaves the screen
        // as it was.
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            openDressing();
        } else if (requestCode == dressingRequestCode) {
            //回来之后重新加载数据
            if (headStrs != null && headStrs.length == 1) {
                // A single-slot comic tries to close at once; with finishClicked cleared, a web
                // caller with a full set first gets the default head put in.
                finishClicked = false;
                finish();
            } else {
                if (headList != null) {
                    headList.refresh();
                    headList.showAndSelectHead();
                    headList.hideEditBar();
                }
                // Several slots are reloaded with needsInit set, so the new head order is rebuilt
                // from the web face UIDs.
                needsInit = true;
                reloadAnimation();
            }
        }
    }

    private void reloadAnimation() {
        // Does nothing until the view is initialized and resource data has loaded; both setupViews
        // and the load callbacks reach this point.
        if (changeHeadView == null || !changeHeadView.isInited() || changeHeadView.resourceData == null) {
            return;
        }

        // Chooses between the color and the black material paths and the matching render style.
        final boolean isColor = DataUtil.isColor(resourceId);
        ResourceLst resourceLst = changeHeadView.resourceData.resourceLst;
        MaterialBean materialBean = new MaterialBean();
        materialBean.resID = resourceLst.Name;
        materialBean.version = resourceLst.Version;

        materialBean.materialColorPath = DataManager.Inst(context).realDataPath(resourceLst.ColorSourcePath);
        materialBean.materialBlackPath = DataManager.Inst(context).realDataPath(resourceLst.BlackSourcePath);

        // Resolves the local animation path, possibly after a download; slow and failed results
        // are ignored, so no render happens on failure.
        DataManager.Inst(context).getDataPathById(context, materialBean, false, isColor, false, new OnGetDataPathListener() {
            @Override
            public void onDownloadSlow() {

            }

            @Override
            public void OnSuccess(String o) {
                loadRender(o);
            }

            @Override
            public void OnFaild() {

            }

            public void loadRender(final String path) {
                // Stored so that openDressing can pass the same file to the dressing screen.
                animationPath = path;
                // All GL work happens inside this render callback on the render thread.
                RenderThread.CreateInstance().onRender(new OnRenderListener() {
                    @Override
                    public void onRender(GLContext glContext, GLRenderTarget glRenderTarget) {
                        LayerInfo layerInfo = null;
                        List<com.raltanor.datas.entities.remote.Header> headIndexInfo = null;
                        if (changeHeadView.resourceData != null) {
                            layerInfo = changeHeadView.resourceData.layoutInfo;
                            headIndexInfo = changeHeadView.resourceData.headIndexInfo;
                        }
                        Animation animation = renderManager.setAnimationResAbsPath(path);
                        //set the hide layers of the animation
                        if (layerInfo != null)
                            animation.showLayers(layerInfo.LayerName);
                        //get headstrs from animations
                        final String[] finalHeadStrs = HeadManager.GetHeadStrs(animation);
                        //clear the mappedHeadStuff
                        renderManager.clearAllMappedHeadStr();
                        List<String> headUIDs = null;

                        if (finalHeadStrs != null) {
                            // One id per head string, from the saved order for this resource and
                            // product type.
                            headUIDs = HeadManagerUtil.getHeadIdList(resourceId, finalHeadStrs, headIndexInfo, productType);

                            if (needsInit) {
                                // On an initial render, the web comic's face UIDs replace the
                                // looked-up ids.
                                headUIDs = ChangeSelfUtils.getHeadUIDByFaceUID(finalHeadStrs, headUIDs, webComicInfo.WebComicHeadFaceUIDs);
                            }

                            // Known non-star heads keep their slot; star faces and unknown ids
                            // leave a "null" in the slot and are appended at the end. For example,
                            // [A, S, X] with star S and unknown X becomes [A, "null", "null", S,
                            // X].
                            if (needsInit) {
                                List<String> tempHeadIDs = new ArrayList<String>();
                                List<String> headIDsForStar = new ArrayList<String>();
                                for (int i = 0; i < finalHeadStrs.length; i++) {
                                    String headUID = headUIDs.get(i);
                                    //判断 如果是明星脸或头不存在, 则放到最后
                                    HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                                    if (headInfo != null && !headInfo.isStarFace) {
                                        tempHeadIDs.add(headUID);
                                    } else {
                                        tempHeadIDs.add("null");
                                        headIDsForStar.add(headUID);
                                    }
                                }
                                tempHeadIDs.addAll(headIDsForStar);
                                // Product type 0 stores the order under the Ecommerce tag, and any
                                // other type under the group tag.
                                if (productType == 0)//ecommerce
                                    HeadManager.getInstance().putHeadOrderMap(resourceId, tempHeadIDs, HeadTag.Ecommerce);
                                else
                                    HeadManager.getInstance().putHeadOrderMap(resourceId, tempHeadIDs, HeadTag.Group_EcommerceTag);

                                headUIDs = tempHeadIDs;
                            }
                            //set the source heads to the finalAnimation and config the matrix 让头成为动画的资源, 并加载Matrix
                            for (int i = 0; i < finalHeadStrs.length; i++) {
                                final String headStr = finalHeadStrs[i];
                                //set the image as the source of finalAnimation
                                if (i < headUIDs.size()) {
                                    final String headUID = headUIDs.get(i);
                                    //setup renderManager
                                    try {
                                        // An empty or null id loads the default head into that
                                        // slot.
                                        if (headUID == null || headUID.equals(""))
                                            setupHead(null, headStr, isColor);
                                        else
                                            setupHead(headUID, headStr, isColor);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        renderManager.configAnimation(isColor);
                        // The view reads the head transforms and ids from the configured manager,
                        // so this call must come after configAnimation.
                        changeHeadView.initHeadTransAndID(renderManager);
                        //set the renderScale and Offset
                        setupRenderScale(changeHeadView);
                        // Renders frame 0 into a bitmap with the black-and-white background and
                        // the head and body colors.
                        final Bitmap finalBitmap = renderManager.getBitmap(glContext, glRenderTarget, 0,
                                ColorManager.BACKGROUND_COLOR_BLACK_WHITE, ColorManager.headAndBodyColorBL);
                        // A black-and-white render is scaled to the show height and centered
                        // horizontally. For example, with showHeight 800 and renderHeight 1600 the
                        // scale is 0.5; a renderWidth of 1400 gives 700, so the offset is -(700 -
                        // 600) / 2 = -50 for a showWidth of 600.
                        if (!isColor) {
                            //adapt the bitmap to the size of the changeheadView
                            Bitmap drawBitmap = Bitmap.createBitmap((int) PositionConstanst.showWidth, (int) PositionConstanst.showHeight,
                                    Bitmap.Config.ARGB_8888);
                            Canvas cv = new Canvas(drawBitmap);
                            //scale
                            float scale = PositionConstanst.showHeight / PositionConstanst.renderHeight;
                            drawMatrix.reset();
                            drawMatrix.postScale(scale, scale);
                            // translate
                            drawMatrix.postTranslate(-(scale * PositionConstanst.renderWidth - PositionConstanst.showWidth) / 2, 0);
                            cv.drawBitmap(finalBitmap, drawMatrix, paint);
                            // The source is recycled once it has been drawn into the show-size
                            // copy.
                            finalBitmap.recycle();
                            // The view gets the same matrix, so touches map onto the composed
                            // image.
                            changeHeadView.setAdjustSizeMatrix(drawMatrix);
                            //show the final bitmap
                            showRenderedBitmap(drawBitmap, finalHeadStrs);
                        } else {
                            // A color render is already at show size, so an identity adjust matrix
                            // is used.
                            drawMatrix.reset();
                            changeHeadView.setAdjustSizeMatrix(drawMatrix);
                            //show the final bitmap
                            showRenderedBitmap(finalBitmap, finalHeadStrs);
                        }
                    }

                });
            }
        });
    }

    private void showRenderedBitmap(final Bitmap bitmap, final String[] finalHeadStrs) {
        // The bitmap is produced on the render thread, so the view must be updated through the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                float realWidth = PositionConstanst.showWidth;
                float realHeight = PositionConstanst.showHeight;
                float width = changeHeadView.getWidth();
                float height = changeHeadView.getHeight();
                // Center-crop scale that covers the whole view. For example, a 1080x1920 view and
                // a 600x800 show size give max(1.8, 2.4) = 2.4; the scaled width 1440 then gives
                // offsetX -(1440 - 1080) / 2 = -180 and offsetY 0.
                float scale = Math.max(width / realWidth, height / realHeight);
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                float offsetX = -(scale * realWidth - width) / 2;
                float offsetY = -(scale * realHeight - height) / 2;
                matrix.postTranslate(offsetX, offsetY);
                changeHeadView.setImageBitmap(bitmap);
                changeHeadView.setImageMatrix(matrix);
                changeHeadView.setAdjustShowMatrix(matrix);
                changeHeadView.watermarkView.setVisibility(View.VISIBLE);

                // Only an initial render selects the first head string automatically.
                if (needsInit) {
                    if (finalHeadStrs != null && finalHeadStrs.length > 0) {
                        String headStr = finalHeadStrs[0];
                        changeHeadView.showSelectHead(headStr);
                    }
                }
                // Cleared after every shown frame, so later reloads keep the current order instead
                // of rebuilding it.
                needsInit = false;
            }
        });
    }

    /** set the head of the animation to the selected head and copy the config of the head */
    private void setupHead(String headId, String headStr,boolean isColor) {
        // An unknown id, including null, loads the default head and its attachments into the slot.
        HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headId);
        if (headInfo == null) {
            renderManager.setHeadSrc(null, null, headStr);
            renderManager.setHeadAttachmentsWithPath(HeadManager.getInstance().getDefaultHead(), null,isColor);
        } else {
            // A head already loaded by the manager is moved to this slot instead of being loaded
            // again.
            if (renderManager.isHeadLoaded(headId)) {
                renderManager.replaceLoadedHead(headId, headStr);
                return;
            }
            FaceStoreItem face = HeadManager.getInstance().getFaceItem(headId);
            renderManager.setHeadSrc(face, headId, headStr);
            //copy the head config
            Map<String, Matrix> transMap = MatrixObject.CreateMap(headInfo.transMap);
            // Saved transforms are copied only when the head has any.
            if (!transMap.isEmpty())
                renderManager.setHeadTrans(transMap, headId);
            //copy the attachment config
            renderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headId, true);
            // Attachments are set for both the true and false flag values, so the head carries
            // them in either render style.
            renderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headId, false);
        }
    }

    private void setupRenderScale(ChangeHeadView headViewFull) {
        float realWidth = PositionConstanst.showWidth;
        float realHeight = PositionConstanst.showHeight;
        float width = headViewFull.getWidth();
        // Adds the status bar height to the view height; otherwise the center-crop scale and
        // offsets match showRenderedBitmap.
        float height = headViewFull.getHeight() + ScreenConstants.getScreenStatusBarHeight();
        float scale = Math.max(width / realWidth, height / realHeight);
        headViewFull.setRenderScale(scale);
        float offsetX = -((scale * realWidth) - width) / 2;
        float offsetY = -((scale * realHeight) - height) / 2;
        headViewFull.setRenderOffset(offsetX, offsetY);
    }

    private void openCamera() {
        MCEventManager.inst.EventLog(EventTypes.ChangeHead_Btn_Camera);
        // The camera flow reads the current selection from these static fields of
        // CustomProductActivity, so they are filled before the launch.
        CustomProductActivity.currentResourceId = resourceId;
        CustomProductActivity.defaultHeadPath = selectedFaceId;
        CustomProductActivity.headIds = headStrs;
        CustomProductActivity.defaultHeadId = selectedHeadId;
        new SystemBlackToast(this, getResources().getString(R.string.now_make_text));
        Intent intent = new Intent(this, CameraActivity.class);
        // REORDER_TO_FRONT brings an existing CameraActivity in the task forward instead of
        // creating another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(CameraActivityUtil.EXTRA_FROM, "shop");
        startActivityForResult(intent, this.cameraRequestCode);
    }

    /***
     * 替换脸
     */
    public boolean replaceHead(String headID) {
        // Returns false, changing nothing, while headers is not loaded.
        if (headers == null)
            return false;
        //主要是记录一下替换脸之前的旧头, 记录原来的headUID 和 当前的headStrs, 一幅动画中所有的头都具备了
        if (selectedHeadId != null && selectedHeadId.equals(headID)) {
            return false;
        }
        Header selectedHeader = null;
        Iterator headerIterator = headers.iterator();
        while (headerIterator.hasNext()) {
            Header header = (Header) headerIterator.next();
            // Header.Index is 1-based and the face id is 0-based; for example, Index 2 matches
            // face "1".
            if ((header.Index - 1 + "").equals(selectedFaceId)) {
                selectedHeader = header;
                break;
            }
        }

        //1. 点击的当前正在选定的头, 不进入
        //2. headStrs为空时,不进入
        if (selectedHeadId != null && selectedHeadId.equals(headID))
            return false;
        // Without head strings from a touched head, no slot can be replaced.
        if (headStrs == null)
            return false;
        //face的正索引, 也就是第几个脸
        int index = -1;
        //获取最后的头
        List<String> headUIDs = HeadManagerUtil.getHeadIdList(resourceId, headStrs, headers, productType);
        //遍历所有的头, 决定获取当前选中脸的组件和选择的新的头所在的组
        for (String tempHeadStr : headStrs) {
            // After the loop, index is the position of the selected face in headStrs; if the face
            // is absent it ends at the last position.
            index++;
            if (tempHeadStr.equals(selectedFaceId))
                break;
        }
        //遍历所有的头, 决定获取并替换所在的组, 并把新头放到正确的索引位置
        int tempIndex;
        // Finds where the new head already sits, so that the two slots can be swapped.
        for (tempIndex = 0; tempIndex < headUIDs.size(); tempIndex++) {
            if (headUIDs.get(tempIndex).equals(headID))
                break;
        }
        if (tempIndex >= headUIDs.size())
            tempIndex = -1;
        // The slot that held the new head gets the previous selection, or "null" when there was
        // none. For example, [A, B, C] with A selected and C picked becomes [C, B, A].
        if (tempIndex >= 0) {
            if (selectedHeadId == null)
                headUIDs.set(tempIndex, "null");
            else
                headUIDs.set(tempIndex, selectedHeadId);
        }
        // The new head is written after the swap, so it wins even when both positions are the
        // same.
        headUIDs.set(index, headID);
        if (productType == 0) //ordinaryEcommerceactivtiy
            HeadManager.getInstance().putHeadOrderMap(resourceId, headUIDs, HeadTag.Ecommerce);
        else
            HeadManager.getInstance().putHeadOrderMap(resourceId, headUIDs, HeadTag.Group_EcommerceTag);
        //将上次的选中的头换到之前的角色组里面去
        HashMap<Integer, String> groupIDs = HeadManager.getInstance().getHeadGroupRoleMap();
        // The role that held the new head receives the previous head, and the selected header's
        // role then receives the new head, keeping the role map consistent with the swap.
        if (groupIDs != null) {
            int preIndex = -1;
            //get the preIndex of the headID in the GroupBuyIDs
            Iterator keys = groupIDs.keySet().iterator();
            while (keys.hasNext()) {
                Object key = keys.next();
                String compareId = groupIDs.get(key);
                if (headID.equals(compareId)) {
                    // Keys are Integer, so unboxing gives the role index; if several roles match,
                    // the last one seen wins.
                    preIndex = (int) key;
                }
            }
            if (preIndex >= 0)
                HeadManager.getInstance().putHeadGroupRoleMap(preIndex, selectedHeadId);
            //设置选中的头在原始的索引位置, 比如是第1个头, 第1个头
            if (selectedHeader != null)
                HeadManager.getInstance().putHeadGroupRoleMap(selectedHeader.RoleID, headID);

        }
        // Updated before the reload, so a repeated pick of the same head is refused.
        selectedHeadId = headID;
        //重新加载, 这里主要是为了显示选择头显示上面
        reloadAnimation();
        return true;
    }

    private void openDressing() {
        DressingDataManager.dressingType = DressingDataManager.DressingType.ECOMMERCE;
        // The dressing screen works through this static delegate; its reload saves the heads and
        // re-renders without needsInit, so the current order is kept.
        DressingDataManager.delegate = new EcommerceDressingInterface(resourceId, headers, animationPath, productType, new OnReloadListener() {
            @Override
            public void onReload() {
                try {
                    HeadManager.getInstance().saveHeadInfos();
                    RenderThread.GetInstance().onRT(new OnRTListener() {
                        @Override
                        public void onRenderThread() {
                            //clear all heads
                            renderManager.removeAllHeads();
                            //only reload head, but not clear all the headInfos
                            reloadAnimation();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Intent showDressingIntent = new Intent(this.context, DressingActivity.class);
        DressingActivity.activityType = DressingActivity.DressingActivityType.ECOMMERCE;
        showDressingIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The dressing result comes back to onActivityResult under dressingRequestCode.
        startActivityForResult(showDressingIntent, dressingRequestCode);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_in_hold);
    }

    private void loadProductHeads() {
        // Type 0 takes its headers from the resource; other types parse the product info and use
        // its banner headers.
        if (productType == 0)//ordinaryEcommerceActivity
        {
            loadResourceData();
        } else {
            ProductDetailsInfo productDetailsInfo = Util.parseObject(productInfo, ProductDetailsInfo.class);
            loadResourceDataWithHeaders(productDetailsInfo.mBannerBean.header);
        }
    }

    @Override
    public void onBackPressed() {
        //防止既点击了左上角的按钮,又点击了返回按钮
        finishClicked = true;
        // Activity.onBackPressed calls finish, so the overridden checks and dialog still apply.
        super.onBackPressed();
    }
}
