/*
 * Fills the detail sections of a custom product screen and renders a head preview into a
 * ChangeHeadView. The nested network listeners take results for artwork info, recommended products
 * and other buyers, switch to the activity's UI thread, build or fill views, and hide their
 * section when data is empty or the request fails. For rendering, StartRenderCallback waits for
 * the animation operator to initialise, starts loading a resource, then on the view's thread sizes
 * the view with fitHeadViewToBitmap and hands the result to a ResCallBack such as
 * ShowRenderCallback. Every listener reaches the shared activity, layouts, cachedBitmap and
 * animationOperator through its helper field, so those must be assigned before any callback fires.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.entities.local.resources.ResourceDataBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.operators.AnimationRenderOperator;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.comic.ImageUtil;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.ecommerce.SetEcommerceUtil;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.ecommerce.customview.ProductMessView;
import com.raltanor.headportrait.ecommerce.enties.remote.OtherBuyProductsBean;
import com.raltanor.headportrait.ecommerce.enties.remote.Product;
import com.raltanor.headportrait.ecommerce.enties.remote.RecommendProductsBean;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetProductOtherBuyCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetProductRecommendCallback;
import com.raltanor.headportrait.ecommerce.interfaces.ResCallBack;
import com.raltanor.headportrait.utils.ImageDownloader;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.BaseAnimationRenderOperator;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state for the nested callbacks. No constructor or setter in this class assigns these
 * fields, so the code that creates the helper must fill in the activity, the layouts and the
 * operator before a request or render reports back.
 */
public class CustomProductActivityHelper {
    private ResourceDataBean resourceData = null;
    /**
     * Second image passed to every recommendation tile's mesh. It is refilled from
     * ImageUtil.getCachedBitmap() whenever it is null or recycled, so all tiles share one bitmap.
     */
    Bitmap cachedBitmap = null;


    protected Product product = null;
    private LinearLayout authorLayout = null;
    /**
     * Parent for the recommendation rows. RecommendCallback adds rows to it and sets it to VISIBLE
     * or GONE.
     */
    LinearLayout recommendLayout = null;
    private LinearLayout detailLayout = null;
    /**
     * Outer other-buyers section. OtherBuyCallback sets it to VISIBLE only when at least one user
     * came back.
     */
    LinearLayout otherBuyLayout = null;
    /**
     * Receives one inflated row per buying user. It is emptied at the start of every load.
     */
    LinearLayout otherBuyContainer = null;
    private  View contentView = null;
    private FileCacher fileCacher = null;

    /**
     * Used by StartRenderCallback.onFinished to call startLoadAnim, so it must be non-null before
     * the operator reports that it is initialised.
     */
    AnimationRenderOperator animationOperator = null;
    /**
     * Source of runOnUiThread, the LayoutInflater and the resources for all network callbacks. A
     * null value here fails every callback.
     */
    CustomProductActivity activity = null;


    /**
     * 推荐商品被点击时的回调
     * */
    public interface RecommendProducts{
        /**
         * The id arrives as text: the recommendation's ProductId is joined with "" before this
         * call.
         */
        void onProductSelected(String productId);

    }
    /**
     *
     * @param headView 头像控件
     * @param bitmap 绘制到头像控件上的bitmap
     * @return 一个含有两个float的数组
     * float[0] 按控件宽度计算出的缩放比例
     * float[1] 缩放后图片高度的负值
     */

