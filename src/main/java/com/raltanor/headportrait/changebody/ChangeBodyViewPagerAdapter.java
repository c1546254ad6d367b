/*
 * Supplies the pages of a ViewPager of comic entries. setData replaces the backing list and
 * reattaches this adapter. getView builds or reuses a FrameLayout page that stacks a
 * head-rendering view, an info panel, an exchange panel and several failure overlays, and picks
 * the overlay from the comic state of the static MyActivityGroup instance. In the normal state,
 * load resolves the comic's file path and its ResourceDataItem config and hands them to
 * updateHead. The config is taken from the bean's own resItem, else from a FileCacher cache keyed
 * by language and version, else from a network request whose result is written back to that cache.
 * Per-page state lives in a ViewHolder kept as a view tag, and the current page's bean sits in a
 * static field shared by every adapter instance.
 */
package com.raltanor.headportrait.changebody;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.viewpager.widget.ViewPager;
import androidx.cardview.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.cache.cachers.ComicResDataCache;
import com.raltanor.datas.entities.local.resources.ResourceDataBean;
import com.raltanor.datas.entities.remote.ContentExtend;
import com.raltanor.datas.entities.remote.Price;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.datas.request.ComicBean;
import com.raltanor.datas.request.ResourceRequestBean;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.beanmall.entity.BuyComicBean;
import com.raltanor.headportrait.beanmall.request.BeanRequestUtil;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.comic.ComicClassification;
import com.raltanor.headportrait.comicinfo.FeelingUtil;
import com.raltanor.headportrait.comicinfo.customviews.ComicInfoView;
import com.raltanor.headportrait.comicinfo.customviews.WatermarkView;
import com.raltanor.headportrait.community.activity.CommunitySpecificUserActivity;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.ecommerce.im.request.UserInfoRequest;
import com.raltanor.headportrait.ecommerce.im.request.bean.Profiles;
import com.raltanor.headportrait.ecommerce.im.request.bean.UserInfoBean;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.search.SearchUtil;
import com.raltanor.headportrait.search.service.GetComicPackageService;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.testresource.ResourceManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.utils.customviews.ComicRenderGoods;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.entities.ResourceDataItem;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChangeBodyViewPagerAdapter extends BasePagerAdapter {
    /**
     * Created on the first call to downloadBgFail and then shared by all pages and adapter
     * instances, because it is static.
     */
    private static Random random;
    /**
     * One of these drawables is picked at random each time the failure overlay is shown. With four
     * entries, nextInt(length) yields an index from 0 to 3.
     */
    private static final int[] custom_show_view_get_bg_failed_img_ids = new int[]{R.drawable.custom_show_view_get_bg_failed_img_01,
            R.drawable.custom_show_view_get_bg_failed_img_02,
            R.drawable.custom_show_view_get_bg_failed_img_03,
            R.drawable.custom_show_view_get_bg_failed_img_04};
    /**
     * Passed to timeout() on the request builder for the single-resource config request in
     * loadConfigFile.
     */
    private static final int RESOURCE_CONFIG_TIMEOUT = 2000;

    private Activity context;
    private LayoutInflater inflater;

    /**
     * Backing list for getCount, getItem and getView. setData clears and refills this same list
     * instead of replacing the reference.
     */
    private List<ComicBean> list = new ArrayList<>();
    private final ViewPager viewPager;
    /**
     * Set by setPrimaryItem and read by getPrimaryItem and by the slow-download check in load.
     * Because the field is static, it keeps the last primary bean across adapter instances. It is
     * null until a page first becomes primary.
     */
    private static ComicBean mCurrentComicBean;

    /**
     * Only stores the activity, an inflater built from it, and the pager. The adapter is attached
     * to the pager later, in setData.
     */
    public ChangeBodyViewPagerAdapter(Activity context, ViewPager viewPager) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.viewPager = viewPager;
    }

    /**
     * Logs a view for the comic at the fragment's currentItemIndex only when that index is inside
     * the new list. For example, a list of 3 with index 3 skips the log. When test resources are
     * enabled, the passed list is ignored and the test backgrounds are used instead. A null list
     * leaves the adapter empty.
     */
    public void setData(List<ComicBean> comicBeanList) {
        if (comicBeanList != null && !comicBeanList.isEmpty() && comicBeanList.size() > NewChangeBodyFragment.currentItemIndex) {
            FeelingUtil.logCaricatureView(comicBeanList.get(NewChangeBodyFragment.currentItemIndex).resID);
        }
        MyActivityGroup.dataLoaded = true;
        // Drops the page views built for the old list before the list contents are swapped.
        viewPager.removeAllViews();
        list.clear();

        if (Util.useTestResources) {
            list.addAll(ResourceManager.getInstance().backgrounds);
        } else if (comicBeanList != null) {
            list.addAll(comicBeanList);
        }

        // Setting the adapter again, even the same instance, makes the pager query getCount afresh
        // and rebuild its pages from the new list.
        viewPager.setAdapter(this);
        if (MyActivityGroup.instance != null) {
            MyActivityGroup.instance.refreshPager.setViewPageSize(list.size());
        }
        // onPageReady is posted with a 1000 delay rather than called directly, so it runs on a
        // later main-loop pass after the pager has its new adapter. The instance is checked again
        // inside because it may have been cleared by then.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MyActivityGroup.instance != null) {
                    MyActivityGroup.instance.onPageReady();
                }

            }
        }, 1000);
    }

    /**
     * Positions at or past the end of the list fall back to the first item. For example, with 2
     * items, position 5 returns item 0.
     */
    @Override
    protected Object getItem(int position) {
        int index = position;
        if (position >= list.size()) {
            index = 0;
        }

        return list.get(index);
    }

    /**
     * The cast requires that the object the pager reports for the primary page is a ComicBean. The
     * container and position are ignored.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        ComicBean comicBean = (ComicBean) object;
        mCurrentComicBean = comicBean;
    }

    /**
     * Returns whatever setPrimaryItem stored last. Because the field is static, the value may come
     * from another adapter instance.
     */
    public ComicBean getPrimaryItem() {
        return mCurrentComicBean;
    }

    /**
     * When convertView is null, the page is built from scratch. Otherwise its ViewHolder is read
     * back from the tag. Every bind then resets the render goods, positions the info panel, and
     * chooses an overlay from the comic state. In the normal state it starts load, and it fills
     * the exchange panel from the bean's price data. The returned view is always the FrameLayout
     * root built here, never one of the inflated children.
     */
    @Override
    protected View getView(final int position, View convertView, ViewGroup parent) {

        View ret = convertView;
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            holder.loaded = false;
            holder.copied = false;

            // Children are added bottom to top: the cached head and info view, then the
            // background-failure overlay, then the filter-failure overlay, then the buy and login
            // overlays. Later children draw over earlier ones.
            View layout = new FrameLayout(context);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                    , FrameLayout.LayoutParams.MATCH_PARENT);
            // The status-bar top margin goes only to the two children that receive param below.
            // The filter-failure view keeps the params it was inflated with.
            param.topMargin = ScreenConstants.getStatusBarHeight(context);

            View cacheView = inflater.inflate(R.layout.changebody_pager_cache_view_layout, parent, false);
            holder.headView = (ChangeHeadView) cacheView.findViewById(R.id.cachedImageView);
            holder.comicRenderGoods = (ComicRenderGoods) cacheView.findViewById(R.id.comic_render_goods);
            ((FrameLayout) layout).addView(cacheView);

            // convertView is reused from here on as a scratch variable for each inflated overlay.
            // The page root is tracked separately in layout and ret.
            convertView = inflater.inflate(R.layout.custom_show_view_show_bg_failed_layout, parent, false);
            holder.bgFailedLayout = convertView.findViewById(R.id.custom_show_view_show_bg_failed_layout);
            holder.bgFailedLayout.setVisibility(View.INVISIBLE);
            ((FrameLayout) layout).addView(convertView);
            convertView.setLayoutParams(param);

            // The chained assignment keeps the filter-failure overlay both in the holder and in
            // the scratch variable, so it can be added to the frame.
            holder.filterFailedView = convertView = inflater.inflate(R.layout.comic_filter_failed_layout, parent, false);
            holder.filterFailedView.setVisibility(View.GONE);
            ((FrameLayout) layout).addView(convertView);

            convertView = inflater.inflate(R.layout.comic_buy_failed_layout, parent, false);
            holder.buyNotBuyComic = (FrameLayout) convertView.findViewById(R.id.buy_not_buy_comic);
            holder.buyEmptyLayout = (LinearLayout) convertView.findViewById(R.id.buy_empty);
            holder.buyEmptyRetry = (TextView) convertView.findViewById(R.id.buy_empty_retry);
            holder.buyNetImage = (ImageView) convertView.findViewById(R.id.buy_net_image);
            holder.buyEmptyTip = (TextView) convertView.findViewById(R.id.buy_empty_tip);
            holder.buyLayoutLogin = (FrameLayout) convertView.findViewById(R.id.buy_layout_login);
            holder.buyLoginText = (TextView) convertView.findViewById(R.id.buy_iv_login);
            holder.notMatchComic = (FrameLayout) convertView.findViewById(R.id.not_match_comic);
            ((FrameLayout) layout).addView(convertView);
            convertView.setLayoutParams(param);

            // Looked up from the whole frame rather than from one child, so they are found in
            // whichever inflated layout contains them.
            holder.progressBar = layout.findViewById(R.id.ProgressBarId);
            holder.progressSlow = layout.findViewById(R.id.progress_slow);

            // This tag key is how the reuse path, the download callbacks and the retry button all
            // find the page's current holder. getView replaces the tag when it swaps in a copied
            // holder.
            layout.setTag(R.id.tag_customshowview_layout, holder);
            ret = layout;
            // Every page's head view gets this same id, so any lookup by this id has to be scoped
            // to a single page root.
            holder.headView.setId(R.id.CustomShowViewId);

            holder.comicInfoView = (ComicInfoView) cacheView.findViewById(R.id.ComicInfoViewId);
            holder.comicInfoView.setActivity(context);

            holder.exchangeLayout = (RelativeLayout) cacheView.findViewById(R.id.comic_exchange_layout);
            holder.exchangeLayoutBg = (ImageView) cacheView.findViewById(R.id.comic_exchange_layout_bg);
            holder.exchangeComicCardView = (CardView) cacheView.findViewById(R.id.comic_exchange_comic_cardview);
            holder.exchangeComicImage = (CachedImageView) cacheView.findViewById(R.id.comic_exchange_comic_image);
            holder.exchangePromptText = (TextView) cacheView.findViewById(R.id.comic_exchange_prompt_text);
            holder.exchangeClickText = (TextView) cacheView.findViewById(R.id.comic_exchange_click_text);
            holder.exchangeAuthorLayout = (LinearLayout) cacheView.findViewById(R.id.comic_exchange_author_layout);
            holder.exchangeAuthorImage = (CachedImageCircleView) cacheView.findViewById(R.id.comic_exchange_author_image);
            holder.exchangeAuthorText = (TextView) cacheView.findViewById(R.id.comic_exchange_author_text);
            holder.exchangeAuthorIcon = (ImageView) cacheView.findViewById(R.id.comic_exchange_author_icon);

        } else {
            // On reuse, every view reference comes from the holder built when the page was first
            // created.
            holder = (ViewHolder) convertView.getTag(R.id.tag_customshowview_layout);
        }
        holder.comicRenderGoods.reset();
        // The info panel's slide offset needs real layout positions, so it is computed in a post,
        // after layout. For example, infoBottom 1500, galleryTop 1200 and filter bottom 100 give a
        // padding of 200. This branch requires NewChangeBodyFragment.instance to be set, because
        // its gallery and filter layouts are dereferenced.
        if (!MyActivityGroup.infoDisabled
                && NewChangeBodyFragment.instance.galleryLayout.getVisibility() == View.VISIBLE) {
            final ComicInfoView infoView = holder.comicInfoView;
            infoView.post(new Runnable() {
                @Override
                public void run() {
                    int galleryTop = NewChangeBodyFragment.instance.galleryLayout.getTop();
                    int infoBottom = infoView.getBottom();
                    int customFiltersBottom = NewChangeBodyFragment.instance.filterLayout.getBottom();
                    int padding = infoBottom - galleryTop - customFiltersBottom;
                    infoView.slideDescLayout(padding, null);
                }
            });
        } else {
            // With info disabled or the gallery hidden, the panel is slid back to a zero offset.
            holder.comicInfoView.slideDescLayout(0, null);
        }

        final ComicBean bean = list.get(position);
        // Theme id of the currently selected classification. An id of -2 together with the DEFAULT
        // comic source hides the exchange panel here and again after the price block. The same
        // rule makes canBuy false in load.
        int id = (int) ComicClassification.classifications.get(NewChangeBodyFragment.currentClassIndex).getComicTheme().getId();

        if (id == -2 && MyActivityGroup.comicSource == MyActivityGroup.TypeComicSource.DEFAULT)
            holder.exchangeLayout.setVisibility(View.GONE);
        if (bean != null) {
            // Both click handlers are set again on every bind. They read buyComicInterface at
            // click time, so setOnClick may be called after pages exist.
            holder.buyLoginText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buyComicInterface != null)
                        buyComicInterface.onLoginClick();
                }
            });

            holder.buyEmptyRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buyComicInterface != null)
                        buyComicInterface.onRetryClick();
                }
            });

            // These holder fields are what load and its callbacks read later. resId in particular
            // is compared against later to tell whether the page has moved on to another comic.
            holder.headView.setTag(position);
            holder.resId = bean.resID;
            holder.version = bean.version;
            holder.comicBean = bean;
            holder.headView.comicBean = bean;

            // Only a BuyComicBean carries a relative path. For other beans, relativePath keeps
            // whatever the holder held before.
            holder.isBuyComic = bean instanceof BuyComicBean;
            if (holder.isBuyComic) {
                holder.relativePath = ((BuyComicBean) bean).getRelativePath();
            }

            // Tapping anywhere on the page asks the activity group to leave full screen.
            ret.setOnClickListener(clickListener);
            // Resets the progress and failure views for this bind before the state chain below
            // decides what to show.
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressSlow.setVisibility(View.INVISIBLE);
            holder.bgFailedLayout.setVisibility(View.INVISIBLE);

            // Each non-normal state shows exactly one overlay and hides the progress views, the
            // background-failure overlay and the info panel. No load is started in these states.
            // The filter-failure view is shown only in the filterEmpty branch and hidden only when
            // the state is normal, further down.
            if (MyActivityGroup.instance != null && MyActivityGroup.instance.getComicState() == MyActivityGroup.ComicState.toLogin) {
                holder.notMatchComic.setVisibility(View.GONE);
                holder.buyEmptyLayout.setVisibility(View.GONE);
                holder.buyNotBuyComic.setVisibility(View.GONE);
                holder.buyLayoutLogin.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressSlow.setVisibility(View.GONE);
                holder.bgFailedLayout.setVisibility(View.INVISIBLE);
                holder.comicInfoView.setVisibility(View.INVISIBLE);
            } else if (MyActivityGroup.instance != null && MyActivityGroup.instance.getComicState() == MyActivityGroup.ComicState.notBuyComic) {
                holder.notMatchComic.setVisibility(View.GONE);
                holder.buyEmptyLayout.setVisibility(View.GONE);
                holder.buyNotBuyComic.setVisibility(View.VISIBLE);
                holder.buyLayoutLogin.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressSlow.setVisibility(View.GONE);
                holder.bgFailedLayout.setVisibility(View.INVISIBLE);
                holder.comicInfoView.setVisibility(View.INVISIBLE);
            } else if (MyActivityGroup.instance != null && MyActivityGroup.instance.getComicState() == MyActivityGroup.ComicState.loadDataFail) {
                holder.notMatchComic.setVisibility(View.GONE);
                holder.buyEmptyLayout.setVisibility(View.VISIBLE);
                holder.buyNotBuyComic.setVisibility(View.GONE);
                holder.buyLayoutLogin.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressSlow.setVisibility(View.GONE);
                holder.bgFailedLayout.setVisibility(View.INVISIBLE);
                holder.comicInfoView.setVisibility(View.INVISIBLE);
            } else if (MyActivityGroup.instance != null && MyActivityGroup.instance.getComicState() == MyActivityGroup.ComicState.notMatch) {
                holder.notMatchComic.setVisibility(View.VISIBLE);
                holder.buyEmptyLayout.setVisibility(View.GONE);
                holder.buyNotBuyComic.setVisibility(View.GONE);
                holder.buyLayoutLogin.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressSlow.setVisibility(View.GONE);
                holder.bgFailedLayout.setVisibility(View.INVISIBLE);
                holder.comicInfoView.setVisibility(View.INVISIBLE);
            } else if (MyActivityGroup.instance != null && MyActivityGroup.instance.getComicState() == MyActivityGroup.ComicState.filterEmpty) {
                holder.notMatchComic.setVisibility(View.GONE);
                holder.buyEmptyLayout.setVisibility(View.GONE);
                holder.buyNotBuyComic.setVisibility(View.GONE);
                holder.buyLayoutLogin.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressSlow.setVisibility(View.GONE);
                holder.bgFailedLayout.setVisibility(View.INVISIBLE);
                holder.comicInfoView.setVisibility(View.INVISIBLE);
                holder.filterFailedView.setVisibility(View.VISIBLE);
            } else {
                holder.notMatchComic.setVisibility(View.GONE);
                holder.buyEmptyLayout.setVisibility(View.GONE);
                holder.buyNotBuyComic.setVisibility(View.GONE);
                holder.buyLayoutLogin.setVisibility(View.GONE);
                // When this holder already ran a load, it is marked copied and replaced in the tag
                // by a fresh copy with loaded set to false. The copy shares the same views, so the
                // new load writes its path and request client into a separate holder object from
                // any load still running for the previous bind.
                if (holder.loaded) {
                    holder.copied = true;
                    holder = holder.copy();
                    ret.setTag(R.id.tag_customshowview_layout, holder);
                }

                // getDataFromCache only forwards to load, which picks the package, local-file or
                // download path.
                getDataFromCache(ret, holder, context);
            }

            // Set after the possible copy, so the head view always points at the holder now in the
            // page tag.
            holder.headView.setTag(R.id.tag_customshowview_layout, holder);
        }

        // Only the normal state clears a filter-failure view that a previous filterEmpty bind made
        // visible.
        if ((MyActivityGroup.instance != null && MyActivityGroup.instance.getComicState() == MyActivityGroup.ComicState.normal)) {
            holder.filterFailedView.setVisibility(View.GONE);
        }


        final RelativeLayout exchangeLayout = holder.exchangeLayout;
        final ImageView exchangeLayoutBg = holder.exchangeLayoutBg;
        // Reused pages may still show the previous comic's exchange image and background, so both
        // are reset before the new URL loads.
        exchangeLayoutBg.setBackgroundResource(R.color.dialog_bg);
        holder.exchangeComicCardView.setPreventCornerOverlap(false);
        holder.exchangeComicImage.setImageResource(R.color.white);

        // The exchange panel is filled only when the bean has a resItem with a Price whose
        // PriceType is non-empty. A null or empty PriceType hides it.
        if (bean != null && bean.resItem != null && bean.resItem.Price != null) {
            if (bean.resItem.Price.PriceType == null || "".equals(bean.resItem.Price.PriceType)) {
                exchangeLayout.setVisibility(View.GONE);
            } else {
                // For example, resID "abc" yields "Images/GiftAD/abc40.jpg", which
                // getDownloadUrlStr then turns into the download URL.
                String imgUrl = BeanRequestUtil.getDownloadUrlStr("Images/GiftAD/" + bean.resID + "40.jpg");
                final CachedImageView comicImage = holder.exchangeComicImage;
                final CachedImageView comicImageView = holder.exchangeComicImage;
                // On success, the downloaded bitmap also becomes the panel background. On failure,
                // only the image view falls back to the default cartoon drawable, and the
                // background stays at dialog_bg.
                holder.exchangeComicImage.setUrl(imgUrl, R.drawable.cartoon_img_default, new CacheViewOperator.CachedImageViewBitmapListener() {
                    @Override
                    public void onFinished(boolean isSuccess, final Bitmap bitmap) {
                        if (isSuccess) {
                            Util.setBackgroundBitmap(context, bitmap, exchangeLayoutBg);
                        } else {
                            comicImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.cartoon_img_default));
                        }
                    }
                });
                // Posted so the height is read after layout. The width is then set to 560 * height
                // / 791 with integer division. For example, height 791 gives width 560, and height
                // 1000 gives 707. If the height is still 0, the params are left alone.
                MCThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (comicImage.getHeight() != 0) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) comicImage.getLayoutParams();
                            layoutParams.width = (560 * comicImage.getHeight()) / 791;
                            layoutParams.height = comicImage.getHeight();
                            comicImage.setLayoutParams(layoutParams);
                        }
                    }
                });
                comicImage.setVisibility(View.VISIBLE);

                // Logs two analytics events, then hands the image view, the bean and the page
                // position to the interface, if one is set.
                holder.exchangeClickText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MCEventManager.inst.EventLog(EventTypes.Comic_Exchange_Page_Exchange_Click);
                        FBEvent.logFBEvent(FBEventTypes.caricatures_paid_purchase);
                        if (buyComicInterface != null)
                            buyComicInterface.onExchangeClick(comicImage, bean, position);
                    }
                });

                // A logged-in user who is not a visitor first gets the PriceList entry for their
                // user type, then the normal entry, then resItem.Price. Anyone else skips the
                // user-type lookup. Because resItem.Price was checked non-null above, a price is
                // always found here.
                Price price = null;
                if (UserInfoManager.isLogin() && !UserInfoManager.instance().checkCurrentUserIsVisitor()) {
                    if (bean.resItem.PriceList != null) {
                        price = Price.getPriceItemByUserType(bean.resItem.PriceList, UserInfoManager.instance().getUserType());
                        if (price == null) {
                            price = Price.getNormalPriceItem(bean.resItem.PriceList);
                        }
                    }
                    if (price == null) {
                        price = bean.resItem.Price;
                    }
                } else {
                    if (bean.resItem.PriceList != null) {
                        price = Price.getNormalPriceItem(bean.resItem.PriceList);
                    }
                    if (price == null) {
                        price = bean.resItem.Price;
                    }
                }
                if (price != null) {
                    // The credits string is used unless the unit code is "MMB". Either string is a
                    // format that takes the price text.
                    String textContent = context.getString(R.string.comics_getthispic_credits);
                    if ("MMB".equals(price.unitCode)) {
                        textContent = context.getString(R.string.comics_getthispic_mmb);
                    }
                    // Whole-number prices drop the fraction. For example, 12.0 is shown as "12",
                    // while 12.5 stays "12.5".
                    String strPrice = "" + price.price;
                    if ((int) price.price == price.price) {
                        strPrice = "" + (int) price.price;
                    }
                    textContent = String.format(textContent, strPrice);
                    holder.exchangePromptText.setText(textContent);
                }

                final LinearLayout authorLayout = holder.exchangeAuthorLayout;
                final CachedImageCircleView authorImage = holder.exchangeAuthorImage;
                final TextView authorName = holder.exchangeAuthorText;
                final ImageView authorIcon = holder.exchangeAuthorIcon;

                // An AppUserID of "0" or null hides the author row without a request. Otherwise
                // the first profile returned, or null for an empty list, is applied on the main
                // handler, and a failed fetch hides the row there too.
                if ("0".equals(bean.resItem.ArtInfo.AppUserID) || bean.resItem.ArtInfo.AppUserID == null) {
                    initAuthorView(null, authorLayout, authorImage, authorName, authorIcon);
                } else {
                    UserInfoRequest.fetchUserInfo(bean.resItem.ArtInfo.AppUserID, context, new UserInfoRequest.RequestUserListener() {
                        @Override
                        public void success(UserInfoBean uib) {
                            final Profiles profile = uib.Profiles.size() > 0 ? uib.Profiles.get(0) : null;
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    initAuthorView(profile, authorLayout, authorImage, authorName, authorIcon);
                                }
                            });
                        }

                        @Override
                        public void fail() {
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    initAuthorView(null, authorLayout, authorImage, authorName, authorIcon);
                                }
                            });
                        }
                    });
                }
            }
        } else {
            exchangeLayout.setVisibility(View.GONE);
        }
        // An already bought comic never shows the exchange panel, whatever the price data says.
        if(bean.resItem != null && bean.resItem.ifHasBuy) exchangeLayout.setVisibility(View.GONE);
        // Applied again after the price block, so the theme and source rule has the last word for
        // this bind.
        if ((id == -2 && MyActivityGroup.comicSource == MyActivityGroup.TypeComicSource.DEFAULT)) {
            exchangeLayout.setVisibility(View.GONE);
        }
        // INVISIBLE here means hidden for now. The config callbacks in load switch an INVISIBLE
        // panel back to VISIBLE once the comic info is bound, while a GONE panel stays gone.
        if (holder.bgFailedLayout.getVisibility() == View.VISIBLE && exchangeLayout.getVisibility() != View.GONE) {
            exchangeLayout.setVisibility(View.INVISIBLE);
        }

        return ret;
    }

    /**
     * A null profile makes the author row INVISIBLE, keeping its space, and returns before any
     * listener is set. Otherwise the avatar and name both open CommunitySpecificUserActivity with
     * the profile's Userid as USER_ID. The artist icon shows only when IsArtist equals 1.
     */
    private void initAuthorView(final Profiles profile, final LinearLayout authorLayout, CachedImageCircleView authorImage, TextView authorName, ImageView authorIcon) {
        if(profile == null) {
            authorLayout.setVisibility(View.INVISIBLE);
            return;
        } else {
            authorLayout.setVisibility(View.VISIBLE);
        }
        // The load result is ignored. The view shows whatever setUrl produced.
        authorImage.setUrl(profile.UserIcon, new CacheViewOperator.CachedImageViewListener() {
            @Override
            public void onFinished(boolean isSuccess) {

            }
        });

        authorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.Comic_Exchange_Page_Art_Click);
                FBEvent.logFBEvent(FBEventTypes.caricatures_paid_artist);
                Intent intent = new Intent(context, CommunitySpecificUserActivity.class);
                intent.putExtra("USER_ID", profile.Userid);
                context.startActivity(intent);
            }
        });
        authorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.Comic_Exchange_Page_Art_Click);
                FBEvent.logFBEvent(FBEventTypes.caricatures_paid_artist);
                Intent intent = new Intent(context, CommunitySpecificUserActivity.class);
                intent.putExtra("USER_ID", profile.Userid);
                context.startActivity(intent);
            }
        });
        authorName.setText(profile.NickName);
        if (profile.IsArtist == 1) {
            authorIcon.setVisibility(View.VISIBLE);
        } else {
            authorIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the receiver used by the login, retry and exchange click handlers. Those handlers
     * check for null at click time.
     */
    public void setOnClick(BuyComicInterface buyComicInterface) {
        this.buyComicInterface = buyComicInterface;
    }

    /**
     * Per-page state. It holds references to the page's views plus the fields a load fills in:
     * resource path, local flag, colour flag, request client, and the loaded and copied flags. It
     * is an inner class, so each holder also keeps a reference to its adapter.
     */
    public class ViewHolder {
        public ChangeHeadView headView;
        public ComicInfoView comicInfoView;

        public View bgFailedLayout;
        public View progressBar;
        public View progressSlow;
        public View rootView;

        /**
         * Set by load to the local or downloaded path before updateHead receives it. Reset to null
         * at the start of every load.
         */
        public String resourcePath;
        public boolean isLocalPath;
        public boolean isColor;
        /**
         * Set by loadConfigFile only when a network request was started. Other config sources
         * leave it unchanged.
         */
        public BaseRequestClient requestClient;
        /**
         * Becomes true when load starts for this holder. getView uses it to decide whether to
         * replace the holder with a fresh copy.
         */
        public boolean loaded;
        /**
         * Set on the old holder when getView replaces it with a copy.
         */
        public boolean copied;
        public String resId;
        public int version;
        public boolean isBuyComic;
        public String relativePath;
        public WatermarkView watermarkView;
        public ComicBean comicBean;

        public FrameLayout buyNotBuyComic;
        public LinearLayout buyEmptyLayout;
        public TextView buyEmptyRetry;
        public ImageView buyNetImage;
        public TextView buyEmptyTip;
        public FrameLayout notMatchComic;
        public FrameLayout buyLayoutLogin;
        public TextView buyLoginText;

        public View filterFailedView;

        public ComicRenderGoods comicRenderGoods;

        public RelativeLayout exchangeLayout;
        public ImageView exchangeLayoutBg;
        private CardView exchangeComicCardView;
        private CachedImageView exchangeComicImage;
        private TextView exchangePromptText;
        private TextView exchangeClickText;
        private LinearLayout exchangeAuthorLayout;
        private CachedImageCircleView exchangeAuthorImage;
        private TextView exchangeAuthorText;
        private ImageView exchangeAuthorIcon;


        /**
         * Returns a holder that shares every view reference and copies the resource fields. loaded
         * and copied start false again, and requestClient is not carried over, so it starts null.
         */
        public ViewHolder copy() {
            ViewHolder copy = new ViewHolder();
            copy.loaded = false;
            copy.copied = false;
            copy.headView = headView;
            copy.comicInfoView = comicInfoView;
            copy.bgFailedLayout = bgFailedLayout;
            copy.progressBar = progressBar;
            copy.progressSlow = progressSlow;
            copy.resourcePath = resourcePath;
            copy.isLocalPath = isLocalPath;
            copy.isColor = isColor;
            copy.watermarkView = watermarkView;
            copy.resId = resId;
            copy.version = version;
            copy.comicBean = comicBean;
            copy.isBuyComic = isBuyComic;
            copy.relativePath = relativePath;
            copy.rootView = rootView;

            copy.buyEmptyLayout = buyEmptyLayout;
            copy.buyLoginText = buyLoginText;
            copy.buyLayoutLogin = buyLayoutLogin;
            copy.buyEmptyRetry = buyEmptyRetry;
            copy.buyNetImage = buyNetImage;
            copy.buyEmptyTip = buyEmptyTip;
            copy.buyNotBuyComic = buyNotBuyComic;
            copy.notMatchComic = notMatchComic;

            copy.comicRenderGoods = comicRenderGoods;

            copy.exchangeLayout = exchangeLayout;
            copy.exchangeLayoutBg = exchangeLayoutBg;
            copy.exchangeComicCardView = exchangeComicCardView;
            copy.exchangeComicImage = exchangeComicImage;
            copy.exchangePromptText = exchangePromptText;
            copy.exchangeClickText = exchangeClickText;
            copy.exchangeAuthorLayout = exchangeAuthorLayout;
            copy.exchangeAuthorImage = exchangeAuthorImage;
            copy.exchangeAuthorText = exchangeAuthorText;
            copy.exchangeAuthorIcon = exchangeAuthorIcon;

            copy.filterFailedView = filterFailedView;

            return copy;
        }
    }

    /**
     * Package-private and null until setOnClick is called.
     */
    BuyComicInterface buyComicInterface;

    /**
     * Receives the overlay actions: the login button, the retry button on the load-failure layout,
     * and the exchange button with the view, bean and position of the page.
     */
    public interface BuyComicInterface {
        void onLoginClick();

        void onRetryClick();

        void onExchangeClick(View bgImageView, ComicBean comicBean, int position);
    }

    /**
     * Each branch of loadConfigFile reports through one of these two methods. onLoaded may receive
     * null when a cached config file fails to parse.
     */
    private interface OnResourceDataListener {
        void onLoaded(ResourceDataItem resourceDataItem);

        void onLoadFail();
    }

    /**
     * One shared listener for all pages, attached to each page root in getView.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MyActivityGroup.instance != null) {
                MyActivityGroup.instance.exitFullScreen();
            }
        }
    };


    /**
     * Counts the backing list directly, with no extra pages. getItem's wrap to index 0 only
     * matters for positions outside this count.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Called from getView and from the retry button. It forwards straight to load.
     */
    public static void getDataFromCache(final View resultView, final ViewHolder holder, final Activity context) {
        load(resultView, holder, context);
    }

    /**
     * Returns at once when there is no holder or resId, so beans without a resID never load.
     * Otherwise it clears the previous path and config, marks the holder loaded, and takes one of
     * two routes. Package mode without a local package uses a fixed path under the anim folder.
     * Any other mode uses the bean data, a local file, or a download. Each route calls updateHead
     * with the path it resolved.
     */
    public static void load(final View resultView, final ViewHolder holder, final Activity context) {
        if (holder == null || holder.resId == null) {
            return;
        }

        final String resId = holder.resId;
        holder.resourcePath = null;
        holder.headView.resourceData = null;
        holder.loaded = true;
        holder.isColor = DataUtil.isColor(resId);
        // The name passed to the head view is resId with the suffix that SearchUtil adds for type
        // 10010.
        final String resourceName = SearchUtil.appendTypeSuffix(resId, 10010);
        holder.headView.isColor = holder.isColor;
        holder.headView.resourceName = resourceName;

        // Package mode without a local package always loads from the anim folder under the comic
        // root. updateHead runs whether or not the config loads, since both callbacks make the
        // same call.
        if (!Util.isLocalPackage && Util.isPackageMode) {
            // For example, a resource name "x" gives comicRootDir + animFolder + separator + "x".
            // isLocalPath is true on this route.
            holder.isLocalPath = true;
            String relativePath = resourceName;
            final String localPath = Util.comicRootDir + GetComicPackageService.animFolder + File.separator + relativePath;
            holder.resourcePath = localPath;

            loadConfigFile(holder, new ChangeBodyViewPagerAdapter.OnResourceDataListener() {
                @Override
                public void onLoaded(ResourceDataItem resourceDataItem) {
                    holder.headView.resourceData = resourceDataItem;
                    if (MyActivityGroup.instance != null)
                        MyActivityGroup.instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (MyActivityGroup.instance != null)
                                    MyActivityGroup.instance.updateHead(resId, localPath, true, DataUtil.isColor(resId), holder.headView, holder);
                            }
                        });
                }

                @Override
                public void onLoadFail() {
                    if (MyActivityGroup.instance != null)
                        MyActivityGroup.instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (MyActivityGroup.instance != null)
                                    MyActivityGroup.instance.updateHead(resId, localPath, true, DataUtil.isColor(resId), holder.headView, holder);
                            }
                        });
                }
            }, context);

        } else {
            // The default config is built from the bean's own resItem. It is null when the bean
            // has no resItem or the mapping throws.
            holder.headView.resourceData = getResItem(holder.comicBean);
            ComicBean comicBean = holder.comicBean;
            if (comicBean == null) return;

            // Looks up an already stored file for the comic under "comic/". Test-resource mode
            // forces the download route by discarding the result.
            FileInfo fileInfo = DataManager.Inst(context).getFileInfoById(context, "comic/", comicBean.resID, false, false);
            if (Util.useTestResources) fileInfo = null;
            // Captured before any callback overwrites headView.resourceData. The failure callbacks
            // bind the info panel with this default.
            final ResourceDataItem defaultItem = holder.headView.resourceData;
            final boolean isColor = DataUtil.isColor(holder.resId);
            // Same rule that hides the exchange panel in getView: canBuy is false only when the
            // theme id is -2 and the source is DEFAULT.
            final boolean canBuy = ((int) ComicClassification.classifications.get(NewChangeBodyFragment.currentClassIndex).getComicTheme().getId() != -2 || MyActivityGroup.comicSource != MyActivityGroup.TypeComicSource.DEFAULT);
            // With no stored file, the path comes from getDataPathById asynchronously, and the
            // info panel stays hidden until a config is bound.
            if (fileInfo == null || fileInfo.filePath == null) {
                holder.comicInfoView.setVisibility(View.INVISIBLE);
                // Remembers which comic this request was started for, so later callbacks can tell
                // whether the page has been rebound to another comic.
                final String loadingStartResource = holder.comicBean.resID;

                DataManager.Inst(context).getDataPathById(context, comicBean, false, false, false, new OnGetDataPathListener() {
                    @Override
                    public void OnSuccess(String filePath) {
                        loadFromPath(filePath);
                    }

                    // A null path shows the failure overlay with error code 0, which selects the
                    // generic failure text. A real path hides the progress and failure views,
                    // starts the config load, and calls updateHead without waiting for the config.
                    // isLocalPath is false on this route.
                    public void loadFromPath(final String filePath) {
                        holder.isLocalPath = false;
                        holder.resourcePath = filePath;
                        if (filePath != null) {
                            // Looked up from the page root by id, since the progress and failure
                            // views sit in the overlay children rather than in the holder's head
                            // view.
                            resultView.findViewById(R.id.ProgressBarId).setVisibility(View.INVISIBLE);
                            resultView.findViewById(R.id.progress_slow).setVisibility(View.INVISIBLE);
                            resultView.findViewById(R.id.custom_show_view_show_bg_failed_layout).setVisibility(View.INVISIBLE);

                            ChangeBodyViewPagerAdapter.loadConfigFile(holder, new ChangeBodyViewPagerAdapter.OnResourceDataListener() {
                                @Override
                                public void onLoaded(ResourceDataItem resourceDataItem) {
                                    holder.headView.resourceData = resourceDataItem;
                                    if (MyActivityGroup.instance != null)
                                        MyActivityGroup.instance.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                holder.comicInfoView.setVisibility(View.VISIBLE);
                                                holder.comicInfoView.bindComic(holder.resId, resourceDataItem, isColor, canBuy);
                                                if (holder.exchangeLayout.getVisibility() == View.INVISIBLE)
                                                    holder.exchangeLayout.setVisibility(View.VISIBLE);
                                            }
                                        });
                                }

                                @Override
                                public void onLoadFail() {
                                    if (MyActivityGroup.instance != null)
                                        MyActivityGroup.instance.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                holder.comicInfoView.setVisibility(View.VISIBLE);
                                                holder.comicInfoView.bindComic(holder.resId, defaultItem, isColor, canBuy);
                                                if (holder.exchangeLayout.getVisibility() == View.INVISIBLE)
                                                    holder.exchangeLayout.setVisibility(View.VISIBLE);
                                            }
                                        });
                                }
                            }, context);

                            if (MyActivityGroup.instance != null) {
                                MyActivityGroup.instance.updateHead(resId, filePath, holder.isLocalPath, DataUtil.isColor(resId), holder.headView, holder);
                            }

                        } else {
                            holder.comicInfoView.setVisibility(View.INVISIBLE);
                            downloadBgFail(resultView, 0, context);
                        }
                    }

                    @Override
                    public void OnFaild() {
                        // The page tag is compared, not this closure's holder, because a rebind
                        // may have replaced the holder. A failure for a comic the page no longer
                        // shows is dropped.
                        ViewHolder currentHolder = (ViewHolder) resultView.getTag(R.id.tag_customshowview_layout);
                        if (currentHolder == null || !loadingStartResource.equals(currentHolder.resId)) return;
                        downloadBgFail(resultView, 0, context);
                        Print.e("onFaild", "", "loadingStartResource" + loadingStartResource + "comicBean.resID" + comicBean.resID);
                    }

                    @Override
                    public void onDownloadSlow() {
                        // After the first check, the post checks again that the holder's comic is
                        // the primary one, so the slow indicator appears only on the page being
                        // viewed.
                        if (!loadingStartResource.equals(comicBean.resID)) return;
                        holder.progressSlow.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!mCurrentComicBean.resID.equals(holder.resId)) return;
                                Print.e("onDownloadSlow", "", "loadingStartResource" + loadingStartResource + "comicBean.resID" + comicBean.resID);
                                resultView.findViewById(R.id.custom_show_view_show_bg_failed_layout).setVisibility(View.INVISIBLE);
                                holder.progressSlow.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
                // Stops here so the stored-file route below does not also run.
                return;
            }


            // A stored file was found, so its path is used at once with no network step for the
            // path.
            holder.resourcePath = fileInfo.filePath;
            // A path starting with "comic/" is flagged as local and passed on to updateHead that
            // way.
            holder.isLocalPath = fileInfo.filePath.startsWith("comic/");

            // Hidden until one of the config callbacks below binds it.
            holder.comicInfoView.setVisibility(View.INVISIBLE);
            loadConfigFile(holder, new ChangeBodyViewPagerAdapter.OnResourceDataListener() {
                @Override
                public void onLoaded(ResourceDataItem resourceDataItem) {
                    holder.headView.resourceData = resourceDataItem;
                    if (MyActivityGroup.instance != null)
                        MyActivityGroup.instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                holder.comicInfoView.setVisibility(View.VISIBLE);
                                holder.comicInfoView.bindComic(holder.resId, resourceDataItem, isColor, canBuy);
                                if (holder.exchangeLayout.getVisibility() == View.INVISIBLE)
                                    holder.exchangeLayout.setVisibility(View.VISIBLE);
                            }
                        });
                }

                @Override
                public void onLoadFail() {
                    if (MyActivityGroup.instance != null)
                        MyActivityGroup.instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                holder.comicInfoView.setVisibility(View.VISIBLE);
                                holder.comicInfoView.bindComic(holder.resId, defaultItem, isColor, canBuy);
                                if (holder.exchangeLayout.getVisibility() == View.INVISIBLE)
                                    holder.exchangeLayout.setVisibility(View.VISIBLE);
                            }
                        });
                }
            }, context);

            // As on the download route, updateHead gets the path right away and does not wait for
            // the config callbacks.
            if (MyActivityGroup.instance != null)
                MyActivityGroup.instance.updateHead(resId, fileInfo.filePath, holder.isLocalPath, DataUtil.isColor(resId), holder.headView, holder);

        }
    }

    /**
     * Maps the bean's resItem onto a ResourceDataItem the same way the first branch of
     * loadConfigFile does. Any exception, such as a null ArtInfo or a non-numeric Alpha, returns
     * null instead of a partial item.
     */
    private static ResourceDataItem getResItem(ComicBean comicBean) {
        if (comicBean == null || comicBean.resItem == null) return null;
        ResourceLst resourceLst = comicBean.resItem;
        ResourceDataItem resourceDataItem = new ResourceDataItem();
        try {
            resourceDataItem.language = LanguageManager.getLanguage();
            resourceDataItem.authInfo = resourceLst.ArtInfo.NickName;
            resourceDataItem.realName = resourceLst.ArtInfo.RealName;
            resourceDataItem.title = resourceLst.RTitle;
            resourceDataItem.detail = resourceLst.AuthorFeeling;
            resourceDataItem.direct = ResourceDataItem.Direct.PORTRAIT;
            resourceDataItem.resourceLst = resourceLst;

            ContentExtend contentExtend = resourceLst.ContentExtend;

            if (contentExtend != null) {
                resourceDataItem.layoutInfo = contentExtend.LayerInfo;
                resourceDataItem.headIndexInfo = contentExtend.Header;
                resourceDataItem.fontSize = contentExtend.FontSize;

                // Normalises the angle into 0 to 359. For example, -90 becomes 270 and 450 becomes
                // 90. Values below -360 stay negative and match none of the cases below.
                int angle = (contentExtend.Angle + 360) % 360;

                // The direction changes only when IsTurn is set and the angle is exactly 90, 180
                // or 270. Anything else stays PORTRAIT.
                if (contentExtend.IsTurn) {
                    if (angle == 90)
                        resourceDataItem.direct = ResourceDataItem.Direct.LANDSCAPE_CW;
                    else if (angle == 180)
                        resourceDataItem.direct = ResourceDataItem.Direct.PORTRAIT_REV;
                    else if (angle == 270)
                        resourceDataItem.direct = ResourceDataItem.Direct.LANDSCAPE_CCW;
                }

                // A missing or empty Color gives alpha 65 and black, and returns before Alpha is
                // parsed.
                int borderColor = Color.BLACK;
                if (contentExtend.Color == null || contentExtend.Color.isEmpty()) {
                    resourceDataItem.setBorderColor(65, Color.BLACK);
                    return resourceDataItem;
                }

                // Color.rgb(0,0,0) is 0xFF000000, so the OR forces full alpha onto the hex value.
                // For example, "FF0000" gives 0xFFFF0000. An unparsable value, or eight hex digits
                // above the int range, keeps black.
                try {
                    borderColor = Color.rgb(0x00, 0x00, 0x00)
                            | Integer.parseInt(contentExtend.Color, 16);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Alpha is parsed as a decimal string, so "128" gives 128. A bad value is caught
                // by the outer try and makes the method return null.
                resourceDataItem.setBorderColor(Integer.parseInt(contentExtend.Alpha), borderColor);
            }
            return resourceDataItem;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Gets the config from one of three sources, checked in order. Bean data is reported
     * synchronously on the caller's thread. Next comes the FileCacher entry, and last a network
     * request whose callback thread is the request client's. Callers therefore post to the UI
     * thread before touching views.
     */
    private static void loadConfigFile(final ViewHolder holder, final OnResourceDataListener onResourceDataListener, Activity context) {

        // When the bean has resItem data, the cache and the network are never consulted. A mapping
        // exception, for example an unparsable Alpha, reports onLoadFail.
        if (holder.comicBean != null && holder.comicBean.resItem != null) {
            ResourceLst resourceLst = holder.comicBean.resItem;
            ResourceDataItem resourceDataItem = new ResourceDataItem();
            try {
                resourceDataItem.language = LanguageManager.getLanguage();
                resourceDataItem.authInfo = resourceLst.ArtInfo.NickName;
                resourceDataItem.realName = resourceLst.ArtInfo.RealName;
                resourceDataItem.title = resourceLst.RTitle;
                resourceDataItem.detail = resourceLst.AuthorFeeling;
                resourceDataItem.direct = ResourceDataItem.Direct.PORTRAIT;
                resourceDataItem.resourceLst = resourceLst;

                ContentExtend contentExtend = resourceLst.ContentExtend;

                if (contentExtend != null) {
                    resourceDataItem.layoutInfo = contentExtend.LayerInfo;
                    resourceDataItem.headIndexInfo = contentExtend.Header;
                    resourceDataItem.fontSize = contentExtend.FontSize;

                    int angle = (contentExtend.Angle + 360) % 360;

                    if (contentExtend.IsTurn) {
                        if (angle == 90)
                            resourceDataItem.direct = ResourceDataItem.Direct.LANDSCAPE_CW;
                        else if (angle == 180)
                            resourceDataItem.direct = ResourceDataItem.Direct.PORTRAIT_REV;
                        else if (angle == 270)
                            resourceDataItem.direct = ResourceDataItem.Direct.LANDSCAPE_CCW;
                    }

                    int borderColor = Color.BLACK;
                    if (contentExtend.Color == null || contentExtend.Color.isEmpty()) {
                        resourceDataItem.setBorderColor(65, Color.BLACK);
                        onResourceDataListener.onLoaded(resourceDataItem);
                        return;
                    }

                    try {
                        borderColor = Color.rgb(0x00, 0x00, 0x00)
                                | Integer.parseInt(contentExtend.Color, 16);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    resourceDataItem.setBorderColor(Integer.parseInt(contentExtend.Alpha), borderColor);
                }
                onResourceDataListener.onLoaded(resourceDataItem);
                return;

            } catch (Exception e) {
                onResourceDataListener.onLoadFail();
                return;
            }
        }


        FileCacher fileCacher = FileCacher.getInstance(ComicResDataCache.class, context, MCClientProvider.instance);
        // The cache key is made of two parts. For example, language "en" and version 3 give ver
        // "en_3", and resId "r1" gives resName "r1_" plus the cache suffix. A change of language
        // or version therefore misses the cached entry.
        final String ver = LanguageManager.getLanguage() + "_" + holder.version;
        final String resName = holder.resId + "_" + Util.getCacheSuffix();

        String filePath = null;

        // 如果是调试模式，则不取缓存数据
        if (!Util.isDebug && !Util.isPackageMode) {
            filePath = fileCacher.getFilePathFromCache(resName, ver);
        }

        // A parse failure still calls onLoaded, with a null item, rather than onLoadFail. The
        // stream is closed in finally whether or not parsing succeeded.
        if (filePath != null) {
            FileInputStream is = null;
            ResourceDataItem item = null;
            try {
                is = new FileInputStream(filePath);
                item = com.raltanor.utils.Util.parseObject(is, ResourceDataItem.class);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            onResourceDataListener.onLoaded(item);
            return;
        }

        // Without a network connection, no request is built and the failure is reported at once.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            onResourceDataListener.onLoadFail();
            return;
        }

        // The request asks for the config of this one resource only.
        final List<String> fileNames = new ArrayList<>();
        fileNames.add(holder.resId);

        ResourceRequestBean requestBean = new ResourceRequestBean();
        requestBean.language = LanguageManager.getLanguage();
        requestBean.resNameList = fileNames;
        requestBean.coreid = 5;
        BaseRequestClient.Builder client = MCRequestClient.newBuilder().url(NIConstants.data_resource_data_url)
                .setJsonObj("extend", requestBean).timeout(RESOURCE_CONFIG_TIMEOUT);

        // A localtime value is attached when local time is enabled or in debug mode.
        if (Util.isLocalTimeEnabled || Util.isDebug) {
            client.addKeyValue("localtime", com.raltanor.utils.Util.getFormatedTime2());
        }

        client = client.listener(new BaseReqListener<ResourceDataBean>() {
            @Override
            public void onSuccess(ResourceDataBean o) {
                parseResources(o);
            }

            @Override
            public void onFail(ServerErrorTypes serverErrorTypes) {
                onResourceDataListener.onLoadFail();
            }

            // Only the first returned entry is used. An empty or null list reports failure. Unlike
            // the other two mapping blocks, an empty Color does not return early here, so the item
            // still reaches the cache write below.
            public void parseResources(ResourceDataBean resourceDataBean) {
                List<ResourceLst> resourceLstList = resourceDataBean.ResourceLst;
                if (resourceLstList == null || resourceLstList.isEmpty()) {
                    onResourceDataListener.onLoadFail();
                    return;
                }

                ResourceDataItem item = new ResourceDataItem();

                try {
                    item.language = LanguageManager.getLanguage();
                    item.resourceLst = resourceLstList.get(0);
                    item.authInfo = resourceLstList.get(0).ArtInfo.NickName;
                    item.realName = resourceLstList.get(0).ArtInfo.RealName;
                    item.title = resourceLstList.get(0).RTitle;
                    item.detail = resourceLstList.get(0).AuthorFeeling;
                    item.direct = ResourceDataItem.Direct.PORTRAIT;

                    ContentExtend contentExtend = resourceLstList.get(0).ContentExtend;
                    if (contentExtend != null) {
                        item.layoutInfo = contentExtend.LayerInfo;
                        item.headIndexInfo = contentExtend.Header;
                        item.fontSize = contentExtend.FontSize;
                        int angle = (contentExtend.Angle + 360) % 360;
                        if (contentExtend.IsTurn) {
                            if (angle == 90)
                                item.direct = ResourceDataItem.Direct.LANDSCAPE_CW;
                            else if (angle == 180)
                                item.direct = ResourceDataItem.Direct.PORTRAIT_REV;
                            else if (angle == 270)
                                item.direct = ResourceDataItem.Direct.LANDSCAPE_CCW;
                        }

                        int borderColor1 = Color.BLACK;

                        if (contentExtend.Color == null || contentExtend.Color.isEmpty()) {
                            item.setBorderColor(65, Color.BLACK);
                        } else {
                            try {
                                borderColor1 = Color.rgb(0x00, 0x00, 0x00)
                                        | Integer.parseInt(contentExtend.Color, 16);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            item.setBorderColor(Integer.parseInt(contentExtend.Alpha), borderColor1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onResourceDataListener.onLoadFail();
                    return;
                }

                // The mapped item is cached as JSON under the same name and version that the
                // lookup above uses. This write happens even in the modes that skip the cache
                // read.
                String data = com.raltanor.utils.Util.toJSONString(item);
                if (data != null) {
                    ByteArrayInputStream is = new ByteArrayInputStream(data.getBytes());
                    fileCacher.saveIS(is, resName, ver);
                }
                onResourceDataListener.onLoaded(item);
            }
        });
        // The built client is stored on the holder after the request has started.
        BaseRequestClient build = client.build();
        build.startRequest();
        holder.requestClient = build;
    }

    /**
     * Does nothing when there is no page view or the activity group is gone. Otherwise, on the UI
     * thread, it hides both progress views and shows the failure overlay with a random image.
     * errorCode 100 selects the no-network text, and any other code, such as the 0 passed in this
     * adapter, selects the generic text.
     */
    public static void downloadBgFail(final View resultView, final int errorCode, final Activity activity) {
        if (resultView == null || MyActivityGroup.instance == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resultView.findViewById(R.id.ProgressBarId).setVisibility(View.INVISIBLE);
                resultView.findViewById(R.id.progress_slow).setVisibility(View.INVISIBLE);
                resultView.findViewById(R.id.custom_show_view_show_bg_failed_layout).setVisibility(View.VISIBLE);

                ImageView imageView = (ImageView) resultView.findViewById(R.id.custom_show_view_get_bg_failed_img);
                if (random == null) {
                    random = new Random();
                }
                int index = random.nextInt(custom_show_view_get_bg_failed_img_ids.length);
                imageView.setImageResource(custom_show_view_get_bg_failed_img_ids[index]);
                TextView textView = (TextView) resultView.findViewById(R.id.custom_show_view_get_bg_failed_tip);
                if (errorCode == 100) {
                    textView.setText(activity.getResources().getString(R.string.comic_load_no_net));
                } else {
                    textView.setText(activity.getResources().getString(R.string.comic_load_fail));
                }
                TextView retryTextView = (TextView) resultView.findViewById(R.id.custom_show_view_get_bg_failed_retry);
                retryTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resultView.findViewById(R.id.custom_show_view_show_bg_failed_layout).setVisibility(View.INVISIBLE);
                        ViewHolder tagHolder = (ViewHolder) resultView.getTag(R.id.tag_customshowview_layout);
                        tagHolder.progressBar.setVisibility(View.VISIBLE);
                        getDataFromCache(resultView, tagHolder, activity);
                        if (NewChangeBodyFragment.instance != null) {
                            NewChangeBodyFragment.instance.iconGalleryAdapter.notifyDataSetChanged();
                        }
                    }

                });
            }
        });
    }


}
