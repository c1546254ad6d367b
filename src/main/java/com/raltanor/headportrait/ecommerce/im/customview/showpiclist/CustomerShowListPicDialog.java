/*
 * Shows a list of images in a dialog, paging from a given start position, with a row of dot
 * indicators when there is more than one. onCreate builds the pager in code and hands the adapter
 * this dialog so pages can dismiss it or request a save. A page-change listener keeps the dots in
 * step with the selected page. One shared long-press runnable triggers a page's custom action. It
 * is removed from the pager's queue on tap, drag, settle and dismiss. Dismissing also cancels the
 * GIF animation and download tasks held by the pages currently loaded.
 */
package com.raltanor.headportrait.ecommerce.im.customview.showpiclist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Dialog showing a list of pictures in a zoomable pager. */
public class CustomerShowListPicDialog extends AlertDialog {
    private Activity activity;
    private int position;
    public CustomerCustomViewPager viewPager;
    private RelativeLayout detailLayout;
    private LinearLayout pointLayout;
    private CustomerDetialZoomViewPagerAdapter adapter;
    private List<ImageView> indicators;
    private List<ImageListBean> imageList;
    /**
     * Single runnable reused for every long press; the image view it acts on is swapped in with
     * setImageView, and the pager's message queue is where it is cancelled.
     */
    public LongPressRunnable longPressRunnable = new LongPressRunnable();

    public class LongPressRunnable implements Runnable {

        private CustomerCustomDetialZoomImageView imageView;

        @Override
        public void run() {
            // Does nothing until an image view with a listener is set; for pages built by the
            // adapter, that listener is the save action.
            if (imageView != null) {
                if (imageView.listener != null) {
                    imageView.listener.onCustomAction();
                }
            }
        }

        public void setImageView(CustomerCustomDetialZoomImageView imageView) {
            this.imageView = imageView;
        }
    }

    public CustomerShowListPicDialog(Activity activity, int themeResId, List<ImageListBean> imageList, int position) {
        super(activity, themeResId);
        this.activity = activity;
        this.position = position;
        this.imageList = imageList;
        indicators = new ArrayList<ImageView>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_comment_adjust_detial_dialog);
        detailLayout = (RelativeLayout) findViewById(R.id.community_detail_con);
        pointLayout = (LinearLayout) findViewById(R.id.ll_point);
        // The pager is created in code and added to the detail container only after its listeners
        // and adapter are set.
        viewPager = new CustomerCustomViewPager(activity);
        adapter = new CustomerDetialZoomViewPagerAdapter(activity, this);

        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap cancels any pending long press first, so the save menu cannot pop up after
                // the dialog has closed.
                if (isShowing()) {
                    if (longPressRunnable != null) {
                        viewPager.removeCallbacks(longPressRunnable);
                    }
                    dismiss();
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected index is read back from the pager rather than taken from the
                // callback argument; it drives the dot highlighting below.
                int index = viewPager.getCurrentItem();
                // getChildAt indexes the pager's loaded child views, not adapter positions, so
                // every loaded page is reset to fit.
                for (int c = 0; c < viewPager.getChildCount(); c++) {
                    View itemView = viewPager.getChildAt(c);
                    if (itemView != null) {
                        CustomerDetialZoomViewPagerAdapter.DetailViewHolder holder = (CustomerDetialZoomViewPagerAdapter.DetailViewHolder) itemView.getTag(R.id.tag_community_detail_zoom_layout);
                        if (holder != null) {
                            holder.imageView.resetToFit();
                        }
                    }
                }
                // Exactly one dot is focused: with four images and index 2, dots 0, 1 and 3 get
                // the plain drawable and dot 2 the focused one.
                for (int i = 0; i < indicators.size(); i++) {
                    ImageView imageView = indicators.get(i);
                    if (i == index) {
                        imageView.setBackgroundResource(R.drawable.indicator_focused);
                    } else {
                        imageView.setBackgroundResource(R.drawable.indicator);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 1 and 2 are ViewPager's dragging and settling states; idle (0) falls to default
                // and leaves any posted long press in place.
                switch (state) {
                    case 1:
                        /**拖动开始，先取消长按事件**/
                        viewPager.removeCallbacks(longPressRunnable);
                        break;
                    case 2:
                        viewPager.removeCallbacks(longPressRunnable);
                        break;
                    default:
                        break;
                }
            }
        });
        // The adapter is attached before it gets the list, so notifyDataSetChanged is what makes
        // the pages appear; setCurrentItem runs afterwards so the start page exists.
        viewPager.setAdapter(adapter);
        detailLayout.addView(viewPager);

