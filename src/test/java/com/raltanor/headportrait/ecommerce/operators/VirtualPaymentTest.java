package com.raltanor.headportrait.ecommerce.operators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.ecommerce.activity.CmbPayActivity;
import com.raltanor.headportrait.ecommerce.activity.PaymentVirtualActivity;
import com.raltanor.headportrait.ecommerce.enties.local.PaymentPlat;
import com.raltanor.headportrait.ecommerce.enties.remote.SubmitVirtualOrderResponse;
import com.raltanor.headportrait.ecommerce.interfaces.OnChoosePaymentCallback;
import com.raltanor.headportrait.ecommerce.payments.OnPaymentCallback;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.networks.ServerErrorTypes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;

/** Buying credits: the order is placed at the catalog price and the bank's page opens with its payment, which never comes back paid. */
@RunWith(RobolectricTestRunner.class)
public class VirtualPaymentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    private static void signIn(String name) throws InterruptedException {
        Object[] signedIn = new Object[1];
        RequestManage.Inst(RuntimeEnvironment.getApplication()).login(RequestManage.MOBPHONE, name, "secret", new RequestManage.OnLoginListerner() {
            @Override
            public void onFail(ServerErrorTypes error) {
                signedIn[0] = error;
            }

            @Override
            public void onSuccse() {
                signedIn[0] = Boolean.TRUE;
            }
        });
        TestWait.until(10000, () -> signedIn[0] != null);
    }

    /** An order of a credit pack, as the credits screen places it. */
    private static SubmitVirtualOrderResponse order(Activity activity) throws InterruptedException {
        Object[] order = new Object[1];
        PaymentUtil.requestPayment(activity, "credit_100", 103, null, null, new PaymentUtil.OnCallback() {
            @Override
            public void onError(ServerErrorTypes errType) {
                order[0] = errType;
            }

            @Override
            public void onOrderSubmitted(SubmitVirtualOrderResponse response) {
                order[0] = response;
            }
        });
        TestWait.until(10000, () -> order[0] != null);
        return (SubmitVirtualOrderResponse) order[0];
    }

    private static Object[] pay(Activity activity, SubmitVirtualOrderResponse order) {
        Object[] paid = new Object[1];
        RemoteDataManager.getInstance().requestVirtualPayment(activity, PaymentPlat.CmbPay, order, new OnChoosePaymentCallback() {
            @Override
            public void success(ServerBaseBean result) {
                paid[0] = "paid";
            }

            @Override
            public void failed(ServerErrorTypes error) {
                paid[0] = error;
            }
        });
        return paid;
    }

    @Test
    public void creditOrderGetsItsBankPaymentAndStaysUnpaid() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AllJsonURLRequest.initDefaultConfig(activity);
        signIn("buyer");

        SubmitVirtualOrderResponse placed = order(activity);
        assertEquals(0.99f, placed.PayableAmount, 0.001f);

        Object[] paid = pay(activity, placed);
        long end = System.currentTimeMillis() + 10000;
        Intent bank = null;
        while (bank == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            bank = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(CmbPayActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals(placed.OrderIds, bank.getStringExtra("order_id"));
        assertEquals("0.99", JSON.parseObject(bank.getStringExtra("pay_data")).getString("Amount"));
        assertTrue(bank.getStringExtra("pay_api_address").startsWith("http://127.0.0.1:"));
        assertNull(paid[0]);
    }

    /** Leaving the bank's page unpaid with the back key reports the payment cancelled. */
    @Test
    public void backOnTheBankPageCancelsThePayment() {
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        boolean[] cancelled = {false};
        CmbPayActivity.setPaymentCallback(new OnPaymentCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onCancel() {
                cancelled[0] = true;
            }
        });
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CmbPayActivity.class).putExtra("pay_data", "{}")
                .putExtra("pay_api_address", "http://127.0.0.1:1/pay").putExtra("order_id", "0");
        ActivityController<CmbPayActivity> bank = Robolectric.buildActivity(CmbPayActivity.class, open).setup();
        bank.get().onBackPressed();
        assertTrue(cancelled[0]);
        bank.pause().stop().destroy();
    }

    /** Another user's order gets no payment data, and no payment screen opens. */
    @Test
    public void anotherUsersOrderIsRefused() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AllJsonURLRequest.initDefaultConfig(activity);
        signIn("first");
        SubmitVirtualOrderResponse placed = order(activity);
        signIn("second");
        Object[] paid = pay(activity, placed);
        TestWait.until(10000, () -> paid[0] != null);
        assertEquals(ServerErrorTypes.ERROR_DATA, paid[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
    /** The payment screen of a credit order (as the emoticon list opens it) shows its total; the platform picked goes to the payment on confirm. */
    @Test
    public void thePaymentScreenPassesOnThePickedPlatform() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AllJsonURLRequest.initDefaultConfig(activity);
        signIn("chooser");
        SubmitVirtualOrderResponse placed = order(activity);
        Object[] chosen = new Object[1];
        PaymentVirtualActivity.paymentListener = platform -> chosen[0] = platform;
        PaymentVirtualActivity screen = Robolectric.buildActivity(PaymentVirtualActivity.class,
                new Intent(activity, PaymentVirtualActivity.class).putExtra("PARAM_JSON", JSON.toJSONString(placed))).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.e_pay_total_str)).getText().toString().endsWith("0.99"));
        ListView platforms = screen.findViewById(R.id.e_payment_list);
        platforms.performItemClick(platforms.getChildAt(2), 2, platforms.getItemIdAtPosition(2)); // the third row, tapped
        screen.findViewById(R.id.e_pay_confirm).performClick();
        assertEquals(PaymentPlat.CmbPay, chosen[0]);
    }

    /** Turned (recreated) before confirm, the payment screen still passes on the picked platform. */
    @Test
    public void theTurnedPaymentScreenPassesOnThePickedPlatform() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AllJsonURLRequest.initDefaultConfig(activity);
        signIn("turner");
        SubmitVirtualOrderResponse placed = order(activity);
        Object[] chosen = new Object[1];
        PaymentVirtualActivity.paymentListener = platform -> chosen[0] = platform;
        PaymentVirtualActivity screen = Robolectric.buildActivity(PaymentVirtualActivity.class,
                new Intent(activity, PaymentVirtualActivity.class).putExtra("PARAM_JSON", JSON.toJSONString(placed))).setup().recreate().get();
        ListView platforms = screen.findViewById(R.id.e_payment_list);
        platforms.performItemClick(platforms.getChildAt(0), 0, platforms.getItemIdAtPosition(0));
        screen.findViewById(R.id.e_pay_confirm).performClick();
        assertEquals(PaymentPlat.Alipay, chosen[0]);
    }

    /** Once the payment screen shows its success page, back and its back-home button each leave it. */
    @Test
    public void thePaymentScreensSuccessPageCanBeLeft() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AllJsonURLRequest.initDefaultConfig(activity);
        signIn("paidup");
        SubmitVirtualOrderResponse placed = order(activity);
        PaymentVirtualActivity screen = Robolectric.buildActivity(PaymentVirtualActivity.class,
                new Intent(activity, PaymentVirtualActivity.class).putExtra("PARAM_JSON", JSON.toJSONString(placed))).setup().get();
        java.lang.reflect.Method success = PaymentVirtualActivity.class.getDeclaredMethod("showPaymentSuccess"); // as a confirmed payment shows it
        success.setAccessible(true);
        success.invoke(screen);
        shadowOf(screen).resetIsFinishing(); // the kept signature check finished it on create
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        shadowOf(screen).resetIsFinishing();
        screen.findViewById(R.id.e_pay_back_home).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Offline the payment screen offers Retry in place of its content; with the network back, Retry shows its ways, total and Confirm again. */
    @Test
    public void thePaymentScreensRetryOnlineShowsItsContentAgain() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AllJsonURLRequest.initDefaultConfig(activity);
        signIn("retrier");
        SubmitVirtualOrderResponse placed = order(activity);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PaymentVirtualActivity screen = Robolectric.buildActivity(PaymentVirtualActivity.class,
                new Intent(activity, PaymentVirtualActivity.class).putExtra("PARAM_JSON", JSON.toJSONString(placed))).setup().visible().get();
        View retry = screen.findViewById(R.id.e_pay_refresh);
        assertTrue(retry.isShown());
        assertFalse(screen.findViewById(R.id.e_pay_confirm).isShown());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        assertFalse(retry.isShown());
        assertTrue(screen.findViewById(R.id.e_payment_list).isShown());
        assertTrue(screen.findViewById(R.id.e_pay_total_str).isShown());
        assertTrue(screen.findViewById(R.id.e_pay_confirm).isShown());
    }
}
