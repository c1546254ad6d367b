/*
 * Shows the orders in PRE_SHIP state as a paged list inside a MyOrderActivity, loading 10 per
 * request through RemoteDataManager. onStart empties the list and fetches only when this fragment
 * is the activity's current tab. Pull-to-refresh, load-more and the retry button fetch again
 * through refreshData. orderList, lastOffset and isFinish are shared between refreshData and its
 * callbacks: refreshes replace the list, load-mores append, and the result chooses between the
 * empty and retry layouts before refreshState ends the list's indicator. Row buttons send the
 * order to UIManager screens, and a confirmed delete drops the order locally.
 */
package com.raltanor.headportrait.set.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetOrderCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnOrderDeleteCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.DeleteOrderResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetOrderResult;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.ecommerce.operators.UIManager;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.set.activity.ordersystem.MyOrderActivity;
import com.raltanor.headportrait.set.adapter.AllOrderAdapter;
import com.raltanor.headportrait.set.listener.OnMyOrderClickListener;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 描 述：待发货列表的fragment类
 */
public class ShipFragment extends Fragment {
    /**
     * Inflated root; initView looks up its children through it, so it is set first in
     * onCreateView.
     */
    private View view;
    /**
     * The paged list; refreshState stops its refresh or load-more indicator after each request.
     */
    private XListViewWithImage production_listview;
    /**
     * Created in initView and given the current orderList whenever a response arrives.
     */
    private AllOrderAdapter adapter;
    private String TAG = "OrderFra" + ShipFragment.class.getSimpleName();
    /**
     * 列表数据
     */
    private List<BaseOrderInfo> orderList = new ArrayList<BaseOrderInfo>();
    /**
     * 异常重试布局
     */
    private View inclue_retry;
    /**
     * 刷新重试
     */
    private TextView refresh_ship_retry;
    /**
     * 空白页面布局
     */
    private View inclue_empty_view;
    /**
     * 空页面布局
     */
    private View inclue_empty;
    /**
     * 计数单位，每次加载总数
     */
    private int countLimit = 10;
    /**
     * 下一次加载的起始偏移
     */
    private int lastOffset = 0;
    /**
     * 刷新状态标志
     */
    private final int onRefreshState = 110;
    /**
     * 加载更多标志
     */
    private final int onLoadMoreState = 120;
    /**
     * 是否已经点击过
     */
    private boolean hasClicked = false;
    /**
     * 刷新页面防止刷新过快，接口正在调用中无法进行调用
     */
    boolean isFinish = true;

