/*
 * Shows the orders in PRE_RECEIVED state as a paged list inside a MyOrderActivity, fetched 10 at a
 * time through RemoteDataManager. onStart clears the rows and calls refreshData only when this
 * fragment is the activity's current tab. Pull-to-refresh, load-more and the retry button also
 * call refreshData. refreshData shares orderList, lastOffset and the isFinish guard with its
 * callbacks: a refresh replaces orderList, a load-more appends to it, and the outcome picks the
 * empty or retry layout before refreshState stops the list's indicator. Adapter callbacks pass the
 * tapped order to UIManager screens, and a confirmed delete removes that order from the local
 * list.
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
 * 类 描 述：待收货列表的fragment类
 */

public class ReceiveFragment extends Fragment {

    /**
     * Root of the inflated layout. initView finds every child view through it, so it must be set
     * before initView runs.
     */
    private View view;
    /**
     * The paged order list. Its refresh and load-more indicators are stopped through refreshState
     * when each request ends or is refused.
     */
    private XListViewWithImage receive_listview;
    /**
     * Built once in initView. refreshData hands it the current orderList after each successful
     * response.
     */
    private AllOrderAdapter adapter;
    /**
     * 列表数据
     */
    private List<BaseOrderInfo> orderList = new ArrayList<BaseOrderInfo>();
    /**
     * TAG
     */
    private String TAG = "OrderFra" + ReceiveFragment.class.getSimpleName();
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
     * 异常重试按钮
     */
    private TextView refresh_retry;
    /**
     * 空页面布局
     */
    private View inclue_empty;
    /**
     * 空白页面布局
     */
    private View inclue_empty_view;
    /**
     * 异常重试布局
     */
    private View inclue_retry;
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
        // Reports this fragment's class to MCEventManager. onDestroy makes the matching
        // ActivityDestroy call with the same class.
        MCEventManager.inst.ActivityCreate(getClass());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the container adds the returned view itself.
        view = inflater.inflate(R.layout.e_set_receive_order_fragment, container, false);
        // initView reads child views from view, so it has to follow the inflate.
        initView();
        Print.d(TAG, TAG, "onCreateView");
        return view;
    }

    /**
     * 初始化布局
     */
    private void initView() {
        receive_listview = (XListViewWithImage) view.findViewById(R.id.receive_listview);
        // View.setNestedScrollingEnabled exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            receive_listview.setNestedScrollingEnabled(true);
        }
        // Answers the adapter's row buttons. evaluteOrder and againCreateComic have empty bodies,
        // so those buttons do nothing here.
        adapter = new AllOrderAdapter(getActivity(), new OnMyOrderClickListener() {

            /**
             * 删除订单
             */
            @Override
            public void deleteOrder(final int position, final BaseOrderInfo baseOrderInfo) {
                // The dialog deletes by orderID. Only the success callback changes the list; a
                // failure is ignored.
                UIManager.getInstance().showDeleteExpressDialog(getActivity(), baseOrderInfo.orderID, new OnOrderDeleteCallback() {
                    @Override
                    public void success(DeleteOrderResult deleteOrderResult) {
                        // Posting to the list view runs the removal on the UI thread, where
                        // orderList and the adapter are read.
                        receive_listview.post(new Runnable() {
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
                                // After the removal the list selects the row now at the removed
                                // index; index 0 leaves the scroll as it is. Example: deleting the
                                // order at index 2 selects position 2.
                                if (index > 0) {
                                    receive_listview.setSelection(index);
                                }
                                // Removing the last order shows the empty layout, the same state a
                                // fetch with no rows produces.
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
             * 查看物流信息
             */
            @Override
            public void checkExpress(BaseOrderInfo baseOrderInfo) {
                UIManager.getInstance().openCheckOrder(getActivity(), baseOrderInfo);
            }

            /**
             * 评价订单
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
             * 客服
             */
            @Override
            public void customerService(BaseOrderInfo baseOrderInfo) {
                UIManager.getInstance().openCustomerService(getActivity(), baseOrderInfo);
            }
        });
        receive_listview.setAdapter(adapter);
        inclue_empty_view= view.findViewById(R.id.inclue_empty_view);
        inclue_empty = view.findViewById(R.id.inclue_empty);
        inclue_retry = view.findViewById(R.id.inclue_retry);
        refresh_retry = (TextView) view.findViewById(R.id.refresh_retry);
        //刷新
        refresh_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry asks for the first page again from offset 0, without the loading dialog.
                refreshData(onRefreshState, 0, false);
            }
        });
        // inclue_empty starts hidden and is shown by this class only when a fetch or delete leaves
        // no rows. inclue_empty_view is instead given to the list as its empty view.
        inclue_empty.setVisibility(View.GONE);
        receive_listview.setEmptyView(inclue_empty_view);
        receive_listview.setPullLoadEnable(true);
        receive_listview.setNeedShowMore(false);
        receive_listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {//下拉刷新
                refreshData(onRefreshState, 0, false);
            }

            @Override
            public void onLoadMore() {//加载更多
                // Continues from the offset the last successful response reported. lastOffset is
                // only set in the success callback, so before any response it is still 0.
                refreshData(onLoadMoreState, lastOffset, false);
            }
        });
        receive_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // hasClicked ignores further taps until clickState clears it 500 ms later, so a
                // double tap opens the detail screen only once.
                if (hasClicked) {
                    return;
                }
                hasClicked = true;
                clickState(view);
                if (orderList != null && orderList.size() > 0) {
                    // List positions are shifted by one: position 1 maps to orderList index 0. A
                    // tap at position 0 is clamped to 1 and opens the first order. Example:
                    // position 3 opens orderList.get(2).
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
        // The reset is posted on the tapped row view with a 500 ms delay, and every tap before it
        // runs is ignored.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasClicked = false;
            }
        }, 500);
    }

    /**
     * 获取待收货分组的订单列表
     */
    public void refreshData(final int refreshType, int offset, boolean isLoading) {
        Print.d(TAG, TAG, "refreshData");
        // getOrders needs the activity, so a detached fragment returns without a request.
        if (getActivity() == null) {
            return;
        }
        // isFinish is false while a request is in flight. A second call only stops its own
        // indicator with status false and sends nothing, so two pages never load at once.
        if(!isFinish){
            refreshState(refreshType, false);
            return;
        }
        isFinish = false;
        // Only onStart passes true; pull, load-more and retry rely on the list's own indicators.
        // The cancel listener is empty, so dismissing the dialog does not stop the request.
        if(isLoading){
            UIUtil.GetInstance().showLoading(getActivity(), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {

                }
            });
        }
        // Requests countLimit orders in PRE_RECEIVED state starting at offset. Both callbacks hand
        // their view work to runOnUiThread.
        RemoteDataManager.getInstance().getOrders(getActivity(), countLimit, offset, BaseOrderInfo.OrderState.PRE_RECEIVED, new OnGetOrderCallback() {
            @Override
            public void success(final GetOrderResult getOrderResult) {
                // hideLoading and the isFinish reset run before the activity check. A fragment
                // that detached mid-request therefore does not leave the guard closed.
                UIUtil.GetInstance().hideLoading();
                isFinish = true;
                if (getActivity()==null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result keeps the current rows and lastOffset, but the layouts and
                        // the indicator are still updated as a success.
                        if (getOrderResult != null) {
                            // The server's offset becomes the start of the next load-more.
                            // Example: if a first page from 0 reports 10, the next load-more asks
                            // from 10.
                            lastOffset = getOrderResult.offset;
                            if (refreshType == onLoadMoreState) {//加载更多
                                if (getOrderResult.orders != null) {
                                    for (BaseOrderInfo baseOrderInfo : getOrderResult.orders) {
                                        orderList.add(baseOrderInfo);
                                    }
                                }
                            } else {
                                // A refresh replaces orderList with the response's own list
                                // object, so later appends go into that object. A null orders
                                // field gives a new empty list.
                                orderList = getOrderResult.orders != null ? getOrderResult.orders : new ArrayList<BaseOrderInfo>();
                            }
                            // The adapter gets the list after both branches because a refresh has
                            // swapped the object.
                            adapter.setList(orderList);
                        }
                        // An empty result shows the empty layout. A non-empty one hides both
                        // layouts.
                        if (orderList == null || orderList.size() <= 0) {
                            inclue_empty.setVisibility(View.VISIBLE);
                            inclue_retry.setVisibility(View.GONE);
                        } else {
                            inclue_empty.setVisibility(View.GONE);
                            inclue_retry.setVisibility(View.GONE);
                        }
                        // A refresh passes success status true to stopRefresh. A load-more ignores
                        // the status.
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
                        // With no rows, the retry layout replaces the empty one. With rows already
                        // shown, they stay and only the network error message appears.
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
        // Maps the two request kinds to their indicators; any other refreshType does nothing.
        // status reaches stopRefresh only, since stopLoadMore takes none.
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
     * 刷新完成处理
     */
    private void onRefreshFinish(final boolean statu) {
        // Posting to the list view stops the indicator on the UI thread, including when
        // refreshData's busy guard calls this directly.
        receive_listview.post(new Runnable() {
            @Override
            public void run() {
                receive_listview.stopRefresh(statu);
            }
        });
    }

    /**
     * 加载更多处理
     */
    private void onLoadMoreFinish() {
        receive_listview.post(new Runnable() {
            @Override
            public void run() {
                receive_listview.stopLoadMore();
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
        // Every start clears the rows and both layouts, so rows from an earlier visit do not show
        // while the new page loads.
        inclue_empty.setVisibility(View.GONE);
        inclue_retry.setVisibility(View.GONE);
        orderList.clear();
        adapter.notifyDataSetChanged();
        // The host must be a MyOrderActivity or the cast throws. Only the fragment at currentIndex
        // fetches here; the other tabs stay cleared.
        MyOrderActivity activity = (MyOrderActivity) getActivity();
        Fragment fragment = activity.fragmentList.get(activity.currentIndex);
        if(fragment instanceof ReceiveFragment){
            // The first page loads from offset 0 and shows the loading dialog.
            refreshData(onRefreshState, 0, true);
        }
        super.onStart();
    }
    @Override
    public void onResume() {
        Print.d(TAG, TAG, "onResume");
        super.onResume();
    }
    @Override
    public void onPause() {
        Print.d(TAG, TAG, "onPause");
        super.onPause();
    }
    @Override
    public void onStop() {
        Print.d(TAG, TAG, "onStop");
        super.onStop();
    }
    @Override
    public void onDestroyView() {
        Print.d(TAG, TAG, "onDestroyView");
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        Print.d(TAG, TAG, "onDestroy");
        super.onDestroy();
        // Pairs with the ActivityCreate call in onCreate, using the same class.
        MCEventManager.inst.ActivityDestroy(getClass());
    }
    @Override
    public void onDetach() {
        Print.d(TAG, TAG, "onDetach");
        super.onDetach();
    }


}
