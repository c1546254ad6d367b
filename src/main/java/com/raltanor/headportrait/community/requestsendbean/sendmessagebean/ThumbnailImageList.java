package com.raltanor.headportrait.community.requestsendbean.sendmessagebean;

/**
 * The ThumbnailImageList of a post that is sent, in the form the server gives it back.
 */
public class ThumbnailImageList extends com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.ThumbnailImageList {
}
