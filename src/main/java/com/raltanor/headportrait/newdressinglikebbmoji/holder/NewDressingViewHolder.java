/*
 * Builds one category row of the dressing screen: a title, a clear button and a five-column grid
 * of material items with even spacing. The nested abstract click listener handles a tap on a grid
 * item for one part type. It can clear the part, ignore a tap on the current item, or find the
 * material's files (downloading them through DataManager when they are missing) and then pass the
 * result to the activity. Blusher and eyes are paired, so picking either one redraws the head
 * through NewHeadUtil.requestNewHead using mask files from both. Subclasses read and store the
 * current selection through getSelectedCode and updateSelection.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.holder;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.common.loading.UIUtil;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingResource;
import com.raltanor.headportrait.camera.util.NewHeadUtil;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.newdressinglikebbmoji.LocalDressingUtil;
import com.raltanor.headportrait.newdressinglikebbmoji.activity.NewDressingActivity;
import com.raltanor.headportrait.newdressinglikebbmoji.adapter.MaterialListAdapter;
import com.raltanor.mcc.AttachmentDeform;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.jcodec.common.StringUtils;

/**
 * Holds the views of one row and wires its grid; the activity also serves as the Context for the
 * layout manager.
 */
public class NewDressingViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    NewDressingActivity activity;
    public TextView titleText;
    public Button actionButton;
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    public ArrayList<DressingResource> dressingResources = new ArrayList<>();
    public MaterialListAdapter materialAdapter;
    public DressingOnItemClickListener itemClickListener;

    public NewDressingViewHolder(NewDressingActivity activity,View itemView) {
        super(itemView);
        this.rootView = itemView;
        this.activity = activity;
        // All three views are found by id inside this row's item view, so the row layout must
        // contain each id.
        this.titleText = (TextView)itemView.findViewById(R.id.common_dressing_desc_txt);
        this.actionButton = (Button)itemView.findViewById(R.id.common_dressing_clear_btn);
        this.recyclerView = (RecyclerView)itemView.findViewById(R.id.id_horizontalScrollView);
        // Five items per grid row; the decoration below adds spacing around each cell.
        this.gridLayoutManager = new GridLayoutManager(this.activity, 5);
        this.recyclerView.setLayoutManager(this.gridLayoutManager);
        // The value is in pixels, because getItemOffsets writes it into the Rect unchanged.
        this.recyclerView.addItemDecoration(new SpacesItemDecoration(20));
    }

    /**
     * Adds spacing pixels on the left, right and bottom of each item. Neighbours therefore sit 2 ×
     * spacing apart (40 px for 20), while the grid edges get 20 px.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacesItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;

            // Only the first item gets a top margin
            if(parent.getChildPosition(view) == 0) {
                outRect.top = spacing;
            }
        }
    }

    /**
     * Click handler bound to one part type, one head description, one adapter and the activity. It
     * is abstract so that the owner decides where the current selection is read from and stored.
     */
    public static abstract class DressingOnItemClickListener implements MaterialListAdapter.OnItemClickListener {

        /**
         * Compared against the literals "hair", "cheek", "blusher", "eyes" and "beard" to pick a
         * branch; other values take the generic attachment path.
         */
        String partType;
        /**
         * Changed in place: headType is switched between 1 and 2 here, and the same object is
         * passed to NewHeadUtil.requestNewHead, so later renders see those changes.
         */
        HeadInfoBean headInfo;
        MaterialListAdapter adapter;
        NewDressingActivity activity;

        public DressingOnItemClickListener(String partType, HeadInfoBean headInfo, MaterialListAdapter adapter, NewDressingActivity activity){
            this.partType = partType;
            this.headInfo  = headInfo;
            this.adapter = adapter;
            this.activity = activity;
        }

        @Override
        public void onItemClick(final GridViewHolder holder, int position) throws IOException {

            // Without a head or an adapter there is nothing to apply, so the tap is ignored before
            // the resource lookup.
            if (headInfo == null)
                return;
            if (adapter == null)
                return;
            // position indexes the adapter's resource list directly, so it must be within that
            // list's bounds.
            DressingResource dressingResource = adapter.getResources().get(position);
            //判断是否取消(头发/脸型 不可取消)
            if(holder != null || "hair".equals(partType) || "cheek".equals(partType)){
                // A resource with an empty code is the "none" entry. It shows loading and then
                // clears the part, but for hair and cheek the branch is empty, so nothing is
                // cleared for them.
                if(dressingResource != null && TextUtils.isEmpty(dressingResource.getCode())){
                    UIUtil.getInstance().showLoadingWithText(activity,activity.getResources().getString(R.string.processing), null);
                    if("hair".equals(partType) || "cheek".equals(partType)){
                    }else if("blusher".equals(partType)){
                        // Clearing blusher goes through applyEyes with no material and no mask.
                        // That redraws the head with an empty blusher slot and keeps the current
                        // eyes files, or clears everything if no eyes are set.
                        applyEyes(holder,null, false,null);
                    } else if("eyes".equals(partType)){
                        // Clearing eyes goes through applyBlusher with no material. It keeps the
                        // current blusher mask and passes empty eye paths.
                        applyBlusher(holder,null,null, false,"","");
                    }else {
                        updateSelection(partType, null);
                        adapter.notifyDataSetChanged();
                        // The null code tells the activity that the part has no attachment; the
                        // adapter was refreshed first so the grid shows the cleared selection.
                        activity.applyMaterialAttachment(activity.enabled, false, partType, null, false, false);
                    }
                }else {
                    if(dressingResource == null){
                        return;
                    }
                    // Ignores a tap on the item already chosen: if the tapped code contains the
                    // selected code minus its first three characters, nothing happens. For
                    // example, with "ABC12345" selected, a tap on any code containing "12345"
                    // returns here. A non-empty selected code must have at least three characters
                    // for substring(3).
                    String previewDressingCode = getSelectedCode(partType);
                    if(!TextUtils.isEmpty(previewDressingCode)){
                        if(dressingResource.getCode().contains(previewDressingCode.substring(3))){
                            return;
                        }
                    }
                    UIUtil.getInstance().showLoadingWithText(activity,activity.getResources().getString(R.string.processing), null);
                    //下载素材
                    if ("cheek".equals(partType)&&position == 0) {
                        if(headInfo.headType == 1){
                            headInfo.headType = 2;
                            holder.loadingView.setResHasDownload();
                            updateSelection(partType,dressingResource.getCode());
                            activity.onPartChanged();
                            UIUtil.getInstance().dismissLoadingDialog();
                            return;
                        }
                    }

                    // The default bean takes no colour. Hair and beard override it below with a
                    // colour code so that the matching coloured variant is used.
                    MaterialBean b = dressingResource.toMaterialBean(null);

                    if("hair".equals(partType)){
                        MaterialBean hairB  = dressingResource.toMaterialBean(activity.getCurrentHairColor().getCode());

                        b = hairB;
                    }
                    if("beard".equals(partType)){
                        MaterialBean beardB;
                        // When no beard is set yet, the beard takes the last two characters of the
                        // current hair id as its colour code; for example, a hair id ending in
                        // "07" gives "07". The map must hold a hair entry here. Once a beard
                        // exists, the activity's current beard colour is used instead.
                        if(StringUtils.isEmpty(headInfo.attachmentMap.get("beard"))){
                            //根据发色
                            String hairResId = headInfo.attachmentMap.get("hair");
                            beardB  = dressingResource.toMaterialBean(hairResId.substring(hairResId.length() - 2));
                        }
                        else {
                            //根据颜色
                            beardB  = dressingResource.toMaterialBean(activity.getCurrentBeardColor().getCode());
                        }
                        b = beardB;
                    }

                    // The special beard path runs only for this exact cheek code, a beard tap and
                    // a nonzero headType. equals is called on the cheek entry, so the map must
                    // hold a cheek entry for every tap that reaches this line.
                    if(headInfo.attachmentMap.get("cheek").equals("08811003900010") && "beard".equals(partType)&&headInfo.headType!=0){
                        // The beard image key is the resource id with "04.png" appended, looked up
                        // through the beard-specific file query.
                        String fileKey = b.resID + "04.png";
                        FileInfo fileInfo = DataManager.Inst(activity).getFileInfoByIdBeard(activity, HeadManager.getInstance().DRESSING_RES_PATH(), fileKey);
                        String buildinpath = null;
                        if (fileInfo != null)
                            buildinpath = fileInfo.filePath;
                        // No file was found for the key, so the beard is applied without a deform
                        // step and reported as not built in. The background thread only posts the
                        // work back to the UI thread, where the holder views may be touched.
                        if(buildinpath == null) {
                            final MaterialBean beardBean = b;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            holder.loadingView.setResHasDownload();
                                            updateSelection(partType, beardBean.resID);
                                            boolean isShane = false;
                                            //变为一级化
                                            if(headInfo.headType == 2 && "cheek".equals(partType)){
                                                isShane = true;
                                                headInfo.headType = 1;
                                            }
                                            activity.applyMaterialAttachment(activity.enabled, false, partType, beardBean.resID, false, isShane);
                                        }
                                    });
                                }
                            }).start();
                        }else {
                            // The found path is opened through AssetManager, so filePath is read
                            // as an asset path here. The decoded bitmap is deformed to
                            // faceLandmarksA and saved through HeadManager before the attachment
                            // is applied. Both the bitmap and the landmarks are needed; otherwise
                            // the save is skipped and the beard is applied as is.
                            Bitmap bm = null;
                            AssetManager am = activity.getAssets();
                            InputStream assetFile = am.open(buildinpath);
                            bm = BitmapFactory.decodeStream(assetFile);
                            assetFile.close();
                            if(bm !=null&&(headInfo.faceLandmarksA!=null)){
                                AttachmentDeform deform = new AttachmentDeform();
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                deform.beardAttachDeform(bm, headInfo.faceLandmarksA, bos, true);
                                HeadManager.getInstance().saveBeardDeform(headInfo, bos.toByteArray());
                            }
                            holder.loadingView.setResHasDownload();
                            updateSelection(partType, b.resID);
                            boolean isShane = false;
                            //变为一级化
                            if(headInfo.headType == 2 && "cheek".equals(partType)){
                                isShane = true;
                                headInfo.headType = 1;
                            }
                            // fileInfo is non-null on this branch because buildinpath was set from
                            // it, so isBuildin can be read without a check.
                            activity.applyMaterialAttachment(activity.enabled, false, partType, b.resID, fileInfo.isBuildin,isShane);
                        }

                    }else{
                        // The two lookups differ only in the last flag, which picks the material
                        // file or its mask. Both must exist locally, or the whole package is
                        // fetched.
                        FileInfo mat = DataManager.Inst(activity).getFileInfoById(activity, HeadManager.getInstance().DRESSING_RES_PATH(), b.resID, false, false);
                        FileInfo mask = DataManager.Inst(activity).getFileInfoById(activity, HeadManager.getInstance().DRESSING_RES_PATH(), b.resID, false, true);
                        String matFile = mat == null ? null : mat.filePath;
                        String maskFile = mask == null ? null : mask.filePath;


                        if(matFile == null || maskFile == null){
                            downloadMaterial(holder,b,false);
                        }else {
                            //后台下载完成，
                            if("blusher".equals(partType)){
                                // A blusher choice redraws the head together with the current
                                // eyes, so its mask path is handed to applyEyes rather than
                                // applied alone.
                                applyEyes(holder,b, false,maskFile);
                            } else if("eyes".equals(partType)){
                                //因为腮红与眼睛是一一对应的所以，要取出当前使用的腮红素材包
                                MaterialBean blusCurrentBean = LocalDressingUtil.getMaterialBean("065" + b.resID.substring(3),null);
                                FileInfo mat1 = DataManager.Inst(activity).getFileInfoById(activity, HeadManager.getInstance().DRESSING_RES_PATH(), blusCurrentBean.resID, false, false);
                                FileInfo mask1 = DataManager.Inst(activity).getFileInfoById(activity, HeadManager.getInstance().DRESSING_RES_PATH(), blusCurrentBean.resID, false, true);
                                String matFile1 = mat1 == null ? null : mat1.filePath;
                                String maskFile1 = mask1 == null ? null : mask1.filePath;
                                if(matFile1 == null || maskFile1 == null){
                                    //腮红未下载 则下载素材包
                                    downloadBeanAndApply(holder,b,blusCurrentBean,false,"",maskFile);
                                }else {
                                    applyBlusher(holder,b,blusCurrentBean,false,maskFile,maskFile1);
                                }
                            }else {
                                holder.loadingView.setResHasDownload();
                                updateSelection(partType, b.resID);
                                boolean isShane = false;
                                //变为一级化
                                if(headInfo.headType == 2 && "cheek".equals(partType)){
                                    isShane = true;
                                    headInfo.headType = 1;
                                }
                                // Generic parts, hair and cheek included, are applied directly.
                                // isShane is set only when a cheek tap moves headType from 2 to 1.
                                // mat is non-null here because matFile came from it.
                                activity.applyMaterialAttachment(activity.enabled, false, partType, b.resID, mat.isBuildin,isShane);
                            }
                        }
                    }
                }
            } else {
                updateSelection(partType, null);
                adapter.notifyDataSetChanged();
                activity.applyMaterialAttachment(activity.enabled, false, partType, null, false, false);
            }
        }

        /*
        * 下载
        * */
        private void downloadMaterial(final GridViewHolder holder, final MaterialBean mat, final boolean isCanceled) {
            DataManager.Inst(activity).getDataPathById(activity, mat, false, false, false, new OnGetDataPathListener() {

                @Override
                public void OnSuccess(final String legacyFilePath) {
                    // A null material path means there is nothing to apply, so the loading dialog
                    // is closed and the mask is not requested.
                    if (legacyFilePath == null ) {
                        UIUtil.getInstance().dismissLoadingDialog();
                        return;
                    }

                    DataManager.Inst(activity).getDataPathById(activity, mat, false,true, false, new OnGetDataPathListener() {

                        @Override
                        public void OnSuccess(String maskFilePath) {
                            // A null mask path ends the flow with no further action.
                            if (maskFilePath != null) {
                                if("blusher".equals(partType)){
                                    applyEyes(holder,mat, isCanceled,maskFilePath);

                                } else if("eyes".equals(partType)){
                                    //因为腮红与眼睛是一一对应的所以，要取出当前使用的腮红素材包
                                    MaterialBean blusCurrentBean = LocalDressingUtil.getMaterialBean("065" + mat.resID.substring(3),null);
                                    FileInfo mat1 = DataManager.Inst(activity).getFileInfoById(activity, HeadManager.getInstance().DRESSING_RES_PATH(), blusCurrentBean.resID, false, false);
                                    FileInfo mask1 = DataManager.Inst(activity).getFileInfoById(activity, HeadManager.getInstance().DRESSING_RES_PATH(), blusCurrentBean.resID, false, true);
                                    String matFile1 = mat1 == null ? null : mat1.filePath;
                                    String maskFile1 = mask1 == null ? null : mask1.filePath;
                                    if(matFile1 == null || maskFile1 == null){
                                        //腮红未下载 则下载素材包
                                        downloadBeanAndApply(holder,mat,blusCurrentBean,isCanceled,"",maskFilePath);
                                    }else {
                                        applyBlusher(holder,mat,blusCurrentBean,isCanceled,maskFilePath,maskFile1);
                                    }
                                }else {
                                    // The generic branch needs a holder. The loading view is
                                    // marked only if the holder still shows this material, since a
                                    // RecyclerView holder can be rebound to another item while the
                                    // download runs.
                                    if (null != holder){
                                        if (mat.resID.equals(holder.itemName)) {
                                            holder.loadingView.setResHasDownload();
                                        }
                                        updateSelection(partType, mat.resID);
                                        boolean isShane = false;
                                        //变为一级化
                                        if(headInfo.headType == 2 && "cheek".equals(partType)){
                                            isShane = true;
                                            headInfo.headType = 1;
                                        }
                                        activity.applyMaterialAttachment(activity.enabled, isCanceled, partType, mat.resID, false,isShane);
                                    }

                                }
                            }

                        }

                        // Each download failure closes the loading dialog and shows the data-error
                        // toast; slow-download notices are ignored throughout.
                        @Override
                        public void OnFaild() {
                            UIUtil.getInstance().dismissLoadingDialog();
                            UIUtil.showDataErrorToast();
                        }

                        @Override
                        public void onDownloadSlow() {

                        }
                    });
                }

                @Override
                public void OnFaild() {
                    UIUtil.getInstance().dismissLoadingDialog();
                    UIUtil.showDataErrorToast();
                }

                @Override
                public void onDownloadSlow() {
                }
            });
        }

        /**
         * Redraws the head for an eyes change, or for clearing blusher when b is null.
         * requestNewHead takes three paths: the blusher mask in the first slot, then the two
         * eye-related paths in the order given here, with "" for an empty slot. With no current
         * blusher, the first slot is "". Otherwise the current blusher's mask is found, or
         * downloaded first, and used. The blusher parameter is not read in this method.
         */
        private void applyBlusher(final GridViewHolder holder,final MaterialBean b, final MaterialBean blusher, final boolean isCanceled, final String eyesLegacyFilePath, final String eyesMaskFilePath){
           String blusherCode =  headInfo.attachmentMap.get("blusher");
            //腮红不存在
            if(StringUtils.isEmpty(blusherCode)){
                if(b != null){
                    //应用眉形
                    NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, "",eyesLegacyFilePath, eyesMaskFilePath, false, new NewHeadUtil.NewHeadRequestListerner() {
                        @Override
                        public boolean isCanceled() {
                            return false;
                        }

                        @Override
                        public void onSuccess() {
                            holder.loadingView.setResHasDownload();
                            updateSelection(partType, b.resID);
                            activity.applyMaterialAttachment(activity.enabled, false, partType, b.resID, false,false);
                        }
                    });
                }else
                    NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID,"","","", false, new NewHeadUtil.NewHeadRequestListerner() {
                        @Override
                        public boolean isCanceled() {
                            return false;
                        }

                        @Override
                        public void onSuccess() {
                            holder.loadingView.setResHasDownload();
                            updateSelection(partType, null);
                            activity.applyMaterialAttachment(activity.enabled,false,partType,null,false,false);
                        }
                    });
            }else {
                // Builds the bean for the blusher already on the head from its stored code, so its
                // mask can be applied again under the new eyes.
                MaterialBean currentBlusher = LocalDressingUtil.getMaterialBean(blusherCode,null);
                FileInfo mat = DataManager.Inst(activity).getFileInfoById(activity, HeadManager.getInstance().DRESSING_RES_PATH(), currentBlusher.resID, false, false);
                FileInfo mask = DataManager.Inst(activity).getFileInfoById(activity, HeadManager.getInstance().DRESSING_RES_PATH(), currentBlusher.resID, false, true);
                String matFile = mat == null ? null : mat.filePath;
                String maskFile = mask == null ? null : mask.filePath;
                if(matFile == null || maskFile == null){
                    //腮红未下载 则下载素材包
                    //1.必须先应用原本的腮红素材包，然后在应用眉形素材包
                    downloadPrimaryThenFallback(holder,b,currentBlusher,isCanceled,eyesLegacyFilePath,eyesMaskFilePath);
                }else {
                    //1.应用当前的包红，再应用当前的包
                    if (b!=null) {
                        NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, maskFile,eyesLegacyFilePath, eyesMaskFilePath, false, new NewHeadUtil.NewHeadRequestListerner() {
                            @Override
                            public boolean isCanceled() {
                                return false;
                            }

                            @Override
                            public void onSuccess() {
                                // The loading view is marked only when the holder still shows b,
                                // matching the check in downloadMaterial.
                                if (null != holder) {
                                    if (b.resID.equals(holder.itemName)) {
                                        holder.loadingView.setResHasDownload();
                                    }
                                    updateSelection(partType, b.resID);
                                    activity.applyMaterialAttachment(activity.enabled, isCanceled, partType, b.resID, false, false);
                                }

                            }
                        });
                    }else
                        NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, maskFile,"","", false, new NewHeadUtil.NewHeadRequestListerner() {
                            @Override
                            public boolean isCanceled() {
                                return false;
                            }

                            @Override
                            public void onSuccess() {
                                holder.loadingView.setResHasDownload();
                                updateSelection(partType, null);
                                activity.applyMaterialAttachment(activity.enabled,false,partType,null,false,false);
                            }
                        });
                }
            }
        }

        /**
         * Mirror of applyBlusher for a blusher change, or for clearing eyes when s is null. With
         * no eyes set, only the blusher mask (or nothing) is used. Otherwise the current eyes
         * files and their "065" partner are both needed. Whichever is missing is downloaded before
         * the head is redrawn with the blusher mask, the eyes mask and the partner mask.
         */
        private void applyEyes(final GridViewHolder holder,final MaterialBean s, final boolean isCanceled,final String blusherMaskFilePath){
          String eyesCode =  headInfo.attachmentMap.get("eyes");
            //眉形不存在
            if(StringUtils.isEmpty(eyesCode)){
                if(s != null){
                    //应用腮红
                    NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, blusherMaskFilePath,"", "", false, new NewHeadUtil.NewHeadRequestListerner() {
                        @Override
                        public boolean isCanceled() {
                            return false;
                        }

                        @Override
                        public void onSuccess() {
                            if (null != holder) {
                                if (s.resID.equals(holder.itemName)) {
                                    holder.loadingView.setResHasDownload();
                                }
                                updateSelection(partType, s.resID);
                                activity.applyMaterialAttachment(activity.enabled, isCanceled, partType, s.resID, false, false);
                            }
                        }
                    });
                }else
                    NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID,"","","", false, new NewHeadUtil.NewHeadRequestListerner() {
                        @Override
                        public boolean isCanceled() {
                            return false;
                        }

                        @Override
                        public void onSuccess() {
                            holder.loadingView.setResHasDownload();
                            updateSelection(partType, null);
                            activity.applyMaterialAttachment(activity.enabled,false,partType,null,false,false);
                        }
                    });
            }else {
                // The eyes already on the head are rebuilt from their stored code, so their mask
                // can be combined with the new blusher.
                MaterialBean currentEyes = LocalDressingUtil.getMaterialBean(eyesCode,null);
                FileInfo mat = DataManager.Inst(activity).getFileInfoById(activity, HeadManager.getInstance().DRESSING_RES_PATH(), currentEyes.resID, false, false);
                FileInfo mask = DataManager.Inst(activity).getFileInfoById(activity, HeadManager.getInstance().DRESSING_RES_PATH(), currentEyes.resID, false, true);
                String matFile = mat == null ? null : mat.filePath;
                String maskFile = mask == null ? null : mask.filePath;
                if(matFile == null || maskFile == null){
                    //腮红未下载 则下载素材包
                    //1.必须先应用原本的腮红素材包，然后在应用眉形素材包
                    //应用腮红 然后应用眉形
                    downloadSecondary(holder,s,currentEyes,isCanceled,blusherMaskFilePath);
                }else {
                    // 与当前眉形配套的 065 素材包
                    MaterialBean pairedBean = LocalDressingUtil.getMaterialBean("065" + eyesCode.substring(3),null);
                    FileInfo mat1 = DataManager.Inst(activity).getFileInfoById(activity, HeadManager.getInstance().DRESSING_RES_PATH(), pairedBean.resID, false, false);
                    FileInfo mask1 = DataManager.Inst(activity).getFileInfoById(activity, HeadManager.getInstance().DRESSING_RES_PATH(), pairedBean.resID, false, true);
                    String matFile1 = mat1 == null ? null : mat1.filePath;
                    String maskFile1 = mask1 == null ? null : mask1.filePath;
                    if(matFile1 == null || maskFile1 == null){
                        // The eyes are present but the partner is missing. A non-empty blusher
                        // path makes downloadBeanAndApply redraw directly with blusher, eyes and
                        // partner masks. An empty one sends it through applyBlusher.
                        downloadBeanAndApply(holder,s,pairedBean,isCanceled,blusherMaskFilePath,maskFile);
                    }else {
                        //2.应用当前的包红，再应用当前的包
                        if (s != null) {
                            NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, blusherMaskFilePath, maskFile, maskFile1, false, new NewHeadUtil.NewHeadRequestListerner() {
                                @Override
                                public boolean isCanceled() {
                                    return false;
                                }

                                @Override
                                public void onSuccess() {
                                    if (null != holder) {
                                        if (s.resID.equals(holder.itemName)) {
                                            holder.loadingView.setResHasDownload();
                                        }
                                        updateSelection(partType, s.resID);
                                        activity.applyMaterialAttachment(activity.enabled, isCanceled, partType, s.resID, false, false);
                                    }
                                }
                            });
                        }else
                            NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, "",maskFile,maskFile1, false, new NewHeadUtil.NewHeadRequestListerner() {
                                @Override
                                public boolean isCanceled() {
                                    return false;
                                }

                                @Override
                                public void onSuccess() {
                                    holder.loadingView.setResHasDownload();
                                    updateSelection(partType, null);
                                    activity.applyMaterialAttachment(activity.enabled,false,partType,null,false,false);
                                }
                            });
                    }
                }
            }
        }

        //再应用两层
        private void downloadPrimaryThenFallback(final GridViewHolder holder, final MaterialBean b, final MaterialBean c, final boolean isCanceled, final String fallbackLegacyFilePath, final String fallbackMaskFilePath){
            DataManager.Inst(activity).getDataPathById(activity, c, false, false, false, new OnGetDataPathListener() {
                @Override
                public void OnFaild() {
                    UIUtil.getInstance().dismissLoadingDialog();
                    UIUtil.showDataErrorToast();
                }

                @Override
                public void OnSuccess(final String legacyFilePath) {
                    if (legacyFilePath != null) {
                        DataManager.Inst(activity).getDataPathById(activity, c, false, true, false, new OnGetDataPathListener() {
                            @Override
                            public void OnFaild() {
                                UIUtil.getInstance().dismissLoadingDialog();
                                UIUtil.showDataErrorToast();
                            }

                            @Override
                            public void OnSuccess(String maskFilePath) {
                                if (b!=null)
                                    NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, maskFilePath, fallbackLegacyFilePath, fallbackMaskFilePath, false, new NewHeadUtil.NewHeadRequestListerner() {
                                        @Override
                                        public boolean isCanceled() {
                                            return false;
                                        }

                                        @Override
                                        public void onSuccess() {
                                            if (null != holder) {
                                                if (b.resID.equals(holder.itemName)) {
                                                    holder.loadingView.setResHasDownload();
                                                }
                                                updateSelection(partType, b.resID);
                                                activity.applyMaterialAttachment(activity.enabled, isCanceled, partType, b.resID, false, false);
                                            }
                                        }
                                    });
                                else
                                    NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID,maskFilePath,"","", false, new NewHeadUtil.NewHeadRequestListerner() {
                                        @Override
                                        public boolean isCanceled() {
                                            return false;
                                        }

                                        @Override
                                        public void onSuccess() {
                                            holder.loadingView.setResHasDownload();
                                            updateSelection(partType, null);
                                            activity.applyMaterialAttachment(activity.enabled,false,partType,null,false,false);
                                        }
                                    });
                            }


                            @Override
                            public void onDownloadSlow() {

                            }
                        });
                    } else {
                        // A null material path stops the chain; only the loading dialog is closed.
                        UIUtil.getInstance().dismissLoadingDialog();
                    }
                }

                @Override
                public void onDownloadSlow() {

                }
            });
        }
        //再应用一层
        private void downloadSecondary(final GridViewHolder holder, final MaterialBean b, final MaterialBean c, final boolean isCanceled, final String fallbackLegacyFilePath){
            DataManager.Inst(activity).getDataPathById(activity, c, false, false, false, new OnGetDataPathListener() {
                @Override
                public void OnFaild() {
                    UIUtil.getInstance().dismissLoadingDialog();
                    UIUtil.showDataErrorToast();
                }

                @Override
                public void OnSuccess(final String legacyFilePath) {
                    if (legacyFilePath != null) {
                        DataManager.Inst(activity).getDataPathById(activity, c, false, true, false, new OnGetDataPathListener() {
                            @Override
                            public void OnFaild() {
                                UIUtil.getInstance().dismissLoadingDialog();
                                UIUtil.showDataErrorToast();
                            }

                            @Override
                            public void OnSuccess(String maskFilePath) {
                                MaterialBean currentEyes = LocalDressingUtil.getMaterialBean("065" + c.resID.substring(3),null);
                                FileInfo mat = DataManager.Inst(activity).getFileInfoById(activity, HeadManager.getInstance().DRESSING_RES_PATH(), currentEyes.resID, false, false);
                                FileInfo mask = DataManager.Inst(activity).getFileInfoById(activity, HeadManager.getInstance().DRESSING_RES_PATH(), currentEyes.resID, false, true);
                                String matFile = mat == null ? null : mat.filePath;
                                String maskFile = mask == null ? null : mask.filePath;
                                if(matFile == null || maskFile == null){
                                    //腮红未下载 则下载素材包
                                    //1.必须先应用原本的腮红素材包，然后在应用眉形素材包
                                    downloadBeanAndApply(holder,b,currentEyes,isCanceled,fallbackLegacyFilePath,maskFilePath);
                                }else {
                                    NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, fallbackLegacyFilePath, maskFilePath, maskFile, false, new NewHeadUtil.NewHeadRequestListerner() {
                                        @Override
                                        public boolean isCanceled() {
                                            return false;
                                        }

                                        @Override
                                        public void onSuccess() {
                                            if (null != holder) {
                                                // b may be null when blusher is being cleared. A
                                                // null b records no selection and always marks the
                                                // holder's loading view.
                                                String resID = b == null ? null : b.resID;
                                                if (b == null || b.resID.equals(holder.itemName)) {
                                                    holder.loadingView.setResHasDownload();
                                                }
                                                updateSelection(partType, resID);
                                                activity.applyMaterialAttachment(activity.enabled, isCanceled, partType, resID, false, false);
                                            }
                                        }
                                    });
                                }

                            }


                            @Override
                            public void onDownloadSlow() {

                            }
                        });
                    } else {
                        UIUtil.getInstance().dismissLoadingDialog();
                    }
                }

                @Override
                public void onDownloadSlow() {

                }
            });
        }
        /**
         * Downloads the "065" partner package c, then chooses by whether the fallback path is
         * empty. An empty one, as passed from the eyes flow in onItemClick and downloadMaterial,
         * goes back through applyBlusher so the current blusher mask is added. It uses the
         * fallback mask and the new partner mask as the eye paths. A non-empty one is a blusher
         * mask, used directly as the first slot.
         */
        private void downloadBeanAndApply(final GridViewHolder holder, final MaterialBean b, final MaterialBean c, final boolean isCanceled, final String fallbackLegacyFilePath, final String fallbackMaskFilePath){
            DataManager.Inst(activity).getDataPathById(activity, c, false, false, false, new OnGetDataPathListener() {
                @Override
                public void OnFaild() {
                    UIUtil.getInstance().dismissLoadingDialog();
                    UIUtil.showDataErrorToast();
                }

                @Override
                public void OnSuccess(final String legacyFilePath) {
                    if (legacyFilePath != null) {
                        DataManager.Inst(activity).getDataPathById(activity, c, false, true, false, new OnGetDataPathListener() {
                            @Override
                            public void OnFaild() {
                                UIUtil.getInstance().dismissLoadingDialog();
                                UIUtil.showDataErrorToast();
                            }

                            @Override
                            public void OnSuccess(String maskFilePath) {
                                if (StringUtils.isEmpty(fallbackLegacyFilePath)) {
                                    //应用腮红素材包
                                    if (null != b)
                                        applyBlusher(holder, b, c, isCanceled, fallbackMaskFilePath, maskFilePath);
                                    else
                                        NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, "", fallbackMaskFilePath, maskFilePath, false, new NewHeadUtil.NewHeadRequestListerner() {
                                            @Override
                                            public boolean isCanceled() {
                                                return false;
                                            }

                                            @Override
                                            public void onSuccess() {
                                                holder.loadingView.setResHasDownload();
                                                updateSelection(partType, null);
                                                activity.applyMaterialAttachment(activity.enabled, false, partType, null, false, false);
                                            }
                                        });

                                } else {
                                    // Direct render with all three paths known: blusher mask, eyes
                                    // mask and the downloaded partner mask. b is dereferenced in
                                    // the callback, so this branch relies on a non-null material.
                                    NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, fallbackLegacyFilePath, fallbackMaskFilePath, maskFilePath, false, new NewHeadUtil.NewHeadRequestListerner() {
                                        @Override
                                        public boolean isCanceled() {
                                            return false;
                                        }

                                        @Override
                                        public void onSuccess() {
                                            if (null != holder) {
                                                if (b.resID.equals(holder.itemName)) {
                                                    holder.loadingView.setResHasDownload();
                                                }
                                                updateSelection(partType, b.resID);
                                                activity.applyMaterialAttachment(activity.enabled, isCanceled, partType, b.resID, false, false);
                                            }
                                        }
                                    });
                                }

                            }


                            @Override
                            public void onDownloadSlow() {

                            }
                        });
                    } else {
                        UIUtil.getInstance().dismissLoadingDialog();
                    }
                }

                @Override
                public void onDownloadSlow() {

                }
            });
        }

        /**
         * Returns the code of the material now chosen for the part; onItemClick compares it with
         * the tapped code to ignore a repeated tap. An empty result disables that check.
         */
        public abstract String getSelectedCode(String partType);

        /**
         * Stores the new choice for the part. It is called with a resource id after an apply, or
         * with null when the part is cleared, and always before the activity is told to apply the
         * attachment.
         */
        public abstract void updateSelection(String partType, String materialCode);


    }
}
