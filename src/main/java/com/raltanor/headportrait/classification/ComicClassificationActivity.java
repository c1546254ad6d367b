/*
 * Lets the user move comic classifications between a draggable grid of subscribed ones and a
 * second grid of the rest, then writes the result back to shared static state. onCreate takes the
 * pinned entries out of ComicClassification.classifications, keeps a copy of what remains, and
 * hands the lists to the two adapters. A click in either grid snapshots the tapped cell as a
 * bitmap, inserts its bean into the other adapter, and flies the snapshot there with
 * animateItemMove. The new selection state is recorded on a background thread, and the source
 * adapter drops its item when the animation ends. finish puts the pinned entries back at the
 * front, flags MyActivityGroup for a refresh, and saves the selection order off the UI thread.
 */
package com.raltanor.headportrait.classification;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.classification.adapter.DragAdapter;
import com.raltanor.headportrait.classification.adapter.OtherAdapter;
import com.raltanor.headportrait.classification.util.ClUtil;
import com.raltanor.headportrait.classification.util.ClassificationDataTool;
import com.raltanor.headportrait.classification.view.DragGrid;
import com.raltanor.headportrait.classification.view.OtherGridView;
import com.raltanor.headportrait.comic.ClassificationBean;
import com.raltanor.headportrait.comic.ComicClassification;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.search.db.ComicThemeBean;
import com.raltanor.headportrait.search.service.GetComicPackageService;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.ArrayList;
import java.util.HashMap;

public class ComicClassificationActivity extends BaseActivity {

