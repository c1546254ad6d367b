package com.raltanor.headportrait.aadbs.models

/**
 * The reads and writes of its table, as HotKeyWordModelImpl does them.
 */
interface HotKeyWordModel {
    fun loadHotKeyWords(): ArrayList<String>
    fun saveHotKeyWords(list: ArrayList<String>)
}