package com.raltanor.headportrait.emoticon.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.raltanor.datas.entities.DataClassTreeBean;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.data.entities.remote.PriceItem;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonBean;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonThemeBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.set.activity.AccountKitLoginActivity;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The older emoticon theme screen, up to what it shows before its emoticons need rendered frames
 * (the renderer is a refused stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class EmoticonActivityTest {

    @Test
    public void aGuestIsOfferedSignInWhichOpensTheSignInScreen() {
        EmoticonActivity page = Robolectric.buildActivity(EmoticonActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_prompt).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.top_user_avatar).getVisibility());

        page.findViewById(R.id.login_prompt).performClick();
        assertEquals(AccountKitLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opened to join a community activity, it shows the join control; leaving ends the join. */
    @Test
    public void openedToJoinItShowsJoinAndLeavingEndsTheJoin() {
        SharedPreferencesManager.getInstance().putBoolean("JOIN_EMOTION", true);
        EmoticonActivity page = Robolectric.buildActivity(EmoticonActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.join_bt).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.exit_bt).getVisibility());

        page.findViewById(R.id.join_bt).performClick();
        assertTrue(page.isFinishing());
        assertFalse(SharedPreferencesManager.getInstance().getBoolean("JOIN_EMOTION"));
    }

    private static DataClassTreeBean theme(int id, String name, Double price) {
        DataClassTreeBean bean = new DataClassTreeBean();
        bean.classID = id;
        bean.nameStr = name;
        if (price != null) {
            bean.priceItem = new PriceItem();
            bean.priceItem.price = price;
        }
        return bean;
    }

    /** A theme is paid only with a price above 0; the emoticons fill rows of two, the last one alone. */
    @Test
    public void themesArePaidOnlyAbovePriceZeroAndEmoticonsFillRowsOfTwo() {
        DataClassTreeBean tree = new DataClassTreeBean();
        tree.children = Arrays.asList(theme(7, "Cats", 0.99), theme(8, "Dogs", 0.0), theme(9, "Birds", null));
        List<EmoticonThemeBean> themes = EmoticonActivity.convertThemeBeans(tree);
        assertEquals(Arrays.asList("Cats", "Dogs", "Birds"), Arrays.asList(themes.get(0).name, themes.get(1).name, themes.get(2).name));
        assertTrue(themes.get(0).isPaid);
        assertFalse(themes.get(1).isPaid);
        assertFalse(themes.get(2).isPaid);

        EmoticonThemeContentAdapter rows = new EmoticonThemeContentAdapter(Robolectric.buildActivity(EmoticonActivity.class).setup().get());
        List<EmoticonBean> five = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            five.add(new EmoticonBean());
        }
        rows.setBeans(five);
        assertEquals(3, rows.getCount());
        rows.setBeans(five.subList(0, 4));
        assertEquals(2, rows.getCount());
    }

    /** A pull-to-refresh while the server has given no themes ends the refresh. */
    @Test
    public void aPullWithNoThemesEndsTheRefresh() {
        EmoticonActivity page = Robolectric.buildActivity(EmoticonActivity.class).setup().get();
        page.themeList = new ArrayList<>();
        page.contentListView.setHeightViewRefresh();

        XListView.IXListViewListener pull = ReflectionHelpers.getField(page.contentListView, "listViewListener");
        pull.onRefresh();
        assertFalse((Boolean) ReflectionHelpers.getField(page.contentListView, "refreshing"));
    }
}
