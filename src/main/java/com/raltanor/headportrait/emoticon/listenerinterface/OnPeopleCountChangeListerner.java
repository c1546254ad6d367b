/*
 * Implementers receive the changed people count as a String, not a number.
 */
package com.raltanor.headportrait.emoticon.listenerinterface;

/***
 * 用戶数量变化监听
 */
public interface OnPeopleCountChangeListerner {
    void onPeopleCountChanged(String PeopleCount);
}
