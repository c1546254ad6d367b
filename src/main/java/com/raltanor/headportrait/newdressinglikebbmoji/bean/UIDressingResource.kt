/*
 * Holds a resource's download URL, name and saved path, each initially empty.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.bean

class UIDressingResource{
    private var resourceUrl = "" // 下载路径
    private var resourceName = "" // 名称
    private var resourcePath = "" // 下载后保存地址
}
