/*
 * Request bean for uploading a set of contacts. It extends RequestBaseBean and fills the inherited
 * strRequestUrlParm buffer with query parameters: ContactFrom, set to Facebook or Phone from the
 * constructor argument, and then Data, a bracketed list with one NickName/AccountName object for
 * each map entry. The constructor passes the context, result class, data map and cache key type on
 * to the base class, and stores contactFrom for initParams to read.
 */
package com.raltanor.headportrait.community.request;

import android.content.Context;

import com.raltanor.networks.RequestBaseBean;

import java.net.URLEncoder;
import java.util.Map;

public abstract class RemoteRequest<T> extends RequestBaseBean<T> {
    public enum ContactsType{
        Phone,
        Facebook
    }
    private final ContactsType contactFrom;

    public RemoteRequest(Context mContext, Class<T> clazz, Map<String, String> requestData, ContactsType contactFrom, String cacheKeyType) {
        super(mContext, clazz, requestData,cacheKeyType);
        this.contactFrom=contactFrom;
    }
    @Override
    protected void initParams(Map<String, String> requestData) {
        // A null map appends nothing at all, not even ContactFrom. An empty map still produces
        // "&ContactFrom=…&Data=[]".
        if(requestData==null)return;
        strRequestUrlParm.append("&ContactFrom=");
        // Any value other than Facebook, including null, is sent as Phone.
        if(contactFrom==ContactsType.Facebook){
            strRequestUrlParm.append("Facebook");
        }else{
            strRequestUrlParm.append("Phone");
        }
        strRequestUrlParm.append("&Data=");
        strRequestUrlParm.append("[");
        // One object per entry: the JSON-escaped, UTF-8 URL-encoded key goes in as NickName and the UTF-8 URL-encoded
        // value as AccountName. Example: {"Tom":"a@b"} gives
        // Data=[{"NickName":"Tom","AccountName":"a%40b"},].
        for (String key : requestData.keySet()) {
            strRequestUrlParm.append("{");
            strRequestUrlParm.append("\"NickName\"");
            strRequestUrlParm.append(":");
            try {
                strRequestUrlParm.append("\"" + URLEncoder.encode(key.replace("\\", "\\\\").replace("\"", "\\\""), "utf-8") + "\",");
            }catch (Exception ex){
                // If encoding throws, the raw key is appended without JSON escaping or URL
                // encoding. The value fallback at 277 does the same.
                strRequestUrlParm.append("\""+key+"\",");
            }

            strRequestUrlParm.append("\"AccountName\"");
            try {
                strRequestUrlParm.append(":\"" + URLEncoder.encode(requestData.get(key), "utf-8") + "\"");
            }catch (Exception ex){
                strRequestUrlParm.append(":\"" + requestData.get(key) + "\"");
            }
            // A comma follows every object, the last one included, before the closing bracket.
            strRequestUrlParm.append("},");
        }
        strRequestUrlParm.append("]");
    }
}
