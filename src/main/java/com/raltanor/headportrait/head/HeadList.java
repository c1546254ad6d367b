/*
 * Drives a horizontal popup list of saved heads, with a fixed camera item in front of it. showAt
 * can rebuild the HeadInfo list from HeadManagerUtil's beans, marks the current head, sizes the
 * popup to its items and places it near a touch point. Item clicks go through onHeadClick. Outside
 * edit mode a click switches the comic to that head and reorders it; in edit mode it toggles the
 * head's delete check. The delete button's first press enters edit mode, and a second press
 * deletes the checked heads' files and records, refreshes the adapter and hides the popup; cancel
 * leaves edit mode.
 */
package com.raltanor.headportrait.head;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 横向列表
 */
public class HeadList {

    /**
     * Its visibility is the list's shown state, read by isVisible and hideDeleteMode.
     */
    public View rootView;

    private HListView listView;
    private ImageView deleteButton;
    private View cancelButton;
    private List<HeadInfo> infos;
    private HeadAdapter adapter;
    private Activity activity;
    /**
     * Last touch position given to showAt, reused to refresh the list after a deletion.
     */
    private float posX;
    private float posY;
    public View deleteCancelLayout;

    /**
     * initViews creates the adapter, list and empty infos that every other method relies on, and
     * leaves the popup invisible.
     */
    public HeadList(Activity activity, View rootView) {
        this.activity = activity;
        initViews(rootView);
    }

