/*
 * Shows one row per dressing category, each with a title, an optional action button and a nested
 * MaterialListAdapter over that category's items. The head is looked up once in the constructor,
 * first in HeadManager and then in HeadManagerContacts. Item selections in every row are read from
 * and written to that head's attachmentMap, keyed by code. Any selection change rebinds the whole
 * outer list.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingResourceResponse;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerContacts;
import com.raltanor.headportrait.newdressinglikebbmoji.activity.NewDressingActivity;
import com.raltanor.headportrait.newdressinglikebbmoji.bean.TypeIDRelation;
import com.raltanor.headportrait.newdressinglikebbmoji.holder.NewDressingViewHolder;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 新贴纸的adapter
 */
public class NewDressingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //数据
    List<DressingResourceResponse> dressings;
    protected NewDressingActivity activity;
    private int beanType;
    private String headUid;
    HeadInfoBean headInfo;
    /**
     * Set to the most recently bound holder on each bind, so it follows binding order rather than
     * which row is on screen.
     */
    public NewDressingViewHolder currentHolder;
    /**
     * Like currentHolder, overwritten with the category of whichever position was bound last.
     */
    int currentCategoryId;
    /**
     * Copied from beanType and never reassigned, so every row resolves to the same TypeIDRelation.
     */
    int typeId;
    TypeIDRelation typeRelation;
    public DressingClickListener clickListener;
    /**
     * Only the value 1 matters here: it shows the action button on row 0 when that row has items.
     */
    int headerMode;

    public NewDressingAdapter(NewDressingActivity activity, List<DressingResourceResponse> dressings, int beanType, String headUid, int headerMode) {
        super();
        new ArrayList<>();
        this.activity = activity;
        this.dressings = dressings;
        this.beanType = beanType;
        this.headUid = headUid;
        this.headerMode = headerMode;
        typeId = beanType;
        // The contacts manager is asked only when the main HeadManager has no head for this uid.
        headInfo = HeadManager.getInstance().getHeadInfoByID(headUid);
        if (headInfo == null) {
            headInfo = HeadManagerContacts.getInstance().getHeadInfoByID(headUid);
        }
    }

    @Override
    public int getItemCount() {
        return dressings.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final NewDressingViewHolder dressingHolder = (NewDressingViewHolder) holder;
        currentHolder = dressingHolder;
        currentCategoryId = dressings.get(position).getCategoryId();
        typeRelation = TypeIDRelation.getRelationByID(typeId);
        // An empty category hides both the title and the button, but still gets a nested adapter
        // below with zero items.
        if (dressings.get(position).getItems().size() > 0) {
            dressingHolder.titleText.setText(dressings.get(position).getName());
            dressingHolder.titleText.setVisibility(View.VISIBLE);
            // With headerMode 1, the row at position 0 with items shows the button and position 1
            // hides it. With any other mode, every row hides it.
            if (position == 0 && headerMode == 1){
                dressingHolder.actionButton.setVisibility(View.VISIBLE);
            } else {
                dressingHolder.actionButton.setVisibility(View.GONE);
            }
        } else {
            dressingHolder.titleText.setVisibility(View.GONE);
            dressingHolder.actionButton.setVisibility(View.GONE);
        }

        // The listener is set again on each bind because holders are recycled between positions.
        dressingHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onMoreClick();
            }
        });

        // A new nested adapter is built on every bind from the category's items, id, row position
        // and relation type.
        dressingHolder.materialAdapter = new MaterialListAdapter(activity, dressings.get(position).getItems()
                , dressings.get(position).getCategoryId(), position, typeRelation.getType());
        // The same listener object is stored on the holder and handed to the nested adapter, so
        // both share one view of the selections.
        NewDressingViewHolder.DressingOnItemClickListener listener = dressingHolder.itemClickListener = new NewDressingViewHolder.DressingOnItemClickListener(typeRelation.getTypeKey(), headInfo, dressingHolder.materialAdapter, activity) {

            @Override
            public String getSelectedCode(String code) {
                return NewDressingAdapter.this.headInfo.attachmentMap.get(code);
            }

            @Override
            public void updateSelection(String code, String resourceCode) {
                // A null resourceCode clears the selection for that code. Any other value replaces
                // the previous one.
                if (resourceCode == null) {
                    NewDressingAdapter.this.headInfo.attachmentMap.remove(code);
                } else {
                    NewDressingAdapter.this.headInfo.attachmentMap.put(code, resourceCode);
                }

                // Rebinds every row, which rebuilds each nested adapter so it reflects the updated
                // attachmentMap.
                NewDressingAdapter.this.notifyDataSetChanged();
            }
        };
        dressingHolder.materialAdapter.setListener(listener);
        dressingHolder.recyclerView.setAdapter(dressingHolder.materialAdapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_new_dressing_sub_list, null, false);
        return new NewDressingViewHolder(activity, contentView);
    }

    public interface DressingClickListener {
        public void onMoreClick();
    }
}
