/*
 * Keeps endpoint URLs in a private SharedPreferences file so they can be looked up by key.
 * InitNIUrls stores a value for each key of two NIConstants enums, taken from a primary JSON
 * config or else from a backup one, and GetUrl reads them back. Both lock on the preferences
 * object. The singleton needs the application context from CrashApplicationLike when it is first
 * created.
 */
package com.raltanor.networks;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.utils.Print;

import org.json.JSONObject;

public class NetworkInterfaceManager {

    private static final String TAG = NetworkInterfaceManager.class.getName();

    private static final String SP_KEY = "NIO_SP";
    private SharedPreferences sp;

    private NetworkInterfaceManager() {
        sp = CrashApplicationLike.getAppContext().getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
    }

    private static NetworkInterfaceManager inst;

    public static synchronized NetworkInterfaceManager Inst() {
        if (inst == null) {
            inst = new NetworkInterfaceManager();
        }
        return inst;
    }

    public String GetUrl(String key) {
        return GetUrl(key, null);
    }

    public String GetUrl(NIConstants niConstants) {
        return GetUrl(niConstants.getResourceName(), null);
    }

    /**
     * Returns defaultUrl, which may be null, when nothing has been stored under the key.
     */
    public String GetUrl(String key, String defaultUrl) {
        synchronized (sp){
            return sp.getString(key, defaultUrl);
        }
    }

    /**
     * 解析jsonObj，设置NIO接口数据，前一个参数为主要数据源，而第二个参数为后备数据源，后备数据源优先级比主要数据源低
     */
    public void InitNIUrls(JSONObject configJson1, JSONObject configJson2) {
        synchronized (sp){
            SharedPreferences.Editor editor = sp.edit();
            NIConstants[] nios = NIConstants.values();
            for (NIConstants niConstants :nios){
                checkAndSetData(editor, niConstants.getResourceName(), configJson1, configJson2);
            }
            com.raltanor.datas.NIConstants[] niConstantsDatas = com.raltanor.datas.NIConstants.values();
            for (com.raltanor.datas.NIConstants niConstants : niConstantsDatas){
                checkAndSetData(editor, niConstants.getConfKey(), configJson1, configJson2);
            }
            // Keys that neither config supplies are not written, so their previously stored values
            // survive.
            editor.commit();
            editor.clear();
        }
    }

    /**
     * Example: if configJson1 has the key, its value is used. If not, getString throws, the key is
     * logged and configJson2 is tried. If that also lacks the key, or is null, the exception is
     * caught here and the key is skipped.
     */
    private static void checkAndSetData(SharedPreferences.Editor editor, String key, JSONObject configJson1, JSONObject configJson2) {
        try{
            String data = null;
            if(configJson1 != null) {
                try {
                    data = configJson1.getString(key);
                } catch (Exception e) {
                    Print.i(TAG, "ErrorKey:" + key);
                }
            }
            if(data == null){
                data = configJson2.getString(key);
            }
            if(data != null){
                editor.putString(key, data);
            }
        }catch (Exception e){
            Print.i(TAG, "ErrorKey:" + key);
        }
    }
}
