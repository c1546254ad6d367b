package com.raltanor.common.datapicker.adapter;

/**
 * wheelView  数据支持
 */
public interface WheelAdapter extends com.raltanor.headportrait.datapicker.adapter.WheelAdapter {

    /**
     * 获取指定位置的项
     */
    String getItem(int j);

    /**
     * 获取数量
     */
    public int getItemsCount();

    /**
     * 获取最大长度
     */
    int getMaximumLength();
}
