/*
 * Shows a bottom-anchored product dialog where the user picks one option from each sell property,
 * sets a quantity from 1 to 99, then adds the item to the cart or buys it. fillData builds one
 * single-choice tag row per SellProp and asks PropUtil which options have stock. Each tag click
 * updates selectedProps and the matching SellProp.selectProp, then refreshPriceAndStock and
 * refreshTags redraw the price, buy button and tag backgrounds. On confirm, the picks are resolved
 * through PropUtil.checkPropMap to one SKU id, which getSkuBean turns into a SkuSelectBean for the
 * OnSelectFinishListener. Selection state is written onto the passed-in product's SellProp and
 * Prop objects.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltanor.datas.entities.remote.Prop;
import com.raltanor.datas.entities.remote.SellProp;
import com.raltanor.datas.entities.remote.SkuProduct;
import com.raltanor.datas.entities.remote.SkuSelectBean;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.ecommerce.SetEcommerceUtil;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.ecommerce.enties.remote.Product;
import com.raltanor.headportrait.ecommerce.im.request.bean.Profiles;
import com.raltanor.headportrait.ecommerce.util.PropItem;
import com.raltanor.headportrait.ecommerce.util.PropUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情弹出页面，负责管理对商品的操作逻辑
 */
public class ShowMerchandiseInfoDialog extends AlertDialog implements SingleTagView.OnTagClickListener {

    private TextView nameView, priceView;
    private LinearLayout authorLayout;

    /**
     * Callbacks for the host. onAddToCart is fired by the add-cart button and onBuyNow by the buy
     * button, each with the current quantity. onSkuSelected is fired by submitSelection only when
     * no single SKU matches the picks but an out-of-stock candidate exists.
     */
    public interface OnSelectFinishListener {
        void onSkuSelected(SkuSelectBean bean);
        void onAddToCart(SkuSelectBean bean, int num);
        void onBuyNow(SkuSelectBean bean, int num);
    }

    private CachedImageView authorImage;
    private TextView authorNameView, advView, buyButton;
    private RelativeLayout addCartLayout;
    private ImageView addButton, decButton;
    private TextView numberView;
    private Context context;
    private Product product;
    private Profiles profiles;
    private String source;
    private OnSelectFinishListener finishListener;
    /**
     * Kept between 1 and maxQuantity by the plus and minus handlers, and reset to 1 after a
     * successful add to cart.
     */
    private int quantity;
    private ScrollView scrollView;
    private LinearLayout skuContainer;

    final int maxQuantity = 99;

    /**
     * One tag view per sell property, keyed by PropCode, so refreshTags can push rebuilt tags into
     * the right row; if two SellProps share a PropCode, the later row replaces the earlier one
     * here.
     */
    HashMap<String, SingleTagView> tagViewMap = new HashMap<>();
    /**
     * Keyed by the prop's parentPropCode, so it holds at most one pick per property and mirrors
     * each SellProp.selectProp.
     */
    private HashMap<String, Prop> selectedProps = new HashMap<>();

