/*
 * Request bean that fetches resource data for a list of resource names. getRequestStr serializes
 * the language code, the name list and a fixed coreid of 5 to JSON. getstrRequestUrlParm then
 * appends that JSON as the extend parameter to the inherited strRequestUrlParm buffer.
 */
package com.raltanor.headportrait.changebody.entities;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raltanor.datas.entities.local.resources.ResourceDataBean;
import com.raltanor.datas.request.ResourceRequestBean;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.utils.networks.RequestJsonBaseBean;

import java.io.IOException;
import java.util.List;

public abstract class ResourceDataRequestBean extends RequestJsonBaseBean<ResourceDataBean, Object> {

    private List<String> resourceIds;

    public ResourceDataRequestBean(Context context, String url, List<String> resourceIds) {
        super(context, ResourceDataBean.class, null, url);
        this.resourceIds = resourceIds;
    }

    @Override
    protected String getstrRequestUrlParm() {
        // A null JSON string, from a failed serialization, yields a null parameter string without
        // touching the buffer.
        String requrestJson = getRequestStr();
        if (requrestJson == null) {
            return null;
        }
        // When test or debug mode is on, a localtime stamp is added ahead of the extend value.
        if (Util.isTestMode || Util.isDebug) {
            strRequestUrlParm.append("&localtime=" + Util.getCompactTimestamp());
        }
        strRequestUrlParm.append("&extend=");
        strRequestUrlParm.append(requrestJson);
        return strRequestUrlParm.toString();
    }

    @Override
    protected String getRequestStr() {
        ResourceRequestBean resourceRequestBean = new ResourceRequestBean();
        resourceRequestBean.language = LanguageManager.getLanguageCode();
        resourceRequestBean.resNameList = resourceIds;
        resourceRequestBean.coreid = 5;
        String jstr = null;
        try {
            objectMapper = new ObjectMapper();
            // NON_NULL drops null fields from the JSON, so a null resourceIds list is left out
            // rather than sent as null.
            objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            jstr = objectMapper.writeValueAsString(resourceRequestBean);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jstr;
    }
}
