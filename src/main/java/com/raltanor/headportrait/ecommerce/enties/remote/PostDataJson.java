/*
 * Holds a flat set of codes, ids, type strings and a token as public fields with no behaviour.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

public class PostDataJson {
    public String CartoonCode;
    public int Pid;
    public String Style;
    public String DataType;
    public String IconType;
    public String Token;
    public int CoreId;
    public int ProductGroupId;
}
