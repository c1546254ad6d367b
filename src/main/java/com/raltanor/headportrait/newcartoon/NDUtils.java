/*
 * Resolves a comic material's file path and reports it through OnGetDataPathListener.
 */
package com.raltanor.headportrait.newcartoon;

import android.content.Context;

import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.headportrait.newdressings.operators.NDDataManager;

public class NDUtils {
    /**
     * A cached comic file's path is reported at once; otherwise NDDataManager fetches the path and
     * calls the listener itself.
     */
    public static void loadDataPath(Context context, MaterialBean bean, OnGetDataPathListener onGetDataPathListener) {
        FileInfo fileInfo = NDDataManager.getInstance(context).getFileInfoById(context, "comic/", bean.resID, false, false);
        if (fileInfo != null && fileInfo.filePath != null) {
            onGetDataPathListener.OnSuccess(fileInfo.filePath);
            return;
        }
        NDDataManager.getInstance(context).getDataPathById(context, bean, false, false, false, onGetDataPathListener);
    }
}
