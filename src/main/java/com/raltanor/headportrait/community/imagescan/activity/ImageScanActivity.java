/*
 * Lets the user browse device pictures grouped by folder while keeping a running selection in a
 * horizontal strip. The picture paths and the current selection come from the ActivityController
 * singleton. A background thread groups the paths by parent folder name into mGruopMap and then
 * posts SCAN_OK, after which the main thread builds one ImageBean per folder and fills the folder
 * list. Tapping a folder hands that folder's paths and the selection back to the controller and
 * opens ShowImageActivity for a result. Finishing turns the selected paths into file Uris,
 * optionally appends them to the controller's appraisalInfo, and returns RESULT_OK.
 */
package com.raltanor.headportrait.community.imagescan.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.community.imagescan.FileInfo;
import com.raltanor.headportrait.community.imagescan.ImageBean;
import com.raltanor.headportrait.community.imagescan.adapter.ImageScanAdapter;
import com.raltanor.headportrait.community.imagescan.adapter.ImageScanHlistViewAdapter;
import com.raltanor.headportrait.community.listener.IClickListener;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.utils.Util;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 照片扫描
 *
 */
public class ImageScanActivity extends BaseActivity
{
    private TextView title;
    private TextView goback;

    private HListView mHlistview;
    /**
     * onActivityResult reacts only to this request code, which is used when opening
     * ShowImageActivity.
     */
    public static final int REQUEST_CODE_FOR_IMAGEACTIVITY=10051;
    /**
     * Maps a folder name to the paths in that folder. The scan thread fills it, and the main
     * thread reads it only after SCAN_OK is handled. Folder clicks look it up by the ImageBean's
     * folder name, so both use the same key.
     */
    private HashMap<String,List<String>> mGruopMap=new HashMap<>();
    /**
     * Backs mAdapter, and its indices line up with mListView positions. It stays empty until the
     * scan finds at least one picture.
     */
    private List<ImageBean> list = new ArrayList<>();
    /**
     * Holds every candidate picture path, taken from the controller in onCreate, and is the scan's
     * only input.
     */
    private List<String> mList=new ArrayList<>();
    private ProgressDialog mProgressDialog;
    /**
     * Must equal the literal 1 that the scan thread sends; handleMessage ignores every other code.
     */
    private static final int SCAN_OK=1;
    /**
     * Holds the current selection. It is passed to the controller through setAlreadySelect before
     * a folder opens, and it is replaced from getAlreadySelect when that screen comes back.
     */
    private ArrayList<String> mAlSelectPic=new ArrayList<>();
    //取消
    private TextView mTextViewCancel=null;
    private ListView mListView=null;
    private ImageScanAdapter mAdapter=null;

    private TextView HlistviewAddpicNum=null;
    private TextView HlistviewAddpicFinish=null;
    private ImageScanHlistViewAdapter mImageScanHlistViewAdapter=null;

