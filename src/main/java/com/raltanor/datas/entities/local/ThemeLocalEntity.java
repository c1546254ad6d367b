/*
 * Local entity for themes; its own serverBean field hides the inherited one, so code typed as
 * BaseLocalEntity reads the other field.
 */
package com.raltanor.datas.entities.local;

import com.raltanor.headportrait.data.entities.remote.GetThemeBean;

public class ThemeLocalEntity extends BaseLocalEntity {
    public GetThemeBean serverBean;
}
