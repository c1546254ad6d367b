/*
 * Shipment tracking result holding status codes, the logistics id and company, and a list of
 * detail steps.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

import java.util.ArrayList;
import java.util.List;

public class LogisticsCheck {
    public int statusCode;
    public int logisticsState;
    /**
     * These are per-object fields with fixed defaults of 210 and 300, not static constants.
     */
    public int Ship_trans_fail = 210;
    public int received = 300;
    public String descrption;
    public String logisticsID;
    public String logisticsCompany;
    public List<LogisticsDetail> logisticsDetail = new ArrayList<LogisticsDetail>();//物流详情
}
