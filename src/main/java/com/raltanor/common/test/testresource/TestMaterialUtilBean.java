/*
 * Holds three public string fields, TypeUID, UserID and FromType, with no behaviour.
 */
package com.raltanor.common.test.testresource;

import com.raltanor.headportrait.utils.NotProguard;

@NotProguard
public class TestMaterialUtilBean {
    public String TypeUID;
    public String UserID;
    public String FromType;
}
