/*
 * Shows a list of Imagelist pictures in a swipeable pager, starting at a given index, with a row
 * of indicator dots below. onCreate builds a CommunityCustomViewPager in code, gives it a
 * CommunityDetialZoomViewPagerAdapter that holds this dialog, and adds the pager to
 * community_detail_con. One shared LongPressRunnable can be cancelled when the pager is tapped,
 * dragged or settling, or when the dialog closes. AskForShow offers to save a picture. dismiss()
 * stops the animation and loading tasks of every attached page.
 */
package com.raltanor.headportrait.community.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.adapter.CommunityDetialZoomViewPagerAdapter;
import com.raltanor.headportrait.community.adapter.CommunityDetialZoomViewPagerAdapter.DetailViewHolder;
import com.raltanor.headportrait.community.customview.CommunityCustomDetialZoomImageView;
import com.raltanor.headportrait.community.customview.CommunityCustomViewPager;
import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class CommunityShowListPicDialog extends AlertDialog {

    private CommunityDetialZoomViewPagerAdapter pagerAdapter;
    public CommunityCustomViewPager viewPager;

    /**
     * Holds the indicator dots, one per picture, filled by initPoint. It stays empty when there is
     * one picture or none, so the dot update in onPageSelected then does nothing.
     */
    private List<ImageView> imageViews;
    private int currentIndex;
    private List<Imagelist> list;

    private Activity mContext;

    private LinearLayout ll_point;
	private RelativeLayout community_detail_con;


    /**
     * The list is stored by reference and only handed to the adapter in onCreate; no views are
     * built before the dialog is created.
     */
    public CommunityShowListPicDialog(Activity mContext, int theme, List<Imagelist> list, int currentIndex) {
        super(mContext, theme);
        this.mContext = mContext;
        this.currentIndex = currentIndex;
        this.list = list;
        imageViews = new ArrayList<ImageView>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_comment_adjust_detial_dialog);
	    community_detail_con = (RelativeLayout) findViewById(R.id.community_detail_con);
	    ll_point = (LinearLayout) findViewById(R.id.ll_point);
	    // The pager is created here rather than inflated from the layout. It is added to
	    // community_detail_con only after its listeners and adapter are set.
	    viewPager = new CommunityCustomViewPager(mContext);
        pagerAdapter = new CommunityDetialZoomViewPagerAdapter(mContext,
                CommunityShowListPicDialog.this);

        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap closes the dialog. A long press still waiting to fire is removed first, so
                // it cannot run after the close.
                if (CommunityShowListPicDialog.this.isShowing()) {
                    if (longPressRunnable != null) {
                        viewPager.removeCallbacks(longPressRunnable);
                    }
                    dismiss();
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                int index = viewPager.getCurrentItem();
                // getChildAt indexes the pager's attached child views, not pages, so every
                // attached page is reset. Children without a holder tag are skipped.
                for (int c = 0; c < viewPager.getChildCount(); c++) {
                    View child = viewPager.getChildAt(c);
                    if (child != null) {
                        DetailViewHolder holder = (DetailViewHolder) child.getTag(R.id.tag_community_detail_zoom_layout);
                        if (holder != null) {
                            holder.community_comment_adjust_imageview.resetView();
                        }
                    }
                }
                // Moves the focused dot. For example, with 3 pictures and page 2 selected, dots 0
                // and 1 get indicator and dot 2 gets indicator_focused.
                for (int j = 0; j < imageViews.size(); j++) {
                    ImageView view = imageViews.get(j);
                    if (j == index)
                        view.setBackgroundResource(R.drawable.indicator_focused);
                    else {
                        view.setBackgroundResource(R.drawable.indicator);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Once the user drags or the pager settles, any pending long press is dropped, so
                // a swipe that began as a press does not fire the long-click callback.
                switch (i) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        viewPager.removeCallbacks(longPressRunnable);
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        viewPager.removeCallbacks(longPressRunnable);
                        break;
                    default:
                        break;
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
	    community_detail_con.addView(viewPager);

        pagerAdapter.setData(list);
        pagerAdapter.notifyDataSetChanged();

        // Applied after setData and notifyDataSetChanged, so the pager already has the pages it is
        // asked to move to.
        viewPager.setCurrentItem(currentIndex);

        // The dot row is always made visible, but it is only filled when there are at least two
        // pictures; with one picture it stays empty.
        ll_point.setVisibility(View.VISIBLE);
        if (list.size() > 1)
            initPoint(mContext, imageViews, ll_point, list.size(), currentIndex);
    }

    /**
     * Rebuilds the dot row from scratch, clearing both the list and the layout so repeated calls
     * do not leave duplicate dots. imgIds is the picture count, and the dot at currentIndex gets
     * the focused drawable. For example, imgIds 3 with currentIndex 0 gives one focused dot
     * followed by two plain ones. The margins are 10 pixels on each side, since LayoutParams
     * margins are in pixels.
     */
    private static void initPoint(Context cxt, List<ImageView> imageViews, LinearLayout iv, int imgIds, int currentIndex) {
        imageViews.clear();
        iv.removeAllViews();
        for (int i = 0; i < imgIds; i++) {
            ImageView imageView = new ImageView(cxt);
            if (i != currentIndex) {
                imageView.setBackgroundResource(R.drawable.indicator);
            } else {
                imageView.setBackgroundResource(R.drawable.indicator_focused);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 10;
            params.rightMargin = 10;
            iv.addView(imageView, params);
            imageViews.add(imageView);
        }
    }

    /**
     * Fires the long-click callback of its target zoom view. setTarget must be called before the
     * runnable is posted; with no target, run does nothing. Because one instance is shared, the
     * target is whichever view was set last.
     */
    public class LongPressRunnable implements Runnable{

        private CommunityCustomDetialZoomImageView targetView;

        @Override
        public void run() {
            if (targetView != null){
                targetView.customListener.onCustomLongClick();
            }
        }

        public void setTarget(CommunityCustomDetialZoomImageView targetView){
            this.targetView = targetView;
        }
    }

    public LongPressRunnable longPressRunnable = new LongPressRunnable();

    /**
     * Opens a one-item menu whose only entry saves the file at filepath; which is not checked
     * because there is a single item. The copy is named Export_ plus a timestamp plus extName, for
     * example Export_<timestamp>.png for png. It is saved under MomieWorld, and both the file and
     * Util.saveFolderPath are scanned for the media store. Any exception in these steps shows the
     * save-failed notice instead of the saved one.
     */
    public void AskForShow(final String filepath,final String extName) {

        MaterialDialogUtils.createBuilder(mContext)
                .setItems(new CharSequence[]{
                        mContext.getResources().getString(R.string.community_save_image),}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
							/* 图片名 */
                            String ext = extName;
                            String fileName = Util.getFileNameTimestamp();
                            fileName = "Export_" + fileName + "." + ext;
                            String returnPath = Util.saveToFolder(
                                    filepath,
                                    "MomieWorld", fileName);
                            Util.scanFileForMedia(returnPath,
                                    CrashApplicationLike.getAppContext());
                            Util.scanDirectoryForMedia(Util.saveFolderPath,
                                    CrashApplicationLike.getAppContext());
                            UIUtil.GetInstance()
                                    .showNotificationDialog(
                                            mContext,
                                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                            mContext.getResources()
                                                    .getString(
                                                            R.string.profile_messagecenter_pm_image_saved),
                                            null);
                        } catch (Exception e) {
                            UIUtil.GetInstance()
                                    .showNotificationDialog(
                                            mContext,
                                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                            mContext.getResources()
                                                    .getString(
                                                            R.string.community_savepicture_fail),
                                            null);
                        }
                    }
                }).show();

    }


    @Override
    public void dismiss() {
        // The pending long press is removed before the window closes. The loop after
        // super.dismiss() then cancels each attached page's animTask and loader and clears them
        // from its holder. Only children still attached to the pager are visited.
        if (longPressRunnable != null){
            viewPager.removeCallbacks(longPressRunnable);
        }
        super.dismiss();
        if (viewPager != null){
            int childCount = viewPager.getChildCount();
            for(int i = 0; i < childCount; i++){
                View v = viewPager.getChildAt(i);
                DetailViewHolder holder = (DetailViewHolder) v.getTag(R.id.tag_community_detail_zoom_layout);
                if (holder != null){
                    if (holder.animTask != null){
                        holder.animTask.cancel();
                        holder.animTask = null;
                    }
                    if (holder.loader != null){
                        holder.loader.cancel(true);
                        holder.loader = null;
                    }
                }
            }
        }
    }
}
