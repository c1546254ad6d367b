/*
 * Shows a set of picked images in a full-screen pager with a row of indicator dots, lets the user
 * delete the image on screen, and returns the remaining URI list to the caller as the activity
 * result. onCreate reads the start page, the URI list and an edit text from the intent extras.
 * When the extras or the list are missing, it uses the list held by ActivityController instead.
 * initData turns each URI into a file path, reads the file's first bytes to tag it as gif or
 * image, and passes the tagged list to the pager adapter; the page listener and initPoint keep the
 * dots in step with the pager. The back key, the back button and deleting the last image all
 * finish with RESULT_OK, carrying the URI list under "datetype" and the edit text when it is
 * non-empty.
 */
package com.raltanor.headportrait.community.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.adapter.CommunityShowPictureZoomViewPagerAdapter;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CommunityCustomViewPager;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.community.imagescan.adapter.ImageScanHlistViewAdapter;
import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.filecache.BasefileSendCache;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.gif.GifAnimUtil;

import java.util.ArrayList;
import java.util.List;

public class CommunityShowPicture extends BaseActivity implements View.OnClickListener {
    /**
     * Text passed in under EDIT_TEXT; it is only handed back in the result, and only when it is
     * non-null and non-empty.
     */
    private String edittextString = null;
    private LinearLayout ll_point;
    /**
     * Entry i is the tagged path of pager page i, kept in step with listUri; only URIs whose
     * header could be read get an entry.
     */
    private List<Imagelist> list = new ArrayList<>();
    /**
     * Holds the URI behind each page in list, so a page index can be mapped back to the matching
     * element of alUri.
     */
    private List<Uri> listUri = new ArrayList<>();
    /**
     * One dot per loaded page, rebuilt by initPoint.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Start page taken from ITEM_NUM; it stays 0 when there are no extras.
     */
    private int mCurrentItem = 0;

    public static final String ITEM_NUM = "ITEM_NUM";
    public static final String EDIT_TEXT = "EDIT_TEXT";


    public CommunityCustomViewPager viewPager;
    //缩放ViewPager适配器
    private CommunityShowPictureZoomViewPagerAdapter pagerAdapter;


