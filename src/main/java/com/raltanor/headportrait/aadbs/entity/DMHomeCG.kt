package com.raltanor.headportrait.aadbs.entity

/**
 * A cartoon of the home page's random list. HomeCGModelImpl stores the fields under its own column
 * names, the second set below.
 */
class DMHomeCG {
    var id = 0
    var packId = 0
    var resourceTypeId = 0
    var resourceCode = ""
    var fileName = ""
    var filePathSmall = ""
    var filePathBig = ""
    var headGender = ""
    var needPayHD = false
    var needPayView = false
    var hasGif = false
    var gifFileName = ""
    var gifFilePathSmall = ""
    var gifFilePathBig = ""
    var bottomShow = 0

    var templateID by this::packId
    var templateStatus by this::resourceTypeId
    var templateType by this::resourceCode
    var thumbpathMale by this::fileName
    var thumbpath by this::filePathSmall
    var path by this::filePathBig
    var description by this::headGender
    var isLock by this::needPayHD
    var isItemOn by this::needPayView
    var isHaveFont by this::hasGif
    var statusIcon by this::gifFileName
    var statusText by this::gifFilePathSmall
    var statusTextColor by this::gifFilePathBig
}
