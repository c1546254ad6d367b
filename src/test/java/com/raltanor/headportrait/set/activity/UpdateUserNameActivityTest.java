package com.raltanor.headportrait.set.activity;

import static com.raltanor.headportrait.set.activity.AccountSteps.signIn;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The nickname page (it closes on the failed signature check as it opens; what it sets up before
 * is tested): a new nickname reaches the older profile service.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserNameActivityTest {

    @Test
    public void aNewNicknameIsSaved() throws Exception {
        AppServer server = AppServer.start(0);
        signIn("renamer");

        UpdateUserNameActivity page = Robolectric.buildActivity(UpdateUserNameActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.name_edittext)).setText("Fresh_Name");
        page.findViewById(R.id.textViewset_finish).performClick();
        JSONObject user = server.store.first("users", u -> "renamer".equals(u.getString("userName")));
        TestWait.until(5000, () -> "Fresh_Name".equals(user.getString("nickName")));
    }
}
