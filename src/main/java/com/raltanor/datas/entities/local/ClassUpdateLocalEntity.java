/*
 * Local entity for update-version results; its own serverBean field hides the inherited one, so
 * code typed as BaseLocalEntity reads the other field.
 */
package com.raltanor.datas.entities.local;

import com.raltanor.datas.entities.remote.GetUpdateVersionResultBean;

public class ClassUpdateLocalEntity extends BaseLocalEntity {
    public GetUpdateVersionResultBean serverBean;
}
