package com.raltanor.headportrait.aadbs.entity.dressings

/**
 * Only coverUrl is nullable. The other strings default to empty, and language defaults to "zh"
 * until it is assigned.
 */
class DMDressingCate {

    /**
     * 类型id
     */
    var cateId: Int = 0

    /**
     * 类型名称
     */
    var cateName: String = ""
    /**
     * 封面地址
     */
    var coverUrl: String? = ""
    /**
     * 该类型下装扮数量
     */
    var dressingCount: Int = 0
    /**
     * 更新时间
     */
    var updateTime: Long = 0
    /**
     * 定位
     */
    var position: Int = 0
    /**
     * 性别: the gender column, which the model reads into position
     */
    val gender: Int
        get() = position

    /**
     * 排序
     */
    var sortOrder: Int = 0
    /**
     * 小图标地址
     */
    var iconUrl = ""
    /**
     * 语言
     */
    var language = "zh"

}