    final float[] fitHeadViewToBitmap(ChangeHeadView headView,Bitmap bitmap) {
        // Either argument null returns scale 1 and offset 0 and leaves the view untouched, so
        // callers always get a two-element array.
        if (bitmap == null || headView == null) {
            return new float[]{1, 0};
        }
        // Kept as floats so the division below is floating-point. A view that has not been laid
        // out yet has width 0, which gives scale 0 and a height of 0.
        float fullRenderWidth = bitmap.getWidth();
        float fullRenderHeight = bitmap.getHeight();
        //根据图片的宽度，计算缩放参数
        final float widthScale = headView.getWidth() / fullRenderWidth;
        float imageViewWidth = headView.getWidth();
        // Example: view width 540 and bitmap 1080x1920 give widthScale 0.5 and height 960. The
        // offset is (-270, 960), the result is {0.5, -960} and the view is resized to 540x960.
        float imageViewHeight = widthScale * fullRenderHeight;

        // The x offset, minus half the scaled bitmap width, always equals minus half the view
        // width.
        headView.setRenderScale(widthScale);
        //根据图片的宽度，获取最终的偏移参数
        headView.setRenderOffset(-(fullRenderWidth * widthScale)/2.0f, imageViewHeight);
        // One matrix holding only the width scale serves as both the display matrix and the adjust
        // matrix, so the shown image and the adjustment stay on the same scale.
        Matrix renderMatrix = new Matrix();
        renderMatrix.postScale(widthScale, widthScale);
        headView.setImageMatrix(renderMatrix);
        headView.setAdjustShowMatrix(renderMatrix);
        float[] floats = new float[2];
        floats[0] = widthScale;
        floats[1] = -imageViewHeight;

        // The cast needs the view's parent to be a LinearLayout; any other parent throws
        // ClassCastException. The new height follows the bitmap's aspect ratio, and the casts to
        // int drop any fraction.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headView.getLayoutParams();
        params.width = (int) imageViewWidth;
        params.height = (int) imageViewHeight;
        headView.setLayoutParams(params);
        return floats;
    }

    /**
     * Fills the author and assessment TextViews inside layout. Every outcome changes the views
     * only through the activity's UI thread.
     */
    static class ArtInfoListener extends BaseReqListener<ResourceDataBean> {
        /**
         * Must contain the four TextViews looked up by id below. Each lookup is repeated on every
         * call.
         */
        LinearLayout layout;
        /**
         * Gives access to the activity whose UI thread does all view changes. It must be set
         * before the request completes.
         */
        CustomProductActivityHelper helper;

        @Override
        public void onSuccess(ResourceDataBean data) {
            // The request must deliver a ResourceDataBean. Any other type throws
            // ClassCastException.
            this.showArtInfo(data);
        }

