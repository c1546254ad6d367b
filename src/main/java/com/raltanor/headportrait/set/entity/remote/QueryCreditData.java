/*
 * One balance entry per currency type, with amounts held as BigDecimal so decimal values stay
 * exact.
 */
package com.raltanor.headportrait.set.entity.remote;

import java.math.BigDecimal;

public class QueryCreditData {
    /**
     * 币种
     */
    public int currencyType;
    /**
     * 总金额
     */
    public BigDecimal totalBalance;
    /**
     * 锁定金额
     */
    public BigDecimal freezeBalance;
    /**
     * 可用金额
     */
    public BigDecimal availableBalance;
}
