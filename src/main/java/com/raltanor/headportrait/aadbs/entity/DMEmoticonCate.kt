package com.raltanor.headportrait.aadbs.entity

/**
 * An emoticon category. EmoticonCateModelImpl stores the fields under its own column names, the
 * second set below.
 */
class DMEmoticonCate {
    var id = 0
    var name = ""
    var iconPath = ""
    var activeIconPath = ""

    var sortIndex by this::id
    var cateName by this::name
    var iconUrl by this::iconPath
    var cateId by this::activeIconPath
}
