/*
 * Handles the font details response: each ResourceLst becomes a FontBean with resolved icon and
 * color paths, DataManager checks stale cached font files under "fonts/" by name and version, and
 * the list goes to the activity's font pager. The activity field must be set before either
 * callback runs; on failure, loading is hidden and a network error is shown.
 */
package com.raltanor.headportrait.activities;

import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetDetailsInfoListener;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.text.bean.FontBean;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.List;

class FontDetailsListener implements OnGetDetailsInfoListener {
	CreateActivity activity;
	@Override
	public void OnSuccess(List<ResourceLst> lst,boolean ifLoadMoreFromMd5) {
		UIUtil.GetInstance().hideLoading();
		List<FontBean> fontBeans = new ArrayList<FontBean>();
		if (null != lst) {
			for (ResourceLst resource : lst) {
				FontBean bean = new FontBean();
				bean.resID = resource.Name;
				bean.iconPath = DataManager.Inst(activity.context).realDataPath(resource.ICOPath);
				bean.materialColorPath = DataManager.Inst(activity.context).realDataPath(resource.ColorSourcePath);
				bean.version = resource.Version;
				fontBeans.add(bean);

				// Cached files are checked only for resources that have a name.
				if(bean.resID != null){
					/*
			        * 删除本地的缓存文件
			        * */
					DataManager.Inst(activity.context).checkAndDeleteRes(activity.context, "fonts/",bean.resID ,bean.version);
				}
			}
		}
		// Exceptions from the pager are caught and printed, so the callback does not throw.
		try {
			activity.fontPagerLayout.setFontBeans(fontBeans);
		}catch (Exception e){e.printStackTrace();}
	}
	
	@Override
	public void OnFaild(ServerErrorTypes arg0) {
		UIUtil.GetInstance().hideLoading();
		UIUtil.ShowNetworkError(arg0);
	}
}
