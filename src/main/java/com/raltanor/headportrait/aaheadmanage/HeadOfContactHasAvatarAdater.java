/*
 * Shows ContactsBean entries as head_contact_item rows with a circular avatar and a name, and
 * reports row taps by position. A contact with head info gets its icon from HeadManagerContacts by
 * headUID. Any other contact has the avatar view load from its avatar URL.
 */
package com.raltanor.headportrait.aaheadmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.changebody.operators.HeadManagerContacts;

import java.util.List;

public class HeadOfContactHasAvatarAdater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * context and contacts must be assigned before RecyclerView calls in. A null one
     * throws on the first count or bind. A null listener leaves taps unreported.
     */
    private HeadOfContactHasAvatarAdaterClickLister listener;
    Context context;
    List<ContactsBean> contacts;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).
                inflate(R.layout.head_contact_item, parent, false);
        MHolder viewHolder = new MHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        MHolder holder = (MHolder) holder1;
        ContactsBean contact=contacts.get(position);
        // Head info takes priority over the URL, so a contact that has both shows the rendered
        // head icon.
        if (contact.getHeadInfo()!=null){
            holder.avatarView.setImageBitmap(HeadManagerContacts.getInstance().GetHeadIcon(contact.getHeadInfo().headUID));
        }else{
            holder.avatarView.setUrl(contact.getContacts().getAvatarUrl());
        }
        // Reports the position fixed at bind time rather than the contact, so the receiver looks
        // the contact up itself.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.nameText.setText(contact.getName());
    }

    public interface HeadOfContactHasAvatarAdaterClickLister {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Holds the three views looked up once for each inflated row, so binds reuse them instead of
     * searching again.
     */
    class MHolder extends RecyclerView.ViewHolder {
        CachedImageCircleView avatarView;
        TextView nameText;
        RelativeLayout itemLayout;

        public MHolder(View itemView) {
            super(itemView);
            avatarView = (CachedImageCircleView) itemView.findViewById(R.id.fragment_headcontact_item_avatar);
            nameText = (TextView) itemView.findViewById(R.id.fragment_headcontact_item_name);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.fragment_headcontact_item);
        }
    }
}
