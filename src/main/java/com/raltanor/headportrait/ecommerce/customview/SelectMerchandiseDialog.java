/*
 * Shows a dialog pinned to the bottom of the screen where the shopper picks one value for each
 * sale property of a product, and it updates the price, title and buy-button label to match.
 * onCreate builds the fixed views and then adds one SingleTagView row per SellProp. Each tag tap
 * goes to onTagClick, which records the pick in selectedProps and in that SellProp's selectProp,
 * then calls updatePriceAndButton and refreshTagStates to recompute from PropUtil. PropUtil
 * receives the SKU list once in initSkuTags and answers the hasProp and checkPropMap queries. The
 * buy button needs a pick for every SellProp before it hands a SkuSelectBean to the
 * OnSelectFinishListener.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltanor.datas.entities.remote.Prop;
import com.raltanor.datas.entities.remote.SellProp;
import com.raltanor.datas.entities.remote.SkuProduct;
import com.raltanor.datas.entities.remote.SkuSelectBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.ecommerce.SetEcommerceUtil;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.ecommerce.enties.remote.Product;
import com.raltanor.headportrait.ecommerce.util.PropItem;
import com.raltanor.headportrait.ecommerce.util.PropUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectMerchandiseDialog extends AlertDialog implements SingleTagView.OnTagClickListener {


    /**
     * Rows keyed by SellProp.PropCode; refreshTagStates finds a row again by a case-insensitive
     * match on this key.
     */
    HashMap<String, SingleTagView> tagViews = new HashMap<>();
    private ScrollView scrollView;
    private LinearLayout scrollLayout;

    private TextView selectTitle;
    public TextView buyButton;
    /**
     * Holds at most one Prop per property code, because a put for the same code replaces the
     * earlier pick; onTagClick keeps it in step with each SellProp.selectProp.
     */
    private HashMap<String, Prop> selectedProps = new HashMap<>();
    private OnSelectFinishListener selectFinishListener;

    private Product product;
    public TextView titleText;
    public TextView priceText;
    /**
     * Set only by the public constructor; used for strings, inflation, toasts and the dp-to-pixel
     * conversion.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up views in this layout, so the layout must be set first; initSkuTags
        // then adds its rows into the scrollLayout that initViews found.
        setContentView(R.layout.e_custom_select_merchandise_dialog);
        initViews();
        initSkuTags();
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollLayout = (LinearLayout) findViewById(R.id.scroll_layout);

        titleText = (TextView) findViewById(R.id.select_merchandise_title1);

        priceText = (TextView) findViewById(R.id.select_merchandise_price);
        buyButton = (TextView) findViewById(R.id.select_merchandise_buy);
        selectTitle = (TextView) findViewById(R.id.e_custom_slelect_title);

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every sale property must have a pick; the first one without a pick is named in a
                // toast after the prompt text, and nothing is reported.
                for (SellProp sellProp : product.SkuGroup.SellProps) {
                    if (sellProp.selectProp == null) {
                        new SystemBlackToast(context, context.getString(R.string.merchandise_productselect_pleaseselectcriteria) +
                                sellProp.PropName);
                        return;
                    }
                }
                // checkPropMap yields matchedIds and outOfStockIds for the current picks; exactly
                // one match means the combination resolves to a single SKU.
                PropUtil.GetHasPropResult result = PropUtil.checkPropMap(selectedProps);
                List<Integer> hasids = result.matchedIds;

                if (hasids != null && hasids.size() == 1) {
                    SkuSelectBean skuSelectBean = findSkuBean(hasids.get(0));
                    if (skuSelectBean != null) {
                        selectFinishListener.onSingleSkuSelected(skuSelectBean);
                    }
                } else {
                    // With no single match, the first out-of-stock id is reported as a partial
                    // selection; if that list is also empty, the tap does nothing.
                    if (!result.outOfStockIds.isEmpty()) {
                        SkuSelectBean skuSelectBean = findSkuBean(result.outOfStockIds.get(0));
                        if (skuSelectBean != null) {
                            selectFinishListener.onPartialSkuSelected(skuSelectBean);
                        }
                    }
                }
            }
        });
        // Before any pick, the title and price come from the parent product rather than from a
        // SKU.
        selectTitle.setText(product.getProductName());
        priceText.setText(SetEcommerceUtil.getCurrencySymbol(product.CurrencyUnit)
                + SetEcommerceUtil.formatPrice(product.getSalePrice().floatValue()));
        titleText.setText(product.getProductName());
        adjustScrollHeight();
    }

    private void adjustScrollHeight() {
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the cap is applied only once, after the first
                // layout; changing the layout params starts another layout pass, and that pass
                // would run the listener again.
                scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int layoutH = scrollView.getHeight();
                // Caps the list at 280 dp. If that is 840 px, a 1200 px list is clamped to 840 px
                // and scrolls inside it, while a 600 px list keeps its own height.
                int windowH = Util.dip2px(context, 280.0F);
                if (layoutH > windowH) {
                    ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                    params.height = windowH;
                    scrollView.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Scans every SKU without stopping early, so with duplicate ProductIds the last one wins, and
     * it copies five fields into a new SkuSelectBean.
     */
    private SkuSelectBean findSkuBean(int productId) {
        SkuProduct skuProduct = null;
        for (SkuProduct skuProduct1 : product.SkuGroup.SkuProduct) {
            if (skuProduct1.ProductId == productId) {
                skuProduct = skuProduct1;
            }
        }
        SkuSelectBean skuSelectBean = new SkuSelectBean();
        skuSelectBean.ProductId = skuProduct.ProductId;
        skuSelectBean.ProductName = skuProduct.ProductName;
        skuSelectBean.ProductStock = skuProduct.ProductStock;
        skuSelectBean.SalePrice = skuProduct.SalePrice;
        skuSelectBean.CurrencyUnit = skuProduct.CurrencyUnit;
        return skuSelectBean;
    }

    private void initSkuTags() {

        if (product != null && product.SkuGroup != null && product.SkuGroup.SkuProduct != null) {
            // Gives PropUtil the SKU list and runs a check with no props picked, so the hasProp
            // calls below see the state before any selection.
            PropUtil.loadSkuItems(product.SkuGroup.SkuProduct);
            PropUtil.checkProps(new PropItem[0]);
        }

        if (product != null && product.SkuGroup != null && product.SkuGroup.SellProps != null) {
            List<SellProp> sellProps = product.SkuGroup.SellProps;
            for (int i = 0; i < sellProps.size(); i++) {
                SellProp sellProp = sellProps.get(i);
                // Inflated with attachToRoot false so the row gets scrollLayout's layout params;
                // it is attached with addView once its tags are set.
                View view = LayoutInflater.from(context).inflate(R.layout.sku_select_item, scrollLayout, false);
                TextView title = (TextView) view.findViewById(R.id.title_sku);
                title.setText(sellProp.PropName == null ? "": sellProp.PropName);
                SingleTagView singleTagView = (SingleTagView) view.findViewById(R.id.tagview);
                singleTagView.setIsSingle(true);


                //处理属性
                List<Prop> pros = sellProp.Props;
                List<Tag> tagList = new ArrayList<>();

                for (int j = 0; j < pros.size(); j++) {
                    Tag tag = new Tag();
                    Prop prop = pros.get(j);
                    tag.setTitle(prop.PName);
                    tag.setPosition(j);
                    // parentPropCode is set here because onTagClick uses it as the selectedProps
                    // key and to find the owning SellProp.
                    prop.parentPropCode = sellProp.PropCode;
                    // hasStock decides between the default and the forbidden border; tags start
                    // unchecked in both cases.
                    prop.hasStock = PropUtil.hasProp(prop.parentPropCode, prop);
                    tag.setPosition(j);
                    tag.setTextColorRes(R.color.black);
                    if (prop.hasStock) {
                        tag.setBackgroundRes(R.drawable.sku_border_default);
                        tag.setChecked(false);
                    } else {
                        tag.setBackgroundRes(R.drawable.sku_border_forbidden);
                        tag.setChecked(false);
                    }
                    tag.prop = prop;
                    tagList.add(tag);
                }
                singleTagView.setTags(tagList);

                singleTagView.setOnTagClickListener(this);
                tagViews.put(sellProp.PropCode, singleTagView);
                scrollLayout.addView(view);
            }
        }
    }


    public void show() {
        super.show();
        // The window attributes are changed after super.show, once the window exists, to make the
        // dialog span the screen width at the bottom.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenConstants.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.setHeadStyle);
    }

    public void cancel() {
        super.cancel();
        this.dismiss();
    }

    @Override
    public void onTagClick(TagView tagView, Tag tag, boolean isChoose) {
        // Marks the tapped view at once; refreshTagStates then rebuilds all tags from
        // selectedProps.
        tagView.setBackgroundResource(R.drawable.sku_border_select);
        Prop prop = tag.prop;
        if (prop == null) {
            return;
        }
        // Logs the tapped prop's Id before the selection changes, whether the tap selects or
        // deselects.
        MCEventManager.inst.EventLog(EventTypes.ProductInfo_Btn_Select_Type, prop.Id);
        // Tapping the value already picked removes its property's entry and clears selectProp.
        // Tapping another value replaces the pick: with Color=Red picked, tapping Blue puts Blue
        // under the same code.
        if (selectedProps.containsValue(prop)) {
            selectedProps.remove(prop.parentPropCode);
            for (SellProp sp : product.SkuGroup.SellProps) {
                if (sp.PropCode.equalsIgnoreCase(prop.parentPropCode)) {
                    sp.selectProp = null;
                }
            }
        } else {
            selectedProps.put(prop.parentPropCode, prop);
            for (SellProp sp : product.SkuGroup.SellProps) {
                if (sp.PropCode.equalsIgnoreCase(prop.parentPropCode)) {
                    sp.selectProp = prop;
                }
            }
        }
        // The price and label are recomputed before the tags are redrawn; both read the updated
        // selectedProps.
        updatePriceAndButton();
        refreshTagStates();
    }

    /**
     * Rebuilds every row's tags, recomputing hasStock against PropUtil's current state. The picked
     * value gets the select border and white text. In a row that has a pick, the other values are
     * reset to the default border, so a forbidden value there shows as default.
     */
    public void refreshTagStates() {
        List<SellProp> sellProps = product.SkuGroup.SellProps;
        for (int i = 0; i < sellProps.size(); i++) {
            SellProp sellProp = sellProps.get(i);
            List<Prop> pros = sellProp.Props;
            List<Tag> tagList = new ArrayList<>();

            for (int j = 0; j < pros.size(); j++) {
                Tag tag = new Tag();
                Prop prop = pros.get(j);
                prop.parentPropCode = sellProp.PropCode;
                prop.hasStock = PropUtil.hasProp(prop.parentPropCode, prop);
                tag.setTitle(prop.PName);
                tag.setPosition(j);
                tag.setTextColorRes(R.color.black);
                if (prop.hasStock) {
                    tag.setBackgroundRes(R.drawable.sku_border_default);
                } else {
                    tag.setBackgroundRes(R.drawable.sku_border_forbidden);
                }
                tag.setChecked(false);

                if (selectedProps.containsValue(prop)) {
                    tag.setBackgroundRes(R.drawable.sku_border_select);
                    tag.setTextColorRes(R.color.white);
                } else {
                    if (selectedProps.containsKey(prop.parentPropCode)) {
                        tag.setBackgroundRes(R.drawable.sku_border_default);
                    }
                }
                tag.prop = prop;
                tagList.add(tag);
            }

            // Walks the keys with equalsIgnoreCase instead of calling get, so a code that differs
            // only in case still finds its row.
            for (String key : tagViews.keySet()) {
                if (key.equalsIgnoreCase(sellProp.PropCode)) {
                    SingleTagView singleTagView = tagViews.get(key);
                    singleTagView.updateTags(tagList);
                }
            }
        }
    }

    public void updatePriceAndButton() {

        if (selectedProps != null) {
            PropUtil.GetHasPropResult result = PropUtil.checkPropMap(selectedProps);

            List<Integer> hasids = result.matchedIds;

            // For a single match, stock of zero or less shows one of two notify labels, chosen by
            // the current CustomProductActivity's isStockNotified; stock above zero shows the
            // confirm label.
            if (hasids != null && hasids.size() == 1) {
                SkuSelectBean skuSelectBean = findSkuBean(hasids.get(0));
                if (skuSelectBean.ProductStock <= 0) {
                    if (CustomProductActivity.currentActivity.isStockNotified) {
                        buyButton.setText(context.getResources().getString(R.string.open_arrive_notification));
                    } else {
                        buyButton.setText(context.getResources().getString(R.string.e_select_merchandis_sell_out_call_me));
                    }
                } else {
                    buyButton.setText(context.getResources().getString(R.string.set_rate_confirm));
                }
                priceText.setText(SetEcommerceUtil.getCurrencySymbol(skuSelectBean.CurrencyUnit)
                        + SetEcommerceUtil.formatPrice(skuSelectBean.SalePrice));
                selectTitle.setText(skuSelectBean.ProductName);
            } else {
                // Falls back to the first out-of-stock SKU for the price and title.
                if (!result.outOfStockIds.isEmpty()) {
                    SkuSelectBean skuSelectBean = findSkuBean(result.outOfStockIds.get(0));
                    // The sell-out label appears only once every property has a pick; with 2 of 3
                    // properties picked, the confirm label shows.
                    if (skuSelectBean.ProductStock <= 0 && selectedProps.size() == product.SkuGroup.SellProps.size()) {
                        if (CustomProductActivity.currentActivity.isStockNotified) {
                            buyButton.setText(context.getResources().getString(R.string.open_arrive_notification));
                        } else {
                            buyButton.setText(context.getResources().getString(R.string.e_select_merchandis_sell_out_call_me));
                        }
                    } else {
                        buyButton.setText(context.getResources().getString(R.string.set_rate_confirm));
                    }
                    priceText.setText(SetEcommerceUtil.getCurrencySymbol(skuSelectBean.CurrencyUnit)
                            + SetEcommerceUtil.formatPrice(skuSelectBean.SalePrice));
                    selectTitle.setText(skuSelectBean.ProductName);
                }
            }
        } else {
            PropUtil.clearCurrentProps();
        }
    }

    /**
     * Passes a null context and leaves product and the listener unset.
     */
    protected SelectMerchandiseDialog() {
        super(null);
    }

    /**
     * Only stores its arguments; the views are built later in onCreate.
     */
    public SelectMerchandiseDialog(Context context, Product product, OnSelectFinishListener selectFinishListener) {
        super(context);
        this.context = context;
        this.product = product;
        this.selectFinishListener = selectFinishListener;
    }


    /**
     * onSingleSkuSelected gets the SKU when the picks match exactly one; onPartialSkuSelected gets
     * the first out-of-stock SKU otherwise.
     */
    public interface OnSelectFinishListener {
        void onSingleSkuSelected(SkuSelectBean skuSelectBean);

        void onPartialSkuSelected(SkuSelectBean skuSelectBean);
    }
}
