package com.raltanor.headportrait.aadbs.entity

/**
 * A favourite emoticon of the user type. FavorateEmoticonModelImpl stores the fields under its own
 * column names, the second set below.
 */
class DMFavorateEmoticon {
    var id = 0
    var index = 0
    var type = 0
    var emoticonId = 0
    var resourceCode = ""
    var fileName = ""
    var filePathSmall = ""
    var filePathBig = ""
    var headGender = ""
    var previewPath = ""
    var keyFramePath = ""
    var createTime = ""

    var filePath200 by this::filePathSmall
    var filePath400 by this::filePathBig
    var title by this::fileName
    var iconPath by this::filePathSmall
    var path by this::filePathBig
    var extra by this::headGender
    var url by this::previewPath
    var json by this::keyFramePath
}
