/*
 * Carries the two parallel lists that the credits adapter pairs by index. Both stay null until a
 * caller assigns them.
 */
package com.raltanor.headportrait.ecommerce.mycredits.mycreditsbean;

import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.headportrait.billing.beans.CreditLstItem;

import java.util.List;

public class CreditsRechargeBean {
	public List<CreditLstItem> creditLstItemList = null;
	public List<SkuDetails> skuDetailsList = null;

	public CreditsRechargeBean(){}
}
