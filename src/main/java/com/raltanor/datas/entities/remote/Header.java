/*
 * One head slot: index, UID, gender, age and role ID.
 */
package com.raltanor.datas.entities.remote;

public class Header{
    public int Index;
    public String UID;
    public int Gender;
    public int Age;
    /**
     * Stays -1 when the data does not set it.
     */
    public int RoleID = -1; //string //角色ID
}
