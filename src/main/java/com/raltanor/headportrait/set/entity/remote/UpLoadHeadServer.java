/*
 * Head-image upload reply: status fields plus small and big icon URLs.
 */
package com.raltanor.headportrait.set.entity.remote;

public class UpLoadHeadServer extends BaseBean {
    public String SmallIconUrl;
    public String BigIconUrl;
}
