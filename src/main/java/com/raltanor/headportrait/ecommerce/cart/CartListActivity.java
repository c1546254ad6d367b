/*
 * Shows the user's shopping cart from the server and lets them check items for purchase, change
 * quantities and remove items. onStart fetches the cart. The check, remove and change-count
 * requests each answer with a full GetCartResp, which showCart renders: it leaves edit mode and
 * replaces the adapter's items. The list has two selection models: in normal mode a tap changes
 * the item's Checked flag on the server, while in edit mode taps only collect items in
 * selectedItems for removal. The adapter reads editMode and selectedItems through the
 * CartListListener callbacks, and every request except the first fetch reads cartResp.CartId.
 */
package com.raltanor.headportrait.ecommerce.cart;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.SetEcommerceUtil;
import com.raltanor.headportrait.ecommerce.cart.rpc.CartItem;
import com.raltanor.headportrait.ecommerce.cart.rpc.GetCartResp;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.ecommerce.operators.UIManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.set.util.HtmlUtils;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
public class CartListActivity extends BaseActivity {
    @ViewById
    View guestNoticeLayout;
    @ViewById
    XListViewWithImage cartListView;
    @ViewById
    View emptyCartView;
    @ViewById
    TextView removeButton;
    @ViewById
    View selectAllLayout;
    @ViewById
    View selectAllIcon;
    @ViewById
    View totalView;
    @ViewById
    TextView buyButton;
    @ViewById
    TextView editButton;
    @ViewById
    TextView couponButton;
    @ViewById
    TextView totalPriceText;
    @ViewById
    TextView discountPriceText;
    @ViewById
    TextView allPriceText;
    @ViewById
    View bottomContainer;
    /**
     * Last cart reply shown, null until the first successful fetch; showCart replaces it as a
     * whole after every successful request.
     */
    private GetCartResp cartResp;
    private CartListAdapter adapter;
    /**
     * True while taps collect items for removal instead of toggling their Checked flag; the edit
     * button flips it and showCart forces it back to false.
     */
    private boolean editMode;
    /**
     * Items picked in edit mode, matched by CartItem equality through contains and remove;
     * confirmRemoveItem also reuses it to carry the single item being deleted, and updateEditMode
     * clears it on every mode change.
     */
    private List<CartItem> selectedItems;

    @Click
    void onBackClick(View v) {
        MCEventManager.inst.EventLog(EventTypes.CartList_Btn_Back);
        finish();
    }

