package com.raltanor.headportrait.ecommerce.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.ecommerce.interfaces.ResCallBack;
import com.raltanor.renders.BaseAnimationRenderOperator;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs once the render operator is initialised. It loads val$resId with the given heads and
 * reports through val$callback.
 */
class CustomProductActivityHelper$5 implements BaseAnimationRenderOperator.OnInitedCallback {
   String val$resId;
   String val$headStr;
   List val$headList;
   int val$renderType;
   ChangeHeadView val$headView;
   ResCallBack val$callback;
   CustomProductActivityHelper this$0;

   CustomProductActivityHelper$5(CustomProductActivityHelper helper, String resId, String headStr, List headList, int renderType, ChangeHeadView headView, ResCallBack callback) {
      this.this$0 = helper;
      this.val$resId = resId;
      this.val$headStr = headStr;
      this.val$headList = headList;
      this.val$renderType = renderType;
      this.val$headView = headView;
      this.val$callback = callback;
   }

   @Override
   public void onFinished() {
      this.this$0.animationOperator.startLoadAnim(this.val$resId, this.val$headStr, this.val$headList, this.val$renderType, new BaseAnimationRenderOperator.OnRenderedCallback() {
         @Override
         public void onRendered(final Bitmap bitmap, final String[] ids, final HashMap<String, Matrix> transMap, final LinkedHashMap<String, String> idMap) {
            // post() moves the view updates onto the view's UI thread.
            CustomProductActivityHelper$5.this.val$headView.post(new Runnable() {
               @Override
               public void run() {
                  CustomProductActivityHelper$5.this.val$headView.initHeadTransAndID(transMap, idMap, ids);
                  float[] renderParams = CustomProductActivityHelper$5.this.this$0.fitHeadViewToBitmap(CustomProductActivityHelper$5.this.val$headView, bitmap);
                  // ids[0] is treated as the main head, so ids must hold at least one entry.
                  float[] headCenter = CustomProductActivityHelper$5.this.val$headView.getHeadCenterByHeadStr(ids[0]);
                  boolean isStarFace = false;
                  Iterator iterator = idMap.entrySet().iterator();

                  // true as soon as one of the rendered heads is a star face
                  while(iterator.hasNext()) {
                     Map.Entry entry = (Map.Entry)iterator.next();
                     String headId = (String)entry.getValue();
                     HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headId);
                     if(headInfo != null && headInfo.isStarFace) {
                        isStarFace = true;
                        break;
                     }
                  }

                  // A null bitmap reports onFinished instead of onResultReady. The head view has
                  // already received the transforms and ids, and fitHeadViewToBitmap has returned
                  // {1, 0} without resizing it.
                  if(bitmap == null) {
                     CustomProductActivityHelper$5.this.val$callback.onFinished();
                  } else {
                     // The headId passed is the idMap value for ids[0].
                     CustomProductActivityHelper$5.this.val$callback.onResultReady(bitmap, transMap, CustomProductActivityHelper$5.this.val$resId, headCenter, renderParams, CustomProductActivityHelper$5.this.val$headStr, isStarFace, (String)idMap.get(ids[0]), idMap);
                  }

               }
            });
         }
      });
   }
}
