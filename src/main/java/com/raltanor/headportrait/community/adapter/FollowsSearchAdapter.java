/*
 * Shows a list of UserFollowings as rows with an avatar, a nickname and an official badge.
 * setLists replaces the list and addLists appends to it, and both refresh the view. getView binds
 * one bean per row, completes relative avatar paths with a stored URL prefix, and opens the user's
 * profile when an avatar with a path is tapped.
 */
package com.raltanor.headportrait.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheCropImageView;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.jacksonbean.follow.fans.UserFollowings;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class FollowsSearchAdapter extends BaseAdapter
{
    private List<UserFollowings> itemLists;
    private Context context;
    /**
     * URL prefix read once from shared preferences in the constructor. It may be null, in which
     * case avatar paths are used as stored.
     */
    private String UrlPix = null;
    public FollowsSearchAdapter(Context con)
    {
        this.context = con;
        UrlPix = SharedPreferencesManager.getInstance().getString2("oss_aliyun_path");
        itemLists = new ArrayList<UserFollowings>();
    }

    /**
     * Returns the live list, so changes made through it appear on the next refresh.
     */
    public List<UserFollowings> getItemLists()
    {
        return itemLists;
    }

    @Override
    public int getCount()
    {
        if (itemLists != null)
        {
            return itemLists.size();
        }
        return 0;
    }

    public void setLists(List<UserFollowings> list)
    {
        // The list is kept rather than copied, so addLists later appends into the caller's list. A
        // null list makes getCount return 0.
        itemLists = list;
        this.notifyDataSetChanged();
    }

    public void addLists(List<UserFollowings> list)
    {
        // With a null current list, the new items are dropped but a refresh still happens.
        if (itemLists != null)
        {
            itemLists.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i)
    {
        return i;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    public class ViewHolder
    {
        public CacheCropImageView paise_list_head;
        public TextView paise_list_usename;
        public TextView paise_list_useType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.community_follows_search_item, parent, false);
            viewHolder.paise_list_head = (CacheCropImageView) convertView.findViewById(R.id.paise_list_head);
            viewHolder.paise_list_usename = (TextView) convertView.findViewById(R.id.paise_list_usename);
            viewHolder.paise_list_useType = (TextView) convertView.findViewById(R.id.usertype);
            convertView.setTag(viewHolder);
        }
        else
        {
            // A single layout is used, so any recycled view carries this ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final UserFollowings listItem = itemLists.get(position);
        if(listItem.AvatarSmall != null && !listItem.AvatarSmall.isEmpty()){
            if (listItem.AvatarSmall != null && UrlPix != null)
            {
                if (!listItem.AvatarSmall.contains("http://") && !listItem.AvatarSmall.contains("https://"))
                {
                    listItem.AvatarSmall = UrlPix + listItem.AvatarSmall;
                }
            }
            final CachedImageView targetView = viewHolder.paise_list_head;
            viewHolder.paise_list_head.setUrl(listItem.AvatarSmall, new CacheViewOperator.CachedImageViewListener()
            {
                @Override
                public void onFinished(boolean ret)
                {
                    if (!ret)
                    {
                        // A failed load falls back to the default avatar.
                        targetView.setImageResource(R.drawable.user_head_icon);
                    }
                }
            });
            targetView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    SetUIManager.getinstance().entryCommunitySpecificUserActivity(context, null , listItem.UserId);
                }
            });
        }else{
            viewHolder.paise_list_head.setImageResource(R.drawable.user_head_icon);
            // Clearing the listener stops a recycled row from opening the previous user's profile.
            viewHolder.paise_list_head.setOnClickListener(null);
        }
        // Only the exact value OFFICIAL shows the badge. INVISIBLE keeps its space in the layout.
        if (listItem.UserType != null && listItem.UserType.equals("OFFICIAL"))
        {
            viewHolder.paise_list_useType.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.paise_list_useType.setVisibility(View.INVISIBLE);
        }
        viewHolder.paise_list_usename.setText(listItem.NickName);
        return convertView;
    }
}
