/*
 * Binds a list of sticker beans to square image cells in a RecyclerView. Each cell shows a
 * placeholder drawable, then hands the holder and the bean's render data to SSRenderUtil, which
 * uses the holder's image, progress and fail views. A tap forwards the bean and its image view to
 * the SSRecommendListerner given to the constructor, if there is one. When a cell leaves the
 * window, requests tagged with its resource code are cancelled through the application instance.
 */
package com.raltanor.headportrait.notifys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.emoticon.adapter.anewadapters.SSRecommendListerner;
import com.raltanor.renderutils.SSRenderUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class NotifyQuickRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;

    /**
     * The adapter creates and owns this list. setItems copies into it instead of replacing it.
     */
    List<UIEmoticonBean> items = new ArrayList<>();

    private SSRecommendListerner listener;

    public NotifyQuickRecyclerViewAdapter(Context context, SSRecommendListerner l) {
        this.context = context;
        listener = l;
    }

    /**
     * Implements SSRenderHolder so the render utility can reach the image, progress and fail views
     * through the three getters.
     */
    public class MViewHolder extends RecyclerView.ViewHolder implements SSRenderUtil.SSRenderHolder {
        public SimpleDraweeView ssgifView;
        public View progressView;
        public View rootView;
        public View failView;
        public String resourceCode;
        public View clickArea;

        public MViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            progressView = rootView.findViewById(R.id.mask_view);
            ssgifView = (SimpleDraweeView) this.rootView.findViewById(R.id.iv_image);
            // An aspect ratio of 1 makes the drawee's height equal its width, so cells are square.
            ssgifView.setAspectRatio(1);
            failView = this.rootView.findViewById(R.id.iv_fail);
            clickArea = this.rootView.findViewById(R.id.fl_customui_item_container);
        }

        @Nullable
        @Override
        public View getFailView() {
            return failView;
        }

        @Nullable
        @Override
        public View getProgressView() {
            return progressView;
        }

        @Nullable
        @Override
        public SimpleDraweeView getSsgifView() {
            return ssgifView;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null argument is ignored and the current items are kept. The method does not notify the
     * RecyclerView, so callers must do that after changing the items.
     */
    public void setItems(List<UIEmoticonBean> items) {
        if (this.items == null || items == null) return;
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final MViewHolder viewHolder = (MViewHolder) holder;
        // Holders are recycled, so the progress and fail states left from an earlier item are
        // cleared before the new item is rendered.
        viewHolder.progressView.setVisibility(View.INVISIBLE);
        viewHolder.failView.setVisibility(View.INVISIBLE);
        final UIEmoticonBean bean = items.get(position);
        // A null bean skips the rest of binding. The holder keeps whatever resource code, click
        // listener and image it had before.
        if (bean == null) return;
        // The resource code is stored on the holder so onViewDetachedFromWindow can cancel this
        // cell's requests by that tag.
        viewHolder.resourceCode = bean.getResourceCode();
        // The click listener captures the bean for this position. Rebinding replaces it with one
        // for the new item.
        viewHolder.ssgifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmoticonClick(bean, viewHolder.ssgifView);
                }
            }
        });
        // The placeholder is set before rendering, so a recycled cell does not briefly show the
        // previous sticker.
        viewHolder.ssgifView.setImageDrawable(context.getResources().getDrawable(R.drawable.keyboard_vip_avatardefaul));
        SSRenderUtil.INSTANCE.render(context, viewHolder, bean.toSSRenderBean(), null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_notify_quick_layout_item, parent, false);
        MViewHolder holder = new MViewHolder(itemView);
        return holder;
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Requests are cancelled with the resource code set at the last bind. A holder whose bean
        // was null may still carry an older code.
        if (holder instanceof MViewHolder) {
            CrashApplicationLike.getInstance().cancelRequestsByTag(((MViewHolder) holder).resourceCode);
        }
    }
}
