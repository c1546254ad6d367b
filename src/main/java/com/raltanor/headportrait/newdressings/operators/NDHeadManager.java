/*
 * Keeps the on-device list of head records for this dressing module and holds at most one record
 * at a time. getHeadInfos loads the list once from a compressed config file through
 * doGetHeadInfos, sorts it with HeadInfoComparator and caches it. addHeadInfo caches the head's
 * photo, appends the record and calls trimHeadInfos, which deletes the files of every older head
 * and persists the single entry that remains. Paths, context, gender codes and the star-face
 * folder choice all come from NDRenderClientProvider through clientProvider().
 */
package com.raltanor.headportrait.newdressings.operators;

import android.graphics.Bitmap;

import com.raltanor.renders.BaseClientProvider;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.FaceInfoUtil;
import com.raltanor.renders.PicCacheUtil;
import com.raltanor.renders.entities.HeadSrcItem;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.HeadInfoLocalBean;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NDHeadManager extends BaseHeadManager {
    /**
     * Created eagerly when the class loads; with the constructor private, getInstance is the only
     * way to reach it.
     */
    private static final NDHeadManager instance=new NDHeadManager();
    private NDHeadManager(){

    }

    public static NDHeadManager getInstance(){
        return instance;
    }


    @Override
    protected BaseClientProvider clientProvider() {
        // Every path, context and gender lookup in this class goes through this provider, so a
        // different provider changes where heads are read from and stored.
        return NDRenderClientProvider.getInstance();
    }

    public void addHeadInfo(HeadInfoBean info, boolean isStarFace) {
        HeadSrcItem item=FaceInfoUtil.GetHeadItemPhoto(info);
        // With no usable photo the record is not kept: its files are removed and the list is left
        // untouched.
        if(item==null){
            DeleteHeadAll(info);
            return;
        }

        // The vertical adapt point is a fixed -220 shifted by the record's own offset, so
        // FaceOffsetY 20 gives {0, -200}.
        info.faceAdaptPoints = new int[]{0, -220 + info.FaceOffsetY};
        try {
            // Saves an immutable RGB_565 copy, then recycles both the source and the copy, so
            // neither bitmap can be drawn afterwards; a failure here is only printed and the
            // record is still added.
            Bitmap b = item.srcBitmap.copy(Bitmap.Config.RGB_565, false);
            PicCacheUtil.saveCachePic(clientProvider().getContext(), b, info.getSavePicName());
            item.srcBitmap.recycle();
            b.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Appended after the sorted load without re-sorting, so the new record sits last and is
        // the one trimHeadInfos keeps.
        getHeadInfos().add(info);
        //需要删除头像的数量
        trimHeadInfos();
    }

    public void saveHeadFiles(HeadInfoBean headInfoBean,byte[] image){
        // The same bytes are written twice: the result for the true flag goes to attachementPathC
        // and the result for false to attachementPathM; a null path leaves that field as it was.
        String path=SaveHeadFile(headInfoBean.headUID,image,true);
        if(path!=null) headInfoBean.attachementPathC=path;
        path=SaveHeadFile(headInfoBean.headUID,image,false);
        if(path!=null) headInfoBean.attachementPathM=path;
    }

    // keeps only the last head in the list
    void trimHeadInfos(){
        // With zero or one record there is nothing to drop, and nothing is saved.
        if(getHeadInfos().size()<=1){
            return;
        }
        // Walks downward from the second-to-last index so that each removal never shifts an entry
        // still to be visited; for [A, B, C] it deletes B, then A, leaving [C].
        for(int i=getHeadInfos().size()-2;i>=0;i--){
            DeleteHeadAll(getHeadInfos().get(i));
            getHeadInfos().remove(i);
        }
        // Persists only when at least one record was removed.
        saveHeadInfos(getHeadInfos());

    }

    @Override
    public int HEAD_ORDER_MAP_LIMIT() {
        // Both limits are 1, matching the single record that trimHeadInfos leaves.
        return 1;
    }

    @Override
    public int MAX_CACHED_COUNT() {
        return 1;
    }

    @Override
    public String DEFUALT_HEAD_RID() {
        return "Xrs_Cheek_1000003_00";
    }

    @Override
    public String DEFUALT_HEAD_RID_COLOR() {
        return  "Xrs_Cheek_1000003_00c";
    }

    @Override
    public String STAR_FACE_BUILDIN_PATH() {
        // NDRenderClientProvider.isBatTool returns false, so with that provider this yields
        // StarFace.
        return clientProvider().isBatTool()?"ToolFaces":"StarFace";
    }

    @Override
    public String STAR_HeadCfg() {
        return "HeadCfg";
    }

    @Override
    public String STAR_HeadCRes() {
        return "HeadCRes";
    }

    @Override
    public String STAR_HeadIcon() {
        return "HeadIcon";
    }

    @Override
    public String STAR_HeadMRes() {
        return "HeadMRes";
    }

    @Override
    public String STAR_HeadThum() {
        return "HeadThum";
    }

    @Override
    public String DRESSING_RES_PATH() {
        return "dressing/";
    }

    @Override
    public Comparator<HeadInfoBean> getHeadInfoComparator() {
        return new HeadInfoComparator();
    }

    @Override
    public List<HeadInfoBean> getHeadInfos() {
        // headInfoList is filled once and the same instance is returned afterwards, so additions
        // and removals made through it change the cached list directly.
        if(headInfoList==null){
            headInfoList=doGetHeadInfos();
            // doGetHeadInfos can return null when the parsed bean carries no infos list.
            if(headInfoList==null)
                headInfoList=new ArrayList<>();
            CheckHeadInfoPath(headInfoList);
            Collections.sort(headInfoList, getHeadInfoComparator());
        }
        return headInfoList;
    }

    @Override
    public List<HeadInfoBean> doGetHeadInfos() {
        Print.i("aaa","doGetHeadInfos()");
        List<HeadInfoBean> headInfos=new ArrayList<>();
        try {
            File file=new File(clientProvider().headInfoLocalPath());
            // A missing file, or a directory at that path, means no heads have been saved yet.
            if(!file.exists()||file.isDirectory()){
                return headInfos;
            }
            FileInputStream in=new FileInputStream(file);
            String infoStr;
            try {
                // The finally block closes the stream even when decompressing throws; the bytes
                // become text in the platform default charset.
                infoStr=new String(Util.decompress(in));
            } finally {
                in.close();
            }
            Print.d("sqc","NDHeadManager  doGetHeadInfos: "+infoStr);
            HeadInfoLocalBean headInfoLocalBean=Util.parseObject(infoStr,HeadInfoLocalBean.class);
            if(headInfoLocalBean==null)
                return headInfos;
            headInfos=headInfoLocalBean.infos;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return headInfos;
    }


    /**
     * Puts ordinary heads before star faces and a woman star face before a man star face; every
     * other pair is ordered with the newest createTime first.
     */
    public class HeadInfoComparator implements Comparator {

        public int compare(Object obj1, Object obj2) {
            HeadInfoBean d1 = (HeadInfoBean) obj1;
            HeadInfoBean d2 = (HeadInfoBean) obj2;
            return compareHeadInfos(d1, d2);
        }

        public int compareHeadInfos(HeadInfoBean d1, HeadInfoBean d2) {
            // Two star faces of the same gender, or with genders other than the provider's man and
            // woman codes, fall through to the createTime order.
            if (d1.isStarFace && d2.isStarFace) {  //都是mask
                if (d1.getGender() == clientProvider().genderMan() && d2.getGender() == clientProvider().genderWoman()) {
                    return 1;
                } else if (d2.getGender() == clientProvider().genderMan() && d1.getGender() == clientProvider().genderWoman()) {
                    return -1;
                }
            } else if (d1.isStarFace) {  //只有 d1 是mask
                return 1;
            } else if (d2.isStarFace) {  //只有d2 是 mask
                return -1;
            }

            // Sorts by time in descending order: createTime 200 against 100 returns -1, so the 200
            // record comes first.
            if (d1.createTime > d2.createTime) {
                return -1;
            } else if (d1.createTime < d2.createTime) {
                return 1;
            } else {
                return 0;
            }
        }

    }
}
