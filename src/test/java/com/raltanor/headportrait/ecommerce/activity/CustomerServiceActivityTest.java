package com.raltanor.headportrait.ecommerce.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltanor.headportrait.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest {

    private static String label(Activity activity, int id) {
        View view = activity.findViewById(id);
        return ((TextView) (view instanceof TextView ? view : ((ViewGroup) view).getChildAt(0))).getText().toString();
    }

    private static void assertMenu(Activity activity) {
        assertEquals("Online consultation", label(activity, R.id.cs_general_online_consult));
        assertEquals("Phone consultation", label(activity, R.id.cs_general_phone_consult));
        assertEquals("Order query", label(activity, R.id.cs_general_order_query));
        assertEquals("Returns", label(activity, R.id.cs_general_return));
        assertEquals("Feedback", label(activity, R.id.cs_general_feedback));
    }

    /** The customer-service menu shows its five entries. */
    @Test
    public void showsTheFiveEntries() {
        assertMenu(Robolectric.buildActivity(CustomerServiceActivity.class).setup().get());
    }

    /** The general customer-service menu (its copy) shows the same five entries. */
    @Test
    public void generalMenuShowsTheFiveEntries() {
        assertMenu(Robolectric.buildActivity(CustomerServiceGeneralActivity.class).setup().get());
    }
}
