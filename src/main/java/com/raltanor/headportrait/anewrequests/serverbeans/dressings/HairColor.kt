/*
 * One hair colour, given as an RGB hex string plus a code prefix.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.dressings

class HairColor {

    var id  = 0
    var colorRgb = "cea285"
    var codePrefix = "056"
}