        adapter.setImageList(imageList);
        adapter.notifyDataSetChanged();

        viewPager.setCurrentItem(position);
        // INVISIBLE rather than GONE keeps the row's space; dots are built and shown only when
        // there are at least two images.
        pointLayout.setVisibility(View.INVISIBLE);
        if (imageList.size() > 1) {
            addIndicators(activity, indicators, pointLayout, imageList.size(), position);
            pointLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears both the list and the layout first, so a repeat call rebuilds instead of appending;
     * list index i matches dot i, which onPageSelected relies on. Margins are 10 pixels on each
     * side.
     */
    private static void addIndicators(Context context, List<ImageView> indicators, LinearLayout indicatorLayout, int size, int position) {
        indicators.clear();
        indicatorLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            if (i != position) {
                imageView.setBackgroundResource(R.drawable.indicator);
            } else {
                imageView.setBackgroundResource(R.drawable.indicator_focused);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 10;
            params.rightMargin = 10;
            indicatorLayout.addView(imageView, params);
            indicators.add(imageView);
        }
    }

    /**
     * 保存图片
     *
     * @param imagePath path of the cached image
     * @param type      file extension of the saved image
     */
    public void saveImage(final String imagePath, final String type) {
        // Offers a one-item menu; the copy happens only when that item is picked.
        MaterialDialogUtils.createBuilder(activity).setItems(
                new CharSequence[]{
                        activity.getResources().getString(R.string.community_save_image),
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MCEventManager.inst.EventLog(EventTypes.IM_Pic_Btn_Save);
                        try {
                            // Example: type png gives Export_ plus the timestamp plus .png, copied
                            // from the cached path into the MomieWorld folder.
                            String fileName = "Export_" + Util.getFileNameTimestamp() + "." + type;
                            String file = Util.saveToFolder(imagePath, "MomieWorld", fileName);
                            // Both the new file and the save folder are scanned so the image shows
                            // up in media listings.
                            Util.scanFileForMedia(file, CrashApplicationLike.getAppContext());
                            Util.scanDirectoryForMedia(Util.saveFolderPath, CrashApplicationLike.getAppContext());
                            new SystemBlackToast(getContext(), getContext().getString(R.string.profile_messagecenter_pm_image_saved));
                        } catch (Exception e) {
                            UIUtil.GetInstance().showNotificationDialog(
                                    activity,
                                    CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                    activity.getResources().getString(R.string.community_savepicture_fail),
                                    null
                            );
                        }

                    }
                }
        ).show();
    }

    @Override
    public void dismiss() {
        // The pending long press is removed before closing, so its save action cannot run on a
        // dismissed dialog.
        if (longPressRunnable != null) {
            viewPager.removeCallbacks(longPressRunnable);
        }
        super.dismiss();
        if (viewPager != null) {
            // Only pages the pager currently holds as children are visited; each one's GIF task
            // and downloader are cancelled and cleared so they stop after the dialog is gone.
            int count = viewPager.getChildCount();
            for (int i = 0; i < count; i++) {
                View itemView = viewPager.getChildAt(i);
                CustomerDetialZoomViewPagerAdapter.DetailViewHolder holder = (CustomerDetialZoomViewPagerAdapter.DetailViewHolder) itemView.getTag(R.id.tag_community_detail_zoom_layout);
                if (holder != null) {
                    if (holder.gifPlayTask != null) {
                        holder.gifPlayTask.cancel();
                        holder.gifPlayTask = null;
                    }
                    if (holder.downLoader != null) {
                        holder.downLoader.cancel(true);
                        holder.downLoader = null;
                    }
                }
            }
        }
    }
}
