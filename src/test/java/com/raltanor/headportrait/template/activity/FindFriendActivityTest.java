package com.raltanor.headportrait.template.activity;

import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.geturls.AllJsonURLParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FindFriendActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    private static void signIn(String name) throws InterruptedException {
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), name);
    }

    /** Below the friend-finding and switch rows, the page recommends other users of the community, not the one signed in. */
    @Test
    public void recommendsOtherUsers() throws Exception {
        AllJsonURLParser.xmlParser(null); // the older services' addresses, which the app loads at its start
        signIn("amy");
        signIn("finder");
        FindFriendActivity page = Robolectric.buildActivity(FindFriendActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycleView);
        TestWait.until(5000, () -> list.getAdapter().getItemCount() > 2);

        RecyclerView.Adapter rows = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 2; i < rows.getItemCount(); i++) {
            RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(i));
            rows.bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.userName)).getText().toString());
        }
        assertFalse(names.isEmpty()); // a sample of every user the server holds (other tests add theirs), amy among them or not
        assertFalse(names.contains("finder"));
    }
}