    @Override
    public void onAttach(Activity activity) {
        Print.d(TAG, TAG, "onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Print.d(TAG, TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Passes this fragment's class to MCEventManager; onDestroy sends ActivityDestroy with the
        // same class.
        MCEventManager.inst.ActivityCreate(getClass());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MCEventManager.inst.ActivityDestroy(getClass());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Print.d(TAG, TAG, "onCreateView");
        // attachToRoot is false; the container attaches the returned view.
        view = inflater.inflate(R.layout.e_set_ship_order_fragment, container, false);
        // Must follow the inflate, as initView searches view for its children.
        initView();
        return view;
    }

    /**
     * 初始化布局
     */
    private void initView() {
        production_listview = (XListViewWithImage) view.findViewById(R.id.production_listview);
        // setNestedScrollingEnabled is only on View from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            production_listview.setNestedScrollingEnabled(true);
        }
        // Row button handlers. evaluteOrder and againCreateComic are empty, so those buttons have
        // no effect here.
        adapter = new AllOrderAdapter(getActivity(), new OnMyOrderClickListener() {
            /**
             * 删除订单
             */
            @Override
            public void deleteOrder(final int position, final BaseOrderInfo baseOrderInfo) {
                // Only a successful delete changes the list; the failure callback is empty.
                UIManager.getInstance().showDeleteExpressDialog(getActivity(), baseOrderInfo.orderID, new OnOrderDeleteCallback() {
                    @Override
                    public void success(DeleteOrderResult deleteOrderResult) {
                        // The removal runs on the UI thread via the list view's queue.
                        production_listview.post(new Runnable() {
                            @Override
                            public void run() {
                                // The removal is skipped when a refresh since the dialog opened
                                // has left the deleted order out of orderList.
                                int index = orderList == null ? -1 : orderList.indexOf(baseOrderInfo);
                                if (index < 0) {
                                    return;
                                }
                                orderList.remove(index);
                                adapter.notifyDataSetChanged();
                                // The list then selects the row now at the removed index, except
                                // at index 0. Example: removing index 4 selects position 4.
                                if (index > 0) {
                                    production_listview.setSelection(index);
                                }
                                // Deleting the last order shows the empty layout.
                                if (orderList == null || orderList.size() <= 0) {
                                    inclue_empty.setVisibility(View.VISIBLE);
                                    inclue_retry.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    @Override
                    public void failed(ServerErrorTypes code) {

                    }
                });
            }

            /**
             * 修改邮箱地址
             */
            @Override
            public void sendEmail(BaseOrderInfo baseOrderInfo) {
                UIManager.getInstance().openSendEmail(getActivity(), baseOrderInfo);
            }

            @Override
            public void againCreateComic() {
            }

            /**
             * 查看物流
             */
            @Override
            public void checkExpress(BaseOrderInfo baseOrderInfo) {
                UIManager.getInstance().openCheckOrder(getActivity(), baseOrderInfo);
            }

            /**
             * 评论订单
             */
            @Override
            public void evaluteOrder(BaseOrderInfo baseOrderInfo) {
            }

            /**
             * 马上支付
             */
            @Override
            public void immediatePayment(BaseOrderInfo baseOrderInfo) {
                UIManager.getInstance().startPrePayFromCommunity(getActivity(), baseOrderInfo,false);
            }

            /**
             * 联系客服
             */
            @Override
            public void customerService(BaseOrderInfo baseOrderInfo) {
                UIManager.getInstance().openCustomerService(getActivity(), baseOrderInfo);
            }
        });
        production_listview.setAdapter(adapter);
        inclue_empty_view = view.findViewById(R.id.inclue_empty_view);
        inclue_empty = view.findViewById(R.id.inclue_empty);
        // Hidden until a fetch or delete leaves no rows; the list has its own empty view set from
        // inclue_empty_view below.
        inclue_empty.setVisibility(View.GONE);
        inclue_retry = view.findViewById(R.id.inclue_retry);
        refresh_ship_retry = (TextView) view.findViewById(R.id.refresh_retry);
        //刷新
        refresh_ship_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads the first page from 0 with no loading dialog.
                refreshData(onRefreshState, 0, false);
            }
        });
        production_listview.setEmptyView(inclue_empty_view);
        production_listview.setPullLoadEnable(true);
        production_listview.setNeedShowMore(false);
        production_listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshData(onRefreshState, 0, false);
            }

            @Override
            public void onLoadMore() {
                // Resumes from the last reported server offset, which stays 0 until a success
                // callback sets it.
                refreshData(onLoadMoreState, lastOffset, false);
            }
        });
        production_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored until clickState resets hasClicked 500 ms later, so repeated
                // taps open one detail screen.
                if (hasClicked) {
                    return;
                }
                hasClicked = true;
                clickState(view);
                if (orderList != null && orderList.size() > 0) {
                    // Position 1 maps to orderList index 0; position 0 is clamped to 1 and so
                    // opens the first order. Example: position 5 opens orderList.get(4).
                    if (position - 1 < 0) {
                        position = 1;
                    }
                    UIManager.getInstance().openOrderDetail(getActivity(), orderList.get(position - 1).orderID, orderList.get(position - 1).state);
                }
            }
        });
    }

    /**
     * 避免快速点击引起的重复跳转
     */
    private void clickState(View view) {
        // After 500 ms on the tapped row view, taps are accepted again.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasClicked = false;
            }
        }, 500);
    }

    /**
     * 获取即将发货分组的订单列表
     */
    public void refreshData(final int refreshType, int offset, boolean isLoading) {
        Print.d(TAG, TAG, "refreshData");
        // Without an activity getOrders cannot be called, so the method returns.
        if (getActivity() == null) {
            return;
        }
        // A request already running leaves isFinish false. The new call only stops its own
        // indicator with status false, so requests never overlap.
        if(!isFinish){
            refreshState(refreshType, false);
            return;
        }
        isFinish = false;
        // Only onStart asks for the dialog. Its cancel listener is empty, so cancelling does not
        // stop the request.
        if(isLoading){
            UIUtil.GetInstance().showLoading(getActivity(), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {

                }
            });
        }
        // Fetches countLimit orders in PRE_SHIP state from offset. The callbacks move their view
        // work onto the UI thread with runOnUiThread.
        RemoteDataManager.getInstance().getOrders(getActivity(), countLimit, offset, BaseOrderInfo.OrderState.PRE_SHIP, new OnGetOrderCallback() {
            @Override
            public void success(final GetOrderResult getOrderResult) {
                // The dialog is hidden and the guard reopened before the activity check, so a
                // detached fragment cannot block later requests.
                UIUtil.GetInstance().hideLoading();
                isFinish = true;
                if (getActivity()==null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves rows and lastOffset unchanged, yet still updates
                        // layouts and reports success.
                        if (getOrderResult != null) {
                            // The next load-more starts here. Example: if the response reports 20,
                            // the next load-more asks from 20.
                            lastOffset = getOrderResult.offset;
                            if (refreshType == onLoadMoreState) {//加载更多
                                if (getOrderResult.orders != null) {
                                    for (BaseOrderInfo baseOrderInfo : getOrderResult.orders) {
                                        orderList.add(baseOrderInfo);
                                    }
                                }
                            } else {
                                // A refresh swaps in the response's list object, which later
                                // load-mores append to; a null orders field becomes a new empty
                                // list.
                                orderList = getOrderResult.orders != null ? getOrderResult.orders : new ArrayList<BaseOrderInfo>();
                            }
                            // Given after both branches because a refresh replaced the object.
                            adapter.setList(orderList);
                        }
                        // No rows after the update shows the empty layout; otherwise both layouts
                        // are hidden.
                        if (orderList == null || orderList.size() <= 0) {
                            inclue_empty.setVisibility(View.VISIBLE);
                            inclue_retry.setVisibility(View.GONE);
                        } else {
                            inclue_empty.setVisibility(View.GONE);
                            inclue_retry.setVisibility(View.GONE);
                        }
                        // status true reaches stopRefresh only; load-more ignores it.
                        refreshState(refreshType, true);
                    }
                });

            }

            @Override
            public void failed(final ServerErrorTypes serverErrorTypes) {
                UIUtil.GetInstance().hideLoading();
                isFinish = true;
                if (getActivity()==null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty list switches to the retry layout. Existing rows are kept, and
                        // only a network error message is shown.
                        if (orderList == null || orderList.size() <= 0) {
                            inclue_empty.setVisibility(View.GONE);
                            inclue_retry.setVisibility(View.VISIBLE);
                        } else {
                            UIUtil.ShowNetworkError(serverErrorTypes);
                        }
                        refreshState(refreshType, false);
                    }
                });
            }
        });

    }
    /**
     * 设置刷新状态
     */
    private void refreshState(int refreshType, boolean status) {
        // refreshType 110 stops the refresh indicator with status, and 120 stops load-more; any
        // other value does nothing.
        switch (refreshType) {
            case onRefreshState:
                onRefreshFinish(status);
                break;
            case onLoadMoreState:
                onLoadMoreFinish();
                break;
        }
    }
    /**
     * 下拉刷新完成处理
     */
    private void onRefreshFinish(final boolean statu) {
        // Posted so stopRefresh runs on the UI thread, also when the busy guard calls it.
        production_listview.post(new Runnable() {
            @Override
            public void run() {
                production_listview.stopRefresh(statu);
            }
        });
    }

    /**
     * 加载更多完成处理
     */
    private void onLoadMoreFinish() {
        // Posted so stopLoadMore runs on the UI thread.
        production_listview.post(new Runnable() {
            @Override
            public void run() {
                production_listview.stopLoadMore();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Print.d(TAG, TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onStart() {
        Print.d(TAG, TAG, "onStart");
        // Each start clears rows and layouts so an earlier visit's orders are not shown during
        // loading.
        inclue_empty.setVisibility(View.GONE);
        inclue_retry.setVisibility(View.GONE);
        orderList.clear();
        adapter.notifyDataSetChanged();
        // The cast requires a MyOrderActivity host. Only the fragment at currentIndex loads now;
        // other tabs remain empty.
        MyOrderActivity activity = (MyOrderActivity) getActivity();
        Fragment fragment = activity.fragmentList.get(activity.currentIndex);
        if(fragment instanceof ShipFragment){
            // Loads the first page from 0 with the loading dialog.
            refreshData(onRefreshState, 0, true);
        }
        super.onStart();
    }

}