    /**
     * Entries whose theme id equals ClassificationDataTool.dataVersion or -2; they stay out of the
     * drag grid while this screen is open and are restored to the front of the shared list in
     * finish.
     */
    ArrayList<ClassificationBean> pinnedClassifications = new ArrayList<>();
    private DragGrid dragGrid;
    private OtherGridView otherGridView;
    DragAdapter dragAdapter;
    OtherAdapter otherAdapter;
    /**
     * Copy of the shared list as it stood after the pinned entries were removed, taken before any
     * clicks change it; finish compares it against the shared list.
     */
    private ArrayList<ClassificationBean> userClassifications;
    /**
     * True from a move animation's start until its end; item clicks are ignored while it is set.
     */
    boolean animating = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comic_classification_activity_layout);
        BaseActivityUtils.initShadow(findViewById(R.id.shadow_view), 2);
        View v = findViewById(R.id.cl_empty_view);
        int width = ScreenConstants.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // The empty placeholder is a quarter of the screen width tall, e.g. a 1080 px wide screen
        // gives 270 px; the same LayoutParams object is then given to the other grid's empty view,
        // so both placeholders share that height.
        layoutParams.height = width / 4;
        v.setLayoutParams(layoutParams);
        dragGrid = (DragGrid) findViewById(R.id.userGridView);
        dragGrid.setEmptyView(v);
        findViewById(R.id.cl_empty_view_other).setLayoutParams(layoutParams);
        otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
        otherGridView.setEmptyView(findViewById(R.id.cl_empty_view_other));

        findViewById(R.id.classification_back).setOnClickListener(new View.OnClickListener() {
            // Per-listener latch, so repeated taps on back log the confirm events and call finish
            // only once.
            private boolean clicked = false;
            @Override
            public void onClick(View v) {
                if (clicked) {
                    return;
                }
                clicked = true;
                MCEventManager.inst.EventLog(EventTypes.ComicChannel_Btn_Confirm);
                FBEvent.logFBEvent(FBEventTypes.Categories_Confirm);
                finish();
            }
        });

        // Pinned entries are collected first and removed in one call afterwards, because removing
        // from the list while iterating it with for-each would throw
        // ConcurrentModificationException.
        for (ClassificationBean bean : ComicClassification.classifications) {
            if (bean.getComicTheme().getId() == ClassificationDataTool.dataVersion ||
                    bean.getComicTheme().getId() == -2) {
                pinnedClassifications.add(bean);
            }
        }
        ComicClassification.classifications.removeAll(pinnedClassifications);
        userClassifications = new ArrayList<>();
        userClassifications.addAll(ComicClassification.classifications);
        dragAdapter = new DragAdapter(this);
        // The drag adapter receives the shared static list itself, while the other grid is fed
        // ComicClassification.selectedClassifications.
        dragAdapter.setItems(ComicClassification.classifications);
        // Both grids share one listener, which tells them apart by the parent view id.
        dragGrid.setOnItemClickListener(itemClickListener);
        otherAdapter = new OtherAdapter(this);
        otherAdapter.setItems(ComicClassification.selectedClassifications);
        otherGridView.setOnItemClickListener(itemClickListener);
        bindAdapters();
    }

    @Override
    public void finish() {
        // The change flag is only written when MyActivityGroup.instance exists.
        if (MyActivityGroup.instance != null) {
            MyActivityGroup.classificationChanged = ClUtil.isChanged(userClassifications, ComicClassification.classifications);
            MyActivityGroup.classificationChanged = true;
        }
        // Pinned entries are walked backwards and each is inserted at index 0, so their original
        // order is kept: pinned [A, B] puts B first, then A in front of it, ending as [A, B, ...].
        // Entries already in the list are not added twice.
        if (pinnedClassifications != null && pinnedClassifications.size() > 0) {
            for (int i = pinnedClassifications.size() - 1; i >=0; i--) {
                ClassificationBean t = pinnedClassifications.get(i);
                if (!ComicClassification.classifications.contains(t)) {
                    ComicClassification.classifications.add(0, t);
                }
            }
        }

        // comicSource is reset to DEFAULT whether or not MyActivityGroup.instance exists.
        MyActivityGroup.comicSource = MyActivityGroup.TypeComicSource.DEFAULT;
        if (MyActivityGroup.instance != null) {
            MyActivityGroup.needRefreshComic = true;
        }
        super.finish();
        // Applied right after super.finish, so the exit uses the down slide animation instead of
        // the default transition.
        this.overridePendingTransition(0, R.anim.down_anim_only);

        // The selection order is saved on a new thread after the activity has finished; any
        // exception is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ComicClassification.getInstance().updateSelectionOrder();
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    private void bindAdapters() {
        // Without a network, a no-network notice is shown and the adapters are bound through
        // runOnUiThread; with a network they are bound directly, so both grids get their adapters
        // either way.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            bindAdaptersOnUiThread();
            return;
        }
        dragGrid.setAdapter(dragAdapter);
        otherGridView.setAdapter(otherAdapter);

    }

    private void bindAdaptersOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dragGrid.setAdapter(dragAdapter);
                otherGridView.setAdapter(otherAdapter);
            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, long rowid) {
            // Clicks are dropped while a move animation is running.
            if (animating) {
                return;
            }
            switch (parent.getId()) {
                case R.id.otherGridView:
                    final ClassificationBean classificationBeanO = ((OtherAdapter) parent.getAdapter()).getBean(position);
                    ComicThemeBean theme = classificationBeanO.getComicTheme();
                    //如果是最新数据则点击时消失掉new的图标
                    if (theme.getFlag()== 1) {
                        // The seen state is stored through DataManager so the badge stays gone
                        // beyond this screen, and clearing the flag keeps later clicks from
                        // repeating this step.
                        saveTipsInfo(theme.getId(),true);
                        view.findViewById(R.id.cl_subsribe_new_tip).setVisibility(View.GONE);
                        theme.setFlag(0);
                    }
                    // The bitmap copy of the tapped cell becomes the flying overlay; its start
                    // point is read in window coordinates.
                    final ImageView moveImageView = createViewSnapshot(view);
                    if (moveImageView != null) {
                        final int[] startLocation = new int[2];
                        view.getLocationInWindow(startLocation);

                        MCEventManager.inst.EventLog(EventTypes.ComicChannel_Btn_ClassTitle, classificationBeanO.getComicTheme().getName(), true);
                        FBEvent.logFBEvent(FBEventTypes.Categories_Subscribe, String.valueOf(classificationBeanO.getComicTheme().getId()));

                        // Dragging in the user grid stays off until this move's animation ends,
                        // where it is switched back on.
                        dragAdapter.setDragEnabled(false);
                        // The bean joins the drag adapter right away; the other adapter only drops
                        // its item when the animation ends.
                        dragAdapter.addItem(classificationBeanO);

                        final HashMap data = new HashMap();
                        data.put("classification_click_theme", "click");
                        data.put("classification_value", classificationBeanO.getComicTheme().getId() + "");
                        Util.logEvent(ComicClassificationActivity.this, "event_classification", "classification_click_theme", data);

                        // Posting defers the measuring until the message queue reaches it, after
                        // this click handler has returned. If dragGrid has no children, getChildAt
                        // returns null, the exception is caught and printed, and neither the
                        // animation nor the background update runs.
                        moveImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];
                                    // firstPos is the adapter position of dragGrid's first visible
                                    // child; it is stored both as the theme's time and as its
                                    // status in ClassificationDataTool.
                                    final int firstPos = dragGrid.getFirstVisiblePosition();
                                    dragGrid.getChildAt(0).getLocationInWindow(endLocation);

                                    animateItemMove(moveImageView, startLocation, endLocation, classificationBeanO, otherGridView);
                                    // The clicked position is passed to the other adapter's
                                    // setHidePosition only after the animation has been started.
                                    otherAdapter.setHidePosition(position);

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            classificationBeanO.getComicTheme().getSelectState().setSelectedState(true);
                                            classificationBeanO.getComicTheme().setTime((long) firstPos);
                                            ClassificationDataTool.getInstance().putStatus((int) classificationBeanO.getComicTheme().getId(), firstPos);
                                        }
                                    }).start();
                                }catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                    break;

                case R.id.userGridView:
                    // The unsubscribe path: the bean leaves the user grid and is placed among the
                    // selected entries in GetComicPackageService.themes order.
                    final ClassificationBean classificationBeanN = ((DragAdapter) parent.getAdapter()).getBean(position);
                    MCEventManager.inst.EventLog(EventTypes.ComicChannel_Btn_ClassTitle, classificationBeanN.getComicTheme().getName(), true);
                    FBEvent.logFBEvent(FBEventTypes.Categories_Unsubscribe, String.valueOf(classificationBeanN.getComicTheme().getId()));
                    ComicThemeBean comicThemeBean=classificationBeanN.getComicTheme();
                    //如果是最新数据则点击时消失掉new的图标
                    if (comicThemeBean.getFlag()==1) {
                        saveTipsInfo(comicThemeBean.getId(),true);
                        view.findViewById(R.id.cl_subsribe_new_tip).setVisibility(View.GONE);
                        comicThemeBean.setFlag(0);
                    }
                    final ImageView animationImageView = createViewSnapshot(view);
                    if (animationImageView != null) {
                        final int[] startLocation = new int[2];
                        view.getLocationInWindow(startLocation);

                        // The other grid ignores taps until this move's animation ends.
                        otherAdapter.setEnabled(false);
                        // target position: number of selected items that come before this theme
                        int toPos = 0;
                        // needLight is true when theme -2 is selected; the first selected entry is
                        // then skipped in the count below, and one slot is added back afterwards.
                        boolean needLight = ComicClassification.getInstance().isSelected(-2);
                        // indexOf gives -1 when the theme is absent, in which case the first
                        // counted entry already stops the loop and toPos stays 0.
                        int index = GetComicPackageService.themes.indexOf(classificationBeanN.getComicTheme());
                        // Example: needLight is true, the selected entries are [theme -2, A at
                        // themes index 1, B at index 5], and the clicked theme is at index 3.
                        // Entry 0 is skipped, A counts (1 <= 3) giving 1, and B stops the loop (5
                        // > 3). The needLight step then makes toPos 2, so the theme lands between
                        // A and B. An equal index also counts.
                        for (int j = 0; j < ComicClassification.selectedClassifications.size(); j++) {
                            if (!(j == 0 && needLight)) {
                                ClassificationBean bean = ComicClassification.selectedClassifications.get(j);
                                int index2 = GetComicPackageService.themes.indexOf(bean.getComicTheme());
                                if (index2 > index) {
                                    break;
                                }
                                toPos++;
                            }
                        }

                        // Theme -2 always goes to the front; any other theme is shifted past the
                        // skipped first slot when needLight is set.
                        if (classificationBeanN.getComicTheme().getId() == -2) {
                            toPos = 0;
                        } else if (needLight) {
                            toPos++;
                        }

                        otherAdapter.insertItem(classificationBeanN, toPos);
                        final int finalToPos = toPos;
                        animationImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];
                                    // getChildAt takes an index among the visible children, so the
                                    // adapter position is offset by getFirstVisiblePosition. If
                                    // the target is scrolled out of view, the child is null and
                                    // the caught exception skips the animation and the background
                                    // update.
                                    otherGridView.getChildAt(finalToPos - otherGridView.getFirstVisiblePosition()).getLocationInWindow(endLocation);
                                    dragAdapter.setHidePosition(position);
                                    animateItemMove(animationImageView, startLocation, endLocation, classificationBeanN, dragGrid);

                                    // State writes happen off the UI thread; for theme -2 a
                                    // preference flag is also set to true.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            classificationBeanN.getComicTheme().getSelectState().setSelectedState(false);
                                            ClassificationDataTool.getInstance().removeStatus((int) classificationBeanN.getComicTheme().getId());

                                            if (classificationBeanN.getComicTheme().getId() == -2) {
                                                SharedPreferencesManager.getInstance().putBoolean("USER_TRANSLATE_3.2", true);
                                            }
                                        }
                                    }).start();
                                }catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                    break;
            }
        }
    };

    /**
     * Slides a bitmap copy from startLocation to endLocation over 200 ms inside the drag layout.
     * startLocation and endLocation are changed in place: their y loses the layout's top and the
     * status bar height, e.g. 600 - 100 - 60 = 440.
     */
    private void animateItemMove(final View moveView, int[] startLocation, int[] endLocation, final ClassificationBean classificationBean, final GridView targetGridView) {
        // initLocation is passed to addViewToGroup, which adds the view to the group and returns
        // that same view.
        final int[] initLocation = new int[2];
        final ViewGroup animationLayout = getDragLayout();
        final View mMoveView = addViewToGroup(animationLayout, moveView, initLocation);
        // Only the y values are shifted; x is used as read from the window.
        endLocation[1] -= animationLayout.getTop();
        endLocation[1] -= getStatusBarHeight();
        startLocation[1] -= animationLayout.getTop();
        startLocation[1] -= getStatusBarHeight();
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        mTranslateAnimation.setDuration(200);
        // With fillAfter false the overlay does not keep its end position, and it is removed in
        // onAnimationEnd anyway.
        mTranslateAnimation.setFillAfter(false);
        mMoveView.startAnimation(mTranslateAnimation);
        mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // From here until onAnimationEnd, item clicks are ignored.
                animating = true;
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted so the view is not taken out of its parent while it is still
                // dispatching its own animation callback; a failure is only printed.
                animationLayout.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            animationLayout.removeView(mMoveView);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }

                });
                // A DragGrid target means the item left the user grid: the other grid is
                // re-enabled and refreshed, and the drag adapter drops its item. Otherwise
                // dragging is re-enabled and the other adapter drops its item.
                if (targetGridView instanceof DragGrid) {
                    otherAdapter.setEnabled(true);
                    otherAdapter.notifyDataSetChanged();
                    dragAdapter.removeItem();
                } else {
                    dragAdapter.setDragEnabled(true);
                    dragAdapter.notifyDataSetChanged();
                    otherAdapter.removeItem();
                }

                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public int getStatusBarHeight() {
        // The result is the top of the decor view's visible display frame, i.e. how far window
        // content starts below the screen top; animateItemMove subtracts it from window y values.
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    private View addViewToGroup(ViewGroup vg, View view, int[] initLocation) {
        vg.addView(view);
        return view;
    }

    private ImageView createViewSnapshot(View v) {
        // Clearing any old cache before enabling it makes the capture reflect the cell as
        // currently drawn, and createBitmap takes its copy before the cache is disabled.
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(true);
        Bitmap bm = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        ImageView mImageView = new ImageView(ComicClassificationActivity.this);
        mImageView.setImageBitmap(bm);
        return mImageView;
    }

    private ViewGroup getDragLayout() {
        // The overlay container for every move animation; it is looked up again on each call.
        return (ViewGroup) findViewById(R.id.cl_drag_layout);
    }

    /**
     * Records a theme's new-tip state through DataManager, narrowing the long id to int.
     */
    private void saveTipsInfo(long classify_id,boolean flag){
        DataManager.Inst(this).markTipsInfo((int)classify_id,flag);
    }

}
