/*
 * Binds recommended products into a RecyclerView, building each product image from the head view's
 * current background frame. Binding copies the item's composite image fields into a
 * ProductDetailsInfo and posts the work to a background handler. That work reads bgFrame from the
 * current ChangeHeadView, runs CustomProductActivity.generateImage, and posts the result back to
 * the main thread. The result is shown only if the holder still has the same position, and the
 * replaced bitmap is recycled. setItems supplies the data; until it is called getItemCount is 0.
 * Icon taps report the holder's position to an optional OnItemClickListener.
 */
package com.raltanor.headportrait.comicinfo.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductDetailsInfo;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductItem;
import com.raltanor.headportrait.ecommerce.util.MixListener;
import com.raltanor.renders.RenderManager;
import com.raltanor.utils.MCThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品推荐列表adapter
 */

public class RecommendGoodsRecyclerViewAdapter extends RecyclerView.Adapter{


    //数据源
    private List<ProductItem> items;
    private final LayoutInflater inflater;
    private final Context context;


    /**
     * Optional; when null, icon taps do nothing.
     */
    private OnItemClickListener itemClickListener;
    public RecommendGoodsRecyclerViewAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.recommend_goods_recyclerview_item, parent, false);
        return new GoodsViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GoodsViewHolder goodsViewHolder = (GoodsViewHolder)holder;
        // Recorded on the holder so that the async result and the click handler know which
        // position the holder currently shows.
        goodsViewHolder.position = position;

        final ProductItem item = items.get(position);
        //图片加载：在后台线程生成合成图片
        final ProductDetailsInfo details=new ProductDetailsInfo();
        details.mIamgePath = item.RecoComplexImage.ImageUrl;
        details.mFourPoints = item.RecoComplexImage.ImagePoints;
        details.mBkgImage = item.RecoComplexImage.BkgdImg;
        details.mShowType = item.RecoComplexImage.ShowType;
        final CachedImageView icon=goodsViewHolder.icon;
        // The named render instance "CACHE_SURFACE" is created on first bind when absent and
        // reused on later binds.
        if(RenderManager.Instance("CACHE_SURFACE") == null){
            RenderManager.CreateInstance("CACHE_SURFACE", context, MCRenderClientProvider.instance);
        }
        MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // The background job quits silently when there is no activity group, no head view,
                // or no usable background frame; the icon then keeps whatever it already showed.
                if (MyActivityGroup.instance == null) {
                    return;
                }
                ChangeHeadView changeHeadView = MyActivityGroup.instance.getCurrentHeadView();
                if (changeHeadView==null)return;
                Bitmap bgBitmap = changeHeadView.bgFrame;

                if (bgBitmap == null || bgBitmap.isRecycled()) return;

                // The generator receives the result of createBitmap on bgFrame, not bgFrame
                // itself.
                final Bitmap copyOfBgBitmap= Bitmap.createBitmap(bgBitmap);

                CustomProductActivity.generateImage(context,copyOfBgBitmap,details,new MixListener(){
                    @Override
                    public void onRendered(final Bitmap bitmap) {
                        // The rendered bitmap is applied on the main handler because the view is
                        // changed there.
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap==null) return;
                                // Discards results for a holder that was rebound meanwhile. For
                                // example, a holder bound to 3 and then rebound to 8 before
                                // rendering finishes drops the result for 3.
                                if (goodsViewHolder.position != position) return;
                                Drawable olddrawable=icon.getDrawable();
                                icon.setImageBitmap(bitmap);
                                // The previously shown bitmap is recycled after the swap, and only
                                // when it came from a BitmapDrawable and was not already recycled.
                                if(olddrawable!=null&&olddrawable instanceof BitmapDrawable){
                                    Bitmap oldbitmap=((BitmapDrawable)olddrawable).getBitmap();
                                    if(oldbitmap!=null&&!oldbitmap.isRecycled()){
                                        oldbitmap.recycle();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return items==null ? 0 : items.size();
    }

    /**
     * 设置item的数据
     * @param items
     */
    public void setItems(List<ProductItem> items) {
        // A null list is replaced with an empty one, so getItemCount returns 0; a non-null list is
        // kept by reference.
        if (items!=null){
            this.items = items;
        }else{
            this.items = new ArrayList<ProductItem>();
        }
        notifyDataSetChanged();
    }

    public List<ProductItem> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        /**
         * 点击监听事件
         * @param pos
         * @param data
         */
        void onItemClick(int pos,Object data);
    }

    /**
     * Holds the icon and label views plus the position last bound, which both the async image
     * result and the click handler read.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {

        private CachedImageView icon;
        private TextView maker;
        private int position;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            icon = (CachedImageView) itemView.findViewById(R.id.recommend_goods_icon);
            maker = (TextView) itemView.findViewById(R.id.recommend_goods_make);

            // A tap reports the position last bound to this holder, with null as the data
            // argument.
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (itemClickListener!=null){
                        itemClickListener.onItemClick(position, null);
                    }
                }
            });
        }
    }
}
