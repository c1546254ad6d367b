/*
 * Launch activity. onCreate, in order, makes the splash fullscreen, initialises SSDataProvider and
 * Firebase, stores the messaging token, requests a user info refresh, and routes the launch
 * intent. It then connects to Play Billing and seeds the dressing catalogues from assets into
 * SharedPreferences. The routing either opens a push target or SplashActivity; the GCM, card and
 * default branches call finish(), but onCreate keeps running afterwards, so billing and cache
 * seeding still start. Billing results pass from queryActiveSubscription through three boolean
 * fields into the SubscriptFlag4Keyboard preference. Push payloads arrive as a userInfo JSON extra
 * and are mapped by actionType to a target Intent.
 */
package net.telrevan.aimee.start.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.FacebookSdk;
import com.facebook.messenger.MessengerThreadParams;
import com.facebook.messenger.MessengerUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.raltanor.headportrait.R;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.anewrequests.serverbeans.UserInfo;
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingCateResult;
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingResourceResult;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResponse;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.pay.billing.SubscriptionUtil;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.mshare.messenger.MShareMessenger;

import org.jcodec.common.StringUtils;

/**
 * Acts as its own purchase listener, so purchase results from the client built in billingStart
 * arrive at onPurchasesUpdated.
 */
public class FirstActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    private FirebaseAnalytics analytics;
    onGetStateSuscription subscriptionState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure in the window flags is caught so the splash still loads. FLAG_FULLSCREEN hides
        // the status bar, and FLAG_LAYOUT_NO_LIMITS lets the layout extend beyond the screen
        // insets.
        try {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attributes);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.splash_activity);

        // Must run before preloadCacheData, which calls SSDataProvider.getSocialList at the end of
        // onCreate.
        SSDataProvider.INSTANCE.init(this);

        analytics = FirebaseAnalytics.getInstance(this);
        // Automatic messaging init and analytics collection are switched on at every launch.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        analytics.setAnalyticsCollectionEnabled(true);
        Print.i("FirstActivity", "FirstActivity", "onCreate");

        // The token arrives asynchronously. On failure it is only logged and any token stored
        // earlier under firebase_token is kept.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("FirstActivity", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        SharedPreferencesManager.getInstance().putString("firebase_token", token);
                    }
                });


        requetRefreshInfo();//刷新用户信息


        //在这里处理intent数据
        handleLaunchIntent();

        // Runs after handleLaunchIntent, which may already have called finish(). The connection is
        // still made, and onDestroy ends it.
        billingStart();

        try {
            // An IOException from any asset stops seeding at that list and also skips the social
            // list request at the end of preloadCacheData; it is only printed.
            preloadCacheData();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaced by each billingStart call; onDestroy ends whichever client is current at that
     * moment.
     */
    private BillingClient billingClient;


    /**
     * Builds a new client with pending purchases enabled and connects it. Only an OK setup runs
     * the purchase query that writes SubscriptFlag4Keyboard. A disconnect calls billingStart
     * again, and queryActiveSubscription also comes back here when the client is missing or not
     * ready.
     */
    private void billingStart() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //如果用户购买了订阅进行存储
                    queryActiveSubscription(new onGetStateSuscription() {
                        @Override
                        public void ActiveSubscriptionState() {
                            SharedPreferencesManager.getInstance().putBoolean("SubscriptFlag4Keyboard", true);
                        }

                        @Override
                        public void NoSubscriptionsState() {
                            SharedPreferencesManager.getInstance().putBoolean("SubscriptFlag4Keyboard", false);
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                billingStart();//在断开的时候重连保证服务开启
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null)
            billingClient.endConnection();//断开连接
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Only failures are acted on. An OK code with a list does nothing, USER_CANCELED shows
        // "Purchase Canceled", any other failing code shows its debug message, and
        // ITEM_ALREADY_OWNED shows nothing even when purchases is null.
        if ((billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null)
                && billingResult.getResponseCode() != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.
                Toast.makeText(getApplicationContext(), "Purchase Canceled", Toast.LENGTH_SHORT).show();
            } else {
                // Handle any other error codes.
                Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * These flags are merged across both queries. A flag changes only when a purchase with its SKU
     * is returned, so a SKU missing from a later result keeps the value set by an earlier query in
     * this activity.
     */
    private boolean hasSecondSub = false;
    private boolean hasFirstSub = false;
    private boolean hasInAppPurchase = false;
    /**
     * 查询所有的订阅
     */
    private void queryActiveSubscription(final onGetStateSuscription onGetStateSuscription) {
        //有三种购买状态
        this.subscriptionState = onGetStateSuscription;
        // Needs a ready client. Otherwise it reconnects through billingStart and returns without
        // calling either callback; the query then runs again from onBillingSetupFinished once
        // setup reports OK.
        if (billingClient != null) {
            if (billingClient.isReady()) {
                // The SUBS query runs first and the INAPP query runs inside its callback, so the
                // final decision sees both results. The billingResult codes are not checked; only
                // the lists are read.
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        //用户购买了订阅
                        if (!list.isEmpty()) {
                            for (Purchase purchase : list) {
                                // A purchase matching the first SKU is not tested against the
                                // second. Any state other than PURCHASED, for example PENDING,
                                // sets the flag false.
                                if (purchase.getSkus().contains(SubscriptionUtil.Instance.INSTANCE.getFirstSubscriptionSku())) {
                                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        hasFirstSub = true;
                                    } else {
                                        hasFirstSub = false;
                                    }
                                } else if (purchase.getSkus().contains(SubscriptionUtil.Instance.INSTANCE.getSecondSubscriptionSku())) {
                                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        hasSecondSub = true;
                                    } else {
                                        hasSecondSub = false;
                                    }
                                }
                            }
                        }
                        //用户购买了单次购买
                        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                if (!list.isEmpty()) {
                                    for (Purchase purchase : list) {
                                        if (purchase.getSkus().contains(SubscriptionUtil.Instance.INSTANCE.getInAppSku())) {
                                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                hasInAppPurchase = true;
                                            } else {
                                                hasInAppPurchase = false;
                                            }
                                        }
                                    }
                                }


                                // Any one flag is enough. For example, no subscription plus a
                                // purchased in-app SKU still reports the active state and stores
                                // true.
                                if (hasSecondSub || hasFirstSub || hasInAppPurchase) {//ActiveSubscriptionState
                                    onGetStateSuscription.ActiveSubscriptionState();
                                } else {//NoSubscriptionsState
                                    onGetStateSuscription.NoSubscriptionsState();
                                }
                            }
                        });
                    }
                });

            } else {//当前没有连接通道，则进行连接
                billingStart();
            }
        } else {//若当前通道为空，则建立连接
            billingStart();
        }
    }

    /**
     * Callback with two outcomes; each completed query calls exactly one of the two methods.
     */
    private interface onGetStateSuscription {
        void ActiveSubscriptionState();

        void NoSubscriptionsState();
    }

    /**
     * A push payload takes priority. If handlePushIntent starts a target, the action is ignored
     * and this method does not finish the activity; onRestart closes it when the user comes back.
     */
    private void handleLaunchIntent() {
        if (handlePushIntent()) {
            return;
        }
        String action = getIntent().getAction();
        // Messenger pick flow. Thread metadata and participants go into static MShareMessenger
        // fields, and this activity is stored as sourceActivity; this branch does not call
        // finish().
        if ("android.intent.action.PICK".equals(action)) {
            Print.d("FirstActivity", "FirstActivity", "ACTION_PICK--------------------");
            MShareMessenger.fromMessenger = true;
            MessengerThreadParams params = MessengerUtils.getMessengerThreadParamsForIntent(getIntent());
            MShareMessenger.metadata = params.metadata;
            MShareMessenger.participants = params.participants;
            MShareMessenger.sourceActivity = this;
            FacebookSdk.sdkInitialize(getApplicationContext());
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if ("FLAG_ACTIVITY_GCM".equals(action)
                || "FLAG_ACTIVITY_FB_CARD".equals(action)) {
            try {
                Print.i("FirstActivity", "FirstActivity", "gcm--------------------");
                FacebookSdk.sdkInitialize(getApplicationContext());
                getIntent().getBundleExtra("push");
                Print.i("FirstActivity", "FirstActivity", "ok--------------------");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Earlier FirstActivity instances still listed in activityList are finished, so only
            // this one stays; activities of other types are left open.
            for (Activity activity : CrashApplicationLike.activityList) {
                if (this != activity)
                    if (activity instanceof FirstActivity)
                        activity.finish();
            }
            MShareMessenger.fromMessenger = false;
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // For the card action, the action and all extras are passed on to SplashActivity; the
            // GCM action passes on neither.
            if ("FLAG_ACTIVITY_FB_CARD".equals(getIntent().getAction())) {
                intent.setAction("FLAG_ACTIVITY_FB_CARD");
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
            }
            startActivity(intent);

            finish();
        } else {
            Print.d("FirstActivity", "FirstActivity", "other--------------------");

            // Same cleanup as the GCM branch. The launch Uri is then forwarded as
            // JUMPDATA_DATA_PARAM, and it is null when the intent carried no data.
            for (Activity activity : CrashApplicationLike.activityList) {
                if (this != activity)
                    if (activity instanceof FirstActivity)
                        activity.finish();
            }

            MShareMessenger.fromMessenger = false;

            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("JUMPDATA_DATA_PARAM", this.getIntent().getData());
            startActivity(intent);
            try {
                // The Facebook SDK is initialised in this branch only when LanguageManager reports
                // type 0; errors here are printed and finish() still runs.
                if (LanguageManager.getLanguageType() == 0) {
                    FacebookSdk.sdkInitialize(getApplicationContext());
                }
                if (LanguageManager.getLanguageType() == 0) {
                    boolean enabled = net.telrevan.aimee.utils.Util.enabled;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            finish();
        }
    }

    /**
     * Each list is reseeded from assets when StringUtils.isEmpty holds for the stored value or the
     * stored version is below 4. The version is written only after all nine succeed, so an
     * IOException from any asset leaves it unchanged and every list below 4 is retried on the next
     * launch. Raising the version means changing all nine checks and the putInt together.
     */
    private void preloadCacheData() throws IOException {
        // A missing key reads as 0, so a first install reseeds all nine lists regardless of what
        // is stored.
        int preVersion = SharedPreferencesManager.getInstance().getInt("cache_dressing_cates_version", 0);
        //1分类
        String categList = SharedPreferencesManager.getInstance().getString("cache_dressing_cates_list", "");
        if (StringUtils.isEmpty(categList) || preVersion < 4) {
            // Each block opens a file under assets/dressing, parses it with Util.parseObject and
            // stores only getResponse(), serialised again by Gson. Key and asset names differ; for
            // example, cache_accessories_list1 comes from 0000_makeup_hat and cache_earring_list1
            // from 0000_makeup_ears.
            InputStream stream = getAssets().open("dressing" + File.separator + "00000dressingcates");
            DressingCateResult data = Util.parseObject(stream, DressingCateResult.class);
            SharedPreferencesManager.getInstance().putString("cache_dressing_cates_list", new Gson().toJson(data.getResponse()));
        }

        // 2hair
        String hairList = SharedPreferencesManager.getInstance().getString("cache_hair_list1", "");
        if (StringUtils.isEmpty(hairList) || preVersion < 4) {
            InputStream stream = getAssets().open("dressing" + File.separator + "0000_makeup_hair");
            DressingResourceResult data = Util.parseObject(stream, DressingResourceResult.class);
            SharedPreferencesManager.getInstance().putString("cache_hair_list1", new Gson().toJson(data.getResponse()));
        }

        // 3face
        String cheekList = SharedPreferencesManager.getInstance().getString("cache_cheek_list1", "");
        if (StringUtils.isEmpty(cheekList) || preVersion < 4) {
            InputStream stream = getAssets().open("dressing" + File.separator + "0000_makeup_face");
            DressingResourceResult data = Util.parseObject(stream, DressingResourceResult.class);
            SharedPreferencesManager.getInstance().putString("cache_cheek_list1", new Gson().toJson(data.getResponse()));
        }

        // 4beard
        String beardList = SharedPreferencesManager.getInstance().getString("cache_beard_list1", "");
        if (StringUtils.isEmpty(beardList) || preVersion < 4) {
            InputStream stream = getAssets().open("dressing" + File.separator + "0000_makeup_beard");
            DressingResourceResult data = Util.parseObject(stream, DressingResourceResult.class);
            SharedPreferencesManager.getInstance().putString("cache_beard_list1", new Gson().toJson(data.getResponse()));
        }

        // 5eyes
        String eyeList = SharedPreferencesManager.getInstance().getString("cache_eyes_list1", "");
        if (StringUtils.isEmpty(eyeList) || preVersion < 4) {
            InputStream stream = getAssets().open("dressing" + File.separator + "0000_makeup_eyes");
            DressingResourceResult data = Util.parseObject(stream, DressingResourceResult.class);
            SharedPreferencesManager.getInstance().putString("cache_eyes_list1", new Gson().toJson(data.getResponse()));
        }

        // 6blusher
        String blushList = SharedPreferencesManager.getInstance().getString("cache_blusher_list1", "");
        if (StringUtils.isEmpty(blushList) || preVersion < 4) {
            InputStream stream = getAssets().open("dressing" + File.separator + "0000_makeup_blush");
            DressingResourceResult data = Util.parseObject(stream, DressingResourceResult.class);
            SharedPreferencesManager.getInstance().putString("cache_blusher_list1", new Gson().toJson(data.getResponse()));
        }

        // 7glasses
        String glassesList = SharedPreferencesManager.getInstance().getString("cache_glasses_list1", "");
        if (StringUtils.isEmpty(glassesList) || preVersion < 4) {
            InputStream stream = getAssets().open("dressing" + File.separator + "0000_makeup_glasses");
            DressingResourceResult data = Util.parseObject(stream, DressingResourceResult.class);
            SharedPreferencesManager.getInstance().putString("cache_glasses_list1", new Gson().toJson(data.getResponse()));
        }

        // 8earring
        String earringList = SharedPreferencesManager.getInstance().getString("cache_earring_list1", "");
        if (StringUtils.isEmpty(earringList) || preVersion < 4) {
            InputStream stream = getAssets().open("dressing" + File.separator + "0000_makeup_ears");
            DressingResourceResult data = Util.parseObject(stream, DressingResourceResult.class);
            SharedPreferencesManager.getInstance().putString("cache_earring_list1", new Gson().toJson(data.getResponse()));
        }

        // 9accessories
        String accessoriesList = SharedPreferencesManager.getInstance().getString("cache_accessories_list1", "");
        if (StringUtils.isEmpty(accessoriesList) || preVersion < 4) {
            InputStream stream = getAssets().open("dressing" + File.separator + "0000_makeup_hat");
            DressingResourceResult data = Util.parseObject(stream, DressingResourceResult.class);
            SharedPreferencesManager.getInstance().putString("cache_accessories_list1", new Gson().toJson(data.getResponse()));
        }
        SharedPreferencesManager.getInstance().putInt("cache_dressing_cates_version", 4);


        // The result is not used here, and success and failure are both ignored. This request runs
        // only when all nine lists above were read or seeded without an exception.
        SSDataProvider.INSTANCE.getSocialList(true, this, 200, "", new BaseReqListener<SocialResponse>() {
            @Override
            public void onSuccess(SocialResponse data) {

            }

            @Override
            public void onFail(ServerErrorTypes error) {

            }
        });


    }

    /**
     * Maps actionType to a target. A value of 1 opens search in MainHomeActivity with parameter as
     * content, 0 opens SubscriptionActivity, 2 opens MainHomeActivity with jumpType 1, and 3 opens
     * it with actiontype "3". Any other value, or a payload that getUserInfo rejects, returns
     * null.
     */
    public Intent getPushNotificationCompatBuilder(@NonNull Context context, String mapStr) {
        UserInfo userInfo = getUserInfo(mapStr);
        if (userInfo != null) {
            if (userInfo.actionType == 1) {
                return getGotoSearchIntent(context, userInfo);
            } else if (userInfo.actionType == 0) {
                return getGotoSubsriptIntent(context);
            } else if (userInfo.actionType == 2) {
                return getGotoDailyNewIntent(context);
            } else if (userInfo.actionType == 3) {
                return getGotoMessageIntent(context);
            }
        }

        return null;
    }

    /**
     * Returns true only when the userInfo extra yields a target Intent, started from the
     * application context. Starting from a non-activity context is why every target carries
     * FLAG_ACTIVITY_NEW_TASK.
     */
    boolean handlePushIntent() {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String userInfo = bundle.getString("userInfo");
            if(!TextUtils.isEmpty(userInfo)){
                // The payload is blanked in the intent after it has been read.
                intent.putExtra("userInfo", "");
                Intent splashIntent = getPushNotificationCompatBuilder(CrashApplicationLike.getAppContext(), userInfo);
                if (splashIntent != null) {
                    CrashApplicationLike.getAppContext().startActivity(splashIntent);
                    return true;
                }
            }
        } else {
            Print.d("sqc", "FirstActivity bundle is null");
        }
        return false;
    }
    private UserInfo getUserInfo(String mapStr) {

        UserInfo userInfo = null;
        if (TextUtils.isEmpty(mapStr)) {
            return userInfo;
        }

        // The check is textual. A payload with "actionType":1 is rejected unless it contains
        // "parameter": " with exactly one space after the colon, so
        // {"actionType":1,"parameter":"x"} returns null. A payload with "actionType": 1, with a
        // space, skips this check and is parsed.
        if ((mapStr.contains("\"actionType\":1")) && (!mapStr.contains("\"parameter\": \"")) ) {
            return userInfo;
        }

        userInfo = Util.parseObject(mapStr,UserInfo.class);
        return userInfo;
    }
    private Intent getGotoSearchIntent(Context context, UserInfo sInfo) {
        Intent searchIntent = new Intent(context, MainHomeActivity.class);
        searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        searchIntent.putExtra("content", sInfo.parameter);
        return searchIntent;
    }

    private Intent getGotoMessageIntent(Context context) {
        Intent notificationsIntent = new Intent(context, MainHomeActivity.class);
        notificationsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationsIntent.putExtra("actiontype", "3");
        return notificationsIntent;
    }

    private Intent getGotoSubsriptIntent(Context context) {
        // This is the only target that opens SubscriptionActivity, and it carries no extras.
        Intent notificationsIntent = new Intent(context, SubscriptionActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return notificationsIntent;
    }

    private Intent getGotoDailyNewIntent(Context context) {
        Intent intent = new Intent(context, MainHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jumpType", 1);
        return intent;
    }


    @Override
    protected void onRestart() {
        // Coming back to this stopped activity, for example after a push target or the Messenger
        // flow, clears the Messenger flag and closes it, so returning does not leave the splash on
        // screen.
        super.onRestart();
        MShareMessenger.fromMessenger = false;
        finish();
    }

    /**
     * Starts the user info request on every launch. Both callbacks are empty, so its outcome does
     * not affect how the launch is routed.
     */
    private void requetRefreshInfo() {
        RequestManage.Inst(this).getUserInfo(new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {

            }

            @Override
            public void onFail(ServerErrorTypes errorType) {

            }
        });
    }
}
