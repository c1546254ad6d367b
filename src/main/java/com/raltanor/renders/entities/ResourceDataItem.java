/*
 * Holds what one render needs: header, layer and animation data, calendar placement, interface
 * texts, orientation and a border colour.
 */
package com.raltanor.renders.entities;

import android.graphics.Color;

import com.raltanor.datas.entities.remote.Header;
import com.raltanor.datas.entities.remote.LayerInfo;
import com.raltanor.datas.entities.remote.ResourceLst;

import java.util.List;

/**
	 * 渲染详细数据
	 * 
	 * 
	 */
	public class ResourceDataItem {
		public String language;
		/**
		 * 系統角色id
		 */
		public String realName;
		/** 头像信息 **/
		public List<Header> headIndexInfo;
		/** 渲染数据 **/
		public LayerInfo layoutInfo;
		/** 动画数据 **/
		public ResourceLst resourceLst;
		/** 日历url **/
		public String calendarUrl = null;
		/** 日历距顶部距离 **/
		public int calendarTopMargin = 5;
		/** 日历距左边距离 **/
		public int calendarLeftMargin = 5;
		public int fontSize;
		
		/**
		 * 接口中的title
		 */
		public  String title;
		/**
		 * 接口中的detail
		 */
		public  String detail;
		/**
		 * 接口中的auth
		 */
		public  String authInfo;
		public  Direct direct=Direct.PORTRAIT;
		
		public enum Direct
		{
			PORTRAIT(1),
			PORTRAIT_REV(2),
			LANDSCAPE_CW(3),
			LANDSCAPE_CCW(4);
			
			private int index;
			Direct(int inx) {
				this.index = inx;
			}
			/**
			 * Matches the stored number, 1 to 4, so Create(3) gives LANDSCAPE_CW and any other
			 * number gives null.
			 */
			public static Direct Create(int inray) {
				Direct[] L = values();
				for (Direct lk : L) {
					if (lk.index == inray)
						return lk;
				}
				return null;
			}
		}

		/**
		 * 边框Color
		 */
		private int borderColor;

		/**
		 * Returns 0 until setBorderColor is called, since the field has no other starting value.
		 */
		public int getBorderColor() {
			return borderColor;
		}

		/**
		 * 边框颜色
		 *
		 * 透明度以百分比传入（0-100），例如 50 对应透明度 0.5，100 对应透明度 1.0
		 */
		public void setBorderColor(int BorderColorA,int BorderColor) {
			// Alpha is BorderColorA*255/100 in integer arithmetic, so 50 gives 127 and 100 gives
			// 255; only the red, green and blue of BorderColor are used, and its own alpha is
			// dropped.
			this.borderColor = Color.argb(BorderColorA*255/100, Color.red(BorderColor), Color.green(BorderColor), Color.blue(BorderColor));
		}
	}
