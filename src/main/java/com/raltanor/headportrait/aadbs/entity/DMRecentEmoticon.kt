package com.raltanor.headportrait.aadbs.entity

/**
 * An emoticon used lately. RecentEmoticonModelImpl stores the fields under its own column names,
 * the second set below.
 */
class DMRecentEmoticon {
    var id = 0
    var emoticonId = 0
    var resourceCode = ""
    var fileName = ""
    var filePath200 = ""
    var filePath400 = ""
    var headGender = ""
    var previewPath = ""
    var keyFramePath = ""
    var createTime = ""

    var type by this::emoticonId
    var name by this::fileName
    var icon by this::filePath200
    var path by this::filePath400
    var extra by this::headGender
    var time by this::createTime
}
