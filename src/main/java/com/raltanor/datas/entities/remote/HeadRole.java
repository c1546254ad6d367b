/*
 * Pairs a head index with a role ID.
 */
package com.raltanor.datas.entities.remote;

public class HeadRole {
    public int HeadIndex;
    public int RoleId;
}
