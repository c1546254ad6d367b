/*
 * Local entity for resources; its own serverBean field hides the inherited one, so code typed as
 * BaseLocalEntity reads the other field.
 */
package com.raltanor.datas.entities.local;

import com.raltanor.headportrait.data.entities.remote.GetResourcesBean;

public class ResourceLocalEntity extends BaseLocalEntity {
    public GetResourcesBean serverBean;
}
