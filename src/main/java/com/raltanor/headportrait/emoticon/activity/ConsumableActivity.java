/*
 * Sells two one-time Google Play products through two buttons. onCreate connects a BillingClient,
 * queries in-app details for both product IDs, and binds each returned SkuDetails to its button so
 * that a tap launches the purchase flow. Results come back to onPurchasesUpdated because the
 * activity registers itself as the client's listener. A purchase of the first product is consumed
 * so it can be bought again, while the second product only gets a thank-you toast. All callbacks
 * share the one client, and onDestroy ends its connection.
 */
package com.raltanor.headportrait.emoticon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.raltanor.headportrait.R;

import java.util.ArrayList;
import java.util.List;

import com.raltanor.headportrait.pay.billing.SubscriptionUtil;

public class ConsumableActivity extends AppCompatActivity implements PurchasesUpdatedListener
{
    /**
     * First product ID. Completed purchases of it are consumed in onPurchasesUpdated.
     */
    public static final String ITEM_SKU_TEST1 = "mc_29108019_hd_contentpurchase";
    /**
     * Second product ID, read from SubscriptionUtil when the class is initialised. Purchases of it
     * are thanked with a toast but not consumed here.
     */
    public static final String ITEM_SKU_TEST2 = SubscriptionUtil.Instance.INSTANCE.getForeverSku();

    /**
     * IDs sent to the SKU details query; billingStart appends both constants before each
     * connection attempt.
     */
    private final List<String> skuList = new ArrayList<>();

    /**
     * Built in billingStart and shared by every listener below. It stays null until onCreate runs
     * billingStart, which is why onDestroy checks for null.
     */
    private BillingClient billingClient;
    /**
     * Builds a client with pending purchases enabled and this activity as purchase listener, then
     * connects. The details query runs only after an OK setup with a ready client. A not-ready
     * client or a lost service connection restarts the whole method with a new client. Any other
     * setup response code ends here, leaving both buttons without click handlers.
     */
    private void billingStart()
    {
        skuList.add(ITEM_SKU_TEST1);
        skuList.add(ITEM_SKU_TEST2);

        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        // 启动Google Play结算服务的连接
        billingClient.startConnection(new BillingClientStateListener()
        {
            // Other setup codes fall through without retry, so no button gets bound.
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult)
            {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    // An OK code with a client that is still not ready is retried by rebuilding
                    // from scratch.
                    if (billingClient.isReady())
                    {
                        // 添加采购SKU列表来检查
                        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                                .setSkusList(skuList)
                                .setType(BillingClient.SkuType.INAPP)
                                .build();

                        // 查询商品详细信息
                        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener()
                        {
                            @Override
                            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list)
                            {
                                // Buttons are bound only for an OK response with a non-empty
                                // result; each returned detail is matched to a button by its
                                // product ID.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty())
                                {
                                    for (final SkuDetails skuDetails : list)
                                    {
                                        // 根据SKU绑定对应的购买按钮
                                        if (skuDetails.getSku().equals(ITEM_SKU_TEST1))
                                        {
                                            // button1 gets its handler only after details arrive,
                                            // so taps before then do nothing.
                                            Button button1 = findViewById(R.id.button1);
                                            button1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // 开启购买流程
                                                    BillingFlowParams billingFlowParams1 = BillingFlowParams.newBuilder()
                                                            .setSkuDetails(skuDetails)
                                                            .build();
                                                    // The flow's outcome is delivered to
                                                    // onPurchasesUpdated, not returned here.
                                                    billingClient.launchBillingFlow(ConsumableActivity.this, billingFlowParams1);
                                                }
                                            });
                                        }
                                        else
                                            if (skuDetails.getSku().equals(ITEM_SKU_TEST2))
                                            {
                                                Button button2 = findViewById(R.id.button2);
                                                button2.setOnClickListener(new View.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(View v)
                                                    {
                                                        // 开启购买流程
                                                        BillingFlowParams billingFlowParams2 = BillingFlowParams.newBuilder()
                                                                .setSkuDetails(skuDetails)
                                                                .build();

                                                        // The captured skuDetails fixes which product this
                                                        // button buys.
                                                        billingClient.launchBillingFlow(ConsumableActivity.this, billingFlowParams2);
                                                    }
                                                });
                                            }
                                    }
                                }
                            }
                        });
                    }
                    else
                    {
                        // Not ready despite OK: reconnect by running the setup again.
                        billingStart();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected()
            {
                // Lost connection: start over, creating a fresh client.
                billingStart();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before billingStart, because the details callback looks up
        // button1 and button2 in it.
        setContentView(R.layout.activity_consumable);

        billingStart();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (billingClient != null)
        {
            // Releases the Play Billing connection held by the client.
            billingClient.endConnection();
        }
    }

    /**
     * Three outcomes: OK with a purchase list is handled per purchase, user cancel shows
     * "Cancelled", and any other code shows the debug message. An OK result with a null list shows
     * the error toast.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list)
    {
        // 购买结果监听
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null)
        {
            for (Purchase purchase : list)
            {
                // Only purchases in PURCHASED state are handled, so a pending purchase gets no
                // toast and is not consumed. A first-product purchase is consumed by its token,
                // and the toast waits for the consume result.
                if (purchase.getSkus().contains(ITEM_SKU_TEST1) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                {
                    // 消耗参数
                    ConsumeParams consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

                    // 监听消耗
                    billingClient.consumeAsync(consumeParams, new ConsumeResponseListener()
                    {
                        // Thanks the user only once Play confirms the consume; otherwise the debug
                        // message is shown.
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, @NonNull String s)
                        {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                            {
                                Toast.makeText(ConsumableActivity.this, "Thanks!", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                Toast.makeText(ConsumableActivity.this, "Error " + billingResult.getDebugMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
                else if (purchase.getSkus().contains(ITEM_SKU_TEST2) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                {
                    // The second product is not consumed, so it stays owned.
                    Toast.makeText(this, "Thanks!", Toast.LENGTH_LONG).show();
                }
            }
        }
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
        {
            Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(this, "Error " + billingResult.getDebugMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
