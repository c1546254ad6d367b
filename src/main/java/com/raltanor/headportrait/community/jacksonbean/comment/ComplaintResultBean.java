/*
 * Holds only a status code and a description, both strings and null until set.
 */
package com.raltanor.headportrait.community.jacksonbean.comment;

public class ComplaintResultBean {

   public String StatusCode;
   public String Description;

}
