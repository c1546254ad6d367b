/*
 * Binds the library sticker bean to the app's shared client provider.
 */
package com.raltanor.headportrait.text;

import com.raltanor.headportrait.data.MCClientProvider;

public class StickerMaterialBean extends com.raltanor.datas.entities.StickerMaterialBean {
    public StickerMaterialBean(){
        super(MCClientProvider.instance);
    }

}
