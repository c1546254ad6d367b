/*
 * Runs on the UI thread as the last step of a page render: it records the selected head, wires the
 * head view to its touch listener, fits the bitmap to the view and reports the outcome. The first
 * entry of headStrs becomes the selection. It is written in three places: the banner bean,
 * CustomProductActivity's static fields and the adapter's currentHeadUid, which the success
 * callback reads next. The outcome goes to the ResCallBack that renderHead supplied, with
 * onSuccess or onFail called only after the view has been set up.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.graphics.Bitmap;

import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView$HeadBoaderType;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.multiperson.HeadInfoBean;
import com.raltanor.headportrait.utils.Print;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class EcommerceOrthodoxDetailViewPagerAdapter$3$1$1 implements Runnable {
    final EcommerceOrthodoxDetailViewPagerAdapter$3$1 renderedCallback;
    final String headStrs[];
    final LinkedHashMap headIdMap;
    final HashMap headTransMap;
    final Bitmap bitmap;
    final ChangeHeadView renderedView;

    EcommerceOrthodoxDetailViewPagerAdapter$3$1$1(EcommerceOrthodoxDetailViewPagerAdapter$3$1 renderedCallback, String headStrs[], LinkedHashMap headIdMap, HashMap headTransMap, Bitmap bitmap, ChangeHeadView renderedView)
    {
        this.renderedCallback = renderedCallback;
        this.headStrs = headStrs;
        this.headIdMap = headIdMap;
        this.headTransMap = headTransMap;
        this.bitmap = bitmap;
        this.renderedView = renderedView;
    }

    @Override
    public void run()
    {
        Print.log("devtrace", "devtrace", "第" + renderedCallback.initedCallback.headView.getTag() + "张图执行了第4步");
        // headStrs must hold at least one entry, because index 0 is read without a check.
        renderedCallback.initedCallback.bean.localIndex = headStrs;
        renderedCallback.initedCallback.bean.CurrentSelectedHeadStr = headStrs[0];
        renderedCallback.initedCallback.bean.CurrentSelectedHeadUID = (String) headIdMap.get(headStrs[0]);
        renderedCallback.initedCallback.bean.CurrentSelectedResID = renderedCallback.initedCallback.resId;
        renderedCallback.initedCallback.bean.CurrentSelectedHeadStrs = headStrs;
        // putAll merges into the bean's existing map, so uids from earlier renders of this banner
        // stay unless the same key is written again.
        renderedCallback.initedCallback.bean.headIDMap.putAll(headIdMap);

        CustomProductActivity.currentHeadStr = headStrs[0];
        CustomProductActivity.currentHeadUid = (String) headIdMap.get(headStrs[0]);
        CustomProductActivity.currentResId = renderedCallback.initedCallback.resId;
        CustomProductActivity.currentHeadStrs = headStrs;
        // The activity receives this map object itself, not a copy, so later changes to it show up
        // there too.
        CustomProductActivity.headIdMap = headIdMap;
        renderedCallback.initedCallback.adapter.currentHeadUid = (String) headIdMap.get(headStrs[0]);

        // Head transforms and ids are handed over before initAll attaches the border type, the
        // preview image view and the click listener.
        renderedCallback.initedCallback.headView.initHeadTransAndID(headTransMap, headIdMap, headStrs);
        renderedCallback.initedCallback.headView.initAll(ChangeHeadView$HeadBoaderType.Ecommerce, renderedCallback.initedCallback.adapter.headImageView,
                new EcommerceOrthodoxDetailViewPagerAdapter$3$1$1$1(this));
        // This also runs with a null bitmap, in which case fitBitmapToView returns {1, 0}.
        float adjHeights[] = renderedCallback.initedCallback.adapter.fitBitmapToView(renderedCallback.initedCallback.headView, renderedCallback.initedCallback.holder, bitmap);
        float centerXY[] = renderedView.getHeadCenterByHeadStr(CustomProductActivity.currentHeadStr);

        // 只要有一个头是明星脸即视为就绪
        boolean ready = false;
        // Uids that HeadManager does not know are skipped, and an empty map leaves ready false.
        for (Iterator iter = headIdMap.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            HeadInfoBean tempHeadInfoBean = HeadManager.getInstance().getHead((String) entry.getValue());
            if (tempHeadInfoBean != null && tempHeadInfoBean.isStarFace) {
                ready = true;
                break;
            }
        }

        // A null bitmap fails the page without touching the holder's ready flag or its maps.
        if (bitmap == null) {
            renderedCallback.initedCallback.callback.onFail();
        } else {
            renderedCallback.initedCallback.holder.ready = ready;
            renderedCallback.initedCallback.holder.headMatrices = headTransMap;
            renderedCallback.initedCallback.holder.headUidMap = headIdMap;
            renderedCallback.initedCallback.callback.onSuccess(bitmap, headTransMap, renderedCallback.initedCallback.resId, centerXY, adjHeights,
                    renderedCallback.initedCallback.localPath, ready, (String) headIdMap.get(headStrs[0]), headIdMap);
        }
    }
}