    private RelativeLayout community_detail_con;
    //删除图标
    private ImageView mImgDelete;
    private TextView mImgBack;
    /**
     * The list handed back in the result; deletions remove from this same list object.
     */
    private ArrayList<Uri> alUri;
    /**
     * Debounce flag for onClick, set on a click and cleared one second later by
     * restoreClickableState.
     */
    protected boolean clicked=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while reading extras is only printed; alUri may then still be null, which
        // initData treats as nothing to show.
        try {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                alUri = ActivityController.GetInstance().getAppraisalInfo().getAlUri();
            }
            else {
                mCurrentItem = extras.getInt(ITEM_NUM);
                alUri = (ArrayList<Uri>) extras.getSerializable("datetype");
                // A missing or empty list under "datetype" falls back to the controller's list, as
                // missing extras do.
                if(alUri == null || alUri.isEmpty())
                {
                    alUri = ActivityController.GetInstance().getAppraisalInfo().getAlUri();
                }
                edittextString = extras.getString(CommunityShowPicture.EDIT_TEXT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The views must exist before initData uses viewPager and ll_point, and listeners are
        // attached only after the data is in place.
        setContentView(R.layout.community_show_picture_view);
        initView();
        initData();
        setClickListener();

    }


    private void setClickListener() {
        mImgDelete.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Dots are recoloured from getCurrentItem rather than from position; only the dot
                // at that index gets the focused drawable.
                int currentItem = viewPager.getCurrentItem();
                for (int i = 0; i < imageViews.size(); i++) {
                    ImageView imageView = imageViews.get(i);
                    if (i == currentItem) {
                        imageView.setBackgroundResource(R.drawable.indicator_focused);
                    } else {
                        imageView.setBackgroundResource(R.drawable.indicator);
                    }
                }
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
                switch (arg0) {
                    case 1:// 手势滑动中
                        break;
                    case 2:// 界面切换中
                        break;
                    case 0:// 滑动结束，即切换完毕或者加载完毕
                        break;
                }

            }
        });
    }

    private void initData() {
        try {
            // With no URIs the method returns before the pager is attached, so no pages or dots
            // appear.
            if (alUri == null || alUri.size() == 0 || alUri.get(mCurrentItem).equals(null) ) {
                return;
            }
            list.clear();
            listUri.clear();
            for (Uri uri : alUri) {
                Imagelist sourceimage = new Imagelist();
                // The URI is resolved to a file path, and its first ten bytes are read so the
                // format comes from the file header rather than from the name.
                String path = BasefileSendCache.getRealFilePath(this, uri);
                byte[] fileHead = Util.readFileRange(path, 0, 10);
                // A URI whose header cannot be read is skipped, so list can be shorter than alUri;
                // this is why deletion maps pages to URIs through listUri instead of indexing
                // alUri.
                if (fileHead == null) continue;
                CacheViewOperator.ImageType type = CommunityUtil.getImageType(fileHead);
                // Only GIF gets its own tag; every other detected type, unknown ones included, is
                // tagged image.
                switch (type) {
                    case GIF:
                        sourceimage.type = "gif";
                        break;
                    default:
                        sourceimage.type = "image";
                        break;
                }
                sourceimage.path = path;
                list.add(sourceimage);
                listUri.add(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The pager is created in code and added to community_detail_con here, after its adapter
        // is set; the data is then loaded and the adapter notified before jumping to the start
        // page.
        viewPager.setAdapter(pagerAdapter);
        community_detail_con.addView(viewPager);
        pagerAdapter.setData(list);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(mCurrentItem);
        ll_point.setVisibility(View.VISIBLE);
        initPoint(this, imageViews, ll_point, list.size(), mCurrentItem);
    }

    private void initView() {
        mImgDelete = (ImageView) this.findViewById(R.id.community_show_picture_deleteicon);

        mImgBack = (TextView) this.findViewById(R.id.community_show_picture_back);
        community_detail_con = (RelativeLayout) this
                .findViewById(R.id.community_detail_con);
        ll_point = (LinearLayout) findViewById(R.id.ll_point);
        // The pager is built in code rather than taken from the layout, and the adapter is given a
        // reference to it.
        viewPager = new CommunityCustomViewPager(this);
        pagerAdapter = new CommunityShowPictureZoomViewPagerAdapter(this, viewPager);
    }

    @Override
    public void onClick(View v) {
        // Any click within one second of an accepted click is dropped.
        if(clicked){
            return;
        }
        clicked=true;
        restoreClickableState(v);
        switch (v.getId()) {
            case R.id.community_show_picture_deleteicon://删除图片
                // index is read before the pager moves, so it is the page the user was looking at.
                int index = viewPager.getCurrentItem();
                // The page to show after deletion is the one before the current page, floored at
                // 0: deleting page 3 moves to 2, and deleting page 1 or 0 moves to 0.
                int _index = viewPager.getCurrentItem()-1 > 0 ? viewPager.getCurrentItem()-1 :0;
                viewPager.setCurrentItem(_index);
                if (alUri.size() ==0 || list.size() == 0) {
                    return;
                }
                // With the GIF limit on, the shared GIF count is lowered by one when the removed
                // file's header reads as GIF.
                if(ActivityController.GetInstance().isHasGifLimit())
                {
                    byte[] fileHead = ImageScanHlistViewAdapter.path2byte(list.get(index).getPath());
                    CacheViewOperator.ImageType type = CommunityUtil.getImageType(fileHead);
                    if(type == CacheViewOperator.ImageType.GIF)
                    {
                        int gifCount = ActivityController.GetInstance().getGifCount();
                        gifCount--;
                        ActivityController.GetInstance().setGifCount(gifCount);
                    }
                }
                // The URI behind the shown page is removed from alUri, and list is trimmed at the page index.
                alUri.remove(listUri.remove(index));
                list.remove(index);
                // Removing the last image closes the viewer with an empty list in the result.
                if (alUri.size() == 0) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    if(null !=edittextString &&  0 != edittextString.length()){
                        bundle.putString(EDIT_TEXT, edittextString);
                    }
                    bundle.putSerializable("datetype", alUri);
                    intent.putExtras(bundle);
                    this.setResult(RESULT_OK, intent);
                    CommunityShowPicture.this.finish();
                } else {
                    // Otherwise the adapter gets the shortened list and the dots are rebuilt with
                    // _index highlighted.
                    pagerAdapter.setData(list);
                    initPoint(this, imageViews, ll_point,list.size(),_index);
                    pagerAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.community_show_picture_back:
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                if(null !=edittextString &&  0 != edittextString.length()){
                    bundle.putString(EDIT_TEXT, edittextString);
                }
                bundle.putSerializable("datetype", alUri);
                intent.putExtras(bundle);
                this.setResult(RESULT_OK, intent);
                CommunityShowPicture.this.finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        if (null != edittextString && 0 != edittextString.length()) {
            bundle.putString(EDIT_TEXT, edittextString);
        }
        bundle.putSerializable("datetype", alUri);
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        CommunityShowPicture.this.finish();
    }

    /**
     * Rebuilds the dot row from scratch by clearing both the list and the layout, then adds count
     * dots with 10-pixel side margins and marks the one at currentItem as focused; a count of 0
     * leaves the row empty.
     */
    private static void initPoint(Context context, List<ImageView> imageViews, LinearLayout ll_point, int count, int currentItem) {
        imageViews.clear();
        ll_point.removeAllViews();
        for (int i = 0; i < count; i++) {
            //创建点ImageView
            ImageView imageView = new ImageView(context);
            if (i != currentItem) {
                imageView.setBackgroundResource(R.drawable.indicator);
            } else {
                imageView.setBackgroundResource(R.drawable.indicator_focused);
            }
            //设置界面宽高
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            ll_point.addView(imageView, layoutParams);
            imageViews.add(imageView);
        }
    }

    /**
     * Cancelled in onDestroy if it is non-null.
     */
    private GifAnimUtil.GifPlayAsyncTask animTask;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animTask != null) {
            animTask.cancel();
        }
    }



    /**
     * Clears the click flag one second after the click by posting to the clicked view's message
     * queue.
     */
    private void restoreClickableState(final View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                clicked=false;
            }
        },1000);
    }
}
