package com.raltanor.headportrait.aadbs.models.whatsapp

import com.raltanor.headportrait.aadbs.entity.whatsapp.DMWSSticker

/**
 * The reads and writes of its table, as DMWSStickerModelImpl does them.
 */
interface DMWSStickerModel {
    fun insertStickers(stickers: ArrayList<DMWSSticker>)
    fun deleteByPid(pid: String)
    fun queryByPid(pid: String): ArrayList<DMWSSticker>
}
