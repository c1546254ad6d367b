/*
 * Declares no members. DMWHStickerPackageModelImpl is the class that implements it.
 */
package com.raltanor.headportrait.aadbs.models.whatsapp

interface DMWHStickerPackageModel {
}
