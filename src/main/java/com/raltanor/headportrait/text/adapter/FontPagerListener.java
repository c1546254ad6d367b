/*
 * Callbacks for choosing a font and asking whether one is selected.
 */
package com.raltanor.headportrait.text.adapter;

import com.raltanor.headportrait.text.bean.FontBean;

public interface FontPagerListener {
    void onFontSelected(FontBean bean);

    boolean isFontSelected(FontBean bean);
}
