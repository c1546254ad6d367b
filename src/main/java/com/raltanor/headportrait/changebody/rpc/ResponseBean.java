/*
 * Base for response records: a status code and description, with four success codes from 71000 to
 * 74000 in steps of 1000 and one negative failure code.
 */
package com.raltanor.headportrait.changebody.rpc;

public class ResponseBean {

    public int StatusCode;
    public String Description;

    public final static int SUCCESS_DOWNLOAD_CODE = 71000;
    public final static int SUCCESS_UPLOAD_CODE = 72000;
    public final static int SUCCESS_UPDATE_CODE = 73000;
    public final static int SUCCESS_DELETE_CODE = 74000;

    /**
     * 角色数量不够返回 的code
     */
    public final static int FAIL_ROLE_LIMIT = -72004;
}
