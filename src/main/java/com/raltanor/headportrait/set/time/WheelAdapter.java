package com.raltanor.headportrait.set.time;

/**
 *  Wheel adapter
 */
public interface WheelAdapter extends com.raltanor.headportrait.datapicker.adapter.WheelAdapter {
	
	/**
	 * 获取数据
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	String getItem(int index);
	
	/**
	 * 获取数据大小
	 * @return the items count
	 */
	int getItemsCount();
	
	/**
	 * 获取最大字符串长度
	 * @return the maximum length of item texts
	 */
	int getMaximumLength();
}