    /**
     * The tag is set on each item view. The camera item's tag is "photo". The make_new_head event
     * is logged for every click, head clicks included.
     */
    public void onHeadClick(View view) {
        if (MyActivityGroup.instance == null) return;
        String imageName = (String) view.getTag(R.id.tag_comic_select_head_imageName);
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("make_new_head", "click");
        Util.logEvent(activity, "event_comic_public", "make_new_head",
                data);
        if (imageName != null && imageName.equals("photo")) {
            MCEventManager.inst.EventLog(EventTypes.Comic_HeadList_Btn_AddHead);
            data = new HashMap<String, String>();
            data.put("btn_backToCamera", "click");
            Util.logEvent(activity, "event_comic_public", "btn_backToCamera",
                    data);
            MyActivityGroup.instance.backToCamera();
            return;
        }
        // Clicks are ignored while the activity is busy, and the head is looked up by saved photo
        // name in HeadManagerUtil's beans rather than in infos.
        if (!adapter.editMode) {
            if (MyActivityGroup.instance.isBusy)
                return;
            int selectIndex = -1;
            List<HeadInfoBean> beans = HeadManagerUtil.getHeadInfoBeans();
            for (int i = 0, count = beans.size(); i < count; i++) {
                HeadInfoBean bean = beans.get(i);
                if (bean.getSaveheadPhotoName() != null && bean.getSaveheadPhotoName().equals(imageName)) {
                    selectIndex = i;
                    break;
                }
            }
            if (selectIndex == -1) return;

            HeadInfoBean info1 = beans.get(selectIndex);
            Print.d("head", "head点击选中的头像headInfoList_map", selectIndex + "<<<" + info1 + "<<<" + beans.size());
            HeadInfoBean currentHead = HeadManager.getInstance().getHeadInfoByID(MyActivityGroup.selectedHeadId);
            // Clicking the head that is already current, by object identity, does nothing.
            if (info1 == null || info1 == currentHead) {
                return;
            }
            // With no current head, the click only switches and re-marks the list, without
            // reordering or saving.
            if (currentHead == null) {
                MyActivityGroup.instance.switchComicHead(info1.headUID);
                int current = 0;
                int i = 0;
                for (HeadInfo pi : infos) {
                    if (info1.headUID.equals(pi.getBean().headUID)) {
                        pi.setCurrent(true);
                        current = i;
                    } else {
                        pi.setCurrent(false);
                    }
                    i++;
                }
                adapter.notifyDataSetChanged();
                // Scrolls so that one item shows before the current one. Index 3 of 6 scrolls to
                // 2, while indexes 0 and 5 are kept as they are.
                if (current > 0 && current != infos.size() - 1)
                    current = current - 1;
                listView.setSelection(current);
                MyActivityGroup.headListChanged = true;
            } else {
                // The reorder and re-mark run only when the switch succeeds, but the change flags
                // are set and the heads saved either way.
                if (MyActivityGroup.instance.switchComicHead(info1.headUID)) {
                    swapHeadInList(info1, currentHead, MyActivityGroup.comicResourceId);
                    int current = 0;
                    int i = 0;
                    for (HeadInfo pi : infos) {
                        if (pi.getBean().headUID.equals(info1.headUID)) {
                            pi.setCurrent(true);
                            current = i;
                        } else {
                            pi.setCurrent(false);
                        }
                        i++;
                    }
                    adapter.notifyDataSetChanged();

                    if (current > 0 && current != infos.size() - 1)
                        current = current - 1;
                    listView.setSelection(current);
                }
                GifAnimUtil.headChanged = true;
                MyActivityGroup.headListChanged = true;
                try {
                    HeadManager.getInstance().saveHeadInfos();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Names are compared with ==, by reference, so the tag must be the very String object
            // held by the HeadInfo. Star-face entries are skipped and can't be checked.
            for (int i = 0; i < infos.size(); i++) {
                HeadInfo info = infos.get(i);

                if (info.getImageName() == imageName) {
                    if (info.getBean().isStarFace) continue;
                    if (info.isSelected()) {
                        infos.get(i).setSelected(false);
                    } else {
                        infos.get(i).setSelected(true);
                    }
                    break;
                }
            }

            List<HeadInfo> clickInfo = new ArrayList<>();
            for (int i = 0; i < infos.size(); i++) {
                HeadInfo info = infos.get(i);
                if (info.isSelected()) {
                    clickInfo.add(info);
                }
            }
            // The delete icon shows its active selector only while at least one head is checked.
            if (clickInfo.size() > 0) {
                deleteButton
                        .setImageResource(R.drawable.headlist_del_selector);
            } else {
                deleteButton.setImageResource(R.drawable.headlist_del1);
            }

            MyActivityGroup.headListChanged = true;
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 交换两个头像在列表中的位置
     *
     * @param head1 头像1
     * @param head2 头像2
     */
    private void swapHeadInList(HeadInfoBean head1, HeadInfoBean head2, String tag) {
        int index1 = -1, index2 = -1;
        for (int i = 0; i < infos.size(); i++) {
            HeadInfo temp = infos.get(i);
            if (temp.getBean() == head1) {
                index1 = i;
            }
            if (temp.getBean() == head2) {
                index2 = i;
            }
        }
        if (index1 >= 0 && index2 >= 0) {
            HeadManager.getInstance().resetHeadList(head1, head2, tag);
        }
    }

    /**
     * Recycles the bitmaps of the old entries, except the "photo" one, before clearing. It then
     * builds one unchecked HeadInfo per bean in bean order and returns the same list object.
     * Current flags are set later by refreshSelection.
     */
    private List<HeadInfo> reloadHeadInfos(boolean isCurrent) {
        for (HeadInfo pi : this.infos) {
            if (!"photo".equals(pi.getImageName())) {
                Bitmap temp = pi.getBitmap();
                if (temp != null && !temp.isRecycled())
                    temp.recycle();
            }
        }
        this.infos.clear();
        List<HeadInfoBean> beans = HeadManagerUtil.getHeadInfoBeans();
        for (HeadInfoBean i : beans) {
            HeadInfo headInfo = new HeadInfo();
            headInfo.setHeadUid(i.headUID);
            headInfo.setImageName(i.getSaveheadPhotoName());
            headInfo.setSelected(false);
            headInfo.setBean(i);
            this.infos.add(headInfo);
        }
        return this.infos;
    }

    /**
     * Rebuilds infos without updating the adapter or the selection.
     */
    public void refreshHeadInfos() {
        this.infos = reloadHeadInfos(true);
    }

    /**
     * needTheadHead rebuilds infos from the beans. needuiThread posts the sizing, placement and
     * showing of the popup; with false, only the adapter, current marks and delete button are
     * updated.
     */
    public void showAt(final float x, final float y, boolean needuiThread, boolean needTheadHead) {
        posX = x;
        posY = y;
        Print.d("head", "head点击某头像调用更新", x + "<<<" + y);
        if (needTheadHead) {
            this.infos = reloadHeadInfos(true);
        }
        adapter.setHeadInfos(this.infos);
        refreshSelection();
        if (infos.size() == 0) {
            deleteButton.setVisibility(View.INVISIBLE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }

        // One extra slot counts the camera item. With 4 heads, size is 5 and the width is 5×70dip
        // + 6×5dip = 380dip, in pixels.
        int size = infos.size() + 1;
        final int padding = (int) activity.getResources().getDimension(R.dimen.dimen_5_dip);
        int itemSize = (int) activity.getResources().getDimension(R.dimen.dimen_70_dip);
        final int totalWidth = size * itemSize + (size + 1) * padding;
        if (needuiThread) {
            MCThreadManager.getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
                    int w = rootView.getWidth();
                    w = totalWidth;
                    // The width is capped at the stored screen width less 5dip on each side.
                    int sw = SharedPreferencesManager.getInstance().getInt2("screen_width");
                    int px = (int) activity.getResources().getDimension(R.dimen.dimen_5_dip);
                    int max = sw - px * 2;
                    if (w > max) {
                        w = max;
                    }
                    layoutParams.width = w;

                    // Places the popup 20px below the touch point.
                    layoutParams.topMargin = (int) y + 20;
                    // 4.4添加了透明栏后坐标计算方式有变化
                    if (!MyActivityGroup.isFullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        layoutParams.topMargin -= ScreenConstants.getStatusBarHeight(activity);
                    }


                    // Keeps the 140dip-high popup above the usable bottom. That bottom is the
                    // screen height less getScreenStatusBarHeight(), and less the smart bar if
                    // there is one. With a bottom of 1800 and a height of 280, a top of 1600
                    // becomes 1520.
                    int height = activity.getResources().getDimensionPixelOffset(R.dimen.dimen_140_dip);

                    int realHeight = ScreenConstants.getScreenHeight();
                    int refHeight = ScreenConstants.getScreenStatusBarHeight();
                    refHeight = realHeight - refHeight;
                    if (ScreenConstants.hasSmartBar()) {
                        refHeight -= ScreenConstants.getSmartBarHeight(activity);
                    }

                    if (layoutParams.topMargin + height > refHeight) {
                        layoutParams.topMargin = refHeight - height;
                    }


                    // Centres the popup on x, else pins it to the left padding. With x=500, w=380
                    // and padding=10, leftMargin = 500−190−10 = 300.
                    if (x > w / 2 + padding) {
                        layoutParams.leftMargin = ((int) x) - w / 2 - padding;
                    } else {
                        layoutParams.leftMargin = padding;
                    }
                    // If the right edge would pass the screen, the popup is pulled back. With
                    // sw=1080, w=381 and padding 10, leftMargin = 1080−10−380 = 690, since w/2*2
                    // drops the odd pixel.
                    if (x + w / 2 + padding > sw) {
                        layoutParams.leftMargin = (sw - padding) - w / 2 * 2;
                    }
                    rootView.setLayoutParams(layoutParams);
                    rootView.setVisibility(View.VISIBLE);

                }
            });
        }
    }

    /**
     * Marks every entry whose bean UID equals MyActivityGroup.selectedHeadId. The loop doesn't
     * break, so the scroll target is the last match, adjusted like the scroll in onHeadClick.
     */
    public void refreshSelection() {
        String checkedHeadId = MyActivityGroup.selectedHeadId;
        int index = 0;
        int selection = 0;

        for (HeadInfo hi : this.infos) {
            if (hi.getBean().headUID.equals(checkedHeadId)) {
                hi.setCurrent(true);
                selection = index;
            } else {
                hi.setCurrent(false);
            }
            index++;
        }


        adapter.notifyDataSetChanged();
        if (selection > 0 && selection != infos.size() - 1)
            selection = selection - 1;
        listView.setSelection(selection);
    }

    /**
     * 隐藏列表，返回是否已经隐藏
     */
    public boolean hideDeleteMode() {
        adapter.editMode = false;
        if (rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.GONE);
            deleteButton
                    .setImageResource(R.drawable.head_gallery_click_to_delete_selector);
            for (int i = 0; i < infos.size(); i++) {
                HeadInfo info = infos.get(i);
                if (info.isSelected()) {
                    info.setSelected(false);
                }
            }
            return true;
        }
        return false;
    }

    public boolean isVisible() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * The adapter shares the infos list until showAt hands it a rebuilt or replaced one.
     */
    private void initViews(View rootView) {
        this.rootView = rootView;
        listView = (HListView) this.rootView
                .findViewById(R.id.horizon_headlistview);
        adapter = new HeadAdapter(activity, HeadAdapter.Style.comic);
        infos = new ArrayList<>();
        adapter.setHeadInfos(infos);
        adapter.setListener(new HeadAdapter.FrameLayoutListener() {
            @Override
            public void onFrameClick(View view) {
                onHeadClick(view);
            }
        });
        // The camera item lives in its own frame, outside the adapter's data, so list positions
        // hold heads only.
        FrameLayout frameLayout = (FrameLayout) this.rootView.findViewById(R.id.horizon_headlistview_camera);
        frameLayout.addView(createCameraItem());
        listView.setAdapter(adapter);

        deleteCancelLayout = this.rootView.findViewById(R.id.delete_cancel_layout);
        cancelButton = this.rootView.findViewById(R.id.IV_cancle);

        cancelButton.setOnClickListener(clickListener);
        deleteButton = (ImageView) this.rootView.findViewById(R.id.IV_delete);
        deleteButton.setOnClickListener(clickListener);
        this.rootView.setVisibility(View.INVISIBLE);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any exception from either button is caught and printed.
            try {
                switch (v.getId()) {
                    // Cancel leaves edit mode, clears every check and restores the delete icon.
                    case R.id.IV_cancle:
                        MCEventManager.inst.EventLog(EventTypes.Comic_HeadList_Btn_Delete_Cancel);
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("make_cancel_head", "click");
                        Util.logEvent(activity, "event_comic_public", "make_cancel_head",
                                data);
                        adapter.editMode = false;
                        for (int i = 0; i < infos.size(); i++) {
                            HeadInfo info = infos.get(i);
                            if (info.isSelected()) {
                                info.setSelected(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        cancelButton.setVisibility(View.GONE);
                        deleteButton
                                .setImageResource(R.drawable.head_gallery_click_to_delete_selector);
                        break;
                    case R.id.IV_delete:
                        // The first press only enters edit mode. The icon stays the inactive one
                        // until onHeadClick sees a checked head.
                        if (!adapter.editMode) {
                            // 进入删除模式
                            cancelButton.setVisibility(View.VISIBLE);
                            deleteButton.setImageResource(R.drawable.headlist_del1);
                            adapter.editMode = true;
                            adapter.notifyDataSetChanged();
                            MCEventManager.inst.EventLog(EventTypes.Comic_HeadList_Btn_Delete);
                            break;
                        }
                        MCEventManager.inst.EventLog(EventTypes.Comic_HeadList_Btn_Delete_Confirm);
                        data = new HashMap<String, String>();
                        data.put("make_del_head", "click");
                        Util.logEvent(activity, "event_comic_public", "make_del_head",
                                data);
                        // Splits infos into checked heads and kept heads. With nothing checked,
                        // the press returns and stays in edit mode.
                        List<HeadInfo> clickInfo = new ArrayList<HeadInfo>();
                        List<HeadInfo> save = new ArrayList<HeadInfo>();
                        // 取出被选中的头像列表
                        for (int i = 0; i < infos.size(); i++) {
                            HeadInfo info = infos.get(i);
                            if (info.isSelected()) {
                                clickInfo.add(info);
                            } else {
                                save.add(info);
                            }
                        }

                        if (clickInfo.size() == 0) {
                            return;
                        }
                        cancelButton.setVisibility(View.GONE);
                        deleteButton
                                .setImageResource(R.drawable.head_gallery_click_to_delete_selector);
                        // infos becomes the kept list before any files are touched.
                        infos = save;

                        // 删除被选中的头像
                        List<HeadInfoBean> uhis = HeadManagerUtil.getHeadInfoBeans();
                        for (final HeadInfo info : clickInfo) {
                            String saveName = info.getImageName();
                            ArrayList<HeadInfoBean> needToRemove = new ArrayList<>();
                            for (HeadInfoBean uhi : uhis) {
                                if (TextUtils.equals(uhi.getSaveheadPhotoName(), saveName)) {
                                    try {
                                        File saveHead = new File(uhi.getSaveheadPhotoPath());
                                        boolean delete = saveHead.delete();
                                        Print.i("deletehead", "", "delete.." + uhi.getSaveheadPhotoPath() + "..." + delete);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        File savePic = new File(uhi.getSavePicPath());
                                        boolean delete = savePic.delete();
                                        Print.i("deletehead", "", "delete.." + uhi.getSaveheadPhotoPath() + "..." + delete);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    HeadManager.getInstance().saveHeadIcon(uhi.headUID, null);
                                    try {
                                        File saveHairPix = new File(Util.rootDirPath
                                                + "multy" + File.separator
                                                + "hair_pix_" + uhi.getSavePicName());
                                        boolean delete = saveHairPix.delete();
                                        Print.i("deletehead", "", "delete.." + Util.rootDirPath
                                                + "multy" + File.separator
                                                + "hair_pix_" + uhi.getSavePicName() + "..." + delete);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    needToRemove.add(uhi);
                                }
                            }
                            // Beans are deleted from HeadManager only after the scan of uhis ends.
                            for (HeadInfoBean i : needToRemove) {
                                HeadManager.getInstance().deleteHead(i);
                            }
                            // The remote-load flag is reset once per checked head.
                            SharedPreferencesManager.getInstance().putBoolean("user_head_remote_load", false);
                        }
                        // Clears all orders, then runs removeOtherOrders and checkCurrentOrder
                        // against the current comic resource.
                        HeadManager.getInstance().removeAllOrders();
                        adapter.editMode = false;

                        HeadManager.getInstance().removeOtherOrders(MyActivityGroup.comicResourceId);
                        HeadManager.getInstance().checkCurrentOrder(MyActivityGroup.comicResourceId);
                        // Saving is posted, so it runs on a later main-loop pass after this
                        // handler returns.
                        MCThreadManager.getMainHandler().post(new Runnable() {

                            @Override
                            public void run() {

                                try {
                                    HeadManager.getInstance().saveHeadInfos();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Without reload or re-layout, pushes the kept heads to the adapter and
                        // re-marks the current one.
                        showAt(posX, posY, false, false);
                        ChangeHeadView cv = MyActivityGroup.instance.getCurrentHeadView();
                        if (cv != null) {
                            cv.hideSelectBox();
                        }
                        // The popup is visible here, so this hides it and clears edit state.
                        hideDeleteMode();

                        MyActivityGroup.instance.messageHandler.sendEmptyMessage(7001);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Uses the same layout as a head item, with the check and child overlay hidden and a camera
     * background. The "photo" tag routes its click back to the camera in onHeadClick.
     */
    private View createCameraItem() {
        View item = activity.getLayoutInflater().inflate(
                R.layout.head_list_item, listView, false);
        ImageView iv_bg = (ImageView) item.findViewById(R.id.iv_head_bg);
        ImageView iv_head_child = (ImageView) item.findViewById(R.id.iv_head_child);
        ImageView iv_check = (ImageView) item.findViewById(R.id.iv_head_check);
        iv_check.setVisibility(View.INVISIBLE);
        iv_head_child.setVisibility(View.INVISIBLE);
        iv_bg.setImageResource(R.drawable.head_gallery_camer);
        item.setTag(R.id.tag_comic_select_head_imageName, "photo");
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeadClick(v);
            }
        });
        return item;
    }


}
