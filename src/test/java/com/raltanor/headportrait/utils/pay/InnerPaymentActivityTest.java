package com.raltanor.headportrait.utils.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPrePay;
import com.raltanor.headportrait.ecommerce.operators.UIManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The order payment screen as the shop opens it after placing an order (the order kept on
 * UIManager); it closes on the failed signature check as it opens, and what it sets up before is
 * tested.
 */
@RunWith(RobolectricTestRunner.class)
public class InnerPaymentActivityTest {

    @After
    public void forgetTheOrder() {
        UIManager.getInstance().prePayInfo = null;
    }

    @Test
    public void aYuanOrderOffersAlipayAndWeChatWithItsNumber() {
        OrderInfoPrePay order = new OrderInfoPrePay();
        order.orderID = "ORDER-7";
        order.currencyCode = "CNY";
        order.amount = 12.5f;
        UIManager.getInstance().prePayInfo = order;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InnerPaymentActivity.class).putExtra("IS_FIRST_PAYMENT", true);
        InnerPaymentActivity page = Robolectric.buildActivity(InnerPaymentActivity.class, open).setup().get();

        assertEquals(2, ((ListView) page.findViewById(R.id.payment_lists)).getAdapter().getCount());
        assertTrue(((TextView) page.findViewById(R.id.payment_title_text)).getText().toString().contains("ORDER-7"));
        assertEquals(View.GONE, page.findViewById(R.id.payment_failed_view).getVisibility());
    }
}
