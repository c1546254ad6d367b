package com.raltanor.headportrait.ecommerce.mywallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.ecommerce.cash.CashActivity;
import com.raltanor.headportrait.ecommerce.cash.CashAddCardActivity;
import com.raltanor.headportrait.ecommerce.cash.CashCardManagerActivity;
import com.raltanor.headportrait.ecommerce.mycredits.MyCreditsActivity;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.entity.remote.LoginBean;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.request.LoginRequest;
import com.raltanor.headportrait.set.util.LoginRegisterType;
import com.raltanor.networks.BaseRequestUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The wallet, its withdrawal and card screens, and the credits page: the signed-in user's yuan balance,
 * cards and credits on the server replacement. (The older screens' signature check has closed them; what they
 * show is read behind it.)
 */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    /** Signs in (as the sign-in screen does) a user the server knows with these balances by currency type. */
    private static void signInWith(String name, JSONObject balances) throws Exception {
        AppServer.start(0).store.insert("users", new JSONObject().fluentPut("loginType", "Email").fluentPut("userName", name)
                .fluentPut("password", "secret12").fluentPut("balances", balances));
        // the older services' addresses, as the splash screen loads them
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        new LoginRequest(RuntimeEnvironment.getApplication(), name, "secret12", LoginRegisterType.Type.Email, null)
                .request(new LoginRequest.ILoginInListener() {
                    @Override
                    public void succeed(LoginBean entity) {
                    }

                    @Override
                    public void fail(LoginBean entity) {
                    }
                });
        TestWait.until(15000, () -> UserInfoManager.isLogin());
        assertTrue(UserInfoManager.isLogin());
    }

    private static void waitForText(TextView view, String text) throws Exception {
        TestWait.until(5000, () -> text.equals(view.getText().toString()));
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void showsTheUsersBalance() throws Exception {
        signInWith("owner@example.org", new JSONObject().fluentPut("3", 12.5));
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitForText(wallet.findViewById(R.id.my_wallet_header_balance_text), "12.50");
    }

    /** A sale's amount (revenuetype 1, "+") in the wallet's list reads at 4.5:1 or more on the row's white. */
    @Test
    public void aSalesAmountIsReadableInTheList() throws Exception {
        signInWith("seller@example.org", new JSONObject());
        int userId = AppServer.start(0).store.where("users", u -> "seller@example.org".equals(u.getString("userName"))).get(0).getIntValue("id");
        AppServer.start(0).store.insert("transactions", new JSONObject().fluentPut("userId", userId).fluentPut("money", 19.9).fluentPut("currencytype", 3)
                .fluentPut("transactiontype", 6).fluentPut("revenuetype", 1).fluentPut("status", 0).fluentPut("orderInfo", new JSONObject().fluentPut("money", 19.9)
                        .fluentPut("opTime", System.currentTimeMillis()).fluentPut("product", new JSONObject().fluentPut("id", 602).fluentPut("name", "Emoticon T-shirt").fluentPut("count", 1))));
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        ListView list = wallet.findViewById(R.id.my_wallet_activity_listview);
        TextView[] price = {null};
        TestWait.until(5000, () -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                TextView text = row == null ? null : row.findViewById(R.id.my_walllet_item_price_text);
                if (text != null && text.getText().toString().startsWith("+")) {
                    price[0] = text;
                }
            }
            return price[0] != null;
        });
        assertEquals("+19.90", price[0].getText().toString());
        assertTrue(ColorUtils.calculateContrast(price[0].getCurrentTextColor(), Color.WHITE) >= 4.5);
    }

    /** The transactions the wallet's list holds. */
    private static int transactions(ListView list) {
        android.widget.ListAdapter shown = list.getAdapter();
        if (shown instanceof android.widget.HeaderViewListAdapter) {
            shown = ((android.widget.HeaderViewListAdapter) shown).getWrappedAdapter();
        }
        java.util.List<?> details = ((com.raltanor.headportrait.ecommerce.mywallet.mywalletadapter.MyWalletAdapter) shown).getDetails();
        return details == null ? 0 : details.size();
    }

    /** Back on the wallet after loading its second page, the list starts again from the first page: no transaction is listed twice. */
    @Test
    public void aReturnToTheWalletListsNoTransactionTwice() throws Exception {
        signInWith("wallet-pager@example.org", new JSONObject());
        int userId = AppServer.start(0).store.where("users", u -> "wallet-pager@example.org".equals(u.getString("userName"))).get(0).getIntValue("id");
        for (int i = 0; i < 11; i++) {
            AppServer.start(0).store.insert("transactions", new JSONObject().fluentPut("userId", userId).fluentPut("money", 1.5).fluentPut("currencytype", 3)
                    .fluentPut("transactiontype", 6).fluentPut("revenuetype", 1).fluentPut("status", 0).fluentPut("orderInfo", new JSONObject().fluentPut("money", 1.5)
                            .fluentPut("opTime", System.currentTimeMillis()).fluentPut("product", new JSONObject().fluentPut("id", 602).fluentPut("name", "Emoticon T-shirt").fluentPut("count", 1))));
        }
        org.robolectric.android.controller.ActivityController<MyWalletActivity> wallet = Robolectric.buildActivity(MyWalletActivity.class).setup();
        com.raltanor.headportrait.community.customview.customListview.XListView list = wallet.get().findViewById(R.id.my_wallet_activity_listview);
        TestWait.until(5000, () -> transactions(list) == 10);
        list.getFootView().performClick();
        TestWait.until(5000, () -> transactions(list) == 11);
        wallet.pause().stop().restart().resume();
        TestWait.until(5000, () -> transactions(list) != 11);
        assertEquals(10, transactions(list));
    }

    /** The credits page (SetUIManager.entryMyCreditsActivity) counts the user's credits. */
    @Test
    public void creditsPageCountsTheUsersCredits() throws Exception {
        signInWith("reader2@example.org", new JSONObject().fluentPut("1", 40));
        MyCreditsActivity credits = Robolectric.buildActivity(MyCreditsActivity.class).setup().get();
        waitForText(credits.findViewById(R.id.my_credits_count_value), "40");
    }

    /** A card of the signed-in user, as the server keeps it. */
    private static JSONObject card(String number, int isDefault) throws Exception {
        return AppServer.start(0).store.insert("cards", new JSONObject().fluentPut("userId", UserInfoManager.instance().getUserIntId())
                .fluentPut("cardNumber", number).fluentPut("bank", "EXB").fluentPut("bankName", "Example Bank").fluentPut("isDefault", isDefault).fluentPut("iconUrl", ""));
    }

    private static Intent nextStarted(android.app.Activity activity) throws Exception {
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** The card screens ignore a tap within a second of the last one (or of opening). */
    private static void pastTheDoubleTapGuard() throws InterruptedException {
        Thread.sleep(1100);
    }

    /** The withdrawal screen shows the available yuan and the main card by its bank and last four digits. */
    @Test
    public void cashScreenShowsTheBalanceAndTheMainCard() throws Exception {
        signInWith("cash1@example.org", new JSONObject().fluentPut("3", 50));
        card("6222000011110000", 0);
        card("6222000011112222", 1);
        CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
        waitForText(cash.findViewById(R.id.cash_activity_cardmsg_cardname_text), "Example Bank (2222)");
        assertTrue(((TextView) cash.findViewById(R.id.cash_activity_cardnum_prompt_onetext)).getText().toString().contains("50"));
    }

    /**
     * The withdrawal's amount: above the available yuan a tap on commit clears it; under 100 the button
     * says so and refuses taps. (A valid amount's confirmation is a dialog, which the screen, closed by
     * its signature check, refuses.)
     */
    @Test
    public void withdrawalRefusesAmountsAboveTheBalanceOrUnder100() throws Exception {
        signInWith("cash5@example.org", new JSONObject().fluentPut("3", 300));
        card("6222000011116666", 1);
        CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
        TextView amount = cash.findViewById(R.id.cash_activity_cardnum_edit);
        TextView commit = cash.findViewById(R.id.cash_activit_commit_btn);
        for (int i = 0; i < 200 && !"500".equals(amount.getText().toString()); i++) {
            Thread.sleep(25); // the field is cleared until the main card's fee rate has come
            shadowOf(Looper.getMainLooper()).idle();
            amount.setText("500");
        }
        assertTrue(commit.isEnabled());
        Thread.sleep(1600); // the screen ignores taps within 1.5 s of opening
        commit.performClick();
        assertEquals("", amount.getText().toString());

        amount.setText("50");
        assertTrue(!commit.isEnabled());
        assertEquals(cash.getString(R.string.profile_wallet_withdraw_submit_amounttoolow), commit.getText().toString());
    }

    /** In the card list a tap on another card makes it the main card and goes back to the withdrawal. */
    @Test
    public void cardListMakesTheTappedCardTheMainOne() throws Exception {
        signInWith("cash2@example.org", new JSONObject());
        card("6222000011113333", 1);
        JSONObject second = card("6222000011114444", 0);
        CashCardManagerActivity cards = Robolectric.buildActivity(CashCardManagerActivity.class).setup().visible().get();
        RecyclerView list = cards.findViewById(R.id.cash_card_manager_recycler);
        for (int i = 0; i < 200 && list.getChildCount() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 480, 1600);
        }
        pastTheDoubleTapGuard();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView number = list.getChildAt(i).findViewById(R.id.cash_card_manager_item_cardnum_text);
            if (number != null && "6222000011114444".equals(number.getText().toString())) {
                list.getChildAt(i).findViewById(R.id.cash_card_manager_item_layout).performClick();
            }
        }
        assertEquals(CashActivity.class.getName(), nextStarted(cards).getComponent().getClassName());
        assertEquals(1, second.getIntValue("isDefault"));
    }

    /** Adding a card checks the phone number first; a complete form binds the card and opens the withdrawal. */
    @Test
    public void addCardChecksThePhoneThenBindsTheCard() throws Exception {
        signInWith("cash3@example.org", new JSONObject());
        CashAddCardActivity add = Robolectric.buildActivity(CashAddCardActivity.class).setup().get();
        ((TextView) add.findViewById(R.id.cash_addcard_activity_cardholder_edit)).setText("Li Lei");
        ((TextView) add.findViewById(R.id.cash_addcard_activity_cardnum_edit)).setText("6222000011115555");
        ((TextView) add.findViewById(R.id.cash_addcard_activity_cardaddress_edit)).setText("Main branch");
        ((TextView) add.findViewById(R.id.cash_addcard_activity_cardholderid_edit)).setText("11010519491231002X");
        ((TextView) add.findViewById(R.id.cash_addcard_activity_phonenum_edit)).setText("1380013800");
        pastTheDoubleTapGuard();
        add.findViewById(R.id.cash_addcard_activity_commit).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.cash_addcard_activity_errormsg).getVisibility());

        ((TextView) add.findViewById(R.id.cash_addcard_activity_phonenum_edit)).setText("13800138000");
        pastTheDoubleTapGuard();
        add.findViewById(R.id.cash_addcard_activity_commit).performClick();
        assertEquals(CashActivity.class.getName(), nextStarted(add).getComponent().getClassName());
        assertEquals(1, AppServer.start(0).store.count("cards", c -> "6222000011115555".equals(c.getString("cardNumber"))
                && "cmb".equals(c.getString("bank")) && c.getIntValue("userId") == UserInfoManager.instance().getUserIntId()));
    }

    /** A card bound on the add-card screen (which sends the bank as "cmb") is shown under its bank's name on the withdrawal. */
    @Test
    public void aBoundCardShowsItsBankOnTheWithdrawal() throws Exception {
        signInWith("cash6@example.org", new JSONObject());
        CashAddCardActivity add = Robolectric.buildActivity(CashAddCardActivity.class).setup().get();
        ((TextView) add.findViewById(R.id.cash_addcard_activity_cardholder_edit)).setText("Li Lei");
        ((TextView) add.findViewById(R.id.cash_addcard_activity_cardnum_edit)).setText("6222000011117777");
        ((TextView) add.findViewById(R.id.cash_addcard_activity_cardaddress_edit)).setText("Main branch");
        ((TextView) add.findViewById(R.id.cash_addcard_activity_cardholderid_edit)).setText("11010519491231002X");
        ((TextView) add.findViewById(R.id.cash_addcard_activity_phonenum_edit)).setText("13800138000");
        pastTheDoubleTapGuard();
        add.findViewById(R.id.cash_addcard_activity_commit).performClick();
        CashActivity cash = Robolectric.buildActivity(CashActivity.class, nextStarted(add)).setup().get();
        waitForText(cash.findViewById(R.id.cash_activity_cardmsg_cardname_text), "China Merchants Bank (7777)");
    }

    /** The wallet's and the withdrawal's question marks open their rules pages at the addresses the URL config gives. */
    @Test
    public void questionButtonsOpenTheRulesPages() throws Exception {
        signInWith("cash4@example.org", new JSONObject());
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
        Thread.sleep(1600);
        wallet.findViewById(R.id.my_wallet_activity_question).performClick();
        assertPageLoads(shadowOf(wallet).getNextStartedActivity(), "WalletRulesURL");
        cash.findViewById(R.id.cash_activity_question).performClick();
        assertPageLoads(shadowOf(cash).getNextStartedActivity(), "CashUserAgreementURL");
    }

    private static void assertPageLoads(Intent open, String configKey) throws Exception {
        android.app.Activity page = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), open).setup().get();
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.content_web)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(BaseRequestUtil.serverUrl("http://api.example/" + configKey) + "?ver="));
    }
}
