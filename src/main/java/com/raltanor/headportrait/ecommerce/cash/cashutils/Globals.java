/*
 * Shared formatters. Money is shown with at least one integer digit and two decimals, so 1234.5
 * gives "1234.50". Dates are shown as year-month-day hour:minute.
 */
package com.raltanor.headportrait.ecommerce.cash.cashutils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class Globals {

    public static final DecimalFormat moneyFormat = new DecimalFormat("#0.00");

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
}
