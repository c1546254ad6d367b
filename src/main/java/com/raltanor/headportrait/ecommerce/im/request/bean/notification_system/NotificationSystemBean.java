/*
 * Groups a CsMessage with a SystemNotification list that starts empty; Code starts at 20 unless
 * overwritten.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.notification_system;

import java.util.ArrayList;
import java.util.List;

public class NotificationSystemBean {

    public int Code = 20;
    public CsMessage csMessage;
    public List<SystemNotification> systemNotification = new ArrayList<>();


}
