/*
 * Shows a product detail list in a RecyclerView with three kinds of rows: a header row with a
 * paged image carousel and dot indicators, one row per product image, and a closing row with a
 * grid of recommended products. Each product image is looked up first in the in-memory
 * BitmapSoftCache, then in a file cache keyed by an MD5 of the product's JSON. If neither has it,
 * the image is rendered: a cartoon head render runs first when the product has face points, and
 * CustomProductActivity.generateImage then produces the final image, which is saved back to the
 * file cache. Decoding and generation run on MCThreadManager's async handler, and results are
 * posted to the main handler. There the view's tag is compared with the cache key, so a late
 * result is dropped if the row has since been bound to another product. Callers fill the adapter
 * through its setters and call release to free bitmaps.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.EcommerceResCache;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.changebody.operators.NDHeadManagerUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.ecommerce.customview.RecommenedGridView;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductDetailsInfo;
import com.raltanor.headportrait.ecommerce.enties.remote.RecommendProduct;
import com.raltanor.headportrait.ecommerce.enties.remote.User;
import com.raltanor.headportrait.ecommerce.interfaces.GetViewpagerBitmapCallback;
import com.raltanor.headportrait.ecommerce.interfaces.IOnClickRecommendItemCallBack;
import com.raltanor.headportrait.ecommerce.util.BitmapSoftCache;
import com.raltanor.headportrait.ecommerce.util.MixListener;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.newdressings.operators.NDDataManager;
import com.raltanor.headportrait.newdressings.operators.NDHeadManager;
import com.raltanor.headportrait.newdressings.operators.NDRenderClientProvider;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.comics.CartoonRender;
import com.raltanor.renders.comics.CartoonUtil;
import com.raltanor.renders.comics.listeners.OnGetHeadListDegelate;
import com.raltanor.renders.comics.listeners.OnRenderSuccess;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示数据的adapter
 */

