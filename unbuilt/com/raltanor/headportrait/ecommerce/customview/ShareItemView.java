/*
 * One tile in the share list: an icon, a title and a check mark. setShareInfo binds a share item
 * and resets the click counter, and setCallbacks supplies the listener and the table. A click does
 * nothing until both a listener and a share item are set. After that, a click notifies the
 * listener and then, if a table is set, updates it with a ShareRecord. The record carries the
 * platform, the list type, the raised use count and the current time.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.cache.DatabaseTable;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.album.ShareItemInfo;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.db.ShareListTypes;
import com.raltanor.headportrait.share.db.ShareRecord;
import com.raltanor.headportrait.utils.Util;

import java.util.Date;

public class ShareItemView extends RelativeLayout {

    private View rootView = null;
    private Context context = null;
    private ImageView iconView = null;
    private TextView titleView = null;
    private ImageView checkView = null;

    OnClickHListViewListener listener = null;
    ShareItemInfo shareInfo = null;
    /**
     * Counts clicks since the last setShareInfo, which resets it to zero.
     */
    private int usesSinceSet = 0;
    DatabaseTable shareTable = null;

    public ShareItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ShareItemView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();

    }


    public void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.share_item, this);
        iconView = (ImageView)rootView.findViewById(R.id.image);
        titleView = (TextView)rootView.findViewById(R.id.title_view);
        checkView = (ImageView)rootView.findViewById(R.id.check_image);

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener==null)
                {
                    return;
                }
                if(shareInfo==null)
                {
                    return;
                }
                // The listener is told before the record is written, so it sees the click even
                // when no table is set.
                listener.onItemClick(shareInfo);

                ShareRecord shareModel = new ShareRecord();
                shareModel.setPlatform(shareInfo.getPlatform());
                shareModel.setListType(shareInfo.getListType());
                // shareInfo itself is not changed here; the stored count adds every click since it was set.
                usesSinceSet++;
                // With a stored count of 3, the first click writes 4 and the second writes 5,
                // since shareInfo is not changed.
                shareModel.setUseCount(shareInfo.getUseCount()+usesSinceSet);
                Date date = new Date(System.currentTimeMillis());
                // Stored as milliseconds since the epoch, written as a decimal string.
                shareModel.setShareTime(date.getTime()+"");
                if (shareTable != null) {
                    shareTable.update(shareModel);
                }
            }
        });

    }


    public void setShareInfo(ShareItemInfo shareInfo,String mShowType) {

        this.shareInfo = shareInfo;
        usesSinceSet = 0;
        iconView.setImageResource(shareInfo.getIconRes());
        titleView.setText(shareInfo.getTitle());
        // The check mark shows only when marking is enabled, the type is one of the two marked
        // list types, and the platform is WEIXIN_TIMELINE or FACEBOOK. Every other path sets it to
        // GONE, so a rebound tile drops an earlier mark.
        if (Util.shareMarkEnabled&&(mShowType == ShareListTypes.MARKED_LIST_TYPE||mShowType==ShareListTypes.MARKED_LIST_TYPE_ALT)){
            if (shareInfo.getPlatform() == SharePlatforms.WEIXIN_TIMELINE ||shareInfo.getPlatform() == SharePlatforms.FACEBOOK)
            {
                checkView.setVisibility(VISIBLE);
            }else {
                checkView.setVisibility(GONE);
            }
        }else {
            checkView.setVisibility(GONE);
        }

    }

    public void setCallbacks(OnClickHListViewListener listener,int index,DatabaseTable shareTable) {
        this.listener = listener;
        this.shareTable = shareTable;
    }
}
