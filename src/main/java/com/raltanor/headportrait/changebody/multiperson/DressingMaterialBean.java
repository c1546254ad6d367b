/*
 * A MaterialBean bound to the shared MCClientProvider instance, with a needRecyle flag that starts
 * false.
 */
package com.raltanor.headportrait.changebody.multiperson;

import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.headportrait.data.MCClientProvider;

public class DressingMaterialBean extends MaterialBean {
    public boolean needRecyle = false;

    public DressingMaterialBean() {
        super(MCClientProvider.instance);
    }
}
