/*
 * Shows mart products in a two-column grid, with a loading indicator, a network-error panel with
 * retry, and a floating scroll-to-top button. onCreate reads the intent extras, initViews wires
 * the views and the adapter, and then loadProductList requests the products. The callback either
 * hands the list to the adapter on the UI thread or falls back to the error state through
 * setNetViewVisible. Tapping a product opens a custom-product screen with request code 10, and an
 * OK result from that screen closes this one with OK as well. A scroll listener slides the to-top
 * button according to scroll direction and defaultState.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.comic.ImageUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.adapter.ProductListAdapter;
import com.raltanor.headportrait.ecommerce.enties.remote.GetMartProductRespBean;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductItem;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetRecommendListCallback;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.ecommerce.operators.UIManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;

public class ProductListClientActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ProductListAdapter productAdapter;
    private View netView;
    private View netRetryView;
    private String headPath;
    private String recommendId;
    private String resourceId;
    private String resourceName;
    private boolean isNewBeauty;
    /**
     * Read only by the scroll listener in this class: 0 and 1 behave alike, and 2 reverses the
     * direction of both button animations.
     */
    public int defaultState = 0;

    ImageView toTopButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_productlistclient_activity);
        BaseActivityUtils.setShadowView(findViewById(R.id.shadow_view), 2);

        Intent intent = getIntent();
        // headPath, isNewBeauty and resourceName are forwarded unchanged when a product is opened.
        headPath = intent.getStringExtra("intent_feature_headpath");
        isNewBeauty = intent.getBooleanExtra("INTENT_NEWBEATY", false);
        resourceId = intent.getStringExtra("intent_resourceid");
        recommendId = intent.getStringExtra("intent_recommendid");
        resourceName = intent.getStringExtra("intent_resourcename");

        // initViews must run first, because the load callback uses productAdapter and netView,
        // which it creates.
        initViews();
        loadProductList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadProductList() {
        // The indicator is hidden at the start of the callback, whether or not a response arrived.
        UIUtil.GetInstance().showLoading(this, null);
        String countrycode = CountryEcomerceManager.getCountryCode();

        // Products are selected by the comic resource id and the country code, and a null response
        // is treated as a failed load.
        RemoteDataManager.getInstance().getMartProducts(this, ImageUtil.getComicResId(), countrycode, new OnGetRecommendListCallback() {
            @Override
            public void onRecommendListLoaded(final GetMartProductRespBean response) {
                UIUtil.GetInstance().hideLoading();

                // On failure the error handling depends on what is already shown: see
                // setNetViewVisible.
                if (null != response) {
                    ProductListClientActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Replaces whatever the adapter held with the response's product list.
                            productAdapter.setItems(response.Products);
                        }
                    });
                } else {
                    setNetViewVisible(true);
                }
            }
        });

    }


    private void initViews() {
        findViewById(R.id.e_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.ProductList_Btn_Back);
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Two products per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));


        toTopButton = (ImageView) findViewById(R.id.product_list_totop_btn);
        toTopButton.setOnClickListener(this);
        // Starts hidden and becomes visible only through the runnable passed to the scroll
        // animations.
        toTopButton.setVisibility(View.GONE);

        productAdapter = new ProductListAdapter(this);
        recyclerView.setAdapter(productAdapter);
        // Every scroll event re-runs the button animation from the button's current translation.
        recyclerView.setOnScrollListener(new MyScrollViewListener());

        netView = findViewById(R.id.net_view);
        netView.setVisibility(View.GONE);
        netRetryView = findViewById(R.id.net_retry);
        // Retry and to-top clicks are both handled by this activity's onClick.
        netRetryView.setOnClickListener(this);

        productAdapter.setOnItemClickListener(new ProductListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {

                // Position indexes the adapter's current list.
                ProductItem item = productAdapter.getItems().get(position);
                MCEventManager.inst.EventLog(EventTypes.ProductList_Btn_Click,item.ProductId);
                // Request code 10 must match the check in onActivityResult, or a completed
                // purchase will not close this list.
                UIManager.getInstance().openCustomProductForResult(ProductListClientActivity.this,
                        headPath, ImageUtil.getComicResId(), item.ProductId,resourceName,
                        10, isNewBeauty);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.net_retry:
                // With no network the click does nothing, and the error panel stays up.
                if (GetPhoneInfo.isNetworkAvailable()) {
                    netView.setVisibility(View.GONE);
                    loadProductList();
                }
                break;
            case R.id.product_list_totop_btn:
                //回到顶部
                toTopButton.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(0);
                        recyclerView.scrollToPosition(0);
                    }
                });
                break;
        }
    }

    /**
     * If products are already displayed they are kept, and only a network-busy message is posted.
     * The full error panel, which hides the grid content, appears only when the list is empty or
     * null.
     */
    private void setNetViewVisible(boolean visible) {
        if (visible) {
            if (null != productAdapter && null != productAdapter.getItems() && productAdapter.getItems().size() > 0) {
                netView.post(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.showNetworkBusy();
                    }
                });
            } else {
                netView.setVisibility(View.VISIBLE);
            }
        } else {
            netView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the product screen's OK result propagates. Any other request code or a cancelled
        // result leaves this list open.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Refreshes every visible cell when the broadcast carries isHeadChanged=true, and ignores any
     * other broadcast.
     */
    class HeadChangeBroadCastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ProductListClientActivity activity = ProductListClientActivity.this;

            if (intent.getBooleanExtra("isHeadChanged", false)) {
                activity.productAdapter.notifyDataSetChanged();
            }
        }
    }

    class MyScrollViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            ProductListClientActivity activity = ProductListClientActivity.this;
            // Shows the to-top button once the animation has finished
            Runnable showToTopButton = new Runnable() {
                @Override
                public void run() {
                    toTopButton.setVisibility(View.VISIBLE);
                }
            };
            // dy > 0 means the content moved up. With state 0 or 1 the button slides down by two
            // thirds of its width (integer math: width 60 gives 40, width 50 gives 33) and is then
            // made visible. dy <= 0 slides it back to 0. In state 2 the targets swap and the
            // button's visibility is not changed.
            if (dy > 0) {
                if (activity.defaultState == 1 || activity.defaultState == 0) {
                    ImageUtil.startVerticalAnimation(toTopButton, toTopButton.getTranslationY(),
                            toTopButton.getWidth() * 2 / 3, 400,
                            showToTopButton);
                } else if (activity.defaultState == 2) {
                    ImageUtil.startVerticalAnimation(toTopButton, toTopButton.getTranslationY(), 0, 400, null);
                }
            } else {
                if (activity.defaultState == 1 || activity.defaultState == 0) {
                    ImageUtil.startVerticalAnimation(toTopButton, toTopButton.getTranslationY(), 0, 400,
                            showToTopButton);
                } else if (activity.defaultState == 2) {
                    ImageUtil.startVerticalAnimation(toTopButton, toTopButton.getTranslationY(),
                            toTopButton.getWidth() * 2 / 3, 400, null);
                }
            }
        }
    }
}