        @Override
        public void onFail(ServerErrorTypes errorType) {
            // On failure all four fields are hidden (GONE), so no stale or default layout text
            // stays visible.
            this.helper.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView authorView = (TextView)ArtInfoListener.this.layout.findViewById(R.id.e_custom_detail_author);
                    TextView authorAssessView = (TextView)ArtInfoListener.this.layout.findViewById(R.id.e_custom_detail_author_assess);
                    TextView contentAssessView = (TextView)ArtInfoListener.this.layout.findViewById(R.id.e_custom_detail_content_assess);
                    TextView contentAssessSignView = (TextView)ArtInfoListener.this.layout.findViewById(R.id.e_custom_detail_content_assess_sign);
                    authorView.setVisibility(View.GONE);
                    authorAssessView.setVisibility(View.GONE);
                    contentAssessView.setVisibility(View.GONE);
                    contentAssessSignView.setVisibility(View.GONE);
                }
            });
        }

        /**
         * Reads only the first ResourceLst entry. Every field of a missing or empty result is
         * hidden, the same as on failure.
         */
        public void showArtInfo(final ResourceDataBean resourceData) {
            this.helper.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView authorView = (TextView)ArtInfoListener.this.layout.findViewById(R.id.e_custom_detail_author);
                    TextView authorAssessView = (TextView)ArtInfoListener.this.layout.findViewById(R.id.e_custom_detail_author_assess);
                    TextView contentAssessView = (TextView)ArtInfoListener.this.layout.findViewById(R.id.e_custom_detail_content_assess);
                    TextView contentAssessSignView = (TextView)ArtInfoListener.this.layout.findViewById(R.id.e_custom_detail_content_assess_sign);

                    // Example: a bean whose ResourceLst is empty, or whose first entry has no
                    // ArtInfo, goes to the else branch and hides all four views.
                    if(resourceData != null && resourceData.ResourceLst != null && resourceData.ResourceLst.size() > 0 && resourceData.ResourceLst.get(0) != null && resourceData.ResourceLst.get(0).ArtInfo != null) {
                        // Each field is shown only when its text is non-null and
                        // non-empty. Otherwise it is GONE and takes no space.
                        if(resourceData.ResourceLst.get(0).ArtInfo.NickName != null && !resourceData.ResourceLst.get(0).ArtInfo.NickName.isEmpty()) {
                            authorView.setText(resourceData.ResourceLst.get(0).ArtInfo.NickName);
                            authorView.setVisibility(View.VISIBLE);
                        } else {
                            authorView.setVisibility(View.GONE);
                        }

                        if(resourceData.ResourceLst.get(0).ArtInfo.ArtTitle != null && !resourceData.ResourceLst.get(0).ArtInfo.ArtTitle.isEmpty()) {
                            authorAssessView.setText(resourceData.ResourceLst.get(0).ArtInfo.ArtTitle);
                            authorAssessView.setVisibility(View.VISIBLE);
                        } else {
                            authorAssessView.setVisibility(View.GONE);
                        }

                        if(resourceData.ResourceLst.get(0).ArtInfo.ArtIntroduce != null && !resourceData.ResourceLst.get(0).ArtInfo.ArtIntroduce.isEmpty()) {
                            contentAssessView.setText(resourceData.ResourceLst.get(0).ArtInfo.ArtIntroduce);
                            contentAssessView.setVisibility(View.VISIBLE);
                        } else {
                            contentAssessView.setVisibility(View.GONE);
                        }

                        if(resourceData.ResourceLst.get(0).ArtInfo.ArtSign != null && !resourceData.ResourceLst.get(0).ArtInfo.ArtSign.isEmpty()) {
                            contentAssessSignView.setText(resourceData.ResourceLst.get(0).ArtInfo.ArtSign);
                            contentAssessSignView.setVisibility(View.VISIBLE);
                        } else {
                            contentAssessSignView.setVisibility(View.GONE);
                        }
                    } else {
                        authorView.setVisibility(View.GONE);
                        authorAssessView.setVisibility(View.GONE);
                        contentAssessView.setVisibility(View.GONE);
                        contentAssessSignView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Lays out recommendations as rows of two tiles inside helper.recommendLayout and reports a
     * tapped tile's product id to listener.
     */
    static class RecommendCallback extends OnGetProductRecommendCallback {
        /**
         * May be null. Taps are then ignored.
         */
        CustomProductActivityHelper.RecommendProducts listener;
        CustomProductActivityHelper helper;

        /**
         * The request must deliver a RecommendProductsBean. Any other type throws
         * ClassCastException.
         */
        @Override
        public void success(Object data) {
            this.onRecommendProductsLoaded((RecommendProductsBean)data);
        }

        @Override
        public void onRecommendProductsLoaded(final RecommendProductsBean bean) {
            this.helper.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LayoutInflater inflater = LayoutInflater.from(RecommendCallback.this.helper.activity);
                    // A null bean or fewer than two products hides the whole section. The bean's
                    // RecommendProducts list must be non-null here.
                    if(bean != null && bean.RecommendProducts.size() >= 2) {
                        RecommendCallback.this.helper.recommendLayout.setVisibility(View.VISIBLE);
                        // Example: 5 products give count 4, which means two rows and leaves out
                        // the fifth. Exactly 2 products give one row.
                        int size = bean.RecommendProducts.size();
                        // two products per row; an odd last one is left out
                        int count = size - size % 2;
                        // Holds the row inflated at an even index, so the following odd index
                        // fills that same row's right-hand side.
                        ViewGroup root = null;

                        for(int i = 0; i < count; ++i) {
                            final String frameUrl = bean.RecommendProducts.get(i).RecommendFrameUrl;
                            final List framePoints = bean.RecommendProducts.get(i).RecommendFramePoints;
                            // A final copy of the loop index for the click listeners. Each
                            // listener reads the product at this index when tapped.
                            final int index = i;
                            ProductMessView messView;
                            if(i % 2 == 0) {
                                // Inflated with attachToRoot false and then added, so the row gets
                                // layout params from recommendLayout and is still added only once.
                                root = (ViewGroup)inflater.inflate(R.layout.e_product_detail_recommend_layout, RecommendCallback.this.helper.recommendLayout, false);
                                root.setTag(new Object());
                                RecommendCallback.this.helper.recommendLayout.addView(root);
                                TextView textTitle = (TextView)root.findViewById(R.id.left_title);
                                TextView textPrice = (TextView)root.findViewById(R.id.left_price);
                                messView = (ProductMessView)root.findViewById(R.id.e_comic_desc_recommend_messview_left);
                                messView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(RecommendCallback.this.listener != null) {
                                            RecommendCallback.this.listener.onProductSelected(bean.RecommendProducts.get(index).ProductId + "");
                                        }

                                    }
                                });
                                if(bean.RecommendProducts.get(i).ProductName == null || bean.RecommendProducts.get(i).ProductName.isEmpty()) {
                                    // A missing name uses INVISIBLE, not GONE, so the title still keeps
                                    // its space in the row.
                                    textTitle.setVisibility(View.INVISIBLE);
                                } else {
                                    textTitle.setText("《" + bean.RecommendProducts.get(i).ProductName + "》");
                                    textTitle.setVisibility(View.VISIBLE);
                                }

                                // The price text is the currency symbol from CurrencyUnit followed
                                // by the formatted SalePrice.
                                textPrice.setText(SetEcommerceUtil.getCurrencySymbol(bean.RecommendProducts.get(i).CurrencyUnit) + SetEcommerceUtil.formatPrice(bean.RecommendProducts.get(i).SalePrice));
                            } else {
                                // Odd index: uses the right-side views of the row made on the
                                // previous even index. That row always exists, because count is
                                // even and the loop starts at 0.
                                TextView textTitle = (TextView)root.findViewById(R.id.right_title);
                                TextView textPrice = (TextView)root.findViewById(R.id.right_price);
                                messView = (ProductMessView)root.findViewById(R.id.e_comic_desc_recommend_messview_right);
                                messView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(RecommendCallback.this.listener != null) {
                                            RecommendCallback.this.listener.onProductSelected(bean.RecommendProducts.get(index).ProductId + "");
                                        }

                                    }
                                });
                                if(bean.RecommendProducts.get(i).ProductName == null || bean.RecommendProducts.get(i).ProductName.isEmpty()) {
                                    textTitle.setVisibility(View.INVISIBLE);
                                } else {
                                    textTitle.setText("《" + bean.RecommendProducts.get(i).ProductName + "》");
                                    textTitle.setVisibility(View.VISIBLE);
                                }

                                textPrice.setText(SetEcommerceUtil.getCurrencySymbol(bean.RecommendProducts.get(i).CurrencyUnit) + SetEcommerceUtil.formatPrice(bean.RecommendProducts.get(i).SalePrice));
                            }

                            // A placeholder is decoded and shown at once with no frame points, so
                            // the tile is not blank while its real image is fetched. The
                            // placeholder is decoded again for every tile.
                            Bitmap placeholder = BitmapFactory.decodeResource(RecommendCallback.this.helper.activity.getResources(), R.drawable.detail_pic);
                            messView.setMeshImages(placeholder, null, null, 0, false);
                            // A cache hit draws the real image at once. A miss starts a download
                            // that is given the same cacher.
                            ImageCacher imageCacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, RecommendCallback.this.helper.activity);
                            Bitmap bitmap = imageCacher.getBitmap(frameUrl);
                            if(RecommendCallback.this.helper.cachedBitmap == null || RecommendCallback.this.helper.cachedBitmap.isRecycled()) {
                                RecommendCallback.this.helper.cachedBitmap = ImageUtil.getCachedBitmap();
                            }

                            if(bitmap != null) {
                                messView.setMeshImages(bitmap, RecommendCallback.this.helper.cachedBitmap, framePoints, 2, false);
                            } else {
                                // A final reference so the anonymous download listener can reach
                                // this tile after the loop has moved on.
                                final ProductMessView downloadTarget = messView;
                                ImageDownloader imageDownloader = new ImageDownloader(frameUrl, new ImageDownloader.OnImageDownloadListener() {
                                    @Override
                                    public void bitmapDownloaded(String url, Bitmap downloaded) {
                                        // A failed download gives null, and the tile keeps its
                                        // placeholder.
                                        if(downloaded != null) {
                                            downloadTarget.setMeshImages(downloaded, RecommendCallback.this.helper.cachedBitmap, framePoints, 2, false);
                                        }

                                    }
                                }, imageCacher);
                                imageDownloader.startDownload();
                            }
                        }
                    } else {
                        // A null bean or fewer than two products leaves the section hidden. The
                        // success path, the failed path and the error path all hide it the same
                        // way.
                        RecommendCallback.this.helper.recommendLayout.setVisibility(View.GONE);
                    }

                }
            });
        }

        /**
         * A failed request hides the whole recommendation section. Any rows added earlier stay
         * inside it.
         */
        @Override
        public void failed(ServerErrorTypes errorType) {
            this.helper.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RecommendCallback.this.helper.recommendLayout.setVisibility(View.GONE);
                }
            });
        }

        /**
         * An error message is not shown to the user. It has the same effect as failed.
         */
        @Override
        public void onRecommendError(String message) {
            this.helper.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RecommendCallback.this.helper.recommendLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Lists the users who bought the product, one row each with avatar and nickname, inside
     * helper.otherBuyContainer.
     */
    static class OtherBuyCallback extends OnGetProductOtherBuyCallback {
        CustomProductActivityHelper helper;

        @Override
        public void success(Object data) {
            // The request must deliver an OtherBuyProductsBean. Any other type throws
            // ClassCastException.
            this.onOtherBuyProductsLoaded((OtherBuyProductsBean)data);
        }

        @Override
        public void onOtherBuyProductsLoaded(final OtherBuyProductsBean bean) {
            this.helper.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing first means a repeated load replaces the rows instead of adding
                    // more.
                    OtherBuyCallback.this.helper.otherBuyContainer.removeAllViews();
                    // A null bean counts as zero users. A non-null bean must have a non-null Users
                    // list.
                    int count = bean != null ? bean.Users.size() : 0;
                    if(bean != null && count > 0) {
                        OtherBuyCallback.this.helper.otherBuyLayout.setVisibility(View.VISIBLE);

                        for(int i = 0; i < count; ++i) {
                            // Inflated with no parent, so the row's own root layout params are
                            // dropped and the container's defaults apply.
                            RelativeLayout contentView = (RelativeLayout)LayoutInflater.from(OtherBuyCallback.this.helper.activity).inflate(R.layout.e_customproduct_detail_otherbuylayout, null);
                            TextView textViewHead = (TextView)contentView.findViewById(R.id.textview_head);
                            CachedImageCircleView cachedImageCircleView = (CachedImageCircleView)contentView.findViewById(R.id.imageView_head);
                            // The URL is passed together with the user_head_icon drawable.
                            cachedImageCircleView.setUrl(bean.Users.get(i).UserIcon, R.drawable.user_head_icon);
                            textViewHead.setText(bean.Users.get(i).NickName);
                            OtherBuyCallback.this.helper.otherBuyContainer.addView(contentView);
                        }
                    } else {
                        OtherBuyCallback.this.helper.otherBuyLayout.setVisibility(View.GONE);
                    }

                }
            });
        }

        /**
         * Request failures hide the section. Any rows already in the container stay in it.
         */
        @Override
        public void failed(ServerErrorTypes errorType) {
            this.helper.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OtherBuyCallback.this.helper.otherBuyLayout.setVisibility(View.GONE);
                }
            });
        }

        /**
         * An error message is not shown. It has the same effect as failed.
         */
        @Override
        public void onOtherBuyError(String message) {
            this.helper.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OtherBuyCallback.this.helper.otherBuyLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Puts a finished render straight into headView. Only the bitmap and resId are used; the other
     * results are dropped.
     */
    static class ShowRenderCallback implements ResCallBack {
        /**
         * The view that receives each finished render. It is fixed when the callback is created.
         */
        ChangeHeadView headView;

        ShowRenderCallback(ChangeHeadView headView) {
            this.headView = headView;
        }

        @Override
        public void onResultReady(Bitmap bitmap, HashMap<String, Matrix> matrixMap, String resId, float[] headCenter, float[] renderParams, String headStr, boolean isStarFace, String headId, LinkedHashMap<String, String> idMap) {
            this.headView.setResID(resId);
            this.headView.setImageBitmap(bitmap);
        }

        /**
         * Left empty: a render without a bitmap leaves headView as it was.
         */
        @Override
        public void onFinished() {
        }
    }

    /**
     * Runs once the render operator is initialised. It loads resId with the given heads and
     * reports through callback.
     */
    static class StartRenderCallback implements BaseAnimationRenderOperator.OnInitedCallback {
        /**
         * Resource to load once the operator is ready. It is also returned to callback as the
         * result's id.
         */
        String resId;
        String headStr;
        /**
         * Passed unchanged to startLoadAnim together with headStr and renderType.
         */
        List headList;
        int renderType;
        ChangeHeadView headView;
        /**
         * Gets onResultReady for a rendered bitmap, or onFinished when the bitmap is null.
         */
        ResCallBack callback;
        CustomProductActivityHelper helper;

        /**
         * Only stores its arguments. Nothing starts until the operator calls onFinished.
         */
        StartRenderCallback(CustomProductActivityHelper helper, String resId, String headStr, List headList, int renderType, ChangeHeadView headView, ResCallBack callback) {
            this.helper = helper;
            this.resId = resId;
            this.headStr = headStr;
            this.headList = headList;
            this.renderType = renderType;
            this.headView = headView;
            this.callback = callback;
        }

        /**
         * Called by the operator after it is initialised. helper.animationOperator must be that
         * operator and must not be null here.
         */
        @Override
        public void onFinished() {
            this.helper.animationOperator.startLoadAnim(this.resId, this.headStr, this.headList, this.renderType, new BaseAnimationRenderOperator.OnRenderedCallback() {
                @Override
                public void onRendered(final Bitmap bitmap, final String[] ids, final HashMap<String, Matrix> transMap, final LinkedHashMap<String, String> idMap) {
                    // Posted to headView so that all view changes and callback calls run on the
                    // view's thread, whatever thread the render is reported on.
                    StartRenderCallback.this.headView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The head transforms and ids are set before the view is sized and
                            // before the head centre is looked up from it.
                            StartRenderCallback.this.headView.initHeadTransAndID(transMap, idMap, ids);
                            // Gives {scale, -scaled height}, or {1, 0} with the view untouched
                            // when bitmap is null.
                            float[] renderParams = StartRenderCallback.this.helper.fitHeadViewToBitmap(StartRenderCallback.this.headView, bitmap);
                            // ids must hold at least one entry. The first id picks the head whose
                            // centre is reported.
                            float[] headCenter = StartRenderCallback.this.headView.getHeadCenterByHeadStr(ids[0]);
                            boolean isStarFace = false;
                            // Scans the values of idMap, so idMap must be non-null. Ids that
                            // HeadManager does not know give null and are skipped.
                            Iterator iterator = idMap.entrySet().iterator();

                            // true as soon as one of the rendered heads is a star face
                            while(iterator.hasNext()) {
                                Map.Entry entry = (Map.Entry)iterator.next();
                                String headId = (String)entry.getValue();
                                HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headId);
                                if(headInfo != null && headInfo.isStarFace) {
                                    isStarFace = true;
                                    break;
                                }
                            }

                            // A null bitmap reports only onFinished. The transforms set above
                            // still stay on the view.
                            if(bitmap == null) {
                                StartRenderCallback.this.callback.onFinished();
                            } else {
                                // The head id passed is the idMap value for the first rendered id.
                                // It is null when that id is not a key.
                                StartRenderCallback.this.callback.onResultReady(bitmap, transMap, StartRenderCallback.this.resId, headCenter, renderParams, StartRenderCallback.this.headStr, isStarFace, idMap.get(ids[0]), idMap);
                            }

                        }
                    });
                }
            });
        }
    }
}
