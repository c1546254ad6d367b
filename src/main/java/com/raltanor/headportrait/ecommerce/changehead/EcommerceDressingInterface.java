/*
 * Adapts an e-commerce product to DressingDataManager's DressingInterface. It stores the product's
 * id, headers, name and type, answers the name, resource and head-tag queries from those fields,
 * and passes refresh requests on to the OnReloadListener. Its render, reset and visibility calls
 * do nothing.
 */
package com.raltanor.headportrait.ecommerce.changehead;

import android.graphics.Bitmap;

import com.raltanor.datas.entities.remote.Header;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.dressing.DressingDataManager;
import com.raltanor.mcc.Animation;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.constants.HeadTag;

import java.util.List;

public class EcommerceDressingInterface implements DressingDataManager.DressingInterface {
	private String dataId;
	private List<Header> headers;
	private String dataName;
	private String currentValue;
	private int productType;
	private OnReloadListener reloadListener;
	private String[] partValues;

	public EcommerceDressingInterface(String dataId, List<Header> headers, String dataName, int productType, OnReloadListener reloadListener) {
		this.dataId = dataId;
		this.headers = headers;
		this.dataName = dataName;
		this.productType = productType;
		this.reloadListener = reloadListener;
	}

	@Override
	public boolean isActive() {
		// Active exactly when DataUtil.isColor accepts dataId.
		return DataUtil.isColor(dataId);
	}

	@Override
	public String getCurrentName() {
		return currentValue;
	}

	@Override
	public void setSelectedId(String value) {
		// The selected id is stored only so that getCurrentName can return it.
		this.currentValue = value;
	}

	@Override
	public void refresh() {
		// The listener is called with no null check, so the constructor must be given a non-null
		// one.
		reloadListener.onReload();
	}

	@Override
	public void refreshRender(RenderManager renderManager, boolean isRefresh) {
	}

	@Override
	public void reset() {
	}

	@Override
	public boolean isReady() {
		// Always reports not ready, and getPreviewBitmap below always returns null.
		return false;
	}

	@Override
	public Bitmap getPreviewBitmap() {
		return null;
	}

	@Override
	public void setVisible(boolean visible) {
	}

	@Override
	public String getCurrentRes() {
		return dataId;
	}

	@Override
	public String getDressingName() {
		return dataName;
	}

	@Override
	public String[] getDressingIds() {
		// Null until setDressingIds is called; the stored array reference is returned as it is.
		return partValues;
	}

	@Override
	public void setDressingIds(String[] partValues) {
		this.partValues = partValues;
	}

	@Override
	public HeadTag getHeadTag() {
		return HeadTag.Ecommerce;
	}

	@Override
	public List<String> getAnimationNames(Animation animation) {
		// The animation argument is ignored. The ids come from dataId, the last partValues, the
		// headers and productType.
		return HeadManagerUtil.getHeadIds(dataId, partValues, headers, productType);
	}

}