    /**
     * This Handler is built without an explicit Looper, so it binds to the thread that constructs
     * the activity and handleMessage runs there, which lets the scan thread hand results to UI
     * code. When no folder was found, the dialog is still dismissed but no adapter is set, so
     * mAdapter stays null; the null checks in the back and finish paths rely on that.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(msg.what== SCAN_OK)
            {
                mProgressDialog.dismiss();
                if(mGruopMap.size()==0)
                {
                    return;
                }

                // Assigning list here keeps it in step with the adapter, so onItemClick positions
                // index the same ImageBean that the row shows.
                mAdapter=new ImageScanAdapter(ImageScanActivity.this,list=subGroupOfImage(mGruopMap),mListView);
                mListView.setAdapter(mAdapter);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagescan_imagescan_activity);
        BaseActivityUtils.initShadowView(findViewById(R.id.shadow_view), 2);

        ActivityController.GetInstance().Allactivity.add(this);
        mList= ActivityController.GetInstance().getAllPicPath();
        mAlSelectPic= ActivityController.GetInstance().getAlreadySelect();
        mListView= (ListView) findViewById(R.id.imagescan_listview);
        goback = (TextView) findViewById(R.id.imagescan_goback);
        title = (TextView) findViewById(R.id.imagescan_number_list);
        mHlistview= (HListView) findViewById(R.id.imagescan_hlistview);
        HlistviewAddpicNum= (TextView) findViewById(R.id.imagescan_havepicnum);
        mTextViewCancel= (TextView) findViewById(R.id.imagescan_cancel);
        HlistviewAddpicFinish= (TextView) findViewById(R.id.imagescan_addpic);
        mImageScanHlistViewAdapter=new ImageScanHlistViewAdapter(this,null,mHlistview);
        mHlistview.setAdapter(mImageScanHlistViewAdapter);
        mImageScanHlistViewAdapter.setList(mAlSelectPic);
        // If external storage is not mounted, no dialog appears and the folder list stays empty.
        getImages();
        // The label counts the controller's getArrayListSize() plus the local selection, so 2 and
        // 3 display as 5. The same sum is recomputed after every change to the selection.
        String path= String.format(getResources().getString(R.string.community_imagescan_hlistview_already_add), ActivityController.GetInstance().getArrayListSize()+mAlSelectPic.size());
        title.setText(getResources().getString(R.string.community_add_comment_album));
        HlistviewAddpicNum.setText(path);
        goback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Logs a cancel event and releases the adapter's cache before returning
                // RESULT_CANCELED. The cancel text view set up below returns the same result
                // without logging or releasing the cache.
                HashMap<String, String> map=new HashMap<>();
                map.put("imagescan_cancel","click");
                Util.logEvent(ImageScanActivity.this,"event_imagescan","imagescan_cancel",map);

                if(mAdapter!=null){
                    mAdapter.recycleCache();
                }
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.activity_jump_anim_slide_in_left, R.anim.activity_jump_anim_slide_out_right);
            }
        });

        mImageScanHlistViewAdapter.setViewClickListener(new IClickListener()
        {
            @Override
            public void click(View v, Object obj)
            {
                // The strip reports a clicked picture as its path string, and clicking removes it.
                // When the controller enforces a GIF limit and the file's bytes identify as GIF,
                // alreadyGifCount drops by one so it keeps tracking the selected GIFs. The label
                // is then recomputed, and Finish stays clickable only while at least one picture
                // remains.
                if(obj instanceof String)
                {
                    if(ActivityController.GetInstance().isHasGifLimit())
                    {
                        if (CommunityUtil.getImageType(ImageScanHlistViewAdapter.path2byte(obj.toString())) == CacheViewOperator.ImageType.GIF)
                        {
                            ActivityController.GetInstance().setAlreadyGifCount(ActivityController.GetInstance().getAlreadyGifCount()-1);
                        }
                    }
                    mAlSelectPic.remove(obj);
                    mImageScanHlistViewAdapter.setList(mAlSelectPic);
                    String path= String.format(getResources().getString(R.string.community_imagescan_hlistview_already_add), ActivityController.GetInstance().getArrayListSize()+mAlSelectPic.size());
                    HlistviewAddpicNum.setText(path);
                    if(mAlSelectPic.size()>0)
                    {
                        HlistviewAddpicFinish.setTextColor(getResources().getColor(R.color.imagescan_text));
                        HlistviewAddpicFinish.setClickable(true);
                    }
                    else
                    {
                        HlistviewAddpicFinish.setTextColor(getResources().getColor(R.color.imagescan_text_no));
                        HlistviewAddpicFinish.setClickable(false);
                    }
                }
            }
            @Override
            public void longClick(View v, Object obj)
            {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The row position indexes list, and its folder name keys mGruopMap. The
                // controller's picture paths are overwritten with just this folder's paths, which
                // are the ArrayLists created in getImages.
                List<String> mImgList=mGruopMap.get(list.get(position).getFolderName());
                Intent mIntent=new Intent(ImageScanActivity.this,ShowImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("FOLDER", list.get(position).getFolderName());
                ActivityController.GetInstance().setAllPicPath((ArrayList<String>) mImgList);
                ActivityController.GetInstance().setAlreadySelect(mAlSelectPic);
                mIntent.putExtras(bundle);
                startActivityForResult(mIntent, REQUEST_CODE_FOR_IMAGEACTIVITY);
            }
        });

        HlistviewAddpicFinish.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                ArrayList<Uri> alUri = new ArrayList<Uri>();

                // Paths whose file no longer exists are skipped, so alUri can be shorter than the
                // selection. The event below is logged only when at least one Uri was produced.
                for (String path : mAlSelectPic) {
                    File file = new File(path);
                    if (!file.exists()) continue;
                    Uri uri = Uri.fromFile(file);
                    alUri.add(uri);
                    if (ActivityController.GetInstance().appraisalInfo != null
                            && ActivityController.GetInstance().appraisalInfo.getAlUri() != null) {
                        ActivityController.GetInstance().appraisalInfo.getAlUri().add(uri);
                    }

                }

                // Adds the GIFs chosen on this screen into the controller's running GIF total
                // before leaving.
                ActivityController.GetInstance().setGifCount(ActivityController.GetInstance().getGifCount()+ActivityController.GetInstance().getAlreadyGifCount());
                setResult(RESULT_OK);
                finish();

                // This still runs after finish, because finish only schedules the activity's
                // teardown and does not end the current method.
                if(alUri.size()!=0) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("imagescan_select_finish", "click");
                    map.put("imagescan_value", alUri.size() + "");
                    Util.logEvent(ImageScanActivity.this, "event_imagescan", "imagescan_select_finish", map);
                }
            }
        });
        // Sets the initial Finish state by the same rule used in the strip handler and
        // onActivityResult: clickable only when something is selected.
        if(mAlSelectPic.size()>0)
        {
            HlistviewAddpicFinish.setTextColor(getResources().getColor(R.color.imagescan_text));
            HlistviewAddpicFinish.setClickable(true);
        }
        else
        {
            HlistviewAddpicFinish.setTextColor(getResources().getColor(R.color.imagescan_text_no));
            HlistviewAddpicFinish.setClickable(false);
        }
        mTextViewCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.activity_jump_anim_slide_in_left, R.anim.activity_jump_anim_slide_out_right);
            }
        });
    }
    private void getImages()
    {
        if(!Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED))
        {
            return;
        }
        mProgressDialog= ProgressDialog.show(this, null, getResources().getString(R.string.loading_load));
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Groups by the name of the immediate parent directory, not the full path, so
                // /sdcard/DCIM/Camera/a.jpg and /sdcard/Pictures/Camera/b.jpg share the key
                // "Camera". The first path seen for a folder creates its list, so every list holds
                // at least one entry.
                for (String mImgSrc:mList)
                {
                    File mImage = new File(mImgSrc);
                    String mDirPath = mImage.getParentFile().getName();
                    if (!mGruopMap.containsKey(mDirPath)) {
                        List<String> childList = new ArrayList<>();
                        childList.add(mImgSrc);
                        mGruopMap.put(mDirPath, childList);
                    } else
                    {
                        mGruopMap.get(mDirPath).add(mImgSrc);
                    }
                }
                mHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Builds one ImageBean per folder holding its name, its picture count and the cover taken from
     * the first FileInfo after sorting with FileInfo.FileComparator. It returns null for an empty
     * map, which the handler avoids by checking the size first. Folder order follows HashMap
     * iteration and is therefore unspecified.
     */
    private List<ImageBean> subGroupOfImage(HashMap<String, List<String>> gruopMap)
    {
        if(gruopMap.size() == 0)
        {
            return null;
        }
        List<ImageBean> list = new ArrayList<>();

        Iterator<Map.Entry<String, List<String>>> it = gruopMap.entrySet().iterator();
        while(it.hasNext())
        {
            ImageBean mImageBean = new ImageBean();
            Map.Entry<String, List<String>> entry = it.next();
            String key = entry.getKey();
            List<String> value = entry.getValue();
            mImageBean.setFolderName(key);
            mImageBean.setImageCounts(value.size());
            List<FileInfo> sublist=new ArrayList<>();
            for(String s:value)
            {
                FileInfo mFileInfo=new FileInfo();
                File mFile=new File(s);
                mFileInfo.setName(mFile.getName());
                mFileInfo.setPath(mFile.getPath());
                // File.lastModified returns 0 when the file is missing, so a vanished picture
                // still gets an entry, with a zero time.
                mFileInfo.setLastModified(mFile.lastModified());
                sublist.add(mFileInfo);
            }
            if (!sublist.isEmpty())
                // 使用静态内部类进行排序
                Collections.sort(sublist, new FileInfo.FileComparator());
            // sublist cannot be empty here, because each group list was created holding one path,
            // so get(0) has an element.
            mImageBean.setTopImagePath(sublist.get(0).getPath());
            mImageBean.setFolderNameTimeList(sublist.get(0).getLastModified());
            list.add(mImageBean);
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // When ShowImageActivity returns RESULT_OK or RESULT_CANCELED, that result is passed
        // straight up and this screen closes too, so the whole picker chain unwinds. Any other
        // result code means the user came back to the folder list, so the selection is reloaded
        // from the controller and the strip, the label and the Finish state are refreshed.
        if(requestCode==REQUEST_CODE_FOR_IMAGEACTIVITY)
        {
            if(resultCode==RESULT_OK||resultCode==RESULT_CANCELED)
            {
                setResult(resultCode);
                finish();
            }
            else
            {
                mAlSelectPic= ActivityController.GetInstance().getAlreadySelect();
                mImageScanHlistViewAdapter.setList(mAlSelectPic);
                String path= String.format(getResources().getString(R.string.community_imagescan_hlistview_already_add), ActivityController.GetInstance().getArrayListSize()+mAlSelectPic.size());
                HlistviewAddpicNum.setText(path);
                if(mAlSelectPic.size()>0)
                {
                    HlistviewAddpicFinish.setTextColor(getResources().getColor(R.color.imagescan_text));
                    HlistviewAddpicFinish.setClickable(true);
                }
                else
                {
                    HlistviewAddpicFinish.setTextColor(getResources().getColor(R.color.imagescan_text_no));
                    HlistviewAddpicFinish.setClickable(false);
                }
            }
        }
    }

    /**
     * Releases the adapter cache, returns RESULT_CANCELED and plays the same slide-out animation
     * as the back text view, but logs no event.
     */
    @Override
    public void onBackPressed()
    {
        finish();
        if(mAdapter!=null){
            mAdapter.recycleCache();
        }
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.activity_jump_anim_slide_in_left, R.anim.activity_jump_anim_slide_out_right);
    }

    @Override
    public void finish()
    {
        if(mAdapter!=null)
            mAdapter.cancelAllThread();
        super.finish();
    }
}
