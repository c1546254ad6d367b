/*
 * Shared money and date formatters; for example, moneyFormat renders 5 as 5.00 and 0.5 as 0.50.
 */
package com.raltanor.headportrait.ecommerce.cash;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class Globals {
    public static final DecimalFormat moneyFormat = new DecimalFormat("#0.00");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
}
