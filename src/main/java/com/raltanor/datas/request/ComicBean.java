/*
 * Material entry that also carries one ResourceLst in its public resItem field.
 */
package com.raltanor.datas.request;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.entities.remote.ResourceLst;

public class ComicBean extends MaterialBean {
    public ResourceLst resItem;

    public ComicBean() {
    }

    public ComicBean(BaseClientProvider clientProvider) {
        super(clientProvider);
    }
}
