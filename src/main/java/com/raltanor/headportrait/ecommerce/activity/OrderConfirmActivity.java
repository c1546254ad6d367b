/*
 * Runs the order-confirmation screen for one of three kinds of order: a single composed product, a
 * new-style head order (isNdOrder) or a cart (cartId set). It loads a priced trade order from the
 * server, and every later server reply, from loading, coupons, delivery, invoice or address
 * editing, passes through handleOrderStatus. That method converts the reply into the static
 * currentOrder and redraws the views in showPreOrderResult. Submitting goes through
 * prepareAndSubmit: non-cart orders first sync their order items and upload a banner image, then
 * post the order and hand a pre-pay record to the payment screen. Per-image upload callbacks
 * report progress, success and failure through uploadHandler, which updates the progress bar and
 * the retry layout.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.datas.utils.DataUtil;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.changebody.operators.NDHeadManagerUtil;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.SetEcommerceUtil;
import com.raltanor.headportrait.ecommerce.cart.CartListOrderConfrimAdapter;
import com.raltanor.headportrait.ecommerce.enties.local.ComposeImageData;
import com.raltanor.headportrait.ecommerce.enties.local.ConsigneeInfo;
import com.raltanor.headportrait.ecommerce.enties.local.DeliveryInfo;
import com.raltanor.headportrait.ecommerce.enties.local.Head;
import com.raltanor.headportrait.ecommerce.enties.local.InvoiceInfo;
import com.raltanor.headportrait.ecommerce.enties.local.NDComposeImageData;
import com.raltanor.headportrait.ecommerce.enties.local.OrderImageListLocal;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPreOrder;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPrePay;
import com.raltanor.headportrait.ecommerce.enties.local.OrderItem;
import com.raltanor.headportrait.ecommerce.enties.local.OrderProductInfo;
import com.raltanor.headportrait.ecommerce.enties.local.ProductInfo;
import com.raltanor.headportrait.ecommerce.enties.local.RenderDataItem;
import com.raltanor.headportrait.ecommerce.enties.local.SyncOrderItemsDataJson;
import com.raltanor.headportrait.ecommerce.enties.local.SyncOrderItemsDataResult;
import com.raltanor.headportrait.ecommerce.enties.remote.CouponChoosed;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderInfo;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderSubmitResp;
import com.raltanor.headportrait.ecommerce.enties.remote.PostDataJson;
import com.raltanor.headportrait.ecommerce.enties.remote.QuanCanUsed;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetTradeOrderCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnOrderSubmitCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnSetCouponCodeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnUploadAnimCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetPreOrderOrderResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.SubmitOrderResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.UploadAnimResult;
import com.raltanor.headportrait.ecommerce.operators.LocalDataManager;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.ecommerce.operators.RemoteToLocalUtil;
import com.raltanor.headportrait.ecommerce.operators.UIManager;
import com.raltanor.headportrait.ecommerce.util.ServiceRespondCode;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.newdressings.NDRemoteHeadInfoUtil;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.LoginEditText;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.GeneralCustomDialog;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.TextWatcherListener;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Several fields are static: currentOrder, orderCallback and cartId. Every instance of this screen
 * therefore reads and overwrites the same order, callback and cart id, and onCreate resets or
 * replaces them each time the screen opens.
 */
public class OrderConfirmActivity extends BaseActivity {
    private View productLayoutCon;
    private final String logTag = "OrderConfirmActivity";
    private View deliveryMethodLayout;
    private TextView consigneeNameView;
    private TextView consigneePhoneView;
    private TextView consigneeAddressView;
    private TextView expectedDeliveryTimeView;
    private TextView productUnitPriceView;
    private TextView productCountView;
    private TextView productNameView;
    private TextView productionInfoView;
    private TextView deliveryMethodView;
    private TextView deliveryTimeView;
    private TextView invoiceInfoView;
    private TextView invoiceTitleTagView;
    private TextView productTotalPriceView;
    private TextView freightChargesView;
    private RelativeLayout privilegeLayout;
    private TextView privilegePriceView;
    private TextView totalPriceView;
    private TextView refreshRetryView;
    private ImageView orderImageView;
    private RelativeLayout uploadFailLayout;
    private LoginEditText leaveMessageEdit;
    private XListViewWithImage cartListView;

    private CartListOrderConfrimAdapter cartAdapter;

    private EditText couponEdit;
    private TextView couponSubmitView;

    private TextView submitOrderView;
    private LinearLayout consigneeInfoLayout;
    private TextView noAddressView;
    private View invoiceInfoLayout;
    /**
     * onCreate replaces this list with the one from composeData when that extra is present, so in
     * cart and head-order modes it normally stays empty. Each entry carries its own upload flag,
     * percent and dataId, and the upload handler and prepareAndSubmit read those.
     */
    private List<OrderImageListLocal> orderImageList = new ArrayList<>();
    /**
     * Stays empty unless composeData carries at least one order image. It is passed only to event
     * logging here.
     */
    private String comicId = "";
    private int productId;
    private NDComposeImageData ndComposeData;
    /**
     * Sent to the server as a decimal string in loadOrderData. For example, 2 becomes "2".
     */
    private int productCount;
    /**
     * In compressAndUpload, a value of 0 sends ProductGroupId 0, and any other value sends
     * productId as the group id.
     */
    private int productType;
    private ComposeImageData composeData;
    private ImageView previewImage;
    private ProgressBar uploadProgressBar;
    /**
     * Starts as fail. initViews sets it to success for cart orders and head orders because they
     * have no per-image upload step. startUpload uses the uploading value to ignore repeated
     * starts.
     */
    private UPLOAD_STATE uploadState = UPLOAD_STATE.fail;

    private LinearLayout emptyView;
    private LinearLayout choiceLayout;
    private TextView choiceTitleView;
    private TextView choiceContentView;
    private ImageView choiceImageView;
    private LinearLayout couponChoiceLayout;
    private TextView choiceTipView;
    private ImageView quanTypeImageView;

