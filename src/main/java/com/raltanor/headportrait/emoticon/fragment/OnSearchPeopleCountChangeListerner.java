package com.raltanor.headportrait.emoticon.fragment;

/**
 * 类功能:搜索界面，人数数量变化监听器
 */
public interface OnSearchPeopleCountChangeListerner {
}
