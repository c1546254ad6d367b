package com.raltanor.headportrait.ecommerce.enties.remote;

/**
 * Pairs one DataUid with one CartoonCode; both are null until assigned.
 */
public class RenderData {
    /**
     * data uid of this renderDatas
     */
    public String DataUid;
    /**
     * CartoonCode of this renderDatas
     */
    public String CartoonCode;
}
