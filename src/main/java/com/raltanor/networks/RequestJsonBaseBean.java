/*
 * Sends sendBean serialized as JSON in an extend field. Java requests get a body rebuilt as
 * sign=<md5Doubled of the JSON>&extend=<JSON>; others have &extend=<JSON> appended to the common
 * parameter string.
 */
package com.raltanor.networks;

import android.content.Context;

import com.raltanor.headportrait.ecommerce.util.Util;

@Deprecated
public abstract class RequestJsonBaseBean<T, E> extends RequestBaseBean<T> {
    protected Object sendBean;

    public RequestJsonBaseBean(Context context, Class<T> c, Object data, String url) {
        // A null map means only the common parameters precede the JSON.
        super(context, c, null, url);
        sendBean = data;
    }

    @Override
    protected String getstrRequestUrlParm() {
        String param = getRequestStr();
        if (param == null)
            return null;

        if (isJavaRequest) {

            strRequestUrlParm = new StringBuffer();

            strRequestUrlParm.append("sign=" + Util.md5Doubled(param) + "&extend=");

            strRequestUrlParm.append(param);
        } else {
            strRequestUrlParm.append("&extend=");
            strRequestUrlParm.append(param);
        }

        return strRequestUrlParm.toString();
    }

    protected String getRequestStr() {

        return com.raltanor.utils.Util.toJSONString(sendBean);
    }

}
