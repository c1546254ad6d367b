/*
 * Builds one page of the dressing picker. It reads a page number, a category id and a head id from
 * the fragment arguments, finds the head in HeadManager or else HeadManagerContacts, and adds a
 * titled block with a five-column grid for the one database category that matches that id and the
 * head's gender. The abstract inner listener handles taps on a material: an empty code clears the
 * slot, a cheek tap can switch the head's headType, a resource already on disk is applied through
 * NewDressingActivity, and otherwise startDownload fetches the image and then its preview.
 * Subclasses supply the selection bookkeeping and the code prefix.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.common.loading.UIUtil;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aadbs.DBManage;
import com.raltanor.headportrait.aadbs.entity.dressings.DMDressingCate;
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingResource;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerContacts;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.newdressinglikebbmoji.activity.NewDressingActivity;
import com.raltanor.headportrait.newdressinglikebbmoji.adapter.MaterialListAdapter;
import com.raltanor.headportrait.newdressinglikebbmoji.bean.TypeIDRelation;
import com.raltanor.headportrait.newdressinglikebbmoji.bean.UIDressingCate;
import com.raltanor.headportrait.newdressinglikebbmoji.holder.GridViewHolder;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.ArrayList;
import java.util.List;

public class MaterialTypeFragment extends Fragment {
    /**
     * Holds the ll_scroll layout from the inflated view, and each category block is appended to
     * it. It shares its name with the onCreateView parameter, which is why that method assigns it
     * through this.
     */
    LinearLayout container;
    /**
     * Category id from the "beantype" argument, compared with getCateId when filtering categories.
     */
    public int beanType;
    HeadInfoBean headInfo;
    protected NewDressingActivity activity;
    /**
     * Read from the arguments, but loadCategories sets it back to 0.
     */
    int page;
    View rootView;
    /**
     * Column count for the GridLayoutManager of each category grid.
     */
    int columnCount = 5;

    /**
     * The bundle keys "page", "beantype" and "headuid" must match the keys read in onCreateView.
     * Passing values through setArguments lets them survive when the system recreates the
     * fragment.
     */
    public static MaterialTypeFragment newInstance(int page, int beanType, String headUid) {
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putInt("beantype", beanType);
        args.putString("headuid", headUid);
        MaterialTypeFragment fragment = new MaterialTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be a NewDressingActivity, or this cast throws ClassCastException.
        activity = (NewDressingActivity) getActivity();
        page = getArguments().getInt("page");
        beanType = getArguments().getInt("beantype");
        String headUid = getArguments().getString("headuid");
        // The primary head store is checked first, and the contacts store only when it has no head
        // with this id.
        headInfo = HeadManager.getInstance().getHeadInfoByID(headUid);
        if (headInfo == null) {
            headInfo = HeadManagerContacts.getInstance().getHeadInfoByID(headUid);
        }
        // The view is inflated without a parent and returned unattached, and the fragment manager
        // attaches it.
        rootView = inflater.inflate(R.layout.fragment_material_type, null);
        this.container = (LinearLayout) rootView.findViewById(R.id.ll_scroll);
        // The view is filled before it is returned. headInfo must be non-null here, because
        // initData reads its gender.
        initData();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void initData() {
        loadCategoryGroup(beanType, headInfo.gender2NDGender());
    }

    private void loadCategoryGroup(int beanType, int gender) {
        loadCategories(beanType, gender);
    }

    /**
     * Turns database categories for this gender into UI categories, then builds a title and a grid
     * for the first match.
     */
    private void loadCategories(int type, int gender) {
        List<UIDressingCate> cates = new ArrayList<>();
        List<DMDressingCate> dbCates = DBManage.instance.getDressingCates(gender);
        // Gender 0 categories apply to every head. Others are kept only when they match, so a
        // gender-1 head keeps 0 and 1 and drops 2. Of those, only this page's category (type) is
        // kept: DressingTypeFragment gives every other category a page of its own.
        for (int i = 0; i < dbCates.size(); i++) {
            if ((dbCates.get(i).getGender() != 0) && (dbCates.get(i).getGender() != gender))
                continue;
            if (dbCates.get(i).getCateId() != type)
                continue;
            UIDressingCate category = new UIDressingCate();
            category.bindFrom(dbCates.get(i));
            cates.add(category);
        }
        // When no category matches this type and gender, nothing is added and the page stays
        // empty.
        if (cates.size() <= 0)
            return;

        // Only the first match is used, so a second category with the same cateId is ignored.
        UIDressingCate category = cates.get(0);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setLayoutParams(linearParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        //////title 的内容把
        ViewGroup.LayoutParams titleParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams topLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvTitle = new TextView(activity);
        // Concatenating with an empty string turns a null title into the text "null" rather than
        // throwing.
        tvTitle.setText(category.getTitle() + "");
        // Padding is given in raw pixels, so it does not scale with screen density.
        tvTitle.setPadding(50, 10, 0, 10);
        tvTitle.setLayoutParams(titleParams);
        linearLayout.addView(tvTitle);

        page = 0;
        HeadInfoBean tempHeadInfoBean = null;
         // The head is looked up again by headUID with the same fallback order, so the listener
         // gets the bean held by the managers.
         tempHeadInfoBean = HeadManager.getInstance().getHeadInfoByID(headInfo.headUID);
        if (tempHeadInfoBean == null) {
            tempHeadInfoBean = HeadManagerContacts.getInstance().getHeadInfoByID(headInfo.headUID);
        }
        final HeadInfoBean copytempHeadInfoBean = tempHeadInfoBean;
        final List<MaterialBean> dressingsBeans = new ArrayList<>();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        // The relation maps the numeric category id to the string typeKey, such as "hair" or
        // "cheek", that the click handling branches on.
        TypeIDRelation relation = TypeIDRelation.getRelationByID(type);
        // This instance gets a null adapter, so its onItemClick would return at the adapter check.
        new DressingOnItemClickListener(relation.getTypeKey(), null, copytempHeadInfoBean) {
            @Override
            public void setSelectedResource(String typeKey, String code) {
            }

            @Override
            public String getCodePrefix(String typeKey) {
                return null;
            }
        };
        linearLayout.addView(recyclerView);
        container.addView(linearLayout);
    }

    /**
     * A non-static inner class, so its callbacks can reach the fragment's activity field.
     */
    public abstract class DressingOnItemClickListener implements
            MaterialListAdapter.OnItemClickListener {

        /**
         * The head being dressed. Cheek taps change its headType in place.
         */
        HeadInfoBean headInfo;
        String typeKey;
        MaterialListAdapter adapter;
        /**
         * Set while a download is pending so that repeated taps do not start a second one. It is
         * cleared on cancel, on failure, on a null path and on completion.
         */
        private boolean downloading = false;

        public DressingOnItemClickListener(String typeKey, MaterialListAdapter adapter,HeadInfoBean headInfo) {
            this.typeKey = typeKey;
            this.adapter = adapter;
            this.headInfo = headInfo;
        }

        @Override
        public void onItemClick(final GridViewHolder holder, final int position) {

            // Both the head and the adapter are required. The position must be a valid index into
            // adapter.getResources().
            if (headInfo == null) {
                return;
            }

            if (adapter == null) {
                return;
            }


                DressingResource resource = adapter.getResources().get(position);

            //如果是隐藏类 的话。 先清空 再选是否要展示。
            if (resource != null && TextUtils.isEmpty(resource.getCode())) {

                // For other types, an empty-code item clears the selection, redraws the grid and
                // detaches the part by passing a null resource. A hair or cheek item with an empty
                // code just returns.
                if (!"hair".equals(typeKey) && !"cheek".equals(typeKey)) {//头发,腮红，除外。
                    setSelectedResource(typeKey, null);
                    adapter.notifyDataSetChanged();
                    activity.applyMaterialAttachment(activity.enabled, false, typeKey, null, false, false);
                }
                return;
            }
            if (resource == null) {
                return;
            }
            //点击当前已经选中的，不做任何操作
            String codePrefix = getCodePrefix(typeKey);
            if (!TextUtils.isEmpty(codePrefix)) {
                if (resource.getCode().contains(codePrefix.substring(3))) {
                    return;
                }
            }
            //针对腮红需要另外特殊操作
            if ("cheek".equals(typeKey) && position == 0 && headInfo.headType == 1) {
                headInfo.headType = 2;
                holder.loadingView.setResHasDownload();
                setSelectedResource(typeKey, resource.getCode());
                adapter.notifyDataSetChanged();
                //刷新顶部头像显示
                activity.onPartChanged();
                return;
            }

            // Hair resources are built with the activity's current hair colour code; all other
            // types pass null.
            MaterialBean bean = resource.toMaterialBean(null);
            if ("hair".equals(typeKey)) {
                bean = resource.toMaterialBean(activity.getCurrentHairColor().getCode());
            }
            // The two lookups for the same resID differ only in the last argument, which is the
            // preview one.
            final FileInfo fileInfo = DataManager.Inst(activity).getFileInfoById(activity, HeadManager.getInstance().DRESSING_RES_PATH(), bean.resID, false, false);
            final FileInfo previewFileInfo = DataManager.Inst(activity).getFileInfoById(activity, HeadManager.getInstance().DRESSING_RES_PATH(), bean.resID, false, true);
            String path = null;
            String previewPath = null;
            if (fileInfo != null) {
                path = fileInfo.filePath;
            }
            if (previewFileInfo != null) {
                previewPath = previewFileInfo.filePath;
            }
            // Only when both files resolve to paths is the part applied locally, passing
            // fileInfo.isBuildin. Otherwise both files are fetched through startDownload.
            if (path != null && previewPath != null) {
                //执行换装
                holder.loadingView.setResHasDownload();
                setSelectedResource(typeKey, bean.resID);
                adapter.notifyDataSetChanged();
                boolean isFixCheek = false;
                // This reverses the position-0 cheek case: applying any cheek file to a headType 2
                // head sets it back to 1 and passes isFixCheek true.
                if (headInfo.headType == 2 && "cheek".equals(typeKey)) {//腮红当第一个点击的时候，需要改变头部的渲染样式
                    headInfo.headType = 1;
                    isFixCheek = true;
                }
                activity.applyMaterialAttachment(activity.enabled, false, typeKey, bean.resID, fileInfo.isBuildin, isFixCheek);
            } else {
                //如果本地没有素材，则，去下载
                startDownload(holder, bean, false);
            }

        }

        /**
         * Implementations record the chosen code for typeKey, and null clears it. It is always
         * called before notifyDataSetChanged so that the grid redraws with the new selection.
         */
        public abstract void setSelectedResource(String typeKey, String code);

        public abstract String getCodePrefix(String typeKey);

        /**
         * 开始下载
         *
         * @param holder
         * @param bean
         */
        void startDownload(final GridViewHolder holder, final MaterialBean bean, final boolean isFrameMaterial) {
            // While an earlier download is still pending, the tap is dropped and no dialog is
            // shown.
            if (downloading) {
                return;
            }
            downloading = true;
            // A one-element array, because the anonymous callbacks need a mutable flag but can
            // only capture effectively final locals.
            final boolean[] requestCancelled = {false};
            // Cancelling the dialog marks the request as cancelled and frees the guard. Callbacks
            // that arrive later see the flag and return without touching the UI.
            UIUtil.getInstance().showLoadingWithText(activity, activity.getResources().getString(R.string.loading), new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    requestCancelled[0] = true;
                    downloading = false;
                }
            });
            //获取下载地址---begin
            DataManager.Inst(activity).getDataPathById(activity, bean, false, false, false, new OnGetDataPathListener() {
                @Override
                public void OnSuccess(final String pngPath) {
                    // The main image is fetched first, with the fourth argument false. Only if
                    // that returns a path is the preview fetched, with it set to true.
                    if (pngPath != null && !requestCancelled[0]) {
                        //获取下载地址---begin
                        DataManager.Inst(activity).getDataPathById(activity, bean, false, true, false, new OnGetDataPathListener() {
                            @Override
                            public void OnSuccess(String previewPngPath) {
                                if (requestCancelled[0]) return;
                                UIUtil.getInstance().dismissLoadingDialog();
                                //获取下载地址---end
                                if (previewPngPath != null) {
                                    //执行换装
                                    downloading = false;
                                    // With a null holder, the download finishes and the guard is
                                    // cleared, but nothing is selected or applied.
                                    if (holder != null) {
                                        // The holder may have been rebound to another item during
                                        // the download, so its loading view is updated only while
                                        // itemName still equals this resID.
                                        if (bean.resID.equals(holder.itemName)) {
                                            holder.loadingView.setResHasDownload();
                                        }
                                        setSelectedResource(typeKey, bean.resID);
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        boolean isFixCheek = false;
                                        if (headInfo.headType == 2 && "cheek".equals(typeKey)) {//腮红当第一个点击的时候，需要改变头部的渲染样式
                                            headInfo.headType = 1;
                                            isFixCheek = true;
                                        }
                                        // A downloaded file is never built in, so false is passed
                                        // for that flag. isFrameMaterial is passed through from
                                        // the caller.
                                        activity.applyMaterialAttachment(activity.enabled, isFrameMaterial, typeKey, bean.resID, false, isFixCheek);
                                    }
                                } else {
                                    // The dialog was already dismissed above, so a null preview
                                    // path only releases the guard.
                                    downloading = false;
                                }
                            }

                            @Override
                            public void OnFaild() {
                                // A cancelled request shows no toast. Otherwise the dialog closes,
                                // an error toast appears and the guard is released.
                                if (requestCancelled[0]) return;
                                UIUtil.getInstance().dismissLoadingDialog();
                                UIUtil.showDataErrorToast();
                                downloading = false;
                            }

                            @Override
                            public void onDownloadSlow() {
                            }
                        });
                    } else if (!requestCancelled[0]) {
                        // A null main path closes the dialog quietly, without the error toast that
                        // OnFaild shows.
                        UIUtil.getInstance().dismissLoadingDialog();
                        downloading = false;
                    }
                }


                @Override
                public void OnFaild() {
                    // Failure of the main fetch is handled the same way as failure of the preview
                    // fetch.
                    if (requestCancelled[0]) return;
                    UIUtil.getInstance().dismissLoadingDialog();
                    UIUtil.showDataErrorToast();
                    downloading = false;
                }

                // Slow-download notices are ignored, and the loading dialog stays up.
                @Override
                public void onDownloadSlow() {
                }
            });
        }
    }

}
