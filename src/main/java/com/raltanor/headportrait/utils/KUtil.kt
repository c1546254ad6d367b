package com.raltanor.headportrait.utils

import com.raltanor.headportrait.R

object KUtil {
    /**
     * 获取全局背景资源
     * @param noInfo 是否没有info
     * @param outside 是否独立推荐页
     */
    fun getPublicBgRes(noInfo: Boolean, outside: Boolean): Int {
        // Every combination of noInfo and outside yields the same drawable.
        return R.drawable.public_bg
    }
}
