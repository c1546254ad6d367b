/*
 * Shows share platforms in a five-column, centered grid backed by BigIconShareListViewAdapter.
 * setupAdapter picks the platforms and drops the wallpaper entry when the device has no matching
 * lock screen activity for attaching images. It then creates and attaches the adapter with the
 * caller's fit and grayscale flags, and refresh redraws it afterwards.
 */
package com.raltanor.headportrait.share.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;

import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.db.CommunityContentShareTable;
import com.raltanor.utils.Util;

import java.io.File;
import java.util.List;

public class HShareEcommerceListView extends GridView {

    private final int columnCount = 5;

    private BigIconShareListViewAdapter adapter;

    public HShareEcommerceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public void setupAdapter(SharePlatforms[] platforms, boolean fitToGrid, boolean grayscale, CommunityContentShareTable.shareTYPE shareType, BigIconShareListViewAdapter.OnPlatClickListener listener) {
        // A null list falls back to five default platforms, matching the five columns.
        if (platforms == null) {
            platforms = new SharePlatforms[]{SharePlatforms.WEIXIN_TIMELINE, SharePlatforms.WEIXIN_FRIENDS, SharePlatforms.SINA, SharePlatforms.QQ, SharePlatforms.MORE};
        }
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.putExtra("mimeType", "image/*");
        intent.setDataAndType(Uri.fromFile(new File("")), "image/*");
        // Asks the package manager for activities that accept attaching image data, then keeps the
        // last one whose class name is one of the two gallery lock screen activities.
        List<ResolveInfo> resInfo = getContext().getPackageManager().queryIntentActivities(intent, 0);
        ResolveInfo selectImageFromGallery = null;
        for (ResolveInfo info : resInfo) {
            {
                if (info.activityInfo.name.toString().equals("com.android.gallery3d.app.LockScreen") || info.activityInfo.name.toString().equals("com.sec.android.gallery3d.app.LockScreen")) {
                    selectImageFromGallery = info;
                }
            }
        }
        // Without a lock screen wallpaper handler, drop the wallpaper option
        if (selectImageFromGallery == null) {
            // Shrinks the array by one slot when the wallpaper entry is present and copies every
            // other entry in order; e.g. five entries with the wallpaper third become a four-entry
            // array without it.
            int originLen = platforms.length;
            int newLen = 0;
            boolean hasChange_wallper = false;
            for (SharePlatforms platform : platforms) {
                if (platform == SharePlatforms.CHANGE_WALLPAGER_SCREEN) {
                    hasChange_wallper = true;
                }
            }
            if (hasChange_wallper) {
                newLen = originLen - 1;
            } else {
                newLen = originLen;
            }
            SharePlatforms[] newPlatforms = new SharePlatforms[newLen];
            int nowIndex = 0;
            for (int i = 0; i < originLen; i++) {
                SharePlatforms platform = platforms[i];
                if (platform == SharePlatforms.CHANGE_WALLPAGER_SCREEN) {
                } else {
                    newPlatforms[nowIndex] = platform;
                    nowIndex++;
                }
            }
            platforms = newPlatforms;
        }
        adapter = new BigIconShareListViewAdapter(getContext(), platforms, shareType, listener);
        // Flags are set before setAdapter so the first getView already sees them.
        adapter.setFitToGrid(fitToGrid);
        adapter.setGrayscale(grayscale);
        setAdapter(adapter);

    }
    /**
     * Valid only after setupAdapter has created the adapter; until then adapter is null.
     */
    public void refresh(){
        adapter.notifyDataSetChanged();
    }

    private void setupView() {
        setGravity(Gravity.CENTER);

        setGridColumnNums(columnCount);

        // Converts 14 dp horizontal and 6 dp vertical padding to pixels for the current display.
        setPadding(Util.dip2px(getContext(), 14),
                Util.dip2px(getContext(), 6),
                Util.dip2px(getContext(), 14),
                Util.dip2px(getContext(), 6));


    }

    public void setGridColumnNums(int columnNums) {
        setNumColumns(columnNums);
    }

}
