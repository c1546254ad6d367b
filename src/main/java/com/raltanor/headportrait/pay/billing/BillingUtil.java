/*
 * Wraps one shared static IabHelper to query store prices and to buy items through Play in-app
 * billing, then reports each purchase to the app's server. The buy and price-query entries create
 * the helper and run startSetup when the field is null, and otherwise use it at once;
 * querySkuDetails(String, OnCallback) alone just fails when there is no helper. In initBilling's
 * path the sku is queried, a leftover purchase of it is consumed, the flow is launched, the new
 * purchase is consumed, and savePurchaseAndPayback posts the order data and signature to the
 * server. startPurchase instead looks for an owned purchase and lets StickerPackPurchaseListener
 * re-report it or buy. dispose clears the helper, and activity results must be forwarded through
 * handleActivityResult.
 */
package com.raltanor.headportrait.pay.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.headportrait.aanewrequest.SSConstants;
import com.raltanor.headportrait.aanewrequest.SSRequestClient;
import com.raltanor.headportrait.anewrequests.serverbeans.NoResultBean;
import com.raltanor.headportrait.pay.billing.util.IabException;
import com.raltanor.headportrait.pay.billing.util.IabHelper;
import com.raltanor.headportrait.pay.billing.util.IabResult;
import com.raltanor.headportrait.pay.billing.util.Inventory;
import com.raltanor.headportrait.pay.billing.util.Purchase;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingUtil {

    /**
     * Package-visible so the listener classes log under the same tag as this class.
     */
    static String getTag() {
        return tag;
    }

    /**
     * Handed to every IabHelper this class creates, in setupAndQuerySkus, setupThen and
     * initBilling.
     */
    private static final String INAPP_LICENSE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";


    // 不对外开放
    static IabHelper helper;
    // 调试TAG
    private static final String tag = BillingUtil.class.getSimpleName();

    /**
     * 释放支付资源
     */
    public static void dispose() {
        //销毁支付模块
        if (null != helper) {
            // Disposing and then nulling the field means the next query or purchase builds a new
            // helper and runs startSetup again rather than reusing the disposed one.
            helper.dispose();
            helper = null;
        }
    }

    /**
     * activity call back
     */
    public static void handleActivityResult(int requestCode, int resultCode,
                                            Intent data) {
        // With no helper the result is dropped; the purchase flows started here and in the
        // listeners use request codes 10011 and 10012, and they finish through this forwarding
        // from the activity's onActivityResult.
        if (null != helper) {
            helper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * release, releaseHelper and onActivityResult below are plain aliases of dispose and
     * handleActivityResult.
     */
    public static void release() {
        dispose();
    }

    public static void releaseHelper() {
        dispose();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Buys sku for the server's productId (query, consume a leftover, buy, report): initBilling.
     */
    public static void purchase(Activity activity, String productId, String sku, OnCallback callback) {
        initBilling(activity, productId, sku, callback);
    }

    /**
     * Same as purchase(activity, productId, sku, callback); mind the productId-then-sku order
     * here, while the SkuDetails overloads take sku first.
     */
    public static void startPurchase(Activity activity, String productId, String sku, OnCallback callback) {
        initBilling(activity, productId, sku, callback);
    }

    /**
     * Buys a product whose details are already loaded. A purchase the store already holds for the
     * sku is reported to the server again instead of being bought twice.
     */
    public static void startPurchase(Activity activity, String sku, String productId, SkuDetails details,
                                     int requestCode, String resourceId, OnCallback callback) {
        // The sticker-pack listener is given everything it needs to report an owned purchase or
        // start a new one, because the lookup hands it nothing but the purchase.
        StickerPackPurchaseListener purchaseListener = new StickerPackPurchaseListener();
        purchaseListener.details = details;
        purchaseListener.activity = activity;
        purchaseListener.callback = callback;
        purchaseListener.productId = productId;
        purchaseListener.sku = sku;
        // The lookup asks only for owned purchases (false, null: no sku details), then calls
        // onPurchased when the store holds sku and fail otherwise, and fail is what launches the
        // buy.
        final PurchaseLookupListener lookup = new PurchaseLookupListener();
        lookup.sku = sku;
        lookup.listener = purchaseListener;
        // With an existing helper the lookup runs now; otherwise it runs after setup succeeds, and
        // a failed setup ends in callback.onFail(null).
        setupThen(activity, callback, () -> helper.queryInventoryAsync(false, null, lookup));
    }

    public static void purchase(Activity activity, String sku, String productId, SkuDetails details,
                                int requestCode, String resourceId, OnCallback callback) {
        startPurchase(activity, sku, productId, details, requestCode, resourceId, callback);
    }

    public static void purchase(Activity activity, String sku, String productId, SkuDetails details, boolean stickerPack, OnCallback callback) {
        startPurchase(activity, sku, productId, details, 101, "", callback);
    }

    /**
     * The store's details of skus, one entry per sku in request order, to updateAllPrice.
     */
    public static void setupAndQuerySkus(Context context, List<String> skus, int requestCode, OnCallback callback) {
        // A null helper means setup has to run first, so SetupPricesListener carries skus and
        // callback until startSetup finishes; an existing helper is queried at once.
        if (helper == null) {
            SetupPricesListener setupListener = new SetupPricesListener();
            setupListener.callback = callback;
            setupListener.skus = skus;
            helper = new IabHelper(context, INAPP_LICENSE_KEY);
            helper.startSetup(setupListener);
        } else {
            querySkuDetails(skus, callback);
        }
    }

    public static void querySkuDetails(Context context, List<String> skus, int requestCode, OnCallback callback) {
        setupAndQuerySkus(context, skus, requestCode, callback);
    }

    public static void querySkuDetails(Context context, List<String> skus, List<?> ids, int requestCode, OnCallback callback) {
        setupAndQuerySkus(context, skus, requestCode, callback);
    }

    /** The older form's answer: the one sku's details, or null when the store has none. */
    public interface BillingCallBack {
        void billingResult(SkuDetails details);
    }

    /**
     * Shared between the single-sku querySkuDetails and purchase(activity, details, requestCode):
     * each query overwrites both, so the purchase buys the last sku queried, and before any query
     * both are null.
     */
    private static String queriedSku, queriedProductId;

    /**
     * The older form (the emoticon theme screen's): the store's details of one sku, for the
     * server's productId, to callback; purchase(activity, details, requestCode) then buys that sku.
     */
    public static void querySkuDetails(Context context, String sku, String productId, int requestCode, final BillingCallBack callback) {
        queriedSku = sku;
        queriedProductId = productId;
        List<String> skus = new ArrayList<String>();
        skus.add(sku);
        // Adapts the list callback to BillingCallBack's single answer: a failed setup or query
        // gives null, otherwise the first entry.
        querySkuDetails(context, skus, requestCode, new OnCallback() {
            @Override
            public void onFail(SkuDetails details) {
                callback.billingResult(null);
            }

            @Override
            public void updateAllPrice(List<SkuDetails> details) {
                // A null or empty list also yields null rather than an exception.
                callback.billingResult(details == null || details.isEmpty() ? null : details.get(0));
            }

            @Override
            public void onSucess() {
            }
        });
    }

    /** Buys the sku last asked for with querySkuDetails(context, sku, productId, ...). */
    public static void purchase(Activity activity, SkuDetails details, int requestCode) {
        // All three callbacks are empty, so the caller learns nothing of success or failure from
        // this form.
        startPurchase(activity, queriedSku, queriedProductId, details, requestCode, "", new OnCallback() {
            @Override
            public void onFail(SkuDetails details) {
            }

            @Override
            public void updateAllPrice(List<SkuDetails> details) {
            }

            @Override
            public void onSucess() {
            }
        });
    }

    /**
     * For a helper that is set up already.
     */
    public static void querySkuDetails(String sku, OnCallback callback) {
        // Wraps the sku in a one-element list; SkuPricesListener then also calls
        // onSkuDetailsLoaded when that one entry is non-null.
        List<String> skus = new ArrayList<String>();
        skus.add(sku);
        querySkuDetails(skus, callback);
    }

    private static void querySkuDetails(List<String> skus, OnCallback callback) {
        // Unlike the Context forms this one never creates a helper; with none it fails at once
        // with onFail(null).
        if (helper == null) {
            callback.onFail(null);
            return;
        }
        SkuPricesListener pricesListener = new SkuPricesListener();
        pricesListener.skus = skus;
        pricesListener.callback = callback;
        // true asks the store for sku details as well as owned purchases.
        helper.queryInventoryAsync(true, skus, pricesListener);
    }

    /**
     * Setup guard for startPurchase: run next now with an existing helper, or create one, set it
     * up and run next only when setup succeeds.
     */
    private static void setupThen(Activity activity, final OnCallback callback, final Runnable next) {
        if (helper != null) {
            next.run();
            return;
        }
        helper = new IabHelper(activity, INAPP_LICENSE_KEY);
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    next.run();
                } else {
                    callback.onFail(null);
                }
            }
        });
    }

    /**
     * do the init billing params
     *
     * @param activity  context
     * @param productId productId
     * @param sku       google sku
     */
    public static void initBilling(final Activity activity, final String productId, final String sku, final OnCallback callback) {
        // Same guard as setupThen written inline: queryInventory runs once setup succeeds, or
        // right away on an existing helper.
        if (helper == null) {
            // 创建帮助类
            helper = new IabHelper(
                    activity, INAPP_LICENSE_KEY);

            //初始化支付组件
            helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    Print.i(getTag(), getTag(), "IabResult:" + result.getCode() + result.getMessage());
                    if (result.isSuccess()) {
                        queryInventory(activity, productId, sku, callback);
                    } else {
                        callback.onFail(null);

                    }
                }
            });
        } else {
            queryInventory(activity, productId, sku, callback);
        }
    }

    /**
     * Needs a helper that is already set up; it asks for the details and any owned purchase of the
     * one sku and then buys it.
     */
    static void queryInventory(final Activity activity, final String productId, final String sku, final OnCallback callback) {
        // 创建商品列
        final List<String> list = new ArrayList<String>();
        list.add(sku);

        // 查询商品信息和已有购买，完成后执行回调
        helper.queryInventoryAsync(true, list,
                new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(final IabResult result, final Inventory inventory) {
                        Print.i(getTag(), getTag(), "IabResult:" + result.getCode() + result.getMessage());
                        SkuDetails detail = null;
                        Purchase purchase = null;
                        // On a failed query both stay null, which the check below turns into
                        // onFail(null).
                        if (result.isSuccess()) {
                            // 在内部类里面的话，最好不要相互覆盖参数
                            for (String tmpsku : list) {
                                if (inventory.hasSkuDetails(tmpsku)) {
                                    detail = inventory.getSkuDetails(tmpsku);
                                }
                                if (inventory.hasPurchase(tmpsku)) {
                                    purchase = inventory.getPurchase(tmpsku);
                                }
                            }
                        }
                        // No details means a failed query or a sku the store does not know;
                        // nothing is bought and onFail gets null.
                        if(detail == null){
                           callback.onFail(detail);
                            return;
                        }
                        // A purchase of this sku still held by the store is consumed before buying
                        // again; the consume result is not checked and the flow launches either
                        // way.
                        if (purchase != null) {
                            //先消耗已有的购买
                            final SkuDetails finalDetail = detail;
                            helper.consumeAsync(purchase,
                                    new IabHelper.OnConsumeFinishedListener() {
                                        @Override
                                        public void onConsumeFinished(
                                                Purchase purchase,
                                                IabResult result) {
                                            //去执行购买流程
                                            launchPurchaseFlow(activity, productId, finalDetail.getSku(), finalDetail, callback);
                                        }
                                    });

                        } else {
                            //去执行购买流程
                            launchPurchaseFlow(activity, productId, detail.getSku(), detail, callback);

                        }
                    }
                });
    }

    static void launchPurchaseFlow(final Activity activity, final String productId, final String sku, final SkuDetails details, final OnCallback callback) {
        // Request code 10012 identifies this flow's result when the activity forwards it to
        // handleActivityResult.
        helper.launchPurchaseFlow(activity, sku, 10012,
                new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult result,
                                  final Purchase purchase) {
                        // A failed flow only calls onFail(null); nothing is reported to the
                        // server.
                        if (result.isSuccess()) {
                            // Consumes on the UI thread, then reports with product type Caricature
                            // once the consume finishes, whatever its result; consuming lets the
                            // same sku be bought again.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    helper.consumeAsync(purchase,
                                            new IabHelper.OnConsumeFinishedListener() {
                                                @Override
                                                public void onConsumeFinished(
                                                        Purchase purchase,
                                                        IabResult result) {
                                                    savePurchaseAndPayback(activity, productId, "Caricature", purchase, details, callback);
                                                }
                                            });
                                }
                            });
                        } else {
                            callback.onFail(null);
                        }
                    }
                });
    }

    /**
     * The order id is stored in shared preferences under subscription_order_id before the server
     * call, so it is kept even if the report fails; the wrapper forwards each outcome and
     * tolerates a null onCallback.
     */
    static void savePurchaseAndPayback(final Activity activity, final String productId, final String productType, Purchase purchase, SkuDetails details, final OnCallback onCallback) {
        SharedPreferencesManager.getInstance().putStringValue("subscription_order_id", purchase.getOrderId());
        sendGooglePlayPayback(activity, productId, productType, purchase.getOrderId(), details, purchase.getPurchaseTime(),
                purchase.getPurchaseData(), purchase.getSignature(), new OnCallback() {
                    @Override
                    public void onFail(SkuDetails details) {
                        if(onCallback != null) onCallback.onFail(details);
                    }

                    @Override
                    public void updateAllPrice(List<SkuDetails> details) {
                        if(onCallback != null)onCallback.updateAllPrice(details);
                    }

                    @Override
                    public void onSucess() {
                        if(onCallback != null)onCallback.onSucess();
                    }
                });
    }

    /**
     * Posts to the GooglePlayPayback endpoint the user token, the server's productId and
     * productType, the store's order id, sku, price in micros and currency, plus the signed
     * purchase data and its signature.
     */
    private static void sendGooglePlayPayback(Context context, String productId, String productType, String googlePlayOrderId,
                                              SkuDetails details, long purchaseTime, String purchaseData, String dataSignature, final OnCallback onCallback) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("token", UserInfoManager.instance().getUserToken());
        paramsMap.put("productId", productId);
        paramsMap.put("productType", productType);
        paramsMap.put("googlePlayOrderId", googlePlayOrderId);
        paramsMap.put("googlePlaySku", details.getSku());
        paramsMap.put("paidAmountMicros", details.getPriceMicros());
        paramsMap.put("currencyUnit", details.getCurrency());
        paramsMap.put("purchaseData", purchaseData);
        paramsMap.put("dataSignature", dataSignature);
        SSRequestClient.newBuilder().url(SSConstants.GooglePlayPayback)
                .addParasMap(paramsMap)
                .listener(new BaseReqListener<NoResultBean>() {
                    @Override
                    public void onSuccess(NoResultBean result) {
                        // Status code 0 counts as success; any other status, like a request
                        // failure below, becomes onFail(null).
                        if (result.getStatusCode() == 0) {
                            if(onCallback != null)onCallback.onSucess();
                        } else {
                            if(onCallback != null)onCallback.onFail(null);
                        }
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorTypes) {
                        if(onCallback != null)onCallback.onFail(null);
                    }
                })

                .build().startRequest();
    }




    //获取所有商品
    static synchronized void queryAllPrices(final Context context, boolean queryAsync, final List<String> skus, final OnCallback callback) {

        // Needs a helper already set up. The async branch answers through a listener and returns
        // at once; the other calls queryInventory directly and answers before returning. The class
        // lock covers only starting the async query, not its answer.
        if (queryAsync) {
            helper.queryInventoryAsync(true, skus, new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    Print.i(getTag(), getTag(), "IabResult:" + result.getCode() + result.getMessage());
                    SkuDetails tmpDetail = null;
                    List<SkuDetails> list = new ArrayList<SkuDetails>();
                    if (result.isSuccess()) {
                        // 在内部类里面的话，最好不要相互覆盖参数
                        for (String tmpsku : skus) {
                            if (inventory.hasSkuDetails(tmpsku)) {
                                tmpDetail = inventory.getSkuDetails(tmpsku);
                            }
                            list.add(tmpDetail);
                        }
                        // updateAllPrice gets one entry per requested sku, in request order; a
                        // failed query gives onFail(null) instead.
                        callback.updateAllPrice(list);
                    } else {
                        callback.onFail(null);
                    }

                }
            });

            return;
        }


        // inv stays null when queryInventory throws; the exception's IabResult is logged and the
        // null check then sends onFail(null).
        Inventory inv = null;
        try {
            inv = helper.queryInventory(true, skus);
        } catch (IabException e) {
            e.printStackTrace();
            IabResult result = e.getResult();
            Print.i(tag, tag, "IabResult:" + result.getCode() + result.getMessage());
        }

        Print.i(tag, tag, "initNew 7");
        if (inv != null) {
            SkuDetails tmpDetail = null;
            List<SkuDetails> skuPrices = new ArrayList<SkuDetails>();
            for (String tmpsku : skus) {
                if (inv.hasSkuDetails(tmpsku)) {
                    tmpDetail = inv.getSkuDetails(tmpsku);
                }

                skuPrices.add(tmpDetail);
            }
            //调用用来更新所有SKU的方法
            callback.updateAllPrice(skuPrices);
        } else {
            callback.onFail(null);
        }

    }


    /**
     * Answer of PurchaseLookupListener: onPurchased when the store already holds the sku, fail
     * otherwise; the implementations launch a purchase flow from fail.
     */
    interface QueryPurchasedListener {
        void onPurchased(Purchase purchase);

        void fail();
    }

    /**
     * Each flow uses part of this: price queries call updateAllPrice or onFail, purchases call
     * onSucess or onFail, and every onFail call in these classes carries null.
     */
    public interface OnCallback {
        void onFail(SkuDetails details);

        void updateAllPrice(List<SkuDetails> details);

        void onSucess();

        /**
         * The one sku's details, when a single sku was asked for (querySkuDetails(String, ...)).
         */
        default void onSkuDetailsLoaded(SkuDetails details) {
        }
    }

    /**
     * Carries the raw inventory or the failure message; InventoryCallbackListener is what calls
     * it.
     */
    public interface OnCallback1 {
        void onInventory(Inventory inventory);

        void onFail(String msg);
    }
}
