package com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a reply with code, total, a getlast Rows list that starts empty, and a current time.
 */
public class ChatGetMessageLastReturn {

    public int Code;
    public int Total;
    public List<Rows> Rows = new ArrayList<>();
    public java.math.BigDecimal CurrentTime;

}
