/*
 * Supplies the pages of the product detail banner carousel, one per BannerBean, each showing a
 * background with rendered heads. Banners are first built from product data by one of two loaders,
 * chosen by product type. getView then reuses or inflates a page, takes its background file from
 * the cache or downloads it, and starts the render chain. renderHead wraps the page's widgets in a
 * result callback, renderHeadWithCallback initialises the shared animation operator, and the later
 * callbacks render, fit the bitmap through fitBitmapToView and update the page. The activity, view
 * pager, head preview and currentHeadUid are package-visible so those callbacks can use them.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.raltanor.headportrait.R;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileCacher.CACHER_TYPE;
import com.raltanor.headportrait.changebody.BasePagerAdapter;
import com.raltanor.headportrait.changebody.customview.ChangeBodyView;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.customview.HeadBoderImageView;
import com.raltanor.headportrait.changebody.entities.jbeans.Lst;
import com.raltanor.datas.entities.local.resources.ResourceDataBean;
import com.raltanor.headportrait.changebody.entities.jbeans.ResourceGroupDataBean;
import com.raltanor.headportrait.changebody.operators.AnimationRenderOperator;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.entities.remote.BannerBean;
import com.raltanor.datas.entities.remote.HeadRole;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.headportrait.data.entities.remote.PathList;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.ecommerce.customview.ChangeHeadAniView;
import com.raltanor.headportrait.ecommerce.customview.ProductAnimationView;
import com.raltanor.headportrait.ecommerce.enties.remote.Product;
import com.raltanor.headportrait.ecommerce.interfaces.ResCallBack;
import com.raltanor.headportrait.utils.FileDownloader;
import com.raltanor.headportrait.utils.Print;

import java.util.ArrayList;
import java.util.List;

/**
 * 正统商城详情头部轮播adapter
 */
public class EcommerceOrthodoxDetailViewPagerAdapter extends BasePagerAdapter {
    private LayoutInflater inflater;
    /**
     * Taken from the activity in the constructor, so this adapter and the activity share one
     * operator.
     */
    AnimationRenderOperator animationOperator = null;
    private int selectedIndex = -1;
    ViewPager viewPager = null;
    private boolean hasLoaded = false;
    HeadBoderImageView headImageView = null;
    private ChangeBodyView changeBodyView = null;
    private FileCacher fileCacher = null;
    private ArrayList<BannerBean> bannerList = new ArrayList<>();
    private Product product;
    CustomProductActivity activity;
    private int pageIndex = 0;
    public static String moduleName = "Ecommerce";
    /**
     * Uid of the first head from the latest completed render; the success callback checks it
     * before playing the animation.
     */
    String currentHeadUid = null;
    // 为 true 时，当前页渲染就绪后播放商品动画
    public boolean headSwapEnabled = true;

    public EcommerceOrthodoxDetailViewPagerAdapter(final CustomProductActivity activity, ViewPager viewPager, ChangeBodyView changeBodyView,
                                                   HeadBoderImageView headImageView) {
        super();
        this.activity = activity;
        this.viewPager = viewPager;
        this.changeBodyView = changeBodyView;
        this.headImageView = headImageView;
        this.inflater = LayoutInflater.from(activity);
        this.animationOperator = activity.animationRenderOperator;
    }

    /**
     * This releases the operator that the activity also holds.
     */
    public void recycle() {
        if (animationOperator != null) {
            animationOperator.recycle();
        }
    }

    public ArrayList<BannerBean> getBannerList() {
        return bannerList;
    }

    /**
     * Handles only product type 1; other types leave the list as it is. For each banner code the
     * groups are searched in order, and the first group whose ADPicLst holds the code yields
     * exactly one banner. Codes that no group holds add nothing, and banners are appended, so
     * repeated calls pile up entries.
     */
    public void loadBannersFromGroup(Product product, ResourceGroupDataBean groupDataBean) {
        this.product = product;
        int productType = this.product.getProductType();
        if (productType == 1) {
            int index = 0;
            for (String bgId : this.product.getBannerCartoonCodes()) {
                for (Lst res : com.raltanor.headportrait.changebody.entities.jbeans.Lst) {
                    PathList bean = res.ResJson.ExtendModel.ADPicLst.get(bgId);
                    if (bean == null) {
                        continue;
                    } else {
                        BannerBean banner = new BannerBean();
                        banner.productType = productType;
                        banner.bgId = bgId;
                        banner.SourcePath = bean.SourcePath;
                        banner.Version = res.ResJson.Version;
                        banner.header = res.ResJson.ContentExtend.Header;

                        // Each header gets the RoleId of the first role with an equal HeadIndex,
                        // and headers with no match keep their RoleID. The list is the group's own
                        // object, so the ids are set on shared headers.
                        for (Header item : banner.header) {
                            for (HeadRole role : com.raltanor.headportrait.data.entities.remote.HeadRole) {
                                if (role.HeadIndex == item.Index) {
                                    item.RoleID = role.RoleId;
                                    break;
                                }
                            }
                        }

                        // resId is the code without its last two characters; for an
                        // eight-character code the first six remain. A code shorter than two
                        // characters makes substring throw.
                        banner.resId = bgId.substring(0, bgId.length() - 2);
                        banner.resColorSourcePath = res.ResJson.ColorSourcePath;
                        bannerList.add(banner);
                        break;
                    }
                }
                index++;
            }
        }
    }

