/*
 * Plain data holder of three public string fields, marked NotProguard, with no methods or
 * validation.
 */
package com.raltanor.headportrait.testresource;

import com.raltanor.headportrait.utils.NotProguard;

@NotProguard
public class TestMaterialUtilBean {
    public String TypeUID;            //类型id
    public String FromType;            //客户端类型
    public String UserID;            //客户id
}
