/*
 * Request body naming one group ID with language and coreid; no defaults are set.
 */
package com.raltanor.headportrait.data.entities.request;

public class ResourceRequestGroupBean {
    public int groupId;
    public String language;
    public int coreid;
}
