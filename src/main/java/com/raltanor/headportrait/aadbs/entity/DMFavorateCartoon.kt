package com.raltanor.headportrait.aadbs.entity

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean

/**
 * A favourite cartoon of the user userId. FavorateCartoonModelImpl stores the fields under its own
 * column names, the second set below.
 */
class DMFavorateCartoon {
    var id = 0
    var index = 0
    var userId = 0
    var resourceCode = ""
    var fileName = ""
    var filePathSmall = ""
    var filePathBig = ""
    var needPay = false
    var headGender = ""
    var previewPath = ""
    var createTime = ""
    var hasGif = false
    var gifFileName = ""
    var gifFilePathSmall = ""
    var gifFilePathBig = ""

    var caricatureCode by this::resourceCode
    var type by this::userId
    var resourceId by this::index
    var name by this::fileName
    var iconPath by this::filePathSmall
    var imagePath by this::filePathBig
    var isLocked by this::needPay
    var extra by this::headGender
    var coverPath by this::previewPath
    var isVip by this::hasGif
    var coverUrl by this::gifFileName
    var iconUrl by this::gifFilePathSmall
    var imageUrl by this::gifFilePathBig

    /** This row from a favourite the server listed, for the user userId. */
    fun fillData(bean: UICartoonBean, userId: Int) {
        resourceCode = bean.caricatureCode
        fileName = bean.fileName
        filePathSmall = bean.filePathSmall
        filePathBig = bean.filePathBig
        needPay = bean.needPay
        headGender = bean.headGender
        previewPath = bean.previewPath
        hasGif = bean.hasGif
        gifFileName = bean.gifFileName
        gifFilePathSmall = bean.gifFilePathSmall
        gifFilePathBig = bean.gifFilePathBig
        this.userId = userId
    }
}
