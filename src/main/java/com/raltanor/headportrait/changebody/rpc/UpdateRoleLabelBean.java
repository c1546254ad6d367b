/*
 * Pairs a role label ID with a head UID, both under lower-case field names.
 */
package com.raltanor.headportrait.changebody.rpc;

public class UpdateRoleLabelBean {

    public String rolelabelid;
    public String bsheaduid;
}
