/*
 * Singleton that moves the user between the e-commerce screens; most public methods build an
 * Intent with string-keyed extras and start the target activity, after login, network or stock
 * checks where needed. The two prepay flows close open activities, keep the order in the shared
 * prePayInfo field, and then chain screens through static onCreateListener hooks. Each hook clears
 * itself, starts the next screen and arms that screen's hook, until the payment activity opens.
 * openOrderConfirm and requestStockNotice reread the login flag from SharedPreferences into
 * isLogin before testing it. Stock notices ask for a phone number or an email depending on the
 * country setting and pass it to RemoteDataManager.
 */
package com.raltanor.headportrait.ecommerce.operators;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.activities.OnEnterFunctionListener;
import com.raltanor.headportrait.comic.ImageUtil;
import com.raltanor.headportrait.community.activity.CommunityBlacklistActivity;
import com.raltanor.headportrait.community.activity.CommunitySpecificUserActivity;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.activity.AddressManagerActivity;
import com.raltanor.headportrait.ecommerce.activity.AppraisalActivity;
import com.raltanor.headportrait.ecommerce.activity.CustomMadeActivity;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.ecommerce.activity.OrderConfirmActivity;
import com.raltanor.headportrait.utils.pay.InnerPaymentActivity;
import com.raltanor.headportrait.ecommerce.activity.ProductListClientActivity;
import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;
import com.raltanor.headportrait.ecommerce.enties.local.ComposeImageData;
import com.raltanor.headportrait.ecommerce.enties.local.NDComposeImageData;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPrePay;
import com.raltanor.headportrait.ecommerce.enties.local.OrderItem;
import com.raltanor.headportrait.ecommerce.enties.local.OrderProductInfo;
import com.raltanor.headportrait.ecommerce.enties.remote.Product;
import com.raltanor.headportrait.ecommerce.im.activity.CustomerServiceConversationActivity;
import com.raltanor.headportrait.ecommerce.im.request.UserOrderInfo;
import com.raltanor.headportrait.ecommerce.interfaces.OnCheckOrderCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnOrderDeleteCallback;
import com.raltanor.headportrait.ecommerce.util.IntentUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.set.activity.PersonalCenterActivity;
import com.raltanor.headportrait.set.activity.ordersystem.CheckOrderActivity;
import com.raltanor.headportrait.set.activity.ordersystem.MyOrderActivity;
import com.raltanor.headportrait.set.activity.ordersystem.OrderSendEmailActivity;
import com.raltanor.headportrait.set.activity.ordersystem.OrderdetailActivity;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.view.ClearEditText;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.utils.Print;

import java.util.List;

/**
 * 负责UI切换
 */

public class UIManager {

    /**
     * Created on the first getInstance call and then reused by every later call, so prePayInfo and
     * isLogin are shared by all callers.
     */
    private static UIManager instance;

    /**
     * 获取对象
     *
     * @return
     */
    public static UIManager getInstance() {
        if (instance == null)
            instance = new UIManager();
        return instance;
    }

    /**
     * 跳转到订单列表
     *
     * @param activity
     * @param init_index
     */
    public void openMyOrderList(final Activity activity, int init_index) {

        final Intent intent = new Intent(activity, MyOrderActivity.class);
        // The list screen reads its starting selection from "entry_select"; both prepay flows pass
        // 0.
        intent.putExtra("entry_select", init_index);
        // Clears any hook left from an earlier chain so a plain open runs no follow-up step; the
        // prepay flows call this method first and set their own hook right after, which works
        // because startActivity returns before the new activity is created.
        MyOrderActivity.onCreateListener = null;
        activity.startActivity(intent);
    }

