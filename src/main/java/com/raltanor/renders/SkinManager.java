/*
 * Keeps one shared SkinManager whose skin data comes either straight from createIns or from a
 * colour request that ins starts when it first creates the instance.
 */
package com.raltanor.renders;

import android.content.Context;

import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.datas.listeners.OnGetRenderColorListener;

/**
	 * 自定义皮肤请使用这个类
	 * 
	 * 
	 */
	public class SkinManager extends BaseSkinManager {
		
		/**
		 * 皮肤的resource id
		 */
		public static int skin_resource_id=-5;
		private SkinManager(){}
		private static SkinManager manager;
		/**
		 * 创建实例并设置皮肤数据
		 */
		public static SkinManager createIns(SkinBean skinBean){
			if(manager==null){
				manager=new SkinManager();
			}
			manager.setSkinBean(skinBean);
			return manager;
		}
		
		/**
		 * Later calls ignore both arguments and return the existing instance, which holds no skin
		 * data from this path until OnSuccess has been called.
		 */
		public static SkinManager ins(BaseDataManager baseDataManager,Context context){
			if(manager==null){
				manager=new SkinManager();
				baseDataManager.getRenderColorItems(context, new OnGetRenderColorListener() {
					@Override
					public void OnSuccess(SkinBean skinBean) {
						manager.setSkinBean(skinBean);
					}
				});
			}
			return manager;
		}
	}
