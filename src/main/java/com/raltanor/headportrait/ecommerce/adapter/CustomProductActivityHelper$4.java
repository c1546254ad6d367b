package com.raltanor.headportrait.ecommerce.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.ecommerce.interfaces.ResCallBack;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Puts a finished render straight into val$headView. Only the bitmap and resId are used; the other
 * results are dropped.
 */
class CustomProductActivityHelper$4 implements ResCallBack {
   ChangeHeadView val$headView;

   CustomProductActivityHelper$4(ChangeHeadView headView) {
      this.val$headView = headView;
   }

   @Override
   public void onResultReady(Bitmap bitmap, HashMap<String, Matrix> matrixMap, String resId, float[] headCenter, float[] renderParams, String headStr, boolean isStarFace, String headId, LinkedHashMap<String, String> idMap) {
      this.val$headView.setResID(resId);
      this.val$headView.setImageBitmap(bitmap);
   }

   /**
    * Does nothing, so a failed render leaves the view as it was.
    */
   @Override
   public void onFinished() {
   }
}
