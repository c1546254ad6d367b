/*
 * Extends the String data listener with a second OnSuccess taking two paths, so implementers must
 * supply both OnSuccess overloads.
 */
package com.raltanor.headportrait.data.listeners;

import com.raltanor.datas.listeners.OnGetDataListener;

public interface OnGetDataPathTestListener extends OnGetDataListener<String> {
    void OnSuccess(String dataPath, String testDataPath);

}
