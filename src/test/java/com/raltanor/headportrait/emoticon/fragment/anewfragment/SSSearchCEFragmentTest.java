package com.raltanor.headportrait.emoticon.fragment.anewfragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.emoticon.activity.EmoticonSearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SSSearchCEFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    /** The search screen opened with a word (as the home's link opens it): its comics-and-emoticons page lists what the server finds for it. */
    @Test
    public void searchPageListsTheServedResultsForTheWord() throws Exception {
        EmoticonSearchActivity search = Robolectric.buildActivity(EmoticonSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmoticonSearchActivity.class).putExtra("content", "happy")).setup().visible().get();
        RecyclerView results = null;
        for (int i = 0; i < 200 && (results == null || results.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            for (Fragment f : search.getSupportFragmentManager().getFragments()) {
                if (f instanceof SSSearchCEFragment && f.getView() != null) results = f.getView().findViewById(R.id.recyclerview);
            }
        }
        assertTrue(results != null && results.getAdapter().getItemCount() > 0);
    }
}
