/*
 * Holds a reply with code, total, current time and a getmessage Rows list that starts empty.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.chat.getmessage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ChatGetMessageReturn {

    public int Code;
    public int Total;
    public BigDecimal CurrentTime;
    public List<Rows> Rows = new ArrayList<>();
}
