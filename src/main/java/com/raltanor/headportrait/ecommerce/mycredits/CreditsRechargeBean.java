/*
 * Carries credit options and their store SkuDetails as two lists that MyCreditsAdapter pairs by
 * position; both start null.
 */
package com.raltanor.headportrait.ecommerce.mycredits;

import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.headportrait.billing.beans.CreditLstItem;

import java.util.List;

public class CreditsRechargeBean {
    public List<CreditLstItem> creditItems = null;
    public List<SkuDetails> skuDetails = null;
    public CreditsRechargeBean() {
    }
}
