/*
 * Record with a single field, the user UID, and nothing else.
 */
package com.raltanor.headportrait.changebody.rpc;

public class GetRoleListBean {

    public String UserUID;
}
