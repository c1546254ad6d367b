/*
 * Shows one social post as a full-width page in a feed. initView reads the preview's pixel size
 * from the preview image name, sizes the frame from it, and fills in the author, time and comment
 * and like counts. It then shows the preview, taken from the image cache or downloaded, with a
 * blurred copy behind it. Broadcasts for likes and comments update the counters, but only when
 * they carry this post's id. A separate remix path fetches the composition, picks local heads by
 * gender, renders each resource and, once all succeed, scales the background to the frame and
 * places every resource in a DrawControl. That path reads rlMojiworldHeight and the views, so it
 * depends on initView having run first.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.acreategifs.DrawBean;
import com.raltanor.headportrait.acreategifs.DrawContentBean;
import com.raltanor.headportrait.acreategifs.DrawControl;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend.SocialSend_ItemLayoutStructure2;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.cache.view.ImageDownloader;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.emoticon.activity.comments.CommentListActivity;
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialFavUtil;
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil;
import com.raltanor.headportrait.emoticon.util.GlideLoadUtils;
import com.raltanor.headportrait.emoticon.util.JumpUtil;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil;
import com.raltanor.headportrait.utils.HttpsUtil;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.headportrait.utils.StatusBarUtil;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renderutils.HeadGenderFixUtil;
import com.raltanor.renderutils.SSRenderBean;
import com.raltanor.renderutils.SSRenderUtilNew;
import com.raltanor.utils.Util;

import java.util.ArrayList;

import org.jcodec.common.StringUtils;

/**
 * Holds two posts: socialItem drives everything visible on the page, while socialItem1 has its own
 * parallel fields (socialItemDetail1, strHeadGender1, headInfoBeanList1) that feed only the second
 * render pass.
 */
public class ContentFragment extends BaseMainFragment {
    /**
     * Set by the argument constructor, or taken from getActivity in initActivity when the fragment
     * was rebuilt with the empty constructor.
     */
    Activity activity;
    ArrayList<HeadInfoBean> headInfoBeanList = new ArrayList<>();
    /**
     * Concatenation of each resource's head gender string in item order.
     * gotoGifCreateByRemixAfterBmOK treats each resource's share of its length as that resource's
     * head count.
     */
    String strHeadGender = "";
    CircularProgressIndicator progressBar;
    private ImageView img_bg;
    private ImageView img_bg_mohu;
    private ImageView iv_isWatermark;
    private ImageView img_head;
    private ImageView iv_fav;
    private RelativeLayout rl_mojiworld;
    private RelativeLayout rlt_pp;
    private TextView tv_name;
    private TextView tv_time;
    private RelativeLayout rlt_mine;
    private TextView tv_commentnum;
    private ImageView iv_comment;
    private TextView tv_likenumbers;
    private LinearLayout llt_hd_renderfail;
    private AnimationDrawable animationDrawable;
    private SocialItem socialItem;
    private SocialItem socialItem1;
    private SocialItemDetail socialItemDetail = null;
    private SocialItemDetail socialItemDetailNew = null;//重新转换了bitmap的新的composition
    DrawControl drawController = null;
    /**
     * Background scaled to the frame by initBGBitmap; it is also the bitmap of the unfiltered
     * entry in mFilterItemArrayList.
     */
    Bitmap bitmapBG = null;
    /**
     * Local file path of the composition background, assigned just before each doWhenBgIsOk call,
     * which decodes it.
     */
    String filePaht = "";
    /**
     * Width of the scaled background; doWhenBgIsOk divides it by each layout's saved width to get
     * that layout's scale factor.
     */
    int bitmapWidth4HeChengBG = 0;


    /**
     * Frame height chosen in initView; initBGBitmap divides by it, so it must be set before a
     * background is built.
     */
    int rlMojiworldHeight = 0;

    //初始化滤镜
    private ArrayList<FilterItem> mFilterItemArrayList = null;

    ArrayList<HeadInfoBean> headInfoBeanList1 = new ArrayList<>();
    String strHeadGender1 = "";
    private SocialItemDetail socialItemDetail1 = null;

    /**
     * The fragment manager builds the page again with this after a rotation or a restore; the
     * posts come back from the arguments in initActivity.
     */
    public ContentFragment() {
    }

