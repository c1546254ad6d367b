/*
 * Material entry that also carries one ResourceLst in its public resItem field.
 */
package com.raltanor.headportrait.search.db;

import com.raltanor.headportrait.data.entities.MaterialBean;
import com.raltanor.headportrait.data.entities.remote.ResourceLst;

public class ComicBean extends MaterialBean {
    public ResourceLst resItem;
}
