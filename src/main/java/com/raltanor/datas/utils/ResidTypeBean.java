/*
 * Pairs a zero-padded three-digit id prefix with a color flag and the cache types used for icons
 * and data.
 */
package com.raltanor.datas.utils;

import com.raltanor.datas.cache.FileCacher.CACHER_TYPE;

class ResidTypeBean {
    String startID;
    boolean isColor;
    CACHER_TYPE cacherIconType;
    CACHER_TYPE cacherDataType;

    ResidTypeBean(int rid, boolean isColor, CACHER_TYPE cacherIconType, CACHER_TYPE cacherDataType) {
        this.isColor = isColor;
        // Pads to three digits, so 1 becomes "001" and 62 becomes "062".
        this.startID = String.format("%03d", rid);
        this.cacherDataType = cacherDataType;
        this.cacherIconType = cacherIconType;
    }
}
