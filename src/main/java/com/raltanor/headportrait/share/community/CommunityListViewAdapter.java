/*
 * Adapter that renders one share-platform cell per ViewInfo, greying out platforms that cannot
 * handle the content format. Rendering also writes each item's selected flag, so an item's state
 * depends on getView having run for its position. Two overlay badges are toggled per cell: one
 * tied to a pending share task on comic shares, and one for GIF emoticon content when emoticon ads
 * are enabled.
 */
package com.raltanor.headportrait.share.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.album.ViewInfo;
import com.raltanor.headportrait.community.util.FacebookADUtil;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.ShareSupportType;
import com.raltanor.headportrait.share.db.CommunityContentShareTable;
import com.raltanor.headportrait.utils.Util;

import java.util.ArrayList;

public class CommunityListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the caller's list by reference. It may be null, which getCount treats as empty, while
     * getItem and getView do not check for it.
     */
    ArrayList<ViewInfo> items = new ArrayList<ViewInfo>();
    private String shareType;
    /**
     * notFormat skips the platform checks; gif and mov each use a different ShareSupportType
     * check.
     */
    private ShareSupportType.FormatType formatType;

    //构造方法
    public CommunityListViewAdapter(ArrayList<ViewInfo> Items, Context context, String shareType, ShareSupportType.FormatType formatType) {
        this.items = Items;
        this.context = context;
        this.shareType = shareType;
        this.formatType = formatType;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Cached on the row through setTag, so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        public ImageView shareIcon;
        public ImageView modouIcon;
        public ImageView adPlayIcon;
        public TextView shareText;
        public ViewInfo viewInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.comic_share_tips, parent, false);
            holder.shareIcon = (ImageView) convertView.findViewById(R.id.iv_share);
            holder.modouIcon = (ImageView) convertView.findViewById(R.id.iv_share_modou);
            holder.adPlayIcon = (ImageView) convertView.findViewById(R.id.iv_share_ad_play);
            holder.shareText = (TextView) convertView.findViewById(R.id.tv_share);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebound on every call because a recycled holder still points at its previous item.
        holder.viewInfo = items.get(position);
        SharePlatforms platform = items.get(position).getPlatform();
        if(this.formatType == ShareSupportType.FormatType.notFormat){
            //不检查格式
            items.get(position).setSelected(true);
            holder.shareIcon.setImageResource(platform.getIcon());
        }else {
            // gif is tested with isTextShareSupported and mov with isImageShareSupported. A failed
            // test shows the unclickable icon and clears the item's selected flag.
            if (this.formatType == ShareSupportType.FormatType.gif && !ShareSupportType.isTextShareSupported(platform)) {
                holder.shareIcon.setImageResource(platform.getUnclickableIcon());
                items.get(position).setSelected(false);
            } else if (this.formatType == ShareSupportType.FormatType.mov && !ShareSupportType.isImageShareSupported(platform)) {
                items.get(position).setSelected(false);
                holder.shareIcon.setImageResource(platform.getUnclickableIcon());
            } else {
                items.get(position).setSelected(true);
                holder.shareIcon.setImageResource(platform.getIcon());
            }
        }
        holder.shareText.setText(items.get(position).getLabel());


        // The badge shows only for WEIXIN_TIMELINE on comic shares while Util.hasPendingTask is
        // set. Every other case hides it, which also resets recycled rows.
        if (Util.hasPendingTask && shareType.equals(CommunityContentShareTable.shareTYPE.comic.toString())) {
            if (items.get(position).getPlatform() == SharePlatforms.WEIXIN_TIMELINE) {
                holder.modouIcon.setVisibility(View.VISIBLE);//分享到微信朋友圈时展示
            } else {
                holder.modouIcon.setVisibility(View.GONE);//分享到其他平台时不展示
            }
        } else {
            holder.modouIcon.setVisibility(View.GONE);//若是其他类型的分享,不展示的
        }

        if(FacebookADUtil.canOpenEmoticonAD()){
            // split drops trailing empty strings, so the length is 0 only when the content is made
            // entirely of repeats of "emoticon", as with "emoticon" itself. Any other content,
            // including an empty string, gives a length of at least 1.
            if (LanguageManager.getLanguageType()!=1&&items.get(position).getPlatform() == SharePlatforms.GIF&&items.get(position).getContent().split("emoticon").length!=0) {
                holder.adPlayIcon.setVisibility(View.VISIBLE);
            } else {
                holder.adPlayIcon.setVisibility(View.GONE);
            }
        }else {
            // Hidden explicitly so a recycled row never keeps a badge from an earlier item.
            holder.adPlayIcon.setVisibility(View.GONE);
        }

        return convertView;
    }
}
