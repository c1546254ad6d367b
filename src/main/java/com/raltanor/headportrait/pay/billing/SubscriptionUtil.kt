/*
 * Wraps an IabHelper so callers can load product details, start a subscription or one-time
 * purchase, and report finished purchases to the backend. Each public entry point first checks
 * isInitialized. If setup has not succeeded, it calls initIab and reruns itself from
 * onInitSuccess, or reports failure from onInitFail. On a successful purchase, consumption is
 * posted to the UI thread, the order id is saved to shared preferences, the purchase is posted to
 * the server and subscriptionType is set from the SKU. The nested Instance object lazily creates
 * one shared SubscriptionUtil and holds the SKU ids that all the methods compare against.
 */
package com.raltanor.headportrait.pay.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.datas.entities.remote.SkuDetails
import com.raltanor.headportrait.aanewrequest.SSConstants
import com.raltanor.headportrait.aanewrequest.SSRequestClient
import com.raltanor.headportrait.anewrequests.serverbeans.NoResultBean
import com.raltanor.headportrait.pay.billing.util.IabHelper
import com.raltanor.headportrait.pay.billing.util.IabResult
import com.raltanor.headportrait.pay.billing.util.Inventory
import com.raltanor.headportrait.pay.billing.util.Purchase
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.utils.Print
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import java.util.ArrayList
import java.util.HashMap

/**
 * Google IAB计费
 */
class SubscriptionUtil {


    /**
     * Tag passed to Print.logDebug for the setup and inventory results.
     */
    val logTag: String = javaClass.simpleName

    private val publicKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY"
    private var iabHelper: IabHelper? = null
    /**
     * Both purchase flows pass this same code, so the activity result for either carries it when
     * handed to handleActivityResult.
     */
    private val requestCode = 10011
    /**
     * Set to true only in onIabSetupFinished on a successful result and never reset, so after that
     * the entry points skip initIab.
     */
    private var isInitialized: Boolean = false

    // mc 套餐为 0，低价为 -1，高价为 1，永久为 2
    private var subscriptionType: Int = 0


    /**
     * Each initIab attempt calls one of these, either from the setup result or from the exception
     * handler.
     */
    interface InitListener {
        fun onInitSuccess()

        fun onInitFail()
    }

    /**
     * onPurchaseSuccess receives the SKU from the SkuDetails the caller passed in, not one read
     * from the Purchase.
     */
    interface SubscriptionListener {
        fun onPurchaseSuccess(productId: String, info: Purchase)

        fun onPurchaseFailed()
    }

    /**
     * hasPurchase is true when at least one requested SKU that has details is also owned.
     */
    interface SkuDetailsGetListener {
        fun onGetSkuDetails(skuList: ArrayList<SkuDetails>, hasPurchase: Boolean)

        fun onFail()
    }


    /**
     * The order id is stored under "subscription_order_id" before the request starts, so the
     * stored value does not depend on the server's reply.
     */
    private fun sendPurchaseToServer(purchase: Purchase, sku4Sub: SkuDetails) {
        SharedPreferencesManager.getInstance().putStringValue("subscription_order_id", purchase.orderId)
        backPurchaseToServer(purchase, sku4Sub)
    }

    private fun updateSubscriptionType(sku: String) {
        classifySku(sku)
    }

    private fun getIabHelper(): IabHelper? {
        return iabHelper
    }

    /**
     * productId and googlePlaySku both carry sku.sku, and the amount and currency come from the
     * SkuDetails rather than the Purchase; the raw purchase JSON and signature go along unchanged.
     */
    private fun backPurchaseToServer(purchase: Purchase, sku: SkuDetails) {
        val params = HashMap<String, String>()

        params["token"] = UserInfoManager.instance().userToken
        params["productId"] = sku.sku
        params["productType"] = "Membership"
        params["googlePlayOrderId"] = purchase.orderId
        params["googlePlaySku"] = sku.sku
        params["paidAmountMicros"] = sku.priceMicros
        params["currencyUnit"] = sku.currency
        params["purchaseData"] = purchase.originalJson
        params["dataSignature"] = purchase.signature

        val request = SSRequestClient.newBuilder()
                .url(SSConstants.GooglePlayPayback)
                .addParasMap(params)
                .listener(object : BaseReqListener<NoResultBean>() {
                    override fun onSuccess(bean: NoResultBean) {

                    }

                    override fun onFail(error: ServerErrorTypes) {

                    }
                })
                .build()
        request.startRequest()
    }


