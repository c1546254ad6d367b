package com.raltanor.datas.entities.remote;

/**
 * One emoticon package of a check_expression_packages reply: whether the user has it.
 */
public class Items {
    public String PackageID;
    public boolean IsHaving;
}
