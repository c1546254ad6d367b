/*
 * Holds a reply with code, total, a Row list that starts empty, and a current time.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.notification_dynamic;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NotificationDynamicBean {

    public int Code;
    public int Total;
    public List<Row> Rows = new ArrayList<>();
    public BigDecimal CurrentTime;
}