    /**
     * Monthly and yearly SKUs of the same tier map to the same value, e.g. lowYearlySku gives -1
     * just like lowMonthlySku; a SKU matching none of the branches leaves subscriptionType
     * unchanged.
     */
    private fun classifySku(param: String) {
        when (param) {
            Instance.mcMonthlySku -> {
                subscriptionType = 0
            }
            Instance.lowMonthlySku -> {
                subscriptionType = -1
            }
            Instance.highMonthlySku -> {
                subscriptionType = 1
            }
            Instance.mcYearlySku -> {
                subscriptionType = 0
            }
            Instance.lowYearlySku -> {
                subscriptionType = -1
            }
            Instance.highYearlySku -> {
                subscriptionType = 1
            }
            Instance.foreverSku -> {
                subscriptionType = 2
            }
        }
    }


    /**
     * Logs the result code and message, then reports to the listener; only a successful result
     * marks the helper as initialized.
     */
    private fun onIabSetupFinished(listener: SubscriptionUtil.InitListener, result: IabResult) {
        Print.logDebug(logTag, "init", "IabResult:" + result.code + result.message)

        if (!result.isSuccess) {
            listener.onInitFail()
        } else {
            listener.onInitSuccess()
            isInitialized = true
        }
    }

    /**
     * Starts a one-time purchase through launchPurchaseFlow, while subscribe uses the subscription
     * flow; skuPayed is only logged here and plays no part in the purchase.
     */
    fun doPurchaseForever(context: Activity, sku4Sub: SkuDetails, skuPayed: List<String>?, listener: SubscriptionListener) {

        if (skuPayed != null) {
            for (oneSkuPayed in skuPayed) {
                com.raltanor.utils.Print.d("sqc", "skuPayed is  : $oneSkuPayed")
            }
        }
        if (!isInitialized) {
            initIab(context, object : SubscriptionUtil.InitListener {
                override fun onInitSuccess() {
                    doPurchaseForever(context, sku4Sub, skuPayed, listener)
                }

                override fun onInitFail() {
                    listener.onPurchaseFailed()
                }
            })
            return
        }

        iabHelper!!.launchPurchaseFlow(context, sku4Sub.sku, requestCode, object : IabHelper.OnIabPurchaseFinishedListener {
            override fun onIabPurchaseFinished(result: IabResult?, purchase: Purchase?) {
                // Only consumption is posted to the UI thread; the server report, type update and
                // listener call run right away in this callback, so the listener may be called
                // before consumption finishes.
                if (result != null && result.isSuccess) {

                    // 消耗该购买
                    context.runOnUiThread { consumePurchase(purchase) }

                    sendPurchaseToServer(purchase!!, sku4Sub)

                    updateSubscriptionType(sku4Sub.sku)

                    listener.onPurchaseSuccess(sku4Sub.sku, purchase)
                } else {
                    listener.onPurchaseFailed()
                }
            }

            private fun consumePurchase(purchase: Purchase?) {
                // A null listener is passed, so the outcome of consumption is never reported back.
                getIabHelper()!!.consumeAsync(purchase, null)
            }
        })
    }

    /**
     * Needs a successful setup first and otherwise follows the same init-then-retry path as the
     * purchase methods.
     */
    fun getSkuDetails(context: Context, targetSkus: MutableList<String>, listener: SubscriptionUtil.SkuDetailsGetListener) {
        if (!isInitialized) {
            initIab(context, object : SubscriptionUtil.InitListener {
                override fun onInitSuccess() {
                    getSkuDetails(context, targetSkus, listener)
                }

                override fun onInitFail() {
                    listener.onFail()
                }
            })
            return
        }

        iabHelper!!.queryInventoryAsync(true, targetSkus, object : IabHelper.QueryInventoryFinishedListener {
            override fun onQueryInventoryFinished(result: IabResult?, inv: Inventory?) {
                // Any null or failed result ends with onFail and no list.
                if (result == null || inv == null || !result.isSuccess) {
                    listener.onFail()
                    return
                }
                Print.logDebug(logTag, "onQueryInventoryFinished", "IabResult:" + result.code + result.message)

                val skuList = ArrayList<SkuDetails>()

                var hasPayed = false
                // Walking targetSkus keeps the caller's order and drops SKUs without details. For
                // targets [monthly, yearly, forever] with only forever owned, the list holds three
                // items, forever is flagged isPayed, subscriptionType becomes 2 and hasPayed is
                // true. An owned SKU without details is not counted.
                for (sku: String in targetSkus) {
                    if (inv.hasSkuDetails(sku)) {
                        val skuDetail = inv.getSkuDetails(sku)
                        skuList.add(skuDetail)
                        if (inv.hasPurchase(sku)) {
                            hasPayed = true
                            skuDetail.isPayed = true
                            // If several requested SKUs are owned, the last one in targetSkus
                            // order sets subscriptionType.
                            updateSubscriptionType(skuDetail.sku)
                        }
                    }
                }
                listener.onGetSkuDetails(skuList, hasPayed)
            }
        })
    }



