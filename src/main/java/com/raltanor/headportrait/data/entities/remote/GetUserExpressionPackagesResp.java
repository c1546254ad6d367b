/*
 * Response listing a user's expression packages, each with IDs and order details, plus the base
 * status fields.
 */
package com.raltanor.headportrait.data.entities.remote;

import com.raltanor.datas.entities.remote.ServerBaseBean;

import java.util.ArrayList;
import java.util.List;

public class GetUserExpressionPackagesResp extends ServerBaseBean {
//    StatusCode	string	状态：int（18013:获取成功，80103:客户端标识无效，80120:Token值无效，80121:已失效，80013:用户id无效或不存在）
//    Description	string	错误描述

    public String UserID;
    /**
     * Starts empty, not null.
     */
    public List<PackageItem> Items = new ArrayList<>();

    public static final int STATUS_CODE_SUCCESS = 18013; //18013:获取成功
}
