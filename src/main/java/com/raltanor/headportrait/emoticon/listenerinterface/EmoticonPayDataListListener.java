/*
 * Callback that takes one data list item once it has loaded.
 */
package com.raltanor.headportrait.emoticon.listenerinterface;

import com.raltanor.datas.entities.remote.DataList;

public interface EmoticonPayDataListListener {
    void onPayDataLoaded(DataList _dataList);
}
