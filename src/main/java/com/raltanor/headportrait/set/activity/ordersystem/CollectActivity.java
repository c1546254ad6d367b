/*
 * Shows the saved collection list in a swipeable, pull-to-refresh list and handles the back
 * button. onCreate inflates the layout and calls initView, which builds the adapter and wires the
 * swipe menu, click, swipe, long-click and refresh listeners. Only then does initData fill the
 * adapter from the CollectOperator records, so the adapter must exist before any data arrives.
 * Tapping a row's extra image goes through the adapter's CollectListener to showDialog, which
 * opens a full-width dialog at the bottom of the screen. Refresh and load-more callbacks end at
 * once through the two finish helpers, which post the stop calls to the UI thread.
 */
package com.raltanor.headportrait.set.activity.ordersystem;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.customview.customListview.XListView.IXListViewListener;
import com.raltanor.headportrait.ecommerce.enties.local.CollectEntity;
import com.raltanor.headportrait.ecommerce.operators.CollectOperator;
import com.raltanor.headportrait.ecommerce.util.db.CollectRecord;
import com.raltanor.headportrait.set.adapter.CollectAdapter;
import com.raltanor.headportrait.set.dialog.CollectDialog;
import com.raltanor.headportrait.set.dialog.CollectDialog.CollectDialogListener;
import com.raltanor.headportrait.set.entity.local.SwipeDeleteBeans;
import com.raltanor.headportrait.set.entity.local.SwipeDeleteItemBean;
import com.raltanor.headportrait.set.listener.CollectListener;
import com.raltanor.headportrait.set.view.SwipeCreator;
import com.raltanor.headportrait.set.view.SwipeListView;
import com.raltanor.headportrait.utils.ScreenConstants;

import java.util.ArrayList;

public class CollectActivity extends BaseActivity {

    /**
     * Back control found by the share_go_back id; its click ends the activity.
     */
    private TextView set_goback;
    SwipeListView collect_listview;

    /**
     * Created in initView and filled in initData, so initData depends on it being non-null.
     */
    private CollectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        // initView must run first: initData calls adapter.setList, which would throw on a null
        // adapter.
        initView();
        initData();
    }

    private void initData() {
        // Reads the saved records from the CollectOperator singleton, and the adapter later
        // receives this same list.
        ArrayList<CollectRecord> items = CollectOperator.getInstance().getCollectRecords();
        ArrayList<CollectEntity> ces = new ArrayList<CollectEntity>();
        for (CollectRecord record : items) {
            CollectEntity collectEntity = new CollectEntity();
            collectEntity.imageUrl = record.buildImageUrl(record.getImageUrl());
            collectEntity.description = record.getDescription();
            collectEntity.tip = record.getTip();
            collectEntity.price = record.getPrice();
            collectEntity.goodsName = record.getGoodsName();
            collectEntity.goodsId = record.getGoodsId();
            ces.add(collectEntity);
        }
        adapter.setList(items);
    }

    private void initView() {

        set_goback = (TextView) findViewById(R.id.share_go_back);
        collect_listview = (SwipeListView) findViewById(R.id.collect_listview);

        // other() fires when a row's extra image is tapped, and it opens the collection dialog.
        adapter = new CollectAdapter(this, new CollectListener() {
            @Override
            public void other() {
                showDialog();
            }
        });
        collect_listview.setAdapter(adapter);

        // Builds each row's swipe menu from two buttons. They are added in order, so index 0 is
        // the gray delete button and index 1 the red-orange buy button. Each is 70 * 3 = 210 wide,
        // with a size-17 white title and an icon.
        collect_listview.setMenuCreator(new SwipeCreator() {
            @Override
            public void create(SwipeDeleteBeans menu) {
                SwipeDeleteItemBean item = new SwipeDeleteItemBean(getApplicationContext());
                item.setBackground(new ColorDrawable(Color.rgb(0xBF, 0xBF, 0xBF)));
                item.setWidth(70 * 3);
                item.setTitle(getResources().getString(R.string.share_delete));
                item.setTitleSize(17);
                item.setTitleSize(17);
                item.setTitleColor(Color.WHITE);
                item.setTextViewDrawable(getResources().getDrawable(R.drawable.collect_delete_add));
                menu.addMenuItem(item);

                SwipeDeleteItemBean item1 = new SwipeDeleteItemBean(getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x2A, 0x00)));
                item1.setWidth(70 * 3);
                item1.setTitle(getResources().getString(R.string.production_buy));
                item1.setTitleSize(17);
                item1.setTitleColor(Color.WHITE);
                item1.setTextViewDrawable(getResources().getDrawable(R.drawable.shopping_cat));
                menu.addMenuItem(item1);
            }
        });
        // set item click listener
        collect_listview.setOnMenuItemClickListener(new SwipeListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeDeleteBeans menu, int index) {
                // index is the position of the tapped button in the order the creator added them:
                // 0 for delete, 1 for buy.
                switch (index) {
                    case 0:
                        break;
                    case 1:
                        break;
                }
            }
        });
        // set SwipeListener
        collect_listview.setOnSwipeListener(new SwipeListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
        // set SwipeListView Long Click Listener
        collect_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed, so the list's normal handling
                // goes on.
                return false;
            }
        });
        //set xlsitview config
        collect_listview.setPullLoadEnable(true);
        collect_listview.setNeedShowMore(false);
        // Refresh and load-more do no loading. Each callback ends its indicator at once, and
        // refresh passes hasnext as false.
        collect_listview.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                onRefreshFinish(false);
            }

            @Override
            public void onLoadMore() {
                onLoadMoreFinish();
            }
        });
        //返回处理
        set_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Opens the collection dialog with empty callbacks. After show(), it widens the window to the
     * screen width from ScreenConstants, pins it to the bottom and sets its animation style.
     */
    protected void showDialog() {

        CollectDialog collectDialog = new CollectDialog(this,
                R.style.set_dialog2_style);
        collectDialog.setCollectListener(new CollectDialogListener() {
            @Override
            public void close_notification() {
            }

            @Override
            public void cancel() {
            }

            @Override
            public void cancelCollect() {
            }

            @Override
            public void colectShare() {
            }
        });
        collectDialog.show();
        // The attributes are read after show(), so these changes apply to the window already on
        // screen.
        android.view.WindowManager.LayoutParams params = collectDialog.getWindow()
                .getAttributes();
        params.width = ScreenConstants.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        collectDialog.getWindow().setAttributes(params);
        collectDialog.getWindow().setWindowAnimations(R.style.collect_dialog_animation);
    }


    /**
     * Posts stopLoadMore through runOnUiThread so the method may be called from any thread; when
     * called on the UI thread, it runs at once.
     */
    final void onLoadMoreFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                collect_listview.stopLoadMore();
            }
        });
    }

    /**
     * Works like onLoadMoreFinish but for refresh. hasnext is final so the Runnable can capture
     * it, and it is passed on to stopRefresh.
     */
    final void onRefreshFinish(final boolean hasnext) {
        runOnUiThread(new Runnable() {
            public void run() {
                collect_listview.stopRefresh(hasnext);
            }
        });
    }

}
