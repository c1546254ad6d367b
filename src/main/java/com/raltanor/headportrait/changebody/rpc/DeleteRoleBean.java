/*
 * Record of two identifiers: a user UID and one bsHeadUID.
 */
package com.raltanor.headportrait.changebody.rpc;

public class DeleteRoleBean {

    public String UserUID;
    public String bsHeadUID;
}
