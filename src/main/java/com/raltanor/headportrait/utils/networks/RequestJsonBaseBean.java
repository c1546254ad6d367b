/*
 * Sends a Java object as JSON: sendBean is serialized when the request starts and added to the
 * body as the extend parameter. In Java mode the body is replaced by a sign value computed from
 * the JSON followed by the JSON itself, and the base parameters are dropped. Otherwise
 * "&extend=<json>" is appended to the base parameters.
 */
package com.raltanor.headportrait.utils.networks;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raltanor.headportrait.ecommerce.util.Util;

import java.io.IOException;

public abstract class RequestJsonBaseBean<T,E> extends RequestBaseBean<T> {

    protected Object sendBean;

    public RequestJsonBaseBean(Context context, Class<T> clazz, Object obj, String url) {
        // Passes null parameters, so the map holds only the base fields from initLanguage.
        // sendBean is set after super returns, so it is still null during initRequestType.
        super(context, clazz, null, url);
        sendBean = obj;
    }
	 @Override
	protected String getstrRequestUrlParm() {
		// A null result here makes getListbean skip the request.
		String str=getRequestStr();
		if(str==null)
			return null;
        if(isJavaRequest){
            strRequestUrlParm = new StringBuffer();
            try {
                strRequestUrlParm.append("sign=" + Util.md5Hex(str) + "&extend=");
            } catch (java.io.UnsupportedEncodingException e) {
                return null;
            }
            strRequestUrlParm.append(str);
        }
        else {
            strRequestUrlParm.append("&extend=");
            strRequestUrlParm.append(str);
        }
		return strRequestUrlParm.toString();
	}
	
	
    protected String getRequestStr() {
        String str = null;
        try {
            objectMapper = new ObjectMapper();
            // Null fields of sendBean are left out of the JSON.
            objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            str = objectMapper.writeValueAsString(sendBean);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }
    
}
