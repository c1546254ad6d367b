/*
 * Shows the pictures of one folder in a grid with checkboxes, and a horizontal strip of the chosen
 * pictures below it. The picture list, the selection, the preview index and the GIF counts travel
 * through the ActivityController singleton rather than intent extras. The selection is read from
 * it at start and written back with setAlreadySelect before leaving or opening the preview. It is
 * read again when the preview returns. Every selection change, whether from a grid checkbox, the
 * strip or the preview, repeats the same refresh: the strip list, the count label, and the colour
 * and clickability of the finish button. Finishing turns the chosen paths into file Uris in the
 * controller's appraisalInfo.
 */
package com.raltanor.headportrait.community.imagescan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.community.imagescan.adapter.ImageScanHlistViewAdapter;
import com.raltanor.headportrait.community.imagescan.adapter.ShowImageAdapter;
import com.raltanor.headportrait.community.listener.IClickListener;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.utils.Util;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ShowImageActivity extends BaseActivity {


    /**
     * Paths of all pictures taken from the controller; the grid shows them, and a preview click
     * stores them back so the preview screen reads the same list.
     */
    private ArrayList<String> list;

    private GridView mGridView;
    private ShowImageAdapter adapter;

    private TextView goback;

    /**
     * Paths currently chosen on this screen; replaced by the controller's list in onCreate and
     * again when the preview comes back with its own edits.
     */
    private ArrayList<String> mAlSelectPic = new ArrayList<String>();//已选图片

    private TextView mTVCancel = null;

    //HlistView
    private TextView HlistviewAddpicNum = null;    //已添加图片数量

    private TextView HlistviewAddpicFinish = null; //完成

    private HListView mHlistview;  //已选图片域

    private TextView title = null;

    //HlistView图片放的地方
    private ImageScanHlistViewAdapter mImageScanHlistViewAdapter = null;

    /**
     * Request code for the preview screen; onActivityResult checks the literal 1, which equals it.
     */
    public static final int REQUEST_CODE_FOR_SHOWPIC = 1;

    /**
     * Value 1 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the caller can tell a plain
     * return with a written-back selection from a finish or a cancel.
     */
    public static final int RESULT_CODE_FOR_IMAGESCAN_ACTIVITY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.imagescan_showimage_activity);

        BaseActivityUtils.initShadowView(findViewById(R.id.shadow_view), 2); //通知栏颜色与标题栏一致
        ActivityController.GetInstance().Allactivity.add(ShowImageActivity.this);

        mGridView = (GridView) findViewById(R.id.child_grid);

        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();

        // The FOLDER extra is only shown as the title; the pictures themselves come from the
        // controller.
        String builderMessage = bundle.getString("FOLDER");
        list = ActivityController.GetInstance().getAllPicPath();

        mAlSelectPic = ActivityController.GetInstance().getAlreadySelect();

        mHlistview = (HListView) findViewById(R.id.imagescan_hlistview);
        mImageScanHlistViewAdapter = new ImageScanHlistViewAdapter(ShowImageActivity.this, null, mHlistview);
        mHlistview.setAdapter(mImageScanHlistViewAdapter);
        HlistviewAddpicNum = (TextView) findViewById(R.id.imagescan_havepicnum);
        HlistviewAddpicFinish = (TextView) findViewById(R.id.imagescan_addpic);

        mTVCancel = (TextView) findViewById(R.id.imagescan_cancel);

        goback = (TextView) findViewById(R.id.showimage_goback);


        adapter = new ShowImageAdapter(ShowImageActivity.this, mGridView);
        adapter.setList(list);
        title = (TextView) findViewById(R.id.imagescan_number_list);
        title.setText(builderMessage);

        // The label counts the controller's getArrayListSize() plus this screen's selection, e.g.
        // 2 from the controller plus 3 chosen here shows 5.
        String activity_customization_choice_pic_num = String.format(getResources().getString(R.string.community_imagescan_hlistview_already_add), ActivityController.GetInstance().getArrayListSize() + mAlSelectPic.size());
        HlistviewAddpicNum.setText(activity_customization_choice_pic_num);

        // A grid checkbox toggle adds or removes the path, then reruns the shared refresh;
        // removing a path that is not in the list changes nothing.
        adapter.setOnBoxSelectord(new ShowImageAdapter.onBoxSelectord() {
            @Override
            public void onSelectord(String url, boolean selectord) { //当复选框选中或则未选中
                if (selectord) {
                    mAlSelectPic.add(url);
                } else {
                    mAlSelectPic.remove(url);
                }

                mImageScanHlistViewAdapter.setList(mAlSelectPic);
                String activity_customization_choice_pic_num = String.format(getResources().getString(R.string.community_imagescan_hlistview_already_add), ActivityController.GetInstance().getArrayListSize() + mAlSelectPic.size());
                HlistviewAddpicNum.setText(activity_customization_choice_pic_num);

                // Finish is enabled only while at least one picture is chosen here; the same rule
                // is applied at start, after strip removals and after the preview returns.
                if (mAlSelectPic.size() > 0) {
                    HlistviewAddpicFinish.setTextColor(getResources().getColor(R.color.imagescan_text));
                    HlistviewAddpicFinish.setClickable(true);
                } else {
                    HlistviewAddpicFinish.setTextColor(getResources().getColor(R.color.imagescan_text_no));
                    HlistviewAddpicFinish.setClickable(false);
                }
            }
        });

        mGridView.setAdapter(adapter);

        // Pushes the prior selection into both adapters so those pictures show in the strip and
        // appear ticked in the grid.
        if (mAlSelectPic != null) { //如果已选照片不为空赋值
            mImageScanHlistViewAdapter.setList(mAlSelectPic);
            adapter.setSelectList(mAlSelectPic);
        }

        goback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Written back before leaving so the caller sees edits made here; the adapter
                // threads are stopped before finish because finish() nulls adapter.
                ActivityController.GetInstance().setAlreadySelect(mAlSelectPic);
                setResult(RESULT_CODE_FOR_IMAGESCAN_ACTIVITY);
                if (adapter != null) {
                    adapter.cancelAllThread();
                }
                finish();
            }

        });

        // A tap on a strip thumbnail unselects that path. The GIF counter is decremented only
        // while the controller has a GIF limit, reading the file bytes to detect the type.
        mImageScanHlistViewAdapter.setViewClickListener(new IClickListener() {

            @Override
            public void click(View v, Object bean) {
                if (bean instanceof String) { //如果是图片路径
                    if (ActivityController.GetInstance().isHasGifLimit()) //如果有gif的限制并且移除的是gif
                        if (CommunityUtil.getImageType(ImageScanHlistViewAdapter.path2byte(bean.toString())) == CacheViewOperator.ImageType.GIF) {
                            int alreadygifCount = ActivityController.GetInstance().getAlreadyGifCount();
                            alreadygifCount = alreadygifCount - 1;
                            ActivityController.GetInstance().setAlreadyGifCount(alreadygifCount);
                        }

                    mAlSelectPic.remove(bean);
                    mImageScanHlistViewAdapter.setList(mAlSelectPic);

                    String activity_customization_choice_pic_num = String.format(getResources().getString(R.string.community_imagescan_hlistview_already_add), ActivityController.GetInstance().getArrayListSize() + mAlSelectPic.size());
                    HlistviewAddpicNum.setText(activity_customization_choice_pic_num);

                    // Clears the tick in the grid as well, keeping both views in step with
                    // mAlSelectPic.
                    adapter.removeSelect(bean.toString());

                    if (mAlSelectPic.size() > 0) {
                        HlistviewAddpicFinish.setTextColor(getResources().getColor(R.color.imagescan_text));
                        HlistviewAddpicFinish.setClickable(true);
                    } else {
                        HlistviewAddpicFinish.setTextColor(getResources().getColor(R.color.imagescan_text_no));
                        HlistviewAddpicFinish.setClickable(false);
                    }
                }
            }

            @Override
            public void longClick(View v, Object bean) {

            }

        });

        // A grid item tap opens the preview. The bundle sent is empty: the list, the selection and
        // the tapped index go through the controller. bean must be the position as a decimal
        // string or parseInt throws NumberFormatException.
        adapter.setViewClickListener(new IClickListener() {

            @Override
            public void click(View v, Object bean) {

                Intent intent = new Intent();
                intent.setClass(ShowImageActivity.this, ShowPicAcitivity.class);
                Bundle bundle = new Bundle();
                ActivityController.GetInstance().setAllPicPath(list);
                ActivityController.GetInstance().setAlreadySelect(mAlSelectPic);
                ActivityController.GetInstance().setCurrentNum(Integer.parseInt(bean.toString()));

                intent.putExtras(bundle);

                ShowImageActivity.this.startActivityForResult(intent, REQUEST_CODE_FOR_SHOWPIC);

                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("imagescan_select_item_detail", "click");
                Util.logEvent(ShowImageActivity.this, "event_imagescan", "imagescan_select_item_detail", hashMap);
            }

            @Override
            public void longClick(View v, Object bean) {

            }

        });

        // Finishing appends a Uri for each chosen file still on disk to the controller's
        // appraisalInfo list. Files no longer on disk are dropped, and nothing is added when
        // appraisalInfo or its list is null.
        HlistviewAddpicFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                // Folds the GIFs picked in this session into the running total, e.g. 0 earlier
                // plus 1 now gives 1, which the preview's limit check reads.
                int num = ActivityController.GetInstance().getGifCount() + ActivityController.GetInstance().getAlreadyGifCount();
                ActivityController.GetInstance().setGifCount(num);

                setResult(RESULT_OK);
                if (adapter != null) {
                    adapter.cancelAllThread();
                }
                // Analytics are sent only when something was chosen; the value is the count as
                // text.
                if (mAlSelectPic.size() != 0) {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("imagescan_select_finish", "click");
                    hashMap.put("imagescan_value", mAlSelectPic.size() + "");
                    Util.logEvent(ShowImageActivity.this, "event_imagescan", "imagescan_select_finish", hashMap);
                }
                finish();
            }
        });

        if (mAlSelectPic.size() > 0) {
            HlistviewAddpicFinish.setTextColor(getResources().getColor(R.color.imagescan_text));
            HlistviewAddpicFinish.setClickable(true);
        } else {
            HlistviewAddpicFinish.setTextColor(getResources().getColor(R.color.imagescan_text_no));
            HlistviewAddpicFinish.setClickable(false);
        }

        // Cancel returns RESULT_CANCELED without calling setAlreadySelect.
        mTVCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                if (adapter != null) {
                    adapter.cancelAllThread();
                }

                finish();
            }

        });

    }


    /**
     * Behaves like the back label: writes the selection back and returns code 1, here with an
     * empty intent.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        ActivityController.GetInstance().setAlreadySelect(mAlSelectPic);
        setResult(RESULT_CODE_FOR_IMAGESCAN_ACTIVITY, intent);
        if (adapter != null) {
            adapter.cancelAllThread();
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1 is REQUEST_CODE_FOR_SHOWPIC. The preview returns 100110 on back, which takes the first
        // branch: reload the selection and refresh both adapters, the label and the finish button.
        // RESULT_OK or RESULT_CANCELED from the preview is passed on and this screen closes too,
        // so a finish in the preview ends both screens.
        if (requestCode == 1) {
            if (resultCode != RESULT_OK && resultCode != RESULT_CANCELED) {

                mAlSelectPic = ActivityController.GetInstance().getAlreadySelect();
                mImageScanHlistViewAdapter.setList(mAlSelectPic);
                adapter.setSelectMap(mAlSelectPic);
                String activity_customization_choice_pic_num = String.format(getResources().getString(R.string.community_imagescan_hlistview_already_add), ActivityController.GetInstance().getArrayListSize() + mAlSelectPic.size());
                HlistviewAddpicNum.setText(activity_customization_choice_pic_num);

                if (mAlSelectPic.size() > 0) {
                    HlistviewAddpicFinish.setTextColor(getResources().getColor(R.color.imagescan_text));
                    HlistviewAddpicFinish.setClickable(true);
                } else {
                    HlistviewAddpicFinish.setTextColor(getResources().getColor(R.color.imagescan_text_no));
                    HlistviewAddpicFinish.setClickable(false);
                }

            } else {
                setResult(resultCode);
                finish();
            }
        }


    }

    /**
     * Drops the adapter and grid references; for this reason the listeners check adapter for null
     * and call cancelAllThread before finish.
     */
    @Override
    public void finish() {
        adapter = null;
        mGridView = null;
        super.finish();
    }
}
