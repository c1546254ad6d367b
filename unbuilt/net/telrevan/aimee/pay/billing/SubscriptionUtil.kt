/*
 * Wraps an in-app billing helper to list products, buy subscriptions or a one-time "forever"
 * product, and report each successful purchase to the app's server. The three public entry points
 * share one lazy pattern: if setup has not yet succeeded, they run initBilling and then call
 * themselves again with the same arguments. A successful purchase is reported to the server,
 * recorded in subscriptionType, and then passed to the caller's listener, in that order. The
 * hosting activity must hand its activity results to handleActivityResult, which forwards them to
 * the helper. The helper instance, the initialized flag and subscriptionType are shared by every
 * call on the same object.
 */
package net.telrevan.aimee.pay.billing

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.raltanor.datas.entities.remote.SkuDetails

import java.util.ArrayList
import java.util.HashMap

import net.telrevan.aimee.aanewrequest.SSConstants
import net.telrevan.aimee.aanewrequest.SSRequestClient
import net.telrevan.aimee.pay.billing.util.IabHelper
import net.telrevan.aimee.pay.billing.util.IabResult
import net.telrevan.aimee.pay.billing.util.Inventory
import net.telrevan.aimee.pay.billing.util.Purchase
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.Print
import net.telrevan.config.SharedPreferencesManager

class SubscriptionUtil {
    /**
     * Holds the known SKU ids and one SubscriptionUtil that is created lazily and reused by every
     * reader of util.
     */
    object Instance {
        /**
         * These SKU ids are matched in applySkuState to choose subscriptionType; any other SKU
         * leaves subscriptionType unchanged.
         */
        val monthSku = "mc_subscription_1month_29082019"
        val yearSku = "mc_subscription_1year_29082019"
        val foreverSku = "mojipop_subscription_forever"


        private var cachedUtil: SubscriptionUtil? = null
        val util: SubscriptionUtil
            get() {
                if (cachedUtil == null)
                    cachedUtil = SubscriptionUtil()
                return cachedUtil!!
            }
    }

    private val publicKey: String = "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER"
    val logTag: String = javaClass.simpleName
    /**
     * Both purchase flows use the same request code, so the activity results they produce cannot
     * be told apart by code.
     */
    private val requestCode = 10011
    /**
     * The helper is created on the first initBilling call and reused afterwards, even if that
     * setup failed.
     */
    private var billingHelper: IabHelper? = null

    private var subscriptionType = 0//0->monthly or annual ,2->forever
    /**
     * Set only after a successful setup; until then, every entry point runs setup before doing its
     * work.
     */
    private var initialized = false

    interface InitListener {
        fun onSuccess()
        fun onFailure()
    }

    /**
     * startSetup runs on every call, even when the helper already exists; only exceptions thrown
     * synchronously reach the catch block.
     */
    fun initBilling(context: Context, listener: InitListener) {
        try {
            if (billingHelper == null) {
                billingHelper = IabHelper(context, publicKey)
            }
            billingHelper!!.startSetup { result ->

                onInitResult(listener, result)
            }
        } catch (e: Exception) {
            e.stackTrace
            listener.onFailure()
        }

    }

    private fun onInitResult(listener: InitListener, result: IabResult) {
        Print.logDebug(logTag, "init", "IabResult:" + result.response + result.message)
        // On failure the flag stays false, so the next entry-point call tries setup again.
        if (!result.isSuccess) {
            listener.onFailure()
            return
        }
        listener.onSuccess()
        initialized = true
    }

    fun handleActivityResult(reqCode: Int, resCode: Int, data: Intent) {
        billingHelper?.handleActivityResult(reqCode, resCode, data)
    }

    /**
     * Replaces the owned SKUs given in oldSkus with sku4Sub through the subscription flow; oldSkus
     * is also written to the log.
     */
    fun subscribe(activity: Activity, sku4Sub: SkuDetails, oldSkus: List<String>?, listener: SubscriptionListener) {
        oldSkus?.forEach {
            com.raltanor.utils.Print.d("sqc","skuPayed is  : ${it}")
        }
        if (!initialized) {
            initBilling(activity, object : InitListener {
                override fun onSuccess() {
                    subscribe(activity, sku4Sub, oldSkus, listener)
                }


                override fun onFailure() {
                    listener.onFailure()
                }

            })
            return
        }
        //an empty list of old SKUs is passed on as null
        var targetOldSkus: List<String>? = oldSkus
        if (oldSkus != null && oldSkus.isEmpty()) {
            targetOldSkus = null
        }
        val skuBeforeBilling = sku4Sub.sku
        billingHelper!!.launchSubscriptionPurchaseFlow(activity, skuBeforeBilling  , targetOldSkus, requestCode
                , object : IabHelper.OnIabPurchaseFinishedListener {
            override fun onIabPurchaseFinished(result: IabResult?, purchase: Purchase?) {
                // A null or failed result ends the call with onFailure, and the purchase is
                // ignored.
                if (result == null || !result.isSuccess) {
                    listener.onFailure()
                    return
                }
                // Consumption runs on the UI thread with no finish listener, so the steps below do
                // not wait for it to complete.
                activity.runOnUiThread {
                    billingHelper!!.consumeAsync(purchase, null)
                }
                // The server report is only started here; onPurchased fires without waiting for
                // the server's reply.
                backPurchaseToServer(purchase!!, sku4Sub)
                applySkuState(sku4Sub.sku)
                listener.onPurchased(sku4Sub.sku, purchase)
            }

        })
    }
    /**
     * Runs the one-time purchase flow; oldSkus is only logged and never reaches the helper, and
     * the purchase is not consumed.
     */
    fun purchaseForever(activity: Activity, sku4Sub: SkuDetails, oldSkus: List<String>?, listener: SubscriptionListener) {
        oldSkus?.forEach {
            com.raltanor.utils.Print.d("sqc","skuPayed is  : ${it}")
        }
        if (!initialized) {
            initBilling(activity, object : InitListener {
                override fun onSuccess() {
                    purchaseForever(activity, sku4Sub, oldSkus, listener)
                }


                override fun onFailure() {
                    listener.onFailure()
                }

            })
            return
        }

        billingHelper!!.launchPurchaseFlow(activity, sku4Sub.sku  , requestCode
                , object : IabHelper.OnIabPurchaseFinishedListener {
            override fun onIabPurchaseFinished(result: IabResult?, purchase: Purchase?) {
                if (result == null || !result.isSuccess) {
                    listener.onFailure()
                    return
                }

                backPurchaseToServer(purchase!!, sku4Sub)
                applySkuState(sku4Sub.sku)
                listener.onPurchased(sku4Sub.sku, purchase)
            }

        })
    }

