package com.raltanor.headportrait.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.raltanor.datas.entities.remote.Price;
import com.raltanor.datas.request.ComicBean;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.dialog.ComicFilterStatus;
import com.raltanor.headportrait.activities.fragments.BaseFragmentActivity;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.activities.interestbean.LikeStyleBean;
import com.raltanor.headportrait.activities.interestbean.LikeStyleModel;
import com.raltanor.headportrait.changebody.ChangeBodyViewPagerAdapter;
import com.raltanor.headportrait.changebody.CustomViewPager;
import com.raltanor.headportrait.changebody.customview.ChangeBodyView;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.customview.RenderBgView;
import com.raltanor.headportrait.changebody.customview.viewpager.RefreshViewPager;
import com.raltanor.headportrait.changebody.customview.viewpager.XViewPagerHeaderTimeLine;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.classification.BodyClassificationListener;
import com.raltanor.headportrait.classification.util.ClassificationDataTool;
import com.raltanor.headportrait.comic.ComicSaveHelper;
import com.raltanor.headportrait.daohang.NewbieGuideUtil;
import com.raltanor.headportrait.dressing.DressingActivity;
import com.raltanor.headportrait.dressing.DressingDataManager;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.head.HeadList;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.search.SearchController;
import com.raltanor.headportrait.search.service.GetComicPackageService;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.customviews.ComicRenderGoods;
import com.raltanor.mcc.Animation;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.bases.ScreenConstants;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyActivityGroup extends BaseFragmentActivity implements View.OnClickListener,
        ChangeBodyView.ChangeBodyViewListener,
        ChangeHeadView.ChangeHeadViewListener,
        ComicRenderGoods.ComicRenderGoodsListerner {
    public static int currentPosition = -10000;
    public static MyActivityGroup instance;

    public enum ComicState {
        toLogin,
        notBuyComic,
        loadDataFail,
        normal,
        notMatch,
        filterEmpty;
    }

    TextView titleText;
    ImageView animationImage;
    public static IN_WHICH_ACTIVITY currentActivityType;
    public static TypeComicSource comicSource = TypeComicSource.DEFAULT;
    public static boolean isAutoRefreshEnabled = true;
    private boolean isLikeStyleShown;
    private boolean isBackingOut;
    private int comicMode = -1;

    public enum TypeComicSource {
        DEFAULT, SEARCH, NOT_REFRESH, EXCHANGE, EXCHANGE_SPECIFIC, test
    }

    public List<ComicFilterStatus> filterStatuses = new ArrayList<>();
    public boolean isHeadChanged = false;

    public static boolean isCanceled = false;
    public static String comicTag = "comic";

    public static boolean needShowChangeAnimation;

    public boolean isAutoPlay = true;

    protected boolean isDataLoaded = false;
    boolean isLoadingMore = false;

    public OnPageLoadedListener onPageLoadedListener;

    public RenderManager renderManager;
    public HeadList headList;
    public ChangeBodyView changeBodyView;
    public CustomViewPager viewPager;
    public ChangeBodyViewPagerAdapter viewPagerAdapter;
    private FragmentManager fragmentManager;
    private View cameraBar;
    private View comicPreviewView;
    private View comicTopBar;

    String[] cachedHeadStrings;

    public static boolean hasClassificationSelected = false;

    public void refreshTipsVisibility() {
        this.refreshClassificationTips();
        this.refreshTipsVisibility2();
    }

    public TextView dressIcon;

    private void reloadComicData() {
        // Registered statically on the service. The listener keeps this activity reachable until
        // another listener replaces it.
        GetComicPackageService.setListener(new BodyClassificationListener() {
            @Override
            public void onClassificationChanged() {
                refreshTipsVisibility();
            }

        });
    }

    enum FragmentTypes {
        CHANGEBODY, SIGN
    }

    static public String currentHeadName, headNameBackup;
    static public String selectedHeadId;

    public static boolean isActivityVisible;

    private void setFullScreen(boolean isFull) {
        if (isFull) {
            // Logged only when entering fullscreen, before any layout work that might fail.
            FBEvent.logFBEvent(FBEventTypes.Caricature_FullScreen);
        }
        try {
            View view = findViewById(R.id.mygroup_bg_layout);
            View dress_again_layout = findViewById(R.id.dress_again_layout);
            if (isFull) {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                llp.topMargin = 0;
                view.setLayoutParams(llp);

                RelativeLayout.LayoutParams dressAgainLp = (RelativeLayout.LayoutParams) dress_again_layout.getLayoutParams();
                dressAgainLp.topMargin = 0;
                dress_again_layout.setLayoutParams(dressAgainLp);
            } else {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Out of fullscreen the background is pulled up under the status bar while
                // dress_again_layout is pushed below it. In fullscreen both margins go back to 0.
                llp.topMargin = -ScreenConstants.getScreenStatusBarHeight();
                view.setLayoutParams(llp);

                RelativeLayout.LayoutParams dressAgainLp = (RelativeLayout.LayoutParams) dress_again_layout.getLayoutParams();
                dressAgainLp.topMargin = ScreenConstants.getScreenStatusBarHeight();
                dress_again_layout.setLayoutParams(dressAgainLp);

                View view1 = findViewById(R.id.comic_select_head_layout);
                if (Build.VERSION.SDK_INT >= 19) {
                    RelativeLayout.LayoutParams selectLp = (RelativeLayout.LayoutParams) view1.getLayoutParams();

                    // Subtracted from the current margin rather than set, so each non-fullscreen
                    // call moves this view up by one more status-bar height.
                    selectLp.topMargin -= ScreenConstants.getStatusBarHeight(this);

                    view1.setLayoutParams(selectLp);
                }
            }
        } catch (Exception e) {
            // Missing views or non-RelativeLayout params end up here. Window flags set before the
            // failing step stay applied.
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void showChangeAnimation() {
        if (!needShowChangeAnimation) {
            return;
        }
        // One-shot: the flag is cleared before playing, so later calls do nothing until it is set
        // again.
        needShowChangeAnimation = false;

        // 动画帧图片
        int images[] = new int[]{R.drawable.changemyself_01, R.drawable.changemyself_02,
                R.drawable.changemyself_03, R.drawable.changemyself_04,
                R.drawable.changemyself_05, R.drawable.changemyself_06,
                R.drawable.changemyself_07, R.drawable.changemyself_08,
                R.drawable.changemyself_09, R.drawable.changemyself_10,
                R.drawable.changemyself_11, R.drawable.changemyself_12
        };
        animationImage.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        int times[] = new int[]{200, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100};
        new MyAnimation(animationImage, images, times);
    }

    public class MyAnimation {
        private ImageView imageView;
        private int[] frameDurations;
        private int[] frameImages;

        public MyAnimation(final ImageView imageView, int[] frameImages, int[] frameDurations) {
            this.imageView = imageView;
            this.frameDurations = frameDurations;
            this.frameImages = frameImages;
            showFrame(0);
        }

        /**
         * Frame i is shown durations[i] ms after frame i-1. With the times in showChangeAnimation,
         * the first image appears at 200 ms and the last at 200 + 11 × 100 = 1300 ms. At that
         * point the activity's animationImage and titleText are hidden in the same step. Both
         * arrays must be the same non-zero length.
         */
        private void showFrame(final int index) {
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageResource(frameImages[index]);
                    if (index == frameImages.length - 1) {
                        animationImage.setVisibility(View.INVISIBLE);
                        titleText.setVisibility(View.INVISIBLE);
                    } else {
                        showFrame(index + 1);
                    }
                }
            }, frameDurations[index]);
        }
    }

    private boolean initDressingInterface() {
        final ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
        // Every check here returns false before DressingActivity and DressingDataManager are
        // touched, so their previous state stays as is.
        if (holder == null || holder.resourcePath == null) {
            return false;
        }

        final ChangeHeadView head = getCurrentHeadView();
        if (head == null || head.headStrs == null || head.bgFrame == null || head.bgFrame.isRecycled()) {
            return false;
        }
        // For a single-head comic, a null first id means no head is mapped, and dressing is
        // refused.
        if (head.headStrs.length == 1) {
            List headIndexInfos = null;
            if (holder.headView.resourceData != null) {
                headIndexInfos = holder.headView.resourceData.headIndexInfo;
            }
            List<String> dressings = HeadManagerUtil.getHeadIds(holder.resId, head.headStrs, headIndexInfos, HeadTag.Comic);
            if (dressings != null && !dressings.isEmpty() && dressings.get(0) == null) {
                return false;
            }
        }

        DressingActivity.activityType = DressingActivity.DressingActivityType.COMIC;
        DressingDataManager.dressingType = DressingDataManager.DressingType.COMIC;
        // Most delegate methods look up the current view holder at call time. getPreviewBitmap
        // instead uses the head view captured when this delegate was created.
        DressingDataManager.delegate = new DressingDataManager.DressingInterface() {
            @Override
            public String[] getDressingIds() {
                return cachedHeadStrings;
            }

            @Override
            public void setDressingIds(String[] headIds) {
                cachedHeadStrings = headIds;
            }

            @Override
            public boolean isReady() {
                ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
                return holder != null && holder.isLocalPath;
            }

            @Override
            public String getCurrentName() {
                return currentHeadName;
            }

            @Override
            public void setSelectedId(String id) {
                currentHeadName = id;
            }

            @Override
            public String getDressingName() {
                ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
                return holder != null ? holder.resourcePath : null;
            }

            @Override
            public String getCurrentRes() {
                ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
                return holder != null ? holder.resId : null;
            }

            @Override
            public boolean isActive() {
                ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
                return holder != null && holder.isColor;
            }

            @Override
            public void reset() {
                try {
                    HeadManager.getInstance().saveHeadInfos();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void setVisible(boolean isVisible) {
                // Writes the static flag, so it affects every reader of isAutoRefreshEnabled, not
                // only this screen.
                isAutoRefreshEnabled = isVisible;
            }

            @Override
            public void refresh() {
                // Heads are removed on the calling thread. The save, adapter refresh and head list
                // refresh run later on the UI thread, with reset() resolving to this delegate's
                // reset.
                renderManager.removeAllHeads();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reset();
                        viewPagerAdapter.notifyDataSetChanged();
                        headList.refreshHeadInfos();
                    }
                });
            }

            @Override
            public void refreshRender(RenderManager render, boolean isRefreshColor) {
                cacheRenderedBitmap(render, isRefreshColor);
            }

            @Override
            public Bitmap getPreviewBitmap() {
                try {
                    return RenderBgView.createBgBitmap(head.bgFrame, head.isColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public List<String> getAnimationNames(Animation animation) {
                HeadManager.GetHeadIndexFromJson(animation.getExtra());
                ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
                if (holder != null) {
                    List headIndexInfos = null;
                    if (holder.headView.resourceData != null) {
                        headIndexInfos = holder.headView.resourceData.headIndexInfo;
                    }
                    return HeadManagerUtil.getHeadIds(holder.resourcePath, cachedHeadStrings, headIndexInfos, HeadTag.Comic);
                }
                return null;
            }

            @Override
            public HeadTag getHeadTag() {
                return HeadTag.Comic;
            }
        };
        return true;
    }

    private void showLikeStyleDialog() {
        // The preference defaults to true, so the dialog opens until something else stores false.
        // This method never writes it.
        if (!SharedPreferencesManager.getInstance().getBooleanWithDefault("if_first_init_interest_dialog", true))
            return;
        List<LikeStyleBean> dataList = LikeStyleModel.getBuildInData(MyActivityGroup.this);
        startLikeStyleActivity(this, dataList);
    }

    private void startLikeStyleActivity(Activity context, List<LikeStyleBean> list) {
        Intent intent = new Intent(context, ComicLikeStyleDialogActivity.class);
        // The list travels as a JSON string, so the receiving activity must parse it back from
        // this key.
        intent.putExtra("like_style_bean_LIST", JSON.toJSONString(list));
        startActivity(intent);
    }

    public List<ComicBean> getFilteredComics(List<ComicBean> comicsFull) {
        return filterComics(comicsFull, false);
    }

    public List<ComicBean> filterComics(List<ComicBean> comicsFull, boolean isCache) {
        if (comicsFull == null || comicsFull.size() == 0) {
            return comicsFull;
        }
        List<ComicBean> comicBeansList = new ArrayList<>();
        // Interest ordering and newest-first promotion only run for language type 1 and when not
        // filtering cached data. Otherwise the input list itself is used, not a copy.
        if (LanguageManager.getLanguageType() == 1 && !isCache) {
            String interestStr = SharedPreferencesManager.getInstance().getStringWithDefault("interest_list", null);
            if (interestStr != null) {
                List<Integer> interestList = JSONArray.parseArray(interestStr, Integer.class);

                // Comics matching an interest come first, grouped in the order of interestList. A
                // comic is added once per matching entry, so a repeated id adds it again. The next
                // pass appends the rest in their original order.
                for (int id : interestList) {
                    for (ComicBean comicBean : comicsFull) {
                        if (comicBean.resItem != null && comicBean.resItem.InterestId == id) {
                            comicBeansList.add(comicBean);
                        }
                    }
                }

                for (ComicBean comicBean : comicsFull) {
                    boolean has = false;
                    for (int id : interestList) {
                        if (comicBean.resItem != null && comicBean.resItem.InterestId == id) {
                            has = true;
                            break;
                        }
                    }
                    if (!has) {
                        comicBeansList.add(comicBean);
                    }

                }
            } else {
                for (ComicBean comicBean : comicsFull) {
                    comicBeansList.add(comicBean);
                }
            }

            // Index 0 exists because comicsFull is non-empty and both branches above add each of
            // its elements at least once.
            int themeId = comicBeansList.get(0).parID;
            if (themeId == ClassificationDataTool.dataVersion) {
                List<ComicBean> newestList = new ArrayList<>();
                // A parse failure in the first pass moves nothing; a failure in the second moves
                // only the newest comics found so far.
                try {
                    long maxTimestamp = 0;
                    for (ComicBean comicBean : comicBeansList) {
                        if ( comicBean.resItem == null || comicBean.resItem.LiveTime == null) {
                            continue;
                        }
                        // LiveTime must split on "/" into exactly three parts, with the day taken
                        // from before any space. Other shapes are skipped and never count as
                        // newest. A non-numeric part throws and ends both passes at once.
                        String[] date2 = comicBean.resItem.LiveTime.split("/");
                        if (date2.length == 3) {
                            String year = date2[0];
                            String month = date2[1];
                            String date = date2[2].split(" ")[0];
                            // Date(int,int,int) adds 1900 to the year and takes a zero-based
                            // month, so "2018/05/03 10:00" becomes May 3 of 3918 at local
                            // midnight. The value is only compared with others built the same way,
                            // so the ordering still holds. The time of day is dropped, so every
                            // comic on the newest day ties.
                            long timestamp = new Date(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(date)).getTime();
                            if ( timestamp > maxTimestamp) {
                                maxTimestamp = timestamp;
                            }
                        }
                    }
                    for (ComicBean comicBean : comicBeansList) {
                        if ( comicBean.resItem == null || comicBean.resItem.LiveTime == null) {
                            continue;
                        }
                        String[] date2 = comicBean.resItem.LiveTime.split("/");
                        if (date2.length == 3) {
                            String year = date2[0];
                            String month = date2[1];
                            String date = date2[2].split(" ")[0];
                            long timestamp = new Date(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(date)).getTime();
                            if (timestamp == maxTimestamp) {
                                newestList.add(newestList.size(), comicBean);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Walking backwards and inserting each at index 0 keeps the newest comics in their
                // list order. Newest [B, D] in [A, B, C, D] gives [D, A, B, C], then [B, D, A, C].
                // remove() drops the first equal element.
                for (int i= newestList.size() - 1; i>=0; i--) {
                    ComicBean bean = newestList.get(i);
                    comicBeansList.remove(bean);
                    comicBeansList.add(0, bean);
                }
            }
        } else {
            comicBeansList = comicsFull;
        }
        // With no filter statuses the reordered list, or the input list itself, is returned as is.
        if (filterStatuses == null || filterStatuses.size() == 0) {
            return comicBeansList;
        }
        List<ComicBean> filteredComics = new ArrayList<>();
        // Gender filters only apply when single-person is the only people filter chosen. MALE
        // alone keeps Gender 1, FEMALE alone keeps Gender 2, and both or neither keep any
        // single-person comic.
        if (filterStatuses.contains(ComicFilterStatus.PEOPLE_ONE) && !filterStatuses.contains(ComicFilterStatus.PEOPLE_TWO) && !filterStatuses.contains(ComicFilterStatus.PEOPLE_MORE)) {
            if (filterStatuses.contains(ComicFilterStatus.MALE) && !filterStatuses.contains(ComicFilterStatus.FEMALE)) {
                for (ComicBean comicBean : comicBeansList) {
                    // Comics without resItem are dropped from every filtered result.
                    if (comicBean.resItem == null) {
                        continue;
                    }
                    if (comicBean.resItem.Gender == 1 && comicBean.resItem.PersonCount == 1) {
                        filteredComics.add(comicBean);
                    }
                }
            } else if (filterStatuses.contains(ComicFilterStatus.FEMALE) && !filterStatuses.contains(ComicFilterStatus.MALE)) {
                for (ComicBean comicBean : comicBeansList) {
                    if (comicBean.resItem == null) {
                        continue;
                    }
                    if (comicBean.resItem.Gender == 2 && comicBean.resItem.PersonCount == 1) {
                        filteredComics.add(comicBean);
                    }
                }
            } else {
                for (ComicBean comicBean : comicBeansList) {
                    if (comicBean.resItem == null) {
                        continue;
                    }
                    if (comicBean.resItem.PersonCount == 1) {
                        filteredComics.add(comicBean);
                    }
                }
            }
        } else {
            // Here gender is ignored and each comic is kept by its person-count bucket. If only
            // gender statuses are selected, no bucket matches and the result is empty.
            for (ComicBean comicBean : comicBeansList) {
                if (comicBean.resItem == null) {
                    continue;
                }
                switch (comicBean.resItem.PersonCount) {
                    // Comics with PersonCount 0 are never kept. Negative counts fall into default
                    // and fail the > 2 check.
                    case 0:
                        break;
                    case 1:
                        if (filterStatuses.contains(ComicFilterStatus.PEOPLE_ONE)) {
                            filteredComics.add(comicBean);
                        }

                        break;
                    case 2:
                        if (filterStatuses.contains(ComicFilterStatus.PEOPLE_TWO)) {
                            filteredComics.add(comicBean);
                        }
                        break;
                    default:
                        if (comicBean.resItem.PersonCount > 2 && filterStatuses.contains(ComicFilterStatus.PEOPLE_MORE)) {
                            filteredComics.add(comicBean);
                        }
                        break;
                }
            }
        }
        return filteredComics;
    }

    private boolean needsPurchase(ComicBean bean) {
        // mode -2 with the default source never asks for a purchase
        if (comicMode == -2 && comicSource == TypeComicSource.DEFAULT) {
            return false;
        }
        boolean need = false;
        // Absent data or an empty PriceList means no purchase. Only the first price is checked: a
        // non-empty PriceType makes the comic paid until ifHasBuy is set.
        if (bean == null || bean.resItem == null || bean.resItem.PriceList == null || bean.resItem.PriceList.size() <= 0) {
            return need;
        }
        Price price = bean.resItem.PriceList.get(0);
        if (price != null && price.PriceType != null && !"".equals(price.PriceType)) {
            need = !bean.resItem.ifHasBuy;
        }
        return need;
    }

    private HeadInfoBean getSelectedHeadInfo() {
        // selectedHeadId wins. The holder's head ids are used only when it is null and more than
        // one id comes back, so a single-id result leaves no head.
        String headId = selectedHeadId;
        final ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
        if (holder != null && holder.headView != null && holder.headView.resourceData != null && headId == null) {
            List<String> dressings = HeadManagerUtil.getHeadIds(holder.resId, new String[0], holder.headView.resourceData.headIndexInfo, HeadTag.Comic);
            if (dressings != null && dressings.size() > 1) {
                headId = dressings.get(0);
            }
        }
        HeadInfoBean headInfoBean = null;
        if (headId != null) {
            headInfoBean = HeadManager.getInstance().getHeadInfoByID(headId);
        }
        return headInfoBean;
    }

    private String getGenderKey() {
        HeadInfoBean headInfoBean = getSelectedHeadInfo();
        String gender = null;
        if (headInfoBean != null) {
            // Any gender value other than 0 maps to "female". No selected head gives an empty key.
            gender = ((headInfoBean.gender == 0) ? "man" : "female");
        }
        if (gender == null) {
            gender = "";
        }
        return gender;
    }

    private String getAgeKey() {
        HeadInfoBean headInfoBean = getSelectedHeadInfo();
        String ageKey = null;
        if (headInfoBean != null) {
            // 4 and any unlisted value map to "mature". 5 still maps to "old" because case order
            // in a switch does not matter. No selected head gives an empty key.
            switch (headInfoBean.ageType) {
                case 1:
                    ageKey = "baby";
                    break;
                case 2:
                    ageKey = "child";
                    break;
                case 3:
                    ageKey = "young";
                    break;
                case 4:
                default:
                    ageKey = "mature";
                    break;
                case 5:
                    ageKey = "old";
                    break;
            }
        }
        if (ageKey == null) {
            ageKey = "";
        }
        return ageKey;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The default source re-selects the current item to refresh it, unless the newbie guide
        // was shown.
        if (NewChangeBodyFragment.instance != null && comicSource == TypeComicSource.DEFAULT) {
            if (NewbieGuideUtil.newGuideShown) {
                return;
            }
            NewChangeBodyFragment.instance.onItemSelected(NewChangeBodyFragment.currentItemIndex,
                    NewChangeBodyFragment.instance.itemContainer.getChildAt(NewChangeBodyFragment.currentItemIndex), true, false);
        }
        if (NewChangeBodyFragment.instance != null && comicSource != TypeComicSource.DEFAULT) {
            if (comicSource == TypeComicSource.SEARCH) {
                NewChangeBodyFragment.instance.loadSearchData(NewChangeBodyFragment.SearchLoad.filterLoad, NewChangeBodyFragment.searchFilter);
            }
            // Repeats the search for the first cached comic's theme and the first tag. The first
            // comic's resItem must not be null.
            if (comicSource == TypeComicSource.NOT_REFRESH && GetComicPackageService.comicList != null
                    && GetComicPackageService.comicList.size() > 0 && GetComicPackageService.tagList != null
                    && GetComicPackageService.tagList.size() > 0) {
                SearchController.getInstance()
                        .search(this, GetComicPackageService.comicList.get(0).resItem.ThemeId, GetComicPackageService.tagList.get(0).getName());
            }
        }
    }

    private void releasePendingState() {

    }

    private void refreshViewState(boolean show) {

    }

    public boolean isInEditMode() {
        return false;
    }

    public interface OnPageLoadedListener {
        void onPageLoaded();
    }

    public enum IN_WHICH_ACTIVITY {
        IN_NEW_CHANGE_BODY_ACTIVITY,
        IN_SHARE_ACTIVITY,
        IN_SIGN_ACTIVITY
    }

    public @Override
    void onHeadSelected(ChangeHeadView head, String viewName, String heading, String headingItems, float xOff, float yOff) {
    }

    public @Override
    void onBodyTouched(String resourceName) {

    }

    public @Override
    void onHeadMoved(String viewName, float xOff, float yOff) {

    }

    public @Override
    void setHeadEnabled(String viewName, boolean isAdded) {
    }

    public @Override
    void onHeadReset(String viewName) {

    }

    public @Override
    String getType() {
        return "old";
    }

    public @Override
    void onHeadDeselected(String viewName) {

    }

    public @Override
    void onHeadChanged(String viewName) {

    }

    public @Override
    void onHeadRemoved(String viewName) {

    }

    public @Override
    boolean isHeadLocked() {
        return false;
    }

    public @Override
    void resetBodyState() {

    }

    public interface GetComicImageListener {
        void getImagePath(String path);
    }

    public interface OnGetNoBgListener {
        void onNoBgResult(Bitmap bitmap);
    }

    public interface OnSaveListener {
        void onSaveCancelled();
        void onSaveResult(ComicSaveHelper.SaveResult result);
    }

    public XViewPagerHeaderTimeLine headerTimeLine;

    public RefreshViewPager refreshPager;

}
