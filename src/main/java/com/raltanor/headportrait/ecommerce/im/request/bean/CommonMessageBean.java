/*
 * Pairs a server time with a notification type, and turns a list of such pairs into display labels
 * through the given Context.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean;

import android.content.Context;

import com.raltanor.headportrait.R;

import java.math.BigDecimal;
import java.util.List;

public class CommonMessageBean {
    public BigDecimal ServerTime;
    //2为系统消息 3为动态消息 4为私信
    public int notificationType;

    public CommonMessageBean(BigDecimal ServerTime, int notificationType) {
        this.ServerTime   = ServerTime;
        this.notificationType = notificationType;
    }

    /**
     * Returns null, not an empty array, for a null or empty list. Otherwise it returns one label
     * per entry at the same index: types 2, 3 and 4 map to resource strings and any other type to
     * an empty string. For example, types [4, 2, 7] give the private-message label, the system
     * label and "".
     */
    public static String[] getMessage(Context context, List<CommonMessageBean> list) {
        if (list == null || list.size() == 0)
            return null;
        String[] str = new String[list.size()];
        for (int i =0;i<list.size();i++) {
            switch (list.get(i).notificationType) {
                case 2:
                    str[i] = context.getText(R.string.main_notification_system).toString();
                    break;
                case 3:
                    str[i] = context.getText(R.string.main_notification_dynamicmsg).toString();
                    break;
                case 4:
                    str[i] = context.getText(R.string.main_notification_privatemsg).toString();
                    break;
                default:
                    str[i] = "";
                    break;
            }
        }
        return str;
    }
}
