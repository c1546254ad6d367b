/*
 * Holds one hair color choice: its index, a hex color without a leading '#', and its code.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.bean

class UIHairColor {
    var index = 0
    var hexColor = "cea285"
    var code = "03"
}
