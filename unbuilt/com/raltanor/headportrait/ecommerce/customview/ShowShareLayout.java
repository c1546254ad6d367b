package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.raltanor.cache.DatabaseTable;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.album.ShareItemInfo;
import com.raltanor.headportrait.share.db.ShareDatabaseTool;
import com.raltanor.headportrait.share.view.HShareListview;
import com.raltanor.headportrait.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows up to eight share tiles in a grid four columns wide. initViews builds all eight
 * ShareItemView children once, each a quarter of the screen width square. setTypeForList fetches
 * the list for a type, sorts it, looks up the share table and calls setType. setType positions,
 * wires and binds the first eight items and hides the rest. The click listener must be set before
 * setTypeForList, because setType copies it into each tile at bind time.
 */
public class ShowShareLayout extends FrameLayout {

    private List<ShareItemView> itemViews = new ArrayList<ShareItemView>();
    private RelativeLayout itemContainer = null;

    private Context context = null;
    private View rootView = null;

    private int itemCount = 0;

    private int itemSize = 0;

    private int itemSpacing = 0;

    private int screenWidth = 0;

    private OnClickHListViewListener clickListener = null;
    /**
     * Static, so every instance shares the table last looked up by any of them.
     */
    private static DatabaseTable shareTable;


    public ArrayList<ShareItemInfo> shareList;

    private String listType = null;

    public ShowShareLayout(Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    public ShowShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ShowShareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }


    private void setType(ArrayList<ShareItemInfo> shareList) {
        itemCount = shareList.size();
        int i=0;
        // Only eight tiles exist, so list entries past the eighth are not shown.
        for (; i < itemCount && i<8; i++) {
            ShareItemView item = itemViews.get(i);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item.getLayoutParams();

            // On a 1080-pixel-wide screen the spacing is 270. Item 3 lands at left 810, top 0, and
            // item 5 at left 270, top 270. Spacing equals the tile size, so tiles touch.
            lp.setMargins(i%4*itemSpacing, (i/4)*(itemSpacing), 0,
                    0);
            lp.height = itemSize;
            lp.width = itemSize;
            item.setGravity(Gravity.CENTER);
            item.setCallbacks(clickListener, i,shareTable);
            item.setLayoutParams(lp);
            item.setShareInfo(shareList.get(i),listType);
            item.setVisibility(View.VISIBLE);
        }
        // Hides leftover tiles, so tiles from an earlier, longer list disappear.
        for (; i < 8; i++) {
            itemViews.get(i).setVisibility(View.GONE);
        }

    }

    public void setOnClickHListViewListener(OnClickHListViewListener listener) {
        this.clickListener = listener;
    }

    private void initViews() {
        screenWidth = ScreenUtils.getScreenWidth();
        // Integer division drops any remainder, so four tiles can fall a few pixels short of the
        // full width.
        itemSize = screenWidth / 4;
        itemSpacing = screenWidth/4;
        rootView = LayoutInflater.from(context).inflate(R.layout.share_item_list,
                this);
        itemContainer = (RelativeLayout) rootView.findViewById(R.id.item_container);
        itemContainer.setGravity(Gravity.CENTER);
        // These LayoutParams are the RelativeLayout ones that setType later casts back and edits.
        for (int i = 0; i < 8; i++) {
            itemViews.add(new ShareItemView(context));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    itemSize, itemSize);
            itemContainer.addView(itemViews.get(i), lp);
        }

    }

    /**
     * 获取列表类型并显示
     * @param mShowEcommerceType
     */
    public void setTypeForList(String mShowEcommerceType){
        shareList = new HShareListview(context).getShareList(mShowEcommerceType);
        // A null list leaves the tiles as they were.
        if (shareList == null){
            return;
        }
        if (shareList.size() >= 0) {
            // The list is sorted in place before display, so the first 8 after sorting are the
            // ones shown. listType and shareTable are set before setType, which hands them to the
            // items: setShareInfo reads the type, and a click writes its use record to the table.
            Collections.sort(shareList, new ShareItemComparator());
            shareTable = ShareDatabaseTool.getInstance().getTable(ShareDatabaseTool.CommunityDBTable.ShareTable);
            listType = mShowEcommerceType;
            // With an empty list the binding loop runs zero times and all eight tiles are hidden.
            setType(shareList);
        }
    }

}
