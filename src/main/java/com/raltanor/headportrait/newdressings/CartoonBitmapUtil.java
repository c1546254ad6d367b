/*
 * Loads one head into a RenderManager for either the new-dressing head set or the older one.
 * applyHead picks the matching head manager, sets the head source, applies any stored transforms,
 * and then sets the head's attachments.
 */
package com.raltanor.headportrait.newdressings;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.newdressings.operators.NDHeadManager;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;

import java.util.Map;

public class CartoonBitmapUtil {

	/**
	 * 渲染图片完成的回调
	 */
	public interface OnRenderBitmapListerner {
		void onRenderBitmap(Bitmap bitmap);
	}

	/**
	 * isRotate is used only on the default-head branch. A known head always gets its attachments
	 * set twice, once with true and once with false.
	 */
	static void applyHead(RenderManager renderManager, String headuid, String headSrc, boolean isRotate, boolean isNewDressing) {
		BaseHeadManager headManager;
		if (isNewDressing) {
			headManager = NDHeadManager.getInstance();
		} else {
			headManager = HeadManager.getInstance();
		}
		// With no uid, the renderer gets a null face item and the manager's default attachment set
		// instead of per-head data.
		if (headuid == null) {
			renderManager.setHeadSrc(null, headuid, headSrc);
			renderManager.setHeadAttachmentsWithPath(headManager.getDefaultHead(), headuid, isRotate);
		} else {
			FaceStoreItem faceStoreItem = headManager.getFaceItem(headuid);
			HeadInfoBean headInfoBean = headManager.getHeadInfoByID(headuid);
			renderManager.setHeadSrcWithChange(faceStoreItem, headuid, headSrc);
			Map<String, Matrix> currentTransMap = MatrixObject.CreateMap(headInfoBean.transMap);
			// An empty transform map skips setHeadTrans, so the renderer keeps whatever transforms
			// it already has.
			if (!currentTransMap.isEmpty()) {
				renderManager.setHeadTrans(currentTransMap, headuid);
			}

			// Both calls are needed so that the attachments are set for the true and the false
			// variants of the flag, whatever the caller passed.
			renderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap, headuid, true);
			renderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap, headuid, false);
		}
	}

}
