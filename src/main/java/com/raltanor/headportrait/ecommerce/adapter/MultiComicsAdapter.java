/*
 * Feeds a RecyclerView with one numbered comic thumbnail per product, trying three sources in
 * turn. It checks an in-memory soft cache first, then a file cache keyed by the MD5 of the
 * product's JSON, and finally a fresh cartoon render that is mixed, saved as a PNG and shown.
 * Decoding and mixing run on an async handler, and results are posted to the main thread. There,
 * showBitmap checks the view's result tag, so a recycled view shows only its current item. Head
 * lists produced during renders are recorded as ComicFaceUID entries that callers read through
 * getComicFaceUids.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.EcommerceResCache;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.ecommerce.changehead.webchangehead.MultiComicsActivity;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductDetailsInfo;
import com.raltanor.headportrait.ecommerce.util.BitmapSoftCache;
import com.raltanor.headportrait.ecommerce.util.MixListener;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.set.util.model.ComicFaceUID;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.comics.CartoonRender;
import com.raltanor.renders.comics.CartoonUtil;
import com.raltanor.renders.comics.listeners.OnGetHeadListDegelate;
import com.raltanor.renders.comics.listeners.OnRenderSuccess;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MultiComicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ProductDetailsInfo> items;
    private Context context;
    /**
     * Must be set before any thumbnail is tapped, because onClick calls it without a null check.
     */
    private MultiComicsActivity.ClickItemListener clickListener;
    private HeadManager headManager;
    /**
     * Grows by one entry per head-list callback and is never cleared, so rendering the same
     * product again adds another entry.
     */
    private List<ComicFaceUID> comicFaceUids;

    public MultiComicsAdapter(Context context, List<ProductDetailsInfo> items, HeadManager headManager) {
        this.context = context;
        this.items = items;
        this.headManager = headManager;
        this.comicFaceUids = new ArrayList<>();
    }

    public void setClickListener(MultiComicsActivity.ClickItemListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.e_custom_multicomics_recyclerview_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Shown numbers are 1-based: position 0 shows "1".
        viewHolder.numberText.setText((1 + position) + "");
        // The head label is hidden on every row but the first. Because getItemViewType gives each
        // position its own type, a holder is only rebound at its own position, so the label never
        // needs restoring.
        if (position != 0) {
            viewHolder.headText.setVisibility(View.GONE);
        }
        viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound.
                clickListener.onItemClick(position);
            }
        });
        bindImage(viewHolder.headImage, items.get(position));
    }

    private void bindImage(final ImageView imageView, final ProductDetailsInfo item) {
        // The key is the MD5 of the whole item serialized as JSON, so any change to the product
        // produces a different cache entry.
        final String uid = RequestUtil.getMD5(Util.toJSONString(item));
        Bitmap b = BitmapSoftCache.getInstance().get(uid);
        // A memory-cache hit is shown at once and skips the file cache and rendering.
        if (null != b) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(b);
            return;
        }
        final List<Header> header = item.mBannerBean.header;
        final List<String> headList = new ArrayList<>();
        RenderManager renderManager = RenderManager.Instance("SURFACE_ID_ECOMMERCE");
        if (null == renderManager) {
            renderManager = RenderManager.CreateInstance("SURFACE_ID_ECOMMERCE", context, MCRenderClientProvider.instance);
        }
        final String resId = item.mBannerBean.resId;
        final FileCacher cacher = FileCacher.getInstance(EcommerceResCache.class, context, MCClientProvider.instance);
        final String filePath = cacher.getFilePathFromCache(uid);
        // A file-cache hit is decoded on the async thread; if the file cannot be decoded, the
        // result is dropped silently and the view keeps what it shows.
        if (null != filePath) {
            MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    final Bitmap b = BitmapFactory.decodeFile(filePath);
                    if (null == b) {
                        return;
                    }
                    MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            showBitmap(uid, cacher, b, imageView);
                        }
                    });
                }
            });
            // The result tag is set before bindImage returns, so it is in place when the posted
            // showBitmap runs on the main thread.
            imageView.setTag(R.id.EcommerceRenderResultID, uid);
            return;
        }
        // Without four points no comic is rendered, and generateImage receives a null base bitmap.
        if (null == item.mFourPoints || item.mFourPoints.isEmpty()) {
            renderAndCache(null, uid, cacher, item, imageView);
        } else {
            // A render still running for this view's previous item is cancelled before the new
            // render replaces it in the tag.
            CartoonRender old = (CartoonRender) imageView.getTag(R.id.EcommerceRenderID);
            if (null != old) {
                old.cancel();
            }
            CartoonRender cartoonRender = CartoonUtil.RenderCartoonBuild(renderManager, headManager, DataManager.Inst(context), null).setResourceID(resId).setContext(context)
                    .setCacher(cacher).bgColor(RenderColorManager.BACKGROUND_COLOR_BLACK_WHITE).tintColor(RenderColorManager.headAndBodyColorBL)
                    .setOnGetHeadListDegelate(new OnGetHeadListDegelate() {
                        @Override
                        public List<String> getHeadList(String[] indexs, List<Header> headers) {
                            // Each head-list request is also recorded, with the item's index as
                            // its sort id.
                            List<String> list = HeadManagerUtil.getHeadList(resId, indexs, header, item.mProductType);
                            addComicFaceUid(resId, item.mIndex, indexs, list);
                            return list;
                        }
                    }).setOnRenderSuccess(new OnRenderSuccess() {
                        @Override
                        public void onRenderSuccess(final Bitmap bmp) {
                            renderAndCache(bmp, uid, cacher, item, imageView);
                        }
                    }).build();
            imageView.setTag(R.id.EcommerceRenderID, cartoonRender);
            cartoonRender.renderComic();
        }
        // Marks which item's result this view is now waiting for; showBitmap discards results
        // whose uid differs.
        imageView.setTag(R.id.EcommerceRenderResultID, uid);
    }

    /**
     * Mixes the rendered comic, or null, into the product image on the async thread. The result is
     * stored as a PNG in the file cache under uid before it is shown, so showBitmap can re-read it
     * for oversized images. A null mix result ends silently.
     */
    private void renderAndCache(final Bitmap bmp, final String uid, final FileCacher cacher, final ProductDetailsInfo item, final ImageView imageView) {
        MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                CustomProductActivity.generateImage(context, bmp, item, new MixListener() {
                    @Override
                    public void onRendered(final Bitmap bitmap) {
                        if (null == bitmap) {
                            return;
                        }
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        InputStream bis = new ByteArrayInputStream(baos.toByteArray());
                        cacher.saveIS(bis, uid);
                        try {
                            bis.close();
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                showBitmap(uid, cacher, bitmap, imageView);
                            }
                        });
                    }
                });
            }
        });
    }

    private void showBitmap(String uid, FileCacher cacher, Bitmap bitmap, ImageView imageView) {
        // The view may have been rebound to another item meanwhile
        if (!uid.equals((String) imageView.getTag(R.id.EcommerceRenderResultID))) {
            return;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Bitmaps under 4096 on both sides are shown and soft-cached as they are. Larger ones are
        // recycled and replaced by a downsampled decode of the cached file; for example, a
        // 5000x3000 bitmap goes through decodeSampledBitmap.
        if (height < 4096 && width < 4096) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(bitmap);
            BitmapSoftCache.getInstance().put(uid, bitmap);
        } else {
            bitmap.recycle();
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String bmpPath = cacher.getFilePathFromCache(uid);
            Bitmap temp = decodeSampledBitmap(imageView, new File(bmpPath));
            imageView.setImageBitmap(temp);
            BitmapSoftCache.getInstance().put(uid, temp);
        }
    }

    /**
     * Picks the sample size from the smaller of the image-to-view width and height ratios. For
     * example, a 4800x4200 file in a 1000x1200 view gives min(4, 3) = 3. A ratio of 0 (image
     * smaller than the view) becomes 1 and a ratio of 1 becomes 2. A view not yet measured (width
     * or height 0) keeps 1, so the full image is decoded.
     */
    private Bitmap decodeSampledBitmap(ImageView iv, File file) {
        int reqWidth = iv.getWidth();
        int reqHeight = iv.getHeight();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            inSampleSize = Math.min(width / reqWidth, height / reqHeight);
            if (inSampleSize == 0) {
                inSampleSize = 1;
            } else if (inSampleSize == 1) {
                inSampleSize++;
            }
        }
        // The second pass decodes the pixels with the chosen sample size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        options.inPurgeable = true;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Records one mapping per requested head, pairing a 1-based headIndex with the UID at the same
     * position, so position 0 maps to 1. Only the length of headIndexs is used, and headUIds must
     * hold at least that many entries.
     */
    private void addComicFaceUid(String resId, int comicSortId, String[] headIndexs, List<String> headUIds) {
        ComicFaceUID comicFaceUID = new ComicFaceUID();
        comicFaceUID.resID = resId;
        comicFaceUID.ComicSortID = comicSortId;
        for (int i = 0; i < headIndexs.length; i++) {
            ComicFaceUID.HeadMap map = new ComicFaceUID().new HeadMap();
            map.headIndex = i + 1;
            map.headUID = headUIds.get(i);
            comicFaceUID.headMap.add(map);
        }
        this.comicFaceUids.add(comicFaceUID);
    }

    /**
     * Returns the adapter's own list, whose entries appear as renders request head lists.
     */
    public List<ComicFaceUID> getComicFaceUids() {
        return comicFaceUids;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means holders are never recycled between
        // positions, so every position inflates its own row.
        return position;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView headText;
        ImageView headImage;
        TextView numberText;

        ItemViewHolder(View view) {
            super(view);
            headText = (TextView) view.findViewById(R.id.e_custom_multicomics_recyclerview_item_head);
            headImage = (ImageView) view.findViewById(R.id.e_custom_multicomics_recyclerview_item_image);
            numberText = (TextView) view.findViewById(R.id.e_custom_multicomics_recyclerview_item_number);
        }
    }
}
