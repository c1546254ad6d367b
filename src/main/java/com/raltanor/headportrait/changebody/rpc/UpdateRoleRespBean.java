/*
 * Adds only a head icon path to ResponseBean's status code and description.
 */
package com.raltanor.headportrait.changebody.rpc;

public class UpdateRoleRespBean extends ResponseBean {

    public String HeadIconPath;
}