    /**
     * Queries the inventory, including product details, for targetSkus, and reports which of them
     * are already owned.
     */
    fun getSkuDetails(context: Context, targetSkus: List<String>, listener: SkuDetailsGetListener) {
        if (!initialized) {
            initBilling(context, object : InitListener {
                override fun onSuccess() {
                    getSkuDetails(context, targetSkus, listener)
                }

                override fun onFailure() {
                    listener.onFail()
                }

            })
            return
        }
        billingHelper!!.queryInventoryAsync(true, targetSkus,
                object : IabHelper.QueryInventoryFinishedListener {
                    override fun onQueryInventoryFinished(result: IabResult?, inventory: Inventory?) {
                        if (result != null && inventory != null && result.isSuccess) {
                            Print.logDebug(logTag,"onQueryInventoryFinished","IabResult:" + result.response + result.message)
                            var ret = ArrayList<SkuDetails>()
                            var payed = false
                            // Results follow the order of targetSkus, and SKUs without details are
                            // skipped. For example, with targets [month, year, forever], details
                            // for month and year, and a purchase of year only, ret is [month,
                            // year], only year gets isPayed, payed is true and subscriptionType
                            // becomes 0.
                            targetSkus.forEach {
                                if (inventory.hasDetails(it)) {
                                    var skuData = inventory.getSkuDetails(it)
                                    ret.add(skuData)
                                    if (inventory.hasPurchase(it)) {
                                        payed = true
                                        skuData.isPayed = payed
                                        applySkuState(skuData.sku)
                                    }
                                }

                            }
                            listener.onSuccess(ret, payed)


                        } else {
                            // A null inventory, a null result or a failed result all end in
                            // onFail.
                            listener.onFail()
                        }

                    }

                })
    }

    /**
     * Maps a SKU to subscriptionType; unmatched SKUs are ignored.
     */
    private fun applySkuState(s: String) {
        when (s) {
            Instance.monthSku, Instance.yearSku -> {
                subscriptionType = 0
            }
            Instance.foreverSku -> {
                subscriptionType = 2
            }
        }
    }

    /**
     * Saves the order id in shared preferences, then sends the user token, the product and price
     * fields, and the signed purchase data to the GooglePlayPayback endpoint. The reply is handled
     * only by PaybackRequestListener.
     */
    private fun backPurchaseToServer(purchase: Purchase, details: SkuDetails) {
        SharedPreferencesManager.getInstance().setString("subscription_order_id", purchase.orderId)
        val map = HashMap<String, String>()
        val userToken = UserInfoManager.instance().getUserToken()
        map.put("token", userToken)
        map.put("productId", details.sku)
        map.put("productType", "Membership")
        map.put("googlePlayOrderId", purchase.orderId)
        map.put("googlePlaySku", details.sku)
        map.put("paidAmountMicros", details.priceMicros)
        map.put("currencyUnit", details.currency)
        map.put("purchaseData", purchase.originalJson)
        map.put("dataSignature", purchase.signature)
        val ssRequest = SSRequestClient.getInstance().newRequest(SSConstants.GooglePlayPayback)
                .addParasMap(map)
                .listener(PaybackRequestListener())
                .build()
        ssRequest.startRequest()

    }

    /**
     * Receives the result of subscribe and purchaseForever; onPurchased gets the SKU that was
     * requested.
     */
    interface SubscriptionListener {
        fun onPurchased(sku: String, pur: Purchase)
        fun onFailure()
    }


    /**
     * Receives the result of getSkuDetails; payed is true if any returned SKU has a purchase.
     */
    interface SkuDetailsGetListener {
        fun onSuccess(skuDatas: ArrayList<SkuDetails>, payed: Boolean)
        fun onFail()
    }


}
