/*
 * RecyclerView adapter that lists buyers, each with a circular avatar and a nickname. Tapping an
 * avatar opens that user's community profile. Inflation, binding and the item count all rely on
 * the context and list given to the two-argument constructor.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.ecommerce.enties.remote.User;
import com.raltanor.headportrait.set.operators.SetUIManager;

import java.util.List;

public class BuyPeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<User> users;

    public BuyPeopleAdapter() {
    }

    public BuyPeopleAdapter(Context context, List<User> users) {
        this.context = context;
        // The caller's list is kept directly, so getItemCount reflects its current size.
        this.users = users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.e_custom_merchandise_recyclerview_buypeople_info, parent, false);
        BuyPeopleViewHolder holder = new BuyPeopleViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BuyPeopleViewHolder buyPeopleViewHolder = (BuyPeopleViewHolder) holder;
        final User user = users.get(position);
        buyPeopleViewHolder.nameView.setText(user.NickName);

        // The drawable is used as the default image for the avatar.
        buyPeopleViewHolder.avatarView.setUrl(user.UserIcon, R.drawable.user_head_icon);
        buyPeopleViewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile by user id, passing an empty string as the first argument.
                SetUIManager.getinstance().entryCommunitySpecificUserActivity(context, "", user.UserId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    class BuyPeopleViewHolder extends RecyclerView.ViewHolder {
        public CachedImageCircleView avatarView;
        public TextView nameView;


        public BuyPeopleViewHolder(View itemView) {
            super(itemView);
            avatarView = (CachedImageCircleView) itemView.findViewById(R.id.e_custom_merchandise_recyclerview_buypeople_list_icon);
            nameView = (TextView) itemView.findViewById(R.id.e_custom_merchandise_recyclerview_buypeople_list_name);
        }
    }

}
