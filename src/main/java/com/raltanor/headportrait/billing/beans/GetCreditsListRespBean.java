/*
 * Carries a status code, a description and a list of CreditLstItem entries.
 */
package com.raltanor.headportrait.billing.beans;

import java.util.List;

public class GetCreditsListRespBean {
    public int StatusCode;

    public String Description;

    public List<CreditLstItem> CreditLst;

}
