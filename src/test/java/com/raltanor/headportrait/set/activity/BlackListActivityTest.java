package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.set.operators.UserInfoManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** The blocked-users page: lists whom the signed-in user blocked, and unblocking one removes it on the server. */
@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start(0);
    }

    @Test
    public void listsTheBlockedUserAndUnblocksIt() throws Exception {
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "blacklist-owner");
        int me = UserInfoManager.instance().getUserIntId();
        JSONObject pest = server.store.insert("users", new JSONObject().fluentPut("userName", "pest").fluentPut("nickName", "Pest"));
        server.store.insert("blacklist", new JSONObject().fluentPut("userId", me).fluentPut("targetUserId", pest.getIntValue("id")));

        BlackListActivity page = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        TestWait.until(15000, () -> page.getMList().size() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.getChildAt(0);
        assertEquals("Pest", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());

        row.findViewById(R.id.tv_blacklist).performClick();
        TestWait.until(15000, () -> page.getMList().isEmpty());
        assertEquals(0, server.store.count("blacklist", b -> b.getIntValue("userId") == me));
    }
}
