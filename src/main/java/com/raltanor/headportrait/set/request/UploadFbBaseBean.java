/*
 * Request base whose body is the sendBean serialized to JSON, followed by language, source
 * platform and app version parameters.
 */
package com.raltanor.headportrait.set.request;

import android.content.Context;

import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.RequestJsonBaseBean;

public abstract class UploadFbBaseBean<T, E> extends RequestJsonBaseBean<T, E> {

    public UploadFbBaseBean(Context context, Class<T> Tclass, E sendBean, String url) {
        super(context, Tclass, sendBean, url);
    }

    //拼接语言、来源和版本参数

    @Override
    protected String getRequestStr() {
        // Produces JSON + "&language=" + current language + "&fromtype=Android" + "&appversion=" +
        // app version, with no separator between the JSON and the first parameter.
        return new StringBuffer().append(com.raltanor.utils.Util.toJSONString(sendBean)).append("&language=").append(LanguageManager.getLanguage()).append("&fromtype=Android").append("&appversion=").append(Util.getAppVersion()).toString();
    }

}
