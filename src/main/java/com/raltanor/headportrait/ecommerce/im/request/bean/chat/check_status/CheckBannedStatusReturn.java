/*
 * Holds a StatusCode number and a Description text as public fields.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.chat.check_status;

public class CheckBannedStatusReturn {

    public String Description;
    public int StatusCode;
}
