/*
 * Local entity that stores a HairColorJson in its own field beside the inherited serverBean.
 */
package com.raltanor.headportrait.data.entities.local;

import com.raltanor.datas.entities.local.BaseLocalEntity;

import com.raltanor.datas.entities.remote.HairColorJson;

public class HairColorLocalEntity extends BaseLocalEntity {
    public HairColorJson hairColorJson;
}
