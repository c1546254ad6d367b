package com.raltanor.headportrait.pay.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.raltanor.datas.entities.remote.SkuDetails;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The in-app billing helper: setup, inventory queries, purchase flows and consumption, over Google
 * Play Billing. A purchase counts only when its signature verifies against the licence key given
 * to the constructor.
 */
public class IabHelper implements PurchasesUpdatedListener {
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    private final Context context;
    private final String signatureBase64;
    private BillingClient client;
    private OnIabPurchaseFinishedListener purchaseListener;
    private String purchasingItemType;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        context = ctx.getApplicationContext();
        signatureBase64 = base64PublicKey;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                listener.onIabSetupFinished(new IabResult(result.getResponseCode(), result.getDebugMessage()));
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void dispose() {
        if (client != null) {
            client.endConnection();
        }
        client = null;
        purchaseListener = null;
    }

    /**
     * Play Billing reports purchases to onPurchasesUpdated, not to the activity's result, so there
     * is nothing to handle here.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        launch(act, sku, ITEM_TYPE_INAPP, null, listener);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        launch(act, sku, ITEM_TYPE_SUBS, null, listener);
    }

    /**
     * oldSkus: subscriptions the new one replaces.
     */
    public void launchSubscriptionPurchaseFlow(Activity act, String sku, List<String> oldSkus, int requestCode, OnIabPurchaseFinishedListener listener) {
        launch(act, sku, ITEM_TYPE_SUBS, oldSkus, listener);
    }

    public void launchSubscriptionPurchaseFlowWithSkus(Activity act, String sku, List<String> oldSkus, int requestCode, OnIabPurchaseFinishedListener listener) {
        launch(act, sku, ITEM_TYPE_SUBS, oldSkus, listener);
    }

    private void launch(final Activity act, final String sku, final String itemType, final List<String> oldSkus,
                        final OnIabPurchaseFinishedListener listener) {
        if (client == null || !client.isReady()) {
            listener.onIabPurchaseFinished(new IabResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing is not set up"), null);
            return;
        }
        client.queryPurchasesAsync(itemType, (owned, ownedList) -> {
            String oldToken = null;
            for (com.android.billingclient.api.Purchase p : ownedList) {
                if (oldSkus != null && !Collections.disjoint(oldSkus, p.getProducts())) {
                    oldToken = p.getPurchaseToken();
                }
            }
            final String replacedToken = oldToken;
            client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(sku)).setType(itemType).build(), (result, list) -> {
                if (result.getResponseCode() != BillingResponseCode.OK || list == null || list.isEmpty()) {
                    listener.onIabPurchaseFinished(new IabResult(BillingResponseCode.ITEM_UNAVAILABLE, "Unknown sku " + sku), null);
                    return;
                }
                BillingFlowParams.Builder params = BillingFlowParams.newBuilder().setSkuDetails(list.get(0));
                if (replacedToken != null) {
                    params.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldSkuPurchaseToken(replacedToken).build());
                }
                purchaseListener = listener;
                purchasingItemType = itemType;
                BillingResult launched = client.launchBillingFlow(act, params.build());
                if (launched.getResponseCode() != BillingResponseCode.OK) {
                    purchaseListener = null;
                    listener.onIabPurchaseFinished(new IabResult(launched.getResponseCode(), launched.getDebugMessage()), null);
                }
            });
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<com.android.billingclient.api.Purchase> purchases) {
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (listener == null) {
            return;
        }
        if (result.getResponseCode() != BillingResponseCode.OK || purchases == null || purchases.isEmpty()) {
            int code = result.getResponseCode() == BillingResponseCode.USER_CANCELED ? IABHELPER_USER_CANCELLED : result.getResponseCode();
            listener.onIabPurchaseFinished(new IabResult(code, result.getDebugMessage()), null);
            return;
        }
        Purchase purchase = toPurchase(purchasingItemType, purchases.get(0));
        if (purchase == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed"), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(BillingResponseCode.OK, "Success"), purchase);
        }
    }

