package com.raltanor.headportrait.community.requestsendbean.sendmessagebean;

/**
 * The PostImageList of a post that is sent, in the form the server gives it back.
 */
public class PostImageList extends com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostImageList {
}
