/*
 * Forwards HeadAdapter row callbacks to an EmoticonHeadList: selection to onHeadClicked and
 * deletion through the static removeHeadInfo. headList must be set before the adapter calls in.
 */
package com.raltanor.headportrait.emoticon.view;

import com.raltanor.headportrait.changebody.head.HeadAdapter;
import com.raltanor.headportrait.changebody.head.HeadInfo;

class HeadListListener implements HeadAdapter.FrameLayoutListener {
    EmoticonHeadList headList;

    @Override
    public void onHeadSelected(HeadInfo headInfo) {
        headList.onHeadClicked(headInfo);
    }

    @Override
    public void onHeadDeleted(HeadInfo headInfo) {
        EmoticonHeadList.removeHeadInfo(headList, headInfo);
    }
}
