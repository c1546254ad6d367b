/*
 * Holds a status code string and a description string, nothing more.
 */
package com.raltanor.headportrait.community.jacksonbean.comment;

public class PraiseStatusBean {

   public String StatusCode;
   public String Description;
   
}
