package com.raltanor.headportrait.aadbs.entity

/**
 * An emoticon of a package (packId) in a category (cateId). EmoticonModelImpl stores the fields
 * under its own column names, the second set below: it finds a package's emoticons by typeId and
 * emoticonId (package and category) and deletes a category's by emoticonId.
 */
class DMEmoticon {
    var id = 0
    var packId = 0
    var cateId = 0
    var resourceCode = ""
    var fileName = ""
    var filePath200 = ""
    var filePath400 = ""
    var headGender = ""
    var needPayView = false
    var previewPath = ""
    var keyFramePath = ""

    var emoticonId by this::cateId
    var categoryId by this::cateId
    var packageId by this::packId
    var typeId by this::packId
    var name by this::fileName
    var iconUrl by this::filePath200
    var resourceUrl by this::filePath400
    var previewUrl by this::previewPath
    var thumbnailUrl by this::keyFramePath
    var size by this::headGender
    var zipUrl by this::resourceCode
    var isDownloaded by this::needPayView
}
