/*
 * Holds one public string field, UserIds, with no behavior.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean;

public class UserInfoBeanRequest {
    public String UserIds;
}