    /**
     * 与官方客服对话
     *
     * @param activity 钱活动页面
     * @param info     订单信息
     */
    public void openCustomerService(final Activity activity, BaseOrderInfo info) {
        // Stops here if the user is logged out (the quick login screen is opened instead) or the
        // device is offline.
        if (!checkLoginAndNetwork(activity))
            return;
        final Intent intent = new Intent(activity, CustomerServiceConversationActivity.class);
        // The order does not go into the Intent; it is attached to the UserOrderInfo obtained for
        // the im_customer type.
        UserOrderInfo orderinfo = UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer);
        orderinfo.setOrderInfo(info);
        // Request code 0, so the result comes back to the caller's onActivityResult with that
        // code.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Returns true only when logged in and online. Login is checked first, so a logged-out user
     * who is also offline gets the login screen, not the no-network message; the network state is
     * read before either check.
     */
    private boolean checkLoginAndNetwork(final Activity activity) {
        final boolean isNetOn = GetPhoneInfo.isNetworkAvailable();
        if (!LocalDataManager.getInstance().isLogin()) {
            SetUIManager.getinstance().entryQuickLoginActivity(activity, null);
            return false;
        }
        if (!isNetOn) {
            UIUtil.ShowNoNetwork();
            return false;
        }
        return true;
    }

    /**
     * 打开社区被遮蔽用户列表
     *
     * @param activity 钱活动页面
     */
    public void openCommunityBlacklist(final Activity activity) {
        Intent intent = new Intent(activity, CommunityBlacklistActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开地址管理页
     *
     * @param activity
     */
    public void openAddressManager(final Activity activity) {
        Intent intent = new Intent(activity, AddressManagerActivity.class);
        intent.putExtra("FROM_TYPE", 4);
        activity.startActivity(intent);
    }

    /**
     * 打开订单查看页
     */
    public void openCheckOrder(final Activity activity, BaseOrderInfo info) {
        // Only the first product of the order is shown; an order whose orderProductInfo list is
        // empty throws IndexOutOfBoundsException at get(0).
        Intent intent = new Intent(activity, CheckOrderActivity.class);
        intent.putExtra("order_id", info.orderID);
        OrderProductInfo orderproduct = info.orderProductInfo.get(0);
        intent.putExtra("order_image_path", orderproduct.ProductionIcon);
        intent.putExtra("order_pro_name", orderproduct.ProductName);
        // Price and count are turned into strings by concatenating with "", so the receiving
        // screen must read them as string extras.
        intent.putExtra("order_pro_price", "" + orderproduct.BargainPrice);
        intent.putExtra("order_pro_number", "" + orderproduct.ProductCount);
        intent.putExtra("order_currency_code", info.currencyCode);
        activity.startActivity(intent);
    }

    /**
     * 删除订单确认提示框
     *
     * @param activity
     */
    public void showDeleteExpressDialog(final Activity activity,
                                        final String orderId,
                                        final OnOrderDeleteCallback callback) {
        // The deletion runs from CancelClick and ConfirmClick is empty, so which labelled button
        // deletes depends on how MaterialDialogUtils maps the two button texts to these callbacks.
        MaterialDialogUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.delete_express_dialog),
                activity.getResources().getString(R.string.delete_express_dialog_ok),
                activity.getResources().getString(R.string.delete_express_dialog_no),
                new MaterialDialogClickListener() {

                    @Override
                    public void CancelClick(DialogInterface dialog, int which) {
                        // The network is checked at click time, not when the dialog opens; when
                        // offline only the no-network message shows and callback is never passed
                        // on.
                        final boolean isNetOn = GetPhoneInfo.isNetworkAvailable();
                        if (!isNetOn) {
                            UIUtil.ShowNoNetwork();
                            return;
                        }
                        RemoteDataManager.getInstance().deleteOrder(activity, orderId, callback);
                    }

                    @Override
                    public void ConfirmClick(DialogInterface dialog, int which) {

                    }

                    ;
                });
    }

