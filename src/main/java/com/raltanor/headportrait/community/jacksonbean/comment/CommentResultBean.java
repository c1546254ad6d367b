/*
 * Holds status code and description strings plus a CommentUID string, each null until set.
 */
package com.raltanor.headportrait.community.jacksonbean.comment;

public class CommentResultBean {

   public String StatusCode;
   public String Description;
   public String CommentUID;
}
