/*
 * Holds one hair color: its index, color value and code, with non-empty defaults.
 */
package com.raltanor.headportrait.aadbs.entity.dressings

class DMHairColor {
    /**
     * 颜色索引
     */
    var colorIndex: Int = 0
    /**
     * 色值
     */
    var colorValue: String = "cea285"
    /**
     * 颜色编号
     */
    var colorCode: String = "056"

}