    /**
     * The app's purchase for a store purchase, or null when its signature does not verify.
     */
    private Purchase toPurchase(String itemType, com.android.billingclient.api.Purchase p) {
        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(signatureBase64, Base64.DEFAULT));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(spec));
            signature.update(p.getOriginalJson().getBytes());
            if (signature.verify(Base64.decode(p.getSignature(), Base64.DEFAULT))) {
                return new Purchase(itemType, p.getOriginalJson(), p.getSignature());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Owned purchases of both kinds and, when querySkuDetails is set, the details of moreSkus.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        if (client == null || !client.isReady()) {
            listener.onQueryInventoryFinished(new IabResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing is not set up"), null);
            return;
        }
        final Inventory inv = new Inventory();
        queryOwned(ITEM_TYPE_INAPP, inv, listener, () -> queryOwned(ITEM_TYPE_SUBS, inv, listener, () -> {
            if (!querySkuDetails || moreSkus == null || moreSkus.isEmpty()) {
                listener.onQueryInventoryFinished(new IabResult(BillingResponseCode.OK, "Inventory refresh successful."), inv);
                return;
            }
            queryDetails(ITEM_TYPE_INAPP, moreSkus, inv, listener, () -> queryDetails(ITEM_TYPE_SUBS, moreSkus, inv, listener,
                    () -> listener.onQueryInventoryFinished(new IabResult(BillingResponseCode.OK, "Inventory refresh successful."), inv)));
        }));
    }

    private void queryOwned(final String itemType, final Inventory inv, final QueryInventoryFinishedListener listener, final Runnable next) {
        client.queryPurchasesAsync(itemType, (result, list) -> {
            if (result.getResponseCode() != BillingResponseCode.OK) {
                listener.onQueryInventoryFinished(new IabResult(result.getResponseCode(), result.getDebugMessage()), null);
                return;
            }
            for (com.android.billingclient.api.Purchase p : list) {
                Purchase purchase = toPurchase(itemType, p);
                if (purchase != null) {
                    inv.addPurchase(purchase);
                }
            }
            next.run();
        });
    }

    private void queryDetails(final String itemType, List<String> skus, final Inventory inv, final QueryInventoryFinishedListener listener, final Runnable next) {
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(itemType).build(), (result, list) -> {
            if (result.getResponseCode() != BillingResponseCode.OK) {
                listener.onQueryInventoryFinished(new IabResult(result.getResponseCode(), result.getDebugMessage()), null);
                return;
            }
            if (list != null) {
                for (com.android.billingclient.api.SkuDetails d : list) {
                    try {
                        inv.addSkuDetails(new SkuDetails(itemType, d.getOriginalJson()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            next.run();
        });
    }

    /**
     * Blocks the calling thread until the inventory arrives (at most 30 s); the billing client
     * answers on the main thread, so this must not run there.
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        final IabResult[] result = new IabResult[1];
        final Inventory[] inv = new Inventory[1];
        final CountDownLatch done = new CountDownLatch(1);
        queryInventoryAsync(querySkuDetails, moreSkus, (r, i) -> {
            result[0] = r;
            inv[0] = i;
            done.countDown();
        });
        try {
            done.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (result[0] == null) {
            throw new IabException(IABHELPER_UNKNOWN_ERROR, "No inventory from billing");
        }
        if (!result[0].isSuccess()) {
            throw new IabException(result[0]);
        }
        return inv[0];
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        if (client == null || !client.isReady()) {
            if (listener != null) {
                listener.onConsumeFinished(purchase, new IabResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing is not set up"));
            }
            return;
        }
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getToken()).build(), (result, token) -> {
            if (listener != null) {
                listener.onConsumeFinished(purchase, new IabResult(result.getResponseCode(), result.getDebugMessage()));
            }
        });
    }

    /**
     * The text of a billing response code.
     */
    public static String getResponseDesc(int code) {
        String[] store = {"Service timeout", "Feature not supported", "Service disconnected", "OK", "User canceled",
                "Service unavailable", "Billing unavailable", "Item unavailable", "Developer error", "Error",
                "Item already owned", "Item not owned"};
        if (code >= -3 && code <= 8) {
            return store[code + 3];
        }
        if (code == IABHELPER_VERIFICATION_FAILED) {
            return "Signature verification failed";
        }
        return code == IABHELPER_USER_CANCELLED ? "User cancelled" : "Unknown error " + code;
    }
}
