/*
 * Holds request values as public fields: DataUid, IconType, RemoveBg, Style, Pid, Token and
 * CartoonCode.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

@SuppressWarnings("all")
public class NDPostDataJson {

    public String DataUid;
    public String IconType;
    public String RemoveBg;
    public String Style;
    public int Pid;
    public String Token;
    public String CartoonCode;
}
