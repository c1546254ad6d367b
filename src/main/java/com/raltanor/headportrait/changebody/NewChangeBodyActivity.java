/*
 * Drives a two-row horizontal picker in which the top list shows body groups and the bottom list
 * shows the body items of the current source. The two lists are kept in step through static
 * selection indexes that other code can also read. ChangeBodyData.groupEndPositions holds, for
 * each group, the bottom-list position where that group ends, so a bottom position belongs to the
 * first group whose end is greater than it. Tapping a group jumps the bottom list to that group's
 * start. Scrolling or tapping the bottom list moves the highlighted group, and tapping an item
 * also switches MyActivityGroup's view pager and logs an event. Adapters are attached only through
 * refreshData, and the container is shown or hidden by an animation whose end state is set by a
 * delayed task.
 */
package com.raltanor.headportrait.changebody;

import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltanor.cache.CacheDao;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.activities.MyActivityGroup.TypeComicSource;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.frame.FrameContainer;
import com.raltanor.headportrait.frame.RequestData;
import com.raltanor.headportrait.search.data.ChangeBodyData;
import com.raltanor.headportrait.search.model.BodyItem;
import com.raltanor.headportrait.search.model.CacheRecord;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.utils.AnimationUtil;
import com.raltanor.headportrait.utils.LogUtil;
import com.raltanor.headportrait.utils.Util;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.HashMap;

