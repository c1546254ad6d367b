/*
 * Shows the shipment tracking of one order. Product name, quantity, price and image come from
 * intent extras read in initData; carrier, waybill, delivery state and the tracking timeline come
 * from RemoteDataManager.getLogistics. onCreate binds the views before initData starts the
 * request, because the callbacks write into them. An answer with the default status or status
 * 115504 fills the header and appends one inflated row per tracking step. Any other status, or a
 * failed call, reveals empty_view, whose retry button sends the request again. isNeedLogin returns
 * true, so the screen is marked as requiring a signed-in user.
 */
package com.raltanor.headportrait.set.activity.ordersystem;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.SetEcommerceUtil;
import com.raltanor.headportrait.ecommerce.enties.local.LogisticsCheck;
import com.raltanor.headportrait.ecommerce.enties.local.LogisticsDetail;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetLogisticsCallback;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.ecommerce.util.ServiceRespondCode;
import com.raltanor.networks.ServerErrorTypes;

public class CheckOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView set_goback;
    private LinearLayout empty_view;
    private TextView refresh_retry;
    private TextView express_name_source; //快递公司名称
    private TextView express_ID_number; // 运单号
    private TextView express_state_value; //快递状态
    private TextView production_name;//查物流详情界面产品名称
    private TextView production_number; // 查物流详情界面商品数量
    private TextView production_price; // 查物流详情界面商品价格
    private CachedImageView product_image; // 查物流界面商品图片
    private LinearLayout check_order_express; // 存放创建物流bean信息栏的容器view
    private LinearLayout express_info_exist; // 存放物流信息不存在时候的容器view
    /**
     * The six order fields are filled from intent extras in initData and may be null. Name, number
     * and image path go through the null-to-empty getString helper below; price and currency code
     * do not.
     */
    String orderId;
    String orderImagePath;
    String orderProName;
    String orderProPrice;
    String orderProNumber;
    String currencyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_set_check_order_activity);
        initView();
        initData();
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    private void initView() {
        set_goback = (TextView) findViewById(R.id.set_goback);
        empty_view = (LinearLayout) findViewById(R.id.empty_view);
        // Hidden until a request fails or returns an unexpected status. INVISIBLE, unlike GONE,
        // keeps its layout space.
        empty_view.setVisibility(View.INVISIBLE);
        refresh_retry = (TextView) findViewById(R.id.refresh_retry);
        express_name_source = (TextView) findViewById(R.id.express_name_source);
        express_ID_number = (TextView) findViewById(R.id.express_ID_number);
        express_state_value = (TextView) findViewById(R.id.express_state_value);
        production_name = (TextView) findViewById(R.id.production_name);
        production_number = (TextView) findViewById(R.id.production_number);
        production_price = (TextView) findViewById(R.id.product_total_price);
        product_image = (CachedImageView) findViewById(R.id.production_image);
        check_order_express = (LinearLayout) findViewById(R.id.check_order_express);
        express_info_exist = (LinearLayout) findViewById(R.id.express_info_exist);
        refresh_retry.setOnClickListener(this);
        set_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    /**
     * Walks logisticsDetail by index and appends one row per entry. Index 0 is drawn as the
     * current location in the accent colour. The last index gets the final-address icon, grey text
     * and a hidden connector line. The entries in between are grey history rows. With one entry
     * only the index 0 branch runs, so that row keeps its connector. With three entries the rows
     * are current, history and last.
     */
    private void dynamicAddExprssInfo(LogisticsCheck logisticsCheck) {

        // A null check object, or a null or empty list, shows express_info_exist instead of
        // building rows.
        if (logisticsCheck != null && logisticsCheck.logisticsDetail != null && logisticsCheck.logisticsDetail.size() > 0) {
            express_info_exist.setVisibility(View.GONE);
            for (int i = 0; i < logisticsCheck.logisticsDetail.size(); i++) {
                LogisticsDetail logisticsDetail = logisticsCheck.logisticsDetail.get(i);
                // A null entry ends the whole method, not just this step. Rows already added stay,
                // and later entries are skipped.
                if (logisticsDetail == null) {
                    return;
                }
                // Inflated with a null parent; addView below attaches the row to
                // check_order_express.
                View child = LayoutInflater.from(this).inflate(R.layout.e_set_check_order_activity_item, null);
                ImageView express_imageView = (ImageView) child.findViewById(R.id.express_imageView);
                ImageView imageView_line = (ImageView) child.findViewById(R.id.imageView_Line);
                TextView express_address = (TextView) child.findViewById(R.id.express_address);
                TextView express_time = (TextView) child.findViewById(R.id.express_time);
                // The connector is made visible for every row first, and only the last-row branch
                // hides it again.
                imageView_line.setVisibility(View.VISIBLE);
                if (i == 0) {
                    express_imageView.setImageResource(R.drawable.current_address); // 物流信息的第一条显示当前物流状况
                    express_address.setTextColor(Color.parseColor("#BF360C"));
                    express_time.setTextColor(Color.parseColor("#BF360C"));
                } else if (i == logisticsCheck.logisticsDetail.size() - 1) { //物流信息的最后一条显示最初物流状态信息
                    express_imageView.setImageResource(R.drawable.last_address);
                    express_address.setTextColor(Color.parseColor("#757575"));
                    express_time.setTextColor(Color.parseColor("#757575"));
                    imageView_line.setVisibility(View.INVISIBLE);
                } else {
                    express_imageView.setImageResource(R.drawable.history_address);  //物流信息的中间段显示
                    express_address.setTextColor(Color.parseColor("#757575"));
                    express_time.setTextColor(Color.parseColor("#757575"));
                }
                // sendDesc and acceptTime pass through the local null-to-empty getString, not the
                // resource lookup.
                express_address.setText(getString(logisticsDetail.sendDesc));
                express_time.setText(getString(logisticsDetail.acceptTime));
                check_order_express.addView(child);
            }
        } else {
            express_info_exist.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header from the response and the order extras, then builds the timeline. It
     * expects a non-null logisticsCheck, which both calling branches check first.
     */
    private void setViewContent(LogisticsCheck logisticsCheck) {

        express_name_source.setText(getString(logisticsCheck.logisticsCompany)); // 物流公司
        // A null or empty waybill number falls back to the express_info_number_empty string.
        if (logisticsCheck.logisticsID != null && logisticsCheck.logisticsID.length() > 0) {
            express_ID_number.setText(logisticsCheck.logisticsID); // 快递运单号
        } else {
            express_ID_number.setText(getResources().getString(R.string.express_info_number_empty));
        }
        // Shows received only when logisticsState equals the object's own received value; any
        // other state reads as not received.
        if (logisticsCheck.logisticsState == logisticsCheck.received) {
            express_state_value.setText(getResources().getString(R.string.express_receive_success)); //快递状态;

        } else {
            express_state_value.setText(getResources().getString(R.string.express_no_receive)); //快递状态;
        }
        production_name.setText(getString(orderProName)); // 查看物流详情界面产品名称
        production_number.setText(getString(orderProNumber));
        // The price text is the symbol for currencyCode followed by the formatted order price.
        // Both come straight from the extras without the null guard.
        production_price.setText(SetEcommerceUtil.getCurrencySymbol(currencyCode) + SetEcommerceUtil.formatPriceString(orderProPrice));
        String imagePath = getString(orderImagePath);
        // The default image is set before setUrl starts loading, and the listener puts it back if
        // the load reports failure. setUrl itself also receives default_bg_icon from the fully
        // qualified R class.
        product_image.setImageResource(R.drawable.e_image_default);
        product_image.setUrl(imagePath, com.raltanor.headportrait.R.drawable.default_bg_icon, new CacheViewOperator.CachedImageViewBitmapListener() {
            @Override
            public void onFinished(boolean result, Bitmap bitmap) {
                if (!result) {
                    product_image.setImageResource(R.drawable.e_image_default);
                }
            }
        });
        dynamicAddExprssInfo(logisticsCheck);

    }

    private void initRequestServerData() {
        // Also run by the retry button. Every response hides the loading dialog, and view changes
        // are posted with runOnUiThread.
        UIUtil.GetInstance().showLoading(CheckOrderActivity.this, null);
        RemoteDataManager.getInstance().getLogistics(this, orderId, new OnGetLogisticsCallback() {
            @Override
            public void success(final LogisticsCheck checkLogisticsInfoPackage) {

                UIUtil.GetInstance().hideLoading();
                CheckOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The default status and status 115504 lead to the same result: the
                        // content is filled and empty_view is hidden. Only the order of the two
                        // calls differs.
                        if (checkLogisticsInfoPackage != null && checkLogisticsInfoPackage.statusCode == ServiceRespondCode.defaultErrorCode) {
                            setViewContent(checkLogisticsInfoPackage);
                            empty_view.setVisibility(View.INVISIBLE);
                        } else if (checkLogisticsInfoPackage != null && checkLogisticsInfoPackage.statusCode == ServiceRespondCode.errorCode115504) {
                            empty_view.setVisibility(View.INVISIBLE);
                            setViewContent(checkLogisticsInfoPackage);
                        } else {
                            // A null package or any other status shows empty_view together with
                            // the generic network-busy message.
                            empty_view.setVisibility(View.VISIBLE);
                            UIUtil.showNetworkBusy();
                        }
                    }
                });

            }

            @Override
            public void failed(ServerErrorTypes types) {
                UIUtil.GetInstance().hideLoading();
                // Unlike the busy message used for bad statuses, this error message is chosen from
                // the failure's types value.
                UIUtil.ShowNetworkError(types);
                CheckOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        empty_view.setVisibility(View.VISIBLE);

                    }
                });

            }
        });
    }

    private void initData() {
        // A missing extra gives null. orderId must be read before initRequestServerData, which
        // sends it to the server.
        orderId = getIntent().getStringExtra("order_id");
        orderImagePath = getIntent().getStringExtra("order_image_path");
        orderProName = getIntent().getStringExtra("order_pro_name");
        orderProPrice = getIntent().getStringExtra("order_pro_price");
        orderProNumber = getIntent().getStringExtra("order_pro_number");
        currencyCode = getIntent().getStringExtra("order_currency_code");
        initRequestServerData();
    }

    @Override
    public void onClick(View v) {
        int resID = v.getId();
        switch (resID) {
            case R.id.refresh_retry:
                initRequestServerData();
                break;
            default:
                break;
        }
    }

    /**
     * Returns s, or an empty string for null. It takes a String, so it overloads Context's
     * getString(int) resource lookup rather than replacing it.
     */
    private String getString(String s) {
        if (s != null) {
            return s;
        } else {
            return "";
        }

    }
}
