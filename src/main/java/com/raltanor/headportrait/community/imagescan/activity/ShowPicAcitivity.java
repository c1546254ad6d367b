/*
 * Pages through the picture list one full image at a time, with a checkbox for the shown image
 * that edits the selection shared through the ActivityController singleton. On start it reads the
 * path list, the selection and the start index stored by the grid screen. It sorts the pictures
 * with FileInfo.FileComparator and opens on that index. Ticking a picture checks the total limit,
 * readability, GIF size and dimensions, and the GIF count before adding its path; unticking
 * removes it and lowers the GIF count. Back writes the selection to the controller and returns
 * 100110; finish builds Uris into appraisalInfo and returns RESULT_OK.
 */
package com.raltanor.headportrait.community.imagescan.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.album.temp.CustomViewPager;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.community.imagescan.FileInfo;
import com.raltanor.headportrait.community.imagescan.adapter.ImageScanHlistViewAdapter;
import com.raltanor.headportrait.community.imagescan.adapter.ShowPicViewPagerAdapter;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.utils.GeneralCustomDialog;
import com.raltanor.headportrait.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ShowPicAcitivity extends BaseActivity {

    protected LayoutInflater mInflater;

    private ShowPicViewPagerAdapter mVpAdapter = null;
    private ViewPager mViewPager = null;
    /**
     * Paths as stored by the grid screen; used only to build fileList.
     */
    private ArrayList<String> alList = null;
    /**
     * One entry per path, sorted; pager positions and mCurrentPage index into this list.
     */
    private ArrayList<FileInfo> fileList = new ArrayList<FileInfo>();
    private ArrayList<String> mAlSelectPic = new ArrayList<String>();//已选图片

    private TextView mTVaddPicNum = null;//已添加图片数量
    private TextView mTVfinish = null;//完成

    private CheckBox mCheckBox = null; //复选框

    private TextView mTVback = null;

    /**
     * Index into fileList of the shown page; the checkbox handler reads it fresh from the pager
     * before use.
     */
    private int mCurrentPage = 0;//当前 页数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.imagescan_showpic_activity);

        ActivityController.GetInstance().Allactivity.add(ShowPicAcitivity.this);

        alList = ActivityController.GetInstance().getAllPicPath();
        mAlSelectPic = ActivityController.GetInstance().getAlreadySelect();
        int currentNum = ActivityController.GetInstance().getCurrentNum();

        mTVaddPicNum = (TextView) findViewById(R.id.selectpic_num);
        mTVfinish = (TextView) findViewById(R.id.selectpic_finish);
        mTVback = (TextView) findViewById(R.id.imagescan_back);

        mCheckBox = (CheckBox) findViewById(R.id.child_checkbox);

        mInflater = LayoutInflater.from(this);
        mViewPager = (CustomViewPager) findViewById(R.id.viewPager);

        // File.lastModified gives 0 for a path that does not exist, so such entries still appear
        // and are sorted by that value.
        for (String path : alList) {
            File file = new File(path);

            FileInfo info = new FileInfo();
            info.setName(file.getName());
            info.setPath(file.getPath());
            info.setLastModified(file.lastModified());
            fileList.add(info);
        }

        // After sorting, page order follows the comparator, so a pager position maps to fileList,
        // not to alList.
        if (fileList != null && !fileList.isEmpty()) {
            Collections.sort(fileList, new FileInfo.FileComparator());
        }

        mVpAdapter = new ShowPicViewPagerAdapter(this, mViewPager, fileList);

        mViewPager.setAdapter(mVpAdapter);
        // currentNum is used as a position in the sorted fileList, both for the pager and for the
        // tick below.
        mViewPager.setCurrentItem(currentNum);

        // Sets the tick for the start page by path; onCheckedChanged is registered later, so this
        // does not run the selection logic.
        if (mAlSelectPic.contains(fileList.get(currentNum).getPath()))
            mCheckBox.setChecked(true);
        else
            mCheckBox.setChecked(false);

        if (mAlSelectPic.contains(fileList.get(currentNum)))
            mCheckBox.setChecked(true);

        //当ViewPager翻页时
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Syncs the tick with the new page. CheckBox only notifies on a real change, and then
            // the handler finds the path already in or out of the list, so only the label and
            // finish button refresh.
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                if (mAlSelectPic.contains(fileList.get(mCurrentPage).getPath())) { //如果该图片已选，则前段打勾
                    mCheckBox.setChecked(true);
                } else {
                    mCheckBox.setChecked(false);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Same count as the grid screen: getArrayListSize() plus this selection.
        String activity_customization_choice_pic_num = String.format(getResources().getString(R.string.community_imagescan_hlistview_already_add), ActivityController.GetInstance().getArrayListSize() + mAlSelectPic.size());
        mTVaddPicNum.setText(activity_customization_choice_pic_num);

        // 100110 is neither RESULT_OK nor RESULT_CANCELED, which makes the grid screen reload the
        // selection instead of closing.
        mTVback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ActivityController.GetInstance().setAlreadySelect(mAlSelectPic);
                setResult(100110);
                finish();
            }
        });

        //这个只是给改动了有可能是已选或则是未选
        //mCurrentPage 是当前的页数，就是当前图片所在记录在fileList里面的位置
        mCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            // Handles every tick change, including ones made by code. Calls to setChecked(false)
            // inside this method re-enter it with false; the path is not in the list then, so
            // nothing is removed and only the label and finish button refresh.
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                mCurrentPage = mViewPager.getCurrentItem();

                if (arg1) {        //如果被选中
                    if (!mAlSelectPic.contains(fileList.get(mCurrentPage).getPath())) { //如果已选数量达到9张，则重置该文件为未选
                        // The limit of 9 spans getArrayListSize() and this selection, e.g. 4 from
                        // the controller plus 5 chosen here equals 9, so the next tick is undone
                        // with a dialog.
                        if ((ActivityController.GetInstance().getArrayListSize() + mAlSelectPic.size() == 9) && arg1) {
                            showDialog(getResources().getString(R.string.imagescan_imagelimit), getResources().getString(R.string.iknow));
                            mCheckBox.setChecked(false);
                            return;
                        }

                        //声明变量
                        boolean mHaveGifLimit; //第三方有没有传入gif进行限制

                        //选择的图片是否超过3m
                        byte[] data = ImageScanHlistViewAdapter.path2byte(fileList.get(mCurrentPage).getPath()); //获得选择图片的byte[]
                        // Unreadable or empty files are unticked with no message.
                        if (data == null || data.length == 0) {
                            mCheckBox.setChecked(false);
                            return;
                        }

                        CacheViewOperator.ImageType Imagetype = CommunityUtil.getImageType(data); //获得图片是什么格式

                        switch (Imagetype) {
                            case GIF: { //判断gif宽高是否合格并且在3M内
                                // A GIF is rejected when getGifWH reports failing dimensions or
                                // the size reaches 3072 KB by integer division. For example,
                                // 3,145,728 bytes gives 3072 and is rejected, while 3,145,727
                                // gives 3071 and passes. Other types skip this check.
                                if (!CommunityUtil.getGifWH(data)  || data.length / 1024 >= 3072) { //如果宽高不合格或大于3M
                                    mCheckBox.setChecked(false);
                                    UIUtil.GetInstance().hideLoading();
                                    UIUtil.GetInstance().showNotificationDialog(ShowPicAcitivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_sendmessage_gif_sobig), null);
                                    return;
                                }
                            }
                            break;
                        }

                        //判断是否是第三方gif限制
                        mHaveGifLimit = ActivityController.GetInstance().isHasGifLimit();  //第三方是否对gif有限制
                        // Under a GIF limit at most one GIF is allowed in total. The saved count
                        // plus this session's count must be 0 before a GIF is added, and the
                        // session count then rises by one.
                        if (mHaveGifLimit) {  //第三方对gif有限制
                            if (Imagetype == CacheViewOperator.ImageType.GIF) {
                                //如果选择的图片超过gif最大值，直接重置图片
                                if ((ActivityController.GetInstance().getAlreadyGifCount() + ActivityController.GetInstance().getGifCount()) >= 1) {
                                    mCheckBox.setChecked(false);
                                    String str = getResources().getString(R.string.imagescan_gif_count_limit);
                                    UIUtil.GetInstance().showNotificationDialog(ShowPicAcitivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, String.format(str, 1), null);
                                    return;
                                }
                                //gif+1
                                int alreadygifCount = ActivityController.GetInstance().getAlreadyGifCount();
                                alreadygifCount = alreadygifCount + 1;
                                ActivityController.GetInstance().setAlreadyGifCount(alreadygifCount);
                            }
                        }
                        //mCurrentPage为对应图片的索引值
                        mAlSelectPic.add(fileList.get(mCurrentPage).getPath());
                    }
                } else { //如果取消勾选
                    //判断图片是否在集合中，如果在进行移除操作
                    if (mAlSelectPic.contains(fileList.get(mCurrentPage).getPath())) {

                        boolean isHasGifLimit = ActivityController.GetInstance().isHasGifLimit();  //第三方是否对gif有限制
                        //有gif限制并且删除的是gif
                        if (isHasGifLimit && CommunityUtil.getImageType(ImageScanHlistViewAdapter.path2byte(fileList.get(mCurrentPage).getPath())) == CacheViewOperator.ImageType.GIF) { //如果对gif个数的限制 并且图片格式是gif
                            int alreadygifCount = ActivityController.GetInstance().getAlreadyGifCount();
                            alreadygifCount = alreadygifCount - 1;
                            ActivityController.GetInstance().setAlreadyGifCount(alreadygifCount);

                        }
                        //移除
                        mAlSelectPic.remove(fileList.get(mCurrentPage).getPath());

                    }
                }

                //头部已添加数量
                String activity_customization_choice_pic_num = String.format(getResources().getString(R.string.community_imagescan_hlistview_already_add), ActivityController.GetInstance().getArrayListSize() + mAlSelectPic.size());
                mTVaddPicNum.setText(activity_customization_choice_pic_num);

                //文字颜色处理
                if (mAlSelectPic.size() > 0) {
                    mTVfinish.setTextColor(getResources().getColor(R.color.imagescan_text));
                    mTVfinish.setClickable(true);
                } else {
                    mTVfinish.setTextColor(getResources().getColor(R.color.imagescan_text_no));
                    mTVfinish.setClickable(false);
                }

            }
        });

        // Same completion as the grid screen: Uris for existing files go into appraisalInfo,
        // session GIFs are folded into the total, and RESULT_OK is returned; the grid screen then
        // passes RESULT_OK on and closes too. The logging after finish() still runs, since finish
        // only schedules the close.
        mTVfinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //遍历循环传入
                for (String sb : mAlSelectPic) {
                    File file = new File(sb);
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        if (ActivityController.GetInstance().appraisalInfo != null && ActivityController.GetInstance().appraisalInfo.getAlUri() != null) {
                            ActivityController.GetInstance().appraisalInfo.getAlUri().add(uri);
                        }
                    }
                }

                int num = ActivityController.GetInstance().getGifCount() + ActivityController.GetInstance().getAlreadyGifCount();
                ActivityController.GetInstance().setGifCount(num);

                setResult(RESULT_OK);
                finish();

                if (mAlSelectPic.size() != 0) {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("imagescan_select_finish", "click");
                    hashMap.put("imagescan_value", mAlSelectPic.size() + "");
                    Util.logEvent(ShowPicAcitivity.this, "event_imagescan", "imagescan_select_finish", hashMap);
                }
            }
        });

        if (mAlSelectPic.size() > 0) {
            mTVfinish.setTextColor(getResources().getColor(R.color.imagescan_text));
            mTVfinish.setClickable(true);
        } else {
            mTVfinish.setTextColor(getResources().getColor(R.color.imagescan_text_no));
            mTVfinish.setClickable(false);
        }

    }

    /**
     * Same as the back label; the intent carries nothing, because the selection goes through the
     * controller.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        //传到List
        ActivityController.GetInstance().setAlreadySelect(mAlSelectPic);
        setResult(100110, intent); //不检查resultcode
        finish();
    }

    /**
     * Adds nothing to the base finish.
     */
    @Override
    public void finish() {


        super.finish();
    }

    /**
     * Climbs to the topmost parent activity so the one-button dialog is shown from it; its button
     * callbacks do nothing.
     */
    public void showDialog(String messge, String oneClick) {
        Activity activity = ShowPicAcitivity.this;
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        GeneralCustomDialog.getInstance().showOneButtonDialog(activity, messge, oneClick, new GeneralCustomDialog.IBtnClickListener() {
            @Override
            public void clickEventForOneButton() {
            }

            @Override
            public void leftClick() {
            }

            @Override
            public void rightClick() {
            }
        }, null);
    }

}
