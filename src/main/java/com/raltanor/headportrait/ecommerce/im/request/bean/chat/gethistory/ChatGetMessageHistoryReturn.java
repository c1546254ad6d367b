/*
 * Holds a history reply: code, total, message rows and a current time.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.chat.gethistory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ChatGetMessageHistoryReturn {

    public int Code;
    public int Total;
    /**
     * Starts as an empty list, so it is non-null unless reassigned.
     */
    public List<Rows> Rows = new ArrayList<>();
    public BigDecimal CurrentTime;

}
