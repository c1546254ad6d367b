/*
 * Shows the users who praised something, each row with the avatar, nickname, official badge and
 * follow-state icon. getView reuses row views through a ViewHolder stored in the view's tag, and
 * it adds a stored URL prefix to relative avatar paths. An avatar tap opens the user's profile
 * through SetUIManager with P_UserUID and P_UserID. A tap on the follow icon goes to the host
 * activity only when that activity is a CommunityPraiseListActivity. setLists replaces the rows
 * and addLists appends to them, and both then call notifyDataSetChanged.
 */
package com.raltanor.headportrait.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.activity.CommunityPraiseListActivity;
import com.raltanor.headportrait.community.customview.CacheCropImageView;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.jacksonbean.comment.PraiseList;
import com.raltanor.headportrait.community.jacksonbean.specificUser.CommunitySpecificUserListBean;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CommunityPaiseListAdapter extends BaseAdapter {
    public static final String TAG = "CommunitySpecificUserAdapter";
    private Context context;
    /**
     * Read once in the constructor. When it is null, relative avatar paths are used as they are.
     */
    private String UrlPix = null;
    /**
     * Used only to find the activity that handles follow taps; inflation and profile opening use
     * context.
     */
    private Activity activity;
    private ArrayList<PraiseList> itemLists;

    public CommunityPaiseListAdapter(Context context,Activity activity){
        this.context = context;
        UrlPix = SharedPreferencesManager.getInstance().getString2("oss_aliyun_path");
        this.activity =activity;
        // Starts empty, so getCount returns 0 and addLists can append before setLists.
        itemLists = new ArrayList<PraiseList>();
    }

    @Override
    public int getCount() {
        return itemLists!=null?itemLists.size():0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view = null;
        // Child views are looked up once per inflated row; a recycled convertView gives back its
        // holder from the tag.
        if(convertView == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.community_paise_list_item,parent,false);
            holder.paise_list_head = (CacheCropImageView)view.findViewById(R.id.paise_list_head);
            holder.paise_list_usename = (TextView)view.findViewById(R.id.paise_list_usename);
            holder.paise_list_useType = (TextView)view.findViewById(R.id.usertype);
            holder.paise_list_fans_image = (ImageView)view.findViewById(R.id.paise_list_fans_image);
            view.setTag(holder);
        }else{
            view =  convertView;
            holder = (ViewHolder)view.getTag();
        }

        final PraiseList listItem = itemLists.get(position);
        if (listItem.P_UserIcon != null && !listItem.P_UserIcon.isEmpty()) {
            //获取图片
            if(listItem.P_UserIcon!=null && UrlPix != null){
                // Rewrites the item's own field, so the prefix is added once: for example, prefix
                // P and "x.png" give "Px.png", and on later binds the contains check fails.
                if(!listItem.P_UserIcon.contains("http://") && !listItem.P_UserIcon.contains("https://"))
                    listItem.P_UserIcon = UrlPix + listItem.P_UserIcon;
            }
            final CachedImageView targetView = holder.paise_list_head;
            // The listener puts the default head icon back when the load reports failure.
            holder.paise_list_head.setUrl(listItem.P_UserIcon,
                    R.drawable.user_head_icon, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean bSuccess) {
                            if (!bSuccess) {
                                targetView.setImageResource(R.drawable.user_head_icon);
                            }
                        }
                    });
            // Only rows with an avatar get a profile tap. The else branch removes both the
            // listener and clickability, so a recycled view does not open the previous user.
            targetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetUIManager.getinstance().entryCommunitySpecificUserActivity(context,listItem.P_UserUID,listItem.P_UserID);
                }
            });

        } else {
            holder.paise_list_head.setImageResource(R.drawable.user_head_icon);
            holder.paise_list_head.setOnClickListener(null);
            holder.paise_list_head.setClickable(false);
        }
        //判断官方还是普通用户
        if(listItem.UserType!=null && listItem.UserType.equals("OFFICIAL")){
            holder.paise_list_useType.setVisibility(View.VISIBLE);
        }else{
            holder.paise_list_useType.setVisibility(View.INVISIBLE);
        }
        holder.paise_list_usename.setText(listItem.P_UserNickName);
        //添加关注状态
        holder.paise_list_fans_image.setVisibility(View.VISIBLE);

        // The icon was made VISIBLE just above, so a recycled hidden view shows again.
        // RelationType 0 and 1 show the follow icon, 2 shows following, 3 shows each-other, and
        // any other value hides the icon.
        if (listItem.RelationType == 0) {
            holder.paise_list_fans_image.setImageResource(R.drawable.community_comment_follow_select);
        } else if (listItem.RelationType == 1) {
            holder.paise_list_fans_image.setImageResource(R.drawable.community_comment_follow_select);
        } else if (listItem.RelationType == 2) {
            holder.paise_list_fans_image.setImageResource(R.drawable.detail_following);
        } else if (listItem.RelationType == 3) {
            holder.paise_list_fans_image.setImageResource(R.drawable.detail_follow_each_other);
        } else {
            holder.paise_list_fans_image.setVisibility(View.GONE);
        }

        holder.paise_list_fans_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity decides what a follow tap does and gets the row's item and the
                // tapped view; under any other host the tap does nothing.
                if(activity instanceof CommunityPraiseListActivity){
                  ((CommunityPraiseListActivity)activity).onClickRelation(listItem,v);
                }
            }
        });
        return view;
    }


    public class ViewHolder {
        public CacheCropImageView paise_list_head;
        public TextView paise_list_usename;
        public TextView paise_list_useType;
        public ImageView paise_list_fans_image;
    }

    public ArrayList<PraiseList> getItemLists(){
        return itemLists;
    }

    /**
     * A null list keeps the current rows but still notifies. A non-null list is held by reference,
     * not copied.
     */
    public void setLists(ArrayList<PraiseList> itemLists){
        if(itemLists!=null)
            this.itemLists = itemLists;
        notifyDataSetChanged();
    }

    public void addLists(ArrayList<PraiseList> itemLists){
        // Appends in place to the current list, which may be the list passed to setLists.
        if(this.itemLists!=null)
            this.itemLists.addAll(itemLists);
        notifyDataSetChanged();
    }

    public void setListView(ArrayList<CommunitySpecificUserListBean> list,BigDecimal attStatus) {
    }
}