    /**
     * Keeps the posts in fields for immediate use and also stores them under "item" and "item1" in
     * the arguments, so initActivity can restore them after the system rebuilds the fragment.
     */
    public ContentFragment(Activity activity, SocialItem socialItem, SocialItem socialItem1) {
        this.activity = activity;
        this.socialItem = socialItem;
        this.socialItem1 = socialItem1;
        Bundle args = new Bundle();
        args.putParcelable("item", socialItem);
        args.putParcelable("item1", socialItem1);
        setArguments(args);
    }

    /**
     * Swaps rlt_pp's content for a fresh DrawControl and animates it in. It then builds the scaled
     * background, which also sizes the DrawControl and img_bg. Placing the resources is deferred
     * with post, so it runs on a later turn of the UI queue, after the new view has been added and
     * given its size.
     */
    private void doWhenBgIsOk(final SocialItemDetail socialItemDetail) {
        socialItem.setResume(false);
        rlt_pp.removeAllViews();
        // Clears the old preview; initBGBitmap puts the scaled composition background into img_bg
        // a few lines later.
        img_bg.setImageDrawable(null);
        drawController = new DrawControl(activity);
        rlt_pp.addView(drawController);
        Animation animation = AnimationUtils.loadAnimation(activity, 2130771988);
        rlt_pp.startAnimation(animation);
        // filePaht must name a decodable image file; initBGBitmap reads the bitmap's width and
        // height straight away.
        initBGBitmap(BitmapFactory.decodeFile(filePaht));
        mFilterItemArrayList = new ArrayList<>();
        // The first filter entry is the unfiltered background, with icon and type -1 and not
        // selected.
        FilterItem item = new FilterItem(bitmapBG, -1, activity.getString(R.string.filter_original), false, -1);
        mFilterItemArrayList.add(item);
        drawController.post(new Runnable() {
            @Override
            public void run() {
                if (socialItemDetail != null) {
                    for (int i = 0; i < socialItemDetail.getItems().size(); i++) {
                        SocialResrouceItem resourceItem = socialItemDetail.getItems().get(i);
                        DrawBean bean = new DrawBean();
                        // The layout structure arrives as a serialized string. It holds the nine
                        // matrix values, the flip flag and the width the layout was made against.
                        SocialSend_ItemLayoutStructure2 structure = Util.parseObject(resourceItem.getLayoutStructure(),
                                SocialSend_ItemLayoutStructure2.class);
                        float[] matrixStr = structure.getMatrixStr();
                        bean.matrix = new Matrix();
                        bean.matrix.setValues(matrixStr);
                        bean.isFlip = structure.isFlip();
                        //按背景图宽度缩放布局矩阵
                        float scale = bitmapWidth4HeChengBG * 1.0f / structure.getWidth();
                        // Example: a layout saved against width 720 on a 1080-wide background
                        // gives scale 1.5. postScale scales about the origin, so both the item's
                        // size and its translation grow by 1.5.
                        bean.matrix.postScale(scale, scale);
                        bean.resourceCode = resourceItem.getResource().getResourceCode();
                        bean.resourceType = resourceItem.getResource().getResourceType();
                        bean.hasGif = resourceItem.getResource().getHasGif();
                        // Type 1 resources become GIF or IMAGE entries depending on hasGif. Every
                        // other type is always added as GIF. All branches use the static render
                        // path that the render step stored.
                        if (resourceItem.getResource().getResourceType() == 1) {
                            if (resourceItem.getResource().getHasGif()) {
                                drawController.tryAddView(true, resourceItem.getResource().getMRenderStaticPath(),
                                        bean, DrawContentBean.DRAW_TYPES.GIF);
                            } else {
                                drawController.tryAddView(true, resourceItem.getResource().getMRenderStaticPath(),
                                        bean, DrawContentBean.DRAW_TYPES.IMAGE);
                            }
                        } else {
                            drawController.tryAddView(true, resourceItem.getResource().getMRenderStaticPath(),
                                    bean, DrawContentBean.DRAW_TYPES.GIF);
                        }
                    }
                }
                // Leaves no resource selected after the batch of adds.
                drawController.clearSelection();
                progressBar.setVisibility(View.GONE);
                img_bg.setVisibility(View.VISIBLE);
                // The watermark overlay is hidden only for subscribed users.
                if (GoogleSubscriptionUtil.isSubscribed()) {
                    iv_isWatermark.setVisibility(View.GONE);
                } else {
                    iv_isWatermark.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Resolves the composition background to a local file in one of three ways, then hands off to
     * doWhenBgIsOk. A path already containing ".cach" is used as is. A URL already in the image
     * cache is swapped for its cached path. Anything else is downloaded into the same cache first.
     */
    private void gotoGifCreateByRemix() {
        //背景图已在本地缓存时直接使用
        if (socialItemDetail.getOriginalBgImg().contains(".cach")) {
            filePaht = socialItemDetail.getOriginalBgImg();
            socialItemDetailNew = socialItemDetail;
            doWhenBgIsOk(socialItemDetail);
        } else {
            final ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, activity);
            // Converts to https before the cache lookup, so the lookup and the later getCachedPath
            // use the same URL form.
            socialItemDetail.setOriginalBgImg(HttpsUtil.toHttpsUrl(socialItemDetail.getOriginalBgImg()));
            if (cacher.getBitmap(socialItemDetail.getOriginalBgImg()) != null) {
                socialItemDetail.setOriginalBgImg(cacher.getCachedPath(socialItemDetail.getOriginalBgImg()));
                filePaht = socialItemDetail.getOriginalBgImg();
                socialItemDetailNew = socialItemDetail;
                doWhenBgIsOk(socialItemDetail);
            } else {
                // The downloader writes into the same cacher, which is why getCachedPath can map
                // the URL to a file inside the callback.
                new ImageDownloader(socialItemDetail.getOriginalBgImg(), new ImageDownloader.OnImageDownloadListener() {
                    @Override
                    public void bitmapDownloaded(String url, Bitmap bitmap) {
                        // On a failed download nothing further happens: the progress indicator
                        // stays visible and no composition is built.
                        if (bitmap == null) {
                            return;
                        }
                        // The field is checked again because it may have been replaced with a
                        // cached path between starting the download and this callback.
                        if (socialItemDetail.getOriginalBgImg().contains(".cach")) {
                            filePaht = socialItemDetail.getOriginalBgImg();
                            socialItemDetailNew = socialItemDetail;
                            doWhenBgIsOk(socialItemDetail);
                        } else {
                            socialItemDetail.setOriginalBgImg(cacher.getCachedPath(socialItemDetail.getOriginalBgImg()));
                            filePaht = socialItemDetail.getOriginalBgImg();
                            socialItemDetailNew = socialItemDetail;
                            doWhenBgIsOk(socialItemDetail);
                        }
                    }
                }, cacher).startDownload();
            }
        }
    }

    /**
     * Starts one render per resource and counts successes in a one-element array, which the
     * anonymous listener is able to change. The composite is built only when the count equals the
     * item total. A break on a missing resource, an empty path or a render failure keeps the count
     * below the total, and then gotoGifCreateByRemix is not called.
     */
    private void gotoGifCreateByRemixAfterBmOK() {
        final int size = socialItemDetail.getItems().size();
        final int[] sucNumber = {0};
        int headOffset = 0;
        for (int index = 0; index < size; index++) {
            final SocialResrouceItem itemResource = socialItemDetail.getItems().get(index);
            if (itemResource == null || itemResource.getResource().toSSRenderBean() == null) {
                break;
            }
            //每个资源只取从自己头像位置开始的头像
            ArrayList<HeadInfoBean> list = new ArrayList<>();
            // Each resource gets every head from its offset to the end of the list. Example:
            // genders "MF", "M", "FF" give item 0 the whole list, item 1 the heads from index 2,
            // and item 2 the heads from index 3.
            if (index > 0) {
                headOffset += socialItemDetail.getItems().get(index - 1).getResource()
                        .getHeadGender().length();
                for (int headIndex = 0; headIndex < headInfoBeanList.size(); headIndex++) {
                    if (headIndex >= headOffset) {
                        list.add(headInfoBeanList.get(headIndex));
                    }
                }
            } else {
                // Item 0 receives the shared list itself rather than a copy.
                list = headInfoBeanList;
            }
            SSRenderBean bean = itemResource.getResource().toSSRenderBean();
            // Resource type 2 switches the bean to render type 2; other types keep the bean's own
            // setting.
            if (itemResource.getResource().getResourceType() == 2) {
                bean.setRenderType(2);
            }
            itemResource.getResource().getHasGif();
            // Each render call gets index + 10 as its distinguishing number, so concurrent renders
            // of one composition use different values.
            SSRenderUtilNew.INSTANCE.render(activity, null, bean, index + 10, new SSRenderUtilNew.SSRenderUtilListener() {
                @Override
                public void onRenderSuc(@NonNull String path) {
                    if (StringUtils.isEmpty(path)) {
                        return;
                    }
                    // The rendered file becomes both the small and the static path; the static
                    // path is what doWhenBgIsOk later passes to tryAddView.
                    itemResource.getResource().setMRenderSmallPath(path);
                    itemResource.getResource().setMRenderStaticPath(path);
                    //全部渲染成功后再合成
                    if (++sucNumber[0] == size) {
                        socialItemDetailNew = socialItemDetail;
                        gotoGifCreateByRemix();
                    }
                }

                @Override
                public void onRenderFail() {
                }
            }, false, list);
        }
    }

    /**
     * Applies the same per-resource head slicing to socialItemDetail1 and headInfoBeanList1. Its
     * success callback stores nothing, so these renders start no composite from this method.
     */
    private void gotoGifCreateByRemixAfterBmOK1() {
        int size = socialItemDetail1.getItems().size();
        int headOffset = 0;
        for (int index = 0; index < size; index++) {
            SocialResrouceItem itemResource = socialItemDetail1.getItems().get(index);
            if (itemResource == null || itemResource.getResource().toSSRenderBean() == null) {
                break;
            }
            ArrayList<HeadInfoBean> list = new ArrayList<>();
            if (index > 0) {
                headOffset += socialItemDetail1.getItems().get(index - 1).getResource()
                        .getHeadGender().length();
                for (int headIndex = 0; headIndex < headInfoBeanList1.size(); headIndex++) {
                    if (headIndex >= headOffset) {
                        list.add(headInfoBeanList1.get(headIndex));
                    }
                }
            } else {
                list = headInfoBeanList1;
            }
            SSRenderBean bean = itemResource.getResource().toSSRenderBean();
            if (itemResource.getResource().getResourceType() == 2) {
                bean.setRenderType(2);
            }
            itemResource.getResource().getHasGif();
            SSRenderUtilNew.INSTANCE.render(activity, null, bean, index + 10, new SSRenderUtilNew.SSRenderUtilListener() {
                @Override
                public void onRenderSuc(@NonNull String path) {
                    StringUtils.isEmpty(path);
                }

                @Override
                public void onRenderFail() {
                }
            }, false, list);
        }
    }


    /**
     * Scales the background to fit a frame that is as wide as the screen and rlMojiworldHeight
     * tall. It scales by height unless the image is relatively wider than the frame, in which case
     * it scales by width. Example with a 1080-wide, 1318-tall frame: 800x600 has ratio 1.33 >
     * 0.82, so p = 1.35 and the result is 1080x810. 600x1200 has ratio 0.5, so p ≈ 1.098 and the
     * result is about 659x1318.
     */
    private void initBGBitmap(Bitmap srcBitmap) {
        //给bitmap设初始值
        Bitmap sourceBM = srcBitmap;//获取源图
        int bitmapWidth4 = sourceBM.getWidth();
        int bitmapheight4 = sourceBM.getHeight();
        int ww1 = ScreenConstants.getScreenWidth();
        //高度等于relativelayout的高水平缩放
        float p = (rlMojiworldHeight * 1.0f / bitmapheight4 * 1.0f);
        //如果缩放之后的bitmap按rl_moji_world_content缩放后宽度小于屏幕宽度，则用垂直缩放方法
        if (bitmapWidth4 * 1.0f / bitmapheight4 * 1.0f > (ww1 * 1.0f / rlMojiworldHeight * 1.0f)) {
            p = (ww1 * 1.0f / bitmapWidth4 * 1.0f);
        }
        Matrix matrix = new Matrix();
        matrix.postScale(p, p); // 长和宽放大缩小的比例
        bitmapBG = Bitmap.createBitmap(sourceBM, 0, 0, bitmapWidth4, bitmapheight4, matrix, true);
        // Stored for doWhenBgIsOk, which scales every layout matrix relative to this width.
        bitmapWidth4HeChengBG = bitmapBG.getWidth();

        // The cast holds because drawController was added to the RelativeLayout rlt_pp without
        // explicit params, so it received RelativeLayout defaults. The same params object is then
        // given to img_bg, so the background and the drawing layer share one centered size.
        RelativeLayout.LayoutParams drawControlLP = (RelativeLayout.LayoutParams) drawController.getLayoutParams();
        drawControlLP.width = bitmapBG.getWidth();
        drawControlLP.height = bitmapBG.getHeight();
        drawControlLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        drawController.setLayoutParams(drawControlLP);
        drawController.setScreenSize(drawControlLP.width, drawControlLP.height, 0);
        img_bg.setLayoutParams(drawControlLP);
        img_bg.setImageBitmap(bitmapBG);

    }

    /**
     * Shows the progress indicator, fetches the composition details by post id, concatenates the
     * resources' head genders and picks matching local heads, then starts the renders. The number
     * of stored head infos is passed as both count arguments. On failure nothing is done and the
     * indicator stays visible.
     */
    private void initRemixed() {
        progressBar.setVisibility(View.VISIBLE);
        RequestManage.Inst(activity).requestGetCompositionDetails(socialItem.getId(), new BaseReqListener<SocialItemDetail>() {
            @Override
            public void onSuccess(SocialItemDetail detail) {
                socialItemDetail = detail;
                for (int i = 0; i < socialItemDetail.getItems().size(); i++) {
                    strHeadGender = strHeadGender
                            + socialItemDetail.getItems().get(i).getResource().getHeadGender();
                }
                headInfoBeanList = new ArrayList<>();
                int size = HeadManager.getInstance().getHeadInfos().size();
                headInfoBeanList.addAll(HeadGenderFixUtil.INSTANCE.getHeadsByGenders(strHeadGender, size, size));
                gotoGifCreateByRemixAfterBmOK();
            }

            @Override
            public void onFail(ServerErrorTypes types) {
            }
        });
    }

    /**
     * Same flow as initRemixed for the second post, but without showing the progress indicator; it
     * ends in gotoGifCreateByRemixAfterBmOK1.
     */
    private void initRemixed1() {
        RequestManage.Inst(activity).requestGetCompositionDetails(socialItem1.getId(), new BaseReqListener<SocialItemDetail>() {
            @Override
            public void onSuccess(SocialItemDetail detail) {
                socialItemDetail1 = detail;
                for (int i = 0; i < socialItemDetail1.getItems().size(); i++) {
                    strHeadGender1 = strHeadGender1
                            + socialItemDetail1.getItems().get(i).getResource().getHeadGender();
                }
                headInfoBeanList1 = new ArrayList<>();
                int size = HeadManager.getInstance().getHeadInfos().size();
                headInfoBeanList1.addAll(HeadGenderFixUtil.INSTANCE.getHeadsByGenders(strHeadGender1, size, size));
                gotoGifCreateByRemixAfterBmOK1();
            }

            @Override
            public void onFail(ServerErrorTypes types) {
            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_conversition_fragment;
    }

    /**
     * A null socialItem means the empty constructor was used, so the posts come from the arguments
     * written by the other constructor and the activity comes from getActivity.
     */
    @Override
    public void initActivity() {
        if (socialItem == null) {
            activity = getActivity();
            socialItem = getArguments().getParcelable("item");
            socialItem1 = getArguments().getParcelable("item1");
        }
    }

    @Override
    public void dealOtherAcition(Intent intent) {
        // Every page built in the pagers receives these broadcasts; only this page's post counts.
        if (!("" + socialItem.getId()).equals(intent.getStringExtra("id"))) {
            return;
        }
        // A "like" extra of true adds one, and false or a missing extra subtracts one. The stored
        // count is not clamped, but the label shows "0" for any count of zero or less.
        if ("social_fav".equals(intent.getAction())) {
            if (intent.getBooleanExtra("like", false)) {
                socialItem.setLikeCount(socialItem.getLikeCount() + 1);
                socialItem.setLiked(true);
            } else {
                socialItem.setLikeCount(socialItem.getLikeCount() - 1);
                socialItem.setLiked(false);
            }
            iv_fav.setSelected(socialItem.isLiked());
            if (socialItem.getLikeCount() > 0) {
                tv_likenumbers.setText("" + socialItem.getLikeCount());
            } else {
                tv_likenumbers.setText("0");
            }
        } else if ("social_comment".equals(intent.getAction())) {
            // The broadcast carries the new total rather than a change, and a missing extra is
            // read as 0.
            int cc = intent.getIntExtra("comment", 0);
            socialItem.setCommentCount(cc);
            if (socialItem.getCommentCount() > 0) {
                tv_commentnum.setText("" + socialItem.getCommentCount());
            } else {
                tv_commentnum.setText("0");
            }
        }
    }

    /**
     * The actions this page subscribes to; dealOtherAcition handles exactly these two.
     */
    @Override
    public ArrayList<String> getOtherAcitonList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("social_fav");
        list.add("social_comment");
        return list;
    }

    /**
     * Expects the first "_" in the preview URL to be followed by WIDTHxHEIGHT and an extension.
     * Example: "..._720x1280.jpg" gives "720x1280.jpg", so w = 720 and h = 1280. Any other shape
     * makes substring or Integer.valueOf throw.
     */
    @Override
    public void initView() {
        StatusBarUtil.setTransparentStatusBar(activity);
        //解析withAnd体
        String wAndh = socialItem.getPreviewImg().substring(socialItem.getPreviewImg().indexOf("_") + 1);
        String str_w = wAndh.substring(wAndh.indexOf("x") + 1);
        int w = Integer.valueOf(wAndh.substring(0, wAndh.indexOf("x")));
        int h = Integer.valueOf(str_w.substring(0, str_w.indexOf(".")));

        img_bg_mohu = (ImageView) thisView.findViewById(R.id.img_bg_mohu);
        img_bg = (ImageView) thisView.findViewById(R.id.img_bg);
        iv_isWatermark = (ImageView) thisView.findViewById(R.id.iv_isWatermark);
        rl_mojiworld = (RelativeLayout) thisView.findViewById(R.id.rl_mojiworld);
        rlt_pp = (RelativeLayout) thisView.findViewById(R.id.rlt_pp);
        llt_hd_renderfail = (LinearLayout) thisView.findViewById(R.id.llt_hd_renderfail);
        img_head = (ImageView) thisView.findViewById(R.id.img_head);
        tv_name = (TextView) thisView.findViewById(R.id.tv_name);
        tv_time = (TextView) thisView.findViewById(R.id.tv_time);
        progressBar = (CircularProgressIndicator) thisView.findViewById(R.id.progressBar);
        tv_commentnum = (TextView) thisView.findViewById(R.id.tv_commentnum);
        tv_likenumbers = (TextView) thisView.findViewById(R.id.tv_likenumbers);
        iv_comment = (ImageView) thisView.findViewById(R.id.iv_comment);
        iv_fav = (ImageView) thisView.findViewById(R.id.iv_fav);
        rlt_mine = (RelativeLayout) thisView.findViewById(R.id.rlt_mine);
        int widthC = ScreenConstants.getScreenWidth();
        double heightC = ScreenConstants.getScreenHeight();//按长宽比例算出来的relativeLayout高度
        double maxBFBHeight = widthC * 1.22;//最小显示屏幕宽度122%的高度
        // Integer height at full screen width. On a 1080x2340 screen, 720x1280 gives 1920, which
        // falls between 1317.6 and 2340 and is kept. 1080x1080 gives 1080, which is raised to
        // 1317. 720x2000 gives 3000, which is capped at 2340.
        int jcIterHeight = h * widthC / w;
        if (jcIterHeight > heightC) {//大于可显示高度就显示最大可显示部分
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_mojiworld.getLayoutParams();
            layoutParams.height = (int) heightC;
            layoutParams.width = widthC;
            rl_mojiworld.setLayoutParams(layoutParams);
            rlMojiworldHeight = layoutParams.height;
        } else if (jcIterHeight < maxBFBHeight) {//小于屏幕宽度122%时显示122%的高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_mojiworld.getLayoutParams();
            layoutParams.height = (int) maxBFBHeight;
            layoutParams.width = widthC;
            rl_mojiworld.setLayoutParams(layoutParams);
            rlMojiworldHeight = layoutParams.height;
        } else {//按比例显示jcIterHeight
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_mojiworld.getLayoutParams();
            layoutParams.height = jcIterHeight;
            layoutParams.width = widthC;
            rl_mojiworld.setLayoutParams(layoutParams);
            rlMojiworldHeight = layoutParams.height;
        }

        // Each navigation from this page first sets the post's resume flag; tapping the frame
        // opens the post's detail page.
        rl_mojiworld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socialItem.setResume(true);
                JumpUtil.startSocialDetail(activity, socialItem, null);

            }
        });
        //设置评论数
        if (socialItem.getCommentCount() > 0) {
            tv_commentnum.setText("" + socialItem.getCommentCount());
        } else tv_commentnum.setText("0");
        iv_fav.setSelected(socialItem.isLiked());
        if (socialItem.getLikeCount() > 0) {
            tv_likenumbers.setText("" + socialItem.getLikeCount());
        } else tv_likenumbers.setText("0");
        // Opens the comment list with the whole post passed as the "item" extra.
        iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socialItem.setResume(true);
                startActivity(new Intent(activity, CommentListActivity.class).putExtra("item", socialItem));

            }
        });
        tv_likenumbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socialItem.setResume(true);
                JumpUtil.startLikeUsers(activity, socialItem.getId());
            }
        });
        // A liked post sends an unlike request. For a post not yet liked, a logged-in user sends a
        // like request, while a logged-out user only gets the resume flag set. The icon and count
        // are not changed here; dealOtherAcition updates them when the matching "social_fav"
        // broadcast arrives.
        iv_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (socialItem.isLiked()) {
                    SocialFavUtil.doSocialFave(activity, socialItem.getId() + "", false);
                } else {
                    if (!UserInfoManager.isLogin()) {
                        socialItem.setResume(true);
                    } else {
                        SocialFavUtil.doSocialFave(activity, socialItem.getId() + "", true);
                    }
                }
            }
        });
        //设置头像
        socialItem.getAuthor().setAvatarUrl(HttpsUtil.toHttpsUrl(socialItem.getAuthor().getAvatarUrl()));

        // Loads the avatar cropped to a circle, showing the default head drawable until it
        // arrives.
        Glide.with(activity)
                .load(socialItem.getAuthor().getAvatarUrl())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.search_no_pic_head)
                .into(img_head);

        rlt_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socialItem.setResume(true);
                JumpUtil.startOtherUserSpace(activity, socialItem.getAuthor().getUserId());
            }
        });
        //获取用户名
        tv_name.setText(socialItem.getAuthor().getNickName());
        //获取时间
        tv_time.setText(DailyUtil.formatRelativeTime(activity, socialItem.getCreateTimeUtc()));
        //生成背景
        socialItem.setPreviewImg(HttpsUtil.toHttpsUrl(socialItem.getPreviewImg()));
        // On a cache hit, a copy blurred with radius 20 fills the backdrop and the sharp bitmap
        // goes into img_bg.
        ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, activity);
        final Bitmap bgBm = cacher.getBitmap(socialItem.getPreviewImg());
        if (bgBm != null) {
            Bitmap bm = JumpUtil.blurBitmap(activity, bgBm, 20f);
            img_bg_mohu.setImageBitmap(bm);
            img_bg.setImageBitmap(bgBm);
        } else {
            new ImageDownloader(socialItem.getPreviewImg(), new ImageDownloader.OnImageDownloadListener() {
                @Override
                public void bitmapDownloaded(String url, final Bitmap bitmap) {

                    // If the download fails, Glide loads the same URL instead, plain into img_bg
                    // and blurred into the backdrop.
                    if (bitmap == null) {
                        GlideLoadUtils.getInstance().loadImage(activity, socialItem.getPreviewImg(), img_bg);

                        GlideLoadUtils.getInstance().loadBlurImage(activity, socialItem.getPreviewImg(), img_bg_mohu);


                    } else {
                        Bitmap bm = JumpUtil.blurBitmap(activity, bitmap, 20f);
                        img_bg_mohu.setImageBitmap(bm);
                        img_bg.setImageBitmap(bitmap);
                    }
                }
            }, cacher).startDownload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {

    }


    /**
     * One entry of the filter list. Because the class is not static, each instance also keeps a
     * reference to its enclosing fragment. The only instance built here is the unfiltered
     * background with icon and type -1.
     */
    public class FilterItem {
        public int filterICON;
        public String filterName;
        public Bitmap filterBitmap;
        public boolean selected;
        public int filterType;

        FilterItem(Bitmap filterBitmap, int filterICON, String filterName, boolean selected, int filterType) {
            this.filterICON = filterICON;
            this.filterBitmap = filterBitmap;
            this.filterName = filterName;
            this.selected = selected;
            this.filterType = filterType;
        }
    }

}
