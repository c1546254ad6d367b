package com.raltanor.headportrait.anewrequests.serverbeans.user

class UserProfile {
    var followingCount: Int = 0
    var vip: Int = 0
    /**
     * The birth date is split into year, month and day ints, each null until set (the profile reads
     * the "null" it becomes as unset); string fields start as null.
     */
    var birthMonth: Int? = null // 生日月
    var loginedPhone: String? = null
    var compositionLikedCount: Int = 0  //被赞数
    var userId: Int = 0 // 用户id
    var compositionCount: Int = 0
    var profileBgImg: String? = null // 个人信息背景图
    var gender: String? = null
    var userSign: String? = null //个性签名
    var birthDay: Int? = null //生日天
    var nickName: String? = null //昵称
    var followerCount: Int = 0
    var avatarUrl: String? = null // 头像路径
    var birthYear: Int? = null //生日年
}
