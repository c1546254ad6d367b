package com.raltanor.headportrait.community.requestsendbean.sendmessagebean;

/**
 * The PostContent of a post that is sent, in the form the server gives it back.
 */
public class PostContent extends com.raltanor.headportrait.community.jacksonbean.basebean.PostContent {
}
