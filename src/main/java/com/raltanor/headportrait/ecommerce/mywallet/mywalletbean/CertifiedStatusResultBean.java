/*
 * Response envelope wrapping one CertifiedStatusResult in Data, plus a status code and
 * description.
 */
package com.raltanor.headportrait.ecommerce.mywallet.mywalletbean;

public class CertifiedStatusResultBean {
    public CertifiedStatusResult Data;
    public int                   StatusCode;
    public String                Description;
}
