/*
 * Shows people the user may know in a ListView, one row per MayKnowUsers entry. setUsers swaps in
 * the list and redraws. getView reuses row views through a ViewHolder kept in the view's tag, then
 * fills the avatar, nickname, where the suggestion came from, and a follow icon chosen by
 * relationType. Tapping a row opens that user's profile through SetUIManager; tapping the icon
 * goes to the AddFriendListener set with setAddFriendListener, and is ignored while it is null.
 */
package com.raltanor.headportrait.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheCropImageView;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.jacksonbean.mayknow.MayKnowUsers;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.set.operators.SetUIManager;

import java.util.ArrayList;
import java.util.List;

public class FriendsListAdapter extends BaseAdapter {
    /**
     * 布局加载器
     */
    LayoutInflater inflater;
    /**
     * 可能认识的人
     */
    List<MayKnowUsers> users = new ArrayList<>();
    AddFriendListener addFriendListener;
    private Context context;

    /**
     * The inflater is built once from the given context, which also supplies strings and opens
     * profiles.
     */
    public FriendsListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list held before, unless it is the one passed, is emptied in place, so a caller still
     * holding it sees it empty. The new list is kept by reference.
     */
    public void setUsers(List<MayKnowUsers> users) {
        if (this.users != null && this.users != users) {
            this.users.clear();
        }
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reads the current list directly, so it must be non-null after setUsers.
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they follow the row's place, not the user, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views looked up once, then cached in the tag; recycled
        // rows read the holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_friend_list_item, parent, false);
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.t_layout);
            holder.head = (CacheCropImageView) convertView.findViewById(R.id.t_head);
            holder.nickname = (TextView) convertView.findViewById(R.id.t_nickname);
            holder.contactsName = (TextView) convertView.findViewById(R.id.t_contacts_name);
            holder.addImage = (ImageView) convertView.findViewById(R.id.t_add_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        /**
         * 获取数据
         */
        final MayKnowUsers user = users.get(position);
        //头像
        holder.head.setImageResource(R.drawable.user_head_icon);
        // Captured for the load callback, which restores the placeholder if the avatar fails; the
        // placeholder is set first so a recycled row does not show the previous avatar.
        final CacheCropImageView headView = holder.head;
        String imagePath = user.AvatarSmall;
        if (imagePath != null && imagePath.length() > 0) {
            holder.head.setUrl(imagePath, new CacheViewOperator.CachedImageViewListener() {
                @Override
                public void onFinished(boolean success) {
                    if (!success) {
                        headView.setImageResource(R.drawable.user_head_icon);
                    }
                }
            });
        }

        // Opens the profile screen for this user's UserId, passing an empty string as the second
        // argument.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetUIManager.getinstance().entryCommunitySpecificUserActivity(context,"",user.UserId);
            }
        });

        //昵称
        holder.nickname.setText(user.NickName == null ? "" : user.NickName);
        //朋友
        String fromNickname = BaseBeanUtil.UnicodeToUtf(user.FromNickName);

        // ContactFrom is compared ignoring case with FromTypePhone, so it must be non-null; any
        // other value gets the Facebook-friend label. Either label is followed by a space and the
        // decoded FromNickName.
        if (user.ContactFrom.equalsIgnoreCase(MayKnowUsers.FromTypePhone)) {
            holder.contactsName.setText(context.getResources().getString(R.string.momieworld_feed_suggestion_phonecontact) + " " + fromNickname);
        } else {
            holder.contactsName.setText(context.getResources().getString(R.string.momieworld_feed_suggestion_fbfriend) + " " + fromNickname);
        }

        // Types 0 and 1 share the follow icon, 2 and 3 each set their own; other values set none.
        if (user.relationType == 0 || user.relationType == 1) {
            holder.addImage.setImageResource(R.drawable.community_comment_follow_select);
        } else if (user.relationType == 2) {
            holder.addImage.setImageResource(R.drawable.detail_following);
        } else if (user.relationType == 3) {
            holder.addImage.setImageResource(R.drawable.detail_follow_each_other);
        }
        /**
         * 添加监听器
         */
        final ViewHolder viewHolder = holder;
        // The holder is passed with the user so the listener can change this row's icon after
        // acting.
        holder.addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addFriendListener != null) {
                    addFriendListener.onAddFriend(viewHolder, user);
                }
            }
        });
        return convertView;
    }

    /**
     * Can be set or replaced at any time; the click handlers read the field when tapped, so rows
     * already shown use the newest listener.
     */
    public void setAddFriendListener(AddFriendListener listener) {
        this.addFriendListener = listener;
    }

    /**
     * Public so AddFriendListener implementations can reach layout and addImage.
     */
    public class ViewHolder {
        public RelativeLayout layout;
        /**
         * 头像
         */
        CacheCropImageView head;
        /**
         * 昵称
         */
        TextView nickname;
        /**
         * 朋友
         */
        TextView contactsName;
        /**
         * 添加
         */
        public ImageView addImage;
    }

    /**
     * 添加好友事件
     */
    public interface AddFriendListener {
        void onAddFriend(ViewHolder holder, MayKnowUsers user);
    }
}
