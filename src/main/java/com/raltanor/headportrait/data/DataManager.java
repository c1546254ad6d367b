package com.raltanor.headportrait.data;

import android.content.Context;

import com.raltanor.cache.CacheDao;
import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.BaseDataManager;
import com.raltanor.headportrait.crash.CrashApplication;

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

    /** The older form of the data requests' answer (the emoticon theme screen's). */
    public interface RequestListener<T> {
        void result(boolean isSuccess, T ele);
    }

    /** The shared instance, for callers that hold no context. */
    public static DataManager getInstance() {
        return (DataManager) Inst(CrashApplication.appContext);
    }

    /** The small key-value cache numbered id (26000: the body groups whose new mark was seen). */
    public CacheDao getCache(int id) {
        return new CacheDao(CrashApplication.appContext, id);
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
