/*
 * RecyclerView adapter that shows each head in the given list as a circular icon and passes the
 * tapped head to a listener. onCreateViewHolder inflates one item view per holder.
 * onBindViewHolder loads the icon from HeadManager by the head's UID and attaches the click
 * handler, and getItemCount sizes the grid from the same list.
 */
package net.telrevan.aimee.start.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.set.util.CircleImageViewNew;

public class WelHeadChooseAdater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback that receives the full bean of the tapped head.
     */
    public interface HeadClickLister {
        void onClickAt(HeadInfoBean head);
    }

    Context context;
    HeadClickLister clickListener;
    /**
     * The constructor stores the caller's list by reference, not a copy; it must be non-null for
     * getItemCount and binding.
     */
    List<HeadInfoBean> heads;
    List<String> stringList = new ArrayList<>();

    public WelHeadChooseAdater(Context context, List<HeadInfoBean> heads, HeadClickLister lister) {
        this.context = context;
        this.heads = heads;
        this.clickListener = lister;
    }

    class MHolder extends RecyclerView.ViewHolder {
        CircleImageViewNew headImage;

        public MHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageViewNew) itemView.findViewById(R.id.headimg);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        MHolder mHolder = (MHolder) holder;
        mHolder.headImage.setmCircleInColor(Color.parseColor("#e9e9e9"));
        // The icon bitmap is fetched from HeadManager by the head's UID on every bind.
        mHolder.headImage.setImageBitmap(HeadManager.getInstance().GetHeadIcon(heads.get(position).headUID));
        mHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, and then taps do nothing; the position captured at
                // bind time picks which head is reported.
                if (clickListener != null) {
                    clickListener.onClickAt(heads.get(position));
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MHolder mHolder = null;
        View rootView = LayoutInflater.from(context).inflate(R.layout.headitem4wel, parent, false);
        mHolder = new MHolder(rootView);
        return mHolder;
    }

    @Override
    public int getItemCount() {
        return heads.size();
    }


}