    @Click
    void onBuyClick(View v) {
        MCEventManager.inst.EventLog(EventTypes.CartList_Btn_Buy);
        // The check reads the server-side Checked flags in cartResp, not selectedItems, so items
        // picked in edit mode have no effect here.
        if (isNoneSelected()){
            new SystemBlackToast(context, getString(R.string.profile_shoppingcart_pleaseselectitem_notice));
            return;
        }
        UIManager.getInstance().openOrderConfirm(this, String.valueOf(cartResp.CartId), 1, null, null, null, null, true, false, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initViews() {
        // Runs after every bound view field is set, so the views can be used here directly.
        BaseActivityUtils.setShadowStyle(findViewById(R.id.shadow_view), 2);
        // The list must exist before the adapter is created, because the adapter's callbacks read
        // and change it.
        this.selectedItems = new ArrayList<>();
        // Both stay hidden until showCart reports an empty cart or edit mode shows the remove
        // button.
        this.emptyCartView.setVisibility(View.INVISIBLE);
        updateGuestNotice();
        this.removeButton.setVisibility(View.INVISIBLE);
        adapter = new CartListAdapter(this, new CartListListener() {
            @Override
            public void setItemChecked(CartItem item, boolean checked) {
                MCEventManager.inst.EventLog(EventTypes.CartList_Product_Select, item.ProductId, editMode);
                // In normal mode the choice goes to the server at once; in edit mode it only
                // changes the local selection and the count in the remove label, e.g. picking two
                // items puts 2 in the label.
                if (!editMode) {
                    CartListActivity.this.setItemChecked(item, checked);
                } else {
                    if (checked) {
                        selectedItems.add(item);
                    } else {
                        selectedItems.remove(item);
                    }

                    removeButton.setText(String.format(Locale.US, getString(R.string.profile_shoppingcart_removeitems_btn), String.valueOf(selectedItems.size())));
                }
            }

            @Override
            public void increaseCount(final CartItem cartItem) {
                // Both limits are checked before any request, e.g. ProductCount 3 with
                // LimitBuyCount 3 gives counts 4, which is over the limit, so only the toast is
                // shown.
                int counts = cartItem.ProductCount + 1;
                if (counts > cartItem.LimitBuyCount || counts > cartItem.ProductStock) {
                    new SystemBlackToast(context, getString(R.string.shop_product_productpage_purchase_addtocart_fail_toomanyitems_notice));
                    return;
                }
                MCEventManager.inst.EventLog(EventTypes.CartList_Product_Count, cartItem.ProductId, counts);
                requestChangeCount(cartItem, counts);
            }

            @Override
            public void decreaseCount(final CartItem cartItem) {
                int counts = cartItem.ProductCount - 1;
                // Lowering a count of 1 gives 0, which is never sent; the user is asked to remove
                // the item instead.
                if (counts > 0) {
                    MCEventManager.inst.EventLog(EventTypes.CartList_Product_Count, cartItem.ProductId, counts);
                    requestChangeCount(cartItem, counts);
                    return;
                }

                confirmRemoveItem(CartListActivity.this, cartItem);
            }

            @Override
            public boolean isEditing() {
                return editMode;
            }

            @Override
            public boolean isItemChecked(CartItem item) {
                return selectedItems.contains(item);
            }
        });
        cartListView.setAdapter(adapter);
        // The cart is always loaded whole by request, so pull-to-refresh and load-more are turned
        // off.
        cartListView.hideHeadView();
        cartListView.setPullLoadEnable(false);
        cartListView.setPullRefreshEnable(false);
        editMode = false;
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    MCEventManager.inst.EventLog(EventTypes.CartList_Btn_EditDone);
                } else {
                    MCEventManager.inst.EventLog(EventTypes.CartList_Btn_Edit);
                }
                // Entering edit mode needs a network connection, but leaving it always works so
                // the user is never stuck in it.
                if (!editMode && !GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    return;
                }
                editMode = !editMode;
                updateEditMode();
            }
        });

        // Despite its name this button opens the help page in openCallCenter; it does not claim a
        // coupon.
        couponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.Lottery_Shopping_Cart);
                openCallCenter();
            }
        });
    }

    private void openCallCenter() {
        // The page address comes from shared preferences, with the app language added as a lang
        // query parameter.
        String openUrl = SharedPreferencesManager.getInstance().getStringWithDefault("Call_Center_Html", "");
        openUrl = openUrl + "?lang=" + LanguageManager.getLanguageCode();
        SetUIManager.getinstance().JumpPublicHtmlActivity(this, openUrl, HtmlUtils.HtmlActivityType.DEFAULT_TITLE_TYPE);
    }

    /**
     * On confirm, whatever selectedItems held is dropped and replaced by this one item, which is
     * then removed with a "removed" toast. Cancel does nothing.
     */
    public void confirmRemoveItem(Activity activity, final CartItem cartItem) {
        MaterialDialogUtils.showMessageDialog(activity,
                activity.getResources().getString(R.string.profile_shoppingcart_removeitems_prompt),
                activity.getResources().getString(R.string.profile_shoppingcart_removeitems_cancel),
                activity.getResources().getString(R.string.profile_shoppingcart_removeitems_confirm),
                new MaterialDialogClickListener() {
                    @Override
                    public void ConfirmClick(DialogInterface dialog, int which) {
                        // The network is checked before selectedItems is touched, so with no
                        // connection the current selection survives.
                        if (!GetPhoneInfo.isNetworkAvailable()) {
                            UIUtil.ShowNoNetwork();
                            return;
                        }
                        selectedItems.clear();
                        selectedItems.add(cartItem);
                        requestRemoveItems(selectedItems, true);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void CancelClick(DialogInterface dialog, int which) {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done again on every resume, so the notice disappears after the user returns from binding
        // a guest account.
        updateGuestNotice();
    }

    /**
     * The selection is cleared on every switch. Edit mode hides the prices and buy button and
     * shows the remove button with count 0; normal mode restores them and sets the select-all icon
     * from the Checked flags.
     */
    private void updateEditMode() {
        selectedItems.clear();
        if (editMode) {
            editButton.setText(R.string.profile_shoppingcart_done_btn);
            removeButton.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.INVISIBLE);
            totalPriceText.setVisibility(View.INVISIBLE);
            discountPriceText.setVisibility(View.INVISIBLE);
            allPriceText.setVisibility(View.INVISIBLE);
            totalView.setVisibility(View.INVISIBLE);

            removeButton.setText(String.format(Locale.US, getString(R.string.profile_shoppingcart_removeitems_btn), String.valueOf(selectedItems.size())));
            adapter.notifyDataSetChanged();
            selectAllIcon.setSelected(false);
        } else {
            editButton.setText(R.string.profile_shoppingcart_edit_btn);
            removeButton.setVisibility(View.INVISIBLE);
            buyButton.setVisibility(View.VISIBLE);
            totalPriceText.setVisibility(View.VISIBLE);
            discountPriceText.setVisibility(View.VISIBLE);
            allPriceText.setVisibility(View.VISIBLE);
            totalView.setVisibility(View.VISIBLE);

            adapter.notifyDataSetChanged();
            if (isAllSelected()) {
                selectAllIcon.setSelected(true);
            } else {
                selectAllIcon.setSelected(false);
            }
        }
    }

    @UiThread
    void showCart(GetCartResp cart) {
        // updateEditMode runs before cartResp is replaced, so its select-all check still sees the
        // previous cart; the check further down sets the icon again from the new cart.
        this.editMode = false;
        updateEditMode();
        this.cartResp = cart;
        // An empty cart shows the empty view and disables editing, since there is nothing to pick.
        if (cart.CartItems.isEmpty()) {
            emptyCartView.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.INVISIBLE);
            editButton.setEnabled(false);
        } else {
            emptyCartView.setVisibility(View.INVISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
            editButton.setEnabled(true);
        }
        // isAllSelected returns true for an empty list, so emptiness is tested first to keep the
        // icon off.
        if (!cart.CartItems.isEmpty() && isAllSelected()) {
            selectAllIcon.setSelected(true);
        } else {
            selectAllIcon.setSelected(false);
        }
        // The total shown is BargainTotal, with the currency symbol for the cart's currency unit
        // in front.
        totalPriceText.setText(SetEcommerceUtil.getCurrencySymbol(cart.CurrencyUnit) + SetEcommerceUtil.formatPrice(cart.BargainTotal.floatValue()));
        // The buy label counts units, not lines, as summed by sumCheckedCount.
        buyButton.setText(String.format(Locale.US, getString(R.string.profile_shoppingcart_purchase_btn), String.valueOf(sumCheckedCount(cart.CartItems))));
        adapter.setItems(cart.CartItems);
    }

    /**
     * Adds up quantities of checked items only, e.g. (Checked 1, count 2), (Checked 0, count 5)
     * and (Checked 1, count 1) give 3.
     */
    private int sumCheckedCount(List<CartItem> itemList) {
        int count = 0;
        for (CartItem item : itemList) {
            if (item.Checked == 1) {
                count += item.ProductCount;
            }
        }
        return count;
    }

    @Click
    void onRemoveClick(View v) {
        // With nothing picked the click is ignored without logging or a message.
        if (selectedItems.isEmpty()) {
            return;
        }
        MCEventManager.inst.EventLog(EventTypes.CartList_Btn_Remove);
        // Bulk removal passes false, so no "removed" toast is shown.
        requestRemoveItems(this.selectedItems, false);
    }

    private void updateGuestNotice() {
        if (UserInfoManager.instance().checkCurrentUserIsVisitor()) {
            guestNoticeLayout.setVisibility(View.VISIBLE);
        } else {
            guestNoticeLayout.setVisibility(View.GONE);
        }
    }

    @Click
    void onBindClick(View v) {
        MCEventManager.inst.EventLog(EventTypes.CartList_Btn_Bind);
        VisitorAccountManager.getInstance().immediatelyBinding(this, null);
    }

    @Click
    void onGoShopClick(View v) {
        MCEventManager.inst.EventLog(EventTypes.CartList_Btn_ToGhop);
        EntryActivity.openProductList(this, null, null);
    }

    @Click
    void onSelectAllClick(View v) {
        // The icon's current state sets the direction: lit means this click clears, dark means it
        // selects.
        boolean willCancel = selectAllIcon.isSelected();
        boolean willSelect = !willCancel;
        MCEventManager.inst.EventLog(EventTypes.CartList_Btn_All, editMode);
        // The click is logged even when no cart has loaded, but nothing else happens.
        if (cartResp == null) {
            return;
        }
        if (editMode) {
            if (willSelect) {
                selectedItems.clear();
                selectedItems.addAll(cartResp.CartItems);
                removeButton.setText(String.format(Locale.US, getString(R.string.profile_shoppingcart_removeitems_btn), String.valueOf(selectedItems.size())));
                adapter.notifyDataSetChanged();
                selectAllIcon.setSelected(true);
            } else {
                selectedItems.clear();
                removeButton.setText(String.format(Locale.US, getString(R.string.profile_shoppingcart_removeitems_btn), String.valueOf(selectedItems.size())));
                adapter.notifyDataSetChanged();
                selectAllIcon.setSelected(false);
            }

        } else {
            // In normal mode one request checks or unchecks every item; the icon is set at once,
            // and the reply's showCart sets it again from the server flags.
            setAllChecked(!willCancel);
            selectAllIcon.setSelected(!willCancel);
        }
    }

    /**
     * Items with SellStatus 0 or ProductStock 0 are ignored, so a cart whose only unchecked item
     * is out of stock still counts as all selected. Returns true when no cart is loaded or no item
     * qualifies.
     */
    private boolean isAllSelected() {
        boolean retCheck = true;
        if (cartResp != null) {
            for (CartItem item : cartResp.CartItems) {
                // The loop never exits early; once retCheck is false, the retCheck test only stops
                // it being set again.
                if (item.SellStatus != 0 &&
                        item.ProductStock != 0 && retCheck && item.Checked == 0)
                    retCheck = false;
            }
        }
        return retCheck;
    }

    /**
     * Any nonzero Checked flag counts, including on items that isAllSelected ignores.
     */
    private boolean isNoneSelected() {
        if (cartResp != null) {
            for (CartItem item : cartResp.CartItems) {
                if (item.Checked != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A copy of all items goes to requestCheckItems with a null changed item, so a failed bulk
     * request changes nothing locally.
     */
    private void setAllChecked(boolean checked) {
        List<CartItem> items = new ArrayList<>();
        if (cartResp != null) {
            for (CartItem item : cartResp.CartItems) {
                items.add(item);
            }
        }
        requestCheckItems(items, checked, null, 0);
    }

    private void setItemChecked(CartItem cartItem, boolean checked) {
        List<CartItem> items = new ArrayList<>();
        // The flag is changed locally before the request; the server reply then replaces the whole
        // cart through showCart.
        // A failed request restores the previous flag.
        int previousChecked = cartItem.Checked;
        cartItem.Checked = checked ? 1 : 0;
        items.add(cartItem);
        requestCheckItems(items, checked, cartItem, previousChecked);
    }

    private void revertChecked(CartItem item, int previous) {
        // A null item is a no-op; bulk check requests pass null because they never change flags
        // before the reply.
        if (item != null) {
            item.Checked = previous;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Produces a comma-separated id list, e.g. Ids 12, 7 and 30 give "12,7,30"; an empty list
     * gives an empty string and a null list gives null.
     */
    private String joinItemIds(List<CartItem> selectedItems) {
        if (selectedItems == null) {
            return null;
        }
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < selectedItems.size(); i++) {
            ids.append(selectedItems.get(i).Id);
            if (i < selectedItems.size() - 1) {
                ids.append(",");
            }
        }
        return ids.toString();
    }

    //获取购物车
    @Override
    protected void onStart() {
        // Fetches the cart every time the activity starts, so the list is refreshed after
        // returning from another screen. With no network it returns without a message, and
        // whatever was shown before stays.
        super.onStart();
        if (!GetPhoneInfo.isNetworkAvailable()) {
            return;
        }
        MCRequestClient.newBuilder().url(NIConstants.GetCart)
                .addKeyValue("CountryCode", CountryEcomerceManager.getCountryCode())
                .listener(new BaseReqListener<GetCartResp>() {
                    @Override
                    public void onSuccess(GetCartResp o) {
                        GetCartResp resp = o;
                        handleCartResponse(resp);
                    }

                    @Override
                    public void onFail(ServerErrorTypes failType) {
                        UIUtil.ShowNetworkError(failType);
                    }

                    public void handleCartResponse(GetCartResp resp) {
                        // A status of -100 logs the user out through LogOutManager; any other
                        // nonzero status, or no reply at all, shows a data error and leaves the
                        // screen unchanged.
                        if (resp == null || resp.StatusCode != 0) {
							if (resp != null && resp.StatusCode == -100) {
								LogOutManager.getInstance().logOut(CartListActivity.this);
							} else {
								UIUtil.ShowNetworkError(ServerErrorTypes.ERROR_DATA);
							}
                            return;
                        }
                        showCart(resp);
                    }
                }).build().startRequest();
    }

    //购物车商品是否勾选
    private void requestCheckItems(List<CartItem> selectedItems, boolean isChecked, final CartItem changedItem, final int previousChecked) {
        // Without a connection the flag that setItemChecked already changed locally is restored
        // before the message, so the list does not show a state the server never got.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            revertChecked(changedItem, previousChecked);
            UIUtil.ShowNoNetwork();
            return;
        }
        // The id list holds either the single tapped item or every cart item; IsChecked is sent as
        // 1 or 0.
        MCRequestClient.newBuilder().url(NIConstants.CheckCartItem)
                .addKeyValue("CartId", String.valueOf(cartResp.CartId))
                .addKeyValue("ItemIds", joinItemIds(selectedItems))
                .addKeyValue("IsChecked", String.valueOf(isChecked ? 1:0))
                .listener(new BaseReqListener<GetCartResp>() {
                    @Override
                    public void onSuccess(GetCartResp o) {
                        GetCartResp resp = o;
                        handleCartResponse(resp);
                    }

                    @Override
                    public void onFail(ServerErrorTypes failType) {
                        // A transport failure restores the local flag, the same as a bad status in
                        // handleCartResponse.
                        revertChecked(changedItem, previousChecked);
                        UIUtil.ShowNetworkError(failType);
                    }

                    public void handleCartResponse(GetCartResp resp) {
                        if (resp == null || resp.StatusCode != 0) {
                            revertChecked(changedItem, previousChecked);
							if (resp != null && resp.StatusCode == -100) {
								LogOutManager.getInstance().logOut(CartListActivity.this);
							} else {
								UIUtil.ShowNetworkError(ServerErrorTypes.ERROR_DATA);
							}
                            return;
                        }
                        showCart(resp);
                    }
                }).build().startRequest();
    }


    //商品删除
    private void requestRemoveItems(List<CartItem> selectedItems, final boolean showRemovedNotice) {
        // No local state is changed before this request, so there is nothing to restore on
        // failure.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }
        MCRequestClient.newBuilder().url(NIConstants.RemoveCartItem)
                .addKeyValue("CartId", String.valueOf(cartResp.CartId))
                .addKeyValue("ItemIds", joinItemIds(selectedItems))
                .listener(new BaseReqListener<GetCartResp>() {
                    @Override
                    public void onSuccess(GetCartResp o) {
                        GetCartResp resp = o;
                        handleCartResponse(resp);
                    }

                    @Override
                    public void onFail(ServerErrorTypes failType) {
                        UIUtil.ShowNetworkError(failType);
                    }

                    public void handleCartResponse(GetCartResp resp) {
                        if (resp == null || resp.StatusCode != 0) {
							if (resp != null && resp.StatusCode == -100) {
								LogOutManager.getInstance().logOut(CartListActivity.this);
							} else {
								UIUtil.ShowNetworkError(ServerErrorTypes.ERROR_DATA);
							}
                            return;
                        }
                        // Only the single-item confirm dialog asks for this toast.
                        if (showRemovedNotice) {
                            new SystemBlackToast(context, getString(R.string.profile_shoppingcart_itemremoved_notice));
                        }
                        showCart(resp);
                    }
                }).build().startRequest();
    }

    //购物车商品数量增减
    private void requestChangeCount(CartItem cartItem, int count) {
        // The quantity is not changed locally, so the shown count changes only when the reply
        // reaches showCart.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }
        MCRequestClient.newBuilder().url(NIConstants.ChangeCartItemCount)
                .addKeyValue("CartId", String.valueOf(cartResp.CartId))
                .addKeyValue("ItemId", String.valueOf(cartItem.Id))
                .addKeyValue("Count", String.valueOf(count))
                .listener(new BaseReqListener<GetCartResp>() {
                    @Override
                    public void onSuccess(GetCartResp o) {
                        GetCartResp resp = o;
                        handleCartResponse(resp);
                    }

                    @Override
                    public void onFail(ServerErrorTypes failType) {
                        UIUtil.ShowNetworkError(failType);
                    }

                    public void handleCartResponse(GetCartResp resp) {
                        if (resp == null || resp.StatusCode != 0) {
							if (resp != null && resp.StatusCode == -100) {
								LogOutManager.getInstance().logOut(CartListActivity.this);
							} else {
								UIUtil.ShowNetworkError(ServerErrorTypes.ERROR_DATA);
							}
                            return;
                        }
                        showCart(resp);
                    }
                }).build().startRequest();
    }
}
