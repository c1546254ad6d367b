/*
 * Response carrying RoleBean entries in Items, which starts as an empty list rather than null.
 */
package com.raltanor.headportrait.changebody.rpc;

import java.util.ArrayList;
import java.util.List;

public class GetRoleList extends ResponseBean {

    public List<RoleBean> Items = new ArrayList<>();
    public int StatusCode;
    public String Description;
}
