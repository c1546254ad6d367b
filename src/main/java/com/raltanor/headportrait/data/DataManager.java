package com.raltanor.headportrait.data;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.BaseDataManager;

public class DataManager extends BaseDataManager {

    protected DataManager(Context context) {
        super(context);
    }


    /**
     * Creates the shared instance once; the first caller's context is kept and later contexts are
     * ignored.
     */
    public synchronized static BaseDataManager Inst(Context context) {
        if (instance == null) {
            instance = new DataManager(context);
        }
        return instance;
    }

    @Override
    protected BaseClientProvider clientProvider() {
        // Hands the base layer the app-wide provider singleton.
        return MCClientProvider.instance;
    }

    @Override
    public void initPath() {
        super.initPath();
    }

}
