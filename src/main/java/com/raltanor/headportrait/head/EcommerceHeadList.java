/*
 * Handles clicks in a horizontal head list, reading shared state from CustomProductActivity's
 * static fields. The clicked view's image-name tag picks either the photo entry, which is only
 * logged, or a saved head. A saved head is looked up by photo name, checked against the role of
 * the current product page, marked as current in headInfos, scrolled into view and saved.
 * PlaceAnchorViewTask sizes and places anchorView near a touch point, and the two listener classes
 * forward clicks to onHeadItemClick through their headList field.
 */
package com.raltanor.headportrait.head;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltanor.datas.entities.remote.Header;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;

import it.sephiroth.android.library.widget.HListView;

import java.util.HashMap;
import java.util.List;

public class EcommerceHeadList {

    private HListView listView;
    Activity activity;
    private List<HeadInfo> headInfos;
    private EcommerceHeadAdapter adapter;
    public View anchorView;

    //该回调在点击头像和点击“+”时，都会回调，差别在于参数ｖ传入是不同的
    public void onHeadItemClick(View v) {
        // Nothing happens without a live CustomProductActivity or when there are no saved heads;
        // both checks come before any event is logged.
        if (CustomProductActivity.currentActivity == null)
            return;
        if(HeadManagerUtil.getHeadInfoBeans().size()<=0)
            return;
        String currentHeadName = (String) v.getTag(R.id.tag_comic_select_head_imageName);

        //////////////////////添加Accelerator Event/////////////////////
        MCEventManager.inst.EventLog(EventTypes.ProductInfo_Btn_Head_list);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("make_new_head", "click");
        Util.logEvent(activity, "event_comic_public", "make_new_head", hashMap);
        // The photo tag marks the add entry, and only its events are logged.
        if (currentHeadName.equals("photo")) {
            //////////////////////添加Accelerator Event/////////////////////
            MCEventManager.inst.EventLog(EventTypes.Comic_HeadList_Btn_AddHead);
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put("btn_backToCamera", "click");
            Util.logEvent(activity, "event_comic_public", "btn_backToCamera", hashMap2);


        } else {
            // Head changes are ignored while isDressingOpen is set.
            if (CustomProductActivity.isDressingOpen)
                return;
            List<HeadInfoBean> headInfoBeans = HeadManagerUtil.getHeadInfoBeans();
            int selectedHeadInfoIndex = -1;
            int index = 0;
            // Finds the first saved head whose photo name equals the clicked tag; heads with a
            // null name are skipped, and no match ends the click.
            for (HeadInfoBean headInfoBean : headInfoBeans) {
                String saveHeadPhotoName = headInfoBean.getSaveheadPhotoName();
                if (saveHeadPhotoName != null && saveHeadPhotoName.equals(currentHeadName)) {
                    selectedHeadInfoIndex = index;
                    break;
                }
                index++;
            }
            if (selectedHeadInfoIndex == -1) {//没找到
                return;
            }
            HeadInfoBean selectedHeadInfo = headInfoBeans.get(selectedHeadInfoIndex);
            Print.d("head", "head点击选中的头像headInfoList_map", selectedHeadInfoIndex + "<<<" + selectedHeadInfo + "<<<" + headInfoBeans.size());
            // The current head is found from currentHeadPath and compared by reference below, so
            // picking the head that is already current does nothing.
            HeadInfoBean currentHeadinfo = HeadManager.getInstance().getHeadInfoByID(CustomProductActivity.currentHeadPath);
            Header readerRole = null;
            // When the first detail's productType is 1, the current page's headers are searched
            // for the one whose Index minus one, as text, equals defaultHeadPath; for example,
            // Index 3 matches "2". Otherwise readerRole stays null.
            if (CustomProductActivity.currentActivity.detailInfos.get(0).mBannerBean.productType == 1) {
                int selectedProductIndex = CustomProductActivity.currentActivity.detailAdapter.getCurrentPage();
                for (Header header : CustomProductActivity.currentActivity.detailInfos.get(selectedProductIndex).mBannerBean.header) {
                    if (("" + (header.Index - 1)).equals(CustomProductActivity.defaultHeadPath)) {
                        readerRole = header;
                        break;
                    }
                }
            }

            if (selectedHeadInfo != null && selectedHeadInfo != currentHeadinfo) {
                // With no current head, the result of isHeadRoleValid is not used: the selection
                // is applied anyway, and this branch returns before headChanged is set and the
                // heads are saved.
                if (currentHeadinfo == null) {
                    CustomProductActivity.currentActivity.isHeadRoleValid(selectedHeadInfo.headUID, readerRole);
                    int num = 0;
                    int positon = 0;
                    // Exactly the entries whose headUID equals the selected one become current;
                    // entries with a null headUID are always cleared.
                    for (HeadInfo c : headInfos) {
                        if (c.getHeadInfoBean().headUID != null && c.getHeadInfoBean().headUID.equals(selectedHeadInfo.headUID)) {
                            c.setCurrent(true);
                            positon = num;
                        } else {
                            c.setCurrent(false);
                        }
                        num++;
                    }
                    adapter.notifyDataSetChanged();
                    // Scrolls so the selected entry has one neighbour before it, except for the
                    // first and last entries. In a list of 10, index 4 selects 3, while 0 and 9
                    // stay as they are.
                    if (positon > 0 && positon != headInfos.size() - 1) {
                        positon = positon - 1;
                    }
                    listView.setSelection(positon);
                    return;
                }
                //2.切换的头如果不能使用现在模型,无法切换
                if (CustomProductActivity.currentActivity.isHeadRoleValid(selectedHeadInfo.headUID, readerRole)) {
                    int num = 0;
                    int positon = 0;
                    for (HeadInfo c : headInfos) {
                        if (c.getHeadInfoBean().headUID != null && c.getHeadInfoBean().headUID.equals(selectedHeadInfo.headUID)) {
                            c.setCurrent(true);
                            positon = num;
                        } else {
                            c.setCurrent(false);
                        }
                        num++;
                    }
                    if (positon > 0 && positon != headInfos.size() - 1) {
                        positon = positon - 1;
                    }
                    listView.setSelection(positon);
                    // The data-change notice is posted to the UI thread after the selection call.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                // Set and saved whenever the selected head differs from a non-null current head,
                // even when isHeadRoleValid refused the change; save failures are only printed.
                GifAnimUtil.headChanged = true;
                try {
                    HeadManager.getInstance().saveHeadInfos();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Gives anchorView a height of 76dip. When both anchorX and anchorY are -1 it is pinned to the
     * bottom right with a 47dip right margin; otherwise it is centred on anchorX, below anchorY.
     */
    static class PlaceAnchorViewTask implements Runnable {

        EcommerceHeadList headList;
        float anchorX, anchorY;
        int width;

        @Override
        public void run() {
            RelativeLayout.LayoutParams lLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, headList.activity.getResources().getDimensionPixelOffset(R.dimen.dimen_76_dip));

            if (anchorX == -1 && anchorY == -1) {
                lLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lLayoutParams.rightMargin = headList.activity.getResources().getDimensionPixelOffset(R.dimen.dimen_47_dip);

            } else {

                int anchorWidth = headList.anchorView.getWidth();

                // The width comes from the width field, capped to the stored screen_width minus a
                // 7dip margin on each side.
                anchorWidth = width;
                int margin7 = (int) headList.activity.getResources().getDimension(R.dimen.dimen_7_dip);

                int screenWidth = SharedPreferencesManager.getInstance().getInt("screen_width");

                int fullWidth = screenWidth - margin7 * 2;

                if (anchorWidth > fullWidth)
                    anchorWidth = fullWidth;

                lLayoutParams.width = anchorWidth;

                // Starts 60 pixels below anchorY, then moves up if a 140dip block would pass the
                // screen height less the status bar and any smart bar.
                lLayoutParams.topMargin = (int) anchorY + 60;


                int anchorHeight = headList.activity.getResources().getDimensionPixelOffset(R.dimen.dimen_140_dip);

                int fullHeight = ScreenConstants.getScreenHeight() - ScreenConstants.getScreenStatusBarHeight();
                if (ScreenConstants.hasSmartBar())
                    fullHeight = fullHeight - ScreenConstants.getSmartBarHeight(headList.activity);

                if (lLayoutParams.topMargin + anchorHeight > fullHeight)
                    lLayoutParams.topMargin = fullHeight - anchorHeight;

                // Centres on anchorX using half the width, keeps at least the 7dip margin on the
                // left, and moves left when the right edge passes the screen. Example with screen
                // 1080, margin 20 and width 600: anchorX 500 gives a left margin of 180; anchorX
                // 900 overflows (900+300+20 > 1080) and gives 1080-20-600 = 460.
                anchorWidth = anchorWidth / 2;

                if (anchorX > anchorWidth + margin7)
                    lLayoutParams.leftMargin = (int) (anchorX) - anchorWidth - margin7;
                else
                    lLayoutParams.leftMargin = margin7;

                if (anchorX + anchorWidth + margin7 > screenWidth)
                    lLayoutParams.leftMargin = screenWidth - margin7 - anchorWidth * 2;

            }

            headList.anchorView.setLayoutParams(lLayoutParams);
        }
    }

    /**
     * Forwards adapter row clicks; headList must be assigned before a click arrives.
     */
    static class HeadFrameClickListener implements EcommerceHeadAdapter.FrameLayoutListener {
        EcommerceHeadList headList;

        //该回调在点击头像和点击“+”时，都会回调，差别在于参数ｖ传入是不同的
        @Override
        public void onFrameClick(View v) {
            headList.onHeadItemClick(v);
        }
    }

    /**
     * Forwards plain view clicks in the same way; headList must be assigned before use.
     */
    static class HeadClickListener implements View.OnClickListener {
        EcommerceHeadList headList;

        //该回调在点击头像和点击“+”时，都会回调，差别在于参数ｖ传入是不同的
        @Override
        public void onClick(View v) {
            headList.onHeadItemClick(v);
        }

    }
}
