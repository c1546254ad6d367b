package com.raltanor.headportrait.ecommerce.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.ecommerce.im.adapter.CustomerServiceOrderListAdapter;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.entity.remote.LoginBean;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.request.LoginRequest;
import com.raltanor.headportrait.set.util.LoginRegisterType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The order picker the customer-service chat opens (for result 100002): it lists the user's shop orders
 * and hands the tapped one back (amount, time, order number) to the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceOrderListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappedOrderGoesBackToTheChat() throws Exception {
        AppServer.start(0).store.insert("users", new JSONObject().fluentPut("loginType", "Email").fluentPut("userName", "orders-chat@example.org")
                .fluentPut("password", "secret12"));
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        new LoginRequest(RuntimeEnvironment.getApplication(), "orders-chat@example.org", "secret12", LoginRegisterType.Type.Email, null)
                .request(new LoginRequest.ILoginInListener() {
                    @Override
                    public void succeed(LoginBean entity) {
                    }

                    @Override
                    public void fail(LoginBean entity) {
                    }
                });
        for (int i = 0; i < 200 && !UserInfoManager.isLogin(); i++) {
            idle();
        }
        JSONObject order = AppServer.start(0).store.insert("orders", new JSONObject().fluentPut("userId", UserInfoManager.instance().getUserIntId())
                .fluentPut("Products", new JSONArray()).fluentPut("PayableAmount", 12.5).fluentPut("CurrencyUnit", "CNY").fluentPut("IsNeedInvoice", false)
                .fluentPut("ShippingFee", 0).fluentPut("PaymentType", 1).fluentPut("ProductsCount", 0));

        CustomerServiceOrderListActivity list = Robolectric.buildActivity(CustomerServiceOrderListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.customer_service_listview);
        View row = null;
        int position = -1;
        for (int i = 0; i < 200 && row == null; i++) {
            idle();
            ListAdapter adapter = rows.getAdapter();
            for (int p = 0; p < adapter.getCount() && row == null; p++) {
                View v = adapter.getView(p, null, rows);
                if (v.getTag() instanceof CustomerServiceOrderListAdapter.ViewHodler) {
                    row = v;
                    position = p;
                }
            }
        }
        rows.performItemClick(row, position, position);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("" + order.getIntValue("id"), shadowOf(list).getResultIntent().getStringExtra("CUSTOMER_SERVICE_ORDER_LIST_ORDER_VAULE"));
    }
}
