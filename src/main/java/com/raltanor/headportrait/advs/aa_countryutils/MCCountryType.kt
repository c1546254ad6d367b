package com.raltanor.headportrait.advs.aa_countryutils

/**
 * MC_NULL comes first, so its ordinal is 0; inserting or reordering entries shifts every later
 * ordinal.
 */
enum class MCCountryType {
    //========================默认
    MC_NULL,
    //========================中国
    MC_CN,//中国
    MC_HK,//香港
    MC_TW, //台湾
    MC_MO,//澳门
    MC_JP,//日本
    MC_KR,//韩国
    //========================美国
    MC_US,//美国
    //========================巴西
    MC_BR,//巴西
    //========================澳大利亚
    MC_AU,//澳大利亚
    MC_BE,//比利时
    MC_CA,//加拿大
    MC_DE,//德国
    MC_AT,//奥地利
    MC_PT,//葡萄牙
    MC_NL,//荷兰
    MC_FR,//法国
    MC_CH,//瑞士
    MC_SE,//瑞典
    MC_GB,//大不列颠，北爱尔兰联合王国
    MC_ES,//西班牙
    MC_NZ,//新西兰
    MC_IL,//以色列
    MC_IT,//意大利
    MC_SM,//圣马力诺
    MC_VA,//梵蒂冈
    MC_LU,//卢森堡
    MC_FI,//芬兰
    MC_GR,//希腊
    MC_SI,//斯洛文尼亚（欧盟）
    MC_CY,//塞浦路斯（欧盟）
    MC_MT,//马耳他（欧盟）
    MC_SK,//斯洛伐克（欧盟）
    MC_EE,//爱沙尼亚（欧盟）
    MC_LV,//拉脱维亚（欧盟）
    MC_LT//立陶宛（欧盟）


}
