/*
 * Holds a sticker package's identifier, publisher, tray image URL and package name.
 */
package com.raltanor.headportrait.aadbs.entity.whatsapp

class DMWSStickerPackage {
    var identifier: String = ""
    var publisher: String = ""
    var trayImageUrl: String = ""
    var packageName: String = ""
}
