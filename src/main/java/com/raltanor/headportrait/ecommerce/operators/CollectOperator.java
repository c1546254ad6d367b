package com.raltanor.headportrait.ecommerce.operators;

import android.content.Context;
import android.content.pm.PackageManager;

import com.raltanor.headportrait.ecommerce.util.db.CollectRecord;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import java.util.ArrayList;

/**
 * The user's collected products and the checks the order screens make before they load.
 */
public class CollectOperator {
    private static CollectOperator instance;
    /** What the user collected on this device, newest last; nothing in the shop adds to it yet. */
    private final ArrayList<CollectRecord> records = new ArrayList<>();

    public static synchronized CollectOperator getInstance() {
        if (instance == null) {
            instance = new CollectOperator();
        }
        return instance;
    }

    public ArrayList<CollectRecord> getCollectRecords() {
        return new ArrayList<>(records);
    }

    public boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when something is stored on the device under the key. */
    public boolean hasCache(Context context, String key) {
        return SharedPreferencesManager.getInstance().getString2(key) != null && !SharedPreferencesManager.getInstance().getString2(key).isEmpty();
    }

    public boolean isNetworkAvailable(Context context) {
        return GetPhoneInfo.isNetworkAvailable();
    }
}