    /**
     * Passes straight through to getSkuDetails with the same arguments.
     */
    fun querySkuDetails(context: Context, targetSkus: MutableList<String>, listener: SubscriptionUtil.SkuDetailsGetListener) {
        getSkuDetails(context, targetSkus, listener)
    }

    /**
     * Meant to be called from the hosting activity's onActivityResult so the helper receives the
     * purchase result; it does nothing if no helper has been created yet.
     */
    fun handleActivityResult(reqCode: Int, resCode: Int, data: Intent?) {
        iabHelper?.handleActivityResult(reqCode, resCode, data)
    }

    /**
     * An existing helper is reused, but startSetup runs again on every call. An exception from
     * building the helper or from startSetup is reported as onInitFail.
     */
    fun initIab(context: Context, listener: SubscriptionUtil.InitListener) {
        try {
            if (iabHelper == null) {
                iabHelper = IabHelper(context, publicKey)
            }
            iabHelper!!.startSetup { result -> onIabSetupFinished(listener, result) }
        } catch (e: Exception) {
            e.stackTrace
            listener.onInitFail()
        }
    }



    /**
     * Takes an Activity because the purchase flow is launched from it and consumption is posted
     * with its runOnUiThread.
     */
    fun subscribe(activity: Activity, sku4Sub: SkuDetails, skuPayed: List<String>?, listener: SubscriptionListener) {
        if (!isInitialized) {
            initIab(activity, object : SubscriptionUtil.InitListener {
                override fun onInitSuccess() {
                    subscribe(activity, sku4Sub, skuPayed, listener)
                }

                override fun onInitFail() {
                    listener.onPurchaseFailed()
                }
            })
            return
        }
        // An empty list becomes null, so emptyList() passes null while listOf("a") passes through
        // unchanged.
        val currentSkuOwned = if (skuPayed != null && skuPayed.isEmpty()) null else skuPayed

        iabHelper!!.launchSubscriptionPurchaseFlow(activity, sku4Sub.sku, currentSkuOwned, requestCode, object : IabHelper.OnIabPurchaseFinishedListener {
            override fun onIabPurchaseFinished(result: IabResult?, purchase: Purchase?) {
                if (result != null && result.isSuccess) {

                    // Same success handling as doPurchaseForever: consumption is queued on the UI
                    // thread, then the report, type update and listener run at once.
                    activity.runOnUiThread { consumePurchase(purchase) }
                    sendPurchaseToServer(purchase!!, sku4Sub)

                    updateSubscriptionType(sku4Sub.sku)

                    listener.onPurchaseSuccess(sku4Sub.sku, purchase)
                } else {
                    listener.onPurchaseFailed()
                }
            }

            private fun consumePurchase(purchase: Purchase?) {
                getIabHelper()!!.consumeAsync(purchase, null)
            }
        })
    }

    /**
     * getInstance creates the SubscriptionUtil on its first call and returns that same object
     * afterwards, so its setup state and subscriptionType are shared by every caller that goes
     * through it.
     */
    object Instance {
        private var cachedUtil: SubscriptionUtil? = null

        fun getInstance(): SubscriptionUtil {
            if (cachedUtil == null) {
                cachedUtil = SubscriptionUtil()
            }
            return cachedUtil!!
        }

        val mcMonthlySku = "mc_subscription_1month_29082019"
        val mcYearlySku = "mc_subscription_1year_29082019"
        val lowMonthlySku = "subscription_1month_low_21062019"
        val lowYearlySku = "subscription_1year_low_21062019"
        val highMonthlySku = "subscription_1month_high_21062019"
        val highYearlySku = "subscription_1year_high_21062019"
        val foreverSku = "mojipop_subscription_forever"

        // The names the start and subscription screens read them under.
        @JvmField
        val instance = this
        /**
         * Each of these aliases is a getter, not a copy. firstSkuId, monthlySku and
         * monthSubscriptionId give mcMonthlySku; secondSkuId, baseSku and yearSubscriptionId give
         * mcYearlySku; thirdSkuId, inAppSku and lifetimeProductId give foreverSku.
         */
        val billingHelper get() = getInstance()
        val firstSkuId get() = mcMonthlySku
        val secondSkuId get() = mcYearlySku
        val thirdSkuId get() = foreverSku
        val monthlySku get() = mcMonthlySku
        val baseSku get() = mcYearlySku
        val inAppSku get() = foreverSku
        val monthSubscriptionId get() = mcMonthlySku
        val yearSubscriptionId get() = mcYearlySku
        val lifetimeProductId get() = foreverSku
    }
}
