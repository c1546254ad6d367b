/*
 * Lists the user's orders in the PRE_COMMIT state as a list that can be pulled down to refresh and
 * up to load more, hosted in MyOrderActivity. onCreateView inflates the layout, and initView wires
 * the adapter, the empty and retry placeholders, the list gestures and the row buttons, so the
 * views exist before onStart uses them. Pull-down, load-more, the retry button and onStart all go
 * through refreshData. There the isFinish flag lets one request run at a time, and the result,
 * handled on the UI thread, either replaces or extends orderList and moves lastOffset forward. Row
 * buttons hand off to UIManager screens, and a confirmed delete removes the row locally without
 * fetching again.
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

public class EvaluateFragment extends Fragment {

    /**
     * Passed as both the tag and the first message argument of every Print.d call in this class.
     */
    private String TAG = "OrderFraEvaluateFragment";

    private View view;
    private XListViewWithImage evaluate_listview;
    private AllOrderAdapter adapter;
    /**
     * Backing data for the adapter. A refresh replaces this reference with the server's list,
     * load-more appends to it, onStart clears it and a delete removes from it; it starts non-null
     * so onStart can clear it before the first fetch.
     */
    private List<BaseOrderInfo> orderList = new ArrayList<>();
    /**
     * countLimit is the page size sent with every request. lastOffset is overwritten with
     * result.totalCount after each successful fetch and used as the offset of the next load-more,
     * so a fetch reporting totalCount 10 makes the next load-more ask for up to 10 orders starting
     * at offset 10.
     */
    private int countLimit = 10, lastOffset = 0;
    /**
     * inclue_empty_view is registered as the list's empty view; inclue_empty and inclue_retry are
     * shown and hidden by hand to choose between the no-orders placeholder and the retry prompt.
     */
    private View inclue_empty_view, inclue_empty, inclue_retry;
    private TextView refresh_retry;
    /**
     * Request kinds for refreshData: 120 appends the page and stops the load-more footer, 110
     * replaces the list and stops the pull-down header; any other value replaces the list and
     * stops neither.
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
        // Reports creation of this class to the event manager; onDestroy reports the matching
        // destroy for the same class.
        MCEventManager.inst.ActivityCreate(getClass());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Print.d(TAG, TAG, "onCreateView");
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container itself.
        view = inflater.inflate(R.layout.e_set_evaluate_order_fragment, container, false);
        // Must run after inflation, since every lookup in initView goes through view.
        initView();
        return view;
    }

    private void initView() {
        evaluate_listview = (XListViewWithImage) view.findViewById(R.id.evaluate_listview);
        // setNestedScrollingEnabled on View exists only from API 21, so older devices skip the
        // call rather than fail on a missing method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            evaluate_listview.setNestedScrollingEnabled(true);
        }
        // Row buttons in the adapter call back here; payment and recreate do nothing in this list,
        // and the others open UIManager screens for the tapped order.
        adapter = new AllOrderAdapter(getActivity(), new OnMyOrderClickListener() {


            @Override
            public void deleteOrder(int position, final BaseOrderInfo order) {
                // The dialog deletes order.orderID; only the success path changes the list, so on
                // failure the row stays as it was.
                UIManager.getInstance().showDeleteExpressDialog(getActivity(), order.orderID, new OnOrderDeleteCallback() {
                    @Override
                    public void success(final DeleteOrderResult result) {
                        // Posting to the list view makes the removal run on the UI thread,
                        // whatever thread delivered the delete result.
                        evaluate_listview.post(new Runnable() {
                            @Override
                            public void run() {
                                // The delete callback arrives after a dialog and a server call, so
                                // the list may have been replaced or shortened by then. The order
                                // is looked up again, so a stale position neither removes the
                                // wrong row nor throws.
                                int index = orderList == null ? -1 : orderList.indexOf(order);
                                if (index >= 0) {
                                    orderList.remove(index);
                                    adapter.notifyDataSetChanged();
                                    // Scrolls to the removed row's index so the user stays near
                                    // the same place: deleting index 2 of 4 leaves 3 orders and
                                    // selects position 2. At index 0 the scroll is left as is.
                                    if (index > 0) {
                                        evaluate_listview.setSelection(index);
                                    }
                                    // A delete that empties the list shows the same no-orders
                                    // placeholder as an empty fetch, with the retry prompt hidden.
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
            public void evaluteOrder(BaseOrderInfo order) {
                UIManager.getInstance().openAppraisal(getActivity(), order);
            }

            @Override
            public void customerService(BaseOrderInfo orderInfo) {
                UIManager.getInstance().openCustomerService(getActivity(), orderInfo);
            }

            @Override
            public void immediatePayment(BaseOrderInfo orderInfo) {
            }

            @Override
            public void againCreateComic() {

            }
        });
        evaluate_listview.setAdapter(adapter);
        inclue_empty_view = view.findViewById(R.id.inclue_empty_view);
        inclue_empty = view.findViewById(R.id.inclue_empty);
        inclue_retry = view.findViewById(R.id.inclue_retry);
        refresh_retry = (TextView) view.findViewById(R.id.refresh_retry);
        // Retry reloads the first page at offset 0 as a pull-down refresh, without the loading
        // dialog.
        refresh_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData(onRefreshState, 0, false);
            }
        });
        // The empty view appears whenever the adapter has no rows; inclue_empty starts hidden so
        // it shows only after a fetch or delete reports no orders.
        evaluate_listview.setEmptyView(inclue_empty_view);
        inclue_empty.setVisibility(View.GONE);
        // Turns on the pull-up gesture that leads to onLoadMore below.
        evaluate_listview.setPullLoadEnable(true);
        evaluate_listview.setNeedShowMore(false);
        evaluate_listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshData(onRefreshState, 0, false);
            }

            @Override
            public void onLoadMore() {
                // Load-more continues from the offset recorded by the last successful fetch.
                refreshData(onLoadMoreState, lastOffset, false);
            }
        });
        evaluate_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps within 500 ms of an accepted tap are ignored, so a double tap opens the
                // detail screen once.
                if (hasClicked) {
                    return;
                }
                hasClicked = true;
                clickState(view);

                //防止异步刷新的时候出现数组越界
                if (orderList != null && orderList.size() > 0) {
                    // List positions run one ahead of orderList, so position 1 opens orderList
                    // index 0; position 0 is clamped to index 0 as well.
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
     * Set when a row tap is accepted and cleared by clickState 500 ms later.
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
     * False while a getOrders request is pending. Both callbacks set it back to true before
     * checking whether the fragment is still attached, so a detached fragment never blocks later
     * refreshes.
     */
    boolean isFinish = true;

    /**
     * Fetches one page and merges it into orderList: refreshType picks replace (onRefreshState) or
     * append (onLoadMoreState), offset is where the page starts, and needLoading shows the loading
     * dialog. It returns at once when the fragment has no activity.
     */
    public void refreshData(final int refreshType, final int offset, final boolean needLoading) {
        Print.d(TAG, TAG, "refreshData");
        //有4个地方会调用刷新数据
        // 1，下拉刷新，2，上拉加载，3，重试，4，onStart()

        if (getActivity() == null) return;
        // A call made while a request is pending starts nothing and only stops its own gesture
        // indicator; pulling down during a load-more ends the header as failed while the load-more
        // finishes on its own.
        if (!isFinish) {
            refreshState(refreshType, false);
            return;
        }
        isFinish = false;
        // Only onStart asks for the dialog; its cancel listener does nothing.
        if (needLoading) {
            UIUtil.GetInstance().showLoading(getActivity(), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            });
        }

        // Requests up to countLimit PRE_COMMIT orders starting at offset.
        RemoteDataManager.getInstance().getOrders(getActivity(), countLimit, offset, BaseOrderInfo.OrderState.PRE_COMMIT, new OnGetOrderCallback() {
            @Override
            public void success(final GetOrderResult result) {
                UIUtil.GetInstance().hideLoading();
                isFinish = true;
                if (getActivity() == null) {
                    return;
                }
                // orderList and the views are changed only on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A null result leaves orderList and lastOffset unchanged, but the empty
                        // check and the indicator stop below still run.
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
                                // A refresh adopts the server's list as orderList, so later
                                // appends and deletes work on that same list; a null list becomes
                                // a new empty one so the checks below never see null.
                                orderList = result.orders != null ? result.orders : new ArrayList<BaseOrderInfo>();
                            }
                            // Hands the adapter the current orderList after either branch, since a
                            // refresh has just replaced the reference.
                            adapter.setList(orderList);
                        }
                        if (orderList == null || orderList.size() <= 0) {
                            //加载重试手动显示和隐藏
                            inclue_empty.setVisibility(View.VISIBLE);
                            inclue_retry.setVisibility(View.GONE);
                        }
                        // Stops the header or footer as successful, even when the result was null.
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
                            // With orders already shown, they are kept and only the network error
                            // is reported; with none, the retry prompt replaces the no-orders
                            // placeholder.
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
     * Maps a request kind to the indicator to stop; success matters only for the pull-down header,
     * and unknown kinds stop nothing.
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

    private void onRefreshFinish(final boolean success) {
        // Posted so the header stops on the list's UI thread; refreshData also reaches this
        // directly when it turns away a second request.
        evaluate_listview.post(new Runnable() {
            @Override
            public void run() {
                evaluate_listview.stopRefresh(success);
            }
        });
    }

    private void onLoadMoreFinish() {
        evaluate_listview.post(new Runnable() {
            @Override
            public void run() {
                evaluate_listview.stopLoadMore();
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
        // Each start hides both placeholders and empties the list, so old orders never show before
        // the new first page arrives.
        inclue_empty.setVisibility(View.GONE);
        inclue_retry.setVisibility(View.GONE);
        orderList.clear();
        adapter.notifyDataSetChanged();
        // The host must be MyOrderActivity or this cast throws. The fragment loads, with the
        // loading dialog, only when it is the host's current tab; otherwise it stays empty after
        // clearing.
        MyOrderActivity activity = (MyOrderActivity) getActivity();
        Fragment fragment = activity.fragmentList.get(activity.currentIndex);
        if (fragment instanceof EvaluateFragment) refreshData(onRefreshState, 0, true);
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
        // Matches the ActivityCreate report made in onCreate.
        MCEventManager.inst.ActivityDestroy(getClass());
    }

    @Override
    public void onDetach() {
        Print.d(TAG, TAG, "onDetach");

        super.onDetach();
    }


}