    public ShowMerchandiseInfoDialog(Context context, int themeResId, Product product, Profiles profiles, String source, OnSelectFinishListener finishListener) {
        super(context, themeResId);
        this.context = context;
        this.product = product;
        // A missing author profile is replaced by an empty Profiles, so later reads of NickName,
        // UserIcon and Userid go through a real object.
        if (null != profiles) {
            this.profiles = profiles;
        } else {
            this.profiles = new Profiles();
        }

        this.source = source;
        this.finishListener = finishListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_custom_merchandise_info_dialog);
        // initViews must run before fillData, because fillData writes into the views that
        // initViews looks up.
        initViews();
        fillData();
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.merchandise_info_name);
        priceView = (TextView) findViewById(R.id.merchandise_info_price);

        authorLayout = (LinearLayout) findViewById(R.id.merchandise_info_author_layout);
        // The author row is shown only when the language type is 1.
        if (LanguageManager.getLanguageType() != 1) {
            authorLayout.setVisibility(View.GONE);
        }
        authorImage = (CachedImageView) findViewById(R.id.merchandise_info_author_img);
        authorImage.setOnClickListener(new MyOnClickListener());
        authorNameView = (TextView) findViewById(R.id.merchandise_info_author_name);
        authorNameView.setOnClickListener(new MyOnClickListener());
        advView = (TextView) findViewById(R.id.merchandise_info_adv);

        addButton = (ImageView) findViewById(R.id.merchandise_info_btn_add);
        addButton.setOnClickListener(new MyOnClickListener());
        decButton = (ImageView) findViewById(R.id.merchandise_info_btn_dec);
        // The minus button starts with its disabled icon because quantity starts at its minimum of
        // 1.
        decButton.setImageResource(R.drawable.custom_object_reduce_not_click);
        decButton.setOnClickListener(new MyOnClickListener());

        numberView = (TextView) findViewById(R.id.merchandise_info_number_value);
        quantity = 1;
        numberView.setText("" + quantity);

        buyButton = (TextView) findViewById(R.id.merchandise_info_buy);
        buyButton.setOnClickListener(new MyOnClickListener());
        addCartLayout = (RelativeLayout) findViewById(R.id.merchandise_info_add_cart);
        addCartLayout.setOnClickListener(new MyOnClickListener());

        scrollView = (ScrollView) findViewById(R.id.merchandise_info_scrollView);
        skuContainer = (LinearLayout) findViewById(R.id.merchandise_info_scroll_layout);

        adjustScrollHeight();

        // Before any SKU is picked, the buy button reflects the product-level stock.
        updateStockState();
    }

    private void updateStockState() {
        if (product.ProductStock <= 0) {
            updateBuyButton(true);
        } else {
            updateBuyButton(false);
        }
    }

    private void updateBuyButton(boolean isOutOfStock) {
        if (isOutOfStock) {
            // For sold-out items, the label depends on the isStockNotified flag of the static
            // CustomProductActivity.currentActivity.
            if (CustomProductActivity.currentActivity.isStockNotified) {
                buyButton.setText(context.getResources().getString(R.string.open_arrive_notification));
            } else {
                buyButton.setText(context.getResources().getString(R.string.e_select_merchandis_sell_out_call_me));
            }
            // INVISIBLE rather than GONE, so the cart button keeps its space and the bottom bar
            // does not shift.
            addCartLayout.setVisibility(View.INVISIBLE);
        } else {
            buyButton.setText(R.string.datails_btn_purchase);
            addCartLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadAuthorIcon() {
        String iconUrl = profiles.UserIcon;
        authorImage.setUrl(iconUrl, R.drawable.user_head_icon, new CacheViewOperator.CachedImageViewListener() {

            @Override
            public void onFinished(boolean bool) {
                // When the URL load reports failure, the default head icon is set again.
                if (!bool)
                    authorImage.setImageResource(R.drawable.user_head_icon);
            }
        });
    }

    private void fillData() {
        // Loads this product's SKUs into PropUtil and runs a check with an empty selection, before
        // hasProp is queried for each option below.
        if (product != null && product.SkuGroup != null && product.SkuGroup.SkuProduct != null) {
            PropUtil.loadSkuItems(product.SkuGroup.SkuProduct);
            PropUtil.checkProps(new PropItem[]{});
        }

        if (product != null && product.SkuGroup != null && product.SkuGroup.SellProps != null) {
            List<SellProp> sellProps = product.SkuGroup.SellProps;
            for (int j = 0; j < sellProps.size(); j++) {
                SellProp sellProp = sellProps.get(j);
                // Inflated with attachToRoot false and added explicitly at the end of the loop,
                // after the tags are set up.
                View view = LayoutInflater.from(context).inflate(R.layout.sku_select_item, skuContainer, false);

                TextView skuHeader = (TextView) view.findViewById(R.id.title_sku);
                skuHeader.setText(sellProp.PropName == null ? "" : sellProp.PropName);
                SingleTagView singleTagView = (SingleTagView) view.findViewById(R.id.tagview);
                singleTagView.setIsSingle(true);

                List<Prop> props = sellProp.Props;
                List<Tag> tags = new ArrayList<>();
                for (int i = 0; i < props.size(); i++) {
                    Tag tag = new Tag();
                    Prop prop = props.get(i);

                    tag.setTitle(prop.PName);
                    // Tag ids are positions within their own property, so ids repeat across rows.
                    tag.setId(i);
                    // parentPropCode is stamped here so a tag click can find its SellProp and its
                    // key in selectedProps.
                    prop.parentPropCode = sellProp.PropCode;
                    prop.hasStock = PropUtil.hasProp(prop.parentPropCode, prop);
                    tag.setId(i);
                    tag.setTextColorResId(R.color.black);
                    // Both branches leave the tag unchecked; only the background tells stocked
                    // options from forbidden ones.
                    if (prop.hasStock) {
                        tag.setBackgroundResId(R.drawable.sku_border_default);
                        tag.setChecked(false);
                    } else {
                        tag.setBackgroundResId(R.drawable.sku_border_forbidden);
                        tag.setChecked(false);
                    }

                    tag.prop = prop;
                    tags.add(tag);
                }

                singleTagView.setTags(tags);
                singleTagView.setOnTagClickListener(this);

                tagViewMap.put(sellProp.PropCode, singleTagView);

                skuContainer.addView(view);
            }
        }

        //商品名称
        nameView.setText(product.getProductName());

        //商品价格
        priceView.setText(SetEcommerceUtil.getCurrencySymbol(product.CurrencyUnit) + SetEcommerceUtil.formatPrice(product.getSalePrice().floatValue()));
        //商品作者姓名
        authorNameView.setText(profiles.NickName);
        //商品作者头像
        loadAuthorIcon();
        //推广文案
        advView.setText(SharedPreferencesManager.getInstance().getString2("artist_shared_info"));

    }

    /**
     * Resolves the current picks into a bean for add to cart. If any property has no pick, it
     * shows a toast naming that property and returns null. With no properties and IsSpu 0, the
     * product itself becomes the bean. Otherwise checkPropMap must return exactly one matched id.
     * For example, colour and size both picked with matchedIds [id] gives getSkuBean(id). Zero or
     * several matches return null with no toast.
     */
    private SkuSelectBean buildSelectedSku()
    {
        List<SellProp> sellProps = product.SkuGroup.SellProps;
        for (SellProp sellProp : sellProps) {
            if (sellProp.selectProp == null) {
                new SystemBlackToast(context, context.getString(R.string.merchandise_productselect_pleaseselectcriteria) + sellProp.PropName);
                return null;
            }
        }

        SkuSelectBean bean;
        // No sell properties and a non-SPU product means the product is sold as is, so its own id,
        // stock and price are used.
        if (sellProps.size() == 0 && product.IsSpu == 0) {
            bean = new SkuSelectBean();
            bean.ProductId = product.ProductId;
            bean.ProductName = product.ProductName;
            bean.ProductStock = product.ProductStock;
            bean.SalePrice = product.SalePrice;
            bean.CurrencyUnit = product.CurrencyUnit;
        }else{
            PropUtil.GetHasPropResult result = PropUtil.checkPropMap(selectedProps);
            List<Integer> pids = result.matchedIds;

            if (pids != null && pids.size() == 1) {
                bean = getSkuBean(pids.get(0));
            }else{
                return null;
            }
        }

        return bean;
    }

    /**
     * Same validation as buildSelectedSku, but it routes the result instead of returning it. A
     * unique match goes to onBuyNow. If there is no unique match but outOfStockIds is non-empty,
     * the first of those is reported through onSkuSelected. With neither, nothing is called.
     */
    private void submitSelection()
    {
        List<SellProp> sellProps = product.SkuGroup.SellProps;

        //校验没全选商品信息
        for (SellProp sellProp : sellProps) {
            if (sellProp.selectProp == null) {
                new SystemBlackToast(context, context.getString(R.string.merchandise_productselect_pleaseselectcriteria) + sellProp.PropName);
                return;
            }
        }

        //没信息和规格，直接进入购买
        if (sellProps.size() == 0 && product.IsSpu == 0) {
            SkuSelectBean bean = new SkuSelectBean();
            bean.ProductId = product.ProductId;
            bean.ProductName = product.ProductName;
            bean.ProductStock = product.ProductStock;
            bean.SalePrice = product.SalePrice;
            bean.CurrencyUnit = product.CurrencyUnit;

            finishListener.onBuyNow(bean, quantity);
        } else {
            PropUtil.GetHasPropResult result = PropUtil.checkPropMap(selectedProps);
            List<Integer> pids = result.matchedIds;

            //找到匹配规格
            if (pids != null && pids.size() == 1) {
                SkuSelectBean bean = getSkuBean(pids.get(0));
                if (bean != null) {

                    finishListener.onBuyNow(bean, quantity);
                }
            } else if(!result.outOfStockIds.isEmpty()){

                SkuSelectBean bean = getSkuBean(result.outOfStockIds.get(0));
                if (bean != null) {

                    finishListener.onSkuSelected(bean);
                }
            }

        }
    }

    /**
     * Caps the SKU scroll area at 187dp once it has been laid out. The listener stays registered
     * while the measured height is 0 and removes itself at the first non-zero height. For example,
     * content measuring 300dp is set to 187dp, while 120dp is left alone.
     */
    private void adjustScrollHeight()
    {
        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int scrollHeight = scrollView.getHeight();

                int setScrollHeight = Util.dip2px(context, 187);

                if (scrollHeight != 0) {
                    ViewTreeObserver obs = scrollView.getViewTreeObserver();
                    obs.removeGlobalOnLayoutListener(this);

                }

                if (scrollHeight > setScrollHeight) {
                    ViewGroup.LayoutParams p = scrollView.getLayoutParams();
                    p.height = setScrollHeight;
                    scrollView.setLayoutParams(p);
                }
            }

        });
    }

    /**
     * Toggles a prop. Tapping the selected prop of a property clears that property. Tapping any
     * other prop puts it under its parentPropCode, replacing an earlier pick in the same property.
     * Price and stock are then refreshed before the tags are redrawn.
     */
    @Override
    public void onTagClick(TagView singleTagView, Tag tag, boolean isNeedBackground) {
        // This background is only a quick visual; refreshTags replaces the tags right after.
        singleTagView.setBackgroundResource(R.drawable.sku_border_select);
        Prop prop = tag.prop;
        if (prop == null) {
            return;
        }

        MCEventManager.inst.EventLog(EventTypes.ProductInfo_Btn_Select_Type, prop.Id);

        // containsValue compares against picks from every property, so a prop equal to one
        // selected elsewhere also counts as selected.
        if (selectedProps.containsValue(prop)) {
            selectedProps.remove(prop.parentPropCode);

            List<SellProp> sellProps = product.SkuGroup.SellProps;

            for (SellProp sellProp : sellProps) {
                // Property codes are matched case-insensitively, both here and in refreshTags.
                if (sellProp.PropCode.equalsIgnoreCase(prop.parentPropCode)) {
                    sellProp.selectProp = null;
                }
            }

        } else {

            selectedProps.put(prop.parentPropCode, prop);

            List<SellProp> sellProps = product.SkuGroup.SellProps;
            for (SellProp sellProp : sellProps) {
                if (sellProp.PropCode.equalsIgnoreCase(prop.parentPropCode)) {
                    sellProp.selectProp = prop;
                }
            }
        }

        refreshPriceAndStock();
        refreshTags();
    }

    /**
     * Rebuilds each property's tags from selectedProps and each prop's hasStock. A selected prop
     * gets the select background with white text. An unselected one gets the default or the
     * forbidden background. hasStock is not recomputed here, so it keeps the value set in
     * fillData.
     */
    public void refreshTags() {
        List<SellProp> sellProps = product.SkuGroup.SellProps;

        for (int j = 0; j < sellProps.size(); j++) {

            SellProp sellProp = sellProps.get(j);

            List<Prop> props = sellProp.Props;
            List<Tag> tags = new ArrayList<>();
            for (int i = 0; i < props.size(); i++) {
                Tag tag = new Tag();
                Prop prop = props.get(i);
                prop.parentPropCode = sellProp.PropCode;
                tag.setTitle(prop.PName);
                tag.setId(i);
                tag.setTextColorResId(R.color.black);
                tag.setChecked(false);

                if (selectedProps.containsValue(prop)) {
                    tag.setBackgroundResId(R.drawable.sku_border_select);//选中
                    tag.setTextColorResId(R.color.white);
                } else if (prop.hasStock) {
                    tag.setBackgroundResId(R.drawable.sku_border_default);//没选中
                } else {
                    tag.setBackgroundResId(R.drawable.sku_border_forbidden);//禁用
                }

                tag.prop = prop;
                tags.add(tag);
            }

            // The map is scanned rather than looked up directly, so keys differing only in case
            // still match.
            for (String key : tagViewMap.keySet()) {
                if (key.equalsIgnoreCase(sellProp.PropCode)) {
                    tagViewMap.get(key).updateTags(tags);
                }
            }
        }
    }

    /**
     * Updates the price and buy button from the current picks. With exactly one matched SKU, its
     * stock and price are shown. Otherwise, the first out-of-stock candidate supplies the price.
     * Its stock marks the button sold out only when every property has a pick. With neither
     * result, the display is left unchanged.
     */
    public void refreshPriceAndStock()
    {
        if(selectedProps != null) {
            PropUtil.GetHasPropResult result = PropUtil.checkPropMap(selectedProps);
            List<Integer> pids = result.matchedIds;
            SkuSelectBean bean;

            //选中了所有的规格项
            if (pids != null && pids.size() == 1) {
                bean = getSkuBean(pids.get(0));
                if (bean.ProductStock <= 0) {
                    updateBuyButton(true);
                } else {
                    updateBuyButton(false);
                }

                priceView.setText(SetEcommerceUtil.getCurrencySymbol(bean.CurrencyUnit) + SetEcommerceUtil.formatPrice(bean.SalePrice));
            } else if(!result.outOfStockIds.isEmpty()){
                //取其中之一进行界面呈现
                bean = getSkuBean(result.outOfStockIds.get(0));
                // For example, with two properties and only one picked, size 1 ≠ 2, so the button
                // keeps its purchase state even if the candidate's stock is 0.
                if (bean.ProductStock <= 0 && selectedProps.size() == product.SkuGroup.SellProps.size()) {
                    updateBuyButton(true);
                } else {
                    updateBuyButton(false);
                }

                priceView.setText(SetEcommerceUtil.getCurrencySymbol(bean.CurrencyUnit) + SetEcommerceUtil.formatPrice(bean.SalePrice));
            }
        }else{
            PropUtil.clearCurrentProps();
        }
    }

    /**
     * Finds the SKU by linear scan; if several share the id, the last one wins. The id must exist
     * in SkuProduct, since target is dereferenced unconditionally. Only id, name, stock, price and
     * currency are copied into the new bean.
     */
    private SkuSelectBean getSkuBean(int id) {
        SkuProduct target = null;

        List<SkuProduct> skuProducts = product.SkuGroup.SkuProduct;

        for (SkuProduct skuProduct : skuProducts) {
            if (skuProduct.ProductId == id) {
                target = skuProduct;
            }
        }

        SkuSelectBean bean = new SkuSelectBean();
        bean.ProductId = target.ProductId;
        bean.ProductName = target.ProductName;
        bean.ProductStock = target.ProductStock;
        bean.SalePrice = target.SalePrice;
        bean.CurrencyUnit = target.CurrencyUnit;

        return bean;
    }

    @Override
    public void cancel() {
        super.cancel();
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenConstants.getScreenWidth();
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.setHeadStyle);
    }

    /**
     * A new instance is attached to each clickable view; one switch on the view id dispatches
     * every button.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Analytics are logged first on every tap. The cart callback, quantity reset and
                // dismiss happen only when buildSelectedSku returns a bean, otherwise the dialog
                // stays open.
                case R.id.merchandise_info_add_cart:
                    //统计iam点击加入购物车
                    MCEventManager.inst.EventLog(EventTypes.ProductInfo_Product_AddCart, product.getProductId());
                    //begin Facebook
                    FBEvent.logFBEvent(FBEventTypes.Merchandise_ChooseModel_Cart, product.getCartoonCode(), product.getProductId() + "");
                    FBEvent.logFBEvent(FBEventTypes.Merchandise_Cart_Buy, product.ShareResID, product.getProductId() + "");
                    HashMap values = new HashMap<>();
                    values.put("resourceID", product.ShareResID);
                    // The logged price is the product-level sale price, not the price of the
                    // selected SKU.
                    FBEvent.logAddedToCartEvent(product.getProductId() + "", "product", product.CurrencyUnit, product.getSalePrice().floatValue(), values);
                    //end Facebook

                    SkuSelectBean bean = buildSelectedSku();
                    if (bean != null) {
                        finishListener.onAddToCart(bean, quantity);
                        quantity = 1;
                        numberView.setText("" + quantity);
                        dismiss();
                    }

                    break;
                // The avatar and the name both open the author's user page by Userid.
                case R.id.merchandise_info_author_img://成员头像
                case R.id.merchandise_info_author_name://成员名字
                    //统计iam点击作者
                    MCEventManager.inst.EventLog(EventTypes.ProductInfo_Btn_AuthIcon, product.getProductId());
                    SetUIManager.getinstance().entryCommunitySpecificUserActivity(context, null, profiles.Userid);
                    break;
                case R.id.merchandise_info_btn_add://点击了添加商品数量
                    //统计iam点击购物车加减
                    quantity++;
                    if (quantity > maxQuantity) {
                        quantity = maxQuantity;
                        addButton.setImageResource(R.drawable.custom_object_increase_not_click);
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                new SystemBlackToast(context, context.getResources().getString(R.string.shop_product_productpage_purchase_maximumarticlesreached), 1000, 0);
                            }
                        });
                    } else {
                        addButton.setImageResource(R.drawable.custom_object_increase);
                    }

                    decButton.setImageResource(R.drawable.custom_object_reduce);
                    numberView.setText("" + quantity);
                    MCEventManager.inst.EventLog(EventTypes.ProductInfo_Product_Count, product.getProductId(), quantity);

                    break;
                case R.id.merchandise_info_btn_dec://点击了减商品数量
                    //统计iam点击购物车加减
                    quantity--;
                    if (quantity <= 1) {
                        quantity = 1;
                        decButton.setImageResource(R.drawable.custom_object_reduce_not_click);
                    } else {
                        decButton.setImageResource(R.drawable.custom_object_reduce);
                        // Leaving any value above 1 also restores the plus icon, which covers
                        // stepping down from 99.
                        addButton.setImageResource(R.drawable.custom_object_increase);
                    }
                    MCEventManager.inst.EventLog(EventTypes.ProductInfo_Product_Count, product.getProductId(), quantity);
                    numberView.setText("" + quantity);
                    break;
                case R.id.merchandise_info_buy://点击了购买按钮
                    //统计iam点击购买
                    MCEventManager.inst.EventLog(EventTypes.ProductInfo_Btn_ProductBuy, product.getProductId());
                    //begin Facebook
                    FBEvent.logFBEvent(FBEventTypes.Merchandise_ChooseModel_BuyNow, product.getCartoonCode(), product.getProductId() + "");
                    //end Facebook

                    submitSelection();

                    break;
                default:
                    break;
            }
        }
    }
}
