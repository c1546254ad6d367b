/*
 * Shows the user's orders in a pull-to-refresh list, fetched in pages of countLimit through
 * RemoteDataManager and drawn by AllOrderAdapter. All loading goes through refreshData. onStart,
 * pull-to-refresh and the retry button call it with the refresh state and offset 0, and load-more
 * calls it with the load-more state and lastOffset. The isFinish flag lets only one request run at
 * a time. Each reply is applied on the UI thread, where it replaces or extends orderList and then
 * stops the matching list animation through refreshState. Row buttons from the adapter open order
 * actions through UIManager, and a confirmed delete removes the order from orderList.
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
import com.raltanor.headportrait.set.activity.ordersystem.MyOrderActivity;
import com.raltanor.headportrait.set.adapter.AllOrderAdapter;
import com.raltanor.headportrait.set.listener.OnMyOrderClickListener;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：所有订单
 */
public class AllOrderFragment extends Fragment {
    private String TAG = "OrderFra" + AllOrderFragment.class.getSimpleName();
    private View view;
    private XListViewWithImage all_order_listview;
    private AllOrderAdapter adapter;
    public static final int index = 0;
    /**
     * The list shared with the adapter through setList. It starts empty; a refresh reply replaces
     * the object and load-more appends to it.
     */
    private List<BaseOrderInfo> orderList = new ArrayList<>();
    /**
     * Page size sent with every getOrders call.
     */
    private int countLimit = 10;
    /**
     * Offset used by load-more. Each successful reply sets it to result.totalCount, so a reply
     * with totalCount 10 makes the next load-more ask for offset 10.
     */
    private int lastOffset = 0;
    /**
     * The two state values decide whether a reply replaces or extends orderList and which list
     * animation refreshState stops.
     */
    private final int onRefreshState = 110;
    private final int onLoadMoreState = 120;
    /**
     * The reply handlers show inclue_empty or inclue_retry, one at a time; inclue_empty_view is
     * set as the list's empty view.
     */
    private View inclue_retry;
    private View inclue_empty;
    private View inclue_empty_view;
    private TextView refresh_retry;

