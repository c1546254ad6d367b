/*
 * Keeps a list of HeadInfo rows in step with the head records held by HeadManagerUtil and shows
 * them through a HeadAdapter in a horizontal HListView. Loading rebuilds the rows from the
 * records, and every rebuild or selection change marks the current head's row selected and scrolls
 * to it. Clicks and deletions come in from the adapter. A click hands the chosen head id to the
 * activity and saves, and a delete removes matching records through HeadManager and picks a new
 * head if the current one went away.
 */
package com.raltanor.headportrait.emoticon.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.raltanor.headportrait.changebody.head.HeadAdapter;
import com.raltanor.headportrait.changebody.head.HeadInfo;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class EmoticonHeadList {

    private EmoticonScrollingActivity activity;
    private HListView headListView;
    private HeadAdapter headAdapter;
    private List<HeadInfo> headInfos = new ArrayList<HeadInfo>();
    public View headContainer;

    /**
     * Static entry point that lets a helper in this package reach the private delete.
     */
    static void removeHeadInfo(EmoticonHeadList headList, HeadInfo headInfo) {
        headList.deleteHeadInfo(headInfo);
    }

    private void deleteHeadInfo(HeadInfo headInfo) {
        headInfos.remove(headInfo);
        List<HeadInfoBean> headInfoBeans = HeadManagerUtil.getHeadInfoBeans();
        List<HeadInfoBean> delInfoBeans = new ArrayList<HeadInfoBean>();
        String userPhotoName = headInfo.getPhotoName();
        boolean isDelCurrHead = false;
        // Matches by saved photo name, so every record sharing the deleted row's photo goes, not
        // just one. TextUtils.equals treats two nulls as equal. The scan finishes before any
        // delete runs.
        for (HeadInfoBean headInfoBean : headInfoBeans) {
            String savePhotoName = headInfoBean.getSaveheadPhotoName();
            if (TextUtils.equals(savePhotoName, userPhotoName)) {
                delInfoBeans.add(headInfoBean);
                if (headInfoBean.headUID == HeadManagerUtil.getCurrentHeadInfoBean().headUID) {
                    isDelCurrHead = true;
                }
            }
        }
// 删除选中的本地头像及渲染模型
        for (HeadInfoBean delInfoBean : delInfoBeans) {
            HeadManager.getInstance().deleteHead(delInfoBean);
        }
        // If the current head was deleted and others remain, the first remaining record becomes
        // current, with the flag telling the activity that it replaces a deleted head. Otherwise
        // the rows are only redrawn.
        if (isDelCurrHead && !HeadManagerUtil.getHeadInfoBeans().isEmpty()) {
            selectHead(HeadManagerUtil.getHeadInfoBeans().get(0), true);
        } else {
            headAdapter.notifyDataSetChanged();
        }
    }

    private List<HeadInfo> reloadHeadInfos() {
// 删除旧Bitmap
        for (HeadInfo headInfo : headInfos) {
            Bitmap headBitmap = headInfo.getBitmap();
            if (headBitmap != null && !headBitmap.isRecycled()) {
                headBitmap.recycle();
            }
        }
        headInfos.clear();
// 重新加载HeadInfo
        List<HeadInfoBean> headInfoList = HeadManagerUtil.getHeadInfoBeans();
        int size = headInfoList.size();
        HeadInfo tempHeadInfo;
        HeadInfoBean tempHeadInfoBean;
        // Builds one row per record, in record order, with none marked for editing.
        for (int i = 0; i < size; i++) {
            tempHeadInfoBean = headInfoList.get(i);
            tempHeadInfo = new HeadInfo();
            tempHeadInfo.setHeadUID(tempHeadInfoBean.headUID);
            tempHeadInfo.setPhotoName(tempHeadInfoBean.getSaveheadPhotoName());
            tempHeadInfo.setMarked(false);
            tempHeadInfo.setHeadInfoBean(tempHeadInfoBean);
            headInfos.add(tempHeadInfo);
        }
        headAdapter.setHeadInfos(headInfos);
        refreshSelection();
        return headInfos;
    }

    private void selectHead(HeadInfoBean headInfoBean, boolean isDelCurrHead) {
        // The activity is told first, then only the row with the same head id is flagged as
        // selected.
        activity.cacheChangeHead(headInfoBean.headUID, isDelCurrHead);
        int position = 0;
        int index = 0;
        for (HeadInfo headInfo : headInfos) {
            if (headInfo.getHeadInfoBean().headUID.equals(headInfoBean.headUID)) {
                headInfo.setSelected(true);
                position = index;
            } else {
                headInfo.setSelected(false);
            }
            index++;
        }
        headAdapter.notifyDataSetChanged();
        // Scrolls to one item before the match so the selected head is not flush against the left
        // edge, except for the first and last rows. With 5 rows, a match at 3 scrolls to 2, while
        // matches at 0 and 4 stay put. With no match the list scrolls to 0.
        if (position > 0 && position != headInfos.size() - 1) {
            position -= 1;
        }
        headListView.setSelection(position);
    }

    public void advanceExitEditMode() {
        if (headAdapter.isEditMode()) {
            headAdapter.setEditMode(false);
        }
    }

    public void advanceEnterEditMode() {
        if (!headAdapter.isEditMode()) {
            headAdapter.setEditMode(true);
        }
    }

    public boolean advanceHideHeadList() {
        // Writes the adapter field directly, leaving edit mode without going through setEditMode.
        headAdapter.editMode = false;
        boolean visble = headContainer.getVisibility() == View.VISIBLE;
        if (visble) {
            // INVISIBLE keeps the container's space in the layout. Marks are cleared only when the
            // list was visible, and the return value says whether it was.
            headContainer.setVisibility(View.INVISIBLE);
            for (int i = 0; i < headInfos.size(); i++) {
                HeadInfo info = headInfos.get(i);
                if (info.isMarked())
                    info.setMarked(false);
            }
        }
        return visble;
    }

    public boolean isEditMode() {
        return headAdapter.isEditMode();
    }

    public boolean isVisible() {
        return headContainer.getVisibility() == View.VISIBLE;
    }

    public void loadHeads() {
        // reloadHeadInfos refills and returns the same list object, so this assignment keeps the
        // field pointing at it.
        headInfos = reloadHeadInfos();
    }

    public void onHeadClicked(HeadInfo headInfo) {
        if (activity == null) {
            return;
        }
        // In edit mode a click does nothing. Otherwise the clicked row's id is looked up among the
        // current records by linear search.
        if (!headAdapter.isEditMode()) {
            List<HeadInfoBean> headInfoBeanList = HeadManagerUtil.getHeadInfoBeans();
            int i = 0;
            int size = headInfoBeanList.size();
            for (; i < size; i++) {
                HeadInfoBean headInfoBean = headInfoBeanList.get(i);
                if (headInfoBean != null && headInfoBean.headUID.equals(headInfo.getHeadUID())) {
                    break;
                }
            }
            // 未找到对应的头像
            if (i >= size) {
                return;
            }
            HeadInfoBean selectedHeadInfoBean = headInfoBeanList.get(i);
            Print.d("head", "head点击选中的头像headInfoList_map", i + "<<<" + selectedHeadInfoBean + "<<<" + headInfoBeanList.size());
            if (selectedHeadInfoBean != null) {
                HeadInfoBean currentHeadInfoBean = HeadManagerUtil.getCurrentHeadInfoBean();
                // Reference comparison, so clicking the current head does nothing. With no current
                // head the new one is selected without the change flag or a save. Otherwise
                // GifAnimUtil.headChanged is set and the records are saved, and a failed save is
                // only printed.
                if (selectedHeadInfoBean == currentHeadInfoBean) {
                    return;
                }
                if (currentHeadInfoBean == null) {
                    selectHead(selectedHeadInfoBean, false);
                    return;
                }
                selectHead(selectedHeadInfoBean, false);
                GifAnimUtil.headChanged = true;
                try {
                    HeadManager.getInstance().saveHeadInfos();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void updateHeadList(boolean showHeadList, boolean updateHeads) {
        // True rebuilds the rows from the records, and false reuses the existing rows and only
        // refreshes which one is selected. Passing false for showHeadList never hides the list.
        if (updateHeads) {
            headInfos = reloadHeadInfos();
        } else {
            headAdapter.setHeadInfos(headInfos);
            refreshSelection();
        }
        if (showHeadList) {
            headContainer.setVisibility(View.VISIBLE);
        }
    }

    public void refreshSelection() {
        HeadInfoBean currentHeadInfoBean = HeadManagerUtil.getCurrentHeadInfoBean();
        // Without a current head, nothing is flagged and the list is not scrolled.
        if (currentHeadInfoBean == null) {
            return;
        }
        String headId = currentHeadInfoBean.headUID;
        int position = 0;
        int index = 0;
        for (HeadInfo headInfo : headInfos) {
            if (headInfo.getHeadInfoBean().headUID.equals(headId)) {
                headInfo.setSelected(true);
                position = index;
            } else
                headInfo.setSelected(false);
            index++;
        }
        headAdapter.notifyDataSetChanged();
        // Same scroll rule as selectHead.
        if (position > 0 && position != headInfos.size() - 1) {
            position -= 1;
        }
        headListView.setSelection(position);
    }
}
