package com.raltanor.headportrait.anewrequests.serverbeans

//description: 请求网络返回Bean的基类,拥有状态码和描述
open class SSBaseBeans {
    /**
     * Stays 0 until a response value is assigned; subclasses add their own typed response.
     */
    var statusCode: Int = 0//返回码
    var description: String? = null//描述
}
