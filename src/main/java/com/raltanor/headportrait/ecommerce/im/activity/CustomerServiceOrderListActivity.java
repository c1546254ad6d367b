/*
 * Shows orders in a pull-to-refresh list and hands the tapped order back to the screen that
 * started it. initViews wires the list and makes the first load with a loading dialog. Pull-down
 * and load-more then call loadOrders, which fetches one page through RemoteDataManager and, on the
 * UI thread, either replaces or appends the adapter rows depending on the request type. The
 * isLoading flag and nextOffset carry state between calls. finishRequest stops whichever list
 * indicator the request started.
 */
package com.raltanor.headportrait.ecommerce.im.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;
import com.raltanor.headportrait.ecommerce.im.adapter.CustomerServiceOrderListAdapter;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetOrderCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetOrderResult;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

public class CustomerServiceOrderListActivity extends BaseActivity {

    /**
     * request type of a refresh (also used for the first load)
     */
    private static final int REQUEST_REFRESH = 110;
    /**
     * request type of loading more orders
     */
    private static final int REQUEST_LOAD_MORE = 120;

    private TextView goBackView;
    private XListViewWithImage listView = null;
    /**
     * the page size of the visit each time
     */
    private int pageSize = 10;
    /**
     * the order offset
     */
    private int nextOffset = 0;
    /**
     * the initial page size
     */
    private int initialPageSize = pageSize;
    private CustomerServiceOrderListAdapter orderAdapter = null;
    /**
     * True while no fetch is running. loadOrders clears it before calling getOrders, and both
     * callbacks set it back, so a pull that arrives mid-fetch is dropped.
     */
    boolean isLoading = true;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_customer_service_layout_orderlist);
        BaseActivityUtils.initShadowView(findViewById(R.id.shadow_view), 2);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // No result is set on this path, so the caller receives a cancelled result with no order.
        this.finish();
        super.onBackPressed();
    }

    private void initViews() {
        goBackView = (TextView) findViewById(R.id.customer_service_goback);
        listView = (XListViewWithImage) findViewById(R.id.customer_service_listview);
        orderAdapter = new CustomerServiceOrderListAdapter(this);
        listView.setAdapter(orderAdapter);
        listView.setPullLoadEnable(true);
        listView.setNeedShowMore(true);
        // A pull-down restarts at offset 0 and replaces the rows. A load-more continues from
        // nextOffset and appends.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadOrders(REQUEST_REFRESH, 0, false);
            }

            @Override
            public void onLoadMore() {
                loadOrders(REQUEST_LOAD_MORE, nextOffset, false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose tag is not the adapter's view holder are ignored, so only order rows
                // can be picked.
                Object object = view.getTag();
                if ((object instanceof CustomerServiceOrderListAdapter.ViewHodler)) {
                    Intent serviceIntent = new Intent();
                    CustomerServiceOrderListAdapter.ViewHodler viewHodler = (CustomerServiceOrderListAdapter.ViewHodler) object;
                    // The amount becomes a string by concatenation, while the create time and
                    // order id are passed as they are.
                    serviceIntent.putExtra("CUSTOMER_SERVICE_ORDER_LIST_MONEY_VAULE", viewHodler.order.amount + "");
                    serviceIntent.putExtra("CUSTOMER_SERVICE_ORDER_LIST_TIME_VAULE", viewHodler.order.CreateTime);
                    serviceIntent.putExtra("CUSTOMER_SERVICE_ORDER_LIST_ORDER_VAULE", viewHodler.order.orderID);
                    // The starting screen reads RESULT_OK plus these three extras in
                    // onActivityResult. Finishing right away hands the result back.
                    setResult(RESULT_OK, serviceIntent);
                    CustomerServiceOrderListActivity.this.finish();
                }
            }
        });
        // The first load starts at offset 0 like a refresh and is the only call that shows the
        // blocking loading dialog.
        loadOrders(REQUEST_REFRESH, 0, true);
        goBackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomerServiceOrderListActivity.this.finish();
            }
        });
        emptyView = findViewById(R.id.inclue_empty);
        // The list shows the null_order view from the included empty layout whenever the adapter
        // has no rows.
        listView.setEmptyView(emptyView.findViewById(R.id.null_order));
    }

    /**
     * 获取订单
     * @param requestType
     * @param offset
     * @param needShowLoading
     */
    public void loadOrders(final int requestType, int offset, boolean needShowLoading) {
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }
        // When pageSize is above initialPageSize, the request ends at once and closes its
        // indicator as successful without fetching.
        if (pageSize > initialPageSize) {
            finishRequest(requestType, true);
            return;
        }
        if (!isLoading) {
            return;
        }
        isLoading = false;
        if (needShowLoading) {
            // The cancel listener is empty, so dismissing the dialog does not stop the request;
            // the callbacks still run.
            UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
        // Adapter work in both callbacks goes through runOnUiThread, which runs at once on the UI
        // thread and queues the work otherwise.
        RemoteDataManager.getInstance().getOrders(this, pageSize, offset, null, new OnGetOrderCallback() {

            @Override
            public void success(final GetOrderResult result) {
                UIUtil.GetInstance().hideLoading();
                // The guard is reset before the rows are applied, so another load may start
                // immediately.
                isLoading = true;
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (result != null) {
                            // The next load-more asks from the total the server reported. For
                            // example, a totalCount of 25 makes the next offset 25.
                            nextOffset = result.totalCount;
                            List<BaseOrderInfo> orderInfos = result.orders;
                            if (requestType == REQUEST_LOAD_MORE) {
                                orderAdapter.addOrders(orderInfos);
                            }
                            else {
                                orderAdapter.setOrders(orderInfos);
                            }
                            orderAdapter.notifyDataSetChanged();
                        }
                        // This also runs when result is null, so the indicator stops after every
                        // reply.
                        finishRequest(requestType, true);
                    }
                });

            }

            @Override
            public void failed(ServerErrorTypes errorCode) {
                UIUtil.GetInstance().hideLoading();
                isLoading = true;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Only the refresh indicator receives the failure flag; a load-more simply
                        // stops.
                        finishRequest(requestType, false);
                    }
                });

            }

        });
    }

    /**
     * Maps the request type to its indicator; any other value does nothing.
     */
    private void finishRequest(int requestType, boolean isSuccess) {
        switch (requestType) {
            case REQUEST_REFRESH:
                stopRefreshUi(isSuccess);
                break;
            case REQUEST_LOAD_MORE:
                stopLoadMoreUi();
                break;
        }
    }

    /**
     * Posted to the UI thread so that finishRequest may be called from any thread.
     */
    private void stopRefreshUi(final boolean isSuccess) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh(isSuccess);
            }
        });
    }

    private void stopLoadMoreUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.stopLoadMore();
            }
        });
    }

    /**
     * Always answers true when asked whether this screen requires login.
     */
    @Override
    public boolean isNeedLogin() {
        return true;
    }

}
