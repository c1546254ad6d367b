/*
 * Describes one hair colour option, and colorRgb and codePrefix keep their preset defaults until
 * assigned.
 */
package net.telrevan.aimee.anewrequests.serverbeans.dressings

class HairColor {
    var id: Int = 0

    var colorRgb: String = "cea285"

    var codePrefix: String = "056"
}