    @Override
    public void onAttach(Activity activity) {
        Print.d(TAG, TAG, "onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Print.d(TAG, TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Print.d(TAG, TAG, "onCreateView");
        view = inflater.inflate(R.layout.e_set_all_order_fragment, container, false);
        initView();
        return view;
    }

    private void initView() {
        all_order_listview = (XListViewWithImage) view.findViewById(R.id.all_order_listview);
        // setNestedScrollingEnabled exists only from Lollipop on, hence the SDK check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            all_order_listview.setNestedScrollingEnabled(true);
        }
        adapter = new AllOrderAdapter(getActivity(), new OnMyOrderClickListener() {
            @Override
            public void deleteOrder(final int position, BaseOrderInfo item) {
                //删除订单
                UIManager.getInstance().showDeleteExpressDialog(getActivity(),item.orderID, new OnOrderDeleteCallback() {
                    @Override
                    public void success(DeleteOrderResult result) {
                        // The removal is skipped when a refresh since the delete was started has
                        // left the deleted order out of orderList.
                        all_order_listview.post(new Runnable() {
                            @Override
                            public void run() {
                                // The position passed to deleteOrder is not used; the index is
                                // looked up by equality when the posted task runs.
                                int index = orderList == null ? -1 : orderList.indexOf(item);
                                if(index>=0){
                                    orderList.remove(index);
                                    adapter.notifyDataSetChanged();
                                    // For a removed index above 0 the list is scrolled to that
                                    // same index; removing the first order leaves the scroll
                                    // position alone.
                                    if (index>0)
                                        all_order_listview.setSelection(index);
                                    // Deleting the last order shows the empty view instead of the
                                    // retry view.
                                    if(orderList==null||orderList.size()<=0){
                                        inclue_empty.setVisibility(View.VISIBLE);
                                        inclue_retry.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void failed(ServerErrorTypes serverErrorTypes) {

                    }
                });
            }

            @Override
            public void checkExpress(BaseOrderInfo item) {
                //查看物流
                UIManager.getInstance().openCheckOrder(getActivity(), item);
            }

            @Override
            public void immediatePayment(BaseOrderInfo item) {
                //立即付款
                UIManager.getInstance().startPrePayFromPersonalCenter(getActivity(), item, false);
            }

            @Override
            public void customerService(BaseOrderInfo item) {
                //联系客服
                UIManager.getInstance().openCustomerService(getActivity(), item);
            }

            @Override
            public void evaluteOrder(BaseOrderInfo item) {
                UIManager.getInstance().openAppraisal(getActivity(),item);
            }

            @Override
            public void sendEmail(BaseOrderInfo item) {
                UIManager.getInstance().openSendEmail(getActivity(),item);
            }

            @Override
            public void againCreateComic() {
                UIManager.getInstance().returnToEntry(getActivity());
            }
        });
        all_order_listview.setAdapter(adapter);
        inclue_empty_view=view.findViewById(R.id.inclue_empty_view);
        inclue_empty=view.findViewById(R.id.inclue_empty);
        inclue_retry=view.findViewById(R.id.inclue_retry);
        refresh_retry= (TextView) view.findViewById(R.id.refresh_retry);
        refresh_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads from offset 0 without the loading dialog.
                refreshData(onRefreshState,0,false);
            }
        });
        all_order_listview.setEmptyView(inclue_empty_view);
        all_order_listview.setPullLoadEnable(true);
        all_order_listview.setNeedShowMore(false);
        all_order_listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshData(onRefreshState, 0,false);
            }

            @Override
            public void onLoadMore() {
                // Load-more continues from lastOffset, the totalCount of the last successful
                // reply.
                refreshData(onLoadMoreState, lastOffset,false);
            }
        });
        all_order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Further taps are ignored until clickState clears the flag 500 ms later, so a
                // quick double tap opens the detail only once.
                if(hasClicked){
                    return;
                }
                hasClicked = true;
                clickState(view);
                if (orderList != null && orderList.size() > 0) {
                    // One is subtracted from the tapped position to get the orderList index,
                    // clamped at 0. A tap at position 3 opens orderList.get(2), and position 0
                    // opens the first order.
                    position--;
                    if (position < 0) {
                        position = 0;
                    }
                    UIManager.getInstance().openOrderDetail(getActivity(), orderList.get(position).orderID, orderList.get(position).state);
                }
            }
        });
    }

    /**
     * Set by a row tap and cleared by clickState.
     */
    private boolean hasClicked = false;

    private void clickState(final View view) {
        // The reset is posted on the tapped view, so it runs on the UI thread after the delay.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasClicked = false;
            }
        }, 500);
    }

    /**
     * True while no getOrders request is pending. refreshData clears it before sending, and both
     * callbacks set it back before their activity check.
     */
    boolean isFinish = true;
    /**
     * 刷新
     *
     * @param state  刷新状态
     * @param offset 起始的偏移量
     * @param isLoading 是否显示加载框
     */
    public void refreshData(final int state, int offset,boolean isLoading) {
        Print.d(TAG, TAG, "refreshData");

        // Without an attached activity nothing is sent and isFinish keeps its value.
        if (getActivity() == null) {
            return;
        }
        // A call made while a request is pending is not queued. It only stops the caller's refresh
        // or load-more animation as unsuccessful and returns.
        if (!isFinish) {
            refreshState(state, false);
            return;
        } else {
            isFinish = false;
        }
        // Cancelling the dialog closes it but does not cancel the request.
        if (isLoading){
            UIUtil.GetInstance().showLoading(getActivity(), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.cancel();
                }
            });
        }
        // Asks for countLimit orders starting at offset; the null argument is passed as it is.
        RemoteDataManager.getInstance().getOrders(getActivity(), countLimit, offset, null, new OnGetOrderCallback() {
            @Override
            public void success(final GetOrderResult result) {
                // hideLoading runs even when no dialog was shown. isFinish is reset before the
                // activity check, so a reply that arrives after detach does not block later
                // requests.
                UIUtil.GetInstance().hideLoading();
                isFinish = true;
                if (getActivity() == null) {
                    return;
                }
                // List and view changes are run on the UI thread, since the callback is not
                // assumed to arrive there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            // lastOffset takes totalCount on both refresh and load-more.
                            lastOffset = result.totalCount;
                            // Load-more appends result.orders when present. A refresh makes
                            // orderList the result's own list, or an empty list when it is null.
                            if (state == onLoadMoreState) {
                                if (result.orders != null) {
                                    for(BaseOrderInfo orderInfo:result.orders){
                                        orderList.add(orderInfo);
                                    }
                                }
                            }else{
                                orderList = result.orders != null ? result.orders : new ArrayList<BaseOrderInfo>();
                            }
                            // The adapter is handed the list again in both cases, because a
                            // refresh may have replaced the orderList object.
                            adapter.setList(orderList);
                        }
                        // This check runs even when result is null, so a null reply on an empty
                        // list still shows the empty view. A non-empty list leaves both status
                        // views as they were.
                        if(orderList==null||orderList.size()<=0){
                            inclue_empty.setVisibility(View.VISIBLE);
                            inclue_retry.setVisibility(View.GONE);
                        }
                        // The animation is stopped as successful even when result was null.
                        refreshState(state, true);
                    }
                });
            }

            @Override
            public void failed(final ServerErrorTypes serverErrorTypes) {
                UIUtil.GetInstance().hideLoading();
                isFinish = true;
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When orders are already shown, a failure only shows a network error and
                        // keeps the list. When there are none, the retry view replaces the empty
                        // view.
                        if(orderList!=null&&orderList.size()>0){
                            UIUtil.ShowNetworkError(serverErrorTypes);
                        }else{
                            inclue_empty.setVisibility(View.GONE);
                            inclue_retry.setVisibility(View.VISIBLE);
                        }
                        refreshState(state, false);
                    }
                });
            }
        });
    }

    /**
     * A state other than the two known values stops no animation.
     */
    private void refreshState(int state, boolean success) {
        switch (state) {
            case onRefreshState:
                onRefreshFinish(success);
                break;
            case onLoadMoreState:
                onLoadMoreFinish();
                break;
        }
    }


    private void onRefreshFinish(final boolean success) {
        // refreshState is reached both from UI-thread tasks and directly from refreshData, and
        // posting keeps the stop on the list's thread either way.
        all_order_listview.post(new Runnable() {
            @Override
            public void run() {
                all_order_listview.stopRefresh(success);
            }
        });
    }

    private void onLoadMoreFinish() {
        all_order_listview.post(new Runnable() {
            @Override
            public void run() {
                all_order_listview.stopLoadMore();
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
        // Every start resets the screen: both status views are hidden and orderList is emptied,
        // even when no reload follows.
        inclue_empty.setVisibility(View.GONE);
        inclue_retry.setVisibility(View.GONE);
        orderList.clear();
        adapter.notifyDataSetChanged();
        // The cast requires the host to be a MyOrderActivity. The reload runs with the loading
        // dialog only when the fragment at currentIndex is an AllOrderFragment; otherwise the list
        // stays empty until a later load.
        MyOrderActivity activity= (MyOrderActivity) getActivity();
        if(activity.fragmentList.get(activity.currentIndex) instanceof AllOrderFragment){
            refreshData(onRefreshState,0,true);
        }
        super.onStart();
    }
}