public class NewChangeBodyActivity extends BaseActivity implements
        FrameContainer {

    public static String getClassTag() {
        return NewChangeBodyActivity.class.getSimpleName();
    }

    /**
     * Set in onCreate to the most recently created instance; showContainer reaches the container
     * through it instead of through this.
     */
    public static NewChangeBodyActivity current = null;
    /**
     * Static, so the chosen group and item outlive any one instance and are reapplied to both
     * lists by refreshLists.
     */
    public static int selectedGroupIndex = 0;
    public static int selectedPosition = 0;
    public static int lastSelectedIndex = 0;
    /**
     * Set by refreshLists; while true, every onScroll re-derives the group from selectedPosition,
     * and the next scroll-state change clears it.
     */
    protected boolean scrollPending;
    HListView topList;
    GroupAdapter topAdapter;
    BodyAdapter bottomAdapter;
    public HListView bottomList;

    private AbsHListView.OnScrollListener bottomScrollListener = new AbsHListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(final AbsHListView view, final int scrollState) {

            LogUtil.debug("ChangeBodyActivity", "",
                    "scrollState:" + scrollState);

            // State 0 is the idle state: the fling has ended, so group tracking is unblocked after
            // a group tap and the bottom items are redrawn.
            if (scrollState == 0) {
                userScrolling = false;
                bottomAdapter.notifyDataSetChanged();
            }
            if (scrollPending) {
                scrollPending = false;
            }
        }

        @Override
        public void onScroll(final AbsHListView view, final int firstVisibleItem,
                      final int visibleItemCount, final int totalItemCount) {

            // Direction comes from comparing this offset with the previous callback's; an equal
            // offset keeps the old direction.
            final int currentScrollOffset = bottomList
                    .computeHorizontalScrollOffset();
            if (currentScrollOffset > lastScrollOffset) {
                scrollingRight = true;
            } else if (currentScrollOffset < lastScrollOffset) {
                scrollingRight = false;
            }

            lastScrollOffset = currentScrollOffset;
            LogUtil.debug("ChangeBodyActivity", "",
                    "mInitialScroll:" + lastScrollOffset);
            LogUtil.debug("ChangeBodyActivity", "",
                    "scrollRight:" + scrollingRight);
            LogUtil.debug("ChangeBodyActivity", "",
                    "firstVisibleItem:" + firstVisibleItem);

            // Only a change of first visible item moves the group: moving right, the rightmost
            // visible item decides, moving left the leftmost. Example: first 10 with 5 visible
            // while moving right checks position 14.
            if (firstVisibleItem != firstVisibleIndex) {

                if (scrollingRight) {
                    selectGroupForPosition(firstVisibleItem + visibleItemCount - 1);
                } else {
                    selectGroupForPosition(firstVisibleItem);
                }
            }
            firstVisibleIndex = firstVisibleItem;
            if (scrollPending) {
                selectGroupForPosition(selectedPosition);
            }
        }
    };
    int lastScrollOffset;
    boolean scrollingRight;
    int firstVisibleIndex = 0;
    /**
     * True after a group tap until the bottom list goes idle or an item is picked; while true,
     * selectGroupForPosition does nothing, so the jump does not pull the highlight back to a
     * passing group.
     */
    boolean userScrolling = false;
    private View resultPlaceholder;
    private TextView titleText;
    private View backButton;
    public ViewGroup animatedContainer;

    private AdapterView.OnItemClickListener topItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view,
                      final int position, final long id) {

            // End positions are exclusive, so group n starts where group n-1 ends and group 0
            // starts at 0. Example: ends [4, 9], tapping group 1 jumps to position 4.
            int groupPosition = position == 0 ? 0 : ChangeBodyData.groupEndPositions
                    .get(position - 1);

            bottomList.setSelectionFromLeft(groupPosition, 0);
            selectedGroupIndex = position;
            // Set after the jump so the scroll callbacks it triggers do not overwrite the tapped
            // group.
            userScrolling = true;

            topAdapter.notifyDataSetChanged();

            String data = ChangeBodyData.groupList.get(selectedGroupIndex).getId()
                    + "";

            // Analytics errors are caught and printed so they never stop the tap.
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("changebody_tag", "click");
                map.put("changebody_value", data + "");
                Util.onEvent(context,
                        "event_comic_changebody", "changebody_tag",
                        map);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private AdapterView.OnItemClickListener bottomItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view,
                      final int position, final long id) {

            selectedPosition = position;

            bottomAdapter.notifyDataSetChanged();
            userScrolling = false;
            // userScrolling is cleared first; otherwise an earlier group tap would make this call
            // return early.
            selectGroupForPosition(selectedPosition);

            // 清除换装标志
            if (MyActivityGroup.comicSource == TypeComicSource.DEFAULT) {
                clearExchangeFlag(selectedPosition);
            }

            try {
                //选择的是已选择的角色的时候不再换装
                if (MyActivityGroup.instance.viewPagerAdapter.getPrimaryItem().resID.equals(((BodyItem) bottomAdapter.getItem(position)).getItem_id() + "02")) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //点击后立刻改成等待状态
            MyActivityGroup.comicItemChanged = true;
            BodyItem data2 = (BodyItem) bottomAdapter
                    .getItem(selectedPosition);

            // The bottom-list position doubles as the view pager's page index, so both share one
            // order; the page changes without animation.
            MyActivityGroup.instance.viewPager
                    .setCurrentItem(selectedPosition, false);
            MyActivityGroup.instance.dailyTipHelper.hideTip();
            MyActivityGroup.instance.invalidateComicInfoViews();

            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("changebody_id", "click");
                map.put("changebody_value", data2.getRowId() + "");
                Util.onEvent(context,
                        "event_comic_changebody", "changebody_id",
                        map);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Maps a bottom position to the first group whose end is greater than it and, if that group
     * differs from the current one, scrolls the top list to it and redraws it. Returns at once
     * while userScrolling. A position past every end, or an empty end list, gives group 0.
     * Example: ends [4, 9], position 4 gives group 1.
     */
    private void selectGroupForPosition(final int position) {

        if (userScrolling) {
            return;
        }

        int groupIndex = 0;

        int size = ChangeBodyData.groupEndPositions.size();
        for (int i = 0; i < size; i++) {
            if (position < ChangeBodyData.groupEndPositions.get(i)) {
                groupIndex = i;
                break;
            }
        }

        if (selectedGroupIndex != groupIndex) {
            selectedGroupIndex = groupIndex;
            topList.smoothScrollToPosition(selectedGroupIndex);
            topAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same mapping as selectGroupForPosition, with no userScrolling check and no side effects.
     */
    private int groupIndexForPosition(final int position) {
        int groupIndex = 0;

        int size = ChangeBodyData.groupEndPositions.size();
        for (int i = 0; i < size; i++) {
            if (position < ChangeBodyData.groupEndPositions.get(i)) {
                groupIndex = i;
                break;
            }
        }

        return groupIndex;
    }

    final void clearExchangeFlag(final int position) {
        final int groupIndex = groupIndexForPosition(position);

        // A group flag of 100 is reset to 0 in memory and recorded in cache 26000 under the group
        // id with value "1"; other flags are left alone, but the top list is redrawn either way.
        if (ChangeBodyData.groupList
                .get(groupIndex).getFlag() == 100) {
            ChangeBodyData.groupList
                    .get(groupIndex).setFlag(0);
            CacheDao dao = DataManager.getInstance().getCache(
                    26000);

            CacheRecord record = new CacheRecord();
            record.setKey(ChangeBodyData.groupList
                    .get(groupIndex).getId()
                    + "");
            record.setValue("1");
            dao.update(record);
        }

        topAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the lists for MyActivityGroup.comicSource, then restores the stored selection. The
     * default source shows the group row and all bodies. Search and exchange sources hide the
     * group row, show a placeholder and title, and fill the bottom list with their own bodies.
     */
    private void refreshLists() {

        switch (MyActivityGroup.comicSource) {
            case DEFAULT:
                MyActivityGroup.comicItemChanged = true;
                resultPlaceholder.setVisibility(View.INVISIBLE);
                topList.setVisibility(View.VISIBLE);

                bottomAdapter.setData(ChangeBodyData.bodyList);
                bottomList.setAdapter(bottomAdapter);

                topAdapter.setData(ChangeBodyData.groupList);
                topList.setAdapter(topAdapter);
                break;

            case SEARCH:
            case EXCHANGE:
            case EXCHANGE_SPECIFIC:
                MyActivityGroup.comicItemChanged = true;
                resultPlaceholder.setVisibility(View.VISIBLE);
                topList.setVisibility(View.INVISIBLE);

                if (MyActivityGroup.comicSource == TypeComicSource.SEARCH) {
                    // The title list needs at least one entry, or get(0) throws.
                    titleText.setText(ChangeBodyData.searchTitleList
                            .get(0).getName());
                    bottomAdapter.setData(ChangeBodyData.searchBodyList);
                } else if (MyActivityGroup.comicSource == TypeComicSource.EXCHANGE
                        || MyActivityGroup.comicSource == TypeComicSource.EXCHANGE_SPECIFIC) {
                    titleText.setText(ChangeBodyData.exchangeTitleList
                            .get(0).getName());
                    bottomAdapter.setData(ChangeBodyData.exchangeBodyList);
                }
                bottomList.setAdapter(bottomAdapter);
                break;
        }

        // Makes the scroll callbacks that follow the layout recompute the group from
        // selectedPosition.
        scrollPending = true;

        bottomList.setSelectionFromLeft(selectedPosition, 0);
        topList.setSelection(selectedGroupIndex);

    }

    private View.OnClickListener onBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyActivityGroup.comicSource = TypeComicSource.DEFAULT;
            // Returns to the default source and leaves the rest to the activity group's handler
            // through message 8020.
            MyActivityGroup.instance.messageHandler.sendEmptyMessage(8020);
        }
    };

    /**
     * The container starts invisible until showContainer runs. Adapters are created here but
     * attached only in refreshLists.
     */
    private void initViews() {
        animatedContainer = (ViewGroup) findViewById(R.id.select_container);
        animatedContainer.setVisibility(View.INVISIBLE);

        topAdapter = new GroupAdapter(this);
        topList = (HListView) findViewById(R.id.change_body_top_list);
        topList.setOnItemClickListener(topItemClickListener);// 上方的item的监听器
        // Five times the platform friction makes flings stop sooner; the bottom list uses the same
        // value.
        topList.setFriction(ViewConfiguration.getScrollFriction() * 5);

        bottomAdapter = new BodyAdapter(this);
        bottomList = (HListView) findViewById(R.id.change_body_bottom_list);
        bottomList.setOnScrollListener(bottomScrollListener);// 下方的item的监听器
        bottomList.setOnItemClickListener(bottomItemClickListener);
        bottomList.setFriction(ViewConfiguration.getScrollFriction() * 5);
        bottomList.setBackgroundResource(R.drawable.frame_comic_music_phase_bg);
        resultPlaceholder = findViewById(R.id.list_placeholder);
        resultPlaceholder.setVisibility(View.INVISIBLE);

        titleText = (TextView) findViewById(R.id.title_text);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(onBackListener);
    }

    @Override
    protected void onCreate(final Bundle arg0) {

        super.onCreate(arg0);
        setContentView(R.layout.frame_select);
        // Registered before the views are built, so current is set even if later setup fails.
        current = this;

        LogUtil.debug("ChangeBodyActivity", "",
                "ChangeBodyActivity....onCreate..............");

        initViews();
    }

    /**
     * Selects a position from outside the lists; the logged item is always read from the default
     * bodyList. If the target is farther from the first visible item than the number of visible
     * children, both lists jump on the UI thread; otherwise the bottom list scrolls smoothly.
     * Example: 6 children, first visible 10, target 20 gives distance 10 > 6, so it jumps.
     */
    public void selectBodyPosition(final int position) {
        MyActivityGroup.comicItemChanged = true;
        userScrolling = false;
        selectedPosition = position;

        BodyItem data = ChangeBodyData.bodyList.get(position);
        HashMap<String, String> map = new HashMap<>();
        map.put("changebody_scroll", "click");
        map.put("changebody_value", data.getItem_id());
        Util.onEvent(context,
                "event_comic_changebody", "changebody_scroll",
                map);

        // 距离过远时直接定位，否则平滑滚动
        if (Math.abs(selectedPosition - firstVisibleIndex) > bottomList.getChildCount()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bottomList.requestFocusFromTouch();
                    bottomList.setSelection(selectedPosition);

                    int groupIndex = groupIndexForPosition(selectedPosition);

                    topList.requestFocusFromTouch();
                    topList.setSelection(groupIndex);
                    selectedGroupIndex = groupIndex;
                    topAdapter.notifyDataSetChanged();
                }
            });
        } else {
            bottomList.smoothScrollToPosition(selectedPosition);
            bottomAdapter.notifyDataSetChanged();
            // When the list has not moved since the last onScroll, the group is set here directly;
            // otherwise onScroll tracks it while the list scrolls.
            if (bottomList.getFirstVisiblePosition() == firstVisibleIndex) {
                selectGroupForPosition(selectedPosition);
            }
        }
    }

    /**
     * Animates the current instance's container in, then after the animation's duration clears the
     * animation and leaves the container visible.
     */
    public void showContainer(final RequestData requestData) {
        current.animatedContainer.startAnimation(AnimationUtil
                .getInstance().showAnimation);
        CrashApplication.taskManager.postDelayed(new Runnable() {
            @Override
            public void run() {
                current.animatedContainer.clearAnimation();
                current.animatedContainer.setVisibility(View.VISIBLE);
            }
        }, AnimationUtil
                .getInstance().showAnimation.getDuration());

    }

    /**
     * Builds the lists on the first call, when no adapter is attached yet, or whenever forced;
     * otherwise leaves them unchanged.
     */
    public void refreshData(final boolean isForce) {
        if (bottomList.getAdapter() == null) {
            refreshLists();
        } else if (isForce) {
            refreshLists();
        }
    }

    public void scrollBottomListToStart() {
        bottomList.smoothScrollToPositionFromLeft(0, 0);
    }

    /**
     * Returns true only when a visible container was found and the hide animation started; the
     * container becomes invisible once the animation's duration has passed.
     */
    @Override
    public boolean hideContainer(final RequestData requestData) {

        boolean flag = false;
        if (animatedContainer != null
                && animatedContainer.getVisibility() == View.VISIBLE) {
            flag = true;
            animatedContainer
                    .startAnimation(AnimationUtil
                            .getInstance().hideAnimation);
            CrashApplication.taskManager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animatedContainer.clearAnimation();
                    animatedContainer.setVisibility(View.INVISIBLE);
                }
            }, AnimationUtil
                    .getInstance().hideAnimation.getDuration());
        }
        return flag;
    }

    @Override
    public int getContentHeight() {
        // Sum of both list heights, which is zero before layout.
        return topList.getHeight() + bottomList.getHeight();
    }

    @Override
    public void hideContainerImmediately() {
        if (animatedContainer != null) {
            animatedContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debug("ChangeBodyActivity", "",
                "ChangeBodyActivity....onDestroy..............");
    }

}
