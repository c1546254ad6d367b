/*
 * Has the same fields as ChatGetMessageLastReturn, but Rows is a single string, not a list.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast;

import java.math.BigDecimal;

public class ChatGetMessageLastReturnCount {
    public int Code;
    public int Total;
    public String Rows;
    public BigDecimal CurrentTime;
}
