/*
 * Recommended-emoticon list for the keyboard. Position 0 is a cartoon-say card (type 5) and later
 * positions are emoticon grid cells (type 2). While collapsed, a list longer than ten ends in a
 * More cell (type 6) at position 10. Binding a grid cell shows a pay icon based on subscription
 * and purchase state, records the resource code in tagText and starts the emoticon load.
 * onViewDetachedFromWindow passes tagText to cancelRequestsByTag when a grid cell leaves the
 * screen.
 */
package com.raltanor.keyboard.adapter;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.aadbs.DBManage;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.emoticon.holder.CartoonSayViewHolder;
import com.raltanor.headportrait.emoticon.holder.GridViewHolder;
import com.raltanor.headportrait.emoticon.holder.MoreViewHolder;
import com.raltanor.headportrait.emoticon.listenerinterface.EmoticonClickListener;
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil;
import com.raltanor.renderutils.SSRenderUtil;
import com.raltanor.utils.Print;

import java.util.List;

public class KeyboardRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "KeyboardRecommendAdapter";
    private Context context;
    List<UIEmoticonBean> beans;
    private EmoticonClickListener clickListener;
    private InputMethodService inputMethodService;
    private boolean expanded;

    @Override
    public int getItemCount() {
        // 未展开且超过10条时，只显示前10条加一个"更多"项
        return beans.size() > 10 && !expanded ? 11 : beans.size();
    }

    @Override
    public int getItemViewType(int position) {

        Print.i(TAG, TAG, "getItemViewType position = " + position);

        // While collapsed, row 10 is the only row at or past 10, so it alone becomes More. When
        // expanded, rows from 10 up are grid cells.
        if (position >= 10 && !expanded) {
            return 6;
        }
        // Position 0 is the cartoon card whether expanded or not.
        if (position == 0) {
            return 5;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Print.i(TAG, TAG, "onBindViewHolder position = " + position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 2: {
                final GridViewHolder vh = (GridViewHolder) holder;
                // Clears the recycled cell's background and progress and failure views before the
                // bean is checked.
                vh.contentLayout.setBackgroundResource(0);
                vh.progressView.setVisibility(View.INVISIBLE);
                vh.failView.setVisibility(View.INVISIBLE);

                final UIEmoticonBean bean = beans.get(position);
                // A null bean returns here, after that reset, but keeps the cell's earlier
                // overlay, click listener and image.
                if (bean == null) {
                    return;
                }
                vh.overlayView.setVisibility(View.VISIBLE);
                // tagText is the value onViewDetachedFromWindow passes to cancelRequestsByTag.
                vh.tagText = bean.getResourceCode();
                // The pay icon shows only when the user is not subscribed, the bean needs a pay
                // view, and DBManage has no payment record for its code. The outcome is also
                // stored on the bean through setNeedShowPay.
                if (!GoogleSubscriptionUtil.isSubscribed() && bean.getNeedPayView() && !DBManage.INSTANCE.isPayedEmoticon(bean.getResourceCode())) {
                    vh.rightIcon.setVisibility(View.VISIBLE);
                    bean.setNeedShowPay(true);
                } else {
                    vh.rightIcon.setVisibility(View.GONE);
                    bean.setNeedShowPay(false);
                }
                vh.leftIcon.setVisibility(View.GONE);
                vh.titleText.setVisibility(View.GONE);
                vh.ssgifImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onEmoticonClick(bean);
                        }
                    }
                });
                // This is the only place context is assigned; it is taken from the grid cell on
                // every grid bind.
                context = vh.ssgifImage.getContext();
                vh.ssgifImage.setImageDrawable(context.getResources().getDrawable(R.drawable.aa_default_loading));
                vh.selected = true;
                SSRenderUtil.INSTANCE.loadEmoticon(context, vh, bean.toSSRenderBean(), null);
                break;
            }
            case 5: {
                CartoonSayViewHolder vh = (CartoonSayViewHolder) holder;
                UIEmoticonBean data = beans.get(position);
                if (data == null) {
                    return;
                }
                // The cartoon card binds itself, using the input method service and the click
                // listener.
                vh.cartoonSayView.bindData(data, inputMethodService, clickListener);
                break;
            }
            case 6: {
                MoreViewHolder vh = (MoreViewHolder) holder;
                // The More cell only reports onMoreClick; expanded is not changed anywhere in this
                // adapter.
                vh.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onMoreClick();
                        }
                    }
                });
                break;
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Print.i(TAG, TAG, "onCreateViewHolder viewType = " + viewType);
        switch (viewType) {
            case 5:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sgt, parent, false);
                return new CartoonSayViewHolder(v);
            case 6:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_more, parent, false);
                return new MoreViewHolder(v1);
            // Any unrecognised view type also gets a grid cell.
            case 2:
            default:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.aa_gridview_item, parent, false);
                return new GridViewHolder(v2);
        }

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof GridViewHolder) {
            //控件退出屏幕，那么它的动画请求也必然应该取消了。
            CrashApplicationLike.getInstance().cancelRequestsByTag(((GridViewHolder) holder).tagText);
        }
    }
}
