package com.raltanor.headportrait.changebody.operators;

import android.content.Intent;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.renders.BaseClientProvider;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

/**
 * Eagerly created singleton; the private constructor keeps getInstance() the only way to reach it,
 * so all callers share one render client provider.
 */
public class HeadManager extends BaseHeadManager {

    private HeadManager() {
    }

    private static final HeadManager instance = new HeadManager();

    /** The headID of a head made for the emoticons; any other headID is a comic head. */
    public static final Long EMOTICON_HEAD_ID = 1L;

    public static HeadManager getInstance() {
        return instance;
    }

    public static HeadManager getHeadManager() {
        return instance;
    }

    /** The list is kept as an ArrayList, the type the share screens and the head tab hold. */
    @Override
    public ArrayList<HeadInfoBean> getHeadInfos() {
        if (!(super.getHeadInfos() instanceof ArrayList)) {
            headInfoList = new ArrayList<>(headInfoList);
        }
        return (ArrayList<HeadInfoBean>) headInfoList;
    }

    /** Tells the screens that show heads that the list changed, by the broadcast the head screens send. */
    public void notifyHeadsChanged() {
        CrashApplicationLike.getAppContext().sendBroadcast(new Intent("ActionHeadChanged"));
    }

    /** The head's photo, read from its file (a new bitmap each call), or null. */
    public android.graphics.Bitmap getHeadBitmap(String headUID) {
        HeadInfoBean head = getHeadInfoByID(headUID);
        return head == null || head.getSaveheadPhotoPath() == null ? null : android.graphics.BitmapFactory.decodeFile(head.getSaveheadPhotoPath());
    }

    /** Keeps the head in the list (in place of the head with its uid); commitHeads writes the list. */
    public void saveHead(HeadInfoBean head) {
        addHead(head, false);
    }

    /** Unchecks every head, once the heads checked in a list are gone. */
    public void resetSelectedHead() {
        for (HeadInfoBean head : getHeadInfos()) {
            head.isChecked = false;
        }
    }

    /** The head the cartoons show first. */
    public static HeadInfoBean getCurrentHead() {
        return HeadManagerUtil.getCurrentHeadInfo();
    }