    /**
     * Handles only product type 0 and reads only the first entry of ResourceLst, so that list must
     * be non-empty. Every banner gets the product's CartoonCode as its resId. Codes missing from
     * ADPicLst are skipped, and results are appended to the existing list.
     */
    public void loadBannersFromResource(Product product, ResourceDataBean resourceDataBean) {
        this.product = product;
        int productType = this.product.getProductType();
        if (productType == 0) {
            for (String bgId : this.product.getBannerCartoonCodes()) {
                PathList bean = resourceDataBean.ResourceLst.get(0).ExtendModel.ADPicLst.get(bgId);
                if (bean != null) {
                    BannerBean banner = new BannerBean();
                    banner.productType = productType;
                    banner.bgId = bgId;
                    banner.SourcePath = bean.SourcePath;
                    banner.Version = resourceDataBean.ResourceLst.get(0).Version;
                    banner.header = resourceDataBean.ResourceLst.get(0).ContentExtend.Header;
                    banner.resId = this.product.CartoonCode;
                    banner.resColorSourcePath = resourceDataBean.ResourceLst.get(0).ColorSourcePath;
                    bannerList.add(banner);
                }
            }
        }

    }

    @Override
    protected Object getItem(int position) {
        // Pages are identified by their position.
        return position;
    }

