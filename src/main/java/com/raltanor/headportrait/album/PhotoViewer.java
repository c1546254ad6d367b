package com.raltanor.headportrait.album;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The album's full-screen viewer of one page of photos, laid over the album; swipes go through
 * the page, a tap closes it. One shows at a time: the album's back key closes it through the
 * static members. Indexes count over all photos, six to a page.
 */
public class PhotoViewer {
    public static boolean isShowing;
    private static PhotoViewer current;
    private static int currentIndex;
    private final Activity activity;
    private final ArrayList photos;
    private final int index;
    private final int page;
    private FrameLayout frame;

    public interface OnCloseListener {
        void onClosed(int currentIndex);
    }

    public PhotoViewer(Activity activity, String comeFromType, ArrayList photos, int index, int page) {
        this.activity = activity;
        this.photos = photos;
        this.index = index;
        this.page = page;
    }

    public void show(final OnCloseListener listener) {
        dismiss();
        List<View> views = new ArrayList<View>();
        for (Object o : photos) {
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageBitmap(PagerHolder.decode(((Photo) o).getImagePath()));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onClosed(currentIndex);
                }
            });
            views.add(image);
        }
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PageAdapter(views));
        pager.setCurrentItem(index - page * 6);
        currentIndex = index;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = page * 6 + position;
            }
        });
        frame = new FrameLayout(activity);
        frame.setBackgroundColor(Color.BLACK);
        frame.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(frame,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        current = this;
        isShowing = true;
    }

    public static void dismiss() {
        if (current != null && current.frame != null && current.frame.getParent() != null) {
            ((ViewGroup) current.frame.getParent()).removeView(current.frame);
        }
        current = null;
        isShowing = false;
    }

    public static int getCurrentIndex() {
        return currentIndex;
    }
}
