package com.raltanor.headportrait.aadbs.models.whatsapp

/**
 * Has no members and declares no operations.
 */
interface DMWSStickerModel {
}
