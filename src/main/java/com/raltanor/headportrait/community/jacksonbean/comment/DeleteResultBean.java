/*
 * Holds just a status code string and a description string, with no methods.
 */
package com.raltanor.headportrait.community.jacksonbean.comment;

public class DeleteResultBean {

    public String StatusCode;
    public String Description;

}
