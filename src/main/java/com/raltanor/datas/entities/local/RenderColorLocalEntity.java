/*
 * Local entity for skin colors; its own serverBean field hides the inherited one, so code typed as
 * BaseLocalEntity reads the other field.
 */
package com.raltanor.datas.entities.local;

import com.raltanor.datas.entities.skins.SkinBean;

/**
 * 颜色返回类
 */
public class RenderColorLocalEntity extends BaseLocalEntity {
    public SkinBean serverBean;
}
