/*
 * Request body carrying resource names with language and coreid; every field starts unset.
 */
package com.raltanor.datas.request;

import java.util.List;

public class ResourceRequestBean {

    public List<String> resNameList;
    public String language;
    public int coreid;
}
