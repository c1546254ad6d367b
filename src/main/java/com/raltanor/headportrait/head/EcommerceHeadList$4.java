package com.raltanor.headportrait.head;

import android.view.View;

class EcommerceHeadList$4 implements View.OnClickListener {
    EcommerceHeadList headList;

    //该回调在点击头像和点击“+”时，都会回调，差别在于参数ｖ传入是不同的
    @Override
    public void onClick(View v) {
        // v carries the image-name tag that onHeadItemClick looks up.
        headList.onHeadItemClick(v);
    }

}