    @Override
    protected View getView(final int position, View view, ViewGroup parent) {
        Print.log("devtrace", "devtrace", "EcommerceOrthodoxDetailViewPagerAdapter getView = " + position);
        final EcommerceOrthodoxDetailViewPagerAdapter$ViewHolder holder;
        // A new page is inflated and its widgets are looked up once; a recycled page gets its
        // holder back from the R.id.view_holder tag.
        if (view == null) {
            view = inflater.inflate(R.layout.view_mall_head_bgcview, parent, false);
            holder = new EcommerceOrthodoxDetailViewPagerAdapter$ViewHolder(this);
            holder.headView = (ChangeHeadView) view.findViewById(R.id.HCChangeHEAD);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progress_marker);
            holder.headView.setClickable(true);
            view.setTag(R.id.view_holder, holder);
            holder.headView.setId(R.id.ecommerce_detail_change_head_view);
            holder.headAniView = (ChangeHeadAniView) view.findViewById(R.id.head_ani_view);
            holder.imageView = (ImageView) view.findViewById(R.id.hcDisplay);
            holder.productAnimView = (ProductAnimationView) view.findViewById(R.id.productAnim);
            holder.matrix = new Matrix();
        } else {
            holder = (EcommerceOrthodoxDetailViewPagerAdapter$ViewHolder) view.getTag(R.id.view_holder);
        }
        // The position tags mark which page the views belong to, and the trace logs print the head
        // view's tag as the image number.
        holder.productAnimView.setTag(position);
        holder.productAnimView.setTag(R.id.view_holder, holder);
        BannerBean bean = bannerList.get(position);
        holder.position = position;
        holder.headView.setTag(position);
        final ChangeHeadView headView = holder.headView;
        final String resId = bean.resId;
        fileCacher = FileCacher.getInstance(FileCacher$CACHER_TYPE.ECOMMERCE_RESOURCE, activity);
        String bgUrl = DataManager.Inst(activity).realDataPath(bean.SourcePath);
        // The lookup uses the real URL plus the version as text. A null result means there is no
        // cached copy for that version, so a download starts.
        String bgPath = fileCacher.getCachedFilePath(bgUrl, bean.Version + "");
        final ProgressBar progressBar = holder.progressBar;
        // The spinner shows on every bind and is hidden only by the download or render callbacks.
        progressBar.setVisibility(View.VISIBLE);
        final ImageView imageView = holder.imageView;
        final ChangeHeadAniView headAniView = holder.headAniView;
        //获得header的值
        final List<Header> headList = bean.header;
        if (bgPath == null) {
            FileDownloader fileDownloader = new FileDownloader(bgUrl, bean.Version + "", fileCacher, false,
                    new EcommerceOrthodoxDetailViewPagerAdapter$1(this, holder, bean, headView, resId, headList, position,
                            progressBar, headAniView, imageView));
            fileDownloader.startDownload();
        } else {
            // The cached path is recorded in the same three places as after a download, so both
            // routes reach renderHead in the same state.
            holder.localPath = bgPath.toString();
            bean.localBgPath = bgPath;
            headView.setTag(R.id.local_bg_path, bgPath);
            renderHead(holder, resId, bgPath, headView, headList, position, progressBar, headAniView, true, bean.productType, bean, imageView);
        }
        return view;
    }

    /**
     * Binds the page's image, spinner, holder and head animation view into the callback that
     * reacts to the render result, then starts the render.
     */
    public void renderHead(final EcommerceOrthodoxDetailViewPagerAdapter$ViewHolder holder, final String resId, final String localPath, final ChangeHeadView headView,
                           final List<Header> headList, final int index, final ProgressBar progressBar,
                           final ChangeHeadAniView headAniView, boolean fromCache, int productType, BannerBean bean,
                           final ImageView imageView) {
        renderHeadWithCallback(resId, localPath, holder, headView, headList, productType, bean,
                new EcommerceOrthodoxDetailViewPagerAdapter$2(this, headView, localPath, imageView, progressBar, index, holder, headAniView));
    }

    public void renderHeadWithCallback(final String resId, final String localPath, final EcommerceOrthodoxDetailViewPagerAdapter$ViewHolder holder, final ChangeHeadView headView,
                                       final List<Header> headList, final int index, final BannerBean bean, final ResCallBack callback) {
        Print.log("devtrace", "devtrace", "第" + headView.getTag() + "张图执行了第2步");
        if (pageIndex == 0) {
        }
        // Rendering waits for the operator's init to finish. The callback built here renders the
        // page once the operator reports it is ready, and changeBodyView is passed to init as the
        // body view.
        animationOperator.init(activity, changeBodyView,
                new EcommerceOrthodoxDetailViewPagerAdapter$3(this, headView, resId, localPath, headList, index, bean, holder, callback));
    }

    @Override
    public int getCount() {
        // Returns zero when there is no list.
        return bannerList == null ? 0 : bannerList.size();
    }

    /**
     * Scales the bitmap to the view's width and shifts it so the bitmap's bottom meets the view's
     * bottom. The same matrix goes to the head view and the product animation view and is copied
     * into the holder. Example: a 1000x2000 bitmap in a 500x800 view gives scale 0.5, scaled
     * height 1000 and adjHeight 200, so the image moves up by 200 and {0.5, -200} is returned. A
     * null bitmap or view returns {1, 0} and changes nothing.
     */
    final float[] fitBitmapToView(final ChangeHeadView headView, EcommerceOrthodoxDetailViewPagerAdapter$ViewHolder holder, Bitmap bitmap) {
        float[] adjHeights;
        if (bitmap != null && headView != null) {
            float bitmapWidth = (float) bitmap.getWidth();
            float bitmapHeight = (float) bitmap.getHeight();

            float viewWidth = (float) headView.getWidth();
            float viewHeight = (float) headView.getHeight();

            float renderScale = viewWidth / bitmapWidth;
            float adjHeight = bitmapHeight * renderScale - viewHeight;
            headView.setRenderScale(renderScale);
            // Because the scale comes from the width, the scaled width equals the view width, so
            // the x offset works out to 0; the y offset is adjHeight.
            headView.setRenderOffset(-(bitmapWidth * renderScale - viewWidth) / 2, adjHeight);

            Matrix matrix = new Matrix();
            matrix.postScale(renderScale, renderScale);
            matrix.postTranslate(0, -adjHeight);

            holder.productAnimView.setAdjustShowMatrix(matrix);
            holder.matrix.set(matrix);
            headView.setImageMatrix(matrix);

            headView.setAdjustShowMatrix(matrix);
            adjHeights = new float[]{renderScale, -adjHeight};
        } else {
            adjHeights = new float[]{1, 0};
        }
        return adjHeights;
    }
}