    /**
     * Only read by uploadHandler, which null-checks it before reporting success after every image
     * has uploaded, or failure on any image error.
     */
    private BaseCallback<OrderInfoPreOrder> preOrderCallback;
    /**
     * Static, so every instance shares it. It is cleared when the screen opens and replaced on
     * each successful trade-order reply.
     * The submit, coupon and address paths read it and assume it is non-null after the first load.
     */
    public static OrderInfoPreOrder currentOrder;
    /**
     * Public and static, so it can be reached without a reference to this instance.
     * openAddressManager and openCreateAddress install a callback here that clears this field on
     * its first success.
     */
    public static BaseCallback<OrderInfo> orderCallback;
    /**
     * Recycled in onDestroy and onDetachedFromWindow. The locals named bitmap in initViews and
     * uploadOrderImage are separate variables and never touch this field.
     */
    private Bitmap bitmap;
    /**
     * 在上传失败对话框中点击重新上传时置为 true
     */
    public boolean isRetryingUpload;
    /**
     * Set on every handled click and cleared 500 ms later by unlockClickAfterDelay, so a second
     * tap within that window is dropped.
     */
    private boolean isClickLocked = false;
    /**
     * Read from the CART_ID extra in onCreate. A non-null value switches the screen to the cart
     * list and skips the image-sync steps of submit. It is also passed along with the trade,
     * coupon and submit requests and in several screen intents.
     */
    public static String cartId;
    /**
     * One listener serves every clickable view. It dispatches on the view id after the debounce
     * check.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isClickLocked) {
                return;
            }
            isClickLocked = true;
            // The unlock is posted on the tapped view itself, so the lock is released even when
            // the case below returns early.
            unlockClickAfterDelay(v);
            switch (v.getId()) {
                case R.id.consignee_infor_layout:
                    FBEvent.logFBEvent(FBEventTypes.Merchandise_DeliveryAddress);
                    MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Btn_Consignee, comicId, productId);
                    if (checkNetworkAndLogin())
                        openAddressManager();
                    break;
                case R.id.submit_order:
                    // Before the first successful load, currentOrder is null (onCreate clears it),
                    // and taps on submit do nothing.
                    if (currentOrder == null) {
                        return;
                    }

                    if (!LocalDataManager.getInstance().isLogin()) {
                        openQuickLogin();
                        return;
                    }
                      /* 提交订单
                     * 如果还需要完善物流信息或发票信息*/
                    if (currentOrder.needNoticeType == OrderInfoPreOrder.NoticeTypes.DELIVERY
                            || currentOrder.needNoticeType == OrderInfoPreOrder.NoticeTypes.INVOICE) {
                        // Delivery and invoice notices block submit here without any message to
                        // the user.
                        return;
                    }
                    // For a consignee notice, a saved address id above zero gets the not-reachable
                    // dialog. A missing consignee or an id of zero or less gets the no-address
                    // toast instead.
                    if (currentOrder.needNoticeType == OrderInfoPreOrder.NoticeTypes.CONSIGNEE) {
                        if (currentOrder.consignee != null && currentOrder.consignee.pAddrId > 0) {
                            showInfoDialog(getResources().getString(R.string.e_address_not_reach),
                                    getResources().getString(R.string.iknow));
                        } else {
                            new SystemBlackToast(OrderConfirmActivity.this, getResources().getString(R.string.btn_check_order_no_address));
                        }
                        return;
                    }
                    // The leave-message text is copied into the order just before submit. The
                    // loading indicator shown next is hidden by each submit outcome: success,
                    // status reply, empty sync result or network error.
                    String leaveMessage = leaveMessageEdit.getText().toString();
                    currentOrder.addMessage = leaveMessage;
                    UIUtil.GetInstance().showLoading(OrderConfirmActivity.this, null);
                    submitOrder(currentOrder);
                    FBEvent.logFBEvent(FBEventTypes.Merchandise_SubmitOrder, "" + productId);
                    break;
                // Both the no-coupon row and the chosen-coupon row open the coupon chooser with
                // the current list of valid coupons.
                case R.id.tv_choice:
                case R.id.llt_choice:
                    MCEventManager.inst.EventLog(EventTypes.Picking_Lottery_Order_Page);
                    openCouponChooser();
                    break;
                case R.id.tv_no_address:
                    FBEvent.logFBEvent(FBEventTypes.Merchandise_DeliveryAddress);
                    MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Btn_Consignee, comicId, productId);
                    if (checkNetworkAndLogin())
                        openCreateAddress();
                    break;
                case R.id.delivery_method_layout:
                    MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Btn_DeliveryMethod, comicId, productId);
                    if (checkNetworkAndLogin())
                        openDeliveryMethod();
                    break;
                case R.id.invoice_info_layout:
                    MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Btn_Invoice, comicId, productId);
                    if (checkNetworkAndLogin())
                        openInvoiceInfo();
                    break;
                case R.id.refresh_retry:
                    if (checkNetworkAndLogin())
                        loadOrderData();
                    break;
                case R.id.upload_data_fail:
                    MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Click_RetryUpload, comicId, productId);
                    if (checkNetworkAndLogin())
                        startUpload();
                    break;
                case R.id.order_confirm_back:
                    MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Btn_Back);
                    finish();
                    break;
                case R.id.img_choice:
                    // The close icon on the chosen-coupon row sends the order's current coupon
                    // code to cancelCoupon. The reply is then redrawn like any other order update.
                    applyChosenCoupon();
                    break;
                case R.id.coupon_submit:
                    MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Btn_Coupon, comicId, productId);
                    submitCouponCode();
                    break;
            }
        }
    };
    private OrderConfirmActivity selfActivity;
    private boolean isNdOrder;

    /**
     * A package-level static bridge to the private submitOrder. OrderConfirmUploadCallback uses it
     * to submit once uploads finish.
     */
    static void requestSubmitOrder(OrderConfirmActivity activity, OrderInfoPreOrder order) {
        activity.submitOrder(order);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_confirm_order);
        BaseActivityUtils.initShadowView(findViewById(R.id.shadow_view), 2);
        /*获取到提交订单时的参数*/
        composeData = (ComposeImageData) getIntent()
                .getSerializableExtra("SUBMIT_ORDER");
        // If both extras are present, the new-style data is applied after composeData. Its
        // productId, count and type therefore win, and isNdOrder becomes true.
        ndComposeData = (NDComposeImageData) getIntent()
                .getSerializableExtra("SUBMIT_ORDER_NEW");
        cartId = getIntent().getStringExtra("CART_ID");
        // Clearing the shared order keeps the submit and coupon paths from acting on an order left
        // over from an earlier instance until loadOrderData replies.
        currentOrder = null;
        if (composeData != null) {
            productId = composeData.productId;
            productCount = composeData.productCount;
            productType = composeData.productType;
            orderImageList = composeData.orderImageList;
            // The first image's comicId becomes the screen's comicId for event logging. An empty
            // or missing list leaves it as "".
            if (composeData != null && composeData.orderImageList != null && composeData.orderImageList.size() > 0)
                comicId = composeData.orderImageList.get(0).comicId;
            MCEventManager.inst.ActivityCreate(getClass(), comicId, productId);
        }
        if (ndComposeData != null){
            productId = ndComposeData.productId;
            productCount = ndComposeData.productCount;
            productType = ndComposeData.productType;
            isNdOrder = true;
        }
        selfActivity = this;
        // initViews must run before loadOrderData, because the load reply writes into the views
        // found there.
        initViews();
        loadOrderData();
    }

    /**
     * Reads currentOrder.Coupon, so it needs a loaded order. A null coupon or an empty coupon name
     * shows the "choose" row. Otherwise it shows the chosen row with the coupon's name.
     */
    private void refreshCouponView() {
        CouponChoosed coupon = currentOrder.Coupon;
        if (coupon == null || TextUtils.isEmpty(coupon.getCouponName())) {
            choiceLayout.setVisibility(View.VISIBLE);
            couponChoiceLayout.setVisibility(View.GONE);
        } else {
            couponChoiceLayout.setVisibility(View.VISIBLE);
            choiceLayout.setVisibility(View.GONE);
            choiceTitleView.setText(coupon.getCouponName());
        }
    }

    private void initViews() {
        choiceLayout = (LinearLayout) findViewById(R.id.tv_choice);
        choiceTitleView = (TextView) findViewById(R.id.tv_choice_title);
        choiceTipView = (TextView) findViewById(R.id.tv_choice_tip);
        choiceContentView = (TextView) findViewById(R.id.tv_choice_content);
        choiceImageView = (ImageView) findViewById(R.id.img_choice);
        quanTypeImageView = (ImageView) findViewById(R.id.img_quan_type);
        couponChoiceLayout = (LinearLayout) findViewById(R.id.llt_choice);
        choiceImageView.setOnClickListener(clickListener);
        couponChoiceLayout.setOnClickListener(clickListener);
        choiceLayout.setOnClickListener(clickListener);
        findViewById(R.id.order_confirm_back).setOnClickListener(clickListener);
        previewImage = (ImageView) findViewById(R.id.imageViewtest);
        noAddressView = (TextView) findViewById(R.id.tv_no_address);
        deliveryMethodLayout = findViewById(R.id.delivery_method_layout);
        consigneeInfoLayout = (LinearLayout) findViewById(R.id.consignee_infor_layout);
        invoiceInfoLayout = findViewById(R.id.invoice_info_layout);
        submitOrderView = (TextView) findViewById(R.id.submit_order);
        consigneeNameView = (TextView) findViewById(R.id.consignee_name);
        consigneePhoneView = (TextView) findViewById(R.id.consignee_phone);
        consigneeAddressView = (TextView) findViewById(R.id.consignee_address);
        expectedDeliveryTimeView = (TextView) findViewById(R.id.expected_delivery_time);
        productUnitPriceView = (TextView) findViewById(R.id.product_unit_price);
        productCountView = (TextView) findViewById(R.id.product_count);
        productNameView = (TextView) findViewById(R.id.product_name);
        productionInfoView = (TextView) findViewById(R.id.production_info);
        deliveryMethodView = (TextView) findViewById(R.id.delivery_method);
        deliveryTimeView = (TextView) findViewById(R.id.delivery_time);
        invoiceInfoView = (TextView) findViewById(R.id.invoice_info);
        invoiceTitleTagView = (TextView) findViewById(R.id.invoice_title_tag);
        productTotalPriceView = (TextView) findViewById(R.id.product_total_price);
        freightChargesView = (TextView) findViewById(R.id.freight_charges);
        privilegeLayout = (RelativeLayout) findViewById(R.id.privilege_layout);
        privilegePriceView = (TextView) findViewById(R.id.privage_price);
        totalPriceView = (TextView) findViewById(R.id.total_price);
        refreshRetryView = (TextView) findViewById(R.id.refresh_retry);
        orderImageView = (ImageView) findViewById(R.id.order_image);
        uploadFailLayout = (RelativeLayout) findViewById(R.id.upload_data_fail);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        productLayoutCon = findViewById(R.id.product_layout_con);
        cartListView = (XListViewWithImage) findViewById(R.id.cart_list);
        // In cart mode, the single-product block is hidden and the cart list is shown instead.
        // That list has no header and no pull-to-load or pull-to-refresh, and its height is fixed
        // later by updateListHeight.
        if (cartId != null) {
            productLayoutCon.setVisibility(View.GONE);
            cartListView.setVisibility(View.VISIBLE);
            cartAdapter = new CartListOrderConfrimAdapter(this);
            cartListView.setAdapter(cartAdapter);
            cartListView.hideHeadView();
            cartListView.setPullLoadEnable(false);
            cartListView.setPullRefreshEnable(false);
            uploadState = UPLOAD_STATE.success;
        } else {
            productLayoutCon.setVisibility(View.VISIBLE);
            cartListView.setVisibility(View.GONE);
            // 只显示第一张订单图片
            for (OrderImageListLocal iter : orderImageList) {
                Bitmap bitmap = BitmapFactory.decodeFile(iter.bannerImagePath);
                Print.i(logTag, logTag, ((bitmap == null) ? "bitmap == null" : " bitmap有值"));
                orderImageView.setImageBitmap(bitmap);
                break;
            }
            // A head order previews its composed file and is marked as already uploaded, so
            // startUpload and the retry layout do not apply to it.
            if(isNdOrder) {
                Bitmap bitmap = BitmapFactory.decodeFile(ndComposeData.filePath);
                Print.i(logTag, logTag, ((bitmap == null) ? "bitmap == null" : " bitmap有值"));
                orderImageView.setImageBitmap(bitmap);
                uploadState = UPLOAD_STATE.success;
            }
        }
        leaveMessageEdit = (LoginEditText) findViewById(R.id.leave_message_et);
        leaveMessageEdit.setDrawable(getResources().getDrawable(R.drawable.leave_message));
        // The 200 limit and the messageMax text are handed to TextWatcherListener. On each update
        // the callback resets the field's drawable to the leave-message icon.
        leaveMessageEdit.addTextChangedListener(new TextWatcherListener(leaveMessageEdit, 200, getResources().getString(R.string.messageMax), new TextWatcherListener.TextCallBackListener() {
            @Override
            public void onTextUpdated(Editable s) {
                leaveMessageEdit.setDrawable(getResources().getDrawable(R.drawable.leave_message));
            }
        }));
        leaveMessageEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Btn_Message, comicId, productId);
            }
        });
        uploadProgressBar = (ProgressBar) findViewById(R.id.upload_progrss);
        couponEdit = (EditText) findViewById(R.id.coupon_edit);
        couponSubmitView = (TextView) findViewById(R.id.coupon_submit);
        couponSubmitView.setOnClickListener(clickListener);
        submitOrderView.setOnClickListener(clickListener);
        /*初始化部分标签的显示策略*/
        noAddressView.setVisibility(View.VISIBLE);
        consigneeInfoLayout.setVisibility(View.GONE);
        /**
         * 添加点击事件
         */
        consigneeInfoLayout.setOnClickListener(clickListener);
        noAddressView.setOnClickListener(clickListener);
        deliveryMethodLayout.setOnClickListener(clickListener);
        invoiceInfoLayout.setOnClickListener(clickListener);
        uploadFailLayout.setVisibility(View.GONE);
        uploadFailLayout.setOnClickListener(clickListener);
        refreshRetryView.setOnClickListener(clickListener);
        // Only language type 1 shows the invoice row and the delivery time and lets the user tap
        // the delivery method. Every other type hides the first two and makes delivery read-only.
        if (LanguageManager.getLanguageType() == 1) {
            invoiceInfoLayout.setVisibility(View.VISIBLE);
            deliveryMethodLayout.setClickable(true);
            deliveryTimeView.setVisibility(View.VISIBLE);
        } else {
            deliveryTimeView.setVisibility(View.GONE);
            invoiceInfoLayout.setVisibility(View.GONE);
            deliveryMethodLayout.setClickable(false);
        }
    }

    /**
     * Sizes the cart list to show every row at once, at a fixed 91 dp per row. For example, 3
     * items give 273 dp, converted to pixels by Util.dip2px. It does nothing outside cart mode.
     */
    public void updateListHeight(){
        if(cartAdapter == null) return;
        int itemHeight = Util.dip2px(context, 91.0F);
        int height = itemHeight * cartAdapter.getCount();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cartListView.getLayoutParams();
        params.height = height;
        cartListView.setLayoutParams(params);
    }

    /**
     * Requests the trade order for cartId (null outside cart mode) or for the single productId and
     * count. On failure it shows the empty view, whose refresh_retry button calls this method
     * again.
     */
    private void loadOrderData() {
        UIUtil.GetInstance().showLoading(context,null);
        ProductInfo productInfo = new ProductInfo();
        productInfo.productID = productId;
        productInfo.productNumber = "" + productCount;
        RemoteDataManager.getInstance().getTradeOrder(context, cartId, productInfo, new OnGetTradeOrderCallback() {
            @Override
            public void onTradeOrderLoaded(final OrderInfo info) {
                UIUtil.GetInstance().hideLoading();
                // View changes are posted with runOnUiThread. The loading indicator is hidden
                // before the post.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        emptyView.setVisibility(View.INVISIBLE);
                        // validCoupons must be set before handleOrderStatus, because
                        // showPreOrderResult counts them for the coupon tip. A null reply leaves
                        // the previous list in place.
                        if(info != null) validCoupons = info.ValidCouponItems;
                        handleOrderStatus(info);
                    }
                });
            }

            @Override
            public void failed(ServerErrorTypes errorType) {
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(errorType);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }


    /**
     * Replaces currentOrder with the converted order, then redraws the address, product, delivery,
     * invoice, price and coupon sections. A result without an order is ignored and leaves
     * everything as it was.
     */
    private void showPreOrderResult(GetPreOrderOrderResult result) {
        if (result.order == null) {
            return;
        }
        currentOrder = result.order;
        // A non-empty coupon list shows its count in the tip. An empty list hides the tip but
        // still sets grey "no coupons" text on it.
        if (validCoupons != null && validCoupons.size() > 0) {
            choiceTipView.setVisibility(View.VISIBLE);
            choiceTipView.setText(getResources().getString(R.string.payment_usecoupon_availablecoupons, "" + validCoupons.size()));
        } else {
            choiceTipView.setVisibility(View.GONE);
            choiceTipView.setText(getResources().getString(R.string.profile_mycoupons_nocouponsavailable));
            choiceTipView.setTextColor(Color.parseColor("#a3a4a8"));
        }
        // The no-address prompt only shows when the server asks for a consignee and none with a
        // positive id exists. Its text embeds the country-limit text stored in shared preferences.
        if (currentOrder.needNoticeType == OrderInfoPreOrder.NoticeTypes.CONSIGNEE &&
                (currentOrder.consignee == null || currentOrder.consignee.pAddrId < 1)) {
            String address_text =SharedPreferencesManager.getInstance().getString2("ecommerce_map_country_limit_content");
            noAddressView.setVisibility(View.VISIBLE);
            noAddressView.setText(String.format(getString(R.string.shop_countries_available_reminder1),address_text));
            consigneeInfoLayout.setVisibility(View.GONE);
        } else {
            noAddressView.setVisibility(View.GONE);
            consigneeInfoLayout.setVisibility(View.VISIBLE);
        }
        if (currentOrder.consignee != null) {
            ConsigneeInfo info = currentOrder.consignee;
            String name = "";
            if (info.pName != null) {
                name = info.pName;
            }
            consigneeNameView.setText(name);
            String phone = "";
            if (info.pMobileNumber != null) {
                phone = info.pMobileNumber;
            }
            consigneePhoneView.setText(phone);
            // The country is followed by a space, and the province, city, town and detail parts
            // are joined with no separator. A non-empty postcode is added after one more space.
            String address = info.pCountry + " " + info.pChinaProvince + info.pChinaCity + info.pChinaTown + info.pChinaDetailAddress;
            if (info.pPostcode != null && info.pPostcode.length() > 0) {
                address += " " + info.pPostcode;
            }
            consigneeAddressView.setText(address);
            String deliverTime = "";
            if (info.pArrivalTime != null) {
                deliverTime = info.pArrivalTime;
            }
            expectedDeliveryTimeView.setText(String.format(getResources().getString(R.string.arrive_day), deliverTime));
        }
        if (currentOrder.orderProductInfo != null) {
            // Single-product mode shows only the first product, so it needs at least one entry.
            // Cart mode hands the whole list to the adapter and then resizes the list.
            if(cartId == null) {
                OrderProductInfo productInfo = currentOrder.orderProductInfo.get(0);
                productUnitPriceView.setText(SetEcommerceUtil.getCurrencySymbol(currentOrder.currencyCode) + SetEcommerceUtil.formatPrice(productInfo.BargainPrice));
                String productName = "";
                if (productInfo.ProductName != null) {
                    productName = productInfo.ProductName;
                }
                productNameView.setText(productName);
                productCountView.setText(String.format(Locale.US, "×%s", String.valueOf(productInfo.ProductCount)));
                String skuPropName = "";
                if (productInfo.SellPropName != null && productInfo.SellPropName.length() > 0) {
                    skuPropName = getResources().getString(R.string.order_type) + " " + productInfo.SellPropName;
                    productionInfoView.setText(skuPropName);
                    productionInfoView.setVisibility(View.VISIBLE);
                } else {
                    productionInfoView.setVisibility(View.GONE);
                }
            } else {
                cartAdapter.setCurrencyUnit(currentOrder.currencyCode);
                cartAdapter.setItems(currentOrder.orderProductInfo);
                updateListHeight();
            }
        }
        if (currentOrder.deliveryInfo != null) {
            DeliveryInfo deliveryInfo = currentOrder.deliveryInfo;
            String deliveryMethod = "";
            if (deliveryInfo.deliveryMethod != null) {
                deliveryMethod = deliveryInfo.deliveryMethod;
            }
            deliveryMethodView.setText(deliveryMethod);
            String deliveryTime = "";
            if (deliveryInfo.deliveryTime != null) {
                deliveryTime = deliveryInfo.deliveryTime;
            }
            deliveryTimeView.setText(deliveryTime);
        }
        if (currentOrder.invoiceInfo != null) {
            String invoiceType = "";
            String invoiceTitle = "";
            InvoiceInfo invoiceInfo = currentOrder.invoiceInfo;
            // With NO_INVOICE, the fixed no-invoice text is shown and the title tag is hidden.
            // Otherwise the content and title are shown, and a null value becomes an empty string.
            if (invoiceInfo.iInvoiceType == InvoiceInfo.InvoiceType.NO_INVOICE) {
                invoiceType = getResources().getString(R.string.Not_development_ticket);
                invoiceTitleTagView.setVisibility(View.GONE);
            } else {
                if (invoiceInfo.iInvoiceContent != null)
                    invoiceType = invoiceInfo.iInvoiceContent;
                if (invoiceInfo.iInvoiceTitle != null)
                    invoiceTitle = invoiceInfo.iInvoiceTitle;
                invoiceTitleTagView.setVisibility(View.VISIBLE);
            }
            invoiceInfoView.setText(invoiceType);
            invoiceTitleTagView.setText(invoiceTitle);
        }
        productTotalPriceView.setText(SetEcommerceUtil.getCurrencySymbol(currentOrder.currencyCode) + SetEcommerceUtil.formatPrice(currentOrder.tradePriceTotal));
        freightChargesView.setText(SetEcommerceUtil.getCurrencySymbol(currentOrder.currencyCode) + SetEcommerceUtil.formatPrice(currentOrder.freight));
        // The discount is derived as goods total plus freight minus the payable amount. For
        // example, 100 + 10 − 85 gives 25. It is shown only while the coupon has a name.
        if (currentOrder.Coupon != null && !TextUtils.isEmpty(currentOrder.Coupon.getCouponName())) {
            privilegeLayout.setVisibility(View.VISIBLE);
            float prefPrice = currentOrder.tradePriceTotal + currentOrder.freight - currentOrder.amount;
            privilegePriceView.setText(SetEcommerceUtil.getCurrencySymbol(currentOrder.currencyCode) + SetEcommerceUtil.formatPrice(prefPrice));
        } else {
            privilegeLayout.setVisibility(View.GONE);
        }
        totalPriceView.setText(" " + SetEcommerceUtil.getCurrencySymbol(currentOrder.currencyCode) + SetEcommerceUtil.formatPrice(currentOrder.amount));
        refreshCouponView();
    }

    /**
     * The unlock is posted on the tapped view's queue, so it runs on the main thread 500 ms later.
     */
    private void unlockClickAfterDelay(final View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClickLocked = false;
            }
        }, 500);
    }

    /**
     * Request code 123 must match the check in onActivityResult. validCoupons is cast to
     * ArrayList, so it must be an ArrayList instance or null.
     */
    private void openCouponChooser() {
        ChooseQuanActivity.start(this, 123, (ArrayList<QuanCanUsed>) validCoupons);
    }

    public static void setOrderCallback(BaseCallback<OrderInfo> callback) {
        orderCallback = callback;
    }

    /**
     * 打开地址管理界面
     */
    private void openAddressManager() {
        // The callback is installed before the address screen starts. Its first success clears the
        // static field and redraws the returned order on the main thread, and a failure is
        // ignored.
        setOrderCallback(new BaseCallback<OrderInfo>() {
            @Override
            public void success(OrderInfo data) {
                if (orderCallback != null) {
                    orderCallback = null;
                }
                final OrderInfo info = data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleOrderStatus(info);
                    }
                });
            }

            @Override
            public void failed(ServerErrorTypes errorType) {

            }
        });
        // Reads currentOrder.consignee, so it relies on currentOrder already being loaded. The
        // address id is added only when a consignee exists.
        Intent intent = new Intent(context, AddressManagerActivity.class);
        intent.putExtra("FROM_TYPE", 3);
        // Needs currentOrder to be non-null. The consignee row is only made
        // visible by showPreOrderResult.
        if (currentOrder.consignee != null)
            intent.putExtra("ADDRESS_ID", currentOrder.consignee.pAddrId);
        intent.putExtra("CART_ID", cartId);
        startActivity(intent);
    }

    /**
     * Same callback handling as openAddressManager, but it opens the create-address screen with
     * EDIT_TYPE 2 and no address id.
     */
    private void openCreateAddress(){
        setOrderCallback(new BaseCallback<OrderInfo>() {
            @Override
            public void success(OrderInfo data) {
                if (orderCallback != null) {
                    orderCallback = null;
                }
                final OrderInfo info = data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleOrderStatus(info);
                    }
                });
            }

            @Override
            public void failed(ServerErrorTypes errorType) {

            }
        });
        Intent intent = new Intent(context, CreateDeliveryAddress.class);
        intent.putExtra("FROM_TYPE", 3);
        intent.putExtra("EDIT_TYPE", 2);
        intent.putExtra("CART_ID", cartId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == RESULT_OK) {
            String code = ChooseQuanActivity.chosenCouponCode;
            applyCoupon(code);
        }
    }

    /**
     * Applies whatever is typed in the coupon field. Empty text is dropped by applyCoupon.
     */
    private void submitCouponCode() {
        String code = couponEdit.getText().toString();
        applyCoupon(code);
    }

    /**
     * A null or empty code returns without any request. Both server outcomes are handled here: a
     * reply is redrawn through handleOrderStatus, and a network failure hides loading and shows
     * the error.
     */
    private void applyCoupon(String couponCode){
        if (couponCode == null || couponCode.length() <= 0) {
            return;
        }
        RemoteDataManager.getInstance().saveCoupon(this, cartId, currentOrder, couponCode, new OnSetCouponCodeCallback() {
            @Override
            public void onCouponCodeSet(final OrderInfo info) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleOrderStatus(info);
                    }
                });
            }

            @Override
            public void failed(ServerErrorTypes errorType) {
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(errorType);
            }
        });
    }

    /**
     * Reads currentOrder.Coupon, so it needs both a loaded order and a coupon present.
     */
    private void applyChosenCoupon(){
        String couponCode = currentOrder.Coupon.getCouponCode();
        RemoteDataManager.getInstance().cancelCoupon(this, cartId, currentOrder, couponCode, new OnSetCouponCodeCallback() {
            @Override
            public void onCouponCodeSet(final OrderInfo info) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleOrderStatus(info);
                    }
                });
            }

            @Override
            public void failed(ServerErrorTypes errorType) {
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(errorType);
            }
        });
    }

    /**
     * Maps a server status to an action. The default code, and the stock, no-goods and buy-limit
     * codes, all redraw the returned order, and the last three then show a dialog. Code 111007
     * toasts and closes, -100 opens quick login, the coupon codes only toast, and any other status
     * shows network busy.
     */
    private void handleOrderStatus(OrderInfo info) {
        if (info == null) return;
        // Only on this branch and the 111008, 111009 and 111010 branches is currentOrder replaced.
        // The logging-only and coupon-error branches keep the previous order on screen.
        if (info.StatusCode == ServiceRespondCode.defaultErrorCode) {
            GetPreOrderOrderResult result = new GetPreOrderOrderResult();
            result.order = RemoteToLocalUtil.toOrderInfoPreOrder(info);
            showPreOrderResult(result);
        } else if (info.StatusCode == ServiceRespondCode.errorCode111000) {
            Print.i(logTag, logTag, "参数不合法");
        } else if (info.StatusCode == ServiceRespondCode.errorCode111001) {
            Print.i(logTag, logTag, "保存订单数据失败");
        } else if (info.StatusCode == ServiceRespondCode.errorCode111007) {
            Print.i(logTag, logTag, "品不存在或已经下架");
            new SystemBlackToast(selfActivity, getResources().getString(R.string.product_sold_out));
            // The product is gone, so the screen closes right after the toast.
            finish();
        } else if (info.StatusCode == ServiceRespondCode.errorCode111008) {
            Print.i(logTag, logTag, "商品库存不足");
            GetPreOrderOrderResult result = new GetPreOrderOrderResult();
            result.order = RemoteToLocalUtil.toOrderInfoPreOrder(info);
            showPreOrderResult(result);
            // The dialog's button closes the screen with result code 2, after the partially valid
            // order has been drawn.
            showSimpleDialog(getResources().getString(R.string.e_product_no_enough_stock_text),
                    getResources().getString(R.string.iknow));
        } else if (info.StatusCode == ServiceRespondCode.errorCode111009) {
            Print.i(logTag, logTag, "商品无货");
            GetPreOrderOrderResult result = new GetPreOrderOrderResult();
            result.order = RemoteToLocalUtil.toOrderInfoPreOrder(info);
            showPreOrderResult(result);
            showProductNotExistDialog();
        } else if (info.StatusCode == -100) {
            openQuickLogin();
        } else if (info.StatusCode == ServiceRespondCode.errorCode111010) {
            Print.i(logTag, logTag, "商品超过每单最大购买量");
            GetPreOrderOrderResult result = new GetPreOrderOrderResult();
            result.order = RemoteToLocalUtil.toOrderInfoPreOrder(info);
            showPreOrderResult(result);
            showSimpleDialog(getResources().getString(R.string.e_product_buy_limit),
                    getResources().getString(R.string.iknow));
        } else if (info.StatusCode == ServiceRespondCode.errorCode111012) {
            Print.i(logTag, logTag, "您输入的优惠码错误！");
            new SystemBlackToast(selfActivity, getResources().getString(R.string.e_coupon_invalid));
        } else if (info.StatusCode == ServiceRespondCode.errorCode111013) {
            Print.i(logTag, logTag, "您已达到最大使用次数，不能再使用优惠码！");
            new SystemBlackToast(selfActivity, getResources().getString(R.string.e_coupon_max_time));
        } else if (info.StatusCode == ServiceRespondCode.errorCode111014) {
            Print.i(logTag, logTag, "您输入的优惠码不可用于当前订单！");
            new SystemBlackToast(selfActivity, getResources().getString(R.string.e_coupon_not_reach));
        } else if (info.StatusCode == ServiceRespondCode.errorCode111016) {
            Print.i(logTag, logTag, " 优惠码不在有效期内或过期");
            new SystemBlackToast(selfActivity, getResources().getString(R.string.e_coupon_timeout));
        } else if (info.StatusCode == ServiceRespondCode.errorCode111017) {
            Print.i(logTag, logTag, "您使用的优惠码已经被抢光了！");
            new SystemBlackToast(selfActivity, getResources().getString(R.string.e_coupon_short));
        } else {
            UIUtil.showNetworkBusy();
        }
    }

    private void openDeliveryMethod() {
        // The callback is installed even when the guard below stops the delivery screen from
        // opening. Unlike the address callbacks, it does not clear itself.
        DeliveryMethodActivity.setDeliveryCallback(new BaseCallback<OrderInfo>() {
            @Override
            public void success(OrderInfo data) {

                final OrderInfo info = data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleOrderStatus(info);
                    }
                });
            }

            @Override
            public void failed(ServerErrorTypes errorType) {

            }
        });
        // The delivery screen needs a loaded order with a country code and delivery info. It
        // receives the delivery-time id, the shop id and cartId.
        if (currentOrder != null && currentOrder.countryCode != null && currentOrder.deliveryInfo != null) {
            Intent iDeliveryMethodActivity = new Intent(context, DeliveryMethodActivity.class);
            iDeliveryMethodActivity.putExtra("SHIPMEN_TTIME_ID", currentOrder.deliveryInfo.deliveryTimeId);
            iDeliveryMethodActivity.putExtra("SHOP_ID", currentOrder.shopId);
            iDeliveryMethodActivity.putExtra("CART_ID", cartId);
            startActivity(iDeliveryMethodActivity);
        }
    }

    private void openInvoiceInfo() {
        // A null reply is ignored. Any other reply is redrawn through handleOrderStatus.
        InvoiceInfoActivity.setInvoiceCallback(new BaseCallback<OrderInfo>() {
            @Override
            public void success(OrderInfo data) {
                if (data == null) {
                    return;
                }
                final OrderInfo info = data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleOrderStatus(info);
                    }
                });
            }

            @Override
            public void failed(ServerErrorTypes errorType) {

            }
        });
        Intent intent = new Intent(context, InvoiceInfoActivity.class);
        // The invoice type, title and CART_ID extras are only added when the order already has
        // invoice content. Otherwise the invoice screen starts with no extras.
        if (currentOrder != null && currentOrder.invoiceInfo != null && currentOrder.invoiceInfo.iInvoiceContent != null) {
            intent.putExtra("INVOICE_TYPE", currentOrder.invoiceInfo.iInvoiceContent);
            intent.putExtra("INVOICE_TITLE", currentOrder.invoiceInfo.iInvoiceTitle);
            intent.putExtra("CART_ID", cartId);
        }
        startActivity(intent);
    }

    /**
     * Network is checked first, so an offline user sees the no-network message rather than the
     * login screen. Each false return has already shown a message or opened the login screen.
     */
    private boolean checkNetworkAndLogin() {
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return false;
        } else if (!LocalDataManager.getInstance().isLogin()) {
            openQuickLogin();
            return false;
        } else {
            return true;
        }
    }

    private void openQuickLogin() {
        SetUIManager.getinstance().entryQuickLoginActivity(selfActivity, null);
    }

    /**
     * 提交订单
     */
    private void submitOrder(final OrderInfoPreOrder finalOrder) {
        /*提交订单*/
        MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Btn_SubmitOrder, comicId, productId);
        // Submit always routes through prepareAndSubmit, which picks the upload path by order
        // kind.
        prepareAndSubmit(finalOrder);
    }

    /**
     * Head-order path: it uploads the first stored head, syncs a single order item built from
     * ndComposeData.comicId, uploads the composed image file, and then posts the order. Any
     * failure along the way shows the submit network error.
     */
    private void submitWithHeadUpload(final OrderInfoPreOrder finalOrder){
        final HeadInfoBean headInfo = NDHeadManagerUtil.getFirstHeadInfo();
        NDRemoteHeadInfoUtil.uploadHeadInfo(this, headInfo, new NDRemoteHeadInfoUtil.UploadSuccessCallback() {
            @Override
            public void onUploadSuccess(String faceUID) {
                SyncOrderItemsDataJson json = new SyncOrderItemsDataJson();
                // CoreId "5" is also used in submitWithCartItems, and compressAndUpload sends the
                // numeric 5.
                json.CoreId = "5";
                List<OrderItem> itemList = new ArrayList<OrderItem>();
                OrderItem item = new OrderItem();
                item.BackgroundName = ndComposeData.comicId;
                List<Head> headList = new ArrayList<Head>();
                Head head = new Head();
                // The head key is read from the same headInfo object that was just uploaded, with
                // value 0.
                head.Key = headInfo.faceUID;
                head.Value = 0;
                headList.add(head);
                item.Heads = headList;
                item.GrayStyle = 0;
                itemList.add(item);
                json.OrderItem = itemList;
                MCRequestClient.newBuilder().url(NIConstants.ND_SyncOrderItemsData)
                        .setJsonObj("json", json)
                        .addKeyValue("token", UserInfoManager.instance().getUserToken())
                        .listener(new BaseReqListener<SyncOrderItemsDataResult>() {
                            @Override
                            public void onSuccess(SyncOrderItemsDataResult result) {
                                // An empty sync result hides loading and shows a generic error
                                // without logging a submit failure.
                                if (result == null || result.Items == null || result.Items.isEmpty()) {
                                    UIUtil.GetInstance().hideLoading();
                                    UIUtil.ShowNetworkError(ServerErrorTypes.ERROR_OTHER);
                                    return;
                                }
                                // 解析 dataUID  cartoonCode
                                String cartoonCode = result.Items.get(0).CartoonCode;
                                String dataUID = result.Items.get(0).DataUID;
                                RenderDataItem renderDataItem = new RenderDataItem();
                                renderDataItem.CartoonCode = cartoonCode;
                                renderDataItem.DataUid = dataUID;
                                // renderData is a one-element JSON array holding the first item's
                                // CartoonCode and DataUid, in the form "[{...}]".
                                final String renderData = new StringBuffer().append("[").append(Util.toJSONString(renderDataItem)).append("]").toString();
                                EUtil.uploadBitmapToServer(ndComposeData.filePath, true, new EUtil.OnUploadBM2ServerListerner() {
                                    @Override
                                    public void onUploadFinished(final String bannerDataId) {
                                        // The returned banner id is passed as
                                        // submitOrderWithData's iconUrl argument.
                                        submitOrderWithData(finalOrder, renderData, bannerDataId);
                                    }
                                });
                            }

                            @Override
                            public void onFail(ServerErrorTypes errorType) {
                                showSubmitNetError();
                            }
                        }).build().startRequest();

            }

            @Override
            public void onFailure() {
                showSubmitNetError();
            }
        });
    }

    /**
     * Non-cart, non-head path: it syncs composeData.orderItemList, turns every returned item into
     * render data, uploads the first banner image, and then posts the order.
     */
    private void submitWithCartItems(final OrderInfoPreOrder finalOrder){
        SyncOrderItemsDataJson json = new SyncOrderItemsDataJson();
        json.CoreId = "5";
        json.OrderItem = composeData.orderItemList;
        MCRequestClient.newBuilder().url(NIConstants.ND_SyncOrderItemsData)
                .setJsonObj("json", json)
                .addKeyValue("token", UserInfoManager.instance().getUserToken())
                .listener(new BaseReqListener<SyncOrderItemsDataResult>() {
                    @Override
                    public void onSuccess(SyncOrderItemsDataResult result) {
                        if (result == null || result.Items == null || result.Items.isEmpty()) {
                            UIUtil.GetInstance().hideLoading();
                            UIUtil.ShowNetworkError(ServerErrorTypes.ERROR_OTHER);
                            return;
                        }
                        List<SyncOrderItemsDataResult.MItem> items = result.Items;
                        if(items != null && items.size() > 0){
                            RenderDataItem[] renderItems = new RenderDataItem[items.size()];
                            for(int i =0; i < items.size(); i++){
                                SyncOrderItemsDataResult.MItem item =  items.get(i);
                                RenderDataItem nitem = new RenderDataItem();
                                nitem.CartoonCode = item.CartoonCode;
                                nitem.DataUid = item.DataUID;
                                renderItems[i] = nitem;
                            }
                            // Items keep the server's order, so renderItems[i] matches
                            // result.Items[i].
                            final String renderData = Util.toJSONString(renderItems);
                            Print.i(logTag, logTag, "提交订单渲染数据：" + renderData);
                            // Only the first order image's banner is uploaded, using the false
                            // flag, unlike the head path's true.
                            final String iconUrl = composeData.orderImageList.get(0).bannerImagePath;
                            EUtil.uploadBitmapToServer(iconUrl, false, new EUtil.OnUploadBM2ServerListerner() {
                                @Override
                                public void onUploadFinished(final String bannerDataId) {
                                    submitOrderWithData(finalOrder, renderData, bannerDataId);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                        showSubmitNetError();
                    }
                }).build().startRequest();
    }

    /**
     * Posts the order with optional render data and icon. Cart orders pass null for both. On the
     * default status it builds a pre-pay order and opens payment. Each non-success status logs a
     * failure event, and some also show a dialog, close the screen or open login.
     */
    private void submitOrderWithData(final OrderInfoPreOrder finalOrder, String renderData, String iconUrl){
        RemoteDataManager.getInstance().submitOrder(context, cartId, finalOrder, renderData, iconUrl, new OnOrderSubmitCallback() {
            @Override
            public void onOrderSubmitted(final OrderSubmitResp resp) {
                   /*提交完成后关闭对话框*/
                UIUtil.GetInstance().hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The status check runs on the main thread after loading has already been
                        // hidden.
                        if (resp.StatusCode == ServiceRespondCode.defaultErrorCode) {
                            MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Btn_SubmitOrderSuccess, comicId, productId);
                            SubmitOrderResult result = new SubmitOrderResult();
                            result.order = new OrderInfoPrePay();
                            result.order.copyBaseInfo(finalOrder);
                            result.order.orderID = resp.OrderIds;
                            result.order.RemainTime = resp.RemainTime;
                            // Both RemainTime and TimeoutTime take the server's RemainTime.
                            // RemainStratTime records the local clock at the moment the reply
                            // arrived.
                            result.order.TimeoutTime = resp.RemainTime;
                            result.order.orderInfo = resp.OrderInfo;
                            result.order.amount = resp.PayableAmount;
                            result.order.currencyCode = resp.CurrencyUnit;
                            result.order.RemainStratTime = System.currentTimeMillis();
                            // The screen closes only when the pre-pay screen reports that it
                            // started.
                            if (UIManager.getInstance().startPrePayFromCommunity(OrderConfirmActivity.this, result.order, true))
                                finish();
                        } else if (resp.StatusCode == ServiceRespondCode.errorCode111000) {
                            Print.i(logTag, logTag, "参数不合法");
                            MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Btn_SubmitOrderFail, comicId, productId);
                        } else if (resp.StatusCode == ServiceRespondCode.errorCode111001) {
                            Print.i(logTag, logTag, "需判断flowstep是否有些信息需要编辑");
                            MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Btn_SubmitOrderFail, comicId, productId);
                        } else if (resp.StatusCode == ServiceRespondCode.errorCode111007) {
                            Print.i(logTag, logTag, "商品不存在或已经下架");
                            MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Btn_SubmitOrderFail, comicId, productId);
                            new SystemBlackToast(selfActivity, getResources().getString(R.string.product_sold_out));
                            finish();
                        } else if (resp.StatusCode == ServiceRespondCode.errorCode111008) {
                            Print.i(logTag, logTag, "库存不足");
                            MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Btn_SubmitOrderFail, comicId, productId);
                            showSimpleDialog(getResources().getString(R.string.e_product_no_enough_stock_text),
                                    getResources().getString(R.string.iknow));
                        } else if (resp.StatusCode == ServiceRespondCode.errorCode111009) {
                            Print.i(logTag, logTag, "商品无货");
                            MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Btn_SubmitOrderFail, comicId, productId);
                            showProductNotExistDialog();
                        } else if (resp.StatusCode == ServiceRespondCode.errorCode111010) {
                            Print.i(logTag, logTag, "商品超过每单最大购买量");
                            MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Btn_SubmitOrderFail, comicId, productId);
                            showSimpleDialog(getResources().getString(R.string.e_product_buy_limit),
                                    getResources().getString(R.string.iknow));
                        } else if (resp.StatusCode == -100) {
                            openQuickLogin();
                            MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Btn_SubmitOrderFail, comicId, productId);
                        } else {
                            MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Btn_SubmitOrderFail, comicId, productId);
                            GeneralCustomDialog.getInstance().showOneButtonDialog(OrderConfirmActivity.this, getResources().getString(R.string.submit_not_net),
                                    getResources().getString(R.string.iknow), null, null);
                        }
                    }
                });
            }

            @Override
            public void failed(ServerErrorTypes errorType) {
                showSubmitNetError();
            }
        });
    }

    /**
     * Shared by every submit-path failure. It hides loading, logs the failure event, and shows a
     * one-button dialog on the main thread.
     */
    private void showSubmitNetError() {
        UIUtil.GetInstance().hideLoading();
        MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Btn_SubmitOrderFail, comicId, productId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GeneralCustomDialog.getInstance().showOneButtonDialog(OrderConfirmActivity.this, getResources().getString(R.string.submit_not_net),
                        getResources().getString(R.string.iknow), null, null);
            }
        });
    }

    /**
     * Routes the submit: a head order without a cart uploads a head first. Otherwise dataId is
     * rebuilt by joining every image's dataId with commas, so "a" and "b" become "a,b". No cart
     * means items are synced and an image uploaded, and a cart posts directly.
     */
    private void prepareAndSubmit(final OrderInfoPreOrder finalOrder) {
        if (isNdOrder && cartId == null) {
            submitWithHeadUpload(finalOrder);
            return;
        }
        // Reset to "" first so a second submit does not append to the ids from an earlier attempt.
        finalOrder.dataId = "";
        for (OrderImageListLocal iter : orderImageList) {
            if (finalOrder.dataId.length() <= 0)
                finalOrder.dataId = iter.dataId;
            else
                finalOrder.dataId = finalOrder.dataId + "," + iter.dataId;
        }
        if (cartId == null){
            submitWithCartItems(finalOrder);
            return;
        }
        submitOrderWithData(finalOrder, null, null);
    }

    /**
     * 显示上传失败对话框
     */
    final void showUploadFailDialog() {
        // Retry sets isRetryingUpload, so a second failure shows the one-button submit-error
        // dialog instead of the network-busy toast. Cancel only logs an event.
        GeneralCustomDialog.getInstance().showTwoButtonDialog(
                this,
                getResources().getString(R.string.upload_fail), getResources().getString(R.string.cancel), getResources().getString(R.string.again_upload),
                new GeneralCustomDialog.IBtnClickListener() {

                    @Override
                    public void rightClick() {
                        MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Btn_RetryUpload, comicId, productId);
                        isRetryingUpload = true;
                        startUpload();
                    }

                    @Override
                    public void leftClick() {
                        MCEventManager.inst.EventLog(EventTypes.ConfirmOrder_Btn_Cancel, comicId, productId);
                    }

                    @Override
                    public void clickEventForOneButton() {
                    }
                }, null);
    }

    /**
     * 显示商品不存在对话框
     */
    private void showProductNotExistDialog() {
        // Uses the first product's name when it is non-empty. Otherwise it falls back to the
        // built-in default, and the result fills the format slot of product_not_exist.
        String text = getResources().getString(R.string.product_not_exist);
        String product = "肖像画";
        if (currentOrder != null) {
            if (currentOrder.orderProductInfo != null && !currentOrder.orderProductInfo.isEmpty()) {
                if (currentOrder.orderProductInfo.get(0) != null && currentOrder.orderProductInfo.get(0).ProductName != null && !currentOrder.orderProductInfo.get(0).ProductName.isEmpty())
                    product = currentOrder.orderProductInfo.get(0).ProductName;
            }
        }
        text = String.format(text, product);

        GeneralCustomDialog.getInstance().showOneButtonDialog(this, text, getResources().getString(R.string.to_open),
                new GeneralCustomDialog.IBtnClickListener() {
                    @Override
                    public void clickEventForOneButton() {
                        new Intent();
                        // The button closes the screen with result code 2.
                        setResult(2);
                        finish();
                    }

                    @Override
                    public void leftClick() {

                    }

                    @Override
                    public void rightClick() {

                    }
                }, null);
    }

    /**
     * Same close-with-result-2 behaviour as the not-exist dialog, but with caller-supplied text.
     */
    private void showSimpleDialog(String content, String okButtonText) {
        GeneralCustomDialog.getInstance().showOneButtonDialog(this, content, okButtonText,
                new GeneralCustomDialog.IBtnClickListener() {
                    @Override
                    public void clickEventForOneButton() {
                        new Intent();
                        setResult(2);
                        finish();
                    }

                    @Override
                    public void leftClick() {

                    }

                    @Override
                    public void rightClick() {

                    }
                }, null);
    }

    /**
     * An informational dialog whose button leaves the screen open.
     */
    private void showInfoDialog(String content, String okButtonText){
        GeneralCustomDialog.getInstance().showOneButtonDialog(this, content, okButtonText,
                new GeneralCustomDialog.IBtnClickListener() {
                    @Override
                    public void clickEventForOneButton() {

                    }

                    @Override
                    public void leftClick() {

                    }

                    @Override
                    public void rightClick() {

                    }
                }, null);
    }

    @Override
    protected void onDestroy() {
        // The field is nulled after recycling so the later onDetachedFromWindow check skips it.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
        MCEventManager.inst.ActivityDestroy(getClass(), comicId, productId);
    }

    /**
     * 上传所有尚未上传成功的订单图片
     */
    private void startUpload() {
        // A second call while uploading is ignored. Any other state, including success, starts a
        // new pass over the images.
        if (uploadState == UPLOAD_STATE.uploading) {
            return;
        }
        uploadState = UPLOAD_STATE.uploading;
        uploadProgressBar.setVisibility(View.VISIBLE);
        uploadProgressBar.incrementProgressBy(0);
        // The bar is reset to 0 before the first progress message, which reports the total across
        // all images.
        uploadProgressBar.setProgress(0);
        for (OrderImageListLocal item : orderImageList) {
            Print.i(logTag, logTag, "banner:" + item.bannerImagePath + "comicID:" + item.comicId + "featureHeadPath:" + item.featureHeadPath + "productId:" + item.productId);
            // Images that already uploaded are skipped, so a retry only re-sends the failed ones.
            if (item.isUploadSuccess) {
            } else {
                uploadOrderImage(item);
            }
        }
    }

    /**
     * The last overall percent computed by the progress message, shown in uploadNotificationDialog
     * when one exists.
     */
    private int uploadProgress;
    private final int MSG_UPLOAD_SUCCESS = 100;
    private final int MSG_UPLOAD_FAIL = 200;
    private final int MSG_UPLOAD_PROGRESS = 300;
    /**
     * Created in a field initializer, so messages run on the looper of the thread that builds the
     * activity. The upload callbacks post here rather than touching views directly.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPLOAD_PROGRESS:
                    int totalItemLen = orderImageList.size();
                    int currentCompleted = 0;
                    for (OrderImageListLocal item : orderImageList) {
                        // Each image adds its own percent divided by the image count, rounded
                        // down. For example, two images at 50 and 75 give 25 + 37 = 62.
                        currentCompleted += (int) Math.floor(item.uploadCompletePercent / totalItemLen);
                    }
                    uploadProgressBar.incrementProgressBy(currentCompleted);
                    uploadProgressBar.setProgress(currentCompleted);
                    uploadProgress = currentCompleted;
                    // Errors from updating the dialog text are caught and printed, so progress
                    // handling continues.
                    try {
                        if (uploadNotificationDialog != null)
                            uploadNotificationDialog.updateText(uploadProgress + "%");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_UPLOAD_FAIL:
                    // Any single image failure marks the whole upload failed and shows the retry
                    // layout.
                    uploadState = UPLOAD_STATE.fail;
                    uploadFailLayout.setVisibility(View.VISIBLE);
                    uploadProgressBar.setVisibility(View.GONE);
                    if (isRetryingUpload) {
                        isRetryingUpload = false;
                        GeneralCustomDialog.getInstance().showOneButtonDialog(OrderConfirmActivity.this,
                                getResources().getString(R.string.submit_not_net), getResources().getString(R.string.iknow), null, null);
                    } else {
                        UIUtil.showNetworkBusy();
                    }
                    if (preOrderCallback != null)
                        preOrderCallback.failed(ServerErrorTypes.ERROR_DATA);
                    break;
                case MSG_UPLOAD_SUCCESS:
                    int upSuccess = 0;
                    for (OrderImageListLocal item : orderImageList) {
                        if (item.isUploadSuccess)
                            upSuccess++;
                    }

                    // Success is reported only when every image's flag is set. Earlier success
                    // messages just count.
                    if (upSuccess == orderImageList.size()) {
                        uploadState = UPLOAD_STATE.success;
                        uploadProgressBar.setVisibility(View.GONE);
                        uploadFailLayout.setVisibility(View.GONE);
                        if (preOrderCallback != null) {
                            preOrderCallback.success(null);
                        }
                    }
                    break;
            }
        }
    };
    private CommunityNotificationDialog uploadNotificationDialog;
    /**
     * Package-private. It is filled from the trade-order reply before each redraw and is cast to
     * ArrayList when the chooser opens.
     */
    List<QuanCanUsed> validCoupons;

    /**
     * A missing path or an undecodable file marks the image failed and posts a fail message
     * without any network call.
     */
    private void uploadOrderImage(OrderImageListLocal item) {
        if (item.bannerImagePath == null || item.bannerImagePath.length() <= 0) {
            item.isUploadSuccess = false;
            Message message = uploadHandler.obtainMessage(MSG_UPLOAD_FAIL);
            uploadHandler.sendMessage(message);
            return;
        }
        final Bitmap bitmap = BitmapFactory.decodeFile(item.bannerImagePath);
        if (bitmap != null) {
            compressAndUpload(bitmap, item);
        } else {
            item.isUploadSuccess = false;
            Message message = uploadHandler.obtainMessage(MSG_UPLOAD_FAIL);
            uploadHandler.sendMessage(message);
        }
    }

    private void compressAndUpload(final Bitmap bitmap, final OrderImageListLocal orderImage) {
        byte[] comicHead = null;
        try {
            // If reading the feature-head file throws, comicHead stays null and is still passed to
            // uploadPostData.
            comicHead = com.raltanor.headportrait.utils.Util.readFileBytes(orderImage.featureHeadPath);
            Print.i(logTag, logTag, "   comicHead" + comicHead.length / 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Matrix();
        Bitmap mBitMap;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // 按长边缩放到 320 像素
        if (w < h) {
            mBitMap = Bitmap.createScaledBitmap(bitmap, (int) (w * (320.0F / h)), 320, true);
        } else {
            mBitMap = Bitmap.createScaledBitmap(bitmap, 320, (int) (h * (320.0F / w)), true);
        }
        previewImage.setImageBitmap(mBitMap);
        byte[] image = null;
        if (mBitMap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 90;
            mBitMap.compress(Bitmap.CompressFormat.JPEG, quality,
                    baos);
            // 逐步降低质量，直到图片不超过 50KB
            while (baos.size() / 1024 > 50) {
                if (quality > 10) {
                    quality -= 10;
                } else {
                    quality--;
                }
                if (quality == 0)
                    break;
                baos.reset();
                mBitMap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            image = baos.toByteArray();
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Print.i(logTag, logTag, "" + image.length / 1024);
        }
        PostDataJson postJson = new PostDataJson();
        postJson.Token = UserInfoManager.instance().getUserToken();
        postJson.Pid = orderImage.productId;
        if (productType == 0) {
            postJson.ProductGroupId = 0;
        } else {
            postJson.ProductGroupId = productId;
        }
        postJson.IconType = "jpg";
        postJson.DataType = "dat";
        postJson.CartoonCode = orderImage.comicId;
        postJson.CoreId = 5;
        // A colour style is added only when DataUtil.isColor is false for the comicId.
        if (!DataUtil.isColor(orderImage.comicId)) {
            postJson.Style = RemoteDataManager.getInstance().getColorStyle();
        }
        RemoteDataManager.getInstance().uploadPostData(context, postJson, image, comicHead, new OnUploadAnimCallback() {
            @Override
            public void onAnimUploaded(UploadAnimResult result) {
                // The returned animPath becomes this image's dataId, which prepareAndSubmit later
                // joins into the order's dataId.
                orderImage.isUploadSuccess = true;
                orderImage.uploadCompletePercent = 100;
                orderImage.dataId = result.animPath;
                Message uploadSuccess = uploadHandler.obtainMessage(MSG_UPLOAD_SUCCESS);
                uploadHandler.sendMessage(uploadSuccess);
            }

            @Override
            public void failed(ServerErrorTypes errorType) {
                orderImage.isUploadSuccess = false;
                Message message = uploadHandler.obtainMessage(MSG_UPLOAD_FAIL);
                uploadHandler.sendMessage(message);
            }

            @Override
            public void onAnimProgress(int currentPercent) {
                // Each progress report stores this image's percent and asks the handler to
                // recompute the overall value.
                orderImage.uploadCompletePercent = currentPercent;
                Message progress = uploadHandler.obtainMessage(MSG_UPLOAD_PROGRESS);
                uploadHandler.sendMessage(progress);
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        // Recycles the field if onDestroy has not already done so.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public boolean isNeedLogin() {
        // Both overrides return true unconditionally.
        return true;
    }

    @Override
    protected boolean isNeedSpecEvent() {
        return true;
    }

    /**
     * Upload states: uploading blocks startUpload, fail shows the retry layout, and success means
     * no upload is pending.
     */
    enum UPLOAD_STATE {
        uploading,//上传中
        fail,//上传失败
        success//上传成功
    }
}
