/*
 * Holds the id of an uploaded attachment plus a status code and description.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

public class UploadAttachmentResp {

    public String DataId;
    public int StatusCode;
    public String Description;
}
