/*
 * Lists the user's orders in the PRE_PAY state in a paged list that can be pulled down to refresh,
 * inside MyOrderActivity. initView, called from onCreateView, connects the adapter's row buttons,
 * the empty and retry placeholders and the list gestures. Later, onStart clears the list and loads
 * the first page when this fragment is the host's current tab. Every load goes through
 * refreshData, where isFinish keeps one request in flight. The callback, run on the UI thread,
 * replaces or appends orderList and records lastOffset for the next load-more. A row tap opens the
 * order detail, and a delete confirmed by the server drops the row locally.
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

public class PaymentFragment extends Fragment {

    /**
     * Passed as both the tag and the first message argument of every Print.d call here.
     */
    private String TAG = "OrderFraPaymentFragment";
    private XListViewWithImage payment_listview;
    private AllOrderAdapter adapter;
    /**
     * view is the inflated root; inclue_empty_view is registered as the list's empty view, while
     * inclue_empty and inclue_retry are toggled by hand to show either the no-orders placeholder
     * or the retry prompt.
     */
    private View view, inclue_empty_view, inclue_empty, inclue_retry;
    private TextView refresh_retry;
    /**
     * Adapter data: replaced on refresh, appended to on load-more, cleared in onStart and trimmed
     * by deletes. It starts non-null so onStart can clear it before any fetch.
     */
    private List<BaseOrderInfo> orderList = new ArrayList<BaseOrderInfo>();
    /**
     * countLimit is the page size of every request. lastOffset takes result.totalCount after each
     * successful fetch and is the offset of the next load-more; a fetch reporting totalCount 20
     * makes load-more ask for up to 10 orders from offset 20.
     */
    private int countLimit = 10, lastOffset = 0;
    /**
     * Request kinds: 110 replaces the list and stops the pull-down header, 120 appends and stops
     * the load-more footer; other values replace the list and stop neither.
     */
    private final int onRefreshState = 110, onLoadMoreState = 120;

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
        // attachToRoot is false because the fragment framework adds the returned view to
        // container.
        view = inflater.inflate(R.layout.e_set_payment_order_fragment, container, false);
        // Needs view to be inflated first, since all lookups in initView search inside it.
        initView();
        return view;
    }

    private void initView() {
        payment_listview = (XListViewWithImage) view.findViewById(R.id.payment_listview);
        // View.setNestedScrollingEnabled is available from API 21, so earlier versions skip the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            payment_listview.setNestedScrollingEnabled(true);
        }
        // Row buttons call back here: payment starts the prepay flow for the order, evaluate opens
        // the same order-check screen as checkExpress, and recreate returns to the entry screen.
        adapter = new AllOrderAdapter(getActivity(), new OnMyOrderClickListener() {

            @Override
            public void deleteOrder(int position, final BaseOrderInfo order) {
                // The dialog deletes order.orderID; only success touches the list, and after a
                // failure the row stays.
                UIManager.getInstance().showDeleteExpressDialog(getActivity(), order.orderID, new OnOrderDeleteCallback() {
                    @Override
                    public void success(final DeleteOrderResult result) {
                        // Posting to the list view runs the removal on the UI thread regardless of
                        // which thread delivered the result.
                        payment_listview.post(new Runnable() {
                            @Override
                            public void run() {
                                // By the time the delete succeeds, a refresh may have changed the
                                // list. A row is removed only when the deleted order is still in it.
                                int index = orderList == null ? -1 : orderList.indexOf(order);
                                if (index >= 0) {
                                    orderList.remove(index);
                                    adapter.notifyDataSetChanged();
                                    // Keeps the list at the removed row's index, so deleting index
                                    // 3 of 5 leaves 4 orders and selects position 3; index 0
                                    // leaves the scroll unchanged.
                                    if (index > 0) {
                                        payment_listview.setSelection(index);
                                    }
                                    // A delete that removes the last order shows the no-orders
                                    // placeholder and hides the retry prompt.
                                    if (orderList == null || orderList.size() <= 0) {
                                        inclue_empty.setVisibility(View.VISIBLE);
                                        inclue_retry.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void failed(ServerErrorTypes errorTypes) {

                    }
                });
            }


            @Override
            public void sendEmail(BaseOrderInfo order) {
                UIManager.getInstance().openSendEmail(getActivity(), order);
            }

            @Override
            public void checkExpress(BaseOrderInfo order) {
                UIManager.getInstance().openCheckOrder(getActivity(), order);
            }

            @Override
            public void immediatePayment(BaseOrderInfo order) {
                UIManager.getInstance().startPrePayFromCommunity(getActivity(), order, false);
            }

            @Override
            public void customerService(BaseOrderInfo orderInfo) {
                UIManager.getInstance().openCustomerService(getActivity(), orderInfo);
            }

            @Override
            public void evaluteOrder(BaseOrderInfo order) {
                UIManager.getInstance().openCheckOrder(getActivity(), order);
            }

            @Override
            public void againCreateComic() {
                UIManager.getInstance().returnToEntry(getActivity());
            }
        });
        payment_listview.setAdapter(adapter);
        inclue_empty_view = view.findViewById(R.id.inclue_empty_view);
        inclue_empty = view.findViewById(R.id.inclue_empty);
        inclue_retry = view.findViewById(R.id.inclue_retry);
        refresh_retry = (TextView) view.findViewById(R.id.refresh_retry);
        // Retry reloads the first page as a pull-down refresh at offset 0, without the loading
        // dialog.
        refresh_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData(onRefreshState, 0, false);
            }
        });
        // The empty view shows while the adapter has no rows; inclue_empty starts hidden and is
        // shown only once a fetch or delete finds no orders.
        payment_listview.setEmptyView(inclue_empty_view);
        inclue_empty.setVisibility(View.GONE);
        // Turns on the pull-up gesture that triggers onLoadMore.
        payment_listview.setPullLoadEnable(true);
        payment_listview.setNeedShowMore(false);
        payment_listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshData(onRefreshState, 0, false);
            }

            @Override
            public void onLoadMore() {
                // Continues from the offset the last successful fetch stored.
                refreshData(onLoadMoreState, lastOffset, false);
            }
        });
        payment_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps within 500 ms of an accepted one, so a quick double tap opens one
                // detail screen.
                if (hasClicked) {
                    return;
                }
                hasClicked = true;
                clickState(view);

                //防止异步刷新的时候出现数组越界
                if (orderList != null && orderList.size() > 0) {
                    // Positions run one ahead of orderList: position 1 opens index 0, and position
                    // 0 is clamped to index 0.
                    int index = position - 1;
                    if (index < 0) {
                        index = 0;
                    }
                    UIManager.getInstance().openOrderDetail(getActivity(), orderList.get(index).orderID, orderList.get(index).state);
                }
            }
        });
    }

    /**
     * Raised on an accepted row tap and lowered by clickState 500 ms later.
     */
    private boolean hasClicked = false;

    private void clickState(final View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasClicked = false;
            }
        }, 500);
    }

    /**
     * False while a request is pending; both callbacks reset it before checking for the activity,
     * so a detached fragment cannot block later refreshes.
     */
    boolean isFinish = true;

    /**
     * Loads one page: refreshType chooses replace or append and which indicator to stop, offset is
     * the first order requested, and needLoading shows the loading dialog. Nothing happens when
     * the fragment has no activity.
     */
    public void refreshData(final int refreshType, final int offset, final boolean needLoading) {
        Print.d(TAG, TAG, "refreshData");
        //有4个地方会调用刷新数据
        // 1，下拉刷新，2，上拉加载，3，重试，4，onStart()

        if (getActivity() == null) return;
        // A call while a request is pending only stops its own indicator as failed; a pull-down
        // during a load-more ends the header and leaves the load-more running.
        if (!isFinish) {
            refreshState(refreshType, false);
            return;
        }
        isFinish = false;
        // Only onStart asks for the loading dialog.
        if (needLoading) {
            UIUtil.GetInstance().showLoading(getActivity(), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    dialog.cancel();
                }
            });
        }

        // Requests up to countLimit PRE_PAY orders starting at offset.
        RemoteDataManager.getInstance().getOrders(getActivity(), countLimit, offset, BaseOrderInfo.OrderState.PRE_PAY, new OnGetOrderCallback() {
            @Override
            public void success(final GetOrderResult result) {
                UIUtil.GetInstance().hideLoading();
                isFinish = true;
                if (getActivity() == null) {
                    return;
                }
                // orderList and the views are changed on the UI thread only.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // With a null result, orderList and lastOffset stay as they were, yet the
                        // empty check and the indicator stop still run.
                        if (result != null) {
                            lastOffset = result.totalCount;
                            /*判断加载更多还是下拉刷新*/
                            if (refreshType == onLoadMoreState) {
                                if (result.orders != null) {
                                    for (BaseOrderInfo info : result.orders) {
                                        orderList.add(info);
                                    }
                                }
                            } else {
                                // A refresh takes the server's list itself as orderList, so later
                                // appends and deletes change that list; a null list becomes a new
                                // empty one so later checks see no null.
                                orderList = result.orders != null ? result.orders : new ArrayList<BaseOrderInfo>();
                            }
                            // The adapter gets the current reference after either branch, since a
                            // refresh has just swapped it.
                            adapter.setList(orderList);
                        }

                        // An empty result shows the no-orders placeholder rather than the retry
                        // prompt.
                        if (orderList == null || orderList.size() <= 0) {
                            inclue_empty.setVisibility(View.VISIBLE);//加载重试手动显示和隐藏
                            inclue_retry.setVisibility(View.GONE);//加载重试手动显示和隐藏
                        }
                        // Stops the indicator as successful even for a null result.
                        refreshState(refreshType, true);
                    }
                });
            }

            @Override
            public void failed(final ServerErrorTypes ste) {
                UIUtil.GetInstance().hideLoading();
                isFinish = true;
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        /*获取失败时 正常显示或者检查网络*/
                        if (orderList != null && orderList.size() > 0) {
                            // Orders already on screen stay, with only a network error shown; with
                            // none, the retry prompt replaces the no-orders placeholder.
                            UIUtil.ShowNetworkError(ste);
                        } else {
                            //加载重试手动显示和隐藏
                            inclue_empty.setVisibility(View.GONE);
                            inclue_retry.setVisibility(View.VISIBLE);
                        }
                        // Stops the header or footer as failed.
                        refreshState(refreshType, false);
                    }
                });
            }
        });
    }

    /**
     * Chooses the indicator to stop by request kind; success is used only for the pull-down
     * header, and unknown kinds stop nothing.
     */
    private void refreshState(int refreshType, boolean success) {
        switch (refreshType) {
            case onRefreshState:
                onRefreshFinish(success);
                break;
            case onLoadMoreState:
                onLoadMoreFinish();
                break;
            default:
                break;
        }
    }

    /**
     * Posted so stopRefresh runs on the list's UI thread; refreshData calls this directly too when
     * it turns a request away.
     */
    private void onRefreshFinish(final boolean success) {
        payment_listview.post(new Runnable() {
            @Override
            public void run() {
                payment_listview.stopRefresh(success);
            }
        });
    }

    private void onLoadMoreFinish() {
        payment_listview.post(new Runnable() {
            @Override
            public void run() {
                payment_listview.stopLoadMore();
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
        // Every start hides both placeholders and empties the list, so old orders are not shown
        // while the first page loads.
        inclue_empty.setVisibility(View.GONE);
        inclue_retry.setVisibility(View.GONE);
        orderList.clear();
        adapter.notifyDataSetChanged();
        // The cast requires a MyOrderActivity host. Only when this fragment is the host's current
        // tab does it load, with the loading dialog; otherwise it stays empty.
        MyOrderActivity activity = (MyOrderActivity) getActivity();
        Fragment fragment = activity.fragmentList.get(activity.currentIndex);
        if (fragment instanceof PaymentFragment) refreshData(onRefreshState, 0, true);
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
    }

    @Override
    public void onDetach() {
        Print.d(TAG, TAG, "onDetach");
        super.onDetach();
    }
}
