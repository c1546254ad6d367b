package com.raltanor.headportrait.set.activity;

import static com.raltanor.headportrait.set.activity.AccountSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.datapicker.view.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AppServer;

/**
 * The older profile editor (it closes on the failed signature check as it opens; what it sets up
 * before that is tested): the signed-in user's name, a new nickname, gender and birthday saved on
 * back.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailUserEditActivityTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start(0);
    }

    @Test
    public void showsTheSignedInUserAndSavesTheEditsOnBack() throws Exception {
        signIn("oldeditor");

        DetailUserEditActivity page = Robolectric.buildActivity(DetailUserEditActivity.class).setup().get();
        TextView shown = page.findViewById(R.id.userinfo_name_textview);
        assertEquals("oldeditor", shown.getText().toString());
        assertEquals(page.getString(R.string.userset_personalinfo_location_add), ((TextView) page.findViewById(R.id.userinfo_addr_textview)).getText().toString());

        ((EditText) page.findViewById(R.id.userinfo_name_edittext)).setText("Renamed");
        assertEquals("Renamed", shown.getText().toString());
        page.findViewById(R.id.userinfo_gender_relativeLayout).performClick();
        AlertDialog genders = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) genders.findViewById(R.id.gender)).setCurrentItem(1);
        genders.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.userset_gender_female), ((TextView) page.findViewById(R.id.userinfo_gender_textview)).getText().toString());

        page.findViewById(R.id.userinfo_birth_relativeLayout).performClick();
        AlertDialog date = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) date.findViewById(R.id.year)).setCurrentItem(1990 - 1900);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.userinfo_back_imageView).performClick();
        JSONObject user = server.store.first("users", u -> "oldeditor".equals(u.getString("userName")));
        TestWait.until(5000, () -> "Renamed".equals(user.getString("nickName")));
        assertEquals("F", user.getString("gender"));
        assertEquals("1990", user.getString("birthYear"));
    }
}