    /**
     * 打开我的订单
     *
     * @param activity
     */
    public boolean startPrePayFromCommunity(final Activity activity, final BaseOrderInfo info,
                                            final boolean isFirstPayment) {

        //判断是准备支付
        if (info instanceof OrderInfoPrePay) {
            ////首先退出所有页面
            if (MyActivityGroup.instance != null) {
                // Returns false and does nothing unless info is an OrderInfoPrePay. When a
                // MyActivityGroup instance exists, every tracked activity except EntryActivity is
                // finished, and activity groups are closed through finishMyActivityGroups instead
                // of finish.
                for (Activity a : CrashApplicationLike.activityList) {
                    if (a instanceof EntryActivity) {
                        continue;
                    } else if (a instanceof MyActivityGroup) {
                        MyActivityGroup.instance.finishMyActivityGroups();
                    } else {
                        a.finish();
                    }
                }
            }
            ////然后退出所需的页面
            for (Activity a : CrashApplicationLike.activityList) {
                // This second pass runs even without MyActivityGroup and closes any open copy of
                // the three screens the chain is about to reopen, so the flow starts from new
                // instances.
                if (a instanceof CommunitySpecificUserActivity) {
                    a.finish();
                }
                if (a instanceof MyOrderActivity) {
                    a.finish();
                }
                if (a instanceof OrderdetailActivity) {
                    a.finish();
                }
            }
            ////传递参数
            this.prePayInfo = (OrderInfoPrePay) info;
            ////走流程
            final Intent intent = new Intent(activity, CommunitySpecificUserActivity.class);
            // The order is stored in prePayInfo just above so the chained steps can read it from
            // this singleton after the caller's screens have been finished.
            activity.startActivity(intent);
            // The chain relies on each target activity calling its static onCreateListener once
            // created; setting the hook after startActivity still works because Android creates
            // the new activity only after the current UI-thread work ends.
            CommunitySpecificUserActivity.onCreateListener = new IntentUtil.OnCreateListener() {
                @Override
                public void onCreated() {
                    // Each hook clears itself first so a later, unrelated creation of the same
                    // screen does not rerun this step.
                    CommunitySpecificUserActivity.onCreateListener = null;
                    // Screen order: CommunitySpecificUserActivity, then MyOrderActivity at
                    // selection 0, then OrderdetailActivity for info.orderID, then
                    // InnerPaymentActivity; every step is launched from the original activity, not
                    // from the screen just created.
                    UIManager.getInstance().openMyOrderList(activity, 0);
                    MyOrderActivity.onCreateListener = new IntentUtil.OnCreateListener() {
                        @Override
                        public void onCreated() {
                            MyOrderActivity.onCreateListener = null;
                            // Set before openOrderDetail so the static flag is already true when
                            // the detail screen is created.
                            OrderdetailActivity.fromOrderPayStart = true;
                            UIManager.getInstance().openOrderDetail(activity, info.orderID, info.state);
                            OrderdetailActivity.onCreateListener = new IntentUtil.OnCreateListener() {
                                @Override
                                public void onCreated() {
                                    OrderdetailActivity.onCreateListener = null;
                                    Print.i("UIManager", "", "orderInfo" + (prePayInfo.orderInfo != null ? prePayInfo.orderInfo : ""));
                                    Print.i("UIManager", "", "shopId" + (prePayInfo.shopId));
                                    Intent intent = new Intent(activity, InnerPaymentActivity.class);
                                    // Only isFirstPayment is passed in the Intent as
                                    // IS_FIRST_PAYMENT; the order itself stays in prePayInfo.
                                    intent.putExtra("IS_FIRST_PAYMENT", isFirstPayment);
                                    activity.startActivity(intent);
                                }
                            };
                        }
                    };
                }
            };
            // Returns true as soon as the first screen is started and its hook armed; the payment
            // screen opens later, after three more creations.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Order kept between a startPrePay call and the payment step; both flows write this one public
     * field, so the latest call replaces the earlier order.
     */
    public OrderInfoPrePay prePayInfo;

    /**
     * 打开我的订单
     *
     * @param activity
     */
    public boolean startPrePayFromPersonalCenter(final Activity activity, final BaseOrderInfo info,
                                                 final boolean isFirstPayment) {

        //判断是准备支付
        if (info instanceof OrderInfoPrePay) {
            ////首先退出所有页面
            if (MyActivityGroup.instance != null) {
                // Same cleanup as the community flow: everything but EntryActivity is closed when
                // a MyActivityGroup instance exists.
                for (Activity a : CrashApplicationLike.activityList) {
                    if (a instanceof EntryActivity) {
                        continue;
                    } else if (a instanceof MyActivityGroup) {
                        MyActivityGroup.instance.finishMyActivityGroups();
                    } else {
                        a.finish();
                    }
                }
            }
            ////然后退出所需的页面
            for (Activity a : CrashApplicationLike.activityList) {
                // Here PersonalCenterActivity takes the place of CommunitySpecificUserActivity
                // among the screens closed and then reopened.
                if (a instanceof PersonalCenterActivity) {
                    a.finish();
                }
                if (a instanceof MyOrderActivity) {
                    a.finish();
                }
                if (a instanceof OrderdetailActivity) {
                    a.finish();
                }
            }
            ////传递参数
            this.prePayInfo = (OrderInfoPrePay) info;
            ////走流程
            final Intent intent = new Intent(activity, PersonalCenterActivity.class);
            activity.startActivity(intent);
            PersonalCenterActivity.onCreateListener = new IntentUtil.OnCreateListener() {
                @Override
                public void onCreated() {
                    PersonalCenterActivity.onCreateListener = null;
                    // This chain is one step shorter than the community flow: the payment screen
                    // opens right after the order list, with no order detail screen and no
                    // fromOrderPayStart flag.
                    UIManager.getInstance().openMyOrderList(activity, 0);
                    MyOrderActivity.onCreateListener = new IntentUtil.OnCreateListener() {
                        @Override
                        public void onCreated() {
                            MyOrderActivity.onCreateListener = null;
                            Print.i("UIManager", "", "orderInfo" + (prePayInfo.orderInfo != null ? prePayInfo.orderInfo : ""));
                            Print.i("UIManager", "", "shopId" + (prePayInfo.shopId));
                            Intent intent = new Intent(activity, InnerPaymentActivity.class);
                            intent.putExtra("IS_FIRST_PAYMENT", isFirstPayment);
                            activity.startActivity(intent);
                        }
                    };
                }
            };
            // Returns true once PersonalCenterActivity is started and its hook set; the later
            // screens follow as each one is created.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 打开订单评价页
     *
     * @param context
     */
    public void openAppraisal(Context context, BaseOrderInfo info) {
        Intent intent = new Intent();
        intent.setClass(context, AppraisalActivity.class);
        intent.putExtra("eva_order_id", info.orderID);
        // As in openCheckOrder, only the first product is used and the list must not be empty;
        // currencyCode is also turned into a string here, so a null code arrives as the text
        // "null".
        OrderProductInfo orderproduct = info.orderProductInfo.get(0);
        intent.putExtra("eva_order_image_path", orderproduct.ProductionIcon);
        intent.putExtra("eva_order_pro_name", orderproduct.ProductName);
        intent.putExtra("eva_order_pro_price", "" + orderproduct.BargainPrice);
        intent.putExtra("eva_order_pro_number", "" + orderproduct.ProductCount);
        // The product id is sent as a string too, so a numeric id of 12 arrives as "12".
        intent.putExtra("eva_order_pro_id", "" + orderproduct.ProductId);
        intent.putExtra("eva_order_currency_code", "" + info.currencyCode);
        context.startActivity(intent);
    }

    /**
     * 返回主页面
     *
     * @param activity
     */
    public void returnToEntry(final Activity activity) {
        // Finishes every tracked activity except EntryActivity and the caller, and notes whether
        // an EntryActivity is still alive.
        boolean isEntryFound = false;
        for (Activity a : CrashApplicationLike.activityList) {
            if (a instanceof EntryActivity) {
                isEntryFound = true;
                continue;
            }
            if (a == activity) {
                continue;
            }
            a.finish();
        }
        // With no EntryActivity alive, a new one is started from the caller before the enter step
        // below.
        if (!isEntryFound) {
            Intent intent = new Intent(activity, EntryActivity.class);
            activity.startActivity(intent);
        }
        // The caller is finished only in beforeEnter, so it stays open until enterWithResources
        // reaches that point.
        EntryActivity.enterWithResources(activity, false,
                true, new OnEnterFunctionListener() {

                    @Override
                    public void beforeEnter() {
                        activity.finish();
                    }
                });
    }

    /**
     * 登录状态
     */
    private Boolean isLogin;

    /**
     * Copies the stored login flag into isLogin; callers run this right before testing isLogin so
     * the test sees the current stored value.
     */
    private void loadLoginState() {
        isLogin = SharedPreferencesManager.getInstance().getBoolean2("isLogin");
    }

    /**
     * 打开订单确认页
     *
     * @param activity
     * @param cart_id
     * @param quantity
     */
    public void openOrderConfirm(final Activity activity, final String cart_id,
                                 final int quantity, String headPath, String[] shenxiu,
                                 Product product, final OnCheckOrderCallback checkOrderCallback,
                                 boolean useProductCartoonCode, boolean isNd, List<OrderItem> itemList) {

        // When logged out, the quick login screen opens and nothing else happens, so
        // checkOrderCallback is not called.
        loadLoginState();
        ////判断用户登录状态
        if (isLogin == false) {
            ////登录
            SetUIManager.getinstance().entryQuickLoginActivity(activity, null);
        } else {
            // A non-null cart_id skips every stock and image check and only passes CART_ID; with
            // cart_id null the order data is built from product and headPath.
            final Intent intent = new Intent(activity, OrderConfirmActivity.class);
            ////是否为购物车加入
            if (cart_id == null) {

                //检验库存不为零
                if (product == null || product.getProductStock() == 0) {
                    // A missing product or zero stock both call onNoStock and show the
                    // out-of-stock message with the product name, or with an empty name when
                    // product is null.
                    checkOrderCallback.onNoStock();

                    String text = activity.getResources().getString(R.string.e_product_qin_no_one_stock_text);
                    UIUtil.GetInstance().showNotificationDialog(activity,
                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                            String.format(text, product == null ? "" : product.getProductName()), null);
                    return;
                }

                //检验库存大于数量
                if (quantity > product.getProductStock()) {
                    // Example: stock 3 and quantity 5 show the not-enough-stock message and
                    // return; quantity 3 passes. Unlike the zero-stock case, this path does not
                    // call checkOrderCallback.
                    String text = activity.getResources().getString(R.string.e_product_no_enough_stock_text);
                    UIUtil.GetInstance().showNotificationDialog(activity,
                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                            text, null);
                    return;
                }

                // A null or empty headPath ends the call with no message and no callback.
                if (headPath == null)
                    return;
                if (headPath.length() <= 0)
                    return;


                if (product == null)
                    return;

                if (isNd) {
                    NDComposeImageData data = new NDComposeImageData();
                    if (product.SkuSelectBean != null) {
                        // productId and comicId set here are overwritten by the branches below,
                        // which decide the final values.
                        data.productId = product.SkuSelectBean.ProductId;
                    }
                    data.comicId = product.CartoonCode;
                    data.filePath = headPath;
                    data.productCount = quantity;
                    data.productType = 0;
                    // For an SPU product with a selected SKU, the SKU's ProductId is sent;
                    // otherwise product.ProductId, so IsSpu 1 with no SkuSelectBean falls back to
                    // ProductId.
                    if (product.IsSpu == 1 && product.SkuSelectBean != null) {
                        data.productId = product.SkuSelectBean.ProductId;
                    } else {
                        data.productId = product.ProductId;
                    }
                    // useProductCartoonCode chooses the product's cartoon code over the id
                    // returned by ImageUtil.getComicResId.
                    if (useProductCartoonCode) {
                        data.comicId = product.getCartoonCode();
                    } else {
                        data.comicId = ImageUtil.getComicResId();
                    }
                    intent.putExtra("SUBMIT_ORDER_NEW", data);
                } else {
                    // Only this branch uses shenxiu and itemList; the isNd branch ignores both,
                    // and the two branches put their data under different keys, SUBMIT_ORDER and
                    // SUBMIT_ORDER_NEW.
                    ComposeImageData data = LocalDataManager.createComposeImageData(quantity, headPath, shenxiu, product,
                            useProductCartoonCode);
                    data.orderItemList = itemList;
                    intent.putExtra("SUBMIT_ORDER", data);
                }
            }
            // CART_ID is put even when null, so a direct purchase sends an explicit null extra
            // under that key.
            intent.putExtra("CART_ID", cart_id);
            // Request code 2 identifies the confirm screen's result in the caller's
            // onActivityResult.
            activity.startActivityForResult(intent, 2);

        }
    }

    /**
     * 打开购买流程
     *
     * @param activity
     */
    public void requestStockNotice(final Activity activity, final int notice_type, final BaseCallback callback) {
        // The network is checked before login here, the reverse of checkLoginAndNetwork, so a
        // logged-out user who is offline sees only the no-network message.
        final boolean isNetOn = GetPhoneInfo.isNetworkAvailable();
        if (!isNetOn) {
            UIUtil.ShowNoNetwork();
            return;
        }

        loadLoginState();

        ////判断用户登录状态
        if (isLogin == false) {
            ////登录
            SetUIManager.getinstance().entryQuickLoginActivity(activity, null);
        } else {
            // When useEmailNotice is false the phone number dialog is shown; otherwise
            // showPhoneInputForOrder asks for an email address.
            if (!CountryEcomerceManager.useEmailNotice()) {
                showPhoneInputForBuy(activity, notice_type, callback);
            } else {
                showPhoneInputForOrder(activity, notice_type, callback);
            }
        }
    }


    ////////////////////////
    /////连接订单明细页
    ////////////////////////

    public void openOrderDetail(final Activity activity, String orderId, BaseOrderInfo.OrderState state) {
        // The tap is logged with the order id and state; the state goes only to the event log, and
        // the detail screen gets just the id.
        MCEventManager.inst.EventLog(EventTypes.MyOrder_Btn_OrderDetail, orderId, state);
        final Intent intent = new Intent(activity, OrderdetailActivity.class);
        intent.putExtra("order_detail_id", orderId);
        activity.startActivity(intent);
    }

    ////////////////////////
    /////发邮箱
    ////////////////////////
    public void openSendEmail(final Activity activity, BaseOrderInfo info) {
        final Intent intent = new Intent(activity, OrderSendEmailActivity.class);
        // Uses the same order_detail_id key that openOrderDetail uses.
        intent.putExtra("order_detail_id", info.orderID);
        activity.startActivity(intent);
    }

    /**
     * 自定义商品
     *
     * @param activity
     * @param image_path
     * @param resid
     * @param recomdId
     */
    public void openCustomProduct(final Activity activity, String image_path, String resid, String recomdId) {
        final Intent intent = new Intent(activity, CustomProductActivity.class);
        intent.putExtra("intent_feature_headpath", image_path);
        intent.putExtra("intent_resourceid", resid);
        intent.putExtra("intent_recommendid", recomdId);
        // The entry type value IntentFromSavePage is shared with openCustomProductForResult and
        // openProductList.
        intent.putExtra("intent_entryType", "IntentFromSavePage");
        activity.startActivity(intent);
    }

    /**
     * 自定义商品
     *
     * @param activity
     * @param image_path
     * @param resid
     * @param recomdId
     */
    public void openCustomProductForResult(final Activity activity, String image_path, String resid, String recomdId, String resname, int requestCode, boolean isNewBeauty) {
        final Intent intent = new Intent(activity, CustomProductActivity.class);
        // Extra keys are plain strings read by the target screen, so a renamed key here needs the
        // same change there.
        intent.putExtra("intent_feature_headpath", image_path);
        intent.putExtra("intent_resourceid", resid);
        intent.putExtra("intent_recommendid", recomdId);
        intent.putExtra("intent_entryType", "IntentFromSavePage");
        intent.putExtra("intent_resourcename", resname);
        intent.putExtra("INTENT_NEWBEATY", isNewBeauty);
        // Same extras as openCustomProduct plus the resource name and INTENT_NEWBEATY, with the
        // result returned under the caller's requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 商品列表
     *
     * @param activity
     * @param image_path
     * @param resid
     */
    public void openProductList(final Activity activity, String image_path, String resid, String resname, int requestCode, boolean isNewBeauty) {
        // Same extras as openCustomProductForResult except the recommend id, but opens the product
        // list.
        final Intent intent = new Intent(activity, ProductListClientActivity.class);
        intent.putExtra("intent_feature_headpath", image_path);
        intent.putExtra("intent_resourceid", resid);
        intent.putExtra("intent_entryType", "IntentFromSavePage");
        intent.putExtra("intent_resourcename", resname);
        intent.putExtra("INTENT_NEWBEATY", isNewBeauty);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * 定制商品
     *
     * @param activity
     * @param image_path
     * @param resid
     */
    public void openCustomMade(final Activity activity, String image_path, String resid, int requestCode) {
        final Intent intent = new Intent(activity, CustomMadeActivity.class);
        intent.putExtra("intent_feature_headpath", image_path);
        intent.putExtra("intent_resourceid", resid);
        // Only the head path and resource id are passed; the result comes back under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    private void showPhoneInputForBuy(final Activity activity, final int notice_type, final BaseCallback callback) {
        // Dialog with a phone-type input; cancel reports failed(null), and OK sends the trimmed
        // number to subscribeNoticeByMobile with the same callback.
        final ClearEditText et = new ClearEditText(activity);
        et.setInputType(InputType.TYPE_CLASS_PHONE);
        et.setHint(activity.getResources().getText(R.string.e_merchandise_input_phonenumber));
        // Places the cursor at the end of whatever text the field starts with.
        et.setSelection(et.getText().toString().length());

        MaterialDialogUtils.createBuilder(activity)
                .setTitle(R.string.e_merchandise_buy_buy_notification_dialog)
                .setView(et, 40, 20, 40, 20)
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // callback may be null here; both failure paths in this dialog check it
                        // before calling.
                        if (callback != null)
                            callback.failed(null);

                    }
                })
                .setPositiveButton(R.string.btn_set_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String mobile = et.getText().toString().trim();
                        // An entry of only spaces trims to empty and is reported as failed(null)
                        // without any request.
                        if (mobile == null || mobile.isEmpty()) {
                            if (callback != null)
                                callback.failed(null);
                        } else {
                            RemoteDataManager.getInstance().subscribeNoticeByMobile(activity, notice_type, mobile, callback);
                        }
                    }
                }).show();
    }

    private void showPhoneInputForOrder(final Activity activity, final int notice_type, final BaseCallback callback) {
        // Email version of the notice dialog: plain text input, email hint and
        // subscribeNoticeByEmail. Unlike the phone dialog it calls callback without a null check,
        // so callback must be non-null.
        final ClearEditText et = new ClearEditText(activity);
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        et.setHint(activity.getResources().getText(R.string.e_merchandise_input_email));
        et.setSelection(et.getText().toString().length());

        MaterialDialogUtils.createBuilder(activity)
                .setTitle(R.string.e_merchandise_buy_buy_notification_dialog)
                .setView(et, 40, 20, 40, 20)
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.failed(null);
                    }
                })
                .setPositiveButton(R.string.btn_set_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String mobile = et.getText().toString().trim();
                        // An entry of only spaces trims to empty and reports failed(null) without
                        // sending a request.
                        if (mobile == null || mobile.isEmpty()) {
                            callback.failed(null);
                        } else {
                            RemoteDataManager.getInstance().subscribeNoticeByEmail(activity, notice_type, mobile, callback);
                        }
                    }
                }).show();
    }
}
