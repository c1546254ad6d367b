/*
 * Request bean that asks for one resource group, building a plain query string from the app
 * version, a fixed coreid of 5, the language code and the group id.
 */
package com.raltanor.headportrait.changebody.entities;

import android.content.Context;

import com.raltanor.headportrait.changebody.entities.jbeans.ResourceGroupDataBean;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.utils.networks.RequestJsonBaseBean;

public abstract class ResourceDataRequestGroupBean extends RequestJsonBaseBean<ResourceGroupDataBean, Object> {

    private int resourceIds;
    private final int coreid;
    private int appVersion;

    public ResourceDataRequestGroupBean(Context context, String url, int resourceIds) {
        super(context, ResourceGroupDataBean.class, null, url);
        this.resourceIds = resourceIds;
        // The version code is read once here, so every request from this bean sends the same
        // appversion.
        this.appVersion = Util.getAppVersionCode();
        this.coreid = 5;
    }

    @Override
    protected String getRequestStr() {
        String strRequeset = "";
        // Both branches send the same fields in the same order; test or debug mode only inserts
        // localtime before language, otherwise the result reads
        // fromtype=Android&appversion=V&coreid=5&language=L&groupId=G.
        if (Util.isTestMode || Util.isDebug) {
            strRequeset = "fromtype=Android&appversion=" + appVersion + "&coreid=" + coreid + "&localtime=" + Util.getCompactTimestamp()
                    + "&language=" + LanguageManager.getLanguageCode() + "&groupId=" + resourceIds;
        } else {
            strRequeset = "fromtype=Android&appversion=" + appVersion + "&coreid=" + coreid
                    + "&language=" + LanguageManager.getLanguageCode() + "&groupId=" + resourceIds;
        }
        return strRequeset;
    }
}
