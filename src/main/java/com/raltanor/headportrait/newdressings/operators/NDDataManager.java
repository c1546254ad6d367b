/*
 * Singleton BaseDataManager that NDAgeManager uses to resolve hair and cheek file paths. In
 * initPath it replaces the base paths with values from SharedPreferencesManager and from the _nd
 * entries of AutoSpManage. MCClientProvider.instance serves as its client provider.
 */
package com.raltanor.headportrait.newdressings.operators;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.BaseDataManager;
import com.raltanor.headportrait.data.AutoSpManage;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

public class NDDataManager extends BaseDataManager {

    private static NDDataManager instance;


    protected NDDataManager(Context context) {
        super(context);
    }

    /**
     * Created lazily on the first call. The Context from that first call is kept, and Context
     * arguments on later calls are ignored.
     */
    public static NDDataManager getInstance(Context context){
        if(instance == null){
            instance = new NDDataManager(context);
        }
        return instance;
    }

    @Override
    public void initPath() {
        // The base paths are set first and then overwritten here; both preference lookups give
        // null when their key is absent.
        super.initPath();
        DATA_OSS_PATH = SharedPreferencesManager.getInstance().getStringWithDefault(
                "oss_root_urlStr",null
        );

        EMOTICON_100_PATH = SharedPreferencesManager.getInstance().getStringWithDefault(
                "emoticon_100_path",null
        );

        HAIR_ICON_PATH = AutoSpManage.hair_icon_path_update_nd.getConfValue();
        HAIR_BLACK_PATH = AutoSpManage.hair_black_path_update_nd.getConfValue();
        HAIR_COLOR_PATH = AutoSpManage.hair_color_path_update_nd.getConfValue();
        CHEEK_PATH = AutoSpManage.cheek_path_update_nd.getConfValue();
    }

    @Override
    public void checkPath() {
        super.checkPath();
    }

    @Override
    protected BaseClientProvider clientProvider() {
        return MCClientProvider.instance;
    }
}