public class EcommerceDetailDisplayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * View type of row 0. Product rows use itemViewType, and the closing recommend row uses the
     * literal 2 in both getItemViewType and onCreateViewHolder.
     */
    private int headerViewType = 0;
    private int itemViewType = 1;

    //头部的数据
    private List<ProductDetailsInfo> headerProducts;
    //头部适配数据
    private EcommerceHeaderViewPaperAdapter headerPagerAdapter;

    //真实的数据
    private List<ProductDetailsInfo> productItems;

    //屏幕的宽度
    private int screenWidth;
    //设计师推荐适配器
    private RecommendAdapter recommendAdapter;
    //设计师推荐数据
    private List<RecommendProduct> recommendProducts;
    /**
     * Receives the RecommendProduct under a tapped cell of the recommend grid.
     */
    private IOnClickRecommendItemCallBack recommendClickCallback;

    //购买的适配器
    private BuyPeopleAdapter buyPeopleAdapter;
    //购买的人员数据
    private List<User> buyUsers;

    /**
     * Compared with "IntentFromSavePage" when the recommend row is bound, and that value hides the
     * whole recommend section. It must be non-null by the time that row is bound.
     */
    private String intentSource;
    /**
     * Raised by setHeaderProducts and cleared on the next header bind, which rebuilds the pager
     * adapter and the indicator dots while it is true.
     */
    private boolean headerDataChanged = false;

    //指示器
    private ImageView[] indicators;
    //当前显示页
    private int currentPage = 0;
    /**
     * Passed to each EcommerceHeaderViewPaperAdapter when it is created. Setting it later only
     * affects pager adapters built after that.
     */
    private GetViewpagerBitmapCallback viewpagerBitmapCallback;

    /**
     * Fixed at construction. In loadProductImage it selects the render surface, the head and data
     * managers and the source of head UIDs, and it is also passed to the header pager adapter.
     */
    boolean useNewDressings = false;

    /**
     * Screen width is read once here and sizes every product image row. Stable ids are enabled and
     * getItemId returns the position, so each row's id is its index.
     */
    public EcommerceDetailDisplayAdapter(Context context, IOnClickRecommendItemCallBack recommendClickCallback, String intentSource, boolean useNewDressings) {
        this.context = context;
        this.screenWidth = ScreenConstants.getScreenWidth();
        this.recommendClickCallback = recommendClickCallback;
        this.intentSource = intentSource;
        this.useNewDressings = useNewDressings;
        //设置每一项都有id
        setHasStableIds(true);
    }

    /**
     * Only stores the list and raises headerDataChanged. The caller must still notify this adapter
     * so the header row is rebound and its pager rebuilt.
     */
    public void setHeaderProducts(List<ProductDetailsInfo> headers) {
        this.headerProducts = headers;
        headerDataChanged = true;
    }

    /**
     * Empties the shared BitmapSoftCache so bitmaps of the previous products are not held in
     * memory. The file cache is untouched, so a product whose JSON is unchanged still loads from
     * disk. No notification is sent here.
     */
    public void setProductItems(List<ProductDetailsInfo> productItems) {
        this.productItems = productItems;
        BitmapSoftCache.getInstance().clear();
    }

    /**
     * Only the inner grid adapter is notified, and only if the recommend row has been bound
     * before. onBindViewHolder builds a new RecommendAdapter from this field, so the new list
     * reaches the grid the next time that row is bound.
     */
    public void setRecommendProducts(List<RecommendProduct> recommendProducts) {
        this.recommendProducts = new ArrayList<>();
        this.recommendProducts = recommendProducts;
        if (recommendAdapter != null) {
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as setRecommendProducts: the field is replaced, and the inner adapter is
     * notified if it exists.
     */
    public void setBuyUsers(List<User> buyUsers) {
        this.buyUsers = new ArrayList<>();
        this.buyUsers = buyUsers;
        if (this.buyPeopleAdapter != null) {
            buyPeopleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Position 0 is the header, positions 1 to size are products, and the next position is the
     * recommend row. With 3 products, positions 0 to 4 give types 0, 1, 1, 1, 2, matching
     * getItemCount's 3 + 2 = 5. productItems is read only for positions above 0, which exist only
     * when it is non-null.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return headerViewType;
        }
        if (position > 0 && position <= productItems.size()) {
            return itemViewType;
        }
        return 2;
    }

    /**
     * Any viewType other than 0, 1 or 2 gets null, but getItemViewType only produces those three.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Print.d("aaa", "EcommerceDetailDisplayAdapter  onCreateViewHolder: " + viewType);
        if (viewType == headerViewType) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.e_custom_merchandise_recyclerview_header, parent, false);
            HeaderViewHolder headerViewHolder = new HeaderViewHolder(headerView);
            // The pager adapter is made when the holder is first bound.
            headerViewHolder.viewPager.addOnPageChangeListener(new HeaderChangeListener());
            return headerViewHolder;
        } else if (viewType == itemViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.e_custom_merchandise_recyclerview_item, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == 2) {
            View recommendDesignView = LayoutInflater.from(context).inflate(R.layout.e_custom_merchandise_recyclerview_recommend, parent, false);
            return new RecommendedViewHold(recommendDesignView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Print.d("aaa", "EcommerceDetailDisplayAdapter  onBindViewHolder: " + position);

        if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder headViewHolder = (HeaderViewHolder) holder;
            // The pager adapter and indicators are built for a new holder and rebuilt after
            // setHeaderProducts, and the flag is cleared so later rebinds do not rebuild them.
            // buildIndicators replaces any earlier dots.
            if (headerDataChanged || headViewHolder.viewPager.getAdapter() == null) {
                headerPagerAdapter = new EcommerceHeaderViewPaperAdapter(context, headerProducts, viewpagerBitmapCallback, useNewDressings);
                headViewHolder.viewPager.setAdapter(headerPagerAdapter);
                buildIndicators(headViewHolder.indicatorLayout);
            }
            // This runs on every header bind, including rebinds that did not rebuild the pager
            // adapter, so the pages are refreshed from headerProducts each time.
            headerPagerAdapter.notifyDataSetChanged();
            headerDataChanged = false;
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            final ProductDetailsInfo productItem = productItems.get(
                    position - 1 /*在getItemViewType中进行了校正*/);

            // Height and width come from the background image's file name. For "bg_750-1334.png",
            // the text between the last '_' and the last '-' gives width 750, and the text between
            // the last '-' and the last '.' gives height 1334.
            int nHeight = parseNumberBeforeExtension(productItem.mBkgImage);
            int nWidth = parseNumberBeforeDash(productItem.mBkgImage);

            ViewGroup.LayoutParams params = itemViewHolder.imageView.getLayoutParams();
            params.width = screenWidth;
            // Keeps the image's aspect ratio at full screen width. With screenWidth 1080 this is
            // 1080 / 750 * 1334 = 1920.96, truncated to 1920. Each parser falls back to 1 when its
            // number is absent.
            params.height = (int) ((float) params.width / nWidth * nHeight);
            itemViewHolder.imageView.setLayoutParams(params);
            itemViewHolder.imageView.setMaxWidth(screenWidth);
            itemViewHolder.imageView.setMaxHeight(5 * screenWidth);

            itemViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            itemViewHolder.indexText.setText(position + "");
            // The placeholder shows until loadProductImage delivers a bitmap, which may happen
            // later in a main-thread message.
            itemViewHolder.imageView.setImageResource(R.drawable.ecommerce_default);
            loadProductImage(itemViewHolder.imageView, productItem, position);//加载自定义Product Item

            // The feedback block is visible only on the last product row, where position equals
            // the product count, and not when LanguageManager reports language index 1.
            if (position == productItems.size() && LanguageManager.getLanguageIndex() != 1) {
                itemViewHolder.feedbackContainer.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.feedbackContainer.setVisibility(View.GONE);
            }

        } else if (holder instanceof RecommendedViewHold) {
            RecommendedViewHold recommendedViewHold = (RecommendedViewHold) holder;
            // A fresh RecommendAdapter is built from the current recommendProducts on every bind
            // of this row.
            recommendAdapter = new RecommendAdapter(context, recommendProducts);
            recommendedViewHold.recommendGrid.setAdapter(recommendAdapter);
            // The section is hidden when the screen was opened from the save page or when there
            // are no recommendations. recommendProducts must be non-null here.
            if (intentSource.equals("IntentFromSavePage")) {
                recommendedViewHold.recommendGrid.setVisibility(View.GONE);
                recommendedViewHold.divider.setVisibility(View.GONE);
                recommendedViewHold.titleView.setVisibility(View.GONE);
            } else if (recommendProducts.size() <= 0) {
                recommendedViewHold.recommendGrid.setVisibility(View.GONE);
                recommendedViewHold.divider.setVisibility(View.GONE);
                recommendedViewHold.titleView.setVisibility(View.GONE);
            }
            recommendedViewHold.titleView.setText(R.string.e_product_designers_recommend);
            recommendedViewHold.recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Here position is the grid cell index, which shadows the outer row position.
                    recommendClickCallback.onRecommendItemClick(recommendProducts.get(position));
                }
            });

        }
    }

    /**
     * 加载产品图片
     *
     * @param imageView 中间的产品区域的图片
     * @param data      产品的相关数据
     * @param position  当前的位置
     */
    private void loadProductImage(final ImageView imageView, final ProductDetailsInfo data,
                                  final int position) {

        // The key is the MD5 of the product serialized to JSON. Products with identical data
        // therefore share one image in both the soft cache and the file cache.
        final String cacheKey = RequestUtil.getMD5(Util.toJSONString(data));

        // A hit in the soft cache is shown at once, with no render.
        Bitmap bitmap2 = BitmapSoftCache.getInstance().get(cacheKey);
        if (bitmap2 != null) {
            imageView.setTag(R.id.EcommerceRenderResultID, cacheKey);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(bitmap2);
            return;
        }

        final List<Header> header = data.mBannerBean.header;

        final List<String> starFaceUIDs = new ArrayList<>();

        // Each dressing mode has its own named render surface, created on first use and then
        // reused through RenderManager.Instance.
        RenderManager renderManager = null;
        BaseDataManager dataManager = null;
        final BaseHeadManager headManager;
        if (!useNewDressings) {
            renderManager = RenderManager.Instance("SURFACE_ID_ECOMMERCE");
            if (renderManager == null) {
                renderManager = RenderManager.CreateInstance("SURFACE_ID_ECOMMERCE",
                        context, MCRenderClientProvider.instance);
            }
            headManager = HeadManager.getInstance();
            dataManager = DataManager.Inst(context);

        } else {
            renderManager = RenderManager.Instance("ND_SURFACE_ID_DRESSING");
            if (renderManager == null) {
                renderManager = RenderManager.CreateInstance("ND_SURFACE_ID_DRESSING",
                        context, NDRenderClientProvider.getInstance());
            }
            headManager = NDHeadManager.getInstance();
            dataManager = NDDataManager.getInstance(context);
        }

        final String resId = data.mBannerBean.resId;

        // File cache for finished images. renderCustomProduct fills it through saveIS under the
        // same key that is looked up here.
        final FileCacher cacher = FileCacher.getInstance(EcommerceResCache.class, context,
                MCClientProvider.instance);

        final String cachePath = cacher.getFilePathFromCache(cacheKey);
        if (cachePath != null) {
            // The file is decoded off the main thread, and the bitmap is posted back because the
            // ImageView may only be touched on the main thread.
            MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    final Bitmap b = BitmapFactory.decodeFile(cachePath);

                    MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            showRenderedBitmap(cacheKey, cacher, b, imageView);
                        }
                    });

                }
            });
            // The tag is set after posting, but this bind runs on the main thread, so the tag is
            // in place before the posted showRenderedBitmap compares it.
            imageView.setTag(R.id.EcommerceRenderResultID, cacheKey);
        } else {
            // Products with face points first get a cartoon head render, whose bitmap is passed to
            // generateImage. Other products go straight to generateImage with a null bitmap.
            if (data.mFourPoints != null && !data.mFourPoints.isEmpty()) {

                // A render stored on this view by an earlier bind is cancelled before the new
                // render replaces it under the same tag.
                CartoonRender cartoonRender1 = (CartoonRender) imageView.getTag(
                        R.id.EcommerceRenderID);
                if (cartoonRender1 != null)
                    cartoonRender1.cancel();
                CartoonRender render = CartoonUtil.RenderCartoonBuild(renderManager,
                        headManager, dataManager, null).
                        setResourceID(resId).
                        setContext(context).
                        setCacher(cacher).
                        bgColor(RenderColorManager.BACKGROUND_COLOR_BLACK_WHITE).
                        tintColor(RenderColorManager.headAndBodyColorBL).
                        setOnGetHeadListDegelate(new OnGetHeadListDegelate() {

                            @Override
                            public List<String> getHeadList(String[] nFaceCount,
                                                            List<Header> mHeader) {

                                List<String> headUids;

                                // headUids must hold at least nFaceCount.length entries, because
                                // the loop below indexes it up to that length.
                                if (useNewDressings) {
                                    headUids = NDHeadManagerUtil.getHeadUIDs();
                                } else {
                                    headUids = HeadManagerUtil.getHeadIds(resId, nFaceCount, header,
                                            data.mBannerBean.productType);
                                }
                                //获取该列表中是否有明星脸
                                for (int i = 0; i < nFaceCount.length; i++) {
                                    String faceUID = headUids.get(i);
                                    HeadInfoBean headInfoBean = headManager.getHeadInfoByID(faceUID);
                                    if (headInfoBean != null) {
                                        if (headInfoBean.isStarFace) {
                                            starFaceUIDs.add(headInfoBean.headUID);
                                        }
                                    }
                                }

                                return headUids;
                            }
                        }).
                        setOnRenderSuccess(new OnRenderSuccess() {

                            @Override
                            public void onRenderSuccess(final Bitmap arg0) {

                                // The cartoon bitmap is handed on so the final image can be
                                // produced and cached.
                                renderCustomProduct(arg0, cacheKey, cacher, data, imageView);
                            }
                        }).build();
                imageView.setTag(R.id.EcommerceRenderID, render);
                render.renderComic();
            } else {
                renderCustomProduct(null, cacheKey, cacher, data, imageView);
            }
            // The key goes on the tag now, before any render finishes, so showRenderedBitmap can
            // tell whether the view still belongs to this product.
            imageView.setTag(R.id.EcommerceRenderResultID, cacheKey);
        }
    }

    /**
     * Produces the final product image on the async handler through
     * CustomProductActivity.generateImage, passing the cartoon render or null. A non-null result
     * is written to the file cache as PNG under cacheKey, so the next bind of the same product
     * takes the file-cache path, and is then shown on the main thread. A null result leaves the
     * placeholder in place.
     */
    private void renderCustomProduct(final Bitmap arg0, final String cacheKey,
                                     final FileCacher cacher, final ProductDetailsInfo data,
                                     final ImageView imageView) {
        MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                CustomProductActivity.generateImage(context, arg0, data,
                        new MixListener() {

                            @Override
                            public void onRendered(final Bitmap mixed) {

                                if (mixed == null) {
                                    return;
                                }

                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality argument of 100 does not change
                                // the output.
                                mixed.compress(Bitmap.CompressFormat.PNG, 100, bos);

                                InputStream is = new ByteArrayInputStream(bos.toByteArray());
                                cacher.saveIS(is, cacheKey);

                                try {
                                    is.close();
                                    bos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                //在主线程中使用
                                MCThreadManager.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showRenderedBitmap(cacheKey, cacher, mixed, imageView);
                                    }
                                });
                            }
                        });
            }
        });
    }


    /**
     * 显示加载的bitmap
     *
     * @param cacheKey
     * @param cacher
     * @param bitmap
     */
    private void showRenderedBitmap(String cacheKey, FileCacher cacher, Bitmap bitmap,
                                    ImageView imageView) {

        // Drops the result when the view's tag holds another key. This happens when the row was
        // rebound to a different product while this image was being decoded or rendered.
        if (!cacheKey.equals((String) imageView.getTag(R.id.EcommerceRenderResultID))) {
            return;
        }
        if (bitmap == null) return;
        // A bitmap 4096 pixels or more on either side is not shown directly. It is recycled and
        // decoded again from the file cached under this key, downsampled to the view's size, so
        // the image must already be saved there.
        if (bitmap.getHeight() >= 4096 || bitmap.getWidth() >= 4096) {
            bitmap.recycle();
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String path = cacher.getFilePathFromCache(cacheKey);
            File file = new File(path);
            Bitmap b = decodeSampledBitmap(imageView, file);
            imageView.setImageBitmap(b);
            // The downsampled copy, not the large original, is what the soft cache keeps.
            BitmapSoftCache.getInstance().put(cacheKey, b);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(bitmap);
            BitmapSoftCache.getInstance().put(cacheKey, bitmap);

        }

    }

    /**
     * Null products gives no rows at all, not even the header. Otherwise the count is header plus
     * products plus the recommend row, so an empty list still gives 2 rows.
     */
    @Override
    public int getItemCount() {
        if (productItems == null) {
            return 0;

        } else {
            return productItems.size() + 2;
        }
    }

    public void setViewpagerBitmapCallback(GetViewpagerBitmapCallback callback) {
        this.viewpagerBitmapCallback = callback;
    }

    /**
     * Index of the last selected header page, updated by HeaderChangeListener. It stays 0 until a
     * page change is reported.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Returns the integer between the last '-' and the last '.', for example 1334 for
     * "bg_750-1334.png". It returns 1 when either character is missing or the text is not a
     * number.
     */
    private int parseNumberBeforeExtension(String filename) {
        int indexOfDash = filename.lastIndexOf('-');
        if (indexOfDash == -1) {
            return 1;
        }
        int indexOfExtension = filename.lastIndexOf('.');
        if (indexOfExtension == -1) {
            return 1;
        }
        String number = filename.substring(indexOfDash + 1, indexOfExtension);
        try {
            return Integer.valueOf(number);
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Returns the integer between the last '_' and the last '-', for example 750 for
     * "bg_750-1334.png". It returns 1 when either character is missing or the text is not a
     * number.
     */
    private int parseNumberBeforeDash(String filename) {
        int indexOfUnderscore = filename.lastIndexOf('_');
        if (indexOfUnderscore == -1) {
            return 1;
        }
        int indexOfDash = filename.lastIndexOf('-');
        if (indexOfDash == -1) {
            return 1;
        }
        String number = filename.substring(indexOfUnderscore + 1, indexOfDash);
        try {
            return Integer.valueOf(number);
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Frees the bitmaps held by the header pager and the recommend grid and empties the shared
     * soft cache. Rows bound afterwards reload from the file cache or render again.
     */
    public void release() {
        if (headerPagerAdapter != null) {
            headerPagerAdapter.recycleBitmaps();
        }
        BitmapSoftCache.getInstance().clear();
        if (recommendAdapter != null) {
            recommendAdapter.recycleBitmaps();
        }
    }

    /**
     * First reads only the file's dimensions, then decodes it again with a sample size taken from
     * the smaller of the width and height ratios between the file and the view.
     */
    private Bitmap decodeSampledBitmap(ImageView iv, File file) {
        // These are the view's current laid-out size. If either is 0, the file is decoded at full
        // size.
        int dstWidth = iv.getWidth();
        int dstHeight = iv.getHeight();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;

        int sampleSize = 1;
        if (dstWidth > 0 && dstHeight > 0) {
            // For a 1080x5000 file in a 1080x1920 view, the ratios are 1 and 2 and the minimum is
            // 1. A ratio of 1 is raised to 2, so the image is halved. A ratio of 0, meaning the
            // file is smaller than the view, becomes 1 and the file decodes at full size.
            sampleSize = Math.min(originalWidth / dstWidth, originalHeight / dstHeight);
            if (sampleSize == 0) {
                sampleSize = 1;
            } else if (sampleSize == 1) {
                sampleSize++;
            }
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPurgeable = true;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Clears the layout and adds one dot per header product, with the first dot focused to match
     * page 0. Sizes and margins are raw pixels. headerProducts must be non-null when the header is
     * bound.
     */
    private void buildIndicators(LinearLayout ll) {
        ll.removeAllViews();
        indicators = new ImageView[headerProducts.size()];
        for (int i = 0; i < indicators.length; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(params);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.indicator_focused);
            } else {
                imageView.setBackgroundResource(R.drawable.indicator);
            }
            indicators[i] = imageView;
            ll.addView(indicators[i]);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the carousel pager and the dot container that buildIndicators fills.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private ViewPager viewPager;
        private LinearLayout indicatorLayout;

        HeaderViewHolder(View itemView) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.e_custom_merchandise_vp_iamge);
            indicatorLayout = (LinearLayout) itemView.findViewById(R.id.e_custom_merchandise_indicator);
        }
    }

    /**
     * One product row: the image, its row number text and the feedback block that only the last
     * product row shows.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView indexText;
        private RelativeLayout feedbackContainer;

        ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.e_custom_merchandise_recyclerview_item_image);
            indexText = (TextView) itemView.findViewById(R.id.e_custom_merchandise_recyclerview_item_textview);
            feedbackContainer = (RelativeLayout) itemView.findViewById(R.id.e_custom_merchandise_feedback_contact);
        }
    }

    /**
     * The closing row, made of a title, a divider and the grid of recommended products.
     */
    private class RecommendedViewHold extends RecyclerView.ViewHolder {

        private TextView titleView;
        private View divider;
        private RecommenedGridView recommendGrid;

        RecommendedViewHold(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.e_custom_merchandise_recyclerview_recommend_title);
            divider = view.findViewById(R.id.e_custom_merchandise_recyclerview_recommend_line);
            recommendGrid = (RecommenedGridView) view.findViewById(R.id.e_custom_merchandise_recyclerview_recommend_product);
        }
    }

    private class BuyPeopleViewHolder extends RecyclerView.ViewHolder {

        protected BuyPeopleViewHolder() {
            super(null);
        }
    }

    /**
     * Added once per header holder in onCreateViewHolder. Only page selection does anything; the
     * two scroll callbacks are empty.
     */
    private class HeaderChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // indicators holds the dots from the latest buildIndicators, one per header product,
            // so the page position indexes it directly. The selected dot gets the focused drawable
            // and every other dot the plain one.
            int len = indicators.length;
            for (int i = 0; i < len; i++) {
                if (i == position) {
                    indicators[i].setBackgroundResource(R.drawable.indicator_focused);
                } else {
                    indicators[i].setBackgroundResource(R.drawable.indicator);
                }
            }
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