    /**
     * Overwrites any existing file at the path. Returns false if creating, opening or writing
     * fails; a failure in close() is only logged and still returns true.
     */
    private boolean saveBytesToFile(byte[] bytes, String path) {
        File file = getTargetFile(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    @Override
    public String DEFUALT_HEAD_RID() {
        return "Xrs_Cheek_1000003_00";
    }

    @Override
    public String DEFUALT_HEAD_RID_COLOR() {
        return "Xrs_Cheek_1000003_00c";
    }

    @Override
    public String DRESSING_RES_PATH() {
        return "dressing/";
    }

    @Override
    public int HEAD_ORDER_MAP_LIMIT() {
        return 10;
    }

    @Override
    public int MAX_CACHED_COUNT() {
        return 10;
    }

    @Override
    public String STAR_FACE_BUILDIN_PATH() {
        // Checked on every call, so the folder follows the provider's current isBatTool() state.
        return clientProvider().isBatTool() ? "ToolFaces" : "StarFace";
    }

    @Override
    public String STAR_HeadCRes() {
        return "HeadCRes";
    }

    @Override
    public String STAR_HeadCfg() {
        return "HeadCfg";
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

    /**
     * 保存头像文件，根据isC和isY，命名成xxx_C_N或xxx_M_Y加时间戳这种格式
     *
     * @param headUID 头像UID
     * @param bytes   字节
     * @param isC     是卡通还是超写
     * @param isY     是用户还是ar
     * @return 保存到哪里的路径，创建或写入文件失败时为null
     */
    protected String saveHeadFile(final String headUID, final byte[] bytes, final boolean isC, final boolean isY) {
        // Name is headUID, then _C or _M, then _Y or _N, then epoch millis with no separator, e.g.
        // "abc", isC=true, isY=false at 1500000000000 gives "abc_C_N1500000000000".
        StringBuilder builder = new StringBuilder();
        builder.append(headUID);
        builder.append(isC ? '_' + "C" : '_' + "M");
        builder.append(isY ? '_' + "Y" : '_' + "N");
        builder.append(new Date().getTime());
        String fileName = builder.toString();
        String localPath = String.format("%s/%s", clientProvider().headResPath(), fileName);
        File file = getTargetFile(localPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                // null comes back when the file cannot be created; a later open or write
                // error is logged and also returns null.
                return null;
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return localPath;
    }

    /**
     * 根据传入的HeadInfoBean来赋值人物图像
     *
     * @param headInfoBean 本身信息
     * @param bytes        内存
     * @param isC          是卡通还是超写
     * @param isY          是用户还是ar
     */
    public void applyHeadFile(final HeadInfoBean headInfoBean, final byte[] bytes, final boolean isC, final boolean isY) {
        if (bytes == null) {
            return;
        }
        String path = saveHeadFile(headInfoBean.headUID, bytes, isC, isY);
        if (path == null) {
            return;
        }
        //临时切换headType，赋值给对应类型的字段后再恢复
        int headType = headInfoBean.headType;
        if (isY) {
            // 2 selects the user slot and 1 the other slot, so the setter below writes the field
            // that matches isY.
            headInfoBean.headType = 2;
        } else {
            headInfoBean.headType = 1;
        }
        if (isC) {
            headInfoBean.mcsetAttachementPathC4CurrectHeadType(path);
        } else {
            headInfoBean.mcsetAttachementPathM4CurrectHeadType(path);
        }
        // Restored even though the setter may have changed state, so callers always see the
        // original headType.
        headInfoBean.headType = headType;

    }

    @Override
    protected BaseClientProvider clientProvider() {
        return MCRenderClientProvider.provider;
    }

    /**
     * 保存收脸时所产生的修改过的胡子
     *
     * @param headInfoBean HeadInfoBean
     * @param bytes        byte[]
     */
    public void saveBeardDeform(final HeadInfoBean headInfoBean, final byte[] bytes) {
        // Fixed name per headUID, so each save replaces the previous beard file. The bean path
        // changes only when the write succeeds.
        String name = headInfoBean.headUID + "_" + "beardform";
        String localPath = String.format("%s/%s", clientProvider().headResPath(), name);
        if (saveBytesToFile(bytes, localPath)) {
            headInfoBean.setDeformBeardPath(localPath);
        }
    }

    /**
     * Fits the face on the body from its 68 landmarks, as the renderer fits a new head.
     */
    public void getFaceAdapt(HeadInfoBean headInfoBean, int[] landmarks) {
        headInfoBean.faceAdaptPoints = com.raltanor.mcc.CartoonMe.faceCooAdaptive(landmarks, 0, -220);
    }

    /**
     * 保存切脸时所产生的中间图
     *
     * @param headInfoBean 头信息
     * @param bytes        byte[]
     */
    public void saveFaceDeform(final HeadInfoBean headInfoBean, final byte[] bytes) {
        // One face deform file per headUID; a failed write leaves the bean's existing path
        // unchanged.
        String name = headInfoBean.headUID + "_" + "facedeform";
        String localPath = String.format("%s/%s", clientProvider().headResPath(), name);
        if (saveBytesToFile(bytes, localPath)) {
            headInfoBean.setDeformCheekPath(localPath);
        }
    }

    /**
     * 保存切脸时所产生的灰度中间图
     *
     * @param headInfoBean 头信息
     * @param bytes        byte[]
     */
    public void saveFaceDeformGray(final HeadInfoBean headInfoBean, final byte[] bytes) {
        // Separate name from the colour deform, so both files can exist side by side for one
        // headUID.
        String name = headInfoBean.headUID + "_" + "facedeform_gray";
        String localPath = String.format("%s/%s", clientProvider().headResPath(), name);
        if (saveBytesToFile(bytes, localPath)) {
            headInfoBean.setDeformCheekPath_Gray(localPath);
        }
    }

    @Override
    public Comparator<HeadInfoBean> getHeadInfoComparator() {
        // A new comparator on each call. It is an inner class, so it reads genders through this
        // manager's clientProvider().
        return new HeadInfoComparator();
    }

    /**
     * 头像排序
     */
    public class HeadInfoComparator implements Comparator<HeadInfoBean> {

        @Override
        public int compare(HeadInfoBean o1, HeadInfoBean o2) {
            // Order: own faces first, then star faces. Among star faces women come before men.
            // Everything else, including same gender, sorts by createTime, newest first.
            if (o1.isStarFace && o2.isStarFace) {
                //明星脸中女脸型排在男脸型前面
                if (o1.getGender() == clientProvider().genderMan() && o2.getGender() == clientProvider().genderWoman()) {
                    return 1;
                } else if (o2.getGender() == clientProvider().genderMan() && o1.getGender() == clientProvider().genderWoman()) {
                    return -1;
                }
            } else if (o1.isStarFace && !o2.isStarFace) {
                // 明星脸排在自己的脸后面。
                return 1;
            } else if (!o1.isStarFace && o2.isStarFace) {
                // 明星脸排在自己的脸后面。
                return -1;
            }
            if (o1.createTime > o2.createTime) {
                return -1;
            } else if (o1.createTime < o2.createTime) {
                return 1;
            }
            // 0 only for the same star flag, no woman/man split and equal createTime.
            return 0;
        }
    }
}
