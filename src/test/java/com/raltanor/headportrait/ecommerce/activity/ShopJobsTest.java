package com.raltanor.headportrait.ecommerce.activity;

// The shop jobs through the server replacement: the address book, the cart, the order list.
// The older shop screens close on the failed signature check as they open (kept in force); each
// test begins behind it, on the screen that onCreate has built.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.beanmall.activity.BeanDetailActivity;
import com.raltanor.headportrait.beanmall.activity.BeanMallActivity;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.ecommerce.adapter.AddressManagerAdapter;
import com.raltanor.headportrait.ecommerce.cart.CartListActivity;
import com.raltanor.headportrait.ecommerce.cart.CartListActivity_;
import com.raltanor.headportrait.ecommerce.customview.SelButton;
import com.raltanor.headportrait.ecommerce.enties.local.LocationBase;
import com.raltanor.headportrait.ecommerce.enties.local.ConsigneeInfo;
import com.raltanor.headportrait.ecommerce.im.activity.CustomerServiceConversationActivity;
import com.raltanor.headportrait.ecommerce.im.activity.LeaveMessageActivity;
import com.raltanor.headportrait.ecommerce.enties.local.DeliveryInfo;
import com.raltanor.headportrait.ecommerce.enties.local.OrderCountSummary;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPreOrder;
import com.raltanor.headportrait.ecommerce.enties.local.PaymentPlat;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderInfo;
import com.raltanor.headportrait.ecommerce.enties.remote.SubmitVirtualOrderResponse;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetOrderCountCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnSaveConsigneeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnSelConsigneeC;
import com.raltanor.headportrait.ecommerce.interfaces.OnSelDeliveryMethodC;
import com.raltanor.headportrait.ecommerce.interfaces.OnUploadAnimCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.SaveConsigneeResult;
import com.raltanor.headportrait.ecommerce.operators.PaymentUtil;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.ecommerce.operators.UIManager;
import com.raltanor.headportrait.utils.pay.InnerPaymentActivity;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.raltanor.headportrait.ecommerce.shoplegalize.ShopLegalizeIntroActivity;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.activity.CountryActivity;
import com.raltanor.headportrait.set.activity.PersonalCenterActivity;
import com.raltanor.headportrait.set.activity.ordersystem.CheckOrderActivity;
import com.raltanor.headportrait.ecommerce.enties.local.LogisticsCheck;
import com.raltanor.headportrait.ecommerce.enties.local.LogisticsDetail;
import com.raltanor.headportrait.set.activity.ordersystem.CollectActivity;
import com.raltanor.headportrait.set.activity.ordersystem.MyOrderActivity;
import com.raltanor.headportrait.set.activity.ordersystem.OrderSendEmailActivity;
import com.raltanor.headportrait.set.activity.ordersystem.OrderdetailActivity;
import com.raltanor.headportrait.set.dialog.CollectDialog;
import com.raltanor.headportrait.set.fragment.EvaluateFragment;
import com.raltanor.headportrait.set.fragment.ReceiveFragment;
import com.raltanor.headportrait.set.fragment.ShipFragment;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.RenderUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import com.raltanor.headportrait.TestToasts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    @Before
    public void setUpAsTheLaunchersDo() {
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication()); // the older services' addresses, as the splash loads them
    }

    private static void signIn(String name) throws Exception {
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), name);
    }

    /** The list's rows, without its pull header and footer. */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** An address written on the new-address screen is saved at the server and listed by the address book. */
    @Test
    public void aNewAddressIsSavedAndListedByTheAddressBook() throws Exception {
        signIn("addressee");
        final AddressManagerActivity book = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        book.findViewById(R.id.new_address).performClick();
        final Intent[] create = {null};
        TestWait.until(5000, () -> (create[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

        assertEquals(CreateDeliveryAddress.class.getName(), create[0].getComponent().getClassName());
        final CreateDeliveryAddress screen = Robolectric.buildActivity(CreateDeliveryAddress.class, create[0]).setup().get();
        type(screen, R.id.consignee_name, "Ada Lovelace");
        type(screen, R.id.consignee_phone, "5550100");
        type(screen, R.id.consignee_address, "12 Analytical Row");
        type(screen, R.id.consignee_city, "London");
        screen.findViewById(R.id.consignee_country).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        final CountryActivity countries = Robolectric.buildActivity(CountryActivity.class, pick.intent).setup().get();
        final ListView countryList = countries.findViewById(R.id.country_lvcountry);
        TestWait.until(5000, () -> countryList.getAdapter() != null && countryList.getAdapter().getCount() > 0);
        for (int i = 0; i < countryList.getAdapter().getCount(); i++) {
            if ("United States".equals(((LocationBase) countryList.getAdapter().getItem(i)).name)) {
                countryList.performItemClick(countryList.getAdapter().getView(i, null, countryList), i, i);
            }
        }
        shadowOf(screen).receiveResult(pick.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        screen.findViewById(R.id.consignee_save).performClick();
        TestWait.until(5000, () -> screen.address.pAddrId != 0);

        final AddressManagerActivity reopened = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        final ListView list = reopened.findViewById(R.id.address_listview);
        TestWait.until(5000, () -> rows(list) > 0);
        assertEquals(1, rows(list));
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Ada Lovelace", ((TextView) row.findViewById(R.id.receive_user)).getText().toString());
        assertEquals("United States, 12 Analytical Row, London, ", ((TextView) row.findViewById(R.id.consignee_address_set)).getText().toString());
    }

    /** An address's Delete asks first: its Yes deletes the address and its No keeps it. */
    @Test
    public void anAddressIsDeletedByTheYesOfItsQuestion() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final ConsigneeInfo[] deleted = {null};
        AddressManagerAdapter adapter = new AddressManagerAdapter(screen, 4, new AddressManagerAdapter.AddressEditListener() {
            public void onSetDefaultAddress(ConsigneeInfo consignee) {
            }

            public void onDeleteAddress(ConsigneeInfo consignee, int index) {
                deleted[0] = consignee;
            }

            public void onEditAddress(ConsigneeInfo consignee) {
            }
        });
        ConsigneeInfo address = new ConsigneeInfo();
        adapter.setConsignees(new ArrayList<>(Arrays.asList(address)));
        adapter.getView(0, null, new FrameLayout(screen)).findViewById(R.id.address_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Yes", question.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(address, deleted[0]);
    }

    /** Outside China the back-in-stock notice goes by e-mail, so its box asks for an e-mail address, not a phone number. */
    @Test
    public void theStockNoticeByEmailAsksForAnEmail() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().putBoolean("isLogin", true);
        assertTrue(com.raltanor.headportrait.language.control.CountryEcomerceManager.useEmailNotice());
        UIManager.getInstance().requestStockNotice(screen, 1, null);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = findEditText(box.getWindow().getDecorView());
        assertEquals(screen.getString(R.string.e_merchandise_input_email), field.getHint().toString());
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The address picker's Default mark before the default address reads at 4.5:1 or more on the row's white. */
    @Test
    public void thePickersDefaultMarkIsReadable() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AddressManagerAdapter adapter = new AddressManagerAdapter(screen, 1, null);
        ConsigneeInfo address = new ConsigneeInfo();
        address.isDefault = true;
        adapter.setConsignees(new ArrayList<>(Arrays.asList(address)));
        Spanned shown = (Spanned) ((TextView) adapter.getView(0, null, new FrameLayout(screen)).findViewById(R.id.consignee_address_submit)).getText();
        ForegroundColorSpan mark = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
        assertTrue(ColorUtils.calculateContrast(mark.getForegroundColor(), Color.WHITE) >= 4.5);
    }

    /** My Orders' pay button of an order whose payment time ran out reads "Payment timed out" at 4.5:1 or more on the button's grey. */
    @Test
    public void aTimedOutOrdersPayButtonIsReadable() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        com.raltanor.headportrait.set.adapter.AllOrderAdapter adapter = new com.raltanor.headportrait.set.adapter.AllOrderAdapter(screen, null);
        com.raltanor.headportrait.ecommerce.enties.local.OrderInfoTimeout order = new com.raltanor.headportrait.ecommerce.enties.local.OrderInfoTimeout();
        order.orderProductInfo.add(new com.raltanor.headportrait.ecommerce.enties.local.OrderProductInfo());
        adapter.setList(new ArrayList<>(Arrays.asList(order)));
        View row = adapter.getView(0, null, new FrameLayout(screen));
        TextView title = row.findViewById(R.id.payment_title);
        assertEquals(screen.getString(R.string.payment_time_out), title.getText().toString());
        int button = ((android.graphics.drawable.GradientDrawable) row.findViewById(R.id.pay_tv_immediate_payment).getBackground()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), button) >= 4.5);
    }

    /** Puts products in the signed-in user's cart as the product screen does. */
    private static void addToCart(int productId, int count) throws Exception {
        final boolean[] added = {false};
        MCRequestClient.getInstance().createBuilder(NIConstants.AddCartItem).addKeyValue("ProductId", "" + productId)
                .addKeyValue("ProductCount", "" + count).listener(new BaseReqListener<ServerBaseBean>() {
                    @Override
                    public void onSuccess(ServerBaseBean result) {
                        added[0] = true;
                    }
                }).build().startRequest();
        TestWait.until(5000, () -> added[0]);
    }

    /** The cart lists what was put in it with its total, and buying opens the order confirmation for that cart. */
    @Test
    public void theCartListsItsItemsAndBuyingOpensTheOrderConfirmation() throws Exception {
        signIn("cartowner");
        addToCart(601, 2);
        CartListActivity cart = Robolectric.buildActivity(CartListActivity_.class).setup().get();
        final ListView list = cart.findViewById(R.id.cart_list);
        TestWait.until(5000, () -> rows(list) > 0);
        assertEquals(1, rows(list));
        assertTrue(((TextView) cart.findViewById(R.id.cart_total_price_tv)).getText().toString().endsWith("25.00"));

        cart.findViewById(R.id.cart_buy_btn).performClick();
        Intent confirm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertNotNull(confirm.getStringExtra("CART_ID"));
    }

    /** Select all, tapped in a cart opened offline once the network is back (no cart loaded yet), selects nothing. */
    @Test
    public void selectAllBeforeTheCartHasLoadedSelectsNothing() throws Exception {
        signIn("latecart");
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CartListActivity cart = Robolectric.buildActivity(CartListActivity_.class).setup().get();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        cart.findViewById(R.id.cart_selectall_layout).performClick();
        assertFalse(cart.findViewById(R.id.cart_selectall_iv).isSelected());
    }

    /** A cart of two shops' products: the confirmation lists both and totals the whole cart, the amount the payment asks. */
    @Test
    public void theConfirmationOfACartFromTwoShopsListsAllItsProducts() throws Exception {
        signIn("twoshops");
        addToCart(601, 2);
        addToCart(603, 1);
        CartListActivity cart = Robolectric.buildActivity(CartListActivity_.class).setup().get();
        final ListView list = cart.findViewById(R.id.cart_list);
        TestWait.until(5000, () -> rows(list) == 2);
        cart.findViewById(R.id.cart_buy_btn).performClick();
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        final TextView total = confirm.findViewById(R.id.total_price);
        TestWait.until(5000, () -> total.getText().toString().endsWith(".00"));
        assertEquals(2, rows((ListView) confirm.findViewById(R.id.cart_list)));
        assertTrue(total.getText().toString(), total.getText().toString().endsWith("29.00"));
    }

    /** The checkout's choices, made as the address and delivery pickers make them: the saved address, the first delivery method. */
    private static void chooseAddressAndDelivery(String cartId) throws Exception {
        final OrderInfoPreOrder order = new OrderInfoPreOrder();
        order.consignee = new ConsigneeInfo();
        order.consignee.pName = "Grace Hopper";
        order.consignee.pMobileNumber = "5550101";
        order.consignee.pForeignAddress1 = "1 Compiler Way";
        order.consignee.pAddressType = ConsigneeInfo.foreignAddress;
        final boolean[] chosen = {false, false, false};
        RemoteDataManager.getInstance().saveAddress(RuntimeEnvironment.getApplication(), order.consignee, true, new OnSaveConsigneeCallback() {
            @Override
            public void onConsigneeSaved(SaveConsigneeResult result) {
                chosen[0] = true;
            }

            @Override
            public void failed(ServerErrorTypes error) {
            }
        });
        TestWait.until(5000, () -> chosen[0]);
        RemoteDataManager.getInstance().saveConsignee(RuntimeEnvironment.getApplication(), cartId, order, new OnSelConsigneeC() {
            @Override
            public void onConsigneeChosen(OrderInfo info) {
                chosen[1] = true;
            }

            @Override
            public void failed(ServerErrorTypes error) {
            }
        });
        TestWait.until(5000, () -> chosen[1]);
        order.deliveryInfo = new DeliveryInfo();
        order.deliveryInfo.deliveryMethodId = 1;
        RemoteDataManager.getInstance().saveDeliveryMethod(RuntimeEnvironment.getApplication(), cartId, order, new OnSelDeliveryMethodC() {
            @Override
            public void onDeliveryMethodSelected(OrderInfo info) {
                chosen[2] = true;
            }

            @Override
            public void failed(ServerErrorTypes error) {
            }
        });
        TestWait.until(5000, () -> chosen[2]);
    }

    /** Signs in, fills the cart, buys it and chooses the address and delivery; the order confirmation after it, its order loaded. */
    private static OrderConfirmActivity openConfirmation(String buyer) throws Exception {
        signIn(buyer);
        addToCart(603, 3);
        CartListActivity cart = Robolectric.buildActivity(CartListActivity_.class).setup().get();
        final ListView cartList = cart.findViewById(R.id.cart_list);
        TestWait.until(5000, () -> rows(cartList) > 0);
        cart.findViewById(R.id.cart_buy_btn).performClick();
        Intent confirm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        chooseAddressAndDelivery(confirm.getStringExtra("CART_ID"));
        return reopen(confirm);
    }

    private static OrderConfirmActivity reopen(Intent confirm) throws Exception {
        OrderConfirmActivity.currentOrder = null;
        OrderConfirmActivity screen = Robolectric.buildActivity(OrderConfirmActivity.class, confirm).setup().get();
        TestWait.until(5000, () -> OrderConfirmActivity.currentOrder != null);
        return screen;
    }

    /** The screen the tap on the view opened, built. */
    private static <T extends Activity> T openFrom(Activity screen, int id, Class<T> type) {
        screen.findViewById(id).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (open == null) {
            open = shadowOf(screen).getNextStartedActivityForResult().intent;
        }
        assertEquals(type.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(type, open).setup().get();
    }

    /** Signs in, fills the cart and submits the order confirmation for it, as a buyer does; My Orders after it, its order list loaded. */
    private static MyOrderActivity placeOrderAndOpenMyOrders(String buyer) throws Exception {
        OrderConfirmActivity screen = openConfirmation(buyer);
        screen.findViewById(R.id.submit_order).performClick();
        // placed, the order goes on to its payment
        TestWait.until(5000, () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().visible().get();
        final ListView list = orders.findViewById(R.id.all_order_listview);
        TestWait.until(5000, () -> list != null && rows(list) > 0);
        return orders;
    }

    /** An order submitted on the order confirmation is placed at the server and listed by My Orders. */
    @Test
    public void anOrderSubmittedOnTheConfirmationIsListedByMyOrders() throws Exception {
        assertEquals(1, rows((ListView) placeOrderAndOpenMyOrders("buyer").findViewById(R.id.all_order_listview)));
    }

    /** The order confirmation and My Orders get each product's picture at an address they load it from, this machine's server. */
    @Test
    public void theCheckoutAndMyOrdersGetTheProductsPicture() throws Exception {
        ListView list = placeOrderAndOpenMyOrders("pictured").findViewById(R.id.all_order_listview);
        String base = "http://" + System.getProperty("headportrait.server") + "/";
        String checkout = OrderConfirmActivity.currentOrder.orderProductInfo.get(0).ProductionIcon;
        assertTrue(checkout, checkout != null && checkout.startsWith(base) && checkout.endsWith("/res/P603.png"));
        String placed = ((com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo) list.getAdapter().getItem(list.getHeaderViewsCount())).orderProductInfo.get(0).ProductionIcon;
        assertTrue(placed, placed.startsWith(base) && placed.endsWith("/res/P603.png"));
    }

    /** Tapping an order in My Orders opens its detail, which shows the order's number, amount and time from the server. */
    @Test
    public void anOrderTappedInMyOrdersShowsItsDetail() throws Exception {
        ListView list = placeOrderAndOpenMyOrders("detailbuyer").findViewById(R.id.all_order_listview);
        list.performItemClick(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderdetailActivity.class.getName(), open.getComponent().getClassName());
        final OrderdetailActivity detail = Robolectric.buildActivity(OrderdetailActivity.class, open).setup().get();
        final TextView number = detail.findViewById(R.id.order_ID);
        TestWait.until(5000, () -> open.getStringExtra("order_detail_id").equals(number.getText().toString())); // empty until the detail comes
        assertEquals(open.getStringExtra("order_detail_id"), number.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.order_price)).getText().toString().endsWith("12.00"));
        assertTrue(((TextView) detail.findViewById(R.id.order_time)).getText().toString().matches(".*\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")); // a date and time, not milliseconds
    }

    /** Paying an order from My Orders goes through the Me page and My Orders on to the payment, once: My Orders opened again later doesn't start the payment again. */
    @Test
    public void payingFromMyOrdersOpensThePaymentOnce() throws Exception {
        ListView list = placeOrderAndOpenMyOrders("repayer").findViewById(R.id.all_order_listview);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.pay_tv_immediate_payment).performClick();
        Robolectric.buildActivity(PersonalCenterActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
        Robolectric.buildActivity(MyOrderActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
        assertEquals(InnerPaymentActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(MyOrderActivity.class).create();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertTrue(!InnerPaymentActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    /** Buying the cart of a user with two addresses: the confirmation shows the default one, the user picks the other in the address book and submits; the order is placed to it. */
    @Test
    public void anOrderIsPlacedToTheAddressPickedOnTheConfirmation() throws Exception {
        signIn("homeowner");
        server.Store store = AppServer.start(0).store;
        int user = store.first("users", u -> "homeowner".equals(u.getString("userName"))).getIntValue("id");
        store.insert("addresses", new com.alibaba.fastjson.JSONObject().fluentPut("userId", user).fluentPut("ShipName", "At home").fluentPut("AddrType", 2).fluentPut("IsDefault", 1));
        store.insert("addresses", new com.alibaba.fastjson.JSONObject().fluentPut("userId", user).fluentPut("ShipName", "At work").fluentPut("AddrType", 2).fluentPut("IsDefault", 0));
        addToCart(601, 1);
        CartListActivity cart = Robolectric.buildActivity(CartListActivity_.class).setup().get();
        final ListView cartList = cart.findViewById(R.id.cart_list);
        TestWait.until(5000, () -> rows(cartList) > 0);
        OrderConfirmActivity confirm = openFrom(cart, R.id.cart_buy_btn, OrderConfirmActivity.class);
        final TextView consignee = confirm.findViewById(R.id.consignee_name);
        TestWait.until(5000, () -> "At home".equals(consignee.getText().toString()));

        AddressManagerActivity book = openFrom(confirm, R.id.consignee_infor_layout, AddressManagerActivity.class);
        final ListView addresses = book.findViewById(R.id.address_listview);
        TestWait.until(5000, () -> rows(addresses) == 2);
        int work = addresses.getHeaderViewsCount();
        while (!"At work".equals(((ConsigneeInfo) addresses.getAdapter().getItem(work)).pName)) {
            work++;
        }
        addresses.performItemClick(addresses.getAdapter().getView(work, null, addresses), work, work);
        TestWait.until(5000, () -> "At work".equals(consignee.getText().toString()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the lock a tap on the screen sets
        confirm.findViewById(R.id.submit_order).performClick();
        TestWait.until(5000, () -> store.first("orders", o -> o.getIntValue("userId") == user) != null);
        assertEquals("At work", store.first("orders", o -> o.getIntValue("userId") == user).getString("ShipName"));
    }

    /** The bean mall lists the picture packs offered for beans, three to a row. */
    @Test
    public void theBeanMallListsItsOffers() throws Exception {
        BeanMallActivity mall = Robolectric.buildActivity(BeanMallActivity.class).setup().get();
        final ListView list = mall.findViewById(R.id.bean_mall_activity_listview);
        TestWait.until(5000, () -> rows(list) > 0);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        View first = row.findViewById(R.id.bean_mall_activity_list_item_layout_0);
        View second = row.findViewById(R.id.bean_mall_activity_list_item_layout_1);
        assertEquals(new HashSet<>(Arrays.asList("Summer pack", "Party pack")), new HashSet<>(Arrays.asList(
                ((TextView) first.findViewById(R.id.md_detail_title)).getText().toString(), ((TextView) second.findViewById(R.id.md_detail_title)).getText().toString())));
    }

    /** The bean mall's button to the packs the user bought says so. */
    @Test
    public void theBeanMallsPurchasedButtonIsNamed() throws Exception {
        signIn("beanbuyer");
        BeanMallActivity mall = Robolectric.buildActivity(BeanMallActivity.class).setup().get();
        assertEquals(mall.getString(R.string.Purchased), ((TextView) mall.findViewById(R.id.md_purchased)).getText().toString());
    }

    /** The bean mall's detail of an offer shows that offer, its artist and its price in beans. */
    @Test
    public void theBeanMallsDetailShowsTheOffer() throws Exception {
        BeanMallActivity mall = Robolectric.buildActivity(BeanMallActivity.class).setup().get();
        final ListView list = mall.findViewById(R.id.bean_mall_activity_listview);
        TestWait.until(5000, () -> rows(list) > 0);
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.bean_mall_activity_list_item_layout_0);
        String name = ((TextView) first.findViewById(R.id.md_detail_title)).getText().toString();
        Intent open = new Intent(mall, BeanDetailActivity.class).putExtra("Products_index", 0); // as a tap on the first cell opens it
        final BeanDetailActivity detail = Robolectric.buildActivity(BeanDetailActivity.class, open).setup().get();
        final TextView title = detail.findViewById(R.id.md_detail_title);
        TestWait.until(5000, () -> name.equals(title.getText().toString()));
        assertEquals(name.equals("Summer pack") ? "30" : "50", ((TextView) detail.findViewById(R.id.md_detail_purchase)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.md_detail_author)).getText().toString().endsWith(name.equals("Summer pack") ? "Mia Lopez" : "Tom Berg"));
    }

    /** Customer service, with nobody on duty, sends the user to leave a message, which is sent and acknowledged. */
    @Test
    public void customerServiceOffDutyTakesAMessage() throws Exception {
        signIn("asker");
        Robolectric.buildActivity(CustomerServiceConversationActivity.class).setup().get();
        final Intent[] leave = {null};
        TestWait.until(5000, () -> (leave[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LeaveMessageActivity.class.getName(), leave[0].getComponent().getClassName());

        LeaveMessageActivity screen = Robolectric.buildActivity(LeaveMessageActivity.class, leave[0]).setup().get();
        type(screen, R.id.leave_message_editText, "Where is my mug?");
        type(screen, R.id.leave_message_phone_editText, "asker@example.com");
        screen.findViewById(R.id.leave_message_submit).performClick();
        final String sent = screen.getString(R.string.e_fd_upload_success);
        TestWait.until(5000, () -> shownToast(sent));
    }

    /** A letter typed at the end of a full message is dropped again, and the cursor stays at the end. */
    @Test
    public void aLetterPastTheMessageLimitIsDropped() {
        LeaveMessageActivity screen = Robolectric.buildActivity(LeaveMessageActivity.class).setup().get();
        EditText message = screen.findViewById(R.id.leave_message_editText);
        String full = new String(new char[1000]).replace('\0', 'a');
        message.setText(full);
        message.setSelection(full.length());

        message.getText().append("b");

        assertEquals(full, message.getText().toString());
        assertEquals(full.length(), message.getSelectionStart());
    }

    /** An order sent by e-mail from its send screen (as the order lists open it) is accepted by the server and the screen says it was sent. */
    @Test
    public void anOrderIsSentByEmail() throws Exception {
        ListView list = placeOrderAndOpenMyOrders("mailer").findViewById(R.id.all_order_listview);
        list.performItemClick(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), list.getHeaderViewsCount(), 0);
        String orderId = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("order_detail_id");

        Intent send = new Intent(RuntimeEnvironment.getApplication(), OrderSendEmailActivity.class).putExtra("order_detail_id", orderId);
        OrderSendEmailActivity screen = Robolectric.buildActivity(OrderSendEmailActivity.class, send).setup().get();
        type(screen, R.id.input_email, "mailer@example.com");
        screen.findViewById(R.id.submit_email).performClick();
        final TextView tip = screen.findViewById(R.id.email_tip);
        final String sent = screen.getString(R.string.shop_myorders_sendemailconfirmation_emailsent_notice);
        TestWait.until(5000, () -> sent.equals(tip.getText().toString()));
    }

    /** The product list offered for a comic shows the shop's products from the server. */
    @Test
    public void theProductListShowsTheShopsProducts() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProductListClientActivity.class)
                .putExtra("intent_resourceid", "C0120").putExtra("intent_resourcename", "C0120").putExtra("intent_entryType", "IntentFromSavePage");
        ProductListClientActivity screen = Robolectric.buildActivity(ProductListClientActivity.class, open).setup().get();
        final RecyclerView grid = screen.findViewById(R.id.recycler_view);
        TestWait.until(5000, () -> grid.getAdapter().getItemCount() > 0);
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    /** The shop's introduction page is fetched from this machine's server, named by the setting, not from the address in the code. */
    @Test
    public void theShopIntroductionComesFromTheServerSetting() {
        ShopLegalizeIntroActivity screen = Robolectric.buildActivity(ShopLegalizeIntroActivity.class).setup().get();
        String page = shadowOf((WebView) screen.findViewById(R.id.content_web)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://" + System.getProperty("headportrait.server") + "/") && page.contains("/Page/Welcome.html?ver="));
    }

    /** Loading more past the end of My Orders (a tap on the list's footer, as the list loads more) adds no row. */
    @Test
    public void myOrdersAddsNoRowWhenLoadingPastTheEnd() throws Exception {
        final XListViewWithImage list = placeOrderAndOpenMyOrders("pager").findViewById(R.id.all_order_listview);
        for (int i = 0; i < 2; i++) {
            list.getFootView().performClick();
            TestWait.until(5000, () -> list.getFootView().getState() == 0);
        }
        assertEquals(1, rows(list));
    }

    /** My Orders' to-pay tab asks the server for the orders waiting for payment: the unpaid order is there. */
    @Test
    public void anUnpaidOrderIsListedUnderToPay() throws Exception {
        MyOrderActivity orders = placeOrderAndOpenMyOrders("payer");
        ((ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(1); // the user turns to the to-pay tab
        final ListView toPay = orders.findViewById(R.id.payment_listview);
        TestWait.until(5000, () -> toPay != null && rows(toPay) > 0);
        assertEquals(1, rows(toPay));
    }

    /** Me's to-pay count holds only what My Orders lists under To pay: a credit pack's payment order (e_product_payment) is no shop order. */
    @Test
    public void aCreditPacksPaymentOrderIsNotCountedAsToPay() throws Exception {
        signIn("packbuyer");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] placed = {false};
        PaymentUtil.requestPayment(screen, "credit_100", 103, null, null, new PaymentUtil.OnCallback() {
            @Override
            public void onError(ServerErrorTypes errType) {
            }

            @Override
            public void onOrderSubmitted(SubmitVirtualOrderResponse response) {
                placed[0] = true;
            }
        });
        TestWait.until(5000, () -> placed[0]);
        final OrderCountSummary[] counted = {null};
        RemoteDataManager.getInstance().getOrderCount(screen, new OnGetOrderCountCallback() {
            @Override
            public void success(OrderCountSummary summary) {
                counted[0] = summary;
            }

            @Override
            public void failed(ServerErrorTypes error) {
            }
        });
        TestWait.until(5000, () -> counted[0] != null);
        assertEquals(0, counted[0].getWaitPayCount());
    }

    /** An address without its street is not saved: the screen asks for the missing parts. */
    @Test
    public void anIncompleteAddressIsNotSaved() throws Exception {
        CreateDeliveryAddress screen = Robolectric.buildActivity(CreateDeliveryAddress.class).setup().get();
        type(screen, R.id.consignee_name, "Hasty Harry");
        type(screen, R.id.consignee_phone, "5550102");
        screen.findViewById(R.id.consignee_save).performClick();
        assertTrue(shownToast(screen.getString(R.string.e_address_incomplete)));
        assertEquals(0, screen.address.pAddrId);
    }
    /** The delivery time picked on the delivery screen is saved at the server for the order: the confirmation, loaded again, has it. */
    @Test
    public void theDeliveryTimePickedIsSavedForTheOrder() throws Exception {
        OrderConfirmActivity confirm = openConfirmation("deliveree");
        DeliveryMethodActivity screen = openFrom(confirm, R.id.delivery_method_layout, DeliveryMethodActivity.class);
        final TextView method = screen.findViewById(R.id.delivery_method);
        TestWait.until(5000, () -> "Standard".equals(method.getText().toString()));
        screen.findViewById(R.id.delivery_time_selector).performClick();
        TestWait.until(5000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        AlertDialog times = (AlertDialog) ShadowDialog.getLatestDialog();
        times.getListView().performItemClick(null, 1, 1);
        times.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Weekdays only", ((TextView) screen.findViewById(R.id.delivery_time_selector)).getText().toString());
        screen.findViewById(R.id.delivery_ok).performClick();
        final TextView shown = confirm.findViewById(R.id.delivery_time); // as the server has it now
        TestWait.until(5000, () -> "Weekdays only".equals(shown.getText().toString()));
        assertEquals("Standard", ((TextView) confirm.findViewById(R.id.delivery_method)).getText().toString());
    }

    /** The invoice content and title chosen on the invoice screen are saved at the server for the cart's order, which keeps its two items. */
    @Test
    public void theInvoiceChosenIsSavedForTheOrder() throws Exception {
        signIn("invoicee");
        addToCart(601, 1);
        addToCart(602, 1);
        CartListActivity cart = Robolectric.buildActivity(CartListActivity_.class).setup().get();
        final ListView cartList = cart.findViewById(R.id.cart_list);
        TestWait.until(5000, () -> rows(cartList) == 2);
        OrderConfirmActivity.currentOrder = null;
        OrderConfirmActivity confirm = openFrom(cart, R.id.cart_buy_btn, OrderConfirmActivity.class);
        TestWait.until(5000, () -> OrderConfirmActivity.currentOrder != null);
        InvoiceInfoActivity screen = openFrom(confirm, R.id.invoice_info_layout, InvoiceInfoActivity.class);
        final ListView contents = screen.findViewById(R.id.invoice_content_list);
        TestWait.until(5000, () -> contents.getAdapter().getCount() == 2);
        contents.performItemClick(null, 1, 1);
        type(screen, R.id.invoice_title, "Analytical Engines Ltd");
        screen.findViewById(R.id.save_invoice_info).performClick();
        final TextView title = confirm.findViewById(R.id.invoice_title_tag); // as the server has it now
        TestWait.until(5000, () -> "Analytical Engines Ltd".equals(title.getText().toString()));
        assertEquals("Details", ((TextView) confirm.findViewById(R.id.invoice_info)).getText().toString());
        assertEquals(2, rows((ListView) confirm.findViewById(R.id.cart_list)));
    }

    /** A coupon code the user doesn't hold is refused by the server, and the coupon screen says so and stays open. */
    @Test
    public void aCouponTheUserDoesNotHoldIsRefused() throws Exception {
        OrderConfirmActivity confirm = openConfirmation("couponer");
        ChooseQuanActivity screen = openFrom(confirm, R.id.tv_choice, ChooseQuanActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyview).getVisibility()); // the server offers none
        type(screen, R.id.coupon_edit, "FREEMUG");
        screen.findViewById(R.id.coupon_submit).performClick();
        final TextView error = screen.findViewById(R.id.tv_error_msg);
        TestWait.until(5000, () -> error.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.e_coupon_invalid), error.getText().toString());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /** A coupon code the user holds is accepted for the order: the order screen shows it and its deduction, and the order is placed at the amount less it. */
    @Test
    public void aCouponTheUserHoldsIsAccepted() throws Exception {
        OrderConfirmActivity confirm = openConfirmation("saver");
        server.Store store = AppServer.start(0).store;
        int user = store.first("users", u -> "saver".equals(u.getString("userName"))).getIntValue("id");
        store.insert("coupons", new com.alibaba.fastjson.JSONObject().fluentPut("userId", user).fluentPut("CouponCode", "MUG10")
                .fluentPut("CouponName", "Five off mugs").fluentPut("FaceValue", 5).fluentPut("DiscountType", 1));
        ChooseQuanActivity screen = openFrom(confirm, R.id.tv_choice, ChooseQuanActivity.class);
        ChooseQuanActivity.orderInfo = null;
        type(screen, R.id.coupon_edit, "MUG10");
        screen.findViewById(R.id.coupon_submit).performClick();
        TestWait.until(5000, () -> shadowOf(screen).getResultCode() == Activity.RESULT_OK);
        assertEquals("MUG10", ChooseQuanActivity.orderInfo.Orders.get(0).CouponNumber);
        shadowOf(confirm).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
        final TextView total = confirm.findViewById(R.id.total_price);
        TestWait.until(5000, () -> total.getText().toString().endsWith("7.00")); // 12.00 less 5.00
        assertTrue(((TextView) confirm.findViewById(R.id.privage_price)).getText().toString().endsWith("5.00"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the lock a tap on the screen sets
        confirm.findViewById(R.id.submit_order).performClick();
        TestWait.until(5000, () -> store.first("orders", o -> o.getIntValue("userId") == user) != null);
        assertEquals(0, new java.math.BigDecimal("7.00").compareTo(store.first("orders", o -> o.getIntValue("userId") == user).getBigDecimal("PayableAmount")));
    }

    /** An address the shop can't deliver to offers the address-by-mail page, which comes from this machine's server with the country and the user. */
    @Test
    public void theAddressByMailPageNamesTheCountry() throws Exception {
        signIn("faraway");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddressEmailActivity.class)
                .putExtra(AddressEmailActivity.COUNTRY_ID_KEY, "44").putExtra(AddressEmailActivity.COUNTRY_NAME_KEY, "Atlantis");
        AddressEmailActivity screen = Robolectric.buildActivity(AddressEmailActivity.class, open).setup().get();
        String page = shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://" + System.getProperty("headportrait.server") + "/") && page.contains("&CountryId=44&Country=Atlantis")
                && !page.contains("Token=&") && !page.contains("Token=null"));
    }

    /** Back after a link followed on the address-by-mail page returns to that page rather than closing it. */
    @Test
    public void backFromAFollowedLinkReturnsToTheAddressByMailPage() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddressEmailActivity.class)
                .putExtra(AddressEmailActivity.COUNTRY_ID_KEY, "44").putExtra(AddressEmailActivity.COUNTRY_NAME_KEY, "Atlantis");
        AddressEmailActivity screen = Robolectric.buildActivity(AddressEmailActivity.class, open).setup().get();
        WebView web = screen.findViewById(R.id.webView);
        String start = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://" + System.getProperty("headportrait.server") + "/shop.example/help");
        screen.onBackPressed();
        assertEquals(start, shadowOf(web).getLastLoadedUrl());
    }

    /** An order's appraisal, rated and written as the order lists open it, is posted to the server and the thanks screen follows. */
    @Test
    public void anAppraisalIsPostedAndThanked() throws Exception {
        signIn("appraiser");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppraisalActivity.class).putExtra("eva_order_id", "1")
                .putExtra("eva_order_pro_id", "601").putExtra("eva_order_pro_name", "Cartoon mug").putExtra("eva_order_pro_price", "12.5")
                .putExtra("eva_order_pro_number", "1").putExtra("eva_order_currency_code", "USD");
        AppraisalActivity screen = Robolectric.buildActivity(AppraisalActivity.class, open).setup().get();
        type(screen, R.id.sendmessage_editmessagetext, "Sturdy mug, bright print");
        screen.findViewById(R.id.e_merchandise_buy_buy).performClick();
        final Intent[] next = {null};
        TestWait.until(5000, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(AppraisalFinishActivity.class.getName(), next[0].getComponent().getClassName());
        Robolectric.buildActivity(AppraisalFinishActivity.class, next[0]).setup();
    }

    /** The collect list shows its rows; a row's more button opens the collect sheet at the bottom. */
    @Test
    public void theCollectListOffersItsSheet() {
        CollectActivity screen = Robolectric.buildActivity(CollectActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.collect_listview);
        assertTrue(rows(list) > 0);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.c_other).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CollectDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Gravity.BOTTOM, ShadowDialog.getLatestDialog().getWindow().getAttributes().gravity);
    }

    /** The product screen, opened from the home page's recommendation, loads the product and its comic from the server (what follows needs a rendered head). */
    @Test
    public void theProductScreenLoadsItsProduct() throws Exception {
        synchronized (RenderUtil.class) { // the render thread waits for its (refused) handshake meanwhile
            theProductScreenLoads();
        }
    }

    /** The product screen as the home page's recommendation opens it. */
    private static CustomProductActivity openProduct(String id) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CustomProductActivity.class)
                .putExtra("intent_recommendid", id).putExtra("intent_entryType", "IntentFromHomePage");
        return Robolectric.buildActivity(CustomProductActivity.class, open).setup().get();
    }

    private void theProductScreenLoads() throws Exception {
        final CustomProductActivity screen = openProduct("602");
        TestWait.until(5000, () -> screen.product != null);
        assertEquals("Emoticon T-shirt", screen.product.ProductName);
        // the product's comic, from the resource data, is the banner that Buy and the cart read
        TestWait.until(5000, () -> screen.detailInfos != null && !screen.detailInfos.isEmpty());
        assertEquals("C0121", screen.detailInfos.get(0).mBannerBean.resId);
    }

    /** The product screen shows the product's description picture between its banner and the recommendations. */
    @Test
    public void theProductScreenShowsItsDescription() throws Exception {
        synchronized (RenderUtil.class) {
            final CustomProductActivity screen = openProduct("601");
            final RecyclerView detail = screen.findViewById(R.id.e_custom_merchandise_activity_recyclerview);
            TestWait.until(5000, () -> detail.getAdapter() != null && detail.getAdapter().getItemCount() > 0);
            assertEquals(3, detail.getAdapter().getItemCount()); // the banner, the description, the recommendations
        }
    }

    /** The product screen's choice sheet takes Add to cart (it closes, on to the add) and Buy now (the product goes to the purchase as itself). */
    @Test
    public void theProductsChoiceGoesOnToTheCartAndTheBuy() throws Exception {
        signIn("chooser");
        synchronized (RenderUtil.class) {
            final CustomProductActivity screen = openProduct("602");
            TestWait.until(5000, () -> screen.detailInfos != null && !screen.detailInfos.isEmpty());
            screen.findViewById(R.id.e_merchandise_bottom_made_goods).performClick();
            android.app.Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(R.id.merchandise_info_add_cart).performClick();
            assertTrue(!sheet.isShowing());
            screen.findViewById(R.id.e_merchandise_bottom_made_goods).performClick();
            sheet.findViewById(R.id.merchandise_info_buy).performClick();
            assertEquals(602, screen.product.SkuSelectBean.ProductId);
        }
    }

    /** The choice sheet, opened and closed on a product, shows the recommendation tapped after it and buys it. */
    @Test
    public void theProductsChoiceFollowsARecommendation() throws Exception {
        signIn("follower");
        synchronized (RenderUtil.class) {
            final CustomProductActivity screen = openProduct("602");
            final RecyclerView detail = screen.findViewById(R.id.e_custom_merchandise_activity_recyclerview);
            TestWait.until(5000, () -> detail.getAdapter().getItemCount() == 3);
            screen.findViewById(R.id.e_merchandise_bottom_made_goods).performClick();
            ShadowDialog.getLatestDialog().dismiss();
            detail.scrollToPosition(2);
            shadowOf(Looper.getMainLooper()).idle();
            ((android.widget.GridView) detail.findViewHolderForAdapterPosition(2).itemView
                    .findViewById(R.id.e_custom_merchandise_recyclerview_recommend_product)).performItemClick(null, 2, 0); // the Sticker sheet, 603
            TestWait.until(5000, () -> screen.product.ProductId == 603);
            screen.findViewById(R.id.e_merchandise_bottom_made_goods).performClick();
            android.app.Dialog sheet = ShadowDialog.getLatestDialog();
            assertEquals("Sticker sheet", ((TextView) sheet.findViewById(R.id.merchandise_info_name)).getText().toString());
            assertEquals("US$4.00", ((TextView) sheet.findViewById(R.id.merchandise_info_price)).getText().toString());
            sheet.findViewById(R.id.merchandise_info_buy).performClick();
            assertEquals(603, screen.product.SkuSelectBean.ProductId);
        }
    }

    /** The choice sheet of a sold-out product asks for the back-in-stock notice of that product, by the e-mail typed in its box. */
    @Test
    public void aSoldOutProductsSheetAsksForItsOwnStockNotice() throws Exception {
        signIn("waiter");
        final AppServer server = AppServer.start(0);
        com.alibaba.fastjson.JSONObject shirt = server.store.cat("products").stream().filter(p -> p.getIntValue("id") == 602).findFirst().get();
        int stock = shirt.getIntValue("stock");
        shirt.put("stock", 0);
        try {
            synchronized (RenderUtil.class) {
                final CustomProductActivity screen = openProduct("602");
                TestWait.until(5000, () -> screen.detailInfos != null && !screen.detailInfos.isEmpty());
                screen.findViewById(R.id.e_merchandise_bottom_made_goods).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.merchandise_info_buy).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
                findEditText(box.getWindow().getDecorView()).setText("waiter@example.org");
                box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        } finally {
            shirt.put("stock", stock);
        }
        final com.alibaba.fastjson.JSONObject[] notice = {null};
        TestWait.until(5000, () -> (notice[0] = server.store.first("notices", n -> "waiter@example.org".equals(n.getString("Email")))) != null);
        assertEquals(602, notice[0].getIntValue("ProductId"));
    }

    /** The product screen rebuilds its detail when the dressing broadcasts that the head changed, and not on a broadcast without the change. */
    @Test
    public void theProductScreenRebuildsWhenTheHeadChanged() throws Exception {
        synchronized (RenderUtil.class) {
            theProductScreenRebuilds();
        }
    }

    private void theProductScreenRebuilds() throws Exception {
        final CustomProductActivity screen = openProduct("601");
        TestWait.until(5000, () -> screen.product != null);
        final RecyclerView detail = screen.findViewById(R.id.e_custom_merchandise_activity_recyclerview);
        final RecyclerView.Adapter shown = detail.getAdapter();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("Action_HeadChangeBroadCastReciver"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown == detail.getAdapter());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("Action_HeadChangeBroadCastReciver").putExtra("isHeadChanged", true));
        TestWait.until(5000, () -> shown != detail.getAdapter());
    }
    /** My Orders' to-ship, to-receive and to-appraise tabs each ask the server and show their empty page while the only order awaits payment. */
    @Test
    public void theLaterOrderTabsAreEmptyWhileTheOrderIsUnpaid() throws Exception {
        MyOrderActivity orders = placeOrderAndOpenMyOrders("waiter");
        for (final Class<?> tab : Arrays.asList(ShipFragment.class, ReceiveFragment.class, EvaluateFragment.class)) {
            ((ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(2 + Arrays.asList(ShipFragment.class, ReceiveFragment.class, EvaluateFragment.class).indexOf(tab));
            final Fragment page = orders.getSupportFragmentManager().getFragments().stream().filter(tab::isInstance).findFirst().get();
            TestWait.until(5000, () -> page.getView() != null && page.getView().findViewById(R.id.inclue_empty).getVisibility() == View.VISIBLE);
        }
    }

    /** The logistics of an order not yet sent (as My Orders opens them) show the product and that there is no tracking yet. */
    @Test
    public void theLogisticsOfAnUnsentOrderShowNoneYet() throws Exception {
        ListView list = placeOrderAndOpenMyOrders("tracker").findViewById(R.id.all_order_listview);
        list.performItemClick(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), list.getHeaderViewsCount(), 0);
        String orderId = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("order_detail_id");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CheckOrderActivity.class).putExtra("order_id", orderId)
                .putExtra("order_pro_name", "Sticker sheet").putExtra("order_pro_price", "4").putExtra("order_pro_number", "3").putExtra("order_currency_code", "USD");
        final CheckOrderActivity screen = Robolectric.buildActivity(CheckOrderActivity.class, open).setup().get();
        final TextView number = screen.findViewById(R.id.express_ID_number);
        TestWait.until(5000, () -> screen.getString(R.string.express_info_number_empty).equals(number.getText().toString()));
        assertEquals("Sticker sheet", ((TextView) screen.findViewById(R.id.production_name)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.express_info_exist).getVisibility());
    }

    /** The tracking rows of a sent order read at 4.5:1 or more on the page's white: the newest in its orange, the older ones in grey. */
    @Test
    public void theTrackingRowsAreReadable() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CheckOrderActivity.class).putExtra("order_id", "1")
                .putExtra("order_pro_name", "Sticker sheet").putExtra("order_pro_price", "4").putExtra("order_pro_number", "3").putExtra("order_currency_code", "USD");
        CheckOrderActivity screen = Robolectric.buildActivity(CheckOrderActivity.class, open).setup().get();
        LogisticsCheck check = new LogisticsCheck();
        for (String place : Arrays.asList("Handed to the courier", "At the sorting centre", "Out for delivery")) {
            LogisticsDetail detail = new LogisticsDetail();
            detail.sendDesc = place;
            detail.acceptTime = "2026-12-19 10:00";
            check.logisticsDetail.add(0, detail);
        }
        java.lang.reflect.Method add = CheckOrderActivity.class.getDeclaredMethod("dynamicAddExprssInfo", LogisticsCheck.class);
        add.setAccessible(true);
        add.invoke(screen, check);
        ViewGroup rows = screen.findViewById(R.id.check_order_express);
        int newest = ((TextView) rows.getChildAt(rows.getChildCount() - 3).findViewById(R.id.express_address)).getCurrentTextColor();
        for (int i = rows.getChildCount() - 3; i < rows.getChildCount(); i++) {
            for (int id : new int[]{R.id.express_address, R.id.express_time}) {
                assertTrue(ColorUtils.calculateContrast(((TextView) rows.getChildAt(i).findViewById(id)).getCurrentTextColor(), Color.WHITE) >= 4.5);
            }
        }
        assertNotEquals(newest, ((TextView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.express_address)).getCurrentTextColor());
    }

    /** Offline, the tracking page opens and shows its Retry view instead of closing the app. */
    @Test
    public void theTrackingPageOfflineShowsItsRetry() throws Exception {
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), CheckOrderActivity.class).putExtra("order_id", "1");
            CheckOrderActivity screen = Robolectric.buildActivity(CheckOrderActivity.class, open).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(online);
        }
    }

    /** "I have paid" on the payment confirmation asks the server for a while; the order stays unpaid, so the screen says payment isn't complete. */
    @Test
    public void anUnpaidOrderIsNotConfirmedAsPaid() throws Exception {
        ListView list = placeOrderAndOpenMyOrders("hopeful").findViewById(R.id.all_order_listview);
        list.performItemClick(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), list.getHeaderViewsCount(), 0);
        String orderId = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("order_detail_id");
        final boolean[] paid = {false};
        ConfirmPayActivity.setCompletedListener(new ConfirmPayActivity.CompletedPayListener() {
            @Override
            public void onPaymentCompleted() {
                paid[0] = true;
            }

            @Override
            public void onContinuePay() {
            }
        });
        ConfirmPayActivity screen = Robolectric.buildActivity(ConfirmPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmPayActivity.class).putExtra("order_id", orderId)).setup().get();
        Thread.sleep(1600); // the screen takes no tap in its first moments
        screen.findViewById(R.id.completed_pay).performClick();
        final String notYet = screen.getString(R.string.shop_product_productpage_purchase_payment_paymentnotcompletedyet);
        Thread.sleep(5100); // it asks again for five seconds
        TestWait.until(5000, () -> shownToast(notYet));
        assertTrue(!paid[0]);
    }

    /** A placed order paid with PayPal (the one platform of a US$ order) opens PayPal's payment screen, which binds its service. */
    @Test
    public void payingAnOrderWithPayPalOpensItsScreen() throws Exception {
        OrderConfirmActivity confirm = openConfirmation("palpayer");
        UIManager.getInstance().prePayInfo = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the lock a tap on the screen sets
        confirm.findViewById(R.id.submit_order).performClick();
        TestWait.until(5000, () -> UIManager.getInstance().prePayInfo != null);
        InnerPaymentActivity pay = Robolectric.buildActivity(InnerPaymentActivity.class).setup().get();
        shadowOf(pay).clearNextStartedActivities(); // the order lists the placed order opened
        ((ListView) pay.findViewById(R.id.payment_lists)).performItemClick(null, 0, 0);
        pay.findViewById(R.id.pay_button).performClick();
        TestWait.until(5000, () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Intent open = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(PaymentActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle(); // its service bound
    }

    private static boolean shownToast(String text) {
        return TestToasts.said(R.id.community_notification_message).contains(text);
    }

    /** The order check asks the server about the order and goes on to the product screen. */
    @Test
    public void theOrderCheckGoesOnToTheProduct() throws Exception {
        OrderCheckActivity screen = Robolectric.buildActivity(OrderCheckActivity.class).setup().get();
        screen.findViewById(R.id.order_create_consignee_confirm_btn).performClick();
        final Intent[] next = {null};
        TestWait.until(5000, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(CustomProductActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** The older order-creation pages (address choice, invoice information, consignee) open on their forms. */
    @Test
    public void theOlderOrderCreationPagesOpen() {
        for (Class<? extends Activity> page : Arrays.asList(DeleveryAddressSelActivity.class, InvoiceInformationActivity.class, OrderCreateConsigneeActivity.class)) {
            Activity screen = Robolectric.buildActivity(page).setup().get();
            assertTrue(page.getName(), ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0);
        }
    }

    /** The credit payment's coupon list shows the coupons it is given; a tapped one goes back as the choice. */
    @Test
    public void aVirtualCouponTappedIsChosen() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChooseQuanVirtualActivity.class)
                .putExtra(ChooseQuanVirtualActivity.EXTRA_DATA_JSON, "[{\"CouponCode\":\"A1\",\"CouponName\":\"Welcome\",\"FaceValue\":2},{\"CouponCode\":\"B2\",\"CouponName\":\"Birthday\",\"FaceValue\":5.5}]")
                .putExtra(ChooseQuanVirtualActivity.EXTRA_NOW_QUAN_INDEX, -1);
        ChooseQuanVirtualActivity screen = Robolectric.buildActivity(ChooseQuanVirtualActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.cqva_quan_recycler);
        shadowOf(Looper.getMainLooper()).idle();
        View second = list.findViewHolderForAdapterPosition(1).itemView; // the second row, as the list shows it
        assertEquals("5", ((TextView) second.findViewById(R.id.tv_discount)).getText().toString());
        second.findViewById(R.id.all_layout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra(ChooseQuanVirtualActivity.EXTRA_DATA_LIST_INDEX, -2));
    }

    /** The custom-made page shows the shop's product list for the comic, from this machine's server. */
    @Test
    public void theCustomMadePageListsProductsForTheComic() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CustomMadeActivity.class).putExtra("intent_resourceid", "C0120");
        CustomMadeActivity screen = Robolectric.buildActivity(CustomMadeActivity.class, open).setup().get();
        String page = shadowOf((WebView) screen.findViewById(R.id.weblayout)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://" + System.getProperty("headportrait.server") + "/") && page.endsWith("code=C0120"));
    }
    /** The emoticon's payment choice opened without its price list closes. */
    @Test
    public void thePaymentChoiceWithoutItsPriceListCloses() {
        PaymentVirtualNewActivity screen = Robolectric.buildActivity(PaymentVirtualNewActivity.class).create().get();
        assertTrue(screen.isFinishing());
    }
    /** The emoticon's payment choice shows the money price; Google Play, the one money platform outside China, isn't offered without its store item, so nothing is paid. */
    @Test
    public void payingWithMoneyNeedsTheStoresItem() {
        Object[] chosen = new Object[1];
        PaymentVirtualNewActivity.paymentListener = new PaymentVirtualNewActivity.OnChoosePaymentListener() {
            @Override
            public void onPaymentChosen(PaymentPlat plat) {
                chosen[0] = plat;
            }

            @Override
            public void onCreditCouponChosen(String couponCode) {
                chosen[0] = couponCode;
            }
        };
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PaymentVirtualNewActivity.class).putExtra("PARAM_JSON",
                "{\"PriceList\":[{\"unitCode\":\"USD\",\"UserType\":\"normal\",\"price\":1.99},{\"unitCode\":\"MMC\",\"UserType\":\"normal\",\"price\":100}]}");
        PaymentVirtualNewActivity screen = Robolectric.buildActivity(PaymentVirtualNewActivity.class, open).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.e_pay_total_str)).getText().toString().endsWith("1.99"));
        screen.findViewById(R.id.e_pay_total_layout).performClick(); // the money card opens
        shadowOf(Looper.getMainLooper()).idle();
        ListView platforms = screen.findViewById(R.id.e_payment_list);
        platforms.performItemClick(platforms.getChildAt(0), 0, platforms.getItemIdAtPosition(0)); // its first row, tapped
        screen.findViewById(R.id.e_pay_confirm).performClick();
        assertTrue(shownToast(screen.getString(R.string.emoticons_purchase_notavailableinregion)));
        assertNull(chosen[0]);
    }

    /** Turned (recreated), the emoticon's payment choice keeps its caller's listener for confirm. */
    @Test
    public void theTurnedPaymentChoiceKeepsItsListener() {
        PaymentVirtualNewActivity.OnChoosePaymentListener listener = new PaymentVirtualNewActivity.OnChoosePaymentListener() {
            @Override
            public void onPaymentChosen(PaymentPlat plat) {
            }

            @Override
            public void onCreditCouponChosen(String couponCode) {
            }
        };
        PaymentVirtualNewActivity.paymentListener = listener;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PaymentVirtualNewActivity.class).putExtra("PARAM_JSON",
                "{\"PriceList\":[{\"unitCode\":\"USD\",\"UserType\":\"normal\",\"price\":1.99},{\"unitCode\":\"MMC\",\"UserType\":\"normal\",\"price\":100}]}");
        Robolectric.buildActivity(PaymentVirtualNewActivity.class, open).setup().recreate();
        assertSame(listener, PaymentVirtualNewActivity.paymentListener);
    }

    /** A custom product's picture that can't be read is reported to the upload's caller as failed, so it stops waiting. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are decoded as on a device
    public void anUnreadablePictureFailsItsUpload() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        java.io.File notAPicture = new java.io.File(screen.getFilesDir(), "product.png");
        java.nio.file.Files.write(notAPicture.toPath(), "not a picture".getBytes());
        final ServerErrorTypes[] failed = {null};
        EUtil.uploadAnimation(screen, notAPicture.getPath(), "cartoon", "data", 1, new OnUploadAnimCallback() {
            @Override
            public void failed(ServerErrorTypes error) {
                failed[0] = error;
            }
        });
        TestWait.until(5000, () -> failed[0] != null);
    }

    /** A shop button built in code shows the text put in it. */
    @Test
    public void aSelButtonShowsItsText() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SelButton button = new SelButton(screen) { };
        TextView text = new TextView(screen);
        text.setText("Size M");
        button.addView(text);
        screen.setContentView(button);
        assertTrue(text.isShown());
    }
}
