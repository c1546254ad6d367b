/*
 * Handles touches on the rendered heads of a product page and turns them into selection state and
 * edit requests on the activity. Moving or clicking a head copies the head string, uid, resource
 * id and head list into CustomProductActivity's static fields, which serve as the current
 * selection. A click then chooses between opening the head editor and reporting that no custom
 * head is available. The adapter and activity are reached through the UI task that installed this
 * listener.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.view.View;

import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView$ChangeHeadViewListener;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.multiperson.HeadInfoBean;

class EcommerceOrthodoxDetailViewPagerAdapter$3$1$1$1 implements ChangeHeadView$ChangeHeadViewListener {
    final EcommerceOrthodoxDetailViewPagerAdapter$3$1$1 uiTask;

    EcommerceOrthodoxDetailViewPagerAdapter$3$1$1$1(EcommerceOrthodoxDetailViewPagerAdapter$3$1$1 uiTask)
    {
        this.uiTask = uiTask;
    }

    @Override public boolean isHeadClickable() {
        return true;
    }

    @Override public void onHeadMoved(ChangeHeadView headView, String resId, String currentStrHead, String currentHeadID, float viewX, float viewY) {
        CustomProductActivity.currentHeadStr = currentStrHead;
        CustomProductActivity.currentHeadUid = currentHeadID;
        CustomProductActivity.currentResId = resId;
        CustomProductActivity.currentHeadStrs = headView.headStrs;
    }

    @Override public void onHeadEdited(String strHead) {}
    @Override public void onHeadChanged(String strHead) {}

    @Override public void onHeadClicked(ChangeHeadView headView, String resId, String currentStrHead, String currentHeadID, float[] cRotateDegreeArray, boolean hasChanged)
    {
        EventManager.instance.triggerEvent(EventTypes.ProductInfo_Btn_Click_Head);
        // The click event is logged first. Without a background frame nothing else happens, so the
        // selection and view visibility stay unchanged.
        if (headView.bgFrame == null)
        {
            return;
        }
        if (currentStrHead != null)
        {
            uiTask.renderedCallback.initedCallback.adapter.headImageView.setVisibility(View.VISIBLE);

            CustomProductActivity.currentHeadStr = currentStrHead;
            CustomProductActivity.currentHeadUid = currentHeadID;
            CustomProductActivity.currentResId = resId;
            CustomProductActivity.currentHeadStrs = headView.headStrs;
            // A head string without a uid, or with a uid HeadManager does not know, counts as
            // having no custom head.
            if (currentHeadID == null || HeadManager.getInstance().getHead(currentHeadID) == null)
            {
                uiTask.renderedCallback.initedCallback.adapter.activity.onNoCustomHead();
            } else
            {
                // Editing opens only if at least one known head is not a star face; an empty head
                // list leads to onNoCustomHead. Elements 6 and 7 of the rotation array are passed
                // on, so the array must hold at least eight values.
                boolean hasNormalFaces = false;
                for (HeadInfoBean tempHeadInfoBean : HeadManager.getInstance().getHeads()) {
                    if (!tempHeadInfoBean.isStarFace) {
                        hasNormalFaces = true;
                        break;
                    }
                }

                if (hasNormalFaces) {
                    uiTask.renderedCallback.initedCallback.adapter.activity.showHeadEdit(cRotateDegreeArray[6], cRotateDegreeArray[7], true);
                } else {
                    uiTask.renderedCallback.initedCallback.adapter.activity.onNoCustomHead();
                }
            }
        } else
        {
            // With no head string for the click, the preview hides and showHeadEdit is called with
            // -1, -1 and false.
            uiTask.renderedCallback.initedCallback.adapter.headImageView.setVisibility(View.INVISIBLE);
            uiTask.renderedCallback.initedCallback.adapter.activity.showHeadEdit(-1, -1, false);
        }
    }
}
