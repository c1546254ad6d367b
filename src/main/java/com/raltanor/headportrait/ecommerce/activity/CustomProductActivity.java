/*
 * Shows a customizable product's detail page and runs its purchase flows. A product id from the
 * intent or from a recommendation is fetched first. By product type, either a single-resource list
 * or a resource group is then fetched, and both become banner and description entries that the
 * detail adapter renders with the user's heads, reporting back one composed bitmap. That bitmap,
 * the first banner entry and orderItems feed the cart, buy-now and stock requests, which upload
 * heads one by one and sync render data before calling the order endpoints. A capped id history
 * drives back navigation, and camera, head-change and dressing screens report back through results
 * and a head-change broadcast.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.EcommerceResCache;
import com.raltanor.headportrait.changebody.entities.jbeans.Lst;
import com.raltanor.datas.entities.local.resources.ResourceDataBean;
import com.raltanor.headportrait.changebody.entities.jbeans.ResourceGroupDataBean;
import com.raltanor.headportrait.data.entities.remote.BannerBean;
import com.raltanor.datas.entities.remote.ContentExtend;
import com.raltanor.datas.entities.remote.HeadRole;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.datas.entities.remote.SkuSelectBean;
import com.raltanor.datas.request.ResourceRequestBean;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.CameraActivityUtil;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.CameraActivity;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.changebody.entities.remote.RemoteHeadInfoUtil;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.changebody.operators.NDHeadManagerUtil;
import com.raltanor.headportrait.comic.ComicShareHelper;
import com.raltanor.headportrait.comic.ImageUtil;
import com.raltanor.headportrait.comicinfo.beans.remotes.UploadFileRespBean;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.DisplayUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.dressing.DressingActivity;
import com.raltanor.headportrait.dressing.DressingDataManager;
import com.raltanor.headportrait.ecommerce.adapter.EcommerceDetailDisplayAdapter;
import com.raltanor.headportrait.ecommerce.adapter.SpaceItemDecoration;
import com.raltanor.headportrait.ecommerce.broadcast.NetworkConnectReceiver;
import com.raltanor.headportrait.ecommerce.cart.CartListActivity_;
import com.raltanor.headportrait.ecommerce.changehead.ChangeHeadActivity_;
import com.raltanor.headportrait.ecommerce.customview.ShowMerchandiseInfoDialog;
import com.raltanor.headportrait.ecommerce.customview.StockFailedDialog;
import com.raltanor.headportrait.ecommerce.customview.StockSuccessDialog;
import com.raltanor.headportrait.ecommerce.enties.local.Head;
import com.raltanor.headportrait.ecommerce.enties.local.OrderItem;
import com.raltanor.headportrait.ecommerce.enties.local.RenderDataItem;
import com.raltanor.headportrait.ecommerce.enties.local.ShareInfo;
import com.raltanor.headportrait.ecommerce.enties.local.SyncOrderItemsDataJson;
import com.raltanor.headportrait.ecommerce.enties.local.SyncOrderItemsDataResult;
import com.raltanor.headportrait.ecommerce.enties.remote.BannerImage;
import com.raltanor.headportrait.ecommerce.enties.remote.CartNumInfo;
import com.raltanor.headportrait.ecommerce.enties.remote.CartoonImage;
import com.raltanor.headportrait.ecommerce.enties.remote.DescMixedImage;
import com.raltanor.headportrait.ecommerce.enties.remote.OtherBuyProductsBean;
import com.raltanor.headportrait.ecommerce.enties.remote.Product;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductDetailsInfo;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductInfoDetail;
import com.raltanor.headportrait.ecommerce.enties.remote.RecommendProduct;
import com.raltanor.headportrait.ecommerce.enties.remote.RecommendProductsBean;
import com.raltanor.headportrait.ecommerce.enties.remote.StockResponseBean;
import com.raltanor.headportrait.ecommerce.enties.remote.User;
import com.raltanor.headportrait.ecommerce.im.request.UserInfoRequest;
import com.raltanor.headportrait.ecommerce.im.request.bean.Profiles;
import com.raltanor.headportrait.ecommerce.im.request.bean.UserInfoBean;
import com.raltanor.headportrait.ecommerce.interfaces.GetViewpagerBitmapCallback;
import com.raltanor.headportrait.ecommerce.interfaces.IOnClickRecommendItemCallBack;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetCartNumCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetPhoneNumberCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetProductCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetProductOtherBuyCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetProductRecommendCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnShareCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnUploadAnimCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.UploadAnimResult;
import com.raltanor.headportrait.ecommerce.interfaces.generate.GenerateImageType;
import com.raltanor.headportrait.ecommerce.operators.LocalDataManager;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.ecommerce.operators.UIManager;
import com.raltanor.headportrait.ecommerce.util.FastScrollLinearLayoutManager;
import com.raltanor.headportrait.ecommerce.util.MixListener;
import com.raltanor.headportrait.ecommerce.util.NetWorkListener;
import com.raltanor.headportrait.ecommerce.util.ServiceRespondCode;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.helpers.MyDialogHelper;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.newdressings.NDRemoteHeadInfoUtil;
import com.raltanor.headportrait.newdressings.activity.NDChangeHeadActivity;
import com.raltanor.headportrait.newdressings.operators.DefaultAniUtil;
import com.raltanor.headportrait.newdressings.operators.NDDressingDataManage;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.activity.VisitorBindPhoneAndEmailActivity;
import com.raltanor.headportrait.set.listener.LoginSuccessListener;
import com.raltanor.headportrait.set.listener.RefreshUserInfoListener;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.set.request.RefreshUserInfoRequest;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.set.util.HtmlUtils;
import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.ShareObj;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.ImageDownloader;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.UploadFileBaseRequest;
import com.raltanor.networks.UploadResultListener;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.entities.ResourceDataItem;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomProductActivity extends BaseActivity {
    /**
     * Set in onCreate to the newest instance; purchaseProduct hands it to DataManager when it
     * resolves resource paths, so it must be set before a purchase starts.
     */
    public static CustomProductActivity currentActivity;
    public static boolean isFirstOpen;
    public static boolean isFirstClick;
    /**
     * defaultHeadId, headIds and defaultHeadPath are filled from the first saved head in
     * openCameraForHead, and only when the adapter has already reported its collected images;
     * until then they keep whatever an earlier screen left in them.
     */
    public static String defaultHeadId;
    /**
     * Set to the purchase resource id when the camera is opened; the share, buy and stock-notice
     * events log it, so it can hold a value from an earlier product or still be null.
     */
    public static String currentResourceId;
    public static String defaultHeadPath;
    /** The id of the head the product shows, and whether the dressing is open over it (head/EcommerceHeadList reads them). */
    public static String currentHeadPath;
    public static boolean isDressingOpen;
    public static String[] headIds;
    public static boolean needRefresh;
    public static boolean needReload;
    public static LinkedHashMap<String, String> headPathMap;
    /**
     * Only ever set to true, when the intent carries INTENT_DRESSING; this class never sets it
     * back to false.
     */
    public static boolean isFromDressing;
    /**
     * Static, so initFromIntent overwrites it for every new instance; initViews then pushes it as
     * the first history entry and loads it.
     */
    public static String recommendId;
    /** A notification asked for this screen: the splash sets it, the older home opens the product and clears it. */
    public static boolean isPurchaseFlowLocked;
    /** Set when the older home opened this screen from a notification; the product list clears it. */
    public static boolean isHeadBackgroundReady;
    /**
     * Maps one overlay guid, or several guids joined in overlayResourceGuids order, to the
     * drawable for that combination. loadOverlayBitmap builds its lookup key the same way, so a
     * key joined in any other order would never be found.
     */
    private static final Map<String, Integer> resourceDrawableMap = new HashMap<>();
    /**
     * The order of this array is the order keys are joined in, both in the static block and in
     * loadOverlayBitmap; reordering it breaks every combined key.
     */
    private static final String[] overlayResourceGuids = new String[]{
            "02dad380-7d57-48a2-a4e5-bd54907bc2d9",
            "2fc919a8-ed18-4811-be43-e36143d7c7fb",
            "52445897-96ab-4a8e-b319-9844d04fb64d",
            "d9f41c87-12d8-4fd7-bfeb-f1f07e7a24da"
    };
    /**
     * Set once a stock notice succeeds with a valid phone; requestStockNotification then returns
     * early for the rest of this activity's life, even after another product is loaded.
     */
    public boolean isStockNotified = false;
    /**
     * Banner entries built by buildDetailInfos. The first entry supplies the head headers, the
     * default resource id and the artist whose profile is loaded, which is why the purchase paths
     * always read index 0.
     */
    public List<ProductDetailsInfo> detailInfos;
    /**
     * Share and head-change payload rebuilt by fillResourceDataItem from the first banner's code;
     * changeHead serializes it to JSON into the head-change intent.
     */
    public ResourceDataItem resourceDataItem;
    /**
     * Registered in onCreate when still null, unregistered and cleared in onDestroy.
     */
    HeadChangeBroadCastReciver headChangeReceiver;
    List<User> otherBuyUsers;     //购买者信息
    //商品详情的资源ID
    public String resourceId = null;
    private List<RecommendProduct> recommendProducts;   //推荐商品信息
    protected int selectedCount;  //选择的个数
    protected ComicShareHelper shareHelper;
    protected String headPath = null;
    /**
     * Entry marker from the intent. IntentFromHomePage keeps each banner's own resource, any other
     * value (null included) swaps in the current comic's resource, and IntentFromSavePage also
     * decides the purchase resource. Several paths call equals on it directly, so those paths need
     * it non-null.
     */
    public String entryType = null;
    /**
     * First ids and paths the adapter reports through onImagesCollected; later reports are
     * ignored, so they describe the first render in this activity.
     */
    private String[] savedHeadIds;
    private List<String> savedHeadPaths;
    public String resourceName = null;
    private AlphaAnimation fadeInAnimation, fadeOutAnimation;
    /**
     * From INTENT_NEWBEATY; selects the alternate head flow: NDChangeHeadActivity,
     * addNdItemToCart, and an order confirmation without order items.
     */
    private boolean isNewBeauty;
    /**
     * Artist profile of the first banner, filled in the background by loadUserProfile and handed
     * to the sku dialog when that dialog is first built.
     */
    private Profiles userProfiles;
    /**
     * Only one of resourceData and resourceGroupData is filled per load, chosen by product type;
     * renderAndAddToCart accepts either being non-empty, and buildOrderItems reads whichever
     * matches its isGroup flag.
     */
    private ResourceDataBean resourceData = null;
    private ResourceGroupDataBean resourceGroupData = null;
    /**
     * Current product; set as soon as details arrive and again when its resources finish loading.
     * Most actions return early while it is null.
     */
    protected Product product = null;
    //浏览过的商品ID
    private ArrayList<String> productIdHistory = new ArrayList<>();
    long loadStartTime = 0L;

    static {
        // Each single guid maps to its own drawable, then every pair, every triple and the full
        // set, each key joined in ascending array order. For example, an overlay list holding the
        // guids at positions 2 and 0 builds the key guid0 + guid2 and resolves to s1_3.
        resourceDrawableMap.put(overlayResourceGuids[0], R.drawable.s1);
        resourceDrawableMap.put(overlayResourceGuids[1], R.drawable.s2);
        resourceDrawableMap.put(overlayResourceGuids[2], R.drawable.s3);
        resourceDrawableMap.put(overlayResourceGuids[3], R.drawable.s4);
        resourceDrawableMap.put(overlayResourceGuids[0] + overlayResourceGuids[1], R.drawable.s1_2);
        resourceDrawableMap.put(overlayResourceGuids[0] + overlayResourceGuids[2], R.drawable.s1_3);
        resourceDrawableMap.put(overlayResourceGuids[0] + overlayResourceGuids[3], R.drawable.s1_4);
        resourceDrawableMap.put(overlayResourceGuids[1] + overlayResourceGuids[2], R.drawable.s2_3);
        resourceDrawableMap.put(overlayResourceGuids[1] + overlayResourceGuids[3], R.drawable.s2_4);
        resourceDrawableMap.put(overlayResourceGuids[2] + overlayResourceGuids[3], R.drawable.s3_4);
        resourceDrawableMap.put(overlayResourceGuids[0] + overlayResourceGuids[1] + overlayResourceGuids[2], R.drawable.s1_2_3);
        resourceDrawableMap.put(overlayResourceGuids[0] + overlayResourceGuids[1] + overlayResourceGuids[3], R.drawable.s1_2_4);
        resourceDrawableMap.put(overlayResourceGuids[0] + overlayResourceGuids[2] + overlayResourceGuids[3], R.drawable.s1_3_4);
        resourceDrawableMap.put(overlayResourceGuids[1] + overlayResourceGuids[2] + overlayResourceGuids[3], R.drawable.s2_3_4);
        resourceDrawableMap.put(overlayResourceGuids[0] + overlayResourceGuids[1] + overlayResourceGuids[2] + overlayResourceGuids[3], R.drawable.s1_2_3_4);
    }

    /**
     * 点击item的Callback
     */
    IOnClickRecommendItemCallBack recommendItemCallback = new IOnClickRecommendItemCallBack() {
        @Override
        public void onRecommendItemClick(RecommendProduct recommend) {
            // A new adapter drops the previous product's rendered pages before the recommended
            // product loads; the history push comes before loadProduct so that back returns to the
            // product shown now.
            detailAdapter = new EcommerceDetailDisplayAdapter(CustomProductActivity.this, recommendItemCallback, entryType, isNewBeauty);
            recyclerView.setAdapter(detailAdapter);
            pushProductHistory("" + recommend.ProductId);
            loadProduct("" + recommend.ProductId);
            hideBackToTop();
        }
    };

    /**
     * Accepts every name and header; neither argument is read.
     */
    public boolean isHeadRoleValid(String name, Header h) {
        return true;
    }

    /**
     * One listener class serves every clickable view; it holds no state, so each view gets its own
     * instance. Actions that need the loaded product return silently until one has arrived.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.e_custom_servicer:
                    MCEventManager.inst.EventLog(EventTypes.ProductInfo_Btn_ToService, product.getProductId());
                    contactService();
                    break;
                case R.id.e_merchandise_goback:
                    if (product == null) {
                        return;
                    }
                    FBEvent.logFBEvent(FBEventTypes.Merchandise_ProductInfo_Back, product.getCartoonCode(), product.getProductId() + "");
                    // Back pops the history; when only the current product is left, the activity
                    // finishes.
                    popProductHistory();
                    break;
                case R.id.e_merchandise_retry_goback:
                    // Back on the retry view closes the screen outright instead of walking the
                    // history.
                    finish();
                    break;
                case R.id.set_set_more:
                    toggleMoreMenu();
                    break;
                case R.id.refresh_retry:
                    // Only swaps the views back when the network is up; the product is not
                    // requested again.
                    showRetryViewHidden();
                    break;
                case R.id.tv_cart_topbar:
                    if (product == null) {
                        return;
                    }
                    MCEventManager.inst.EventLog(EventTypes.ProductInfo_Btn_ToCart, product.getProductId());
                    MCEventManager.inst.EventLog(EventTypes.Shopping_Cart_Detail);
                    FBEvent.logFBEvent(FBEventTypes.Merchandise_ProductInfo_Cart, product.getCartoonCode(), product.getProductId() + "");
                    openCartList();
                    break;
                case R.id.e_merchandise_bottom_purchase:
                    // The purchase bar starts the stock-to-studio flow in onPurchaseClick, not the
                    // sku dialog.
                    onPurchaseClick();
                    break;
                case R.id.e_merchandise_bottom_become_self:
                    //Change Myself
                    if (product == null) {
                        // Changing the head needs the product, since changeHead reads its type and
                        // resources.
                        return;
                    }
                    FBEvent.logFBEvent(FBEventTypes.Merchandise_ProductInfo_Changeavatar, product.getCartoonCode(), product.getProductId() + "");
                    changeHead();
                    break;
                case R.id.e_merchandise_bottom_made_goods:
                    if (product == null) {
                        return;
                    }
                    FBEvent.logFBEvent(FBEventTypes.Merchandise_ProductInfo_Purchase, product.getCartoonCode(), product.getProductId() + "");
                    // The make-goods button leads to the sku dialog through a login gate.
                    openMadeGoods();
                    break;
                case R.id.e_custom_dialog:
                    MCEventManager.inst.EventLog(EventTypes.My_Shop_Detail);
                    openCommunityPage();
                    break;
                case R.id.e_custom_share:
                    shareProduct();
                    break;
                case R.id.e_merchandise_bottom_reback_top:
                    scrollToTop();
                    break;

                default:
                    break;
            }
        }
    }

    private ImageView playChangeHeadImage;
    private TextView gifTipsText;

    /**
     * Reacts only to its own action and only when isHeadChanged is true; onHeadChangedRefresh then
     * chooses between re-entering changeHead and re-rendering the product.
     */
    class HeadChangeBroadCastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Action_HeadChangeBroadCastReciver".equals(intent.getAction())) {
                boolean isHeadChanged = intent.getBooleanExtra("isHeadChanged", false);
                if (isHeadChanged) {
                    onHeadChangedRefresh();
                }
            }
        }

    }


    /**
     * Plays frames by chaining postDelayed: frame i is shown after frameDurations[i] ms, and then
     * the next one is scheduled. The change-head hint's 12 frames therefore take 200 + 11 × 100 =
     * 1300 ms. After the last frame it hides the activity's playChangeHeadImage and gifTipsText
     * rather than frameImageView. Both arrays must have the same length.
     */
    public class MyAnimation {
        private ImageView frameImageView;
        private int[] frameDurations, frameImages;

        /**
         * Playback starts from the constructor, so creating the object is enough and the caller
         * keeps no reference.
         */
        public MyAnimation(ImageView frameImageView, int[] frameImages,
                           int[] frameDurations) {
            this.frameImageView = frameImageView;
            this.frameDurations = frameDurations;
            this.frameImages = frameImages;
            playFrame(0);
        }

        private void playFrame(final int index) {
            frameImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    frameImageView.setImageResource(frameImages[index]);
                    // The last frame ends the chain instead of scheduling another, which is what
                    // stops the recursion.
                    if (index == frameImages.length - 1) {
                        playChangeHeadImage.setVisibility(View.INVISIBLE);
                        gifTipsText.setVisibility(View.INVISIBLE);
                    } else {
                        playFrame(index + 1);
                    }
                }
            }, frameDurations[index]);
        }
    }


    /**
     * Guards uploadSkuImage against starting a second upload while one is running; both upload
     * callbacks clear it.
     */
    private boolean isUploadingSku;

    /**
     * Checks the network and then the login state. A signed-out user gets the login-required
     * dialog whose login route uploads after success, a visitor gets the bind dialog whose bind
     * route uploads after success, and a full account uploads at once. The retry dialogs in
     * uploadSkuImage call this method again, so every check repeats on retry.
     */
    void onPurchaseClick() {
        if (!GetPhoneInfo.isNetworkConnected()) {
            UIUtil.ShowNoNetwork();
            return;
        }
        // 如果没有登录，只显示提示框，再登录
        if (!UserInfoManager.isLogin()) {
            // The abandon button has no action, so closing the dialog simply leaves the purchase
            // undone.
            StockFailedDialog dialog = new StockFailedDialog(this, R.style.DialogTips,
                    getString(R.string.shop_product_productpage_addboutique_loginrequired_text1),
                    getString(R.string.shop_product_productpage_addboutique_loginrequired_text2),
                    getString(R.string.head_login),
                    new StockFailedDialog.StockFailedListener() {
                        @Override
                        public void onWhatIsMagicStudioClick() {
                            // The plain share page opens here; the visitor branch below adds a
                            // trace parameter with the user's int id.
                            String share = SharedPreferencesManager.getInstance().getString("invite_authentication_share");
                            SetUIManager.getinstance().JumpPublicHtmlActivity(CustomProductActivity.this, share, HtmlUtils.HtmlActivityType.DEFAULT_TITLE_TYPE);
                        }

                        @Override
                        public void onGotoBindClick() {
                            SetUIManager.getinstance().entryQuickLoginActivity(CustomProductActivity.this, new LoginSuccessListener() {
                                @Override
                                public void success() {
                                    uploadSkuImage();
                                }
                            });
                        }

                        @Override
                        public void onAbandonStockClick() {

                        }
                    });
            dialog.show();
        } else if (UserInfoManager.instance().checkCurrentUserIsVisitor()) {
            StockFailedDialog dialog = new StockFailedDialog(this, R.style.DialogTips,
                    null,
                    null,
                    null,
                    new StockFailedDialog.StockFailedListener() {
                        @Override
                        public void onWhatIsMagicStudioClick() {
                            String share = SharedPreferencesManager.getInstance().getString("invite_authentication_share");
                            // The one-argument URLEncoder.encode uses the platform default
                            // charset; the colon is encoded, so user id 42 gives ?trace=fuid%3A42.
                            share += "?trace=" + URLEncoder.encode("fuid:" + UserInfoManager.instance().getUserIntId());
                            SetUIManager.getinstance().JumpPublicHtmlActivity(CustomProductActivity.this, share, HtmlUtils.HtmlActivityType.DEFAULT_TITLE_TYPE);
                        }

                        @Override
                        public void onGotoBindClick() {
                            SetUIManager.getinstance().entryVisitorBindPhoneEmailActivity(CustomProductActivity.this, CommonUti.BINDING_PHONE, new VisitorBindPhoneAndEmailActivity.BindSuccessListener() {
                                @Override
                                public void success() {
                                    uploadSkuImage();
                                }
                            });
                        }

                        @Override
                        public void onAbandonStockClick() {

                        }
                    });
            dialog.show();
        } else {
            // Full accounts skip every dialog and go straight to the image upload.
            uploadSkuImage();
        }
    }

    /**
     * Saves composedBitmap as PNG in the ecommerce cache under the purchase resource id and
     * uploads it with FilePurpose SKU. On status 0 the response goes to stockToMagicStudio, which
     * hides the loading indicator when its own request ends. Status -100 logs the user out; other
     * statuses and transport failures offer a retry that re-runs onPurchaseClick. composedBitmap
     * must already have been delivered by the adapter callback.
     */
    private void uploadSkuImage() {
        if (isUploadingSku) return;

        // Set before any work so that a second tap during the upload stops at the guard.
        isUploadingSku = true;
        Map<String, String> params = new HashMap<>();
        params.put("FilePurpose", "SKU");

        String skuImagePath = saveBitmapToCache(getPurchaseResourceId());
        File file = new File(skuImagePath);
        Map<File, String> files = new HashMap<>();
        files.put(file, "image/png");

        // The loading indicator stays up through both this upload and the stock request that
        // follows it.
        UIUtil.GetInstance().showLoading(context, null);

        UploadFileBaseRequest<UploadFileRespBean> request = new UploadFileBaseRequest<UploadFileRespBean>(
                NIConstants.UploadFile, UploadFileRespBean.class, params, files, new UploadResultListener() {
            @Override
            public void success(Object obj) {
                UploadFileRespBean resp = (UploadFileRespBean) obj;
                // Cleared before branching so that every outcome, logout included, allows a new
                // attempt.
                isUploadingSku = false;
                // 登录失效
                if (resp != null && resp.StatusCode == -100) {
                    // Status -100 ends the flow with a logout; the indicator is hidden first
                    // because the screen may change.
                    UIUtil.GetInstance().hideLoading();
                    LogOutManager.getInstance().logOut(CustomProductActivity.this);
                    return;
                }
                if (resp.StatusCode == 0) {
                    stockToMagicStudio(resp);
                } else {
                    UIUtil.GetInstance().hideLoading();
                    MaterialDialogUtils.showMessageDialog(CustomProductActivity.this,
                            getResources().getString(R.string.community_service_busy),
                            getResources().getString(R.string.community_retry_cancel),
                            getResources().getString(R.string.community_retry_retry),
                            new MaterialDialogClickListener() {
                                @Override
                                public void ConfirmClick(DialogInterface dialog, int which) {
                                    onPurchaseClick();
                                }

                                @Override
                                public void CancelClick(DialogInterface dialog, int which) {
                                }
                            });
                }
            }

            @Override
            public void fail(ServerErrorTypes error) {
                UIUtil.GetInstance().hideLoading();
                isUploadingSku = false;
                MaterialDialogUtils.showMessageDialog(CustomProductActivity.this,
                        getResources().getString(R.string.community_service_busy),
                        getResources().getString(R.string.community_retry_cancel),
                        getResources().getString(R.string.community_retry_retry),
                        new MaterialDialogClickListener() {
                            @Override
                            public void ConfirmClick(DialogInterface dialog, int which) {
                                onPurchaseClick();
                            }

                            @Override
                            public void CancelClick(DialogInterface dialog, int which) {
                            }
                        });
            }
        });
        request.startGetBean();
    }

    /**
     * Sends the token, the newest history product id and the URL of the first uploaded file.
     * Status 200 opens the success dialog linking to the user's community page, 40010 shows the
     * cannot-add-again toast, 401 repeats the login-required dialog whose login route uploads
     * again, and any other status shows the visitor dialog whose bind route has no follow-up
     * callback.
     */
    private void stockToMagicStudio(UploadFileRespBean resp) {
        // With no uploaded file there is no poster URL to send, so the request is not made.
        if (resp.Files == null || resp.Files.size() <= 0) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("Token", UserInfoManager.instance().getUserToken());
        // The newest history entry is the product on screen, because pushProductHistory runs
        // before every loadProduct call.
        params.put("ProductID", productIdHistory.get(productIdHistory.size() - 1));
        params.put("Poster", resp.Files.get(0).FileUrl);

        MCRequestClient.getInstance().createBuilder(NIConstants.StockToMagicStudio)
                .addParasMap(params)
                .listener(new BaseReqListener<StockResponseBean>() {
                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                        UIUtil.GetInstance().hideLoading();
                        UIUtil.ShowNetworkError(errorType);
                    }

                    @Override
                    public void onSuccess(StockResponseBean object) {
                        handleStockResponse(object);
                    }

                    void handleStockResponse(StockResponseBean resp) {
                        UIUtil.GetInstance().hideLoading();
                        // Every response first hides the indicator raised in uploadSkuImage.
                        if (resp.StatusCode == 200) {
                            // 提交成功
                            StockSuccessDialog dialog = new StockSuccessDialog(CustomProductActivity.this,
                                    R.style.DialogTips,
                                    new StockSuccessDialog.StockSuccessListener() {
                                        @Override
                                        public void onGotoCheck() {
                                            SetUIManager.getinstance().entryCommunitySpecificUserActivity(CustomProductActivity.this,
                                                    UserInfoManager.instance().getUserStringId(),
                                                    UserInfoManager.instance().getUserIntId());
                                        }

                                        @Override
                                        public void onClose() {

                                        }
                                    });
                            dialog.show();
                        } else if (resp.StatusCode == 40010) {
                            // The toast shows on construction; this branch opens no dialog.
                            new SystemBlackToast(CustomProductActivity.this,
                                    CustomProductActivity.this.getString(R.string.shop_product_productpage_cantaddboutiqueagain_notice));
                        } else if (resp.StatusCode == 401) {
                            // This branch reuses the signed-out dialog, and a successful login
                            // uploads the image again from the start.
                            StockFailedDialog dialog = new StockFailedDialog(CustomProductActivity.this,
                                    R.style.DialogTips,
                                    CustomProductActivity.this.getString(R.string.shop_product_productpage_addboutique_loginrequired_text1),
                                    CustomProductActivity.this.getString(R.string.shop_product_productpage_addboutique_loginrequired_text2),
                                    CustomProductActivity.this.getString(R.string.head_login),
                                    new StockFailedDialog.StockFailedListener() {
                                        @Override
                                        public void onWhatIsMagicStudioClick() {
                                            String share = SharedPreferencesManager.getInstance().getString("invite_authentication_share");
                                            SetUIManager.getinstance().JumpPublicHtmlActivity(CustomProductActivity.this, share, HtmlUtils.HtmlActivityType.DEFAULT_TITLE_TYPE);
                                        }

                                        @Override
                                        public void onGotoBindClick() {
                                            SetUIManager.getinstance().entryQuickLoginActivity(CustomProductActivity.this, new LoginSuccessListener() {
                                                @Override
                                                public void success() {
                                                    uploadSkuImage();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onAbandonStockClick() {

                                        }
                                    });
                            dialog.show();
                        } else {
                            // The null texts let the dialog fall back to its visitor wording;
                            // binding here does not upload again afterwards.
                            StockFailedDialog dialog = new StockFailedDialog(CustomProductActivity.this,
                                    R.style.DialogTips,
                                    null,
                                    null,
                                    null,
                                    new StockFailedDialog.StockFailedListener() {
                                        @Override
                                        public void onWhatIsMagicStudioClick() {
                                            String share = SharedPreferencesManager.getInstance().getString("invite_authentication_share");
                                            share += "?trace=" + URLEncoder.encode("fuid:" + UserInfoManager.instance().getUserIntId());
                                            SetUIManager.getinstance().JumpPublicHtmlActivity(CustomProductActivity.this, share, HtmlUtils.HtmlActivityType.DEFAULT_TITLE_TYPE);
                                        }

                                        @Override
                                        public void onGotoBindClick() {
                                            SetUIManager.getinstance().entryVisitorBindPhoneEmailActivity(CustomProductActivity.this, CommonUti.BINDING_PHONE, null);
                                        }

                                        @Override
                                        public void onAbandonStockClick() {

                                        }
                                    });
                            dialog.show();
                        }
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Shows the back-to-top button only once scrolling stops away from the first item and hides it
     * while the user drags; the settling state leaves it as it is.
     */
    private class MyRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            // findFirstVisibleItemPosition relies on the LinearLayoutManager subclass that
            // initViews installs.
            int firstVisibles = layoutManager.findFirstVisibleItemPosition();

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (firstVisibles == 0) {
                    backToTopImage.setVisibility(View.INVISIBLE);
                } else {
                    backToTopImage.setVisibility(View.VISIBLE);
                }
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                backToTopImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    public EcommerceDetailDisplayAdapter detailAdapter;
    //商品详情布局
    private RecyclerView recyclerView;
    private NetworkConnectReceiver networkReceiver;

    /**
     * Listens for connectivity and Wi-Fi state broadcasts. Going offline shows the no-network
     * toast, and coming back makes the adapter rebind every item. It is registered as not
     * exported, and onDestroy unregisters it without a check, so it must be registered exactly
     * once per instance.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetworkConnectReceiver(new NetWorkListener() {
            @Override
            public void onNetworkChanged(boolean networkConnect) {
                Print.i("aaa", "networkConnect : " + networkConnect);
                if(!networkConnect) {
                    UIUtil.ShowNoNetwork();
                } else {
                    detailAdapter.notifyDataSetChanged();
                }
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        // Three actions are listed because connectivity and Wi-Fi changes arrive as separate
        // broadcasts; any of them triggers the same check.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        ContextCompat.registerReceiver(this, networkReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Shows the no-network toast as a side effect, so callers only need to return when it is
     * false.
     */
    public static boolean checkNetworkConnected() {
        boolean isConnected = GetPhoneInfo.isNetworkConnected();
        if(!isConnected) {
            UIUtil.ShowNoNetwork();
        }
        return isConnected;
    }

    /**
     * INVISIBLE rather than GONE keeps the content's layout in place while the retry view covers
     * it.
     */
    private void showRetryView() {
        retryLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the intent extras, builds the 300 ms fade animations, and clears the head role map,
     * the ecommerce head cache and the ecommerce file cache, so nothing cached by an earlier
     * product screen is reused. headPath is read from the intent only when it is still null. This
     * must run before initViews, which reads entryType, isNewBeauty and recommendId.
     */
    protected void initFromIntent() {
        Intent intent = getIntent();
        if (headPath == null)
            headPath = intent.getStringExtra("intent_feature_headpath");
        resourceId = intent.getStringExtra("intent_resourceid");
        recommendId = intent.getStringExtra("intent_recommendid");
        resourceName = intent.getStringExtra("intent_resourcename");
        entryType = intent.getStringExtra("intent_entryType");
        isNewBeauty = intent.getBooleanExtra("INTENT_NEWBEATY", false);
        // Any non-null INTENT_DRESSING value counts; its content is never read.
        if(intent.getStringExtra("INTENT_DRESSING") != null) {
            isFromDressing = true;
        }
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(300);
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(300);
        HeadManager.getInstance().clearHeadGroupRoleMap();
        HeadManager.getInstance().clearEcommerceCache();
        FileCacher.getInstance(EcommerceResCache.class, context, MCClientProvider.instance).clearAllCache();
    }

    /**
     * Binds views and listeners, installs the first adapter and starts loading recommendId. The
     * adapter must exist before the load starts, because the load callbacks write to it.
     */
    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.e_custom_merchandise_activity_swipe_layout);
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1);
        // Pull-to-refresh is disabled by gesture; the layout only serves as the spinner that
        // loadProduct and the render callback switch on and off.
        swipeRefreshLayout.setEnabled(false);

        recyclerView = (RecyclerView) findViewById(R.id.e_custom_merchandise_activity_recyclerview);
        FastScrollLinearLayoutManager layoutManager = new FastScrollLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        detailAdapter = new EcommerceDetailDisplayAdapter(this, recommendItemCallback, entryType, isNewBeauty);
        recyclerView.setAdapter(detailAdapter);
        // Adds spacing between the detail list's items.
        recyclerView.addItemDecoration(new SpaceItemDecoration(4));
        recyclerView.addOnScrollListener(new MyRecyclerViewScrollListener());

        // The starting product becomes history entry one, so back from it finishes the activity.
        pushProductHistory(recommendId);
        loadProduct(recommendId);

        goBackText = (TextView) findViewById(R.id.e_merchandise_goback);
        cartTopbarText = (TextView) findViewById(R.id.tv_cart_topbar);
        cartNumText = (TextView) findViewById(R.id.tv_cartnum);
        moreText = (TextView) findViewById(R.id.set_set_more);
        goBackText.setOnClickListener(new MyOnClickListener());
        cartTopbarText.setOnClickListener(new MyOnClickListener());
        moreText.setOnClickListener(new MyOnClickListener());

        moreLayout = findViewById(R.id.e_custom_dialog_more_layout);
        // The menu overlay consumes every touch and closes on the first down event, so taps
        // outside the menu items never reach the content below it.
        moreLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    hideMoreMenu();
                }
                return true;
            }
        });

        backToTopImage = (ImageView) findViewById(R.id.e_merchandise_bottom_reback_top);
        backToTopImage.setOnClickListener(new MyOnClickListener());

        becomeSelfText = (TextView) findViewById(R.id.e_merchandise_bottom_become_self);
        purchaseLayout = (RelativeLayout) findViewById(R.id.e_merchandise_bottom_purchase);
        madeGoodsText = (TextView) findViewById(R.id.e_merchandise_bottom_made_goods);
        becomeSelfText.setOnClickListener(new MyOnClickListener());
        purchaseLayout.setOnClickListener(new MyOnClickListener());
        madeGoodsText.setOnClickListener(new MyOnClickListener());

        dialogLayout = (RelativeLayout) findViewById(R.id.e_custom_dialog);
        dialogIcon = (ImageView) findViewById(R.id.dialog_icon);
        dialogText = (TextView) findViewById(R.id.dialog_text);
        shareLayout = (RelativeLayout) findViewById(R.id.e_custom_share);
        shareLine = findViewById(R.id.line4share);
        storeLine = findViewById(R.id.linge4store);
        servicerLayout = (RelativeLayout) findViewById(R.id.e_custom_servicer);

        dialogLayout.setOnClickListener(new MyOnClickListener());
        shareLayout.setOnClickListener(new MyOnClickListener());
        servicerLayout.setOnClickListener(new MyOnClickListener());

        retryLayout = (RelativeLayout) findViewById(R.id.e_retry_view);
        retryGoBackText = (TextView) findViewById(R.id.e_merchandise_retry_goback);
        retryGoBackText.setOnClickListener(new MyOnClickListener());

        contentLayout = (RelativeLayout) findViewById(R.id.e_custom_merchandise_activity_layout);

        retryText = (TextView) findViewById(R.id.refresh_retry);
        retryText.setOnClickListener(new MyOnClickListener());

        playChangeHeadImage = (ImageView) findViewById(R.id.e_custom_play_changehead_ami);
        gifTipsText = (TextView) findViewById(R.id.tv_gif_tips);

        // The badge starts hidden; onResume then fetches the real count.
        setCartCount(0);

        //如果不是中文, 去掉社区入口
        if (LanguageManager.getLanguageType() != 1) {
            // For any language type other than 1 the more button is hidden and narrowed to 12 dp,
            // leaving only a small gap in the top bar.
            moreText.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)moreText.getLayoutParams();
            param.width = DisplayUtil.dip2px(this, 12);
            moreText.setLayoutParams(param);
        }
    }

    private ImageView backToTopImage;

    /**
     * The text is set even for zero or negative counts, but the badge is shown only for positive
     * ones.
     */
    private void setCartCount(int count) {
        cartNumText.setText(count + "");
        if(count <= 0) {
            cartNumText.setVisibility(View.GONE);
        } else {
            cartNumText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A failure or a null info leaves the badge as it was.
     */
    private void refreshCartCount() {
        RemoteDataManager.getInstance().getCartNum(this, new OnGetCartNumCallback() {
            @Override
            public void failed(ServerErrorTypes errorTypes) {

            }

            @Override
            public void success(CartNumInfo info) {
                if(info != null) {
                    setCartCount(info.Count);
                }
            }
        });
    }

    /**
     * Refreshes on every resume, so coming back from the cart or order screens updates the badge;
     * the add-to-cart paths also refresh it on success.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshCartCount();
    }

    /**
     * Fetches product details and routes by product type: type 0 loads its single resources and
     * any other type its resource group, both ending in refreshDetailDisplay. The spinner starts
     * here and is stopped by each failure branch or, on success, by the adapter's bitmap callback.
     * Only a timeout shows the retry view; error code 116001 shows the missing-product toast and
     * closes the screen.
     */
    public void loadProduct(String id) {
        final long starttime = System.currentTimeMillis();
        swipeRefreshLayout.setRefreshing(true);
        RemoteDataManager.getInstance().getProductDetail(this, id, new OnGetProductCallback() {
            @Override
            public void success(Object object) {
                onProductLoaded((ProductInfoDetail) object);
            }

            @Override
            public void failed(final ServerErrorTypes errorTypes) {
                Print.i("aaa", "loadProduct error:" + errorTypes);
                swipeRefreshLayout.setRefreshing(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errorTypes == ServerErrorTypes.ERROR_TIMEOUT) {
                            showRetryView();
                        }
                    }
                });
            }

            @Override
            public void onProductLoaded(ProductInfoDetail productInfoDetail) {
                if (productInfoDetail != null) {
                    product = productInfoDetail.Product;
                    // ShareResID is stamped from the intent's resourceId before any status check,
                    // so even a product that is not on sale carries it.
                    product.ShareResID = resourceId;
                    // the sheet was built for the product before; the next open builds it for this one
                    if (skuDialog != null) {
                        // The stale dialog is dismissed as well as dropped, so a sheet still open
                        // for the previous product closes.
                        skuDialog.dismiss();
                        skuDialog = null;
                    }

                    // 商品已下架
                    if (product.SellStatus == 0) {
                        // SellStatus 0 takes the same toast-and-close path as a missing product;
                        // the spinner keeps running because the activity finishes 2 s later.
                        showProductNotExist();
                        return;
                    }

                    // A network drop between request and response lands on the retry view instead
                    // of starting the resource request.
                    if (!checkNetworkConnected()) {
                        swipeRefreshLayout.setRefreshing(false);
                        showRetryView();
                        return;
                    }

                    Print.i("aaa", "加载商品的时间：" + (System.currentTimeMillis() - starttime));
                    // Both entry branches route the same way by product type; entryType only
                    // changes the result later, in buildDetailInfos.
                    if (entryType != null && entryType.equals("IntentFromHomePage")) {
                        // 需要区分单品Or套装
                        if (productInfoDetail.Product.getProductType() == 0) {
                            loadResourceData(productInfoDetail);
                        } else {
                            loadResourceGroup(productInfoDetail);
                        }
                    } else {
                        // 需要区分单品Or套装
                        if (productInfoDetail.Product.getProductType() == 0) {
                            loadResourceData(productInfoDetail);
                        } else {
                            loadResourceGroup(productInfoDetail);
                        }
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onProductError(final String errorCode) {
                Print.i("aaa", "loadProduct error:" + errorCode);
                swipeRefreshLayout.setRefreshing(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only this error code has a visible outcome; other product errors just
                        // stop the spinner.
                        if (errorCode.equals("116001")) {     // 商品不存在
                            showProductNotExist();
                        }
                    }
                });
            }
        });
    }

    /**
     * The toast is posted for 2000 ms and finish is posted 2000 ms later on the main handler, so
     * the message stays until the screen closes, and the method can be called from any thread.
     */
    void showProductNotExist() {
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                new SystemBlackToast(context, getResources().getString(R.string.e_merchandise_nothisproduct), 2000, 0);
            }
        });
        MCThreadManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    /**
     * Collects resource names into a set so that repeats are requested only once: on the save-page
     * entry the intent's resourceId (or the current comic id when it is empty), then each cartoon
     * image code and each description image code. The request carries the language code, the names
     * and coreid 5 with a 5 s timeout. Status -80100 stops the spinner and shows nothing; any
     * other status stores the data and the product and refreshes the display. entryType must be
     * non-null here because equals is called on it.
     */
    private void loadResourceData(final ProductInfoDetail finalProductInfoDetail) {
        final long starttime = System.currentTimeMillis();
        // 请求单品资源详情
        Set<String> s = new HashSet<>();
        if (finalProductInfoDetail.Product.getProductType() == 0) {
            if (entryType.equals("IntentFromSavePage")) {
                s.add(resourceId == null || resourceId.isEmpty() ? ImageUtil.getComicResId() : resourceId);
            }
            for (CartoonImage cartoonImage : finalProductInfoDetail.Product.getCartoonImages())
                s.add(cartoonImage.CartoonCode);
            //Set去除重复数据
            for (DescMixedImage descMixedImage : finalProductInfoDetail.Product.ProductDescription.DescMixedImages)
                s.add(descMixedImage.CartoonCode);
        } else {
            if (entryType.equals("IntentFromSavePage")) {
                s.add(resourceId == null || resourceId.isEmpty() ? ImageUtil.getComicResId() : resourceId);
            }
            for (CartoonImage cartoonImage : finalProductInfoDetail.Product.getCartoonImages())
                s.add(cartoonImage.CartoonCode);
        }
        // A HashSet gives no fixed iteration order, so the server receives the names in no
        // particular order.
        List<String> coreIdList = new ArrayList<>();
        Iterator<String> ite = s.iterator();
        while (ite.hasNext()) {
            String str = ite.next();
            coreIdList.add(str);
        }
        ResourceRequestBean resourceRequestBean = new ResourceRequestBean();
        resourceRequestBean.language = LanguageManager.getLanguageCode();
        resourceRequestBean.resNameList = coreIdList;
        resourceRequestBean.coreid = 5;

        BaseRequestClient.Builder builder = MCRequestClient.getInstance().createBuilder(NIConstants.data_resource_data_url).setJsonObj("extend", resourceRequestBean);
        // Debug builds add the local time as an extra request field.
        if (Util.isDebug || Util.isDebugLog) {
            String now = com.raltanor.utils.Util.getFormatedTime2();
            builder.addKeyValue("localtime", now);
        }
        builder.timeout(5000).listener(new BaseReqListener<ResourceDataBean>() {
            @Override
            public void onFail(final ServerErrorTypes errorType) {
                Print.i("aaa", "loadSingle error:" + errorType);
                swipeRefreshLayout.setRefreshing(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errorType == ServerErrorTypes.ERROR_TIMEOUT) {
                            showRetryView();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(ResourceDataBean object) {
                ResourceDataBean resourceDataBean = object;
                handleResourceData(resourceDataBean);
            }

            public void handleResourceData(ResourceDataBean resourceDataBean) {
                Print.i("aaa", "加载单品的时间：" + (System.currentTimeMillis() - starttime));
                // Returning here leaves resourceData from any earlier product in place, and the
                // display is not rebuilt.
                if (resourceDataBean.StatusCode == -80100) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                resourceData = resourceDataBean;
                product = finalProductInfoDetail.Product;
                refreshDetailDisplay();
            }
        }).build().startRequest();
    }


    /**
     * Requests the group by the product's CartoonGroupId with a 5 s timeout. On success the data
     * is stored at once, while setting the product and refreshing the display are posted to the
     * main handler, so they run on the UI thread. Only a timeout shows the retry view.
     */
    private void loadResourceGroup(final ProductInfoDetail finalProductInfoDetail) {
        final long starttime = System.currentTimeMillis();
        //请求套装网络请求
        BaseRequestClient.Builder builder = MCRequestClient.getInstance().createBuilder(NIConstants.data_resource_group_data_url).addKeyValue("groupId", String.valueOf(finalProductInfoDetail.Product.getCartoonGroupId()));
        if (Util.isDebug || Util.isDebugLog) {
            String now = com.raltanor.utils.Util.getFormatedTime2();
            builder.addKeyValue("localtime", now);
        }
        builder.timeout(5000).listener(new BaseReqListener<ResourceGroupDataBean>() {
            @Override
            public void onFail(final ServerErrorTypes errorType) {
                Print.i("aaa", "loadGroup error:" + errorType);
                swipeRefreshLayout.setRefreshing(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errorType == ServerErrorTypes.ERROR_TIMEOUT) {
                            showRetryView();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(ResourceGroupDataBean object) {
                ResourceGroupDataBean resource = object;
                handleGroupData(resource);
            }

            public void handleGroupData(final ResourceGroupDataBean resource) {
                Print.i("aaa", "加载套装的时间：" + (System.currentTimeMillis() - starttime));

                resourceGroupData = resource;
                MCThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalProductInfoDetail != null) {
                            product = finalProductInfoDetail.Product;
                            refreshDetailDisplay();
                        }
                    }
                });
            }
        }).build().startRequest();
    }

    /**
     * Built lazily by showSkuDialog and dropped by onProductLoaded, so one dialog serves one
     * product.
     */
    private ShowMerchandiseInfoDialog skuDialog = null;

    /**
     * Rebuilds detailInfos from banner images and productDetailsList from description images. A
     * banner is kept only when a matching resource exists and its final resId is non-empty. A
     * description image gets resource data only when it has exactly four location points; images
     * with another point count are kept as plain pictures. For any entry other than the home page
     * each resId becomes the current comic id. Finally the share item is built from the first
     * banner and the artist profile is requested.
     */
    private void buildDetailInfos(final Product product, final ResourceDataBean resourceData, final ResourceGroupDataBean groupData) {
        detailInfos = new ArrayList<>();
        productDetailsList = new ArrayList<>();

        // Both counts are taken up front; the loops below index the lists directly by position.
        int bannerImageSize = product.BannerImages.size();      //Banner图数量
        int cartoonImageSize = product.ProductDescription.DescMixedImages.size();    //描述图数量
        // Type 1 is matched against the group list by resource name and type 0 against the single
        // resource list; any other type builds nothing, and both lists stay empty.
        if (product.getProductType() == 1 /*套装*/) {

            for (int i = 0; i < bannerImageSize; i++) {
                BannerImage bannerImage = product.BannerImages.get(i);
                ProductDetailsInfo info = new ProductDetailsInfo();
                // mType 0 marks a banner entry and mType 1 a description entry; mIndex keeps the
                // image's position in its source list, even when earlier images were skipped.
                info.mType = 0;
                info.mIndex = i;
                info.mIamgePath = bannerImage.ImagePath;
                info.mBkgImage = bannerImage.BkgdImg;
                info.mShowType = bannerImage.ShowType;
                info.mFourPoints = bannerImage.LocationPoints;
                info.mAvatarPoints = bannerImage.AvatarPoints;
                info.mProductType = 1;

                Lst matchResourceItemGroup = null;
                // 这里要匹配对应的套装中的CartoonCode
                for (Lst item : groupData.Lst) {
                    // Only the first group entry whose name equals the banner's code is used.
                    if (bannerImage.CartoonCode.equals(item.ResJson.Name)) {
                        matchResourceItemGroup = item;
                        break;
                    }
                }

                // A banner without matching group data is left out of the pager.
                if (matchResourceItemGroup == null || matchResourceItemGroup.ResJson == null) continue;

                // 创建 BannerBean
                BannerBean bannerBean = new BannerBean();
                bannerBean.productType = 1;
                bannerBean.bgId = matchResourceItemGroup.ResJson.Name;
                bannerBean.SourcePath = bannerImage.BkgdImg;
                bannerBean.Version = matchResourceItemGroup.ResJson.Version;
                bannerBean.header = matchResourceItemGroup.ResJson.ContentExtend.Header;
                // RoleID is written into the Header objects of the group response itself, so the
                // same headers seen later through resourceGroupData carry role ids too.
                for (Header header : bannerBean.header) {
                    header.RoleID = findRoleId(matchResourceItemGroup.HeadRole, header.Index);
                }

                bannerBean.resId = matchResourceItemGroup.ResJson.Name;
                bannerBean.resColorSourcePath = matchResourceItemGroup.ResJson.ColorSourcePath;
                info.mBannerBean = bannerBean;
                info.mArtInfo = matchResourceItemGroup.ResJson.ArtInfo;

                // 首页进入和非首页进入的区分点
                if (entryType == null || !entryType.equals("IntentFromHomePage")) {
                    // The banner keeps the group's version, color source and headers; only the id
                    // that the renderer and the purchase code read becomes the current comic id.
                    bannerBean.resId = ImageUtil.getComicResId();
                }
                // An empty id drops the banner, so an entry outside the home page with no current
                // comic id shows no banners at all.
                if(bannerBean.resId == null || bannerBean.resId.isEmpty()) {
                    continue;
                }
                detailInfos.add(info);
            }

            // DescMixedImages
            for (int i = 0; i < cartoonImageSize; i++) {
                DescMixedImage descImage = product.ProductDescription.DescMixedImages.get(i);
                ProductDetailsInfo info = new ProductDetailsInfo();
                info.mType = 1;
                info.mIndex = i;
                info.mIamgePath = descImage.ImagePath;
                info.mBkgImage = descImage.BkgdImg;
                info.mShowType = descImage.ShowType;
                info.mFourPoints = descImage.LocationPoints;
                info.mProductType = 1;

                // Exactly four points, the count parseIntPairs fills, mark a description image
                // that gets resource data; any other count skips the matching and the resId check.
                if (info.mFourPoints.size() == 4) {
                    Lst matchResourceItem = null;
                    for (Lst item : groupData.Lst) {
                        if (descImage.CartoonCode.equals(item.ResJson.Name)) {
                            matchResourceItem = item;
                            break;
                        }
                    }
                    if(matchResourceItem != null){
                        BannerBean bannerBean = new BannerBean();
                        bannerBean.productType = 1;
                        bannerBean.bgId = matchResourceItem.ResJson.Name;
                        bannerBean.SourcePath = descImage.BkgdImg;
                        bannerBean.Version = matchResourceItem.ResJson.Version;
                        bannerBean.header = matchResourceItem.ResJson.ContentExtend.Header;
                        for (Header header : bannerBean.header) {
                            header.RoleID = findRoleId(matchResourceItem.HeadRole, header.Index);
                        }
                        bannerBean.resId = matchResourceItem.ResJson.Name;
                        bannerBean.resColorSourcePath = matchResourceItem.ResJson.ColorSourcePath;
                        info.mArtInfo = matchResourceItem.ResJson.ArtInfo;
                        info.mBannerBean = bannerBean;

                        if (entryType == null || !entryType.equals("IntentFromHomePage")) {
                            bannerBean.resId = ImageUtil.getComicResId();
                        }
                    }

                    if (info.mBannerBean.resId == null || info.mBannerBean.resId.isEmpty()) {
                        continue;
                    }
                }

                // Description entries are added whether or not they matched a resource, unlike
                // banners.
                productDetailsList.add(info);
            }


        } else if (product.getProductType() == 0 /*单品*/) {

            // bannerImages
            for (int i = 0; i < bannerImageSize; i++) {
                BannerImage bannerImage = product.BannerImages.get(i);
                ProductDetailsInfo info = new ProductDetailsInfo();
                info.mType = 0;
                info.mIndex = i;
                info.mIamgePath = bannerImage.ImagePath;
                info.mBkgImage = bannerImage.BkgdImg;
                info.mShowType = bannerImage.ShowType;
                info.mFourPoints = bannerImage.LocationPoints;
                info.mAvatarPoints = bannerImage.AvatarPoints;
                info.mProductType = 0;

                ResourceLst matchResourceItem = null;
                // equals is called on each list entry's Name, so every ResourceLst needs a
                // non-null Name.
                for (ResourceLst item : resourceData.ResourceLst) {
                    if (item.Name.equals(bannerImage.CartoonCode)) {
                        matchResourceItem = item;
                        break;
                    }
                }


                // Outside the home page the matched entry is replaced by the current comic's
                // resource, so the banner's version, headers and color source come from that
                // comic.
                if (entryType == null || !entryType.equals("IntentFromHomePage")) {
                    matchResourceItem = ImageUtil.getCurrentComic().resItem;
                }

                // Reached when no resource is available for this banner; the banner is skipped.
                if (matchResourceItem == null) continue;

                BannerBean bannerBean = new BannerBean();
                bannerBean.productType = 0;
                bannerBean.bgId = bannerImage.CartoonCode;
                bannerBean.SourcePath = bannerImage.BkgdImg;
                bannerBean.Version = matchResourceItem.Version;
                bannerBean.header = matchResourceItem.ContentExtend.Header;


                // Unlike the group path, bgId and resId start from the banner's own code, and no
                // role ids are assigned to the headers.
                bannerBean.resId = bannerImage.CartoonCode;
                bannerBean.resColorSourcePath = matchResourceItem.ColorSourcePath;
                info.mBannerBean = bannerBean;

                if (entryType == null || !entryType.equals("IntentFromHomePage"))
                    bannerBean.resId = ImageUtil.getComicResId();
                if(bannerBean.resId == null || bannerBean.resId.isEmpty()){
                    continue;
                }

                info.mArtInfo = matchResourceItem.ArtInfo;
                // The artist info is set only after the resId check, so a dropped banner never
                // touches it.
                detailInfos.add(info);
            }

            // DescMixedImages
            for (int i = 0; i < cartoonImageSize; i++) {
                DescMixedImage descImage = product.ProductDescription.DescMixedImages.get(i);
                ProductDetailsInfo info = new ProductDetailsInfo();
                info.mType = 1;
                info.mIndex = i;
                info.mIamgePath = descImage.ImagePath;
                info.mBkgImage = descImage.BkgdImg;
                info.mShowType = descImage.ShowType;
                info.mFourPoints = descImage.LocationPoints;
                info.mProductType = 0;

                if (info.mFourPoints.size() == 4) {
                    ResourceLst matchResourceItem = null;
                    for (ResourceLst item : resourceData.ResourceLst) {
                        if (item.Name.equals(descImage.CartoonCode)) {
                            matchResourceItem = item;
                            break;
                        }
                    }

                    if (entryType == null || !entryType.equals("IntentFromHomePage")) {
                        matchResourceItem = ImageUtil.getCurrentComic().resItem;
                    }
                    if (matchResourceItem != null) {
                        BannerBean bannerBean = new BannerBean();
                        bannerBean.productType = 0;
                        bannerBean.bgId = descImage.CartoonCode;
                        bannerBean.SourcePath = descImage.BkgdImg;
                        bannerBean.Version = matchResourceItem.Version;
                        bannerBean.header = matchResourceItem.ContentExtend.Header;
                        bannerBean.resId = descImage.CartoonCode;

                        bannerBean.resColorSourcePath = matchResourceItem.ColorSourcePath;
                        info.mBannerBean = bannerBean;
                        info.mArtInfo = matchResourceItem.ArtInfo;

                        if (entryType == null || !entryType.equals("IntentFromHomePage")) {
                            bannerBean.resId = ImageUtil.getComicResId();
                        }
                    }
                    if (info.mBannerBean.resId == null || info.mBannerBean.resId.isEmpty())
                        continue;
                }

                productDetailsList.add(info);
            }

        }

        //默认取第一个
        if(bannerImageSize > 0) {
            // The share item always follows the first banner image's code, even when that banner
            // was skipped above.
            fillResourceDataItem(product, product.BannerImages.get(0).CartoonCode, resourceData, groupData);
        }

        // Runs on every rebuild, so each product load refreshes userProfiles in the background.
        loadUserProfile();
    }

    /**
     * 获取作者的profile
     */
    private void loadUserProfile(){
        // The first banner's artist AppUserID selects the profile; only the first profile returned
        // is kept, and a failure keeps the previous one.
        if(detailInfos.size() > 0) {
            UserInfoRequest.fetchUserInfo(detailInfos.get(0).mArtInfo.AppUserID, context, new UserInfoRequest.RequestUserListener() {
                @Override
                public void success(UserInfoBean userInfoBean) {
                    if (userInfoBean.Profiles.size() > 0) {
                        userProfiles = userInfoBean.Profiles.get(0);
                    }
                }

                @Override
                public void fail() {

                }
            });
        }
    }
    /**
     * Linear search for the role whose HeadIndex equals the header's Index: it returns the first
     * match's RoleId, or 0 when none matches. For roles {HeadIndex 0, RoleId 7} and {HeadIndex 1,
     * RoleId 9}, index 1 gives 9.
     */
    private static int findRoleId(List<HeadRole> roles, int index) {
        for(HeadRole role : roles) {
            if(role.HeadIndex == index) {
                return role.RoleId;
            }
        }
        return 0;
    }

    /**
     * 生成分享实体ResourceDataItem
     * @param product
     * @param defaultResourceName
     * @param data
     * @param groupData
     */
    private void fillResourceDataItem(final Product product, String defaultResourceName,
                                      ResourceDataBean data, ResourceGroupDataBean groupData) {
        // The new item is published to the field before it is filled, because applyContentExtend
        // writes through the field rather than the local. For a group, the entry named
        // defaultResourceName supplies artist, title, headers and a fresh ResourceLst with its
        // paths; for a single product, the matching entry (or the current comic's resource outside
        // the home page) is used as is. An exception while filling is printed and leaves the item
        // with whatever was set before it.
        ResourceDataItem resDataItem = new ResourceDataItem();
        resourceDataItem = resDataItem;
        if (product.getProductType() == 1) {      //套装的分享
            Lst matchResourceItemGroup = null;
            for (Lst item : groupData.Lst) {
                if (defaultResourceName.equals(item.ResJson.Name)) {
                    matchResourceItemGroup = item;
                    break;
                }
            }
            try {
                resDataItem.language = LanguageManager.getLanguageCode();
                resDataItem.authInfo = matchResourceItemGroup.ResJson.ArtInfo.NickName;
                resDataItem.realName = matchResourceItemGroup.ResJson.ArtInfo.RealName;
                resDataItem.title = matchResourceItemGroup.ResJson.RTitle;
                // PORTRAIT is the default here; applyContentExtend may replace it from the angle.
                resDataItem.direct = ResourceDataItem.Direct.PORTRAIT;
                resDataItem.headIndexInfo = matchResourceItemGroup.ResJson.ContentExtend.Header;

                resDataItem.resourceLst = new ResourceLst();
                resDataItem.resourceLst.Name = matchResourceItemGroup.ResJson.Name;
                resDataItem.resourceLst.Version = matchResourceItemGroup.ResJson.Version;
                resDataItem.resourceLst.ColorSourcePath = matchResourceItemGroup.ResJson.ColorSourcePath;
                resDataItem.resourceLst.BlackSourcePath = matchResourceItemGroup.ResJson.BlackSourcePath;
                applyContentExtend(matchResourceItemGroup.ResJson.ContentExtend);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (product.getProductType() == 0) {      //单品的分享
            ResourceLst matchResourceItem = null;
            for (ResourceLst item : data.ResourceLst) {
                if (item.Name.equals(defaultResourceName)) {
                    matchResourceItem = item;
                    break;
                }
            }

            if (matchResourceItem != null) {
                resDataItem.resourceLst = matchResourceItem;
            }

            // Outside the home page the current comic's resource wins even when the list held a
            // match.
            if (entryType == null || !entryType.equals("IntentFromHomePage")) {
                resDataItem.resourceLst = ImageUtil.getCurrentComic().resItem;
            }
            try {
                resDataItem.language = LanguageManager.getLanguageCode();
                resDataItem.authInfo = resDataItem.resourceLst.ArtInfo.NickName;
                resDataItem.realName = resDataItem.resourceLst.ArtInfo.RealName;
                resDataItem.title = resDataItem.resourceLst.RTitle;
                resDataItem.detail = resDataItem.resourceLst.AuthorFeeling;
                resDataItem.direct = ResourceDataItem.Direct.PORTRAIT;
                resDataItem.headIndexInfo = resDataItem.resourceLst.ContentExtend.Header;

                applyContentExtend(resDataItem.resourceLst.ContentExtend);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 应用ContentExtend参数
     */
    private void applyContentExtend(ContentExtend ce) {
        // Copies layer info, headers and font size, then picks a direction only when IsTurn is
        // set. The angle is normalized with (360 + Angle) % 360, so -90 becomes 270 and gives
        // LANDSCAPE_CCW, 90 gives LANDSCAPE_CW and 180 gives PORTRAIT_REV; 0 and any other result
        // leave the direction set before the call. A null extension changes nothing.
        if(ce != null) {
            resourceDataItem.layoutInfo = ce.LayerInfo;
            resourceDataItem.headIndexInfo = ce.Header;
            resourceDataItem.fontSize = ce.FontSize;

            int angle = (360 + ce.Angle) % 360;
            if(ce.IsTurn) {
                if(angle == 90) {
                    resourceDataItem.direct = ResourceDataItem.Direct.LANDSCAPE_CW;
                }
                if(angle == 180) {
                    resourceDataItem.direct = ResourceDataItem.Direct.PORTRAIT_REV;
                }
                if(angle == 270) {
                    resourceDataItem.direct = ResourceDataItem.Direct.LANDSCAPE_CCW;
                }
            }
            // Color.rgb(0, 0, 0) is 0xFF000000, so OR-ing the parsed hex forces full opacity:
            // Color "FF8800" gives 0xFFFF8800. If parsing fails the color stays opaque black. The
            // separate Alpha field must then parse as a decimal int. With no color the border uses
            // alpha 65 on opaque black.
            int rgb = 0xFF000000;
            if(ce.Color != null && !ce.Color.isEmpty()) {
                try {
                    rgb = Color.rgb(0, 0, 0) | Integer.parseInt(ce.Color, 16);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int alpha = Integer.parseInt(ce.Alpha);
                resourceDataItem.setBorderColor(alpha, rgb);
            } else {
                resourceDataItem.setBorderColor(65, 0xff000000);
            }
        }
    }

    // 刷新主显示
    private void refreshDetailDisplay() {
        // Builds the lists, starts the recommendation and other-buyer requests, and binds the
        // adapter. With no product, or with no banner left, it only stops the spinner, because
        // nothing would call the bitmap callback that normally stops it.
        long startTime = System.currentTimeMillis();
        Product p = product;
        if (p == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // 构建两个显示需要的数据集合
        buildDetailInfos(p, resourceData, resourceGroupData);

        // The recommendation request needs a banner and returns early without one, while the buyer
        // request only needs the product.
        loadRecommendProducts();
        loadOtherBuyUsers();

        if (detailInfos.size() <= 0) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // 绑定adapter
        bindDisplayData(detailInfos, productDetailsList);

        Print.i("aaa", "compositePicture()的时间：" + (System.currentTimeMillis() - startTime));
    }


    // 重新加载主显示数据
    public void reloadDetail() {

        // Re-renders the current product without requesting it again. The old adapter is released,
        // and a fresh one gets the cached recommendation and buyer lists. The file cache is
        // cleared so the new heads are drawn, and the existing detail lists are bound again.
        // isAnimationPlayed is reset so the change-head hint can play once more.
        if (product == null) {
            return;
        }

        swipeRefreshLayout.setRefreshing(true);
        isAnimationPlayed = false;
        if (detailAdapter != null) {
            detailAdapter.release();
        }
        detailAdapter = new EcommerceDetailDisplayAdapter(this, recommendItemCallback, entryType, isNewBeauty);
        recyclerView.setAdapter(detailAdapter);
        // The cached lists are set before binding so the new adapter shows them without waiting
        // for a request.
        detailAdapter.setRecommendProducts(recommendProducts);
        detailAdapter.setBuyUsers(otherBuyUsers);
        FileCacher.getInstance(EcommerceResCache.class, context, MCClientProvider.instance).clearAllCache();
        bindDisplayData(detailInfos, productDetailsList);
    }

    /**
     * Description entries built alongside detailInfos; they are bound as the adapter's product
     * items.
     */
    private List<ProductDetailsInfo> productDetailsList;
    /**
     * Latest non-null bitmap from the adapter; the SKU upload, cart and buy paths all compress it,
     * and onDestroy recycles it.
     */
    private Bitmap composedBitmap;
    /**
     * 绑定全部的需要显示的数据
     */
    private void bindDisplayData(List<ProductDetailsInfo> bannerList, List<ProductDetailsInfo> circularBitmapList) {

        // 获取或创建渲染管理类
        final RenderManager renderManager;
        // One render manager is shared under SURFACE_ID_ECOMMERCE and created on first use. All of
        // its heads are removed on the render thread before the adapter renders, so heads from a
        // previous product or head set do not remain.
        RenderManager tempRenderManager = RenderManager.Instance("SURFACE_ID_ECOMMERCE");
        if (tempRenderManager == null) {
            tempRenderManager = RenderManager.CreateInstance("SURFACE_ID_ECOMMERCE", context, MCRenderClientProvider.instance);
        }
        renderManager = tempRenderManager;
        RenderThread.CreateInstance().onRT(new OnRTListener() {
            @Override
            public void onRenderThread() {
                renderManager.removeAllHeads();
            }
        });
        // Banner entries become the header pager and description entries the item list; the
        // callbacks below are how render results get back into this activity.
        detailAdapter.setHeaderProducts(bannerList);
        detailAdapter.setProductItems(circularBitmapList);
        detailAdapter.setViewpagerBitmapCallback(new GetViewpagerBitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // A null bitmap keeps the previous one, but the spinner stops either way.
                if (bitmap != null) {
                    composedBitmap = bitmap;
                }
                swipeRefreshLayout.setRefreshing(false);

                // The purchase bar appears only for language type 1 on a home-page entry, and only
                // after a bitmap exists that it can upload.
                if (LanguageManager.getLanguageType() == 1 && "IntentFromHomePage".equals(entryType)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            purchaseLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onStateChanged(boolean isComplete) {
                Print.i("aaa", "直到显示出轮播图运行时间：" + (System.currentTimeMillis() - loadStartTime) + " ms");
                // An incomplete render plays the hint animation (once, guarded by
                // isAnimationPlayed) and switches the button to the take-picture text; a complete
                // render restores the edit text.
                if (!isComplete) {
                    playChangeHeadAnimation();  //播放动画
                    becomeSelfText.setText(getString(R.string.shop_product_productpage_editface_takepicture_btn2));
                } else {
                    becomeSelfText.setText(getString(R.string.shop_product_productpage_editface_btn));
                }
            }

            @Override
            public void onImagesCollected(String[] ids, List<String> paths) {
                // Only the first report is kept; openCameraForHead later copies it into the static
                // head fields.
                if (savedHeadIds == null) {
                    savedHeadIds = ids;
                    savedHeadPaths = paths;
                }
            }
        });
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * Returns orig unchanged when either list is empty or no drawable matches the overlay guids.
     * Otherwise it draws orig on white, stretches the overlay over a 1×1 mesh and recycles both
     * orig and the overlay, so the caller may use only the returned bitmap afterwards. A 1×1 mesh
     * reads (1+1)×(1+1) = 4 vertices, so meshSource needs four x,y pairs in row order: top-left,
     * top-right, bottom-left, bottom-right.
     */
    public static Bitmap applyMeshOverlay(Context context, Bitmap orig, List<String> overlayResource, List<String> meshSource) {
        if (overlayResource == null || overlayResource.isEmpty()) return orig;
        if (meshSource == null || meshSource.isEmpty()) return orig;

        Bitmap overlay = loadOverlayBitmap(context.getResources(), overlayResource);
        if (overlay == null) return orig;

        float[] points = parseFloatPairs(meshSource);
        // The output matches orig's size, so the mesh points are in orig's pixel coordinates.
        Bitmap output = Bitmap.createBitmap(orig.getWidth(), orig.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(orig, 0, 0, paint);
        canvas.drawBitmapMesh(overlay, 1, 1, points, 0, null, 0, paint);
        orig.recycle();
        overlay.recycle();

        return output;
    }

    /**
     * Walks overlayResourceGuids in array order and appends each guid found in the list once, so
     * the input's order and any duplicates do not change the key. Returns null when no guid
     * matches or the combination has no drawable.
     */
    private static Bitmap loadOverlayBitmap(Resources res, List<String> overlayResource) {
        String overlayRs = "";
        for (String testRs : overlayResourceGuids) {
            for (String rs : overlayResource) {
                if (testRs != null && testRs.equals(rs)) {
                    overlayRs += testRs;
                    break;
                }
            }
        }

        if (overlayRs.isEmpty() || !resourceDrawableMap.containsKey(overlayRs)) return null;
        return BitmapFactory.decodeResource(res, resourceDrawableMap.get(overlayRs));
    }

    /**
     * Creates a GenerateImageType for this bitmap, entry and listener and calls render on it
     * straight away.
     */
    public static void generateImage(Context context, Bitmap bitmap, ProductDetailsInfo info, MixListener mixListener) {
        GenerateImageType generateImageType;
        generateImageType = GenerateImageType.create(context, bitmap, info, mixListener);
        generateImageType.render();
    }

    /**
     * Parses the four corner points on the calling thread, then composites tempBitmap onto
     * composedBitmap on the render thread. The listener is called on that thread with the result,
     * so any UI work in it must be posted to the UI thread.
     */
    public static void compositeRender(final Bitmap composedBitmap, final Bitmap tempBitmap,
                                       final List<String> strings, final MixListener listener) {
        final int[] points = parseIntPairs(strings);
        RenderThread.CreateInstance().onRender(new OnRenderListener() {

            @Override
            public void onRender(GLContext glContext, GLRenderTarget glRenderTarget) {
                final Bitmap mixBitmap = (Bitmap) Animation.compositePicture(glContext, tempBitmap, composedBitmap, points);
                listener.onRendered(mixBitmap);
            }
        });
    }

    /**
     * Fills a fixed eight-slot array from "x,y" strings: "10,20", "30,40", "50,60", "70,80" give
     * {10, 20, 30, 40, 50, 60, 70, 80}. A pair that fails to parse leaves its two slots at 0 while
     * the index still advances by 2. Fewer than four pairs leave trailing zeros, and a fifth pair
     * falls outside the array and is only logged.
     */
    public static int[] parseIntPairs(List<String> points) {
        int[] result = new int[8];
        int i = 0;
        for (String pair : points) {
            try {
                String[] xy = pair.split(",");
                result[i] = Integer.valueOf(xy[0]);
                result[i + 1] = Integer.valueOf(xy[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            i += 2;
        }
        return result;
    }

    /**
     * Sized at two floats per pair, so any count fits. Each coordinate is parsed as an integer and
     * widened, so "12,34" gives 12.0 and 34.0, while a value with a decimal point fails and leaves
     * its slots at 0.
     */
    public static float[] parseFloatPairs(List<String> pairs) {
        float[] result = new float[pairs.size() * 2];
        int i = 0;
        for (String pair : pairs) {
            try {
                String[] xy = pair.split(",");
                result[i] = Integer.valueOf(xy[0]);
                result[i + 1] = Integer.valueOf(xy[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            i += 2;
        }
        return result;
    }

    /**
     * The output has the second bitmap's size over white. The first bitmap is drawn normally and
     * the second is multiplied on top, so white areas of the second leave the first visible and
     * dark areas darken it. Neither input is recycled.
     */
    public static Bitmap multiplyBitmaps(Bitmap firstBitmap, Bitmap secondBitmap) {
        Bitmap output = Bitmap.createBitmap(secondBitmap.getWidth(), secondBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(firstBitmap, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        canvas.drawBitmap(secondBitmap, 0, 0, paint);
        paint.setXfermode(null);
        return output;
    }

    /**
     * Used when a recommendation replaces the product, whose new adapter starts at the top.
     */
    private void hideBackToTop() {
        if (backToTopImage.getVisibility() == View.VISIBLE) {
            backToTopImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Needs the network, then goes through the visitor gate; the cart screen opens from the gate's
     * success callback.
     */
    private void openCartList() {
        if(!checkNetworkConnected()) {
            return;
        }
        VisitorAccountManager.getInstance().visitorOperate(this, VisitorAccountManager.ShowLoginFormat.CartList, new TargetPointLoginSuccessCallBack() {
            @Override
            public void success() {
                Intent intent = new Intent(CustomProductActivity.this, CartListActivity_.class);
                CustomProductActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Writes composedBitmap as lossless PNG into the ecommerce file cache under the given key and
     * returns the cached path, which is also kept in lastCachedPath. Every caller passes a
     * resource id as the key, and composedBitmap must be non-null.
     */
    private String saveBitmapToCache(String productId) {
        FileCacher cacher = FileCacher.getInstance(EcommerceResCache.class, context, MCClientProvider.instance);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        composedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        cacher.saveIS(new ByteArrayInputStream(stream.toByteArray()), productId);
        String path = cacher.getFilePathFromCache(productId);
        lastCachedPath = path;
        return path;
    }

    /**
     * Re-entry guard for purchaseProduct; it is set back to true on each early return and when the
     * head upload chain ends.
     */
    boolean isPurchaseEnabled = true;

    /**
     * Cart path for the alternate head flow. It uploads the first head info, then syncs one order
     * item for the purchase resource with that head at position 0 and GrayStyle 0. It saves
     * composedBitmap under the CartoonCode the server returns and uploads it as an animation with
     * the returned DataUID. Finally it adds the cart item with animPath as DataId. Each failure
     * hides the loading indicator and shows a network error.
     */
    private void addNdItemToCart(final SkuSelectBean skuBean, final int count) {
        if(!checkNetworkConnected() || composedBitmap == null) {
            return;
        }

        UIUtil.GetInstance().showLoading(this, null);
        getPurchaseResourceId();
        product.getProductType();
        final ProductDetailsInfo productDetailInfo = detailInfos.get(0);

        // The first head is fetched before the upload so the order item below can use the faceUID
        // that the upload sets on it.
        final HeadInfoBean headInfo = NDHeadManagerUtil.getFirstHeadInfo();
        NDRemoteHeadInfoUtil.uploadHeadInfo(this, headInfo, new NDRemoteHeadInfoUtil.UploadSuccessCallback() {
            @Override
            public void onUploadSuccess(String uid) {
                // 同步渲染数据后提交到服务器
                SyncOrderItemsDataJson json = new SyncOrderItemsDataJson();
                json.CoreId = "5";
                List<OrderItem> items = new ArrayList<>();
                OrderItem orderItem = new OrderItem();
                orderItem.BackgroundName = getPurchaseResourceId();
                List<Head> heads = new ArrayList<>();
                Head head = new Head();
                head.Key = headInfo.faceUID;
                head.Value = 0;
                heads.add(head);
                orderItem.Heads = heads;
                orderItem.GrayStyle = 0;
                items.add(orderItem);
                json.OrderItem = items;

                MCRequestClient.getInstance().createBuilder(NIConstants.ND_SyncOrderItemsData)
                        .setJsonObj("json", json)
                        .addKeyValue("token", UserInfoManager.instance().getUserToken())
                        .listener(new BaseReqListener<SyncOrderItemsDataResult>() {
                            @Override
                            public void onFail(ServerErrorTypes errorType) {
                                UIUtil.GetInstance().hideLoading();
                                UIUtil.ShowNetworkError(errorType);
                            }

                            @Override
                            public void onSuccess(SyncOrderItemsDataResult object) {
                                handleSyncResult(object);
                            }

                            void handleSyncResult(SyncOrderItemsDataResult result) {
                                // An empty sync result counts as a failure, because the later
                                // steps need its first item's CartoonCode and DataUID.
                                if (result == null || result.Items == null || result.Items.isEmpty()) {
                                    UIUtil.GetInstance().hideLoading();
                                    UIUtil.ShowNetworkError(ServerErrorTypes.ERROR_OTHER);
                                    return;
                                }

                                String resourceId = result.Items.get(0).CartoonCode;
                                // The image is cached under the code the server returned rather
                                // than the locally chosen resource id.
                                final String imagePath = saveBitmapToCache(resourceId);
                                final String animationUid = result.Items.get(0).DataUID;
                                final int productId = skuBean.ProductId;
                                EUtil.uploadAnimation(CustomProductActivity.this, imagePath, resourceId, animationUid, productId, new OnUploadAnimCallback() {
                                    @Override
                                    public void failed(ServerErrorTypes errorTypes) {
                                        UIUtil.GetInstance().hideLoading();
                                        UIUtil.ShowNetworkError(errorTypes);
                                    }

                                    @Override
                                    public void success(Object object) {
                                        onAnimUploaded((UploadAnimResult) object);
                                    }

                                    @Override
                                    public void onAnimUploaded(UploadAnimResult animationModel) {
                                        // 得到渲染数据ID，再加入购物车
                                        MCRequestClient.getInstance().createBuilder(NIConstants.AddCartItem)
                                                .addKeyValue("ProductId", String.valueOf(skuBean.ProductId))
                                                .addKeyValue("ProductCount", String.valueOf(count))
                                                .addKeyValue("DataId", String.valueOf(animationModel.animPath))
                                                .listener(new BaseReqListener<ServerBaseBean>() {
                                                    @Override
                                                    public void onFail(ServerErrorTypes errorType) {
                                                        UIUtil.ShowNetworkError(errorType);
                                                        UIUtil.GetInstance().hideLoading();
                                                    }

                                                    @Override
                                                    public void onSuccess(ServerBaseBean object) {
                                                        handleAddCartResult(object);
                                                    }

                                                    // Status 0 confirms the add and refreshes the badge,
                                                    // -100 logs out, any other status shows the server's
                                                    // description, and a null response is reported as a
                                                    // data error.
                                                    void handleAddCartResult(ServerBaseBean resp) {
                                                        UIUtil.GetInstance().hideLoading();
                                                        if (resp != null && resp.StatusCode == 0) {
                                                            new SystemBlackToast(CustomProductActivity.this.context,
                                                                    getString(R.string.shop_product_productpage_purchase_addtocart_success))
                                                                    .show();
                                                            refreshCartCount();
                                                        } else if (resp != null && resp.StatusCode == -100) {
                                                            // 掉线
                                                            LogOutManager.getInstance().logOut(CustomProductActivity.this.context);
                                                        } else if (resp != null) {
                                                            new SystemBlackToast(CustomProductActivity.this.context, resp.Description);
                                                        } else {
                                                            UIUtil.ShowNetworkError(ServerErrorTypes.ERROR_DATA);
                                                        }
                                                    }
                                                })
                                                .build()
                                                .startRequest();
                                    }
                                });
                            }
                        })
                        .build()
                        .startRequest();
            }

            @Override
            public void onFailure() {
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(ServerErrorTypes.ERROR_OTHER);
            }
        });
    }

    /**
     * Cart path for the regular head flow. On the calling thread it picks the first banner's head
     * ids and saves composedBitmap. On the render thread it uploads those heads one after another
     * and builds order items from the faceUIDs the uploads set. It then syncs them for render
     * data, uploads the image for a photo UID, and adds the cart item with both. A missing bitmap
     * or an empty head list ends the flow with the indicator hidden.
     */
    private void addItemToCart(final SkuSelectBean skuBean, final int count) {
        if (!checkNetworkConnected()) {
            return;
        }

        UIUtil.GetInstance().showLoading(this, null);
        // Computed before the render thread runs, so it reflects the product shown when the user
        // tapped.
        final String resourceId = getPurchaseResourceId();
        // 获取套装or单品
        final boolean isGroup = product.getProductType() != 0;
        if (RenderManager.Instance("SURFACE_ID_ECOMMERCE") == null){
            RenderManager.CreateInstance("", context, MCRenderClientProvider.instance);
        }

        ProductDetailsInfo productDetailInfo = detailInfos.get(0);
        List<Header> headers = productDetailInfo.mBannerBean.header;
        // Head tags are just the header positions as strings: three headers give "0", "1" and "2".
        String[] headTags = new String[headers.size()];
        for (int i = 0; i < headTags.length; i++) {
            headTags[i] = String.valueOf(i);
        }
        final List<String> headIds = HeadManagerUtil.getHeadIds(productDetailInfo.mBannerBean.resId,
                headTags, headers, productDetailInfo.mBannerBean.productType);

        if (composedBitmap == null) {
            UIUtil.GetInstance().hideLoading();
            return;
        }
        // Saved before the render-thread work starts, so later uploads read a file that already
        // exists.
        final String imagePath = saveBitmapToCache(resourceId);
        RenderThread.GetInstance().onRT(new OnRTListener() {
            @Override
            public void onRenderThread() {
                if (headIds == null || headIds.size() <= 0) {
                    UIUtil.GetInstance().hideLoading();
                    return;
                }

                Print.i("CustomProductActivity", "CustomProductActivity", "需要同步的头：" + headIds.size() + " - " + headIds.toString());
                uploadHeadsSequentially(headIds, 0, new UploadHeadCallback() {
                    @Override
                    public void onUploadSuccess() {
                        // buildOrderItems must run after every upload has finished, because it
                        // skips heads whose faceUID is still null.
                        buildOrderItems(isGroup);
                        syncOrderItems(orderItems, new SyncOrderCallback() {
                            @Override
                            public void onSynced(final String renderData) {
                                // The image upload comes after the sync so that the cart request
                                // can carry both the render data and the photo UID.
                                EUtil.uploadBitmapToServer(imagePath, false, new EUtil.OnUploadBM2ServerListerner() {
                                    @Override
                                    public void onUploadFinished(String photoUID) {
                                        MCRequestClient.getInstance().createBuilder(NIConstants.AddCartItem)
                                                .addKeyValue("ProductId", String.valueOf(skuBean.ProductId))
                                                .addKeyValue("ProductCount", String.valueOf(count))
                                                .addKeyValue("ProductIconUrl", photoUID)
                                                .addKeyValue("RenderData", renderData)
                                                .listener(new BaseReqListener<ServerBaseBean>() {
                                                    @Override
                                                    public void onFail(ServerErrorTypes errorType) {
                                                        UIUtil.ShowNetworkError(errorType);
                                                        UIUtil.GetInstance().hideLoading();
                                                    }

                                                    @Override
                                                    public void onSuccess(ServerBaseBean object) {
                                                        handleAddCartResult(object);
                                                    }

                                                    // Same outcome handling as the alternate cart path:
                                                    // 0 confirms and refreshes the badge, -100 logs out,
                                                    // other statuses show the description, and null is a
                                                    // data error.
                                                    void handleAddCartResult(ServerBaseBean resp) {
                                                        UIUtil.GetInstance().hideLoading();
                                                        if (resp != null && resp.StatusCode == 0) {
                                                            new SystemBlackToast(CustomProductActivity.this.context,
                                                                    getString(R.string.shop_product_productpage_purchase_addtocart_success))
                                                                    .show();
                                                            refreshCartCount();
                                                        } else if (resp != null && resp.StatusCode == -100) {
                                                            // 掉线
                                                            LogOutManager.getInstance().logOut(CustomProductActivity.this.context);
                                                        } else if (resp != null) {
                                                            new SystemBlackToast(CustomProductActivity.this.context, resp.Description);
                                                        } else {
                                                            UIUtil.ShowNetworkError(ServerErrorTypes.ERROR_DATA);
                                                        }
                                                    }
                                                })
                                                .build()
                                                .startRequest();
                                    }
                                });

                            }

                            @Override
                            public void onSyncFailed() {
                                UIUtil.GetInstance().hideLoading();
                            }
                        });
                    }

                    // A failed head upload only hides the indicator; no message is shown here.
                    @Override
                    public void onUploadFailed() {
                        UIUtil.GetInstance().hideLoading();
                    }
                });
            }
        });

    }

    /**
     * Save-page entries buy the intent's resourceId, or the current comic id when that is null or
     * empty; other entries buy the first banner's resId, which outside the home page was already
     * set to the comic id. Returns null when there is no usable first banner. equals is called on
     * entryType, so it must be non-null.
     */
    private String getPurchaseResourceId() {
        if (entryType.equals("IntentFromSavePage")) {
            return this.resourceId == null || this.resourceId.isEmpty() ? ImageUtil.getComicResId() : this.resourceId;
        }
        if (detailInfos != null && detailInfos.get(0) != null && detailInfos.get(0).mBannerBean != null) {
            return product.getProductType() == 0 ? detailInfos.get(0).mBannerBean.resId : detailInfos.get(0).mBannerBean.resId;
        }
        return null;
    }

    /**
     * Removes the current product and shows the one before it, or finishes when none is left: [A,
     * B, C] becomes [A, B] and B reloads with a fresh adapter, while [A] becomes empty and the
     * activity closes.
     */
    private void popProductHistory() {
        if (productIdHistory.size() == 0) {
            finish();
            return;
        }
        productIdHistory.remove(productIdHistory.size() - 1);
        if (productIdHistory.size() == 0) {
            finish();
        } else {
            String productId = productIdHistory.get(productIdHistory.size() - 1);
            detailAdapter = new EcommerceDetailDisplayAdapter(this, recommendItemCallback, entryType, isNewBeauty);
            recyclerView.setAdapter(detailAdapter);
            loadProduct(productId);
        }
    }

    // 最多记录10个商品
    private void pushProductHistory(String productId) {
        // At the cap the oldest id is evicted: with ten ids, pushing an eleventh drops the first,
        // so back can reach at most ten products.
        if (productIdHistory.size() >= 10) {
            productIdHistory.remove(0);
        }
        productIdHistory.add(productId);
    }

    /**
     * Back walks the product history, and repeats from a held key are ignored, so one press pops
     * one product. The method returns false for every key, back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            popProductHistory();
        }
        return false;
    }

    /**
     * Recycles the composed bitmap, releases the adapter and unregisters both receivers; the
     * network receiver is unregistered without a check, matching its registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (composedBitmap != null && !composedBitmap.isRecycled()) {
            composedBitmap.recycle();
        }
        detailAdapter.release();
        unregisterReceiver(networkReceiver);
        if (headChangeReceiver != null) {
            unregisterReceiver(headChangeReceiver);
            headChangeReceiver = null;
        }
    }

    private RelativeLayout contentLayout;

    private TextView goBackText;
    private TextView cartTopbarText;
    private TextView cartNumText;
    private TextView moreText;
    private TextView retryGoBackText;
    private View moreLayout;
    private RelativeLayout retryLayout;
    private RelativeLayout servicerLayout;
    private RelativeLayout dialogLayout;
    private RelativeLayout shareLayout;
    private View shareLine;
    private View storeLine;
    private ImageView dialogIcon;
    private TextView retryText;
    private TextView becomeSelfText;
    private TextView madeGoodsText;

    private RelativeLayout purchaseLayout;

    private TextView dialogText;

    /**
     * Order matters here: the receivers are registered first, initFromIntent fills the fields that
     * initViews reads, and initViews starts the first load. When offline, the retry view is shown
     * even though the load has already been started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_custom_merchandise_activity2);
        currentActivity = this;
        // The null check keeps a single registration per instance; onDestroy clears the field
        // after unregistering.
        if (headChangeReceiver == null) {
            headChangeReceiver = new HeadChangeBroadCastReciver();
            IntentFilter filter = new IntentFilter("Action_HeadChangeBroadCastReciver");
            ContextCompat.registerReceiver(this, headChangeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        registerNetworkReceiver();
        initFromIntent();
        initViews();

        if(!checkNetworkConnected()) {
            showRetryView();
        }
    }

    /**
     * Opens the community user page with no user id and id 0.
     */
    private void openCommunityPage() {
        SetUIManager.getinstance().entryCommunitySpecificUserActivity(this, null, 0);
    }

    /**
     * Refreshes the service entry's visibility for the current language each time, then flips the
     * overlay between visible and invisible.
     */
    private void toggleMoreMenu() {
        updateServicerVisibility();
        dialogIcon.setBackgroundResource(R.drawable.detail_store);
        if (moreLayout.getVisibility() == View.VISIBLE) {
            moreLayout.setVisibility(View.INVISIBLE);
        } else {
            moreLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideMoreMenu() {
        if (moreLayout.getVisibility() == View.VISIBLE) {
            moreLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public LoaderManager getLoaderManager() {
        return super.getLoaderManager();
    }

    /**
     * Logs the share event and creates the share helper on first use; doShare relies on that
     * helper, so sharing should go through this method.
     */
    private void shareProduct() {
        HashMap<String, String> map = new HashMap<>();
        map.put("ProductInfo_Btn_Share", "" + selectedCount);
        map.put("product_value_resid", "" + currentResourceId);
        Util.logEvent(this, "event_product_activity", "ProductInfo_Btn_Share", map);

        if (shareHelper == null) {
            shareHelper = new ComicShareHelper();
        }

        shareProductDetail();
    }

    /**
     * Logs whether the user is logged in, then opens customer service from the visitor gate's
     * success callback.
     */
    private void contactService() {
        MCEventManager.inst.EventLog(EventTypes.My_Btn_CustomService, LocalDataManager.getInstance().isLogin());
        VisitorAccountManager.getInstance().visitorOperate(this, VisitorAccountManager.ShowLoginFormat.PersonalCustomService, new TargetPointLoginSuccessCallBack() {
            @Override
            public void success() {
                UIManager.getInstance().openCustomerService(CustomProductActivity.this, null);
            }
        });
    }

    private void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * The dialog is shown through runOnUiThread, so it works whichever thread the gate calls back
     * on.
     */
    private void openMadeGoods() {
        VisitorAccountManager.getInstance().visitorOperate(this, VisitorAccountManager.ShowLoginFormat.EcoRealProduct, new TargetPointLoginSuccessCallBack() {
            @Override
            public void success() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSkuDialog();
                    }
                });
            }
        });
    }

    /**
     * The dialog is built once with the product and profile current at that time, then reused on
     * later opens until another product is loaded.
     */
    private void showSkuDialog() {
        try {
            // Exceptions while building or showing the dialog are printed and swallowed, leaving
            // the screen as it was.
            if (product == null) return;

            if(skuDialog == null) {
                detailAdapter.getCurrentPage();
                skuDialog = new ShowMerchandiseInfoDialog(this, R.style.DialogTips, product, userProfiles, entryType, new ShowMerchandiseInfoDialog.OnSelectFinishListener() {

                    @Override
                    public void onAddToCart(SkuSelectBean sku, int productCount) {
                        // The cart path follows the head flow: the alternate flow uploads its
                        // single head, the regular flow all heads of the first banner.
                        if(isNewBeauty) {
                            addNdItemToCart(sku, productCount);
                        } else {
                            addItemToCart(sku, productCount);
                        }
                    }

                    @Override
                    public void onBuyNow(SkuSelectBean sku, int count) {
                        // The chosen sku is stored on the product first, because purchaseProduct
                        // reads its stock.
                        product.SkuSelectBean = sku;
                        purchaseProduct(count);
                        skuDialog.dismiss();
                    }

                    @Override
                    public void onSkuSelected(SkuSelectBean stockedSku) {
                        // A selected sku requests a stock notice for that sku's product id and
                        // closes the dialog.
                        requestStockNotification(stockedSku.ProductId);
                        skuDialog.dismiss();
                    }
                });
            }
            skuDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Buy-now path. It needs stock on the product and on the chosen sku (or no sku chosen);
     * otherwise it asks for a stock notice instead. For groups, each banner's color source at its
     * version is looked up in the file cache and any missing files are downloaded first.
     * renderAndAddToCart runs once the number of finished downloads equals the number needed, for
     * example after the 3rd of 3. Single products go straight on.
     */
    private void purchaseProduct(final int count) {
        if (!isPurchaseEnabled) {
            return;
        }
        // Cleared before any check, so every return below must set it back or further buy taps are
        // ignored.
        isPurchaseEnabled = false;
        if (!GetPhoneInfo.isNetworkConnected()) {
            UIUtil.ShowNoNetwork();
            isPurchaseEnabled = true;
            return;
        }
        MCEventManager.inst.EventLog(EventTypes.ProductInfo_Btn_Buy, currentResourceId, selectedCount, entryType);

        UIUtil.GetInstance().showLoadingWithText(this, getResources().getString(R.string.loading_load), null);
        if (product == null) {
            isPurchaseEnabled = true;
            return;
        }

        if (product.getProductStock() > 0 && (product.SkuSelectBean == null || product.SkuSelectBean.ProductStock > 0)) {
            // 套装
            if (product.getProductType() == 1) {
                // downloadedCount is shared state, reset at the start of each group purchase; only
                // downloads reporting a path count towards the total.
                downloadedCount = 0;
                FileCacher cacher = FileCacher.getInstance(EcommerceResCache.class, this, MCClientProvider.instance);
                final List<NeedDown> needDownloads = new ArrayList<>();
                for (ProductDetailsInfo pdi : detailInfos) {
                    String path = DataManager.Inst(CustomProductActivity.currentActivity).realDataPath(pdi.mBannerBean.resColorSourcePath);
                    // A null path means this resource version is not in the cache yet and has to
                    // be downloaded.
                    String savePath = cacher.getFilePathFromCache(path, pdi.mBannerBean.Version + "");
                    if (savePath == null) {
                        NeedDown needDown = new NeedDown();
                        needDown.filePath = path;
                        needDown.version = pdi.mBannerBean.Version;
                        needDownloads.add(needDown);
                    }
                }

                // 如果未准备完数据，则下载资源
                if (needDownloads.size() > 0) {
                    for (NeedDown down : needDownloads) {
                        FileDownloader downloader = new FileDownloader(context, down.filePath, down.version + "", cacher, false, CrashApplicationLike.getDownloadExecutor(), new FileDownloader.OnFileDownloadListener() {
                            @Override
                            public void downloaded(String localPath, String filepath) {
                                if (filepath != null) {
                                    downloadedCount++;
                                    if (downloadedCount == needDownloads.size()) {
                                        renderAndAddToCart(count);
                                    }
                                }
                            }
                        });
                        downloader.startDownload();
                    }
                } else {
                    renderAndAddToCart(count);
                }
            } else {
                renderAndAddToCart(count);
            }

        } else {
            // Out of stock: the notice goes to the chosen sku's product when there is one,
            // otherwise to the product itself.
            requestStockNotification(product.SkuSelectBean != null ? product.SkuSelectBean.ProductId : product.ProductId);
            isPurchaseEnabled = true;
        }

    }

    /**
     * One cache miss: the resolved data path and the version it must be cached under.
     */
    public class NeedDown {
        public String filePath;
        public int version;
    }

    int pendingCount = 0;
    int downloadedCount = 0;

    /**
     * Ends by opening the order confirmation screen. It first checks the product, the resource
     * data and composedBitmap, then on the render thread saves the bitmap under resourceId +
     * "temp" and passes that path on. The alternate head flow opens confirmation at once without
     * order items; the regular flow first uploads the first banner's heads and builds orderItems
     * from their faceUIDs.
     */
    private void renderAndAddToCart(final int count) {
        if (product == null) {
            isPurchaseEnabled = true;
            UIUtil.GetInstance().hideLoading();
            return;
        }
        // Either kind of resource data is enough, because the product type decides later which one
        // buildOrderItems reads.
        if ((resourceData == null || resourceData.ResourceLst == null || resourceData.ResourceLst.size() <= 0) && (resourceGroupData == null || resourceGroupData.Lst == null || resourceGroupData.Lst.size() <= 0)) {
            isPurchaseEnabled = true;
            UIUtil.GetInstance().hideLoading();
            return;
        }
        if(composedBitmap == null) {
            isPurchaseEnabled = true;
            UIUtil.GetInstance().hideLoading();
            return;
        }
        final String resourceId = getPurchaseResourceId();
        RenderThread.CreateInstance().onRT(new OnRTListener() {
            @Override
            public void onRenderThread() {
                if (detailInfos == null || detailInfos.size() == 0) {
                    isPurchaseEnabled = true;
                    UIUtil.GetInstance().hideLoading();
                    return;
                }
                FileCacher cacher = FileCacher.getInstance(EcommerceResCache.class, CustomProductActivity.this, MCClientProvider.instance);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                composedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                // The temp suffix keeps this file apart from the key used by the SKU and cart
                // uploads, which save under the bare resource id.
                cacher.saveIS(new ByteArrayInputStream(stream.toByteArray()), resourceId + "temp");
                final String path = cacher.getFilePathFromCache(resourceId + "temp");
                // 获取套装or单品
                final boolean isGroup = product.getProductType() != 0;

                ProductDetailsInfo productDetailInfo = detailInfos.get(0);
                List<Header> headers = productDetailInfo.mBannerBean.header;
                String[] headTags = new String[headers.size()];
                for (int i = 0; i < headTags.length; i++) {
                    headTags[i] = String.valueOf(i);
                }
                // The purchase resource id is used here where addItemToCart uses the banner's
                // resId; the two differ only on the save-page entry.
                final List<String> headIds = HeadManagerUtil.getHeadIds(getPurchaseResourceId(), headTags, headers, productDetailInfo.mBannerBean.productType);

                if(isNewBeauty) {
                    // The alternate head flow skips the head uploads and the order items; the
                    // confirmation screen gets only the image path and the product.
                    UIManager.getInstance().openOrderConfirm(CustomProductActivity.this, null, count, path, null, product, null,
                            entryType != null && entryType.equals("IntentFromHomePage"), true, null);
                    isPurchaseEnabled = true;
                    UIUtil.GetInstance().hideLoading();
                    return;
                }

                // 需要新同步的头像列表
                if (headIds == null || headIds.size() <= 0) {
                    // With no heads to upload there is nothing to order, so the flow ends with the
                    // indicator hidden.
                    UIUtil.GetInstance().hideLoading();
                    isPurchaseEnabled = true;
                    return;
                }

                // 同步数据
                Print.i("CustomProductActivity", "CustomProductActivity", "需要同步的头：" + headIds.size() + " - " + headIds.toString());
                uploadHeadsSequentially(headIds, 0, new UploadHeadCallback() {
                    @Override
                    public void onUploadSuccess() {
                        // Order items are built only after all uploads, so each Head carries the
                        // faceUID the upload just set.
                        buildOrderItems(isGroup);
                        UIUtil.GetInstance().hideLoading();
                        UIManager.getInstance().openOrderConfirm(CustomProductActivity.this, null, count, path, null, product, null,
                                entryType != null && entryType.equals("IntentFromHomePage"), false, orderItems);
                        isPurchaseEnabled = true;
                    }

                    @Override
                    public void onUploadFailed() {
                        UIUtil.GetInstance().hideLoading();
                        isPurchaseEnabled = true;
                    }
                });
            }
        });

    }

    /**
     * Uploads one head per step, recursing from each success callback, so uploads never overlap
     * and the chain stops at the first failure. Null ids are skipped, and each success stores the
     * returned uid as that head's faceUID. For [a, null, b] it uploads a, skips null, uploads b
     * and then calls onUploadSuccess once; an empty list succeeds at once.
     */
    private void uploadHeadsSequentially(final List<String> headIds, final int index, final UploadHeadCallback callback) {
        if (index > headIds.size() - 1) {
            callback.onUploadSuccess();
            return;
        }

        final String headId = headIds.get(index);
        final int next = index + 1;
        if (headId != null) {
            final HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfoByID(headId);
            RemoteHeadInfoUtil.UploadHead(context, headInfoBean, new RemoteHeadInfoUtil.UploadSuccessCallback() {
                @Override
                public void success(String uid) {
                    headInfoBean.faceUID = uid;
                    Print.i("CustomProductActivity", "CustomProductActivity", "同步头成功：" + uid + " 当前位置：" + next + "/" + headIds.size());
                    uploadHeadsSequentially(headIds, next, callback);
                }

                @Override
                public void falid() {
                    Print.i("CustomProductActivity", "CustomProductActivity", "同步头失败！");
                    callback.onUploadFailed();
                }
            });
        } else {
            uploadHeadsSequentially(headIds, next, callback);
        }
    }

    /**
     * uploadHeadsSequentially calls onUploadSuccess when its chain finishes and onUploadFailed at
     * the first failed upload.
     */
    public abstract class UploadHeadCallback {
        public abstract void onUploadSuccess();

        public abstract void onUploadFailed();
    }

    /**
     * Rebuilt by buildOrderItems and read by the sync and order-confirmation steps, so each build
     * replaces what an earlier flow prepared.
     */
    public List<OrderItem> orderItems = new ArrayList<>();
    /**
     * Builds one order item per distinct background in the loaded group or single resource list,
     * skipping repeated names. Each header position whose head id resolves to a head with a
     * faceUID adds a Head with that faceUID as Key and the position as Value, so headers 0, 1, 2
     * with only 0 and 2 uploaded give Values 0 and 2. Backgrounds whose ColorType equals the
     * literal checked below take GrayStyle from the stored colorType.
     */
    private void buildOrderItems(boolean isGroup) {
        orderItems.clear();
        if (isGroup) {
            OUTER:
            for (Lst item : resourceGroupData.Lst) {
                OrderItem orderItem =  new OrderItem();
                OrderItem existed = null;
                // Duplicates are found by BackgroundName alone, scanning the items built so far.
                for(OrderItem orderItemCheck : orderItems) {
                    if(orderItemCheck.BackgroundName.equals(item.ResJson.Name)) {
                        existed = orderItemCheck;
                        break;
                    }
                }
                if(existed != null) continue OUTER;

                orderItem.BackgroundName = item.ResJson.Name;

                List<Header> headers = item.ResJson.ContentExtend.Header;
                String[] headTags = new String[headers.size()];
                for (int i = 0; i < headTags.length; i++) {
                    headTags[i] = String.valueOf(i);
                }
                // The head ids come back in header order; the loop below indexes them by header
                // position.
                List<String> headIds = HeadManagerUtil.getHeadIds(orderItem.BackgroundName, headTags, headers, 1); // productType = 1 代表套装

                List<Head> heads = new ArrayList<>();
                for (int i = 0; i< headers.size(); i++) {
                    // headIds is indexed by header position, so it must hold at least as many
                    // entries as there are headers.
                    String headId = headIds.get(i);
                    if (headId == null) continue;
                    HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headId);
                    // A head that was never uploaded has no faceUID and is left out of the order
                    // item.
                    if (headInfo.faceUID == null ) continue;

                    Head head = new Head();
                    head.Key = headInfo.faceUID;
                    head.Value = i;
                    heads.add(head);
                }
                orderItem.Heads = heads;

                if("黑白".equals(item.ResJson.ColorType)) {
                    orderItem.GrayStyle = SharedPreferencesManager.getInstance().getInt("colorType");
                }

                orderItems.add(orderItem);
            }
        } else {
            OUTER:
            for (ResourceLst item : resourceData.ResourceLst) {
                OrderItem orderItem =  new OrderItem();
                OrderItem existed = null;
                for(OrderItem orderItemCheck : orderItems) {
                    if(orderItemCheck.BackgroundName.equals(item.Name)) {
                        existed = orderItemCheck;
                        break;
                    }
                }
                if(existed != null) continue OUTER;

                orderItem.BackgroundName = item.Name;

                List<Header> headers = item.ContentExtend.Header;
                String[] headTags = new String[headers.size()];
                for (int i = 0; i < headTags.length; i++) {
                    headTags[i] = String.valueOf(i);
                }

                List<String> headIds = HeadManagerUtil.getHeadIds(orderItem.BackgroundName, headTags, headers, 0); // productType = 0 代表单品

                List<Head> heads = new ArrayList<>();
                for (int i = 0; i< headers.size(); i++) {
                    String headId = headIds.get(i);
                    if (headId == null) continue;
                    HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headId);
                    if (headInfo.faceUID == null ) continue;

                    Head head = new Head();
                    head.Key = headInfo.faceUID;
                    head.Value = i;
                    heads.add(head);
                }
                orderItem.Heads = heads;

                if("黑白".equals(item.ColorType)) {
                    orderItem.GrayStyle = SharedPreferencesManager.getInstance().getInt("colorType");
                }

                orderItems.add(orderItem);
            }
        }
    }

    private String lastCachedPath = "";

    /**
     * Logs the buy and notification events, then asks for a stock notice unless one already
     * succeeded in this activity. The callback gets the user's phone, or the illegal-phone code,
     * which shows the invalid-number dialog; anything else marks the notice as sent and shows the
     * confirmation. The loading indicator is hidden on every path, the null-product return
     * included.
     */
    private void requestStockNotification(final int productId) {
        if (product == null) {
            UIUtil.GetInstance().hideLoading();
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("ProductInfo_Btn_Buy", "" + productId);
        map.put("product_value_resid", "" + currentResourceId);
        Util.logEvent(this, "event_product_activity", "ProductInfo_Btn_Buy", map);
        MCEventManager.inst.EventLog(
                EventTypes.ProductInfo_Btn_Notification,
                currentResourceId,
                productId,
                entryType);
        // After one successful notice, later requests only log their events.
        if (isStockNotified) {
            UIUtil.GetInstance().hideLoading();
            return;
        }

        UIManager.getInstance().requestStockNotice(this, productId, new OnGetPhoneNumberCallback() {
            @Override
            public void failed(ServerErrorTypes errorTypes) {
                UIUtil.GetInstance().hideLoading();
            }

            @Override
            public void success(Object object) {
                onPhoneNumberLoaded((String) object);
            }

            @Override
            public void onPhoneNumberLoaded(String mobilePhone) {

                HashMap<String, String> map = new HashMap<>();
                map.put("ProductInfo_Btn_Notification", "" + productId);
                map.put("product_value_resid", "" + currentResourceId);
                Util.logEvent(CustomProductActivity.this, "event_product_activity", "ProductInfo_Btn_Notification", map);

                UIUtil.GetInstance().hideLoading();
                if (mobilePhone.equals("" + ServiceRespondCode.PHONE_NUMBER_ILLEGAL)) {
                    UIUtil.GetInstance().showNotificationDialog(CustomProductActivity.this,
                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                            getResources().getString(R.string.e_merchandise_phone_nubmer_illegal), null);
                } else {
                    isStockNotified = true;
                    UIUtil.GetInstance().showNotificationDialog(CustomProductActivity.this,
                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                            getResources().getString(R.string.e_merchandise_buy_buy_notification_toast), null);
                }
            }
        });
    }

    /**
     * Customer service shows only for language type 1; GONE also removes its space from the menu.
     */
    private void updateServicerVisibility() {
        if (LanguageManager.getLanguageType() == 1) {
            servicerLayout.setVisibility(View.VISIBLE);
        } else {
            servicerLayout.setVisibility(View.GONE);
        }
    }

    //若点击重试成功，隐藏提示展示主界面
    private void showRetryViewHidden() {
        // Stays on the retry view while offline; the no-network toast comes from
        // checkNetworkConnected.
        if (checkNetworkConnected()) {
            retryLayout.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the share URL from the stored product_detail_share base plus ?productid=, and adds
     * &trace=fuid%3A<int id> when the user is logged in, so productid 12 and user 42 give
     * ...?productid=12&trace=fuid%3A42. It shares at once when the icon is cached; otherwise it
     * downloads the icon and then shares from the cached path, and a failed download shares
     * nothing.
     */
    protected void shareProductDetail() {
        hideMoreMenu();
        if (this.product == null) {
            return;
        }
        String url = SharedPreferencesManager.getInstance().getString("product_detail_share");
        url = url + "?productid=" + this.product.getProductId();

        if (UserInfoManager.isLogin()) {
            url += "&trace=" + URLEncoder.encode("fuid:" + UserInfoManager.instance().getUserIntId());
        }
        final String title = product.ShareTitle;
        final String text = product.ShareText;
        final String iconUrl = product.ShareICO;
        final ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, this);
        String localPath = cacher.getCachedPath(iconUrl);
        final String shareUrl = url;
        if (localPath != null) {
            doShare(localPath, shareUrl, text, title);
        } else {
            if (!GetPhoneInfo.isNetworkConnected()) {
                UIUtil.ShowNoNetwork();
                return;
            }
            UIUtil.GetInstance().showLoadingWithText(this, getResources().getString(R.string.loading_load), null);
            new ImageDownloader(iconUrl, new ImageDownloader.OnImageDownloadListener() {
                @Override
                public void bitmapDownloaded(String url, Bitmap bitmap) {
                    UIUtil.GetInstance().hideLoading();
                    if (bitmap != null) {
                        // Only the cached file is needed, so the decoded bitmap is recycled
                        // straight away.
                        bitmap.recycle();
                        String shareIcon = cacher.getCachedPath(iconUrl);
                        doShare(shareIcon, shareUrl, text, title);
                    }
                }
            }, cacher).startDownload();
        }
    }

    /**
     * Passes the product's code and id when a product is loaded. A successful share dismisses the
     * progress dialog, reports the platform with the product and main product ids, and shows the
     * success toast; a failure only dismisses the progress dialog.
     */
    protected void doShare(String shareIcon, String shareUrl, String text, String title) {
        // A product is shared to the messaging and social platforms; saving or setting an image
        // is left out.
        SharePlatforms[] platforms = {SharePlatforms.WHATSAPP, SharePlatforms.FACEBOOK, SharePlatforms.FB_MESSENGER,
                SharePlatforms.INSTGRAM, SharePlatforms.TWITTER, SharePlatforms.LINE, SharePlatforms.KAKAO_TALK,
                SharePlatforms.VIBER, SharePlatforms.WEIXIN_FRIENDS, SharePlatforms.WEIXIN_TIMELINE, SharePlatforms.MORE};
        shareHelper.buildEcommerceProduct(product != null ? product.CartoonCode : null, product != null ? product.getProductId() + "" : null, this, (FrameLayout) findViewById(R.id.share_view), shareIcon, shareUrl, text, platforms, title, new ShareManager.OnShareManagerListener() {
            @Override
            public ShareObj getSpecShareObj(SharePlatforms platform) {
                return null;
            }

            @Override
            public void otherPlatformSuccess() {
                MyDialogHelper.getInstance().dismissProgress();
            }

            @Override
            public void success(SharePlatforms platform) {
                MyDialogHelper.getInstance().dismissProgress();
                reportShare(platform.getName(), product.getProductId(), product.getMainProductId());
                new SystemBlackToast(CrashApplicationLike.getAppContext(), getResources().getString(R.string.sharesuccess));
            }

            @Override
            public void fail() {
                MyDialogHelper.getInstance().dismissProgress();
            }
        });
    }

    /**
     * Uses the application context and so holds no activity; it sends no token and ignores both
     * the result and failures.
     */
    public static void reportShare(String sharePlatform, int productId, int mainProductID) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.AppVersion = "" + Util.getAppVersion();
        shareInfo.Token = null;
        shareInfo.MainProductId = mainProductID + "";
        shareInfo.ProductId = productId + "";
        shareInfo.FromType = "Android";
        shareInfo.SharePlatform = sharePlatform;
        RemoteDataManager.getInstance().shareProduct(CrashApplicationLike.getAppContext(), shareInfo, new OnShareCallback() {
            @Override
            public void failed(ServerErrorTypes errorTypes) {
            }

            @Override
            public void success(Object object) {
                String result = (String) object;
                onShared(result);
            }

            public void onShared(String result) {
            }

        });
    }

    /**
     * Marks a dressing as pending, installs an ecommerce dressing interface whose bitmap is null,
     * and opens the camera. The pending flag makes the next head-change broadcast re-enter
     * changeHead instead of re-rendering.
     */
    private void openNdDressing() {
        isDressingPending = true;

        NDDressingDataManage.dressingType = NDDressingDataManage.NDDressingType.ECOMMERCE;
        NDDressingDataManage.currentInterface = new NDDressingDataManage.NDDressingInterface() {
            @Override
            public Bitmap getBitmap() {
                return null;
            }
        };
        CameraActivity.launch(this);
    }


    boolean isDressingPending = false;

    /**
     * Stores the entry kind in current_entry_type (5 for the save page, 3 for a single product, 4
     * for a group) and resets the camera mode flags. It publishes the collected head ids and first
     * path to the static fields, and remembers the current first head so that onActivityResult can
     * tell whether the camera produced a new one.
     */
    private void openCameraForHead() {

        if (entryType.equals("IntentFromSavePage")) {
            SharedPreferencesManager.getInstance().putInt("current_entry_type", 5);
        } else if (product.getProductType() == 0) {
            //单品资源
            SharedPreferencesManager.getInstance().putInt("current_entry_type", 3);
        } else {
            //套装资源
            SharedPreferencesManager.getInstance().putInt("current_entry_type", 4);
        }
        CameraActivity.isComic = false;
        CameraActivity.isEmoticon = false;
        MCEventManager.inst.EventLog(EventTypes.ChangeHead_Btn_Camera);
        currentResourceId = getPurchaseResourceId();
        // Filled only when the adapter has reported collected heads; otherwise the static fields
        // keep their earlier values.
        if (savedHeadIds != null && savedHeadPaths != null) {
            defaultHeadId = savedHeadIds[0];
            headIds = savedHeadIds;
            defaultHeadPath = savedHeadPaths.get(0);
        }
        new SystemBlackToast(this, getResources().getString(R.string.now_make_text));
        //拍照前记下当前头像，返回后用来对比
        currentHeadInfo = HeadManagerUtil.hasHeads() ? HeadManagerUtil.getHeadList().get(0) : null;
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(CameraActivityUtil.EXTRA_FROM, "shop");
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // REORDER_TO_FRONT brings an existing camera activity forward instead of stacking a second
        // one, and the result returns under CUSTOM_PRODUCT_TO_CAMERA.
        startActivityForResult(intent, R.id.CUSTOM_PRODUCT_TO_CAMERA);
    }

    /**
     * A pending dressing continues into changeHead and clears the flag; otherwise the current
     * product is re-rendered with the new heads.
     */
    private void onHeadChangedRefresh() {
        if(isDressingPending) {
            changeHead();
            isDressingPending = false;
        } else {
            reloadDetail();
        }
    }

    /**
     * A successful camera result opens the dressing screen when the first head's headUID differs
     * from the one saved before, or when none was saved. The dressing result clears the file cache
     * and re-enters changeHead when more than one head was collected, and re-renders otherwise.
     * Request 6781 refreshes the user info.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == R.id.CUSTOM_PRODUCT_TO_CAMERA && resultCode == RESULT_OK) {
            HeadInfoBean headInfoBean = HeadManagerUtil.hasHeads() ? HeadManagerUtil.getHeadList().get(0) : null;
            // 头像有变化才进入试装页
            if(currentHeadInfo == null || !currentHeadInfo.headUID.equals(headInfoBean.headUID)) {
                if (headInfoBean != null) {
                    //跳转到试装页
                    openDressingForHead(headInfoBean);
                }
            }
        } else if (requestCode == R.id.CUSTOM_PRODUCT_TO_DRESSING) {
            // savedHeadIds is read here without a null check, so the adapter must already have
            // reported collected heads before dressing returns.
            if (savedHeadIds.length > 1) {
                FileCacher cacher = FileCacher.getInstance(EcommerceResCache.class, context, MCClientProvider.instance);
                cacher.clearAllCache();
                changeHead();
            } else reloadDetail();
        } else if( requestCode == 6781) {
            refreshUserInfo();
        }
    }

    /**
     * Runs only when logged in; the refreshed info is not used by this class.
     */
    private void refreshUserInfo() {
        if (UserInfoManager.isLogin()) {
            new RefreshUserInfoRequest(this).request(new RefreshUserInfoListener() {
                @Override
                public void success(com.raltanor.headportrait.set.entity.local.UserInfoBean userInfoBean) {
                }
            });
        }
    }

    /**
     * First head before the camera opened; after it returns, the new first head is compared with
     * it by headUID.
     */
    private HeadInfoBean currentHeadInfo;

    /**
     * Installs a delegate on DressingDataManager for the ecommerce dressing screen, bound to the
     * given head: its background path as the dressing name and its headUID as the only animation
     * name. reset saves the head infos, and refresh runs reset on the UI thread. The selected id
     * and dressing ids are only stored for the screen to read back; the other hooks return fixed
     * values or do nothing.
     */
    private void openDressingForHead(HeadInfoBean infoBean) {
        DressingDataManager.dressingType = DressingDataManager.DressingType.ECOMMERCE;
        final HeadInfoBean headInfo = infoBean;
        DressingDataManager.delegate = new DressingDataManager.DressingInterface() {
            @Override
            public void setSelectedId(String s) {
                selectedId = s;
            }

            private String selectedId;

            @Override
            public void reset() {
                try {
                    HeadManager.getInstance().saveHeadInfos();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public HeadTag getHeadTag() {
                return HeadTag.Ecommerce;
            }

            @Override
            public String getCurrentName() {
                return selectedId;
            }

            @Override
            public String getCurrentRes() {
                return null;
            }

            public String[] dressingIds;

            @Override
            public String[] getDressingIds() {
                return dressingIds;
            }

            @Override
            public void setDressingIds(String[] ids) {
                dressingIds = ids;
            }

            @Override
            public void refresh() {
                CustomProductActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reset();
                    }
                });
            }

            @Override
            public void refreshRender(RenderManager manager, boolean isShowAll) {

            }

            @Override
            public String getDressingName() {
                return DefaultAniUtil.getBackgroundPath(headInfo);
            }

            @Override
            public List<String> getAnimationNames(Animation animation) {
                List<String> headIds = new ArrayList<>();
                headIds.add(headInfo.headUID);
                return headIds;
            }

            @Override
            public void setVisible(boolean isVisible) {

            }

            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public Bitmap getPreviewBitmap() {
                return null;
            }

            @Override
            public boolean isReady() {
                return true;
            }
        };

        Intent intent = new Intent(this, DressingActivity.class);
        DressingActivity.activityType = DressingActivity.DressingActivityType.ECOMMERCE;
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // REORDER_TO_FRONT reuses an existing dressing activity, and the result comes back under
        // CUSTOM_PRODUCT_TO_DRESSING.
        startActivityForResult(intent, R.id.CUSTOM_PRODUCT_TO_DRESSING);
        //淡入动画
        overridePendingTransition(R.anim.fade_in, R.anim.fade_in_hold);
    }

    /**
     * With heads present, or in the alternate flow, it opens the head-change screen for the
     * purchase resource, sending the product type and the serialized share item. In the alternate
     * flow without a first head it goes to dressing first, and with no heads at all it goes to the
     * camera. It needs a loaded product and at least one banner.
     */
    private void changeHead() {
        MCEventManager.inst.EventLog(EventTypes.ProductInfo_Btn_ChangeHead);
        // 获取产品失败后不可换头
        if (product == null) {
            return;
        }

        if (HeadManagerUtil.hasHeads() || isNewBeauty) {
            if(isNewBeauty && NDHeadManagerUtil.getFirstHeadInfo() == null) {
                openNdDressing();
            } else {
                // The same entry-kind values as openCameraForHead are stored here: 5, 3 or 4.
                if (entryType.equals("IntentFromSavePage")) {
                    SharedPreferencesManager.getInstance().putInt("current_entry_type", 5);
                } else if (product.getProductType() == 0) {
                    //单品资源
                    SharedPreferencesManager.getInstance().putInt("current_entry_type", 3);
                } else {
                    //套装资源
                    SharedPreferencesManager.getInstance().putInt("current_entry_type", 4);
                }
                CameraActivity.isComic = false;
                CameraActivity.isEmoticon = false;
                if (detailInfos == null || detailInfos.isEmpty()) {
                    return;
                }

                // Reset so the hint can play again after the user returns with new heads.
                isAnimationPlayed = false;
                //跳转到选择头像页面
                Intent intent = new Intent(this, isNewBeauty ? NDChangeHeadActivity.class : ChangeHeadActivity_.class);


                intent.putExtra("resourceID", getPurchaseResourceId());
                intent.putExtra("productType", product.getProductType());
                // The share item goes across as a JSON string, so the head-change screen receives
                // a copy, not this instance.
                intent.putExtra("resourceDataItemObj", com.raltanor.utils.Util.toJSONString(resourceDataItem));
                startActivity(intent);
            }
        } else {
            openCameraForHead();
        }

    }
    private boolean isAnimationPlayed = false;

    /**
     * Plays at most once until reloadDetail or changeHead resets the flag; it shows the image and
     * the tip, and MyAnimation hides them after the last frame.
     */
    private void playChangeHeadAnimation() {
        if (isAnimationPlayed) {
            return;
        }

        isAnimationPlayed = true;
        int[] frameImages = new int[]{
                R.drawable.changemyself_01,
                R.drawable.changemyself_02,
                R.drawable.changemyself_03,
                R.drawable.changemyself_04,
                R.drawable.changemyself_05,
                R.drawable.changemyself_06,
                R.drawable.changemyself_07,
                R.drawable.changemyself_08,
                R.drawable.changemyself_09,
                R.drawable.changemyself_10,
                R.drawable.changemyself_11,
                R.drawable.changemyself_12,
        };
        int[] frameDurations = new int[]{
                200,
                100,
                100,
                100,
                100,
                100,
                100,
                100,
                100,
                100,
                100,
                100,
        };
        playChangeHeadImage.setVisibility(View.VISIBLE);
        gifTipsText.setVisibility(View.VISIBLE);
        new MyAnimation(playChangeHeadImage, frameImages, frameDurations);
    }

    /**
     * Asks for recommendations by the first banner's resId and the product id. The result is kept
     * for reloadDetail and pushed into the current adapter; failures and error codes leave the
     * previous list.
     */
    private void loadRecommendProducts() {
        if (detailInfos.size() <= 0) return;

        RemoteDataManager.getInstance().getProductRecommend(this, detailInfos.get(0).mBannerBean.resId, product.ProductId +"", new OnGetProductRecommendCallback() {
            @Override
            public void failed(ServerErrorTypes errorTypes) {

            }

            @Override
            public void success(Object object) {
                onRecommendProductsLoaded((RecommendProductsBean) object);
            }

            @Override
            public void onRecommendProductsLoaded(RecommendProductsBean resource) {
                recommendProducts = new ArrayList<>();
                recommendProducts = resource.RecommendProducts;
                detailAdapter.setRecommendProducts(recommendProducts);
            }

            @Override
            public void onRecommendError(String errorCode) {

            }
        });
    }

    /**
     * Same pattern for other buyers, keyed by product id only, so it runs even when no banner
     * survived.
     */
    private void loadOtherBuyUsers() {
        RemoteDataManager.getInstance().getOtherBuyProducts(this, product.ProductId +"", new OnGetProductOtherBuyCallback() {
            @Override
            public void failed(ServerErrorTypes errorTypes) {

            }

            @Override
            public void success(Object object) {
                onOtherBuyProductsLoaded((OtherBuyProductsBean) object);
            }

            @Override
            public void onOtherBuyProductsLoaded(OtherBuyProductsBean resource) {
                otherBuyUsers = new ArrayList<>();
                otherBuyUsers = resource.Users;
                detailAdapter.setBuyUsers(otherBuyUsers);
            }



            @Override
            public void onOtherBuyError(String errorCode) {

            }
        });
    }

    /**
     * Posts the order items with CoreId "5" and the user token. Each returned item becomes a
     * RenderDataItem of CartoonCode and DataUid, the array is serialized to JSON, and that string
     * goes to onSynced. A transport failure calls onSyncFailed; an empty result hides the
     * indicator and shows a generic error itself, without calling the callback.
     */
    private void syncOrderItems(List<OrderItem> items, final SyncOrderCallback callback) {
        SyncOrderItemsDataJson json = new SyncOrderItemsDataJson();
        json.CoreId = "5";
        json.OrderItem = items;
        MCRequestClient.getInstance().createBuilder(NIConstants.ND_SyncOrderItemsData)
                .setJsonObj("json", json)
                .addKeyValue("token", UserInfoManager.instance().getUserToken())
                .listener(new BaseReqListener<SyncOrderItemsDataResult>() {
                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                        if(callback != null) {
                            callback.onSyncFailed();
                        }
                    }

                    @Override
                    public void onSuccess(SyncOrderItemsDataResult object) {
                        handleSyncResult(object);
                    }

                    void handleSyncResult(SyncOrderItemsDataResult result) {
                        if (result == null || result.Items == null || result.Items.isEmpty()) {
                            UIUtil.GetInstance().hideLoading();
                            UIUtil.ShowNetworkError(ServerErrorTypes.ERROR_OTHER);
                            return;
                        }

                        List<SyncOrderItemsDataResult.MItem> syncResultItems = result.Items;
                        if(syncResultItems != null && syncResultItems.size() > 0) {
                            RenderDataItem[] renderDataItems = new RenderDataItem[syncResultItems.size()];
                            for(int i = 0; i < syncResultItems.size(); i++) {
                                SyncOrderItemsDataResult.MItem syncItem = syncResultItems.get(i);
                                RenderDataItem renderItem = new RenderDataItem();
                                renderItem.CartoonCode = syncItem.CartoonCode;
                                renderItem.DataUid = syncItem.DataUID;
                                renderDataItems[i] = renderItem;
                            }
                            // This JSON array is the RenderData value that addItemToCart sends
                            // with the cart item.
                            String renderData = com.raltanor.utils.Util.toJSONString(renderDataItems);
                            Print.i("CustomProductActivity", "CustomProductActivity", "提交订单渲染数据：" + renderData);
                            if(callback != null) {
                                callback.onSynced(renderData);
                            }
                        }
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * addItemToCart relies on onSynced receiving the serialized render data string, and on
     * onSyncFailed to hide its loading indicator.
     */
    public abstract class SyncOrderCallback {
        public abstract void onSyncFailed();

        public abstract void onSynced(String renderData);
    }
}
